package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.videostore.course.CourseFooterModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.utils.ViewUtils
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ImageUtils
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_overview.*
import javax.inject.Inject

class OverviewFragment : BaseFragment(), ContentAdapter.ContentListener, UpcomingLiveAdapter.UpcomingLiveListener, UpcomingLiveAdapter2.UpcomingLiveClickListener, OverviewView, CourseListener, CoursePriceListener,
    FacultiesAdapter.FacultiesListener {

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    /**
     * -1 marks that no course id is set.
     */
    private var courseId: Int = -1
    private var selectedState: GetOverviewModel.States? = null
    private var shareUrl: String? = null
    private var listener: OverviewCallbacks? = null
    private var isLoading: Boolean = false
    private var contentActions: ContentAdapter? = null
    private var facultiesAdapter: FacultiesAdapter? = null
    private var priceDetailsAdapter: CouponPriceAdapter? = null

    private var footerAdapter: FooterAdapter? = null
    private var upcomingAdapter: UpcomingLiveAdapter2? = null

    private var overviewModel: GetOverviewModel.OverViewModel? = null

    private var offlineManager: OfflineManager? = null

    /**
     * The host implements these callbacks. Every call goes through the nullable listener, except
     * the ones on the buy path that use listener!!.
     */
    interface OverviewCallbacks {
        fun hideTabs()
        fun onContentClicked()
        fun onAddToCourse()
        fun getCourseId(): Long
        fun onStatusChanged(message: String, isGuest: Boolean)
        fun setCourseName(content: String?)
        fun showMessage(message: String)
        fun setCourseId(totalAmount: Long)
        fun setLoading(loading: Boolean)
        fun onOverviewLoaded(coursePurchased: GetOverviewModel.MetaData, courseOverviewModel: GetOverviewModel.OverViewModel)
        fun onActionResult(actionId: Int, restrictionViews: String)
        fun hideLoading()
        fun disableRefresh()
        fun enableRefresh()
        fun onRefresh()
        fun hideCourseDetails()
        fun onPublishCourse()
    }

    companion object {
        /**
         * The course id is stored in the arguments under PARAM_COURSE_ID, so it survives fragment
         * recreation.
         */
        fun newInstance(courseId: Int, paymentInfo: Boolean): OverviewFragment {
            val args = Bundle()
            args.putInt("PARAM_COURSE_ID", courseId)
            val fragment = OverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun bindOverview(overview: GetOverviewModel.OverViewModel?, savedSelectedState: GetOverviewModel.States) {
        var showSignUp: Int
        ll_data_present.visibility = View.VISIBLE
        ll_no_connection.visibility = View.GONE
        this.overviewModel = overview
        shimmer_view_container.bhR()
        shimmer_view_container.visibility = View.GONE
        val coursePurchasedMetadata: GetOverviewModel.MetaData?

        coursePurchasedMetadata = overview?.overViewCourseModel?.metadata
        // Course-click analytics are sent only when both the overview and its metadata exist. The
        // try block keeps a tracking failure from stopping the rest of the binding.
        if (overview != null) {
            coursePurchasedMetadata?.let {
                listener?.onOverviewLoaded(it, overview)
                iv_featured_course.visibility =
                    if (coursePurchasedMetadata.isFeatured == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE
                try {
                    val map = HashMap<String, Any?>()
                    map["ACTION"] = "Particular Course Clicked"
                    map["courseId"] = it.id

                    overview.overViewCourseModel?.details?.name?.let { name ->
                        map["courseName"] = name
                    }

                    map["hasCoupon"] = it.hasCoupon
                    map["hasViewed"] = it.hasViewed

                    it.price?.let { coursePrice ->
                        map["coursePrice"] = coursePrice
                    }

                    AnalyticsTracker2.shared.trackCourseClicked(requireContext(), map)
                } catch (e: Exception) {
                    DrawableUtils.logException(e)
                }
            }
        }

        // name.toString() turns a missing name into the text "null" instead of skipping the event.
        if (presenter.isStudent()) {
            trackEvent(
                    "Course Overview Click",
                    courseId,
                    overview?.overViewCourseModel?.details?.name.toString()
            )
        }

        // -1 is used when the metadata is absent. Wherever ViewUtils.isTrue(showSignUp) holds,
        // taps are sent to forwardString instead of performing their action.
        showSignUp = overview?.overViewCourseModel?.metadata?.showSignUp ?: -1

        val goLiveCard = overview?.overViewCourseModel?.goLiveCard

        renderLiveCard(goLiveCard)

        // This must run after renderLiveCard, because it reads the visibility that renderLiveCard
        // just set. The older live card is bound only when the go-live card did not leave
        // ll_live_stream_new visible, so the two cards never show together.
        if (ll_live_stream_new.visibility != View.VISIBLE) {
            val liveCard = overview?.overViewCourseModel?.liveCard
            setLiveCard(liveCard)
        }

        val zoomLiveCard = overview?.overViewCourseModel?.zoomLiveCard
        setZoomLiveCard(zoomLiveCard)


        overview?.overViewCourseModel?.upcomingLiveClasses?.let {
            tv_upcoming_label.text = it.text
            it.upcomingLiveClasses?.let { list ->
                ll_upcoming_label.visibility = ViewUtils.getVisibility(list.isNotEmpty())
                // "View more" appears only when there is more than one upcoming class. A single
                // class is shown without it.
                tv_view_more_upcoming.visibility = ViewUtils.getVisibility(list.size > 1)
                upcomingAdapter?.updateList(list)
            }
        }



        overview?.overViewCourseModel?.coownerMeta?.let {
            tv_faculties_label.text = overview?.overViewCourseModel?.coownerMeta?.header
            iv_faculties_new_badge.visibility = ViewUtils.getVisibility(overview?.overViewCourseModel?.coownerMeta?.isNew == true)
        }

        // A non-null list replaces the faculty items. A null list hides both the faculty label and
        // the faculty list.
        overview?.overViewCourseModel?.coownerList?.let {
            facultiesAdapter?.clearItems()
            facultiesAdapter?.addItems(requireContext(), it)
        } ?: run {
            ll_faculties_rv.visibility = View.GONE
            ll_faculties_label.visibility = View.GONE
        }

        val likes = overview?.overViewCourseModel?.likes
        // Likes are shown only when an icon exists and the value is neither empty nor "0". If the
        // icon exists but the value is null, the current visibility is left unchanged.
        if (StringUtils.isTextNotEmpty(likes?.icon)) {
            likes?.value?.let { value ->
                if (value.isNotEmpty() && value != "0") {
                    iv_likes_icon.visibility = View.VISIBLE
                    tv_likes_value.visibility = View.VISIBLE
                    ImageUtils.loadImage(iv_likes_icon, likes?.icon, ContextCompat.getDrawable(requireContext(), R.drawable.ic_like_placeholder))
                    tv_likes_value.text = value
                } else {
                    iv_likes_icon.visibility = View.GONE
                    tv_likes_value.visibility = View.GONE
                }
            }
        } else {
            iv_likes_icon.visibility = View.GONE
            tv_likes_value.visibility = View.GONE
        }

        if (overview?.overViewCourseModel?.label == null) {
            llLabel.visibility = View.GONE
            tv_label_data.visibility = View.GONE
        }

        overview?.overViewCourseModel?.label?.let {
            if (StringUtils.isTextNotEmpty(it.text)) {
                tv_label_data.visibility = View.VISIBLE
                tv_label_data.text = it.text
                if (it.txtColor.isNotEmpty()) {
                    // txtColor must be a string that Color.parseColor accepts, such as "#RRGGBB".
                    // Otherwise it throws, because nothing catches it here.
                    tv_label_data.setTextColor(Color.parseColor(it.txtColor))
                }
                if (it.bgColor.isNotEmpty()) {
                    tv_label_data.setBackgroundColor(Color.parseColor(it.bgColor))
                }
            } else {
                tv_label_data.visibility = View.GONE
            }
        }

        overview?.overViewCourseModel?.samplingLabel?.let {
            if (it.text.isNotEmpty()) {
                ll_sampling_info.visibility = View.VISIBLE
                tv_sampling_label.text = it.text
                if (it.txtColor.isNotEmpty()) {
                    tv_sampling_label.setTextColor(Color.parseColor(it.txtColor))
                }
            } else {
                ll_sampling_info.visibility = View.GONE
            }
        } ?: run {
            ll_sampling_info.visibility = View.GONE
        }

        overview?.overViewCourseModel?.importInfo?.let {
            if (it.text.isNotEmpty()) {
                ll_import_info.visibility = View.VISIBLE
                tv_import_info.text = it.text
            } else {
                ll_import_info.visibility = View.GONE
            }
        }

        if (overview?.overViewCourseModel?.categories != null) {
            // Category and subcategory names are joined with a trailing space after each name. For
            // example, Math with Algebra becomes "Math Algebra ". The text is empty only when the
            // category list is empty.
            val cats: StringBuilder = StringBuilder()
            for (response in overview.overViewCourseModel?.categories!!) {
                cats.append(response.name + " ")
                if (response.subCat != null) {
                    for (i in response.subCat!!.indices) {
                        cats.append(response.subCat!![i].name + " ")
                    }
                }
            }
            if (cats.isNotEmpty()) {
                tv_cat_sub.visibility = View.VISIBLE
                tv_cat_sub.text = cats
            } else {
                tv_cat_sub.visibility = View.GONE
            }
        }

        if (overview?.overViewCourseModel?.states == null) {
            ll_state_selection.visibility = View.GONE
        }

        if (overview?.overViewCourseModel?.cardData == null) {
            rv_footer.visibility = View.GONE
        } else {
            // The card data is copied into a new list before it is handed to the footer adapter.
            if (overview.overViewCourseModel?.cardData?.size ?: 0 > 0) {
                val listS: ArrayList<CourseFooterModel> = ArrayList<CourseFooterModel>()
                overview.overViewCourseModel?.cardData?.let { cardData ->
                    for (data in cardData)
                        listS.add(data)
                }
                footerAdapter?.setItems(listS)
                rv_footer.visibility = View.VISIBLE
            } else {
                rv_footer.visibility = View.GONE
            }
        }


        if (overview?.overViewCourseModel?.states != null) {
            if ((overview?.overViewCourseModel?.states?.size ?: 0) > 0) {
                ll_state_selection.visibility = View.VISIBLE
                // With sign-up pending, tapping the state selector forwards null. Otherwise it
                // asks the host to refresh.
                ll_state_selection.setOnClickListener {
                    if (ViewUtils.isTrue(showSignUp)) {
                        forwardString(null)
                    } else {
                        listener?.onRefresh()
                    }
                }

            } else {
                ll_state_selection.visibility = View.GONE
            }
        }
        // selectedState is always replaced by the saved state, even when its name is empty.
        selectedState = savedSelectedState

        // The state label changes only for a non-empty name, so an empty name keeps the previous
        // text.
        if (!TextUtils.isEmpty(savedSelectedState.name)) {
            tv_state_selected.text = "Purchasing in " + selectedState?.name
        }


        //Show view on web CTA
        if (overview?.overViewCourseModel?.details?.isAvailableOnWeb == 1) {
            ll_view_on_web.visibility = View.VISIBLE
        }


        //Load Course Cover Image
        ImageUtils.loadImage(iv_course_cover, overview?.overViewCourseModel?.details?.thumbnail, R.drawable.course_placeholder)
        // With a thumbnail present, the foreground overlay is removed. Without one, the course
        // name is written onto the placeholder cover instead.
        if (!TextUtils.isEmpty(overview?.overViewCourseModel?.details?.thumbnail)) {
            layout_iv_cover.foreground = null
        } else {
            tv_cover_course_name.text = overview?.overViewCourseModel?.details?.name
        }

        //Load Course Name
        tv_course_name.text = overview?.overViewCourseModel?.details?.name
        listener?.setCourseName(overview?.overViewCourseModel?.details?.name)


        // An empty share URL hides both share buttons and leaves shareUrl unchanged.
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.details?.shareUrl)) {
            ll_whatsapp_btn.visibility = View.GONE
            ll_share_course.visibility = View.GONE
        } else {
            shareUrl = overview?.overViewCourseModel?.details?.shareUrl
            ll_whatsapp_btn.visibility = View.VISIBLE
            ll_whatsapp_btn.setOnClickListener {

                if (presenter.isStudent()) {
                    AppConstants.trackStudentEvent(requireContext(), "Share course click student")
                } else if (presenter.isTutor()) {
                    AppConstants.trackTutorEvent(requireContext(), "Share course click tutor")
                }


                val analyticsMap = HashMap<String, Any?>()
                analyticsMap["shareFrom"] = "WhatsApp Share"
                analyticsMap["courseId"] = courseId
                analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()

                getFormattedPrice()?.let {
                    analyticsMap["courseStatus"] = it
                }

                val context: Context = requireActivity()
                AnalyticsTracker2.shared.trackCourseShared(context, analyticsMap)

                // isLoadingState() is passed through to the WhatsApp share as its first argument.
                ShareUtils.getInstance().shareOnWhatsApp(isLoadingState(), overview?.overViewCourseModel?.details?.name, overview?.overViewCourseModel?.details?.shareUrl, requireContext())
            }
            tv_emblem_viewAllCoupons.setOnClickListener {
                getFilterSheet()?.show()
                getSheetBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
                getSheetBehavior()?.xC(0)
            }


            ll_share_course.setOnClickListener {

                if (presenter.isStudent()) {
                    AppConstants.trackStudentEvent(requireContext(), "Share course click student")
                } else if (presenter.isTutor()) {
                    AppConstants.trackTutorEvent(requireContext(), "Share course click tutor")
                }

                val analyticsMap = HashMap<String, Any?>()
                analyticsMap["shareFrom"] = "Default Share"
                analyticsMap["courseId"] = courseId
                analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()

                getFormattedPrice()?.let {
                    analyticsMap["courseStatus"] = it
                }

                val context: Context = requireActivity()
                AnalyticsTracker2.shared.trackCourseShared(context, analyticsMap)


                ShareUtils.getInstance().shareText(requireContext(), overview?.overViewCourseModel?.details?.shareUrl
                        ?: "", null)
            }
        }


        //Load s-status
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.details?.shareStatus)) {
            tv_share_status.visibility = View.GONE
        } else {
            tv_share_status.visibility = View.VISIBLE
            tv_share_status.text = overview?.overViewCourseModel?.details?.shareStatus
        }


        //Load timings
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.details?.courseExpiresAt)) {
            tv_timings_label.text = "Duration: "
            tv_timings.text = overview?.overViewCourseModel?.details?.duration
        } else {
            tv_timings_label.text = "Expires At: "
            tv_timings.text = StringUtils.convertDateFormat(overview?.overViewCourseModel?.details?.courseExpiresAt, getString(R.string.date_format_Z_gmt), getString(R.string.date_format_date_month_year))
        }

        //Read more
        tv_course_desc.text = overview?.overViewCourseModel?.details?.description
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.details?.description)) {
            tv_course_desc.visibility = View.GONE
            tv_read_more.visibility = View.GONE
        } else {
            tv_course_desc.visibility = View.VISIBLE
            // Read More is shown only when the trimmed text is shorter than the full description.
            // Its label follows the current trimmed state.
            if (tv_course_desc.getTrimLength() < tv_course_desc.originalLength)
                tv_read_more.visibility = View.VISIBLE
            else
                tv_read_more.visibility = View.GONE
            if (tv_course_desc.isTrimmed()) {
                tv_read_more.setText("Read More")
            } else {
                tv_read_more.setText("Read Less")
            }

            tv_read_more.setOnClickListener {
                if (ViewUtils.isTrue(showSignUp)) {
                    forwardString("Read More Click")
                } else {
                    // The label is set to the state the text will have after toggle() runs.
                    if (tv_course_desc.isTrimmed())
                        tv_read_more.setText("Read Less")
                    else
                        tv_read_more.setText("Read More")
                    tv_course_desc.toggle()
                }
            }
        }

        // The resources row does nothing while sign-up is pending.
        ll_resources.setOnClickListener {
            if (!ViewUtils.isTrue(showSignUp)) {
                listener?.onContentClicked()
            }
        }

        if (ViewUtils.isTrue(showSignUp)) {
            viewContentText.text = "Sign up to see course contents"
            viewContentArrow.visibility = View.GONE
        }

        btn_view_content.setOnClickListener {
            if (ViewUtils.isTrue(showSignUp)) {
                forwardString("Click on Sign Up to see course contents")
            } else {
                val analyticsMap = HashMap<String, Any?>()
                analyticsMap["ACTION"] = "All Content Button Click"
                analyticsMap["courseId"] = courseId.toString()
                analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()

                getFormattedPrice()?.let {
                    analyticsMap["courseStatus"] = it
                }

                AnalyticsTracker2.shared.trackCourseAction(requireContext(), analyticsMap)
                listener?.onContentClicked()
            }
        }

        if (overview?.overViewCourseModel?.resources?.videos != null && overview.overViewCourseModel?.resources?.files != null && overview.overViewCourseModel?.resources?.tests != null) {
            // A card shows all three counters when every count is zero or every count is positive.
            // For a mixed case only the zero counters are hidden; for example, videos=4, files=0,
            // tests=2 hides file_layout. The null check above makes the !! reads here hold.
            if (overview.overViewCourseModel?.resources?.videos == 0 && overview.overViewCourseModel?.resources?.files == 0 && overview.overViewCourseModel?.resources?.tests == 0 || overview.overViewCourseModel?.resources?.videos!! > 0 && overview.overViewCourseModel?.resources?.files!! > 0 && overview.overViewCourseModel?.resources?.tests!! > 0) {
                video_layout.visibility = View.VISIBLE
                file_layout.visibility = View.VISIBLE
                test_layout.visibility = View.VISIBLE
            } else {
                if (overview.overViewCourseModel?.resources?.videos == 0) {
                    video_layout.visibility = View.GONE
                }
                if (overview.overViewCourseModel?.resources?.files == 0) {
                    file_layout.visibility = View.GONE
                }
                if (overview.overViewCourseModel?.resources?.tests == 0) {
                    test_layout.visibility = View.GONE
                }
            }
        }

        // If the counts are missing, Formatter writes "null" for the %d argument rather than
        // throwing, so the label reads "null\nVideos".
        tv_num_videos.text = String.format("%d\nVideos", overview?.overViewCourseModel?.resources?.videos)
        tv_num_files.text = String.format("%d\nFiles", overview?.overViewCourseModel?.resources?.files)
        tv_num_tests.text = String.format("%d\nTests", overview?.overViewCourseModel?.resources?.tests)


        val videoRestrictionModel = overview?.overViewCourseModel?.videoRestrictionModel
        val samplingData = overview?.overViewCourseModel?.samplingData

        // The info icon shows for web-allowed or restricted video that has restriction texts.
        // Failing that, it shows for enabled sampling with a non-empty hint. The flag is read once
        // here and captured by the click listener.
        var showViewMoreRestrictionCta =
                (ViewUtils.isTrue(videoRestrictionModel?.isWebVideoAllowed) || ViewUtils.isTrue(videoRestrictionModel?.isVideoRestricted))
                        && videoRestrictionModel != null && videoRestrictionModel.restrictionTexts?.isNotEmpty() == true

        if (!showViewMoreRestrictionCta) {
            showViewMoreRestrictionCta = ViewUtils.isTrue(samplingData?.isEnabled) && ViewUtils.isTrue(samplingData?.showHint) && samplingData?.hintText?.isNotEmpty() == true
        }

        //video Restriction
        iv_video_restriction.visibility = ViewUtils.getVisibility(showViewMoreRestrictionCta)
        iv_video_restriction.setOnClickListener {
            if (showViewMoreRestrictionCta) {

                val restrictionList = ArrayList<String>()
                // The sampling hint is added to the second list only when sampling is enabled. The
                // restriction texts fall back to an empty list.
                if (ViewUtils.isTrue(samplingData?.isEnabled)) {
                    samplingData?.hintText?.let {
                        restrictionList.add(it)
                    }
                }

                forwardTwoLists(videoRestrictionModel?.restrictionTexts
                        ?: emptyList(), restrictionList)
            }
        }

        val videoDisclaimerModel = overview?.overViewCourseModel?.videoDisclaimerModel
        // The disclaimer entry is offered to students only, and only when a disclaimer model
        // exists.
        val showVideoOverlayRestrictionCta = videoDisclaimerModel != null && presenter.isStudent()

        //student video Restriction
        ll_student_video_restriction.visibility = ViewUtils.getVisibility(showVideoOverlayRestrictionCta)
        ll_student_video_restriction.setOnClickListener {
            if (showVideoOverlayRestrictionCta) {

                // The list holds at most two entries, the views model and the duration model, and
                // each is skipped when null.
                val restrictions: ArrayList<GetOverviewModel.OverviewRestrictionInfoModel?> = arrayListOf()
                videoDisclaimerModel?.restrictionViewsModel?.let {
                    restrictions.add(it)
                }

                videoDisclaimerModel?.restrictionDurationModel?.let {
                    restrictions.add(it)
                }
                restrictions.let { restrictionList ->
                    forwardList(restrictionList)
                }
            }

        }

        if (overview?.overViewCourseModel?.createdBy == null) {
            ll_faculty_label.visibility = View.GONE
            ll_faculty.visibility = View.GONE
        } else {
            ll_faculty_label.visibility = View.VISIBLE
            ll_faculty.visibility = View.VISIBLE
            tv_faculty_name.text = overview?.overViewCourseModel?.createdBy?.name
            tv_coaching_name.text = overview?.overViewCourseModel?.createdBy?.institute
            tv_faculty_mobile.text = overview?.overViewCourseModel?.createdBy?.phoneNumber

            tv_faculty_mobile.setOnClickListener {
                if (presenter.isTutor()) {
                    AppConstants.trackTutorEvent(requireContext(), "Reseller call click")
                } else {
                    AppConstants.trackStudentEvent(requireContext(), "Reseller call click")
                }
                DrawableUtils.callNumber(requireContext(), overview?.overViewCourseModel?.createdBy?.phoneNumber)
            }
            if (overview?.overViewCourseModel?.createdBy?.sharedPermissions != null) {
                // The permissions link needs at least one shared permission. Its text is "Edit
                // Permissions" only when canEditPermissions is 1.
                if (overview.overViewCourseModel?.createdBy?.sharedPermissions!!.size >= 1) {
                    tv_view_permissions.visibility = View.VISIBLE
                    overview.overViewCourseModel?.metadata?.let {
                        if (it.canEditPermissions == 1) {
                            tv_view_permissions.text = "Edit Permissions"
                        } else
                            tv_view_permissions.text = "View Permissions"
                    }
                    tv_view_permissions.setOnClickListener {

                        val analyticsMap = HashMap<String, Any?>()
                        analyticsMap["courseId"] = courseId
                        analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()

                        getFormattedPrice()?.let {
                            analyticsMap["courseStatus"] = it
                        }
                        val context: Context = requireActivity()

                        AnalyticsTracker2.shared.trackViewPermissions(context, analyticsMap)

                        val map = HashMap<String, Any?>()
                        map["ACTION"] = "View permissions click"
                        map["courseId"] = courseId.toString()
                        map["courseName"] = overview?.overViewCourseModel?.details?.name.toString()


                        getFormattedPrice()?.let { status ->
                            map["courseStatus"] = status
                        }

                        AnalyticsTracker2.shared.trackCourseAction(requireContext(), map)
                        val canEdit = overview?.overViewCourseModel?.metadata?.canEditPermissions ?: 0
                        if (canEdit == 1) {
                            // This is launched from the host activity with request code 12323. The
                            // result therefore arrives in the activity's onActivityResult, not in
                            // this fragment's. The last argument is 1 for edit mode and 0 for view
                            // mode.
                            activity?.startActivityForResult(overview?.overViewCourseModel?.details?.name?.let { name ->
                                CourseResellPermissionsActivity.createIntent(requireContext(), courseId, name, "Edit Permissions", overview?.overViewCourseModel?.createdBy?.sharedPermissions!!, 1)
                            }, 12323)
                        } else {
                            activity?.startActivityForResult(overview?.overViewCourseModel?.details?.name?.let { name ->
                                CourseResellPermissionsActivity.createIntent(requireContext(), courseId, name, "View Permissions", overview?.overViewCourseModel?.createdBy?.sharedPermissions!!, 0)
                            }, 12323)
                        }
                    }
                } else {
                    tv_view_permissions.visibility = View.GONE
                }
            } else
                tv_view_permissions.visibility = View.GONE
        }


        // There are three pricing layouts. A preview flag of NO gives the purchase breakdown.
        // Resale pricing together with isPriceDetails gives the reseller preview. Anything else
        // gives the purchase breakdown again. With no priceDetails at all, both layouts are
        // hidden.
        overview?.overViewCourseModel?.priceDetails?.let {
            if (it.isPreview == AppConstants.YesNo.NO.value) {

                ll_un_purchased.visibility = View.VISIBLE
                ll_price_preview.visibility = View.GONE

                val coursePrice = overview.overViewCourseModel?.priceDetails?.coursePrice
                val discount = overview.overViewCourseModel?.priceDetails?.discount
                val handlingCharges = overview.overViewCourseModel?.priceDetails?.handlingCharges


                //price
                tv_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), coursePrice)

                // A discount of zero or less, or a missing discount, hides the discount row. A
                // positive discount is shown with a leading minus, such as -₹50.00.
                if (discount != null) {
                    if (discount > 0f) {
                        tv_discount.text = String.format("-%s%.2f", getString(R.string.rupee_symbol), discount)
                    } else {
                        ll_course_discount.visibility = View.GONE
                    }
                } else {
                    ll_course_discount.visibility = View.GONE
                }


                if (handlingCharges != null) {
                    if (handlingCharges > 0f) {
                        // Show handling charges block
                        ll_internet_handling_charges.visibility = View.VISIBLE
                    } else {
                        ll_internet_handling_charges.visibility = View.GONE
                    }
                } else {
                    ll_internet_handling_charges.visibility = View.GONE
                }

                // Set values
                tv_internet_handling_charges.text = String.format("%s%.2f", getString(R.string.rupee_symbol), handlingCharges)

                if (presenter.isStudent()) {
                    overview.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalPayableFinal = priceDetails.totalPayableAmount
                        // totalPayableAmount is divided by 100 before display. For example, 49900
                        // is shown as the rupee symbol followed by 499.00.
                        tv_final_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), totalPayableFinal / 100f)
                    }
                } else {
                    overview.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalAmountFinal = priceDetails.totalAmount
                        // A totalAmount of -1 means no total is available, so the whole price
                        // details block is hidden instead of showing a negative price. Any other
                        // value is divided by 100; for example, 125050 becomes 1250.50.
                        if (totalAmountFinal == -1L)
                            ll_price_details.visibility = View.GONE
                        else
                            tv_final_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), totalAmountFinal / 100f)
                    }
                }


                //T&C for store
                if (TextUtils.isEmpty(overview.overViewCourseModel?.details?.tncUrl))
                    tv_t_c.visibility = View.GONE
                else {
                    tv_t_c.visibility = View.VISIBLE
                    try {
                        val yourText = getString(R.string.video_store_t_c)
                        val ss = SpannableString(yourText)
                        val clickableSpan: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(textView: View) {
                                if (presenter.isTutor()) {
                                    AppConstants.trackTutorEvent(requireContext(), "T&C click store")
                                } else {
                                    AppConstants.trackStudentEvent(requireContext(), "T&C click store")
                                }

                                val analyticsMap = HashMap<String, Any?>()
                                analyticsMap["courseId"] = courseId
                                analyticsMap["courseName"] = overview.overViewCourseModel?.details?.name.toString()

                                getFormattedPrice()?.let {
                                    analyticsMap["courseStatus"] = it
                                }

                                val context: Context = requireActivity()
                                AnalyticsTracker2.shared.trackTncClicked(context, analyticsMap)

                                DrawableUtils.openUrl(requireContext(), overview.overViewCourseModel?.details?.tncUrl)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = true
                                ds.color = ContextCompat.getColor(requireContext(), R.color.link)
                            }
                        }
                        // The span covers fixed character offsets 40 to 59 of
                        // R.string.video_store_t_c, so that string must be at least 59 characters
                        // long. A shorter or reworded string makes setSpan throw, the catch below
                        // logs it, and the text then shows without a link.
                        ss.setSpan(clickableSpan, 40, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_t_c.text = ss
                        tv_t_c.movementMethod = LinkMovementMethod.getInstance()
                        tv_t_c.highlightColor = Color.TRANSPARENT
                    } catch (e: Exception) {
                        DrawableUtils.logException(e)
                    }
                }

                // Price breakup takes precedence over resale pricing. Both open the same sheet
                // from getGuestSheet, after showPriceBreakup or showResalePricingSheet has filled
                // it.
                if (overview.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Pricing Breakup"
                    overview.overViewCourseModel?.priceDetails?.priceBreakup?.let {
                        showPriceBreakup(it)
                    }
                    tv_resale_pricing.setOnClickListener {
                        val analyticsMap = HashMap<String, Any?>()
                        analyticsMap["courseId"] = courseId
                        analyticsMap["courseName"] = overview.overViewCourseModel?.details?.name.toString()
                        val context: Context = requireActivity()
                        AnalyticsTracker2.shared.trackPriceBreakup(context, analyticsMap)

                        getGuestSheet()?.show()
                    }
                } else if (overview.overViewCourseModel?.priceDetails?.resalePricing != null) {
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Resale Pricing"
                    overview.overViewCourseModel?.priceDetails?.resalePricing?.let {
                        showResalePricingSheet(it)
                    }
                    tv_resale_pricing.setOnClickListener {
                        getGuestSheet()?.show()
                    }
                } else {
                    tv_resale_pricing.visibility = View.GONE
                }

            } else if (overview.overViewCourseModel?.priceDetails?.resalePricing != null &&
                    overview.overViewCourseModel?.priceDetails?.isPriceDetails != null) {

                ll_price_preview.visibility = View.VISIBLE
                ll_un_purchased.visibility = View.GONE

                if (overview.overViewCourseModel?.metadata?.isPriceEditable == 1) {
                    tvResellerText.text = "Minimum course price you can sell this for"
                } else {
                    tvResellerText.text = "Course price for your students"
                }

                // The minimum price is printed with %s, so it appears exactly as stored, with no
                // two-decimal rounding.
                tv_min_course_value.text = String.format("%s%s",
                        getString(R.string.rupee_symbol),
                        overview.overViewCourseModel?.priceDetails?.resalePricing?.resellerMinimumPrice)
                // "%%" prints a literal percent sign; for example, a share of 30 becomes "30%".
                tv_percent_resale_share.text = String.format("%s%%", overview.overViewCourseModel?.priceDetails?.resalePricing?.resellerShare)

                //ResellPrice Description
                if (!TextUtils.isEmpty(overview.overViewCourseModel?.priceDetails?.resalePricing?.description)) {
                    llDescription.visibility = View.VISIBLE
                    tv_description.text = overview.overViewCourseModel?.priceDetails?.resalePricing?.description
                } else
                    llDescription.visibility = View.GONE

                //t&c
                if (!TextUtils.isEmpty(overview.overViewCourseModel?.priceDetails?.tncUrl)) {
                    try {
                        val yourText = getString(R.string.t_c_generic_text)
                        val ss = SpannableString(yourText)
                        val clickableSpan: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(textView: View) {
                                DrawableUtils.openUrl(requireContext(), overview.overViewCourseModel?.priceDetails?.tncUrl)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = true
                                ds.color = ContextCompat.getColor(requireContext(), R.color.link)
                            }
                        }
                        // The offsets 30 to 50 are tied to the wording of
                        // R.string.t_c_generic_text in the same way. If the text is shorter than
                        // 50 characters, setSpan throws and the link is skipped.
                        ss.setSpan(clickableSpan, 30, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // This box is pre-checked whenever a T&C URL exists. "Add to my Course"
                        // only calls addToMyCourse while it stays checked.
                        cb_resale_t_c.isChecked = true
                        cb_resale_t_c.text = ss
                        cb_resale_t_c.movementMethod = LinkMovementMethod.getInstance()
                        cb_resale_t_c.highlightColor = Color.TRANSPARENT
                    } catch (e: Exception) {
                        DrawableUtils.logException(e)
                    }
                }
                val priceDetails = overview.overViewCourseModel?.priceDetails?.isPriceDetails
                val priceEdit = AppConstants.YesNo.YES.value
                // The resale price row needs isPriceDetails to equal YES and both coursePrice and
                // discount to be present. If either value is missing, the whole row is hidden.
                if (priceDetails != null && priceDetails == priceEdit) {
                    ll_resale_price.visibility = View.VISIBLE

                    val coursePrice = overview.overViewCourseModel?.priceDetails?.coursePrice
                    val discount = overview.overViewCourseModel?.priceDetails?.discount

                    if (coursePrice != null && discount != null) {
                        //price
                        tv_price_resale.text = String.format("%s%.2f", getString(R.string.rupee_symbol), coursePrice)

                        if (discount > 0f) {
                            // Unlike the purchase layout, the resale discount is shown without a
                            // minus sign.
                            tv_discount_resale.text = String.format("%s%.2f", getString(R.string.rupee_symbol), discount)
                        } else {
                            ll_discount_resale.visibility = View.GONE
                        }
                    } else {
                        ll_resale_price.visibility = View.GONE
                    }
                } else {
                    ll_resale_price.visibility = View.GONE
                }
            } else {
                ll_un_purchased.visibility = View.VISIBLE
                ll_price_preview.visibility = View.GONE
                val coursePrice = overview.overViewCourseModel?.priceDetails?.coursePrice
                val discount = overview.overViewCourseModel?.priceDetails?.discount
                val handlingCharges = overview.overViewCourseModel?.priceDetails?.handlingCharges

                tv_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), coursePrice)


                if (discount != null && discount > 0f) {
                    tv_discount.text = String.format("-%s%.2f", getString(R.string.rupee_symbol), discount)
                } else {
                    ll_course_discount.visibility = View.GONE
                }

                tv_internet_handling_charges.text = String.format("%s%.2f", getString(R.string.rupee_symbol), handlingCharges)

                if (presenter.isStudent()) {
                    overview.overViewCourseModel?.priceDetails?.let {
                        val finalPayablePrice = it.totalPayableAmount
                        //Show Final price
                        tv_final_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), finalPayablePrice / 100f)
                    }
                } else {
                    overview.overViewCourseModel?.priceDetails?.let {
                        val finalTotalAmount = it.totalAmount

                        if (finalTotalAmount == -1L)
                            ll_price_details.visibility = View.GONE
                        else
                            tv_final_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), finalTotalAmount / 100f)
                    }
                }

                //T&C for store
                if (TextUtils.isEmpty(overview.overViewCourseModel?.details?.tncUrl))
                    tv_t_c.visibility = View.GONE
                else {
                    tv_t_c.visibility = View.VISIBLE
                    try {
                        val yourText = getString(R.string.video_store_t_c)
                        val ss = SpannableString(yourText)
                        val clickableSpan: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(textView: View) {
                                if (presenter.isTutor()) {
                                    AppConstants.trackTutorEvent(requireContext(), "T&C click store")
                                } else {
                                    AppConstants.trackStudentEvent(requireContext(), "T&C click store")
                                }
                                DrawableUtils.openUrl(requireContext(), overview.overViewCourseModel?.details?.tncUrl)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = true
                                ds.color = ContextCompat.getColor(requireContext(), R.color.link)
                            }
                        }
                        ss.setSpan(clickableSpan, 40, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_t_c.text = ss
                        tv_t_c.movementMethod = LinkMovementMethod.getInstance()
                        tv_t_c.highlightColor = Color.TRANSPARENT
                    } catch (e: Exception) {
                        DrawableUtils.logException(e)
                    }
                }

                if (overview.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Pricing Breakup"
                    overview.overViewCourseModel?.priceDetails?.priceBreakup?.let {
                        showPriceBreakup(it)
                    }
                    tv_resale_pricing.setOnClickListener {
                        getGuestSheet()?.show()
                    }
                } else if (overview.overViewCourseModel?.priceDetails?.resalePricing != null) {
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Resale Pricing"
                    overview.overViewCourseModel?.priceDetails?.resalePricing?.let {
                        showResalePricingSheet(it)
                    }
                    tv_resale_pricing.setOnClickListener {
                        getGuestSheet()?.show()
                    }
                } else {
                    tv_resale_pricing.visibility = View.GONE
                }
            }
        } ?: run {
            ll_un_purchased.visibility = View.GONE
            ll_price_preview.visibility = View.GONE
        }

        // A missing payment summary means there is nothing to show as paid, so the coupon section
        // is set up instead. A fresh empty CouponPriceAdapter replaces any previous one on each
        // bind. Price details are filled only when showSignUp is set.
        if (overview?.overViewCourseModel?.paymentSummary == null) {
            ll_payment_summary.visibility = View.GONE
            rvPriceDetails.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
            priceDetailsAdapter = CouponPriceAdapter(ArrayList<CouponPriceDetail>())
            rvPriceDetails.setAdapter(priceDetailsAdapter)
            if (ViewUtils.isTrue(showSignUp))
                updatePriceDetails()
            showCouponSection()
        } else {
            ll_payment_summary.visibility = View.VISIBLE
            // The amount is concatenated as given, with no decimal formatting.
            tv_amount_paid.text = getString(R.string.rupee_symbol) + overview.overViewCourseModel?.paymentSummary?.amount
            if (!TextUtils.isEmpty(overview.overViewCourseModel?.paymentSummary?.receiptDate)) {
                tv_date_purchased.text = StringUtils.convertDateFormat(overview.overViewCourseModel?.paymentSummary?.receiptDate, getString(R.string.date_format_Z_gmt), getString(R.string.date_format_date_month_year))
            }
            ll_download_receipt.setOnClickListener {
                val analyticsMap = HashMap<String, Any?>()
                analyticsMap["courseId"] = courseId
                analyticsMap["courseName"] = overview.overViewCourseModel?.details?.name.toString()

                getFormattedPrice()?.let {
                    analyticsMap["courseStatus"] = it
                }
                val context: Context = requireActivity()

                AnalyticsTracker2.shared.trackReceiptDownload(context, analyticsMap)
                downloadReceipt(overview.overViewCourseModel?.paymentSummary?.receiptUrl)
            }
        }


        //Alert
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.alert))
            ll_alert.visibility = View.GONE
        else {
            ll_alert.visibility = View.VISIBLE
            tv_alert.text = overview?.overViewCourseModel?.alert
        }


        //Chat
        if (overview?.overViewCourseModel?.chatUser == null) {
            ll_chat.visibility = View.GONE
        } else {
            ll_chat.visibility = View.VISIBLE
            val chatUser: UserBaseModel? = overview?.overViewCourseModel?.chatUser
            ll_chat.setOnClickListener {
                if (ViewUtils.isTrue(showSignUp)) {
                    forwardString("Talk to tutor")
                } else {
                    val map = HashMap<String, Any?>()
                    map["ACTION"] = "Talk to tutor"
                    map["courseId"] = courseId.toString()
                    map["courseName"] = overview?.overViewCourseModel?.details?.name.toString()


                    getFormattedPrice()?.let {
                        map["courseStatus"] = it
                    }

                    AnalyticsTracker2.shared.trackCourseAction(requireContext(), map)

                    // Chat opens only when storage and camera permissions are both granted.
                    // Otherwise they are requested with request code 1, and the user must tap
                    // again after granting.
                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA)) {
                        val participant = DbParticipant()
                        // chatUser is non-null here, because this branch is reached only when
                        // chatUser was present at bind time.
                        participant.name = chatUser!!.name
                        participant.userId = chatUser.id
                        participant.imageUrl = chatUser.imageUrl

                        startActivity(
                                Intent(requireContext(), ChatWindowActivity::class.java)
                                        .putExtra("Participant_Parcel", participant)
                                        .putExtra("CONVERSATION_SOURCE", 3)
                                        .putExtra("CONVERSATION_SOURCE_ID", courseId)
                        )
                    } else {
                        askPermissions(1, *presenter.getPermissionRequests(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    }
                }
            }
        }


        // isLoading mirrors whether the course is purchased, that is, whether isPurchased equals
        // YES.
        isLoading = overview?.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value

        if (overview?.overViewCourseModel?.freeContent?.size ?: 0 > 0) {
            val freeContents = ArrayList<Any?>()
            var showMore = false

            // Only the first three free items are listed
            if ((overview?.overViewCourseModel?.freeContent?.size ?: 0) > 3) {
                showMore = true
                for (i in 0..2)
                    overview?.overViewCourseModel?.freeContent?.let { freeContents.add(it[i]) }
            } else {
                showMore = false
                overview?.overViewCourseModel?.freeContent?.let { freeContents.addAll(it) }
            }
            // The adapter is rebuilt on every bind. It receives the purchase state, the tutor role
            // and the course id, with 0 used when the metadata has no id.
            contentActions = ContentAdapter(requireContext(), freeContents, this, overview?.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value, presenter.isTutor(), overview?.overViewCourseModel?.metadata?.id
                    ?: 0)
            contentActions?.setOfflineManager(offlineManager)
            rvFreeContent.setLayoutManager(LinearLayoutManager(requireContext()))
            rvFreeContent.setAdapter(contentActions)

            llFreeContentContainer.visibility = View.VISIBLE
            llFreeContentContainer.setOnClickListener(FreeContentClickListener(showMore, this, overview))
        }

        if (presenter.isTutor()) {
            tv_label_amount_payable.text = "Student pay"
            // For tutors the bottom button follows a fixed priority. An unset reseller price gives
            // "Set Selling Price", then an unpublished course gives "Publish Course", then a
            // preview gives "Add to my Course". Otherwise the footer actions are shown instead.
            if (overview?.overViewCourseModel?.metadata != null && overview.overViewCourseModel?.metadata?.isResellerUpdated == 0) {
                ll_bottom_btn.visibility = View.VISIBLE
                llFooterActionContainer.visibility = View.GONE
                btn_bottom.text = "Set Selling Price"

                btn_bottom.setOnClickListener {
                    listener?.onAddToCourse()
                }
            } else if (overview?.overViewCourseModel?.metadata != null && overview.overViewCourseModel?.metadata?.isPublished == 0) {
                ll_bottom_btn.visibility = View.VISIBLE
                llFooterActionContainer.visibility = View.GONE
                btn_bottom.text = "Publish Course"

                btn_bottom.setOnClickListener {
                    // Publishing is delegated only when canPublishCourse is 1. Any other tutor
                    // gets a toast instead.
                    if (overview.overViewCourseModel?.metadata != null && overview.overViewCourseModel?.metadata?.canPublishCourse == 1) {
                        listener?.onPublishCourse()
                    } else {
                        showToast("Only the owner can publish this Course")
                    }
                }
            } else {
                if (overview?.overViewCourseModel?.priceDetails != null && overview.overViewCourseModel?.priceDetails?.isPreview == AppConstants.YesNo.YES.value) {
                    ll_bottom_btn.visibility = View.VISIBLE
                    llFooterActionContainer.visibility = View.GONE
                    btn_bottom.text = "Add to my Course"

                    btn_bottom.setOnClickListener {
                        val analyticsMap = HashMap<String, Any?>()
                        analyticsMap["ACTION"] = "Add to my course click"
                        analyticsMap["courseId"] = courseId.toString()
                        analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()


                        getFormattedPrice()?.let {
                            analyticsMap["courseStatus"] = it
                        }

                        AnalyticsTracker2.shared.trackCourseAction(requireContext(), analyticsMap)

                        // Adding the course requires the resale T&C box to be checked. If it is
                        // not, a toast is shown instead.
                        if (cb_resale_t_c.isChecked) {
                            presenter.addToMyCourse(courseId)
                        } else {
                            showToast("Agree to T&C please...")
                        }
                    }
                } else {
                    ll_bottom_btn.visibility = View.GONE
                    llFooterActionContainer.visibility = View.VISIBLE
                }
            }

            llHeaderActionContainer.visibility = View.GONE
            llRecommendCourse.setOnClickListener {
                val map = HashMap<String, Any?>()
                map["ACTION"] = "Courses Recommend Click"
                map["courseId"] = courseId.toString()
                map["courseName"] = overview?.overViewCourseModel?.details?.name.toString()


                getFormattedPrice()?.let {
                    map["courseStatus"] = it
                }

                AnalyticsTracker2.shared.trackCourseAction(requireContext(), map)
                // -1 and an empty name are passed when the metadata or the name is missing.
                startActivity(RecommendCourseActivity.createIntent(requireContext(), overview?.overViewCourseModel?.metadata?.id
                        ?: -1, overview?.overViewCourseModel?.details?.name
                        ?: "", overview?.overViewCourseModel?.metadata?.recommendTitle, overview?.overViewCourseModel?.metadata?.recommendMessage))
            }
        } else {
            tv_label_amount_payable.text = "You pay"
            llFooterActionContainer.visibility = View.GONE
            llHeaderActionContainer.visibility = View.VISIBLE
            ll_whatsapp_btn_header.setOnClickListener {
                shareCourse(overview?.overViewCourseModel?.details?.name.toString())
            }

            overview?.overViewCourseModel?.metadata?.let {
                // An isLiked of -1 leaves the like control unbound and without a click listener. A
                // value of 1 shows the "Unlike" styling, and any other value shows "Like".
                if (it.isLiked != -1) {
                    if (it.isLiked == 1) {
                        tvLikeCourse.text = "Unlike Course"
                        tvLikeCourse.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
                        llLikeCourse.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
                    } else {
                        tvLikeCourse.text = "Like Course"
                        tvLikeCourse.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_wp))
                        llLikeCourse.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
                    }
                    llLikeCourse.setOnClickListener(LikeCourseClickListener(it, this, showSignUp, overview))
                }
            }

            //Purchase Flow
            if (overview?.overViewCourseModel?.priceDetails != null && overview.overViewCourseModel?.priceDetails?.isPreview == AppConstants.YesNo.YES.value) {
                ll_bottom_btn.visibility = View.VISIBLE
                if (overview.overViewCourseModel?.priceDetails!!.totalPayableAmount > 0) {
                    // Passes the payable amount to the host through setCourseId.
                    listener!!.setCourseId(overview.overViewCourseModel?.priceDetails!!.totalPayableAmount)
                    // The host's setLoading receives true only when a recommended course is
                    // flagged YES.
                    val enableRefresh = overview.overViewCourseModel?.metadata?.isRecommendedCourseAvailable != null &&
                            overview.overViewCourseModel?.metadata?.isRecommendedCourseAvailable == AppConstants.YesNo.YES.value
                    listener!!.setLoading(enableRefresh)
                    btn_bottom.setOnClickListener {
                        // The buy_now status is reported before the sign-up check, so it is sent
                        // for guests as well.
                        listener?.onStatusChanged("clicked_buy_now", isGuest())
                        if (ViewUtils.isTrue(showSignUp)) {
                            forwardString("Buy Course")
                        } else {
                            listener!!.hideTabs()
                        }
                    }
                } else {
                    ll_bottom_btn.visibility = View.GONE
                }
            } else {
                ll_bottom_btn.visibility = View.GONE
            }
        }
    }
}
