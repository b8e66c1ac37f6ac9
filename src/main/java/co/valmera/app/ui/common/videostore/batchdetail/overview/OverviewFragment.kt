package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.DataManager
import co.valmera.app.data.analytics.uxcam.UxCamTracker
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.utils.Logger
import co.valmera.app.utils.rxbus.RefreshEvent
import co.lynde.uknip.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class OverviewFragment : BaseFragment(),
        ContentAdapter.ContentListener,
        UpcomingLiveAdapter.UpcomingLiveListener,
        UpcomingLiveAdapter2.UpcomingLiveClickListener,
        OverviewView,
        CouponsAdapter.CouponSelectionListener,
        StudentCouponsAdapter.StudentCouponActionListener,
        FacultiesAdapter.FacultyClickListener {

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
        fun showMessage(message: String)
        fun hideCourseDetails()
        fun setCourseName(courseName: String)
        fun setCourseId(courseId: Long)
        fun hideLoading()
        fun hideTabs()
        fun onStatusChanged(status: String, isComplete: Boolean)
        fun onActionResult(id: Int, status: String)
    }

    @Inject
    lateinit var dataManager: UxCamTracker

    /**
     * Stays -1 until onViewCreated reads the argument.
     */
    private var courseId: Int = -1
    private var firstLoad: Boolean = true
    private var isLoading: Boolean = false

    private var facultiesAdapter: FacultiesAdapter? = null
    private var upcomingLiveAdapter: UpcomingLiveAdapter? = null
    private var upcomingAdapter: UpcomingLiveAdapter2? = null
    private var contentActions: ContentAdapter? = null
    private var footerAdapter: CourseFooterAdapter? = null

    private var selectedState: GetOverviewModel.States? = null
    private var overviewModel: GetOverviewModel.OverViewModel? = null

    private var batchName: String? = null
    private var batchCode: String? = null
    private var liveProgressBar: ProgressBar? = null
    private var couponStatus: Int = 0
    private var contentModel: ContentBaseModel? = null
    private var courseViewed: Boolean = false

    private var couponAdapter: CouponsAdapter? = null

    private var priceDetailsAdapter: CouponPriceAdapter? = null

    private var couponsAdapter: StudentCouponsAdapter? = null

    private var couponActionView: TextView? = null

    private var editCouponLayout: LinearLayout? = null

    private var couponTextView: TextView? = null

    private var couponCodeInput: EditText? = null

    private var couponView: View? = null

    private var listener: OverviewCallbacks? = null
    private var offlineManager: OfflineManager? = null
    val shareSheet: BottomSheetDialog? get() = bottomSheet
    private var couponSheet: BottomSheetDialog? = null
    private var couponSheet2: BottomSheetDialog? = null
    private var sheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetDialog: BottomSheetDialog? = null

    @Inject
    internal lateinit var presenter: OverviewPresenter<OverviewView>

    @Inject
    internal lateinit var dataManager2: DataManager
    private var disposables: CompositeDisposable? = null
    private var searchSubject: io.reactivex.i.a<String>? = null

    private var bottomSheet: BottomSheetDialog? = null
    private var shareUrl: String? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OverviewCallbacks, or attaching fails with a
        // RuntimeException.
        if (context is OverviewCallbacks) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_online_overview, container, false)
        setupView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // onCreateView always returns a view, so the view exists during resume and pause. The
        // shimmer runs only while the fragment is resumed.
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
    }

    override fun onPause() {
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
        super.onPause()
    }

    private fun setupView(view: View) {
        unbinder = ButterKnife.bind(this, view)
        // Injection has to run before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        initViews(view as ViewGroup)
        offlineManager = (activity?.application as ValmeraApplication).getOfflineManager()
    }


    override fun onViewCreated(view: View) {
        // requireArguments throws if the fragment was built without a bundle. A bundle without the
        // key gives 0.
        courseId = requireArguments().getInt("PARAM_COURSE_ID")
        acf()
        searchSubject = io.reactivex.i.a.cGZ()
        disposables = CompositeDisposable()
        // Refresh the content list whenever a download starts, updates or is deleted
        disposables?.add((application as ValmeraApplication).getSocketEvents().toObservable()
            .subscribeOn(io.reactivex.h.a.aET())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseSocketEvent> {
                override fun accept(event: BaseSocketEvent?) {

                    if (event is DownloadSocketEvent) {
                        // Download events without an id do not refresh the list.
                        if (event.getId() != null) {
                            contentActions?.notifyDataSetChanged()
                        }
                    } else if (event is DownloadUpdateSocketEvent) {
                        if (event.isDeleted()) {
                            // A deleted download reloads the whole overview. Exceptions are caught
                            // and logged because one thrown from accept would end this event
                            // stream for the rest of the fragment's life.
                            try {
                                Ks()
                            } catch (e: Exception) {
                                Logger.logException(e)
                            }

                        } else {
                            contentActions?.notifyDataSetChanged()
                        }
                    }
                }
            }, Consumer<Throwable> { }))

        // Reload the overview when a refresh event arrives
        disposables?.add((application as ValmeraApplication).getBatchEvents().toObservable()
            .subscribeOn(io.reactivex.h.a.aET())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {

                    if (event is RefreshEvent) {
                        Ks()
                    }
                }
            }, Consumer<Throwable> { }))

        // listener is set in onAttach, which always runs before the view is created.
        listener!!.hideCourseDetails()
        acb()

        requireView().findViewById<RecyclerView>(R.id.rv_faculties).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<TextView>(R.id.tv_view_all_faculties)
            .setOnClickListener {
                val intent = Intent(
                    context,
                    StoreFacultiesActivity::class.java
                )
                // The faculties screen reads the course id under its own key, and its result comes
                // back with request code 112.
                intent.putExtra("param_course_id", courseId)
                startActivityForResult(intent, 112)
            }
        facultiesAdapter = FacultiesAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.rv_faculties)?.adapter = facultiesAdapter


        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_live).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // This course id comes from the presenter's course state, not from the fragment argument
        // read above.
        upcomingAdapter = UpcomingLiveAdapter2(this, presenter.getCourseState().getCourseId())
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_live)?.adapter = upcomingAdapter
        requireView().findViewById<TextView>(R.id.tv_view_more_upcoming).setOnClickListener {
            acc()
            presenter.loadUpcomingLives(true, courseId)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_live).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // A further page is requested only once scrolling has stopped at the end,
                        // no load is in flight and the presenter reports more upcoming lives. The
                        // view-more button makes the same call with true instead.
                        if (!presenter.isLoadingMore() && presenter.hasMoreUpcoming()) {
                            presenter.loadUpcomingLives(false, courseId)
                        }
                    }
                }
            }
        })
    }

    private fun updatePriceDetails() {

        // Any missing level of the model leaves the price views as they were.
        if (this.overviewModel == null)
            return
        if (this.overviewModel?.getOverViewCourseModel() == null)
            return
        if(this.overviewModel?.getOverViewCourseModel()?.getPriceDetailsForGuest() == null)
            return

        val priceDetailModel = this.overviewModel?.getOverViewCourseModel()?.getPriceDetailsForGuest()
        if (priceDetailModel?.getCouponsList() != null) {


            // Only the first coupon's price breakdown is shown. With an empty coupon list
            // getOrNull gives null and the student price block stays hidden.
            val couponsModel = priceDetailModel.getCouponsList()?.getOrNull(0)
            if (couponsModel?.getPriceDetails() != null && couponsModel.getPriceDetails().isNotEmpty()) {
                val priceList = couponsModel.getPriceDetails()
                requireView().findViewById<LinearLayout>(R.id.llStudentPriceDetails).visibility = View.VISIBLE

                // The final price entry is the payable total and gets its own row, so it is
                // removed before the rest reach the adapter. With three entries, two go to the
                // adapter and the third fills the payable row. The isNotEmpty check keeps size - 1
                // at zero or above.
                val lastpriceItem: CouponPriceDetail = priceList[priceList.size - 1]
                requireView().findViewById<TextView>(R.id.tvStudentAmountPayable).text = lastpriceItem.getLabel()
                requireView().findViewById<TextView>(R.id.tvStudentAmountPayableAmount).text = lastpriceItem.getValue()
                priceList.remove(priceList.last())
                priceDetailsAdapter?.setPriceDetails(priceList)
            }
        }
        if (priceDetailModel?.getLabel() != null) {
            val label = priceDetailModel.getLabel()
            // When a submit-button label exists, the bottom button takes its text, the price
            // details show and the promo code row is hidden.
            if (label?.getSubmitButton() != null) {
                val submitButtonModel = label.getSubmitButton()
                requireView().findViewById<Button>(R.id.btn_bottom).text = submitButtonModel?.getText()

                requireView().findViewById<LinearLayout>(R.id.ll_price_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_promo_code).visibility = View.GONE
            }
        }
    }


    companion object {
        fun newInstance(courseId: Int, isHideLoading: Boolean): OverviewFragment {
            val b = Bundle()
            // This key must match the one read in onViewCreated.
            b.putInt("PARAM_COURSE_ID", courseId)
            val overviewFragment = OverviewFragment()
            overviewFragment.arguments = b
            return overviewFragment
        }
    }


}
