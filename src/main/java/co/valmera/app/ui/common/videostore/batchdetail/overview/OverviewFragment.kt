/*
 * Shows the overview screen of one store course. It asks OverviewPresenter for the course whose id
 * arrives in the arguments, then fills the price, coupon, live-class, faculty, free-content and
 * share sections from the model handed back to bindOverview. The host activity must implement
 * OverviewCallbacks: onAttach throws otherwise, and loading state, course name, coupon status and
 * button actions are reported back through it. setUp subscribes to the application's socket and
 * refresh buses, so download changes and RefreshEvent posts redraw or refetch the screen;
 * onDestroy disposes those subscriptions and detaches the presenter. Taps from the content,
 * upcoming-live, coupon and faculty adapters come back into the override methods, which start
 * player, PDF, test, chat or live activities, and downloads go through the application's
 * OfflineManager.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import co.lynde.uknip.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.DataManager
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.analytics.uxcam.UxCamTracker
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.liveClasses.LiveSession
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseFooterModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.MetaData
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.OverViewModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.OverviewRestrictionInfoModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel.States
import co.valmera.app.data.model.videostore.overview.PriceBreakupModel
import co.valmera.app.data.model.videostore.overview.ResalePricingModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity
import co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.utils.callbacks.ConfirmDialogListener
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.valmera.app.ui.common.utils.dialogs.ConfirmDialog
import co.valmera.app.ui.common.utils.dialogs.MessageDialog
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CouponAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CouponItem
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.ResellerCoupon
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.ResellerCouponAdapter
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.live.GoLiveActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.LogUtils
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ViewUtils
import co.valmera.app.utils.rxbus.RefreshEvent
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_overview.*
import timber.log.Timber

/**
 * Implements the listener interfaces of the adapters it creates as well as OverviewView. Every
 * adapter built here is handed `this`, so its taps arrive in the override methods further down,
 * and the presenter attached in setupView draws into the same instance.
 */
class OverviewFragment : BaseFragment(),
        ContentAdapter.ContentListener,
        UpcomingLiveAdapter.UpcomingLiveListener,
        UpcomingLiveAdapter2.UpcomingLiveClickListener,
        OverviewView,
        CouponsAdapter.CouponSelectionListener,
        StudentCouponsAdapter.StudentCouponActionListener,
        FacultiesAdapter.FacultyClickListener {

    /**
     * Contract the host must meet; onAttach rejects any other context. Some members receive values
     * other than their names suggest: setCourseId gets the total payable amount or a submit
     * button's value, setLoading gets the recommended-course flag, showMessage gets the coupon
     * redeem id, and getCourseId's result is sent as PARAM_AMOUNT. Keep these pairings when
     * changing either side.
     */
    interface OverviewCallbacks {
        fun onOverviewLoaded(metaData: GetOverviewModel.MetaData?, overViewModel: GetOverviewModel.OverViewModel?)
        fun onFirstAction()
        fun onRefresh()
        fun getCourseId(): Long
        fun setLoading(isLoading: Boolean)
        fun enableRefresh()
        fun onContentClicked()
        fun onAddToCourse()
        fun disableRefresh()
        fun showMessage(message: String?)
        fun hideCourseDetails()
        fun setCourseName(courseName: String?)
        fun setCourseId(courseId: Long)
        fun hideLoading()
        fun hideTabs()
        fun onStatusChanged(status: String, isComplete: Boolean)
        fun onActionResult(status: Int, couponCode: String?)
        fun showLoading()
        fun onPublishCourse()
    }

    /**
     * Injected by activityComponent.inject in setupView. In this class it only backs the
     * per-course view counter read and written in showCouponDetails.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Injected with the other fields; only trackEvent uses it, for the student "Course Overview
     * Click" event sent from bindOverview.
     */
    @Inject
    lateinit var uxCamSingleton: UxCamTracker

    /**
     * Stays -1 until setUp reads the argument.
     */
    private var courseId: Int = -1
    /**
     * Sent to presenter.fetchOverview as true on the first call that reaches the presenter and
     * false on every later one, including reloads from bus events and activity results.
     */
    private var firstLoad: Boolean = true
    /**
     * Holds whether the course is purchased: bindOverview sets it from metadata.isPurchased
     * compared with YesNo.YES. It is then passed as the first argument of both share calls.
     */
    private var isLoading: Boolean = false

    /**
     * Created in setUp and filled in bindOverview with coownerList; the same adapter is cleared
     * and refilled on every bind.
     */
    private var facultiesAdapter: FacultiesAdapter? = null
    /**
     * Adapter of the upcoming-lives bottom sheet. It exists only after showUpcomingLiveSheet has
     * run, which is why showUpcomingLives checks isInitialized before using it.
     */
    private lateinit var upcomingBottomSheetLiveAdapter: UpcomingLiveAdapter
    /**
     * Horizontal upcoming-live list on the main screen, created in setUp and refilled by
     * bindOverview with the course's upcomingLiveClasses.
     */
    private var upcomingAdapter: UpcomingLiveAdapter2? = null
    /**
     * Adapter of the free-content list. It stays null until a bind finds free content, so the
     * socket handlers, permission result and download calls reach it through safe calls.
     */
    private var contentActions: ContentAdapter? = null
    /**
     * Footer card list set up in setupFooterList; bindOverview replaces its cards and
     * onCourseSelected updates a single row.
     */
    private var footerAdapter: CourseFooterAdapter? = null

    /**
     * Last state passed to bindOverview or showSelectedState; it supplies the "Purchasing in"
     * label.
     */
    private var selectedState: GetOverviewModel.States? = null
    /**
     * Model from the last bindOverview. getCourseStatus, updatePriceDetails and updateLikeStatus
     * read it, so before the first bind they see null and fall back to their defaults.
     */
    private var overviewModel: GetOverviewModel.OverViewModel? = null

    /**
     * Text of the assigned coupon's label, set in showCouponDetails; it becomes "" when no coupon
     * is assigned. It is reported to the host through onActionResult and sent in the "another
     * coupon" analytics.
     */
    private var batchName: String? = null
    /**
     * Redeem id of the assigned coupon, or "" when none. Passed as the third argument of
     * presenter.applyCoupon from onCouponApply and applyCoupon, and to the host through
     * showMessage.
     */
    private var batchCode: String? = null
    /**
     * Progress bar inside the upcoming-lives sheet; each showUpcomingLiveSheet call replaces it,
     * and showUpcomingLives hides it when results arrive.
     */
    private lateinit var upcomingProgressBar: ProgressBar
    /**
     * 1 while a coupon is assigned or applied, 0 otherwise; showCouponDetails and
     * getStudentCouponApplied set it and both report it through onActionResult.
     */
    private var couponStatus: Int = 0
    /**
     * Document waiting on storage permission. onDocumentDownload stores it before asking, so a
     * grant under request code 72 can start that download.
     */
    private var contentModel: ContentBaseModel? = null
    /**
     * Set to true when showCouponDetails receives coupon data; it is the flag sent with the
     * "viewed_one_course" and "viewed_course_repeatedly" status changes.
     */
    private var courseViewed: Boolean = false

    /**
     * Horizontal coupon list for guests. showCouponSection creates it only when coupons are
     * available; showCourseCoupons fills or appends through safe calls.
     */
    private var couponAdapter: CouponsAdapter? = null

    /**
     * Recreated on every bind that has no payment summary, before updatePriceDetails or
     * showCouponSection run, because both feed it price rows. Later coupon callbacks write into
     * whichever instance is current.
     */
    private var priceDetailsAdapter: CouponPriceAdapter? = null

    /**
     * Coupon list inside the logged-in user's coupon sheet, created by showStudentCouponSheet and
     * filled by showCourseCoupons only while that sheet exists.
     */
    private var couponsAdapter: StudentCouponsAdapter? = null

    /**
     * Apply/edit action in the student coupon sheet. This and the next three fields are assigned
     * by showStudentCouponSheet and stay null until then, so showCourseCoupons changes nothing on
     * them before that.
     */
    private var couponActionView: TextView? = null

    /**
     * Row holding the editable coupon code; showCourseCoupons shows it when inVisibleCouponCount
     * is anything but 0.
     */
    private var editCouponLayout: LinearLayout? = null

    /**
     * Heading of the student coupon sheet, set from the coupon label's text.
     */
    private var couponTextView: TextView? = null

    /**
     * Code field of the student coupon sheet. applyCoupon reads and trims its text, and
     * CouponTextWatcher reacts to its edits.
     */
    private var couponCodeInput: EditText? = null

    /**
     * Root inflated by setupCouponsSheet; its parent, the dialog's container, is used for the
     * transparent background, the list and the sheet behavior.
     */
    private var couponView: View? = null

    /**
     * Host set in onAttach. Several calls use `!!` or throw NullPointerException when it is
     * missing.
     */
    private var listener: OverviewCallbacks? = null
    /**
     * Taken from the application in setupView and given to each ContentAdapter; onDownloadToggle
     * uses it to check, start and cancel downloads.
     */
    private var offlineManager: OfflineManager? = null
    /**
     * Last sheet built by showPriceBreakup or showResalePricingSheet; the sheet is built during
     * the bind and only shown when the pricing link is tapped.
     */
    private var pricingSheet: BottomSheetDialog? = null
    /**
     * Read-only view of pricingSheet for the host and for the pricing link's tap handlers.
     */
    val shareSheet: BottomSheetDialog? get() = pricingSheet
    /**
     * Main-looper handler for the delayed live card update in setLiveCard; onDestroyView removes
     * its callbacks so the runnable cannot reach views of a destroyed layout.
     */
    private val liveCardHandler = Handler(Looper.getMainLooper())
    /**
     * Reseller coupon sheet built by setupCouponsSheet; the "view all coupons" emblem shows it
     * through a safe call.
     */
    private var couponSheet: BottomSheetDialog? = null
    /**
     * Coupon sheet replaced on each showCouponSheet call.
     */
    private var couponSheet2: BottomSheetDialog? = null
    /**
     * Behavior of the reseller coupon sheet; setupCouponsSheet starts it hidden and the emblem tap
     * expands it with a peek height of 0.
     */
    private var sheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Logged-in user's coupon sheet from showStudentCouponSheet. "Another coupon" and
     * getReappliedCoupons show it; a non-null status in onCouponApplied or onCouponRemoved
     * dismisses it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Attached in setupView right after injection and detached in onDestroy; every fetch and
     * action on this screen goes through it.
     */
    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>
    /**
     * Holds the two bus subscriptions from setUp; setUp disposes any earlier set before making a
     * new one, so repeated setUp calls do not stack subscriptions.
     */
    private var disposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null

    /**
     * Shared by the upcoming-lives, resale pricing, permissions, restrictions and price breakup
     * sheets. Each builder replaces it, so a dismiss through this field closes only the most
     * recently built one.
     */
    private var bottomSheet: BottomSheetDialog? = null
    /**
     * Assigned in bindOverview only when the course has a share URL. While it is null or empty,
     * shareCourse and copyShareUrl do nothing.
     */
    private var shareUrl: String? = null


    /**
     * Fails at attach time with a RuntimeException when the host is not an OverviewCallbacks, so
     * the `listener!!` calls later on can expect a host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OverviewCallbacks) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_overview, container, false)
        // setupView runs before the view is returned, so injection, presenter attach and the
        // offline manager are ready before any later lifecycle call uses them.
        setupView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Restarts the placeholder shimmer on every resume; once bindOverview has stopped and
        // hidden it, restarting affects only a hidden view.
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
    }

    override fun onPause() {
        // Stops the shimmer before the superclass pause, pairing with the start in onResume.
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
        super.onPause()
    }

    private fun setupView(view: View) {
        // The order matters: ButterKnife binding first, then injection, because presenter is a
        // lateinit injected field that onAttach and initViews may need.
        setUnBinder(ButterKnife.bind(this, view))
        activityComponent.inject(this)
        presenter.onAttach(this)
        // initViews gets the inflated root before it is returned from onCreateView.
        initViews(view as ViewGroup)
        // The application instance is cast to ValmeraApplication to reach its shared
        // OfflineManager.
        offlineManager = (activity?.application as ValmeraApplication).getOfflineManager()
    }


    /**
     * Wires the screen after the view exists; every requireView call here depends on onCreateView
     * having returned. It reads the course id, sets up the footer list and both bus subscriptions,
     * asks the host to hide course details, starts the first fetch, and then prepares the
     * faculties and upcoming-live lists that bindOverview fills.
     */
    override fun setUp(view: View) {
        // Read with the same key newInstance writes. Without the key, getInt returns 0, not the
        // field's initial -1.
        courseId = requireArguments().getInt("PARAM_COURSE_ID")
        setupFooterList()
        // Created on every setUp call.
        searchSubject = PublishSubject.create()
        // Disposing the old set before replacing it keeps a second setUp from leaving the first
        // subscriptions alive.
        disposables?.dispose()
        disposables = CompositeDisposable()
        // Refresh the content list whenever a download starts, updates or is deleted
        disposables?.add(baseApplication.getSocketEventBus().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseSocketEvent> {
                // Only the free-content rows are redrawn for a started or updated download; the
                // overview is fetched again only when a download was deleted, and a failure in
                // that refetch is logged so the subscription keeps receiving events.
                override fun accept(event: BaseSocketEvent?) {

                    if (event is DownloadSocketEvent) {
                        if (event.getId() != null) {
                            contentActions?.notifyDataSetChanged()
                        }
                    } else if (event is DownloadUpdateSocketEvent) {
                        if (event.isDeleted()) {
                            try {
                                reloadOverview()
                            } catch (e: Exception) {
                                LogUtils.logException(e)
                            }

                        } else {
                            contentActions?.notifyDataSetChanged()
                        }
                    }
                }
            }, Consumer<Throwable> { }))

        // Reload the overview when a refresh event arrives
        disposables?.add(baseApplication.getRxBus().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                // Any RefreshEvent reloads the overview; onCourseLikeChanged posts one, so a like
                // made on this screen also reloads it.
                override fun accept(event: Any?) {

                    if (event is RefreshEvent) {
                        reloadOverview()
                    }
                }
            }, Consumer<Throwable> { }))

        // Course details are hidden before the first fetch; bindOverview reports the loaded model
        // back through onOverviewLoaded.
        listener!!.hideCourseDetails()
        // Starts the first fetch with firstLoad still true.
        loadOverview()

        requireView().findViewById<RecyclerView>(R.id.rv_faculties).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<TextView>(R.id.tv_view_all_faculties)
            .setOnClickListener {
                // Opens the faculty list with request code 112; onActivityResult reloads the
                // overview when it returns RESULT_OK.
                val intent = Intent(
                    context,
                    StoreFacultiesActivity::class.java
                )
                intent.putExtra("param_course_id", courseId)
                startActivityForResult(intent, 112)
            }
        // One adapter for the whole lifetime of the view; bindOverview clears and refills it.
        facultiesAdapter = FacultiesAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.rv_faculties)?.adapter = facultiesAdapter


        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_live).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter compares this with AppConstants.UserRole, so it gets the user's role.
        upcomingAdapter = UpcomingLiveAdapter2(this, presenter.getUserRole())
        // The main-screen list uses UpcomingLiveAdapter2, whose taps arrive in onJoinClicked and
        // onItemClicked; the sheet uses UpcomingLiveAdapter, whose taps arrive in onJoinClick and
        // onEditClick.
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_live)?.adapter = upcomingAdapter
        requireView().findViewById<TextView>(R.id.tv_view_more_upcoming).setOnClickListener {
            // The sheet is built before the request so showUpcomingLives finds its progress bar
            // and adapter initialized when the first page arrives.
            showUpcomingLiveSheet()
            // true marks the first page, requested as the sheet opens; later pages are requested
            // with false.
            presenter.loadUpcomingLives(true, courseId)
        }
        // Paging for the upcoming list: once scrolling settles and the presenter is neither
        // loading nor out of items, the next page is requested with false.
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_live).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!presenter.isLoadingMore() && presenter.hasMoreUpcoming()) {
                            presenter.loadUpcomingLives(false, courseId)
                        }
                    }
                }
            }
        })
    }

    /**
     * Fills the guest price block from getPriceDetailsForGuest. bindOverview calls it only when
     * sign-up is required and the course has no payment summary, after a fresh priceDetailsAdapter
     * has been set.
     */
    private fun updatePriceDetails() {

        // Each of the three guards returns early with every price view left as it was.
        if (this.overviewModel == null)
            return
        if (this.overviewModel?.getOverViewCourseModel() == null)
            return
        if(this.overviewModel?.getOverViewCourseModel()?.getPriceDetailsForGuest() == null)
            return

        val priceDetailModel = this.overviewModel?.getOverViewCourseModel()?.getPriceDetailsForGuest()
        if (priceDetailModel?.getCouponsList() != null) {


            // Only the first coupon's price list is used; an empty coupon list gives null here and
            // skips the block.
            val couponsModel = priceDetailModel.getCouponsList()?.getOrNull(0)
            if (couponsModel?.getPriceDetails() != null && couponsModel.getPriceDetails().isNotEmpty()) {
                val priceList = couponsModel.getPriceDetails()


                // Shows the student price rows; the tutor rows are not touched here.
                requireView().findViewById<LinearLayout>(R.id.llStudentPriceDetails).visibility = View.VISIBLE

                // Safe to index because the list was checked as non-empty. The last entry fills
                // the payable label and value; with a single entry the adapter receives an empty
                // list.
                val lastpriceItem: CouponPriceDetail = priceList[priceList.size - 1]
                requireView().findViewById<TextView>(R.id.tvStudentAmountPayable).text = lastpriceItem.getLabel()
                requireView().findViewById<TextView>(R.id.tvStudentAmountPayableAmount).text = lastpriceItem.getValue()
                // remove is called on the list obtained from the model, so the entry just shown as
                // payable is no longer in the list handed to the adapter.
                priceList.remove(priceList.last())
                priceDetailsAdapter?.setPriceDetails(priceList)
            }
        }
        // Independent of the price rows: a label with a submit button sets the bottom button's
        // text, shows ll_price_details and hides the promo code row.
        if (priceDetailModel?.getLabel() != null) {
            val label = priceDetailModel.getLabel()
            if (label?.getSubmitButton() != null) {
                val submitButtonModel = label.getSubmitButton()
                requireView().findViewById<Button>(R.id.btn_bottom).text = submitButtonModel?.getText()

                requireView().findViewById<LinearLayout>(R.id.ll_price_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_promo_code).visibility = View.GONE
            }
        }
    }


    /**
     * Runs on binds without a payment summary. When the presenter reports coupons available, it
     * builds the coupon sheet, requests the first page and sets up the paged horizontal list.
     * Otherwise, when a coupon is assigned, it calls removeCoupon, hides both coupon lists and
     * builds the student sheet that "another coupon" opens.
     */
    private fun showCouponSection() {
        requireView().findViewById<RelativeLayout>(R.id.llCouponAssigned).visibility = View.VISIBLE
        if (presenter.isCouponAvailable()) {

            showCouponSheet()


            // true marks a first page; the paging listener below asks for follow-on pages with
            // false.
            presenter.fetchCoupons(true,courseId)
            requireView().findViewById<RecyclerView>(R.id.rv_coupon_display).layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            // Spacing comes from the ayp_8dp dimension; with no context there is no decoration.
            val spacingItemDecoration = context?.resources?.let {
                SpacingItemDecoration(it.getDimension(R.dimen.ayp_8dp).toInt(),
                    0)
            }
            spacingItemDecoration?.let {
               view?.findViewById<RecyclerView>(R.id.rv_coupon_display)?.addItemDecoration(it)
            }
            // Starts empty; showCourseCoupons fills it with setCoupons on a first page and
            // addCoupons afterwards.
            couponAdapter = CouponsAdapter(requireContext(), arrayListOf(), this)
           view?.findViewById<RecyclerView>(R.id.rv_coupon_display)?.adapter = couponAdapter
           view?.findViewById<RecyclerView>(R.id.rv_coupon_display)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

                    // Requests more once the last item is visible: with 10 items the last visible
                    // index is 9, 9 + 1 equals itemCount 10, and the fetch runs if the presenter
                    // is not loading and reports more.
                    if (layoutManager.findLastVisibleItemPosition() + 1
                        == recyclerView.adapter?.itemCount && !presenter.isCouponsLoading() && presenter.hasMoreCoupons()
                    ) {
                        presenter.fetchCoupons(false,courseId)
                    }
                }

            })
        } else {
            // Only runs when coupons are not available and a coupon is assigned.
            if (presenter.hasAssignedCoupon()) {
                presenter.removeCoupon(courseId)
                // Both coupon lists are hidden in this branch, so the student sheet is the only
                // coupon UI left.
                requireView().findViewById<View>(R.id.couponRecyclerView).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_coupon_display).visibility = View.GONE
                showStudentCouponSheet()
                // Analytics failures are swallowed so the fetch and the sheet still follow.
                // batchName is sent as the couponCode property.
                requireView().findViewById<TextView>(R.id.tvAnotherCoupon).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        try {
                            val eventProperties = hashMapOf<String, Any>()
                            eventProperties["ACTION"] = "Coupon code another click"
                            eventProperties["couponCode"] = batchName.toString()
                            AnalyticsTracker2.shared.trackEvent(requireContext(), eventProperties)
                            context?.let {
                                AnalyticsTracker2.shared.trackEvent(it, eventProperties)
                            }
                        } catch (e: Exception) {
                        }
                        // Refreshes the sheet's list with a first page before showing it.
                        presenter.fetchCoupons(true,courseId)
                        bottomSheetDialog?.show()
                    }

                })
            }
        }
    }

    /**
     * Sets up the vertical footer card list. Nested scrolling is off so the list scrolls with the
     * outer page rather than on its own.
     */
    private fun setupFooterList() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val listener = object : CourseFooterAdapter.CourseFooterListener {

            override fun loadCourseList(id: Int, status: String?) {
                // A null status skips the update; otherwise the presenter updates that course with
                // the status.
                status?.let { presenter.updateCourse(id, it) }
            }

            override fun onCourseClicked(course: CourseBaseModel) {
                // Opens another course's detail screen, passing that course's name and id.
                startActivity(Intent(context, OnlineBatchDetailActivity::class.java).putExtra("PARAM_COURSE_NAME", course.name).putExtra("PARAM_COURSE_ID", course.id))
            }

        }
        // Starts empty; bindOverview supplies the cards through replaceCards.
        footerAdapter = CourseFooterAdapter(arrayListOf(), listener)
        requireView().findViewById<RecyclerView>(R.id.rv_footer).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_footer).adapter = footerAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_footer).isNestedScrollingEnabled = false
    }



    /**
     * Clears the loaded flag before fetching. loadOverview sets it back to true as soon as the
     * request has been sent, not when the reply arrives.
     */
    fun reloadOverview() {
        setDataLoaded(false)

        loadOverview()
    }


    override fun showLoading() {
        // Loading UI belongs to the host, so both methods forward to it.
        listener?.showLoading()
    }

    override fun hideLoading() {
        listener?.hideLoading()

    }

    /**
     * Bus events and activity results can call this before injection has set presenter; the
     * isInitialized check turns such calls into no-ops, and firstLoad stays true for the first
     * call that does reach the presenter.
     */
    override fun loadOverview() {
        if (this::presenter.isInitialized) {
            presenter.fetchOverview(courseId, firstLoad)
            firstLoad = false
            setDataLoaded(true)
        }
    }


    /**
     * Draws the whole screen from one overview model, run on every load and reload. showSignUp,
     * taken from metadata, decides for many taps whether they act or go to handleLoginAction. The
     * price section takes one of three branches from priceDetails, and the bottom buttons depend
     * on the tutor or student role from the presenter. Click handlers capture `overview` from this
     * call, so a tap acts on the model of the most recent bind that set that handler.
     */
    override fun bindOverview(overview: GetOverviewModel.OverViewModel?, savedSelectedState: GetOverviewModel.States) {
        var showSignUp: Int
        // Replaces the no-connection state, in case showNoConnection ran before this reply.
        ll_data_present.visibility = View.VISIBLE
        ll_no_connection.visibility = View.GONE
        // Stored before anything else so getCourseStatus, called by the analytics below, sees the
        // new metadata.
        this.overviewModel = overview
        // The shimmer is stopped and hidden once real data arrives; onResume restarts it only on
        // the hidden view.
        shimmer_view_container.stopShimmer()
        shimmer_view_container.visibility = View.GONE
        val coursePurchasedMetadata: GetOverviewModel.MetaData?

        coursePurchasedMetadata = overview?.overViewCourseModel?.metadata
        if (overview != null) {
            // The host hears about the load only when metadata exists; the featured badge and the
            // course-click analytics are skipped too without it.
            coursePurchasedMetadata?.let {
                listener?.onOverviewLoaded(it, overview)
                iv_featured_course.visibility =
                    if (coursePurchasedMetadata.isFeatured == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE
                try {
                    // Sent on every bind, reloads included. A missing name leaves courseName out
                    // and a null price leaves coursePrice out.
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

                    AnalyticsTracker2.shared.trackCourseClick(requireContext(), map)
                } catch (e: Exception) {
                    // An analytics failure is logged and does not stop the rest of the bind.
                    DrawableUtils.logException(e)
                }
            }
        }

        if (presenter.isStudent()) {
            // toString on a null name sends the text "null" as the course name.
            trackEvent(
                    "Course Overview Click",
                    courseId,
                    overview?.overViewCourseModel?.details?.name.toString()
            )
        }

        // -1 is used when the metadata is absent. Wherever ViewUtils.isTrue(showSignUp) holds,
        // taps are sent to handleLoginAction instead of performing their action.
        showSignUp = overview?.overViewCourseModel?.metadata?.showSignUp ?: -1

        // The newer go-live card is drawn first. The older liveCard is drawn only when
        // renderLiveCard left ll_live_stream_new hidden, so the two cards do not both get drawn in
        // one bind.
        val goLiveCard = overview?.overViewCourseModel?.goLiveCard

        renderLiveCard(goLiveCard)

        if (ll_live_stream_new.visibility != View.VISIBLE) {
            val liveCard = overview?.overViewCourseModel?.liveCard
            setLiveCard(liveCard)
        }

        val zoomLiveCard = overview?.overViewCourseModel?.zoomLiveCard
        // setZoomLiveCard handles null itself by hiding its container.
        setZoomLiveCard(zoomLiveCard)


        // A null upcoming section or list leaves the label as it was. With an empty list the label
        // hides; with one item it shows without "view more"; with two or more both show.
        overview?.overViewCourseModel?.upcomingLiveClasses?.let {
            tv_upcoming_label.text = it.text
            it.upcomingLiveClasses?.let { list ->
                ll_upcoming_label.visibility = ViewUtils.getVisibility(list.isNotEmpty())
                tv_view_more_upcoming.visibility = ViewUtils.getVisibility(list.size > 1)
                upcomingAdapter?.updateList(list)
            }
        }



        // Header text and the "new" badge come from coownerMeta; the badge shows only when isNew
        // is exactly true.
        overview?.overViewCourseModel?.coownerMeta?.let {
            tv_faculties_label.text = overview?.overViewCourseModel?.coownerMeta?.header
            iv_faculties_new_badge.visibility = ViewUtils.getVisibility(overview?.overViewCourseModel?.coownerMeta?.isNew == true)
        }

        // A non-null list, even an empty one, replaces the faculties; a null list hides both the
        // list and its label.
        overview?.overViewCourseModel?.coownerList?.let {
            facultiesAdapter?.clearFaculties()
            facultiesAdapter?.setFaculties(requireContext(), it)
        } ?: run {
            ll_faculties_rv.visibility = View.GONE
            ll_faculties_label.visibility = View.GONE
        }

        val likes = overview?.overViewCourseModel?.likes
        // Likes need a non-empty icon and a value that is non-empty and not "0"; for example "0"
        // hides both views. A null value with an icon leaves them as they were.
        if (StringUtils.isTextNotEmpty(likes?.icon)) {
            likes?.value?.let { value ->
                if (value.isNotEmpty() && value != "0") {
                    iv_likes_icon.visibility = View.VISIBLE
                    tv_likes_value.visibility = View.VISIBLE
                    ViewUtils.loadImage(iv_likes_icon, likes?.icon, ContextCompat.getDrawable(requireContext(), R.drawable.ic_like_placeholder))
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

        // With no label both the label row and its text are hidden; the next block handles a
        // present label.
        if (overview?.overViewCourseModel?.label == null) {
            llLabel.visibility = View.GONE
            tv_label_data.visibility = View.GONE
        }

        overview?.overViewCourseModel?.label?.let {
            // An empty label text hides the view. Colors are applied only when their strings are
            // non-empty.
            if (StringUtils.isTextNotEmpty(it.text)) {
                tv_label_data.visibility = View.VISIBLE
                tv_label_data.text = it.text
                if (it.txtColor.isNotEmpty()) {
                    tv_label_data.setTextColor(Color.parseColor(it.txtColor))
                }
                if (it.bgColor.isNotEmpty()) {
                    tv_label_data.setBackgroundColor(Color.parseColor(it.bgColor))
                }
            } else {
                tv_label_data.visibility = View.GONE
            }
        }

        // The sampling row shows only for a non-empty text; a missing label or empty text hides
        // it.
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

        // A missing importInfo leaves the row as it was; an empty text hides it.
        overview?.overViewCourseModel?.importInfo?.let {
            if (it.text.isNotEmpty()) {
                ll_import_info.visibility = View.VISIBLE
                tv_import_info.text = it.text
            } else {
                ll_import_info.visibility = View.GONE
            }
        }

        // Builds a single line from each category name followed by its subcategory names, each
        // with a trailing space. For example "Maths" with "Algebra" and "Geometry" gives "Maths
        // Algebra Geometry ". Any non-empty category list gives non-empty text, so only an empty
        // list hides the view.
        if (overview?.overViewCourseModel?.categories != null) {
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

        // Missing states hide the state picker here; a present list is handled further down.
        if (overview?.overViewCourseModel?.states == null) {
            ll_state_selection.visibility = View.GONE
        }

        // Missing cards hide the footer list; a non-empty list is copied into a new ArrayList
        // before replacing the adapter's cards.
        if (overview?.overViewCourseModel?.cardData == null) {
            rv_footer.visibility = View.GONE
        } else {
            if (overview.overViewCourseModel?.cardData?.size ?: 0 > 0) {
                val listS: ArrayList<CourseFooterModel> = ArrayList<CourseFooterModel>()
                overview.overViewCourseModel?.cardData?.let { cardData ->
                    for (data in cardData)
                        listS.add(data)
                }
                footerAdapter?.replaceCards(listS)
                rv_footer.visibility = View.VISIBLE
            } else {
                rv_footer.visibility = View.GONE
            }
        }


        // The picker shows only for a non-empty list. A tap goes to sign-up when required,
        // otherwise the host's onRefresh runs.
        if (overview?.overViewCourseModel?.states != null) {
            if ((overview?.overViewCourseModel?.states?.size ?: 0) > 0) {
                ll_state_selection.visibility = View.VISIBLE
                ll_state_selection.setOnClickListener {
                    if (ViewUtils.isTrue(showSignUp)) {
                        handleLoginAction(null)
                    } else {
                        listener?.onRefresh()
                    }
                }

            } else {
                ll_state_selection.visibility = View.GONE
            }
        }
        // Stored on every bind; the "Purchasing in" label changes only when the state has a name.
        selectedState = savedSelectedState

        if (!TextUtils.isEmpty(savedSelectedState.name)) {
            tv_state_selected.text = "Purchasing in " + selectedState?.name
        }


        //Show view on web CTA
        if (overview?.overViewCourseModel?.details?.isAvailableOnWeb == 1) {
            // Shown when the details mark the course as available on the web; this bind does not
            // hide it otherwise.
            ll_view_on_web.visibility = View.VISIBLE
        }


        //Load Course Cover Image
        ViewUtils.loadImage(iv_course_cover, overview?.overViewCourseModel?.details?.thumbnail, R.drawable.course_placeholder)
        // With a thumbnail the placeholder foreground is removed; without one the course name is
        // written over the cover.
        if (!TextUtils.isEmpty(overview?.overViewCourseModel?.details?.thumbnail)) {
            layout_iv_cover.foreground = null
        } else {
            tv_cover_course_name.text = overview?.overViewCourseModel?.details?.name
        }

        //Load Course Name
        tv_course_name.text = overview?.overViewCourseModel?.details?.name
        // The host receives the same name shown in the title.
        listener?.setCourseName(overview?.overViewCourseModel?.details?.name)


        // Without a share URL both share buttons hide and shareUrl keeps its earlier value. With
        // one, the URL is stored for shareCourse and copyShareUrl and both buttons are wired.
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.details?.shareUrl)) {
            ll_whatsapp_btn.visibility = View.GONE
            ll_share_course.visibility = View.GONE
        } else {
            shareUrl = overview?.overViewCourseModel?.details?.shareUrl
            ll_whatsapp_btn.visibility = View.VISIBLE
            ll_whatsapp_btn.setOnClickListener {

                // The role event and the shared-course analytics are sent before the share itself.
                if (presenter.isStudent()) {
                    AppConstants.trackStudentEvent(requireContext(), "Share course click student")
                } else if (presenter.isTutor()) {
                    AppConstants.trackTutorEvent(requireContext(), "Share course click tutor")
                }


                val analyticsMap = HashMap<String, Any?>()
                analyticsMap["shareFrom"] = "WhatsApp Share"
                analyticsMap["courseId"] = courseId
                analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()

                getCourseStatus()?.let {
                    analyticsMap["courseStatus"] = it
                }

                val context: Context = requireActivity()
                AnalyticsTracker2.shared.trackCourseShared(context, analyticsMap)

                // isLoading is passed through to the WhatsApp share as its first argument.
                ShareUtils.getInstance().shareOnWhatsApp(isLoading, overview?.overViewCourseModel?.details?.name, overview?.overViewCourseModel?.details?.shareUrl, requireContext())
            }
            // This emblem tap is wired only when the course has a share URL; it expands the
            // reseller coupon sheet fully with no peek height.
            tv_emblem_viewAllCoupons.setOnClickListener {
                couponSheet?.show()
                sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                sheetBehavior?.setPeekHeight(0)
            }


            // The default share sends the URL as text; a null URL becomes an empty string.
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

                getCourseStatus()?.let {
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
            // Hidden when the share status is empty, otherwise shown with that text.
            tv_share_status.visibility = View.GONE
        } else {
            tv_share_status.visibility = View.VISIBLE
            tv_share_status.text = overview?.overViewCourseModel?.details?.shareStatus
        }


        //Load timings
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.details?.courseExpiresAt)) {
            // With no expiry date the duration is shown. With one, the date is converted from the
            // date_format_Z_gmt pattern into date_format_date_month_year.
            tv_timings_label.text = "Duration: "
            tv_timings.text = overview?.overViewCourseModel?.details?.duration
        } else {
            tv_timings_label.text = "Expires At: "
            tv_timings.text = StringUtils.convertDateFormat(overview?.overViewCourseModel?.details?.courseExpiresAt, getString(R.string.date_format_Z_gmt), getString(R.string.date_format_date_month_year))
        }

        //Read more
        tv_course_desc.text = overview?.overViewCourseModel?.details?.description
        // Empty text hides both the description and "Read More". Otherwise the link shows only
        // when the trimmed length is shorter than the full text, and its label follows the trimmed
        // state.
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.details?.description)) {
            tv_course_desc.visibility = View.GONE
            tv_read_more.visibility = View.GONE
        } else {
            tv_course_desc.visibility = View.VISIBLE
            if (tv_course_desc.getTrimLength() < tv_course_desc.originalLength)
                tv_read_more.visibility = View.VISIBLE
            else
                tv_read_more.visibility = View.GONE
            if (tv_course_desc.isTrimmed()) {
                tv_read_more.setText("Read More")
            } else {
                tv_read_more.setText("Read Less")
            }

            // The label is flipped before toggle runs: a trimmed text becomes "Read Less" and then
            // expands. Users who must sign up are sent to login instead.
            tv_read_more.setOnClickListener {
                if (ViewUtils.isTrue(showSignUp)) {
                    handleLoginAction("Read More Click")
                } else {
                    if (tv_course_desc.isTrimmed())
                        tv_read_more.setText("Read Less")
                    else
                        tv_read_more.setText("Read More")
                    tv_course_desc.toggle()
                }
            }
        }

        // When sign-up is required this tap does nothing, unlike the view-content button, which
        // redirects to login.
        ll_resources.setOnClickListener {
            if (!ViewUtils.isTrue(showSignUp)) {
                listener?.onContentClicked()
            }
        }

        // The prompt replaces the contents label and the arrow is hidden, but the button stays
        // visible and sends the tap to login.
        if (ViewUtils.isTrue(showSignUp)) {
            viewContentText.text = "Sign up to see course contents"
            viewContentArrow.visibility = View.GONE
        }

        // The tap sends "All Content Button Click" analytics with the course status when known,
        // then asks the host to open the contents.
        btn_view_content.setOnClickListener {
            if (ViewUtils.isTrue(showSignUp)) {
                handleLoginAction("Click on Sign Up to see course contents")
            } else {
                val analyticsMap = HashMap<String, Any?>()
                analyticsMap["ACTION"] = "All Content Button Click"
                analyticsMap["courseId"] = courseId.toString()
                analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()

                getCourseStatus()?.let {
                    analyticsMap["courseStatus"] = it
                }

                AnalyticsTracker2.shared.trackCourseAction(requireContext(), analyticsMap)
                listener?.onContentClicked()
            }
        }

        // Runs only when all three counts are present. Because && binds tighter than ||, all three
        // rows show when the counts are all zero or all positive; otherwise each zero count hides
        // its row. For example videos 5, files 0 and tests 2 hide only file_layout.
        if (overview?.overViewCourseModel?.resources?.videos != null && overview.overViewCourseModel?.resources?.files != null && overview.overViewCourseModel?.resources?.tests != null) {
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

        // Each count is written above its word, such as "12\nVideos".
        tv_num_videos.text = String.format("%d\nVideos", overview?.overViewCourseModel?.resources?.videos)
        tv_num_files.text = String.format("%d\nFiles", overview?.overViewCourseModel?.resources?.files)
        tv_num_tests.text = String.format("%d\nTests", overview?.overViewCourseModel?.resources?.tests)


        val videoRestrictionModel = overview?.overViewCourseModel?.videoRestrictionModel
        val samplingData = overview?.overViewCourseModel?.samplingData

        // The restriction icon shows when web video is allowed or video is restricted and
        // restriction texts exist; failing that, when sampling is enabled, the hint is turned on
        // and hint text exists.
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

                // The tap rebuilds the lists: the sampling hint is included whenever sampling is
                // enabled, whether or not showHint is set, and missing restriction texts become an
                // empty list.
                val restrictionList = ArrayList<String>()
                if (ViewUtils.isTrue(samplingData?.isEnabled)) {
                    samplingData?.hintText?.let {
                        restrictionList.add(it)
                    }
                }

                showPermissionsSheet(videoRestrictionModel?.restrictionTexts
                        ?: emptyList(), restrictionList)
            }
        }

        val videoDisclaimerModel = overview?.overViewCourseModel?.videoDisclaimerModel
        // Shown only to students and only when the course has a disclaimer model.
        val showVideoOverlayRestrictionCta = videoDisclaimerModel != null && presenter.isStudent()

        //student video Restriction
        ll_student_video_restriction.visibility = ViewUtils.getVisibility(showVideoOverlayRestrictionCta)
        ll_student_video_restriction.setOnClickListener {
            if (showVideoOverlayRestrictionCta) {

                // The views restriction goes before the duration restriction, and a missing model
                // is skipped, so the sheet can list zero, one or two groups.
                val restrictions: ArrayList<GetOverviewModel.OverviewRestrictionInfoModel> = arrayListOf()
                videoDisclaimerModel?.restrictionViewsModel?.let {
                    restrictions.add(it)
                }

                videoDisclaimerModel?.restrictionDurationModel?.let {
                    restrictions.add(it)
                }
                restrictions.let { restrictionList ->
                    showRestrictionsSheet(restrictionList)
                }
            }

        }

        // With no creator both faculty rows hide; otherwise name, institute and phone are shown
        // and the phone is tappable.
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
                    // Tutors and everyone else send the call event to different trackers before
                    // dialing.
                    AppConstants.trackTutorEvent(requireContext(), "Reseller call click")
                } else {
                    AppConstants.trackStudentEvent(requireContext(), "Reseller call click")
                }
                DrawableUtils.callNumber(requireContext(), overview?.overViewCourseModel?.createdBy?.phoneNumber)
            }
            if (overview?.overViewCourseModel?.createdBy?.sharedPermissions != null) {
                // The permissions link shows for at least one shared permission; its label depends
                // on canEditPermissions.
                if (overview.overViewCourseModel?.createdBy?.sharedPermissions!!.size >= 1) {
                    tv_view_permissions.visibility = View.VISIBLE
                    overview.overViewCourseModel?.metadata?.let {
                        if (it.canEditPermissions == 1) {
                            tv_view_permissions.text = "Edit Permissions"
                        } else
                            tv_view_permissions.text = "View Permissions"
                    }
                    // Sends two analytics events, then opens the permissions screen in edit mode
                    // (last argument 1) or view mode (0). It is started from the activity, so
                    // result code 12323 goes to the host's onActivityResult, not this fragment's.
                    tv_view_permissions.setOnClickListener {

                        val analyticsMap = HashMap<String, Any?>()
                        analyticsMap["courseId"] = courseId
                        analyticsMap["courseName"] = overview?.overViewCourseModel?.details?.name.toString()

                        getCourseStatus()?.let {
                            analyticsMap["courseStatus"] = it
                        }
                        val context: Context = requireActivity()

                        AnalyticsTracker2.shared.trackViewPermissions(context, analyticsMap)

                        val map = HashMap<String, Any?>()
                        map["ACTION"] = "View permissions click"
                        map["courseId"] = courseId.toString()
                        map["courseName"] = overview?.overViewCourseModel?.details?.name.toString()


                        getCourseStatus()?.let { status ->
                            map["courseStatus"] = status
                        }

                        AnalyticsTracker2.shared.trackCourseAction(requireContext(), map)
                        // A missing flag counts as 0, view-only.
                        val canEdit = overview?.overViewCourseModel?.metadata?.canEditPermissions ?: 0
                        if (canEdit == 1) {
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


        // Chooses the price layout. isPreview NO shows the purchase price block; otherwise, when
        // both resalePricing and isPriceDetails exist, the reseller preview shows; any other case
        // shows the purchase block again with slightly different handling. Missing priceDetails
        // hides both blocks.
        overview?.overViewCourseModel?.priceDetails?.let {
            if (it.isPreview == AppConstants.YesNo.NO.value) {

                ll_un_purchased.visibility = View.VISIBLE
                ll_price_preview.visibility = View.GONE

                // coursePrice, discount and handlingCharges are printed as they come; only the
                // final totals below are divided by 100.
                val coursePrice = overview.overViewCourseModel?.priceDetails?.coursePrice
                val discount = overview.overViewCourseModel?.priceDetails?.discount
                val handlingCharges = overview.overViewCourseModel?.priceDetails?.handlingCharges


                //price
                tv_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), coursePrice)

                // A null or non-positive discount hides the discount row; a positive one is shown
                // with a minus sign.
                if (discount != null) {
                    if (discount > 0f) {
                        tv_discount.text = String.format("-%s%.2f", getString(R.string.rupee_symbol), discount)
                    } else {
                        ll_course_discount.visibility = View.GONE
                    }
                } else {
                    ll_course_discount.visibility = View.GONE
                }


                // The handling charges row shows only for a positive value.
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

                // Students see totalPayableAmount and others see totalAmount, each divided by 100:
                // 49900 is shown as 499.00.
                if (presenter.isStudent()) {
                    overview.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalPayableFinal = priceDetails.totalPayableAmount
                        tv_final_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), totalPayableFinal / 100f)
                    }
                } else {
                    overview.overViewCourseModel?.priceDetails?.let { priceDetails ->
                        val totalAmountFinal = priceDetails.totalAmount
                        // A totalAmount of -1 hides the whole price details block instead of
                        // showing a number.
                        if (totalAmountFinal == -1L)
                            ll_price_details.visibility = View.GONE
                        else
                            tv_final_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), totalAmountFinal / 100f)
                    }
                }


                //T&C for store
                if (TextUtils.isEmpty(overview.overViewCourseModel?.details?.tncUrl))
                    // Without a T&C URL the text is hidden; with one, part of the video_store_t_c
                    // string becomes a link.
                    tv_t_c.visibility = View.GONE
                else {
                    tv_t_c.visibility = View.VISIBLE
                    // The link covers characters 40 to 59 of the string. setSpan throws when the
                    // string is shorter than that; the catch logs it and tv_t_c keeps its earlier
                    // text.
                    try {
                        val yourText = getString(R.string.video_store_t_c)
                        val ss = SpannableString(yourText)
                        val clickableSpan: ClickableSpan = object : ClickableSpan() {
                            // Sends the role event and T&C analytics, then opens the URL.
                            override fun onClick(textView: View) {
                                if (presenter.isTutor()) {
                                    AppConstants.trackTutorEvent(requireContext(), "T&C click store")
                                } else {
                                    AppConstants.trackStudentEvent(requireContext(), "T&C click store")
                                }

                                val analyticsMap = HashMap<String, Any?>()
                                analyticsMap["courseId"] = courseId
                                analyticsMap["courseName"] = overview.overViewCourseModel?.details?.name.toString()

                                getCourseStatus()?.let {
                                    analyticsMap["courseStatus"] = it
                                }

                                val context: Context = requireActivity()
                                AnalyticsTracker2.shared.trackTncClicked(context, analyticsMap)

                                DrawableUtils.openUrl(requireContext(), overview.overViewCourseModel?.details?.tncUrl)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Drawn underlined in the link color; the highlight below is
                                // transparent so tapping shows no background.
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

                // Price breakup takes precedence over resale pricing. Both open the same sheet
                // from shareSheet, after showPriceBreakup or showResalePricingSheet has filled
                // it.
                if (overview.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                    // The sheet is built at bind time; tapping the link only shows it.
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Pricing Breakup"
                    overview.overViewCourseModel?.priceDetails?.priceBreakup?.let {
                        showPriceBreakup(it)
                    }
                    // Only this link sends price-breakup analytics; the resale branch here and
                    // both links in the last price branch just show the sheet.
                    tv_resale_pricing.setOnClickListener {
                        val analyticsMap = HashMap<String, Any?>()
                        analyticsMap["courseId"] = courseId
                        analyticsMap["courseName"] = overview.overViewCourseModel?.details?.name.toString()
                        val context: Context = requireActivity()
                        AnalyticsTracker2.shared.trackPriceBreakup(context, analyticsMap)

                        shareSheet?.show()
                    }
                } else if (overview.overViewCourseModel?.priceDetails?.resalePricing != null) {
                    // The resale link is offered only when there is no price breakup.
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Resale Pricing"
                    overview.overViewCourseModel?.priceDetails?.resalePricing?.let {
                        showResalePricingSheet(it)
                    }
                    tv_resale_pricing.setOnClickListener {
                        shareSheet?.show()
                    }
                } else {
                    tv_resale_pricing.visibility = View.GONE
                }

            } else if (overview.overViewCourseModel?.priceDetails?.resalePricing != null &&
                    overview.overViewCourseModel?.priceDetails?.isPriceDetails != null) {

                // Reseller preview: the purchase block is hidden and the minimum price, share and
                // description are shown instead.
                ll_price_preview.visibility = View.VISIBLE
                ll_un_purchased.visibility = View.GONE

                // The wording depends on whether the reseller can edit the price.
                if (overview.overViewCourseModel?.metadata?.isPriceEditable == 1) {
                    tvResellerText.text = "Minimum course price you can sell this for"
                } else {
                    tvResellerText.text = "Course price for your students"
                }

                // Values are printed as they come, with no decimal formatting: a share of 30 is
                // shown as "30%".
                tv_min_course_value.text = String.format("%s%s",
                        getString(R.string.rupee_symbol),
                        overview.overViewCourseModel?.priceDetails?.resalePricing?.resellerMinimumPrice)
                tv_percent_resale_share.text = String.format("%s%%", overview.overViewCourseModel?.priceDetails?.resalePricing?.resellerShare)

                //ResellPrice Description
                if (!TextUtils.isEmpty(overview.overViewCourseModel?.priceDetails?.resalePricing?.description)) {
                    // The description row shows only for a non-empty description.
                    llDescription.visibility = View.VISIBLE
                    tv_description.text = overview.overViewCourseModel?.priceDetails?.resalePricing?.description
                } else
                    llDescription.visibility = View.GONE

                //t&c
                if (!TextUtils.isEmpty(overview.overViewCourseModel?.priceDetails?.tncUrl)) {
                    // Only with a T&C URL is the checkbox text turned into a link and the box
                    // pre-checked. The "Add to my Course" tap checks this box before adding.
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
                        // Characters 30 to 50 of t_c_generic_text become the link; a shorter
                        // string makes setSpan throw and the catch logs it.
                        ss.setSpan(clickableSpan, 30, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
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
                // The resale price rows need isPriceDetails to equal YES and both price and
                // discount present; a zero discount hides only the discount row.
                if (priceDetails != null && priceDetails == priceEdit) {
                    ll_resale_price.visibility = View.VISIBLE

                    val coursePrice = overview.overViewCourseModel?.priceDetails?.coursePrice
                    val discount = overview.overViewCourseModel?.priceDetails?.discount

                    if (coursePrice != null && discount != null) {
                        //price
                        tv_price_resale.text = String.format("%s%.2f", getString(R.string.rupee_symbol), coursePrice)

                        if (discount > 0f) {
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
                // Purchase block for previews without resale data. It differs from the first
                // branch: the handling charges row keeps its earlier visibility, and the T&C link
                // and pricing links send no analytics.
                ll_un_purchased.visibility = View.VISIBLE
                ll_price_preview.visibility = View.GONE
                val coursePrice = overview.overViewCourseModel?.priceDetails?.coursePrice
                val discount = overview.overViewCourseModel?.priceDetails?.discount
                val handlingCharges = overview.overViewCourseModel?.priceDetails?.handlingCharges

                tv_price.text = String.format("%s%.2f", getString(R.string.rupee_symbol), coursePrice)


                // A null or non-positive discount hides the row.
                if (discount != null && discount > 0f) {
                    tv_discount.text = String.format("-%s%.2f", getString(R.string.rupee_symbol), discount)
                } else {
                    ll_course_discount.visibility = View.GONE
                }

                tv_internet_handling_charges.text = String.format("%s%.2f", getString(R.string.rupee_symbol), handlingCharges)

                // Same totals as the first branch: divided by 100, with -1 hiding the block for
                // non-students.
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

                // Breakup first, then resale pricing, then no link, as in the first branch.
                if (overview.overViewCourseModel?.priceDetails?.priceBreakup != null) {
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Pricing Breakup"
                    overview.overViewCourseModel?.priceDetails?.priceBreakup?.let {
                        showPriceBreakup(it)
                    }
                    tv_resale_pricing.setOnClickListener {
                        shareSheet?.show()
                    }
                } else if (overview.overViewCourseModel?.priceDetails?.resalePricing != null) {
                    tv_resale_pricing.visibility = View.VISIBLE
                    tv_resale_pricing.text = "Resale Pricing"
                    overview.overViewCourseModel?.priceDetails?.resalePricing?.let {
                        showResalePricingSheet(it)
                    }
                    tv_resale_pricing.setOnClickListener {
                        shareSheet?.show()
                    }
                } else {
                    tv_resale_pricing.visibility = View.GONE
                }
            }
        } ?: run {
            // No price details: neither the purchase block nor the reseller preview is shown.
            ll_un_purchased.visibility = View.GONE
            ll_price_preview.visibility = View.GONE
        }

        // Without a payment summary the course is treated as unbought: a fresh price adapter is
        // set before the guest price details or the coupon section can feed it.
        if (overview?.overViewCourseModel?.paymentSummary == null) {
            ll_payment_summary.visibility = View.GONE
            rvPriceDetails.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
            priceDetailsAdapter = CouponPriceAdapter(ArrayList<CouponPriceDetail>())
            rvPriceDetails.setAdapter(priceDetailsAdapter)
            // The guest price block is drawn only for users who must sign up.
            if (ViewUtils.isTrue(showSignUp))
                updatePriceDetails()
            showCouponSection()
        } else {
            // With a payment summary the amount is appended to the rupee symbol as it comes, and
            // the date is shown only when present.
            ll_payment_summary.visibility = View.VISIBLE
            tv_amount_paid.text = getString(R.string.rupee_symbol) + overview.overViewCourseModel?.paymentSummary?.amount
            if (!TextUtils.isEmpty(overview.overViewCourseModel?.paymentSummary?.receiptDate)) {
                tv_date_purchased.text = StringUtils.convertDateFormat(overview.overViewCourseModel?.paymentSummary?.receiptDate, getString(R.string.date_format_Z_gmt), getString(R.string.date_format_date_month_year))
            }
            // Sends receipt analytics, then downloadReceipt checks the URL and storage permission.
            ll_download_receipt.setOnClickListener {
                val analyticsMap = HashMap<String, Any?>()
                analyticsMap["courseId"] = courseId
                analyticsMap["courseName"] = overview.overViewCourseModel?.details?.name.toString()

                getCourseStatus()?.let {
                    analyticsMap["courseStatus"] = it
                }
                val context: Context = requireActivity()

                AnalyticsTracker2.shared.trackReceiptDownload(context, analyticsMap)
                downloadReceipt(overview.overViewCourseModel?.paymentSummary?.receiptUrl)
            }
        }


        //Alert
        if (TextUtils.isEmpty(overview?.overViewCourseModel?.alert))
            // The alert row shows only for a non-empty alert.
            ll_alert.visibility = View.GONE
        else {
            ll_alert.visibility = View.VISIBLE
            tv_alert.text = overview?.overViewCourseModel?.alert
        }


        //Chat
        if (overview?.overViewCourseModel?.chatUser == null) {
            // The chat row shows only when the course has a chat user.
            ll_chat.visibility = View.GONE
        } else {
            ll_chat.visibility = View.VISIBLE
            val chatUser: UserBaseModel? = overview?.overViewCourseModel?.chatUser
            ll_chat.setOnClickListener {
                // Sign-up comes first; then "Talk to tutor" analytics, and chat opens only with
                // both storage and camera permissions. Otherwise request code 1 is used, and
                // onPermissionResult repeats this click after a grant.
                if (ViewUtils.isTrue(showSignUp)) {
                    handleLoginAction("Talk to tutor")
                } else {
                    val map = HashMap<String, Any?>()
                    map["ACTION"] = "Talk to tutor"
                    map["courseId"] = courseId.toString()
                    map["courseName"] = overview?.overViewCourseModel?.details?.name.toString()


                    getCourseStatus()?.let {
                        map["courseStatus"] = it
                    }

                    AnalyticsTracker2.shared.trackCourseAction(requireContext(), map)

                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA)) {
                        val participant = DbParticipant()
                        // chatUser was captured inside the non-null branch, so the `!!` holds for
                        // this handler.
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


        // This flag is what both share calls receive as their first argument.
        isLoading = overview?.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value

        // Free content is listed only when there is at least one item; a course without free
        // content leaves the container as it was.
        if (overview?.overViewCourseModel?.freeContent?.size ?: 0 > 0) {
            val freeContents = ArrayList<ContentBaseModel>()
            var showMore = false

            // Only the first three free items are listed
            if ((overview?.overViewCourseModel?.freeContent?.size ?: 0) > 3) {
                // With more than three items, such as five, the first three are listed and
                // showMore lets the container open all free content; with three or fewer every
                // item is listed and the container tap does nothing.
                showMore = true
                for (i in 0..2)
                    overview?.overViewCourseModel?.freeContent?.let { freeContents.add(it[i]) }
            } else {
                showMore = false
                overview?.overViewCourseModel?.freeContent?.let { freeContents.addAll(it) }
            }
            // The adapter is rebuilt on every bind with the purchase state, the tutor role and the
            // metadata id, or 0 when it is missing.
            contentActions = ContentAdapter(requireContext(), freeContents, this, overview?.overViewCourseModel?.metadata?.isPurchased == AppConstants.YesNo.YES.value, presenter.isTutor(), overview?.overViewCourseModel?.metadata?.id
                    ?: 0)
            contentActions?.setOfflineManager(offlineManager)
            rvFreeContent.setLayoutManager(LinearLayoutManager(requireContext()))
            rvFreeContent.setAdapter(contentActions)

            llFreeContentContainer.visibility = View.VISIBLE
            llFreeContentContainer.setOnClickListener(FreeContentClickListener(showMore, this, overview))
        }

        // Tutor buttons, checked in order: reseller price not set gives "Set Selling Price", an
        // unpublished course gives "Publish Course", a preview gives "Add to my Course"; anything
        // else shows the footer actions instead of the bottom button.
        if (presenter.isTutor()) {
            // Tutors see "Student pay" where students see "You pay".
            tv_label_amount_payable.text = "Student pay"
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

                // Only a course whose metadata allows publishing reaches the host; anyone else
                // gets a toast.
                btn_bottom.setOnClickListener {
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


                        getCourseStatus()?.let {
                            analyticsMap["courseStatus"] = it
                        }

                        AnalyticsTracker2.shared.trackCourseAction(requireContext(), analyticsMap)

                        // Adding needs the resale T&C box checked; it is pre-checked only when a
                        // resale T&C link was shown.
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

            // Tutors get the footer actions and recommend link instead of the header actions.
            llHeaderActionContainer.visibility = View.GONE
            llRecommendCourse.setOnClickListener {
                val map = HashMap<String, Any?>()
                map["ACTION"] = "Courses Recommend Click"
                map["courseId"] = courseId.toString()
                map["courseName"] = overview?.overViewCourseModel?.details?.name.toString()


                getCourseStatus()?.let {
                    map["courseStatus"] = it
                }

                AnalyticsTracker2.shared.trackCourseAction(requireContext(), map)
                // Missing metadata id becomes -1 and a missing name becomes "".
                startActivity(RecommendCourseActivity.createIntent(requireContext(), overview?.overViewCourseModel?.metadata?.id
                        ?: -1, overview?.overViewCourseModel?.details?.name
                        ?: "", overview?.overViewCourseModel?.metadata?.recommendTitle, overview?.overViewCourseModel?.metadata?.recommendMessage))
            }
        } else {
            // Student path: header actions with share, like and the buy button.
            tv_label_amount_payable.text = "You pay"
            llFooterActionContainer.visibility = View.GONE
            llHeaderActionContainer.visibility = View.VISIBLE
            ll_whatsapp_btn_header.setOnClickListener {
                // The header share goes through shareCourse, which needs shareUrl from this bind.
                shareCourse(overview?.overViewCourseModel?.details?.name.toString())
            }

            overview?.overViewCourseModel?.metadata?.let {
                // An isLiked of -1 leaves the like button unwired; 1 shows "Unlike Course" in
                // gray, anything else "Like Course" in green.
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
                    // The listener keeps this metadata and showSignUp, so a guest who must sign up
                    // is sent to login rather than liking.
                    llLikeCourse.setOnClickListener(LikeCourseClickListener(it, this, showSignUp, overview))
                }
            }

            //Purchase Flow
            if (overview?.overViewCourseModel?.priceDetails != null && overview.overViewCourseModel?.priceDetails?.isPreview == AppConstants.YesNo.YES.value) {
                // The buy button shows for a preview with a positive payable amount; that amount
                // goes to the host through setCourseId and the recommended-course flag through
                // setLoading.
                ll_bottom_btn.visibility = View.VISIBLE
                if (overview.overViewCourseModel?.priceDetails!!.totalPayableAmount > 0) {
                    listener!!.setCourseId(overview.overViewCourseModel?.priceDetails!!.totalPayableAmount)
                    val enableRefresh = overview.overViewCourseModel?.metadata?.isRecommendedCourseAvailable != null &&
                            overview.overViewCourseModel?.metadata?.isRecommendedCourseAvailable == AppConstants.YesNo.YES.value
                    listener!!.setLoading(enableRefresh)
                    btn_bottom.setOnClickListener {
                        // The buy click is reported to the host, with the guest flag, before
                        // either the sign-up redirect or hideTabs.
                        listener?.onStatusChanged("clicked_buy_now", presenter.isGuest())
                        if (ViewUtils.isTrue(showSignUp)) {
                            handleLoginAction("Buy Course")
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

    /**
     * Records the label as an analytics action when one is given, logging any failure, then opens
     * the login and registration screen through a deeplink. A null label skips only the analytics.
     */
    private fun handleLoginAction(label: String?) {
        try {
            if (label != null) {
                val map: HashMap<String, String?> = HashMap()
                map["ACTION"] = label
                AnalyticsTracker2.shared.trackEvent(requireContext(), map)
            }
        } catch (e: Exception) {
            LogUtils.logException(e)
        }
        DeeplinkHandler.instance.openDeeplink(requireContext(), DeeplinkModel().apply {
            this.screen = "UTIL_LOGIN_REGISTRATION"
            this.paramOne = "level_0"
        }, null)
    }

    /**
     * Draws the zoom live card or hides its container when the card is null. The thumbnail and CTA
     * text show only when present, and the CTA tap opens its deeplink when there is one.
     */
    private fun setZoomLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            requireView().findViewById<View>(R.id.ll_zoom_live_new).visibility = View.VISIBLE
            val ivThumbnailZoom =
                requireView().findViewById<View>(R.id.ll_zoom_live_new).findViewById<ImageView>(
                    R.id.iv_thumbnail_zoom
                )
            val tvZoomText =
                requireView().findViewById<View>(R.id.ll_zoom_live_new).findViewById<TextView>(
                    R.id.tv_zoom_text
                )
            val tvStartZoom =
                requireView().findViewById<View>(R.id.ll_zoom_live_new).findViewById<TextView>(
                    R.id.tv_start_zoom
                )
            if (!TextUtils.isEmpty(liveCard.imageUrl)) {
                ivThumbnailZoom.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    ivThumbnailZoom, liveCard.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                ivThumbnailZoom.visibility = View.GONE
            }
            if (liveCard.cta != null) {
                // An empty CTA text leaves the button's visibility as it was; the click is wired
                // either way.
                if (!TextUtils.isEmpty(liveCard.cta!!.text)) {
                    tvStartZoom.visibility = View.VISIBLE
                    tvStartZoom.text = liveCard.cta!!.text
                }
                tvStartZoom.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (liveCard.cta!!.deeplink != null) {
                            DeeplinkHandler.instance.openDeeplink(
                                requireContext(),
                                liveCard.cta!!.deeplink!!,
                                null
                            )
                        }
                    }
                })
            } else {
                tvStartZoom.visibility = View.GONE
            }

            // The container tap opens the same deeplink, doing nothing without a CTA or deeplink.
            requireView().findViewById<View>(R.id.ll_zoom_live)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (liveCard.cta != null) {
                            if (liveCard.cta!!.deeplink != null) {
                                DeeplinkHandler.instance.openDeeplink(
                                    requireContext(),
                                    liveCard.cta!!.deeplink!!,
                                    null
                                )
                            }
                        }
                    }
                })
        } else {
            requireView().findViewById<View>(R.id.ll_zoom_live_new).visibility = View.GONE
        }
    }

    /**
     * Draws the older live card: image, titles, dots, CTA, and the two emblems. For a scheduled
     * session it also posts a delayed update that relabels the CTA when the start time arrives.
     * Eligible users open the CTA deeplink and everyone else sees showLiveEligibilitySheet.
     */
    private fun setLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null) {
            requireView().findViewById<View>(R.id.ll_live_stream).visibility = View.VISIBLE
            val leftImage =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<ImageView>(
                    R.id.iv_thumbnail
                )
            val titleText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_live_text
            )
            val rightText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_go_live
            )
            val bottomText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_bottom_text
            )
            val bottomImg =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<ImageView>(
                    R.id.iv_bottom_text
                )
            val centerText =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                    R.id.tv_center
                )
            val labelText = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<TextView>(
                R.id.tv_label
            )
            val labelLL =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<LinearLayout>(
                    R.id.llLabel
                )
            val llRightAction =
                requireView().findViewById<View>(R.id.ll_live_stream).findViewById<LinearLayout>(
                    R.id.ll_right_action
                )
            val ivDots = requireView().findViewById<View>(R.id.ll_live_stream).findViewById<ImageView>(
                R.id.iv_dots
            )

            if (!TextUtils.isEmpty(liveCard.imageUrl)) {
                leftImage.visibility = View.VISIBLE
                ViewUtils.loadImage(
                    leftImage, liveCard.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                leftImage.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(liveCard.text)) {
                titleText.visibility = View.VISIBLE
                titleText.text = liveCard.text
            } else {
                titleText.visibility = View.GONE
            }
            // Dots show only when the card can be edited; the checks further down set the dots
            // again.
            if (liveCard.canEdit == AppConstants.YesNo.YES.value) {
                ivDots.visibility = View.VISIBLE
            } else {
                ivDots.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(liveCard.text2)) {
                centerText.visibility = View.VISIBLE
                centerText.text = liveCard.text2
            } else {
                centerText.visibility = View.GONE
            }
            if (liveCard.cta != null) {
                if (!TextUtils.isEmpty(liveCard.cta!!.text)) {
                    rightText.visibility = View.VISIBLE
                    rightText.text = liveCard.cta!!.text
                    if (liveCard.cta!!.deeplink != null) {
                        // For AGORA_SCHEDULED, paramOne is read as the start time in epoch
                        // milliseconds. An empty value is first replaced with "0" on the model
                        // itself.
                        if (liveCard.cta!!.deeplink!!.screen == "AGORA_SCHEDULED") {
                            if (TextUtils.isEmpty(liveCard.cta!!.deeplink!!.paramOne)) {
                                liveCard.cta!!.deeplink!!.paramOne = "0"
                            }
                            try {
                                val today = Calendar.getInstance()
                                val todayInMilis = today.timeInMillis
                                // For example a start 10 minutes away gives a delay of 600000 ms;
                                // a past start, or the "0" default, gives a negative value, raised
                                // to 1 ms so the update runs at once.
                                val remainingTime =
                                    liveCard.cta!!.deeplink!!.paramOne!!.toLong() - todayInMilis
                                var timeDiff = remainingTime
                                if (remainingTime < 0) {
                                    timeDiff = 1L
                                }
                                // Updates the call to action once the scheduled start time is reached
                                liveCardHandler.postDelayed(object : Runnable {
                                    // When it fires, the labels switch to "join now" or "go live"
                                    // wording, depending on which the presenter allows; with
                                    // neither they keep their text.
                                    override fun run() {
                                        rightText.visibility = View.VISIBLE
                                        titleText.visibility = View.VISIBLE
                                        if (presenter.canJoinLive()) {
                                            rightText.text = getString(R.string.join_now).uppercase(Locale.getDefault())
                                            titleText.text = getString(R.string.click_on_join_now_msg)
                                        } else if (presenter.canGoLive()) {
                                            rightText.text = getString(R.string.go_live).uppercase(Locale.getDefault())
                                            titleText.text =
                                                getString(R.string.click_on_go_live_msg)
                                        }
                                    }
                                }, timeDiff)
                            } catch (ex: Exception) {
                                LogUtils.logException(ex)
                            }
                        }
                    }
                }
                rightText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Eligibility is read at tap time. For an existing session, paramThree on
                        // the deeplink is set to that flag as text before the deeplink opens.
                        if (ViewUtils.isTrue(liveCard.isLiveClassEligible)) {
                            if (liveCard.cta!!.deeplink != null) {
                                if (liveCard.cta!!.isExistingSession == AppConstants.YesNo.YES.value) {
                                    liveCard.cta!!.deeplink!!.paramThree =
                                        liveCard.cta!!.isExistingSession.toString()
                                }
                                DeeplinkHandler.instance.openDeeplink(
                                    requireContext(),
                                    liveCard.cta!!.deeplink!!,
                                    null
                                )
                            }
                        } else {
                            showLiveEligibilitySheet(liveCard)
                        }
                    }
                })
            } else {
                rightText.visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.ll_live_stream)
                .setOnClickListener(object : View.OnClickListener {
                    // The card tap does nothing without a CTA; otherwise it follows the same
                    // eligibility rule, without the existing-session change.
                    override fun onClick(view: View) {
                        if (liveCard.cta != null) {
                            if (ViewUtils.isTrue(liveCard.isLiveClassEligible)) {
                                if (liveCard.cta!!.deeplink != null) {
                                    DeeplinkHandler.instance.openDeeplink(
                                        requireContext(),
                                        liveCard.cta!!.deeplink!!,
                                        null
                                    )
                                }
                            } else {
                                showLiveEligibilitySheet(liveCard)
                            }
                        }
                    }
                })
            // The bottom text shows only with emblem text; its icon needs an icon URL and falls
            // back to the clock drawable while loading.
            if (liveCard.emblem != null && !TextUtils.isEmpty(liveCard.emblem!!.text)) {
                bottomText.visibility = View.VISIBLE
                bottomText.text = liveCard.emblem!!.text
                if (!TextUtils.isEmpty(liveCard.emblem!!.iconUrl)) {
                    bottomImg.visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        bottomImg,
                        liveCard.emblem!!.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    bottomImg.visibility = View.GONE
                }
            } else {
                bottomText.visibility = View.GONE
                bottomImg.visibility = View.GONE
            }
            // The label uses emblem2's color, white by default, and its background is tinted; a
            // color string that fails to parse is logged and leaves the background as it was.
            if (liveCard.emblem2 != null && !TextUtils.isEmpty(liveCard.emblem2!!.text)) {
                labelLL.visibility = View.VISIBLE
                labelText.text = liveCard.emblem2!!.text
                ViewUtils.setTextColor(labelText, liveCard.emblem2!!.color, "#FFFFFF")
                try {
                    ViewUtils.setDrawableColor(
                        labelLL.background,
                        Color.parseColor(liveCard.emblem2!!.bgColor)
                    )
                } catch (ex: Exception) {
                    LogUtils.logException(ex)
                }
            } else {
                labelLL.visibility = View.GONE
            }
            // The right-hand action area hides only when the card cannot be edited and has no
            // emblem2.
            if (liveCard.canEdit != AppConstants.YesNo.YES.value && liveCard.emblem2 == null) {
                llRightAction.visibility = View.GONE
            } else {
                llRightAction.visibility = View.VISIBLE
            }
            if (liveCard.canEdit == AppConstants.YesNo.YES.value || liveCard.canDelete == AppConstants.YesNo.YES.value || liveCard.canStartnew == AppConstants.YesNo.YES.value) {
                ivDots.visibility = View.VISIBLE
            } else {
                ivDots.visibility = View.GONE
            }
            ivDots.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.ll_live_stream).visibility = View.GONE
        }
    }


    /**
     * Draws the newer live card with up to two CTAs, or hides it when the card is null.
     * bindOverview checks this card's visibility afterwards to decide whether to draw the older
     * one.
     */
    private fun renderLiveCard(liveCard: BatchDetailsModel.LiveCard?) {
        if (liveCard != null ){
            findChildView(R.id.ll_live_stream_new).visibility = View.VISIBLE
            val ivThumbnail = findChildView(R.id.ll_live_stream_new).findViewById<ImageView>(R.id.iv_thumbnail_live)
            val tvText = findChildView(R.id.ll_live_stream_new).findViewById<TextView>(R.id.tv_text_live)
            val tvGoLive = findChildView(R.id.ll_live_stream_new).findViewById<TextView>(R.id.tv_go_live)
            val tvScheduleLive = findChildView(R.id.ll_live_stream_new).findViewById<TextView>(R.id.tv_schedule_live)

            tvText.text = liveCard.text
            if (!TextUtils.isEmpty(liveCard.imageUrl)) {
                ivThumbnail.visibility = View.VISIBLE
                ViewUtils.loadImage(ivThumbnail, liveCard.imageUrl, ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live))
            } else {
                ivThumbnail.visibility = View.GONE
            }

            // An empty cta1 text leaves the button's visibility as it was; a missing cta1 hides
            // it.
            liveCard.cta1?.let {
                if (!TextUtils.isEmpty(it.text)) {
                    tvGoLive.visibility = View.VISIBLE
                    tvGoLive.text = it.text
                }
                tvGoLive.setOnClickListener {
                    // Eligibility is read on each tap. Eligible users open the CTA deeplink, and
                    // nothing happens if that deeplink is null. Anyone else is sent to
                    // showLiveEligibilitySheet.
                    if (ViewUtils.isTrue(liveCard.isLiveClassEligible)) {
                        liveCard.cta1.deeplink?.let {
                            DeeplinkHandler.openDeeplink(requireContext(), it, null)
                        }
                    } else {
                        showLiveEligibilitySheet(liveCard)
                    }
                }
            } ?: run { tvGoLive.visibility = View.GONE }

            // cta2 follows the same rules as cta1: its text is shown when present, and taps check
            // eligibility on each press.
            liveCard.cta2?.let {
                if (!TextUtils.isEmpty(it.text)) {
                    tvScheduleLive.visibility = View.VISIBLE
                    tvScheduleLive.text = it.text
                }
                tvScheduleLive.setOnClickListener {
                    if (ViewUtils.isTrue(liveCard.isLiveClassEligible)) {
                        liveCard.cta2.deeplink?.let {
                            DeeplinkHandler.openDeeplink(requireContext(), it, null)
                        }
                    } else {
                        showLiveEligibilitySheet(liveCard)
                    }
                }
            } ?: run { tvScheduleLive.visibility = View.GONE }

        } else {
            findChildView(R.id.ll_live_stream_new).visibility = View.GONE
        }
    }

    /**
     * Builds a fresh sheet for every tap. With showRechargeButton 1 it offers recharge and "do it
     * later", and recharge opens SmsRechargeActivity with live=true; otherwise a single OK button
     * only closes it.
     */
    private fun showLiveEligibilitySheet(liveCard: BatchDetailsModel.LiveCard) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val layout = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
        val actionTextView = layout.findViewById<Button>(R.id.btn_purchase)
        val dismissTextView = layout.findViewById<TextView>(R.id.btn_go_back)
        val title = layout.findViewById<TextView>(R.id.title_tv)
        val description = layout.findViewById<TextView>(R.id.description_tv)

        title.text = getString(R.string.live_classes)
        // The description is the card's eligibility text as it comes.
        description.text = liveCard.eligibilityText
        if (liveCard.showRechargeButton == 1) {
            actionTextView.text = getString(R.string.recharge_now)
            dismissTextView.text = getString(R.string.do_it_later)
            dismissTextView.visibility = View.VISIBLE
            actionTextView.visibility = View.VISIBLE
        } else {
            actionTextView.text = getString(R.string.ok)
            dismissTextView.visibility = View.GONE
            actionTextView.visibility = View.VISIBLE
        }

        dismissTextView.setOnClickListener { bottomSheetDialog.dismiss() }
        actionTextView.setOnClickListener {
            if (liveCard.showRechargeButton == 1) {
                startActivity(Intent(requireContext(), SmsRechargeActivity::class.java).putExtra("live", true))
            }
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(layout)
        bottomSheetDialog.show()

    }

    /**
     * Fades the view's alpha between the two values over 250 ms; a null view makes each update a
     * no-op.
     */
    private fun animateAlpha(view: View?, initialAlpha: Float, finalAlpha: Float) {
        val valueAnimator = ValueAnimator.ofFloat(initialAlpha, finalAlpha)
        valueAnimator.duration = 250.toLong()
        valueAnimator.addUpdateListener { animation -> view?.alpha = animation.animatedValue as Float }
        valueAnimator.start()
    }


    /**
     * An empty URL only shows a toast. With storage permission the receipt service gets the URL
     * inside a bundle; otherwise the permission is requested with
     * REQUEST_DOWNLOAD_RECEIPT_STORAGE, and a grant repeats the download click.
     */
    private fun downloadReceipt(downloadUrl: String?) {
        if (TextUtils.isEmpty(downloadUrl)) {
            showToast("Receipt not generated yet!!")
            return
        }
        if (hasPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val bundle = Bundle()
            bundle.putString("param_download_url", downloadUrl)
            requireContext().startService(
                Intent(requireContext(), DownloadPaymentReceiptService::class.java)
                    .putExtra("param_bundle", bundle)
            )
            showToast("Receipt is being downloaded!!\nCheck notification")
        } else {
            askPermissions(REQUEST_DOWNLOAD_RECEIPT_STORAGE, *presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     * Builds a new sheet on each call and replaces the sheet adapter and progress bar, so results
     * from showUpcomingLives go to the latest sheet. Without an activity nothing is built and the
     * lateinit fields may stay unset, which showUpcomingLives checks for.
     */
    private fun showUpcomingLiveSheet(){
        activity?.let {
            bottomSheet = BottomSheetDialog(it)
            val layout = layoutInflater.inflate(R.layout.layout_bottom_sheet_upcoming_list, null)
            val title = layout.findViewById<TextView>(R.id.tv_upcoming_live_main_title)
            val ivCancel = layout.findViewById<ImageView>(R.id.iv_close_upcoming)
            upcomingProgressBar = layout.findViewById<ProgressBar>(R.id.upcoming_progress_bar)
            val liveRecycler = layout.findViewById<RecyclerView>(R.id.rv_upcoming_live)
            liveRecycler.layoutManager = LinearLayoutManager(it)
            liveRecycler.itemAnimator = DefaultItemAnimator()
            // The sheet adapter gets the user's role, as the main-screen list does in setUp.
            upcomingBottomSheetLiveAdapter = UpcomingLiveAdapter(this, presenter.getUserRole())
            liveRecycler.adapter = upcomingBottomSheetLiveAdapter
            ivCancel.setOnClickListener { bottomSheet?.dismiss() }
            bottomSheet?.setContentView(layout)
            bottomSheet?.show()
        }


    }


    /**
     * Fills the resale pricing sheet without showing it; it becomes pricingSheet, which the
     * "Resale Pricing" link shows. The minimum price is printed as "symbol price/-".
     */
    private fun showResalePricingSheet(resalePricingModel: ResalePricingModel) {
        bottomSheet = BottomSheetDialog(requireActivity())
        val layout = layoutInflater.inflate(R.layout.layout_bottom_sheet_resale_pricing, null)
        var tvPrice = layout.findViewById<TextView>(R.id.tv_price)
        tvPrice.text = String.format("%s %s/-", resources.getString(R.string.rupee_symbol), resalePricingModel.resellerMinimumPrice)
        val tvDiscount = layout.findViewById<TextView>(R.id.tv_discount)
        // The share is printed with a percent sign, such as "30%".
        tvDiscount.text = String.format("%s%%", resalePricingModel.resellerShare)
        if (!TextUtils.isEmpty(resalePricingModel.description)) {
            layout.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.tv_discount_price_info).text = resalePricingModel.description
        } else {
            layout.findViewById<LinearLayout>(R.id.ll_discount_price_info).visibility = View.GONE
        }
        val tvDone = layout.findViewById<TextView>(R.id.btn_done)
        // Stored so the Done button and the pricing link act on this sheet.
        pricingSheet = bottomSheet
        tvDone.setOnClickListener { pricingSheet?.dismiss() }
        bottomSheet?.setContentView(layout)

    }

    // Coupon bottom sheet filled with a fixed list of coupons
    private fun showCouponSheet() {
        // couponSheet2 is replaced on each call, and showCouponSection calls this on every bind
        // where coupons are available. The dialog is only built here; its button closes it.
        couponSheet2 = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.coupon_bottom_overview, null)
        couponSheet2?.setContentView(sheetView)

        val availableCoupons = sheetView.findViewById<RecyclerView>(R.id.recycler_availableCoupons)
        availableCoupons?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)

        // Four CouponItem entries with the same fixed values make up this sheet's list.
        val itemsList = mutableListOf(
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"),
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"),
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE"),
            CouponItem("Rs 800 Off", "New Year Discount", "Valid till Jan 21, 2020", "NEW800", "REMOVE")
        )

        val adapter = CouponAdapter(itemsList)
        availableCoupons?.adapter = adapter

        val btnNext = sheetView.findViewById<Button>(R.id.button)
        btnNext.setOnClickListener {
            couponSheet2?.dismiss()
        }

    }

    private fun showStudentCouponSheet() {
        // Replaces the sheet and the four view fields that showCourseCoupons writes to. Until this
        // runs, those fields are null and coupon replies change nothing in the sheet.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.coupon_bottom_overview_student, null)
        bottomSheetDialog?.setContentView(sheetView)

        editCouponLayout = sheetView.findViewById(R.id.ll_edit_coupon_code)
        couponTextView = sheetView.findViewById(R.id.tvStudentBSHeading)
        couponCodeInput = sheetView.findViewById(R.id.couponCodeStudent)
        couponActionView = sheetView.findViewById(R.id.couponActionStudent)

        val bottomSheetClose : ImageView = sheetView.findViewById(R.id.ivBottomSheetClose)
        bottomSheetClose.setOnClickListener { bottomSheetDialog?.dismiss() }

        val availableCoupons = sheetView.findViewById<RecyclerView>(R.id.recyclerStudentBottomSheet)
        availableCoupons?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Starts empty; showCourseCoupons sets or appends coupons while this sheet exists.
        couponsAdapter = StudentCouponsAdapter(arrayListOf(), this)
        availableCoupons?.adapter = couponsAdapter

    }


    /**
     * Builds the reseller coupons bottom sheet, which starts hidden.
     * **/
    private fun setupCouponsSheet() {
        // After setContentView, couponView's parent is the dialog's container, so every parent
        // cast below depends on that call coming first.
        couponSheet = BottomSheetDialog(requireContext())
        couponView = layoutInflater.inflate(R.layout.reseller_coupons, null)
        couponSheet?.setContentView(couponView!!)
        (couponView?.parent as View).setBackgroundColor(Color.TRANSPARENT)

        val recyclerView = (couponView?.parent as View).findViewById<RecyclerView>(R.id.recycler_reseller_availableCoupons)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Seven ResellerCoupon entries, several repeating the same values, fill this sheet's list.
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

        // BottomSheetBehavior.from throws unless the container's layout params carry a
        // BottomSheetBehavior; the sheet starts hidden, and the emblem tap later expands it.
        sheetBehavior = BottomSheetBehavior.from(couponView?.parent as View);
        sheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN);

        (couponView?.parent as View).findViewById<ImageView>(R.id.button).setOnClickListener {
            couponSheet?.dismiss()
        }
    }

    /**View Video Permission bottom
     * **/
    private fun showPermissionsSheet(permissions: List<String>, previewFeatures: List<String>) {
        // Without an activity nothing is shown.
        val activity: FragmentActivity? = getActivity()
        if (activity == null) {
            return
        }

        bottomSheet = BottomSheetDialog(activity)
        val sheetView: View =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_recipient_list, null)
        val rvRecipients = sheetView.findViewById<RecyclerView>(R.id.recycler_recipients)
        rvRecipients.layoutManager = LinearLayoutManager(activity)
        rvRecipients.itemAnimator = DefaultItemAnimator()
        val videoRestrictionTV = sheetView.findViewById<TextView>(R.id.tv_video_restriction_title)
        // The video restriction title and divider are hidden here; showRestrictionsSheet shows
        // them.
        videoRestrictionTV.visibility = View.GONE
        val videoRestrictionView = sheetView.findViewById<View>(R.id.divider_video_restriction)
        videoRestrictionView.visibility = View.GONE
        // Builds a mixed list of headers, items and a divider. With two permissions and one
        // preview feature it holds "Video Permission", two items, a divider, "Preview Course
        // Feature" and one item, six entries in all. The divider appears only when both groups are
        // present.
        val groupedItems: MutableList<Any> = ArrayList<Any>()
        if (permissions.isNotEmpty()) {
            groupedItems.add(RestrictionModel("Video Permission"))
            for (videoFeature in permissions) {
                groupedItems.add(ContentItem(videoFeature))
            }
        }
        if (previewFeatures.isNotEmpty()) {
            if (groupedItems.isNotEmpty()) {
                groupedItems.add(DividerItem())
            }
            groupedItems.add(RestrictionModel("Preview Course Feature"))
            for (previewFeature in previewFeatures) {
                groupedItems.add(ContentItem(previewFeature))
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
     * Lists each restriction as a header from its subHeading followed by its texts, numbered from
     * 1. Without an activity nothing is shown.
     */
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
        val groupedItems: MutableList<Any> = ArrayList<Any>()
        if (restrictions.isNotEmpty()) {
            for (it in restrictions) {
                // The false flag is passed with each header here; showPermissionsSheet builds its
                // headers with the title alone.
                groupedItems.add(RestrictionModel(it.subHeading, false))
                // Numbering restarts for each restriction: two restrictions with two texts each
                // give headers followed by items 1, 2 and 1, 2.
                it.textList?.onEachIndexed { index, item ->
                    groupedItems.add(ContentItem(item, index + 1))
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
        // Fills the price breakup sheet without showing it; it becomes pricingSheet, which the
        // "Pricing Breakup" link shows.
        bottomSheet = BottomSheetDialog(requireActivity())
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_pricing_breakup, null)

        sheetView.findViewById<TextView>(R.id.tv_selling_price).text =
            String.format("%s %s/-", resources.getString(R.string.rupee_symbol), model.sellingPrice)
        sheetView.findViewById<TextView>(R.id.tv_your_share).text =
            String.format("%s %s/-", resources.getString(R.string.rupee_symbol), model.yourShare)
        sheetView.findViewById<TextView>(R.id.tv_owner_share).text =
            String.format("%s %s/-", resources.getString(R.string.rupee_symbol), model.ownerShare)
        // Handling charges that start with "0", such as "0" or "0.00", hide the row; any other
        // value is shown as "symbol value/-".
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
        // Stored so the Done button and the pricing link act on this sheet.
        pricingSheet = bottomSheet
        sheetView.findViewById<TextView>(R.id.btn_done).setOnClickListener {
            pricingSheet?.dismiss()
        }

        bottomSheet?.setContentView(sheetView)
    }

    /**
     * Handles three request codes: 1 repeats the chat click, 69 repeats the receipt download
     * click, and 72 downloads the document saved in contentModel. A denial shows a toast instead.
     */
    override fun onPermissionResult(code: Int, isGranted: Boolean) {
        if (code == 1) {
            if (!isGranted) {
                showToast("Camera and Storage permission required for Chat functionality!");
            } else {
                requireView().findViewById<View>(R.id.ll_chat).performClick()
            }
        }
        if (code == 69) {

            if (!isGranted) {
                showToast("Storage permission required for downloading receipt !!");
            } else {
                requireView().findViewById<View>(R.id.ll_download_receipt).performClick()
            }
        }
        if (code == 72) {
            if (isGranted) {
                // Uses the document stored by onDocumentDownload; without a content adapter
                // nothing happens.
                contentModel?.let {
                    contentActions?.downloadDocument(requireContext(), it)
                }
            } else showToast(getString(R.string.storage_permission_required_pdf_msg))
        }
    }

    /**
     * Tutors get an event first; the host then handles the add.
     */
    override fun onAddToCourseClicked() {
        if (presenter.isTutor())
            AppConstants.trackTutorEvent(requireContext(), "Add to my course")
        listener?.onAddToCourse()
    }

    /**
     * Hides the data layout and shows the message; bindOverview switches back when data arrives.
     */
    override fun showNoConnection(msg: String) {
        requireView().findViewById<LinearLayout>(R.id.ll_data_present).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_no_connection_msg).text = msg
    }

    override fun onDestroy() {
        // Detaching the presenter and disposing the bus subscriptions here stops callbacks and bus
        // events from reaching a destroyed fragment.
        presenter.onDetach()
        disposables?.dispose()
        super.onDestroy()
    }

    /**
     * Lets the host set the state chosen in its picker. An empty name keeps the previous label
     * text.
     */
    fun showSelectedState(state: States) {
        selectedState = state
        if (state.name.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_state_selected).text =
                "Purchasing in ${state.name}"
        }
    }

    /**
     * Sends role-specific share analytics with the course status when known, then shares only if
     * bindOverview stored a share URL. A null name is sent as the text "null".
     */
    fun shareCourse(courseName: String?) {
        val params = HashMap<String, Any>();
        params["courseId"] = courseId;
        params["courseName"] = courseName.toString();
        // A user who is neither student nor tutor gets no ACTION entry and no role event.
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

        getCourseStatus()?.let { params["courseStatus"] = it };

        AnalyticsTracker2.trackCourseShared(requireContext(), params);

        if (!TextUtils.isEmpty(shareUrl)) {
            ShareUtils.getInstance().shareCourse(isLoading, courseName, shareUrl, requireContext())
        }
    }

    /**
     * Copies the stored share URL and confirms with a toast; nothing happens while there is none.
     */
    fun copyShareUrl() {
        if (!TextUtils.isEmpty(shareUrl)) {
            DrawableUtils.copyToClipboard(requireContext(), shareUrl)
            showToast("Copied to clipboard");
        }
    }

    /**
     * Opens every free item of the course: folder -1 and free-content flag 1. The name is read
     * from the title view, and PARAM_AMOUNT is whatever the host's getCourseId returns.
     */
    fun openContentActivity() {
        val intent = Intent(requireContext(), ContentActivity::class.java)
        intent.putExtra("PARAM_COURSE_NAME", requireView().findViewById<TextView>(R.id.tv_course_name).text)
        intent.putExtra("PARAM_COURSE_ID", courseId)
        intent.putExtra("PARAM_FOLDER_ID", -1)
        intent.putExtra("PARAM_IS_FREE_CONTENT", 1)
        intent.putExtra("PARAM_AMOUNT", listener?.getCourseId())
        startActivity(intent)
    }

    /**
     * Chooses a player by the video type's prefix: YouTube ids go to PlayVideoActivity, hosted
     * streams to OnlineExoPlayerActivity, and anything else to JWPlayerActivity with its
     * restriction and sampling extras. Tutor and student events are sent first.
     */
    override fun onThumbnailClick(contentBaseModel: ContentBaseModel) {

        // A count or duration limit is null or -1 when unrestricted; a videoMaxCount of 3, for
        // example, marks the video count-restricted.
        val isMaxCountRestricted = contentBaseModel.videoMaxCount != null && contentBaseModel.videoMaxCount != -1
        val isMaxDurationRestricted = contentBaseModel.videoMaxDuration != null && contentBaseModel.videoMaxDuration != -1L

        if (presenter.isTutor()) {
            AppConstants.trackTutorEvent(context, "Video Clicked")
        } else {
            AppConstants.logEvent(context, "Video Clicked")
        }

        if (presenter.isStudent()) {
            AppConstants.logEvent(context, "Video play student")
        }

        if (contentBaseModel.videoType.startsWith(ShareUtils.VideoType.YOUTUBE.type)) {
            val youtubeIntent = Intent(context, PlayVideoActivity::class.java)
                .putExtra("PARAM_SOURCE", "Course")
                .putExtra("PARAM_SOURCE_ID", courseId.toString())
                .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                .putExtra("PARAM_VIDEO_ID", StringUtils.extractYoutubeId(contentBaseModel.url))
            startActivity(youtubeIntent)
        } else if (contentBaseModel.videoType.startsWith(ShareUtils.VideoType.EXO_HOSTED.type)) {
            // A finished video starts again from the beginning
            if (contentBaseModel.lastSeek != null &&
                contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond) {
                contentBaseModel.lastSeek = 0
            }
            // The course id is written onto the model before it is handed to the player.
            contentBaseModel.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.createIntent(requireContext(), contentBaseModel, 1), 71)
        } else {
            val jvIntent = Intent(context, JWPlayerActivity::class.java)
                .putExtra("PARAM_KEY", contentBaseModel.vidKey)
                .putExtra("PARAM_TITLE", contentBaseModel.name)
                .putExtra("PARAM_DESC", contentBaseModel.description)
                .putExtra("PARAM_THUMBNAIL", contentBaseModel.thumbnailUrl)
                .putExtra("PARAM_WATERMARK_LOGO", contentBaseModel.watermarkUrl)
                .putExtra("PARAM_CONTENT_ID", contentBaseModel.id)
                .putExtra("PARAM_CONTENT_TYPE", contentBaseModel.type)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_IS_COUNT_RESTRICTED", isMaxCountRestricted)
                .putExtra("PARAM_IS_DURATION_RESTRICTED", isMaxDurationRestricted)
                .putExtra("PARAM_LAST_SEEK", contentBaseModel.lastSeek)
                .putExtra("PARAM_RESTRICT_DURATION", contentBaseModel.videoDurationAvailable)
                .putExtra("PARAM_SAMPLING_ENABLED", contentBaseModel.isSamplingEnabled() == 1)
                .putExtra("PARAM_SAMPLING_DURATION", contentBaseModel.samplingDuration)
            // PARAM_URL is added only for a non-empty URL.
            if (!TextUtils.isEmpty(contentBaseModel.url)) {
                jvIntent.putExtra("PARAM_URL", contentBaseModel.url)
            }
            startActivityForResult(jvIntent, 71)
        }
    }

    /**
     * Opens the item in ContentActivity's detail view with request code 6008, passing the host's
     * getCourseId result as PARAM_AMOUNT.
     */
    override fun onVideoClick(contentBaseModel: ContentBaseModel) {
        val intent = Intent(requireContext(), ContentActivity::class.java)
        intent.putExtra("PARAM_IS_DETAIL_VIEW", true)
        intent.putExtra("PARAM_AMOUNT", listener?.getCourseId())
        intent.putExtra("PARAM_TITLE", contentBaseModel.name)
        intent.putExtra("PARAM_CONTENT_MODEL", contentBaseModel)
        intent.putExtra("PARAM_COURSE_ID", courseId)

        startActivityForResult(intent, 6008)
    }

    /**
     * Opens the PDF viewer for a non-empty URL; otherwise shows a toast.
     */
    override fun onDocumentClick(contentBaseModel: ContentBaseModel) {
        if (presenter.isStudent()) {
            AppConstants.logEvent(context, "File click student")
        }
        if (!TextUtils.isEmpty(contentBaseModel.url)) {
            val intent = Intent(context, PdfViewerActivity::class.java)
            intent.putExtra("PARAM_DOC_URL", contentBaseModel.url)
            startActivity(intent)
        } else {
            showToast("Invalid url.")
        }
    }

    /**
     * With totalAttempts of -1, an item without scored marks opens the attempt flow and one with
     * marks opens stats. Otherwise, once any attempt is used (remaining below total), tutors go to
     * the attempt flow and students to stats; with nothing used, everyone goes to the attempt
     * flow. For example total 3, remaining 1 sends a student to stats.
     */
    override fun onTestClick(contentBaseModel: ContentBaseModel, isScoreVisible: Boolean) {
        if (contentBaseModel.totalAttempts == -1) {
            if (contentBaseModel.scoredMarks == null) {
                openTestAttempt(contentBaseModel)
            } else {
                openTestStats(contentBaseModel)
            }
        } else {
            if (contentBaseModel.numberOfAttemptsRemaining < contentBaseModel.totalAttempts) {
                if (presenter.isTutor()) {
                    openTestAttempt(contentBaseModel)
                } else {
                    openTestStats(contentBaseModel)
                }
            } else {
                openTestAttempt(contentBaseModel)
            }
        }

    }

    /**
     * Passes the course, test, content ids, name and remaining attempts to the stats screen.
     */
    private fun openTestStats(contentBaseModel: ContentBaseModel) {
        val intent = Intent(context, StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .putExtra("PARAM_BATCH_TEST_ID", contentBaseModel.testId)
            .putExtra("PARAM_CONTENT_ID", contentBaseModel.id)
            .putExtra("PARAM_TEST_NAME", contentBaseModel.name)
            .putExtra("PARAM_NO_OF_ATTEMPTS", contentBaseModel.numberOfAttemptsRemaining)

        startActivity(intent)
    }

    /**
     * Native tests open the instructions screen with request code 69 and web tests open the CMS
     * webview with 70; onActivityResult handles neither code.
     */
    private fun openTestAttempt(contentBaseModel: ContentBaseModel) {
        if (this.presenter.isStudent()) {
            AppConstants.logEvent(this.context, "Test attempted OB")
        }
        if (contentBaseModel.isTestNative() == AppConstants.YesNo.YES.value) {
            val iIntent = Intent(context, InstructionsActivity::class.java)
                .putExtra("PARAM_TEST_ID", contentBaseModel.testId)
                .putExtra("PARAM_CMS_ACT", contentBaseModel.cmsAccessToken)
            startActivityForResult(iIntent, 69)
        } else {
            val cmsIntent = Intent(context, CMSWebviewActivity::class.java)
                .putExtra("PARAM_CMS_URL", contentBaseModel.testUrl)
            startActivityForResult(cmsIntent, 70)
        }
    }

    /**
     * The model is remembered before checking permission so a grant under code 72 can download it
     * in onPermissionResult.
     */
    override fun onDocumentDownload(context: Context, contentBaseModel: ContentBaseModel) {
        contentModel = contentBaseModel
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            contentActions?.downloadDocument(context, contentBaseModel)
        } else
            askPermissions(72, *presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    /**
     * Updates one footer row with the course picked there.
     */
    override fun onCourseSelected(position: Int, course: CourseListModel.CourseList) {
        footerAdapter?.updateCourseList(position, course)
    }


    /**
     * For an item already downloaded, a confirmation dialog offers cancelling. Otherwise the URL's
     * disk state and the presenter's download status choose one case; the first matching case runs
     * and returns, and a combination none of them matches does nothing.
     */
    override fun onDownloadToggle(contentBaseModel: ContentBaseModel, isAlreadyDownloaded: Boolean) {
        // Player config built by the application with true; every start and cancel below uses it.
        val config = (this.activity?.application as ValmeraApplication).buildPlayerConfig(true)
        val contentId = contentBaseModel.id

        if (isAlreadyDownloaded) {
            val dialog = ConfirmDialog.newInstance(
                "NO",
                "YES",
                "Are you sure you want to cancel this offline download ?", null
            )
            dialog.setListener(object : ConfirmDialogListener {
                override fun onClickLeftButton() {
                    dialog.dismiss()
                }

                // The right button ("YES") cancels; the left one ("NO") only dismisses. If no
                // download task exists for the url, nothing follows the toast.
                override fun onClickRightButton() {
                    showToast("Please wait...")
                    val task =
                        offlineManager?.getDownload(Uri.parse(contentBaseModel.url))
                    task?.let {
                        cancelOfflineDownload(
                            it, isAlreadyDownloaded,
                            contentBaseModel, config
                        )
                    }
                }
            })
            // "DD" is the tag under which the confirmation is added to the child fragment manager.
            dialog.show(childFragmentManager, "DD")
        } else {
            // Not on disk and status -1: the stored record is cleared, saved afresh, and the
            // download starts.
            if (offlineManager?.isDownloaded(Uri.parse(contentBaseModel.url)) == false) {
                if (presenter.getDownloadStatus(contentId.toString()) == -1) {
                    presenter.removeDownload(contentId.toString())
                    presenter.saveDownload(contentBaseModel, courseId)
                    offlineManager?.startDownload(
                        childFragmentManager, contentBaseModel.name,
                        Uri.parse((contentBaseModel.url)), ".m3u8", config, false
                    )
                    return
                }
            }

            // On disk and status -1: the model's status is set to 3 and saved; no download starts.
            if (offlineManager?.isDownloaded(Uri.parse(contentBaseModel.url)) == true) {
                if (presenter.getDownloadStatus(contentId.toString()) == -1) {
                    contentBaseModel.status = 3
                    presenter.saveDownload(contentBaseModel, courseId)
                    return
                }
            }


            // Not on disk but status 3: the record is replaced and the download starts again.
            if (offlineManager?.isDownloaded(Uri.parse(contentBaseModel.url)) == false) {
                if (presenter.getDownloadStatus(contentId.toString()) == 3) {
                    presenter.removeDownload(contentId.toString())
                    presenter.saveDownload(contentBaseModel, courseId)
                    offlineManager?.startDownload(
                        childFragmentManager,
                        contentBaseModel.name,
                        Uri.parse((contentBaseModel.url)),
                        ".m3u8", config, false
                    )
                    return
                }
            }

            // Status 0 saves and starts regardless of disk state. Without an offline manager the
            // checks above give null, so only this case can run, and its start call does nothing.
            if (presenter.getDownloadStatus(contentId.toString()) == 0) {
                presenter.saveDownload(contentBaseModel, courseId)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse((contentBaseModel.url)),
                    ".m3u8", config, false
                )
            }
        }
    }


    /**
     * Passes each field of the live session to GoLiveActivity.
     */
    override fun openLiveClass(liveSession: LiveSession, fromInitTab: Boolean) {

        val intent = Intent(requireContext(), GoLiveActivity::class.java)
        intent.putExtra("EXTRA_USER_ID", liveSession.uid)
        intent.putExtra("EXTRA_CHANNEL_NAME", liveSession.channelName)
        intent.putExtra("EXTRA_APP_ID", liveSession.appId)
        intent.putExtra("EXTRA_RTC_TOKEN", liveSession.agoraId)
        intent.putExtra("EXTRA_RTM_TOKEN", liveSession.chatId)
        intent.putExtra("EXTRA_TITLE", liveSession.title)
        intent.putExtra("EXTRA_NAME", liveSession.tutorName)
        intent.putExtra("EXTRA_DURATION", liveSession.expectedDuration)
        intent.putExtra("EXTRA_LIVE_SESSION_ID", liveSession.liveSessionId)
        intent.putExtra("EXTRA_ENTITY_TYPE", liveSession.entityType)
        intent.putExtra("EXTRA_ENTITY_ID", liveSession.entityId)
        intent.putExtra("EXTRA_CAMERA_PROFILE_MOBILE", liveSession.cameraProfileMobile)
        intent.putExtra("EXTRA_LOW_QUALITY", liveSession.lowQuality)
        intent.putExtra("EXTRA_ORIENTATION_MODE", liveSession.orientationMode)
        intent.putExtra("EXTRA_IS_LIVE_PRO", liveSession.showVideo)

        startActivity(intent)
    }


    /**
     * Watches the student coupon field. A blank field clears the action label and reports no
     * coupon applied. Otherwise, when reapply is set, restoring the original code shows "Re-APPLY"
     * with reapply false and any other code shows "APPLY" with reapply true. When reapply is
     * false, typing changes nothing.
     */
    private class CouponTextWatcher(private val actionButton: TextView, private val initialText: String, model: CourseCouponsModel, parent: StudentCouponsAdapter.StudentCouponActionListener, reapply: Boolean) : TextWatcher {
        private val reapply = reapply
        private val parent = parent
        private val model = model
        override fun afterTextChanged(s: Editable?) {
            try {
                if(s.isNullOrBlank()) {
                    actionButton.text = ""
                    parent.getStudentCouponApplied(false)
                } else {
                    if(reapply) {
                        if(s.toString() == initialText) {
                            // LinkClickListener compares labels ignoring case, so "Re-APPLY" here
                            // matches its "RE-APPLY" check.
                            actionButton.text = "Re-APPLY"
                            actionButton.setOnClickListener(LinkClickListener(actionButton, model,parent,false))
                        } else {
                            actionButton.text = "APPLY"
                            actionButton.setOnClickListener(LinkClickListener(actionButton, model,parent,true))
                        }
                    }
                }
            } catch (e:Exception) {
                // Any failure is logged with Timber and the label is left as it was.
                Timber.e("Couldn't apply coupon")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Handles the coupon action: "EDIT" asks for the coupon list again, any other label copies the
     * typed code into the model and, when reapply is set, applies it and changes the label to
     * "EDIT". The analytics event is sent on every tap.
     */
    private class LinkClickListener(private val actionButton: TextView, private val model: CourseCouponsModel, parent: StudentCouponsAdapter.StudentCouponActionListener, reapply: Boolean) :
            View.OnClickListener {
        private val reapply = reapply
        private val parent = parent
        override fun onClick(v: View?) {
            if(actionButton.text.toString().equals("EDIT", ignoreCase = true)) {
                parent.getReappliedCoupons()
            } else {
                model.let {
                    // The code is read from et_coupon_code in the layout two levels above the
                    // action view; that view tree is required, as is the RecyclerView three levels
                    // up used below.
                    it.data?.couponText = (actionButton.parent?.parent as ViewGroup).findViewById<EditText>(R.id.et_coupon_code)?.text.toString()
                }
                if (reapply) {
                    // A re-apply also hides the student coupon list.
                    if(actionButton.text.toString().equals("RE-APPLY", ignoreCase = true)) {
                        (actionButton.parent?.parent?.parent as RecyclerView).findViewById<FrameLayout>(
                                R.id.rv_student_coupons_list).visibility = View.GONE
                    }
                    parent.applyCoupon(actionButton, model)
                    actionButton.text = "EDIT"
                }
            }
            parent.sendCouponApplyEvent()
        }
    }

    override fun showUpcomingLives(clearList: Boolean, upcomingLiveModelList: ArrayList<UpcomingLiveModel>) {
        // The bottom sheet views exist only once the upcoming lives sheet has been opened
        if (this::upcomingProgressBar.isInitialized && this::upcomingBottomSheetLiveAdapter.isInitialized) {
            // clearList is passed on as the presenter sent it.
            upcomingProgressBar.visibility = View.GONE
            upcomingBottomSheetLiveAdapter.updateList(clearList, upcomingLiveModelList)
        }
    }

    /**
     * Sends the assigned coupon's action string and label to applySelectedCoupon; a blank label
     * text first clears the label's secondary text.
     */
    private class CouponApplyClickListener(private val actionString: String, private val label:CouponLabelModel?, parent:CouponsAdapter.CouponSelectionListener) : View.OnClickListener {

        override fun onClick(v: View?) {
            if(label?.text.isNullOrBlank()) {
                label?.secondaryText = null
            }
            parent.applySelectedCoupon(actionString, label)
        }

        private val parent:CouponsAdapter.CouponSelectionListener = parent
    }

    /**
     * Draws the assigned coupon from the presenter: code, action, secondary line, price rows and
     * submit button. It records the coupon's name and redeem id and reports them to the host;
     * logged-in users also get the per-course view counter and status events.
     */
    override fun showCouponDetails(couponDetails: CourseCouponsModel?) {
        couponDetails?.let {
            it.data?.let {
                courseViewed = true
                // With no label text the assigned coupon row hides.
                if(it.label?.text == null) {
                    (findChildView(R.id.llCouponAssigned) as RelativeLayout).visibility = View.GONE
                }
                // A label supplies both values and no label clears both; the check further down
                // turns them into "" when either is missing.
                it.label?.let {
                    batchName = it.text
                    batchCode = it.redeemId
                } ?: run {
                    batchCode = null
                    batchName = null
                }
                (findChildView(R.id.tvCouponCode) as TextView).text = it.label?.text
                // The action label falls back to "APPLY"; the blue default applies when the label
                // gives no color.
                val actionString = it.label?.linkText ?: "APPLY"
                ViewUtils.setTextColor(findChildView(R.id.tvCouponAction) as TextView,it.label?.linkTextColor, "#009AE0")
                val secondaryString = it.label?.secondaryText
                // The secondary line and "another coupon" link show only when there is a label
                // with secondary text.
                if(it.label!=null && secondaryString!=null) {
                    (findChildView(R.id.tvCouponText) as TextView).visibility = View.VISIBLE
                    (findChildView(R.id.tvAnotherCoupon) as TextView).visibility = View.VISIBLE
                    (findChildView(R.id.tvCouponText) as TextView).text = secondaryString
                    ViewUtils.setTextColor(findChildView(R.id.tvCouponText) as TextView,it.label?.secondaryTextColor, "#009AE0")
                    (findChildView(R.id.tvAnotherCoupon) as TextView).text = it.label?.hyperLink
                    ViewUtils.setTextColor(findChildView(R.id.tvAnotherCoupon) as TextView,it.label?.hyperLinkColor, "#009AE0")
                } else {
                    (findChildView(R.id.tvCouponText) as TextView).visibility = View.GONE
                    (findChildView(R.id.tvAnotherCoupon) as TextView).visibility = View.GONE
                }
                (findChildView(R.id.tvCouponAction) as TextView).text = actionString
                (findChildView(R.id.btn_bottom) as Button).text = it.label?.submitButton?.text
                // Only the first coupon's price list is read; a null or empty list leaves the rows
                // as they were.
                val pricingDetails = it.couponsList?.getOrNull(0)?.priceDetails
                if(!pricingDetails.isNullOrEmpty()) {
                    (findChildView(R.id.llStudentPriceDetails) as LinearLayout).visibility = View.VISIBLE
                    (findChildView(R.id.llTutorPriceDetails) as LinearLayout).visibility = View.GONE
                    val mArrayList: ArrayList<CouponPriceDetail> = ArrayList()
                    // All entries except the last are listed as breakdown rows; the last is shown
                    // as the amount payable. With 3 entries, rows 0 and 1 go to the adapter and
                    // row 2 fills the payable label and value.
                    for (i in 0 until pricingDetails.size - 1) {
                        mArrayList.add(pricingDetails[i])
                    }
                    // Safe because the list was checked as non-empty.
                    val finalPayable = pricingDetails[pricingDetails.size - 1]
                    (findChildView(R.id.tvStudentAmountPayable) as TextView).text = finalPayable.label
                    (findChildView(R.id.tvStudentAmountPayableAmount) as TextView).text = finalPayable.value
                    priceDetailsAdapter?.setPriceDetails(mArrayList)
                }
                (findChildView(R.id.tvCouponAction) as TextView).setOnClickListener(CouponApplyClickListener(actionString, it.label, this))
                // The submit button's value, 0 when null, goes to the host through setCourseId.
                it.label?.submitButton?.let {
                    // A missing host throws here and again for the two calls below, so these
                    // reports run only while a host is attached.
                    val couponId = listener?: throw NullPointerException()
                    couponId.setCourseId(it.value ?: 0)
                    (findChildView(R.id.btn_bottom) as Button).text = it.text
                }
                // Both values present means a coupon is assigned, status 1. Otherwise status 0,
                // and both become "" before being sent to the host.
                if(batchCode != null && batchName != null) {
                    couponStatus = 1
                } else {
                    couponStatus = 0
                    batchCode = ""
                    batchName = ""
                }
                val couponCode = listener?: throw NullPointerException()
                couponCode.showMessage(batchCode)
                val couponName = listener?: throw NullPointerException()
                couponName.onActionResult(couponStatus, batchName)
            }
        }
        // Only logged-in users count views, even when no coupon data arrived.
        if(presenter.isLoggedIn()) {
            listener?.onStatusChanged("viewed_one_course", courseViewed)
            // Counts how often this course has been opened
            dataManager.setCourseViewCount(courseId, dataManager.getCourseViewCount(courseId) + 1)
            // The count is read after the increment: on the third call it goes from 2 to 3 and
            // "viewed_course_repeatedly" fires, and it fires again on every later call.
            if (dataManager.getCourseViewCount(courseId) >= 3) {
                listener?.onStatusChanged("viewed_course_repeatedly", courseViewed)
            }
        }
    }

    /**
     * Draws a page of coupons. Guests see the horizontal list and price rows; logged-in users see
     * the coupon sheet. isCourseSelected marks a first page, which replaces the list and redraws
     * the header; other pages are appended.
     */
    override fun showCourseCoupons(isCourseSelected: Boolean, courseCouponsModel: CourseCouponsModel?) {
        // The presenter's loading flag is cleared first, so the paging listener can request again
        // whatever this reply contains.
        presenter.setLoading(false)
        courseCouponsModel?.also {
            if(presenter.isGuest()) {
                if(isCourseSelected) {
                    it.data?.label?.let { label ->
                        if (label.text == null) {
                            (findChildView(R.id.llCouponAssigned) as RelativeLayout).visibility = View.GONE
                        } else {
                            // The promo tag drawable is the placeholder, and the orange default
                            // color applies when the label has none.
                            ViewUtils.loadImage(findChildView(R.id.ivCouponImage) as ImageView, label.image, R.drawable.ic_promo_code_tag)
                            (findChildView(R.id.tvCouponCode) as TextView).text = label.text
                            (findChildView(R.id.tvCouponAction) as TextView).text = label.linkText
                            ViewUtils.setTextColor(findChildView(R.id.tvCouponAction) as TextView,label.linkTextColor, "#da4d26")
                        }
                    }
                    it.data?.let {
                        it.couponsList?.let { couponsList ->
                            if(couponsList.size == 1) {
                                // A single entry without a coupon hides the list; a single entry
                                // with a coupon, or several entries, replace the adapter's
                                // coupons.
                                couponsList[0].coupon?.let { couponAdapter?.setCoupons(couponsList) } ?: run {
                                    (findChildView(R.id.rv_coupon_display) as RecyclerView).visibility = View.GONE
                                    Unit }
                            } else {
                                couponAdapter?.setCoupons(couponsList)
                            }
                            // The first entry's price list, when non-empty, fills the rows: all
                            // but the last go to the adapter and the last is the amount payable.
                            couponsList[0].priceDetails?.takeIf { it.isNotEmpty() }?.let {
                                (findChildView(R.id.llStudentPriceDetails) as LinearLayout).visibility = View.VISIBLE
                                (findChildView(R.id.llTutorPriceDetails) as LinearLayout).visibility = View.GONE
                                val mArrayList: ArrayList<CouponPriceDetail> = ArrayList()
                                for (i in 0 until it.size - 1) {
                                    mArrayList.add(it[i])
                                }
                                val finalPayable = it[it.size - 1]
                                (findChildView(R.id.tvStudentAmountPayable) as TextView).text = finalPayable.label
                                (findChildView(R.id.tvStudentAmountPayableAmount) as TextView).text = finalPayable.value
                                priceDetailsAdapter?.setPriceDetails(mArrayList)
                            }
                        }
                    }
                } else {
                    // Follow-on guest pages are appended.
                    couponAdapter?.addCoupons(courseCouponsModel.data?.couponsList)
                }
            } else if(presenter.isLoggedIn()) {
                if(isCourseSelected) {
                    // A count that is missing or anything but 0 shows the edit row.
                    editCouponLayout?.visibility = ViewUtils.getVisibility(courseCouponsModel.data?.inVisibleCouponCount != 0)
                    couponTextView?.text = courseCouponsModel.data?.label?.text
                    couponCodeInput?.setText(courseCouponsModel.data?.label?.code)
                    // Moves the cursor to the end of the code; with no code it goes to 0.
                    couponCodeInput?.setSelection(courseCouponsModel.data?.label?.code?.length ?: 0)
                    couponActionView?.text = courseCouponsModel.data?.label?.linkText
                    couponActionView?.let { actionView ->
                        ViewUtils.setTextColor(actionView,courseCouponsModel.data?.label?.linkTextColor, "#989898")
                        // The action tap gets its own LinkClickListener, and the field gets a
                        // watcher seeded with the current code, so later edits relabel the action.
                        actionView.setOnClickListener(LinkClickListener(actionView,courseCouponsModel, this, isCourseSelected))
                        val couponCode = courseCouponsModel.data?.label?.code.toString()
                        couponActionView?.let { watchedView ->
                            couponCodeInput?.addTextChangedListener(CouponTextWatcher(watchedView, couponCode, courseCouponsModel, this, isCourseSelected))
                        }
                    }
                    // The sheet's list changes only while the sheet exists.
                    bottomSheetDialog?.run {
                        couponsAdapter?.setCoupons(courseCouponsModel.data?.couponsList)
                    }
                } else {
                    bottomSheetDialog?.run {
                        couponsAdapter?.addCoupons(courseCouponsModel.data?.couponsList)
                    }
                }
            }
        }
    }

    /**
     * Posts a RefreshEvent first; the bus delivers it on the main thread after this method
     * returns, so the reload follows the local update below. The cached metadata and the like
     * button are updated right away.
     */
    override fun updateLikeStatus(liked: Int) {
        onCourseLikeChanged()
        overviewModel?.overViewCourseModel?.metadata?.setLiked(liked)
        overviewModel?.overViewCourseModel?.metadata?.let { metadata ->
            if (metadata.isLiked() == 1) {
                requireView().findViewById<TextView>(R.id.tvLikeCourse).text = "Unlike Course"
                requireView().findViewById<TextView>(R.id.tvLikeCourse).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
                requireView().findViewById<LinearLayout>(R.id.llLikeCourse).setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r5)
            } else {
                requireView().findViewById<TextView>(R.id.tvLikeCourse).text = "Like Course"
                requireView().findViewById<TextView>(R.id.tvLikeCourse).setTextColor(ContextCompat.getColor(requireContext(), R.color.green_wp))
                requireView().findViewById<LinearLayout>(R.id.llLikeCourse).setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_green_r5)
            }
        }
    }

    /**
     * Called when a guest picks a coupon card. Only the local price rows are redrawn; nothing is
     * sent to the presenter.
     */
    override fun onCouponSelected(couponsModel: CouponsModel) {
        val newList = ArrayList<CouponPriceDetail>()
        val oldList = couponsModel.priceDetails
        // An empty list is skipped. With four entries, for example, entries 0–2 go to the adapter
        // and entry 3 fills the payable label and amount.
        oldList?.takeIf { it.isNotEmpty() }?.let { list: List<CouponPriceDetail> ->
            // All entries but the last go to the list; the last one is the amount payable
            for (i in 0 until (list.size - 1)) {
                newList.add(list[i])
            }
            val detail = list[list.size - 1]
            requireView().findViewById<TextView>(R.id.tvStudentAmountPayable).text = detail.label
            requireView().findViewById<TextView>(R.id.tvStudentAmountPayableAmount).text = detail.value
            priceDetailsAdapter?.setPriceDetails(newList)
        }
    }

    /**
     * Without a coupon code nothing is sent; the assigned coupon's redeem id goes with the code,
     * "" when none is assigned.
     */
    override fun onCouponApply(couponsModel: CouponsModel) {
        couponsModel.coupon?.code?.let { code: String -> presenter.applyCoupon(code, courseId, batchCode) }
    }

    /**
     * A non-null status closes the coupon sheet and shows the applied dialog; the price details
     * are fetched again in either case.
     */
    override fun onCouponApplied(
        code: String,
        status: String?
    ) {
        status?.let { it ->
            bottomSheetDialog?.dismiss()
            showCouponAppliedDialog(code)
        }
        presenter.fetchPriceDetails(courseId)
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so it closes only through its
     * button.
     */
    private fun showCouponAppliedDialog(couponCode: String) {
        val messageDialog = MessageDialog(
            requireContext(),
            1,
            R.drawable.ic_blue_circle_tick,
            "Coupon code Applied!",
            "Your coupon \"$couponCode\" has been successfully applied.",
            "DONE",
            CouponAppliedListener(),
            false,
            ""
        )
        messageDialog.setCancelable(false)
        if (messageDialog.isShowing.not()) {
            messageDialog.show()
        }
    }

    /**
     * A non-null status closes the coupon sheet and shows a toast; the price details are fetched
     * again in either case.
     */
    override fun onCouponRemoved(
        code: String,
        status: String?
    ) {
        status?.let {
            bottomSheetDialog?.dismiss()
            showToast("Coupon removed")
        }
        presenter.fetchPriceDetails(courseId)
    }

    /**
     * Removal needs both the code and the redeem id; without either nothing is sent.
     */
    override fun onCouponRemove(couponsModel: CouponsModel) {
        couponsModel.coupon?.code?.let { code: String ->
            val redeemId = couponsModel.coupon.redeemId
            redeemId?.let { id: String -> presenter.removeCoupon(code, id) }
        }
    }

    /**
     * Tutors get "IMPORTED" or "NON-IMPORTED" only for courses whose metadata marks them as not
     * their own, and null otherwise. Everyone else gets "PURCHASED" or "NEW", with "NEW" when
     * metadata is missing. A null result leaves courseStatus out of the analytics maps.
     */
    private fun getCourseStatus(): String? {
        var status: String? = null
        val metadata = overviewModel?.overViewCourseModel?.metadata
        if (presenter.isTutor()) {
            if (metadata != null && metadata.isOwn() == 0) {
                status = if (metadata.isReselling() == AppConstants.YesNo.YES.value) "IMPORTED" else "NON-IMPORTED"
            }
        } else {
            status = if ((metadata?.isPurchased() ?: 0) == AppConstants.YesNo.YES.value) "PURCHASED" else "NEW"
        }
        return status
    }

    /**
     * courseName is left out when null.
     */
    private fun trackEvent(eventName: String, eventCourseId: Int, courseName: String?) {
        val eventProperties: HashMap<String, Any> = HashMap()
        eventProperties["courseId"] = eventCourseId
        if (courseName != null) {
            eventProperties["courseName"] = courseName
        }
        uxCamSingleton.logEvent(eventName, eventProperties)
    }

    /**
     * Only the id -11 acts here: it opens the faculties screen in add mode with request code 112.
     * Any other id is ignored.
     */
    override fun onFacultySelected(facultiesModel: FacultiesInfoModel) {
        when (facultiesModel.id) {
            -11 -> {
                val intent = Intent(context, StoreFacultiesActivity::class.java).apply {
                    putExtra("param_course_id", courseId)
                    putExtra("param_add_faculty", true)
                }
                startActivityForResult(intent, 112)
            }
        }
    }

    /**
     * The faculties screen (112) and the live class editor (104) both trigger a reload when they
     * return RESULT_OK; other codes are left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 112 -> {
                if (resultCode == RESULT_OK) {
                    loadOverview()
                }
            }

            requestCode == 104 -> {
                if (resultCode == RESULT_OK) {
                    loadOverview()
                }
            }
        }
    }

    /**
     * Opens the live card's CTA deeplink when there is one; otherwise the tap does nothing.
     */
    override fun onJoinClick(item: UpcomingLiveModel, position: Int) {
        item.liveCard?.cta?.deeplink?.let { deeplinkModel: DeeplinkModel ->
            DeeplinkHandler.openDeeplink(requireContext(), deeplinkModel, null)
        }
    }

    /**
     * isAgora is true when the flag is present and non-zero; the editor returns with request code
     * 104, which reloads on RESULT_OK.
     */
    override fun onEditClick(item: UpcomingLiveModel, position: Int) {
        val isAgora = item.liveCard?.isAgora != null && item.liveCard.isAgora != 0
        startActivityForResult(
            AgoraLiveClassesActivity.createIntent(
                requireContext(),
                AppConstants.CourseType.MULTIPLE_COURSE.value.toString(),
                item.id.toString(),
                isAgora),
            104
        )
    }

    /**
     * Same deeplink handling for the main-screen list's join button.
     */
    override fun onJoinClicked(item: UpcomingLiveModel, position: Int) {
        item.liveCard?.cta?.deeplink?.let { deeplinkModel: DeeplinkModel ->
            DeeplinkHandler
                .openDeeplink(requireContext(), deeplinkModel, null)
        }
    }

    /**
     * Opens the editor as onEditClick does, then closes the upcoming-lives sheet if it is showing;
     * a failure there is printed and ignored.
     */
    override fun onItemClicked(item: UpcomingLiveModel, position: Int) {
        val isAgora = item.liveCard?.isAgora != null && item.liveCard.isAgora != 0
        startActivityForResult(
            AgoraLiveClassesActivity.createIntent(
                requireContext(),
                AppConstants.CourseType.MULTIPLE_COURSE.value.toString(),
                item.id.toString(),
                isAgora),
            104
        )

        try {
            bottomSheet?.let {
                if (it.isShowing()) {
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Folders in the free-content list do nothing on this screen.
     */
    override fun onFolderClick(resource: ContentBaseModel) {

    }


    override fun onDestroyView() {
        // Drops the pending live card update so it cannot run against the destroyed view
        // hierarchy.
        liveCardHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    // Members that the code above calls.

    /** A cancelled download loses its stored record and its files, as on the content screen. */
    private fun cancelOfflineDownload(download: OfflineManager.Download, isDelete: Boolean,
                                      contentBaseModel: ContentBaseModel, config: OfflineManager.PlayerConfig) {
        // The stored record is removed first; startDownload then gets isDelete as its last
        // argument, which onDownloadToggle passes as true for every cancel.
        presenter.removeDownload(contentBaseModel.id.toString())
        offlineManager?.startDownload(childFragmentManager, contentBaseModel.name,
            Uri.parse(download.url), ".m3u8", config, isDelete)
    }

    /** A like changes the course, so the screens that show it (this one included) reload. */
    private fun onCourseLikeChanged() {
        // The event goes out on the application's RxBus; setUp subscribed to that bus, so this
        // fragment also receives it.
        baseApplication.getRxBus().post(RefreshEvent())
    }

    /** Clearing the coupon field leaves no coupon applied; the host hears the new status. */
    override fun getStudentCouponApplied(isApplied: Boolean) {
        // batchName is sent unchanged with the new status.
        couponStatus = if (isApplied) 1 else 0
        listener?.onActionResult(couponStatus, batchName)
    }

    /** "EDIT" on the applied code: the coupon list is fetched again in the coupon sheet. */
    override fun getReappliedCoupons() {
        // true marks a first page, so showCourseCoupons replaces the sheet's list before it is
        // shown.
        presenter.fetchCoupons(true, courseId)
        bottomSheetDialog?.show()
    }

    /** Applies the code typed in the coupon sheet's field. */
    override fun applyCoupon(actionView: TextView, model: CourseCouponsModel) {
        // Uses the field's trimmed text, so " SAVE10 " is sent as "SAVE10"; a blank field sends
        // nothing. The assigned coupon's redeem id goes with it.
        couponCodeInput?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { presenter.applyCoupon(it, courseId, batchCode) }
    }

    /**
     * Sent on every LinkClickListener tap, whatever the action was.
     */
    override fun sendCouponApplyEvent() {
        val eventProperties = hashMapOf<String, Any>()
        eventProperties["ACTION"] = "Coupon code apply click"
        eventProperties["courseId"] = courseId
        AnalyticsTracker2.shared.trackEvent(requireContext(), eventProperties)
    }

    /** The action on the assigned coupon row: "REMOVE" takes the coupon off, anything else applies it. */
    override fun applySelectedCoupon(action: String, label: CouponLabelModel?) {
        // A label without a code does nothing. Removal also needs a redeem id, while apply passes
        // the label's redeem id, which may be null.
        val code = label?.code ?: return
        if (action.equals("REMOVE", ignoreCase = true)) {
            label.redeemId?.let { presenter.removeCoupon(code, it) }
        } else {
            presenter.applyCoupon(code, courseId, label.redeemId)
        }
    }

    /** The free-content card: with more items than it shows, a tap opens all free content. */
    private class FreeContentClickListener(private val showMore: Boolean, private val fragment: OverviewFragment,
                                           private val overview: GetOverviewModel.OverViewModel?) : View.OnClickListener {
        /**
         * A missing overview also makes the tap do nothing.
         */
        override fun onClick(v: View?) {
            if (showMore && overview != null) {
                fragment.openContentActivity()
            }
        }
    }

    /** Like / unlike; a guest who must sign up first goes to sign-up instead. */
    private class LikeCourseClickListener(private val metaData: GetOverviewModel.MetaData, private val fragment: OverviewFragment,
                                          private val showSignUp: Int, private val overview: GetOverviewModel.OverViewModel?) : View.OnClickListener {
        /**
         * The id falls back to the fragment's course id; a like value of 1 sends 0 and anything
         * else sends 1.
         */
        override fun onClick(v: View?) {
            if (ViewUtils.isTrue(showSignUp)) {
                fragment.handleLoginAction("Like Course")
            } else {
                fragment.presenter.likeCourse(metaData.id ?: fragment.courseId, if (metaData.isLiked == 1) 0 else 1)
            }
        }
    }

    /** The "Coupon code Applied!" dialog closes itself; nothing follows. */
    private class CouponAppliedListener : MessageDialog.OnMessageDialogListener {
        /**
         * Both callbacks are empty; the dialog closes itself.
         */
        override fun onConfirm(type: Int) {}

        override fun onCancel(type: Int) {}
    }

    companion object {

        /**
         * Serves as the permission request code for the receipt download, which onPermissionResult
         * checks as 69.
         */
        private const val REQUEST_DOWNLOAD_RECEIPT_STORAGE = 69


        /**
         * Only the course id goes into the arguments; the platform keeps arguments across
         * recreation, so setUp reads the same id again.
         */
        fun newInstance(courseId: Int, isHideLoading: Boolean): OverviewFragment {
            val b = Bundle()
            // This key must match the one read in setUp.
            b.putInt("PARAM_COURSE_ID", courseId)
            val overviewFragment = OverviewFragment()
            overviewFragment.arguments = b
            return overviewFragment
        }
    }
}
