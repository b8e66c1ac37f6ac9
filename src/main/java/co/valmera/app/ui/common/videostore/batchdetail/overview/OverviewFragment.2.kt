package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.lynde.uknip.R
import javax.inject.Inject

// Overview tab of an online batch: coupon section, course footer list and overview loading.
class OverviewFragment : BaseFragment(), ContentAdapter.ContentListener,
        UpcomingLiveAdapter.UpcomingLiveListener,UpcomingLiveAdapter2.UpcomingLiveClickListener, OverviewView,
        CouponsAdapter.CouponSelectionListener, StudentCouponsAdapter.StudentCouponActionListener, FacultyAdapter.FacultyClickListener  {

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    private var courseId: Int = -1

    private var firstLoad = true
    private var listener: OverviewCallbacks? = null
    private var footerAdapter: CourseFooterAdapter? = null
    private var couponAdapter: CouponsAdapter? = null


    companion object {
        fun newInstance(courseId: Int, firstLoad: Boolean): OverviewFragment {
            val args = Bundle()
            args.putInt("PARAM_COURSE_ID", courseId)
            val fragment = OverviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface OverviewCallbacks {


        fun getCourseId(): Long


        fun hideLoading()

        fun showLoading()

        fun onActionResult(code: Int, message: String?)

        fun onStatusChanged(status: String, boolean: Boolean)
        fun showMessage(string: String)

        fun onContentClicked()

        fun onAddToCourse()

        fun enableRefresh()

        fun disableRefresh()

        fun setLoading(loading: Boolean)

        fun onRefresh()

        fun setCourseName(string: String?)
        fun setCourseId(id: Long)
        fun onOverviewLoaded(metaData: GetOverviewModel.MetaData, overViewModel: GetOverviewModel.OverViewModel)

        fun hideTabs()

        fun hideCourseDetails()


    }


    /**
     * requireView throws unless the fragment's view exists, so call this only after the view is
     * created.
     */
    private fun showCouponSection() {
        requireView().findViewById<RelativeLayout>(R.id.llCouponAssigned).visibility = View.VISIBLE
        if (presenter.isCouponAvailable()) {

            showCouponSheet()


            // true requests the first page of coupons; the scroll listener below passes false for
            // the following pages.
            presenter.fetchCoupons(true,courseId)
            requireView().findViewById<RecyclerView>(R.id.rv_coupon_display).layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            // The 8dp spacing is truncated to whole pixels and is added only while a context is
            // attached.
            val spacingItemDecoration = context?.resources?.let {
                SpacingItemDecoration(it.getDimension(R.dimen.ayp_8dp).toInt(),
                    0)
            }
            spacingItemDecoration?.let {
               view?.findViewById<RecyclerView>(R.id.rv_coupon_display)?.addItemDecoration(it)
            }
            couponAdapter = CouponsAdapter(requireContext(), arrayListOf(), this)
           view?.findViewById<RecyclerView>(R.id.rv_coupon_display)?.adapter = couponAdapter
           view?.findViewById<RecyclerView>(R.id.rv_coupon_display)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

                    // Pages in more coupons when the last item comes into view. For example, with
                    // 20 items, last visible position 19 gives 19 + 1 == 20 and fetches the next
                    // page. The loading and has-more checks stop repeat requests while a page is
                    // in flight or after the last page.
                    if (layoutManager.findLastVisibleItemPosition() + 1
                        == recyclerView.adapter?.itemCount && !presenter.isCouponsLoading() && presenter.hasMoreCoupons()
                    ) {
                        presenter.fetchCoupons(false,courseId)
                    }
                }

            })
        } else {
            // With no coupon available but one assigned, the assignment is removed and both coupon
            // lists are hidden before the student sheet is shown.
            if (presenter.hasAssignedCoupon()) {
                presenter.removeCoupon(courseId)
                requireView().findViewById<View>(R.id.couponRecyclerView).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_coupon_display).visibility = View.GONE
                showStudentCouponSheet()
                requireView().findViewById<TextView>(R.id.tvAnotherCoupon).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Analytics errors are swallowed so the coupon fetch and price sheet still
                        // open on click.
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
                        presenter.fetchCoupons(true,courseId)
                        priceSheet?.show()
                    }

                })
            }
        }
    }

    private fun setupFooterList() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val listener = object : CourseFooterAdapter.CourseFooterListener {

            override fun onCourseUpdate(id: Int, status: String?) {
                // A null status triggers no update.
                status?.let { presenter.updateCourse(id, it) }
            }

            override fun onCourseClicked(course: CourseBaseModel) {
                startActivity(Intent(context, OnlineBatchDetailActivity::class.java).putExtra("PARAM_COURSE_NAME", course.name).putExtra("PARAM_COURSE_ID", course.id))
            }

        }
        footerAdapter = CourseFooterAdapter(arrayListOf(), listener)
        requireView().findViewById<RecyclerView>(R.id.rv_footer).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_footer).adapter = footerAdapter
        // Lets the footer list scroll with its parent instead of on its own.
        requireView().findViewById<RecyclerView>(R.id.rv_footer).isNestedScrollingEnabled = false
    }



    fun reloadOverview() {
        // Clears the loaded flag first, so a reload that is skipped because the presenter isn't
        // ready leaves the data marked as not loaded.
        setDataLoaded(false)

        loadOverview()
    }


    override fun showLoading() {
        listener?.showLoading()
    }

    override fun hideLoading() {
        listener?.hideLoading()

    }

    override fun loadOverview() {
        // presenter is injected late, so this can run before injection. The check skips the fetch
        // instead of throwing UninitializedPropertyAccessException, and the loaded flag then stays
        // unchanged.
        if (this::presenter.isInitialized) {
            presenter.fetchOverview(courseId, firstLoad)
            // Only the first fetch after creation passes true; every later fetch, including
            // reloads, passes false.
            firstLoad = false
            setDataLoaded(true)
        }
    }


}
