package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.MetaData
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.OverViewModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.OverviewRestrictionInfoModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.States
import co.valmera.app.data.model.videostore.overview.PriceBreakupModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapters.OngoingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.ResellerCoupon
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.ResellerCouponAdapter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ShareUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Presenter results and clicks from the content, live, coupon and contact lists all land here
 * through these interfaces.
 */
class OverviewFragment : BaseFragment(), ContentAdapter.ContentListener,
    UpcomingLiveAdapter.UpcomingLiveListener, OngoingLiveAdapter.OngoingLiveListener,
    OverviewView, CouponsAdapter.CouponSelectionListener, ContactAdapter.ContactActionListener,
    CouponAdapter.CouponAdapterListener {

    companion object {
        fun newInstance(courseId: Int, isStudent: Boolean): OverviewFragment {
            val fragment = OverviewFragment()
            val args = Bundle()
            args.putInt("PARAM_COURSE_ID", courseId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by the host, which owns the tabs, refresh control, loading state and the stored
     * course id.
     */
    interface OverviewCallbacks {
        fun onOverviewLoaded(metaData: MetaData, overViewModel: OverViewModel)
        fun onContentClicked()
        fun onRefresh()
        fun enableRefresh()
        fun disableRefresh()
        fun hideTabs()
        fun hideCourseDetails()
        fun onFirstAction()
        fun onAddToCourse()
        fun getCourseId(): Long
        fun setCourseId(courseId: Long)
        fun setCourseName(courseName: String?)
        fun hideLoading()
        fun showMessage(message: String)
        fun onStatusChanged(status: String, isStudent: Boolean)
        fun onActionResult(code: Int, message: String)
        fun setLoading(showLoading: Boolean)
    }

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    private var disposables: CompositeDisposable? = null
    private var couponSheet: BottomSheetDialog? = null
    private var bottomSheet: BottomSheetDialog? = null

    private var sheetBehavior: BottomSheetBehavior<*>? = null

    private var couponView: View? = null
    private var shareUrl: String? = null
    /**
     * Stays -1 until assigned, and is sent unchanged in share analytics and the ContentActivity
     * intent.
     */
    private var courseId: Int = -1
    private var isLoading: Boolean = false

    private var contentActions: ContentAdapter? = null
    /**
     * Null when no host is attached; each listener?. call then does nothing.
     */
    private var listener: OverviewCallbacks? = null
    private var contentModel: ContentBaseModel? = null

    private var selectedState: States? = null

    /**
     * Builds the reseller coupons bottom sheet, which starts hidden.
     * **/
    private fun setupCouponsSheet() {
        couponSheet = BottomSheetDialog(requireContext())
        couponView = layoutInflater.inflate(R.layout.reseller_coupons, null)
        // BottomSheetDialog wraps the content in its own sheet container, so couponView's parent
        // exists only after this call; the lookups below that go through the parent depend on it.
        couponSheet?.setContentView(couponView!!)
        (couponView?.parent as View).setBackgroundColor(Color.TRANSPARENT)

        // Searching from the container still reaches views inside the inflated layout, since they
        // are its descendants.
        val recyclerView = (couponView?.parent as View).findViewById<RecyclerView>(R.id.recycler_reseller_availableCoupons)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val list = ArrayList<ResellerCoupon>()
        list.add(ResellerCoupon("20% off upto  ₹ 2,000", "NEW20"))
        list.add(ResellerCoupon("30% off upto  ₹ 1,000", "PHY30"))
        list.add(ResellerCoupon("Flat  ₹ 200 off", "GRAB200"))
        list.add(ResellerCoupon("20% off upto  ₹ 2,000", "NEW20"))
        list.add(ResellerCoupon("20% off upto  ₹ 2,000", "NEW20"))
        list.add(ResellerCoupon("20% off upto  ₹ 2,000", "NEW20"))
        list.add(ResellerCoupon("20% off upto  ₹ 2,000", "NEW20"))

        val couponsAdapter = ResellerCouponAdapter(list)
        recyclerView?.adapter = couponsAdapter

        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, which the dialog's container does and the inflated layout does not.
        sheetBehavior = BottomSheetBehavior.from(couponView?.parent as View);
        // The sheet stays hidden until something changes this state or shows couponSheet.
        sheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN);

        (couponView?.parent as View).findViewById<ImageView>(R.id.button).setOnClickListener {
            couponSheet?.dismiss()
        }
    }

    /**View Video Permission bottom
     * **/
    private fun showPermissionsSheet(permissions: List<String>, previewFeatures: List<String>) {
        val activity: FragmentActivity? = getActivity()
        if (activity == null) {
            return
        }

        // All three sheets share the bottomSheet field, so opening one replaces the reference to
        // whichever sheet was built before.
        bottomSheet = BottomSheetDialog(activity)
        val sheetView: View =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)
        val rvRecipients = sheetView.findViewById<RecyclerView>(R.id.recycler_recipients)
        rvRecipients.layoutManager = LinearLayoutManager(activity)
        rvRecipients.itemAnimator = DefaultItemAnimator()
        val videoRestrictionTV = sheetView.findViewById<TextView>(R.id.tv_video_restriction_title)
        // Both layouts share one file, and showRestrictionsSheet turns this title and divider back
        // on.
        videoRestrictionTV.visibility = View.GONE
        val videoRestrictionView = sheetView.findViewById<View>(R.id.divider_video_restriction)
        videoRestrictionView.visibility = View.GONE
        val groupedItems: MutableList<Any> = java.util.ArrayList<Any>()
        if (permissions.isNotEmpty()) {
            groupedItems.add(RecipientHeader("Video Permission"))
            for (videoFeature in permissions) {
                groupedItems.add(RecipientItem(videoFeature))
            }
        }
        if (previewFeatures.isNotEmpty()) {
            // A divider goes only between two groups; with no permissions the preview group starts
            // the list without one. If both lists are empty the sheet opens with an empty list.
            if (groupedItems.isNotEmpty()) {
                groupedItems.add(DividerItem())
            }
            groupedItems.add(RecipientHeader("Preview Course Feature"))
            for (previewFeature in previewFeatures) {
                groupedItems.add(RecipientItem(previewFeature))
            }
        }
        val adapter = RecipientsAdapter(groupedItems)
        rvRecipients.adapter = adapter

        sheetView.findViewById<TextView>(R.id.tv_done).setOnClickListener {
            bottomSheet?.dismiss()
        }

        bottomSheet?.setContentView(sheetView)
        bottomSheet?.show()
    }

    private fun showRestrictionsSheet(restrictions: List<OverviewRestrictionInfoModel>) {
        val activity: FragmentActivity? = getActivity()
        if (activity == null) {
            return
        }

        bottomSheet = BottomSheetDialog(activity)
        val sheetView: View =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)

        val videoRestrictionTV = sheetView.findViewById<TextView>(R.id.tv_video_restriction_title)
        videoRestrictionTV.visibility = View.VISIBLE
        val videoRestrictionView = sheetView.findViewById<View>(R.id.divider_video_restriction)
        videoRestrictionView.visibility = View.VISIBLE

        val rvRecipients = sheetView.findViewById<RecyclerView>(R.id.recycler_recipients)
        rvRecipients.layoutManager = LinearLayoutManager(activity)
        rvRecipients.itemAnimator = DefaultItemAnimator()
        val groupedItems: MutableList<Any> = java.util.ArrayList<Any>()
        if (restrictions.isNotEmpty()) {
            for (it in restrictions) {
                groupedItems.add(RecipientHeader(it.subHeading, false))
                // A null textList leaves the heading with no items. Items are numbered from 1, so
                // "a", "b" become 1 and 2, restarting under each heading.
                it.textList?.onEachIndexed { index, item ->
                    groupedItems.add(RecipientItem(item, index + 1))
                }
            }
        }
        val adapter = RecipientsAdapter(groupedItems)
        rvRecipients.adapter = adapter

        sheetView.findViewById<TextView>(R.id.tv_done).setOnClickListener {
            bottomSheet?.dismiss()
        }

        bottomSheet?.setContentView(sheetView)
        bottomSheet?.show()
    }

    /**
     * View the price breakup bottom
     * **/
    private fun showPriceBreakup(model: PriceBreakupModel) {
        // requireActivity throws when the fragment is detached, unlike the other sheets, which
        // just return.
        bottomSheet = BottomSheetDialog(requireActivity())
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_pricing_breakup, null)

        sheetView.findViewById<TextView>(R.id.tv_selling_price).text =
            String.format("%s %s/-", resources.getString(R.string.rupee_symbol), model.sellingPrice)
        sheetView.findViewById<TextView>(R.id.tv_your_share).text =
            String.format("%s %s/-", resources.getString(R.string.rupee_symbol), model.yourShare)
        sheetView.findViewById<TextView>(R.id.tv_owner_share).text =
            String.format("%s %s/-", resources.getString(R.string.rupee_symbol), model.ownerShare)
        // This is a text prefix test, so "0", "0.00" and "05" all hide the row.
        if (model.handlingCharges.startsWith("0")) {
            sheetView.findViewById<LinearLayout>(R.id.ll_internet_handling_charges).visibility =
                View.GONE
        } else {
            sheetView.findViewById<LinearLayout>(R.id.ll_internet_handling_charges).visibility =
                View.VISIBLE
            sheetView.findViewById<TextView>(R.id.tv_internet_handling_charges).text =
                String.format(
                    "%s %s/-",
                    resources.getString(R.string.rupee_symbol),
                    model.handlingCharges
                )
        }
        sheetView.findViewById<TextView>(R.id.btn_done).setOnClickListener {
            bottomSheet?.dismiss()
        }

        bottomSheet?.setContentView(sheetView)
    }

    override fun onPermissionResult(code: Int, isGranted: Boolean) {
        if (code == 1) {
            if (!isGranted) {
                showToast("Camera and Storage permission required for Chat functionality!");
            } else {
                // Once the permission is granted, clicking the chat view again repeats the action
                // that asked for it.
                requireView().findViewById<View>(R.id.tv_chat).performClick()
            }
        }
        if (code == 69 && !isGranted) {
            if (!isGranted) {
                showToast("Storage permission required for downloading receipt !!");
            } else {
                requireView().findViewById<View>(R.id.ll_download_receipt).performClick()
            }
        }
        if (code == 72) {
            if (isGranted) {
                // contentModel must be set before this request; if it is null, nothing downloads.
                contentModel?.let {
                    contentActions?.downloadDocument(requireContext(), it)
                }
            } else showToast(getString(R.string.storage_permission_required_pdf_msg))
        }
    }

    override fun onAddToCourseClicked() {
        if (presenter.isTutor())
            AppConstants.trackTutorEvent(requireContext(), "Add to my course")
        listener?.onAddToCourse()
    }

    override fun showNoConnection(msg: String) {
        requireView().findViewById<LinearLayout>(R.id.ll_data_present).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_no_connection_msg).text = msg
    }

    override fun onDestroy() {
        // The presenter is detached before subscriptions are disposed and before the base class
        // tears down.
        presenter.onDetach()
        disposables?.dispose()
        super.onDestroy()
    }

    fun showSelectedState(state: States) {
        selectedState = state
        // An empty name still updates selectedState but leaves the earlier label text on screen.
        if (state.name.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_state_selected).text =
                "Purchasing in ${state.name}"
        }
    }

    fun shareCourse(courseName: String?) {
        val params = HashMap<String, Any>();
        params["courseId"] = courseId;
        params["courseName"] = courseName.toString();
        // A user who is neither student nor tutor gets no ACTION entry and no event logged.
        when {
            presenter.isStudent() -> {
                params["ACTION"] = "Send Whatsapp Student";
                AppConstants.trackStudentEvent(requireContext(), "Share course click student");
            }
            presenter.isTutor() -> {
                params["ACTION"] = "Send Whatsapp Tutor";
                AppConstants.trackTutorEvent(requireContext(), "Share course click tutor");
            }
        }

        // courseStatus is added only when the purchase status is not null.
        getPurchaseStatus()?.let { params["courseStatus"] = it };

        AnalyticsTracker2.trackShareCourse(requireContext(), params);

        // Analytics is tracked even when there is no URL to share.
        if (!TextUtils.isEmpty(shareUrl)) {
            ShareUtils.getInstance().shareCourse(isLoading, courseName, shareUrl, requireContext())
        }
    }

    fun copyShareUrl() {
        // With no URL, nothing is copied and no toast appears.
        if (!TextUtils.isEmpty(shareUrl)) {
            DrawableUtils.copyToClipboard(requireContext(), shareUrl)
            showToast("Copied to clipboard");
        }
    }

    fun openContentActivity() {
        val intent = Intent(requireContext(), ContentActivity::class.java)
        // The course name is read from the screen, so it is whatever the view shows at this
        // moment.
        intent.putExtra("PARAM_COURSE_NAME", requireView().findViewById<TextView>(R.id.tv_course_name).text)
        intent.putExtra("PARAM_COURSE_ID", courseId)
        intent.putExtra("PARAM_FOLDER_ID", -1)
        intent.putExtra("PARAM_IS_FREE_CONTENT", 1)
        intent.putExtra("PARAM_AMOUNT", listener?.getCourseId())
        startActivity(intent)
    }
}
