/*
 * Shows one store tab's courses as a paged list, with debounced search, a sort popup and a filter
 * bottom sheet. Each of these ends in a call to the presenter's loadCourses, and the presenter
 * answers through showCourses or showNoConnection. Sort and filter state lives in the fragment:
 * sortId plus two pairs of id sets. The "applied" sets feed every filtered load, while the
 * "pending" sets hold checkbox edits until Apply copies them over. The presenter is injected and
 * attached in setupViews, and is detached in onDestroy.
 */
package co.valmera.app.ui.common.videostore.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.LogUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Acts as the click target for the sort and filter icons and for course rows, and as the view the
 * presenter calls back with results.
 */
class CourseTabFragment : BaseFragment(), View.OnClickListener,
    CourseAdapter.CourseClickListener,
    CourseTabView {

    /**
     * Search terms pushed by search() are debounced and then turned into reset loads; the subject
     * stays null until setupViews runs.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null
    @Inject
    lateinit var presenter: CourseTabPresenter<CourseTabView>
    private var courseAdapter: CourseAdapter? = null
    private var filterSheet: BottomSheetDialog? = null
    private var sortMenu: PopupMenu? = null

    /**
     * Set on sheet show, dismiss and clear-all, but no load call here reads it.
     */
    private var filterApplied = false

    /**
     * Null until the user picks a sort option, and null again after a pull-to-refresh; the value
     * is a menu item id taken from the tab's sortData.
     */
    private var sortId: Int? = null
    /**
     * Ids sent with each filtered load; they change only on Apply or refresh.
     */
    private val appliedFilterIds = HashSet<Int>()
    /**
     * Checkbox edits made while the filter sheet is open, seeded from appliedFilterIds each time
     * the sheet opens.
     */
    private val pendingFilterIds = HashSet<Int>()

    /**
     * Category counterpart of appliedFilterIds, sent as categoryIds.
     */
    private val appliedCategoryIds = HashSet<Int>()
    /**
     * Category counterpart of pendingFilterIds.
     */
    private val pendingCategoryIds = HashSet<Int>()

    private var tab: TabModel? = null

    companion object {
        private const val PARAM_TAB = "param_tab"

        /**
         * Passes the tab through the arguments Bundle rather than a constructor, so the fragment
         * can be rebuilt with an empty constructor; onAttach reads it back.
         */
        fun newInstance(tab: TabModel): CourseTabFragment {
            val args = Bundle()
            args.putParcelable(PARAM_TAB, tab)
            val fragment = CourseTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // tab stays null when no arguments were set, and every later tab?. access then passes null
        // as the category.
        if (arguments != null) tab = (arguments as Bundle).getParcelable(PARAM_TAB) as TabModel?
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_courses_tab, parent, false)
        setupViews(v)
        return v
    }

    private fun setupViews(v: View) {
        val ub = ButterKnife.bind(this, v)
        setUnBinder(ub)
        // Injection must come before presenter.onAttach, since presenter is lateinit and would
        // throw if read earlier.
        getFragmentComponent().inject(this)
        presenter.onAttach(this)

        searchSubject = PublishSubject.create()
        // debounce waits for 750 ms of quiet, so typing "math" quickly gives one load for "math"
        // rather than four; results are delivered on the main thread so the view can be updated.
        searchDisposable = searchSubject
            ?.debounce(750, TimeUnit.MILLISECONDS )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Search loads reset the list and pass only the term, so sortId and the applied
                // filters are not sent with them.
                term ->
                presenter.loadCourses(true, tab?.tabCategory, term)
            }, { it.printStackTrace() })

        initViews(v as ViewGroup)
    }

    /**
     * Wires the list, paging, refresh, sort menu and filter sheet onto the inflated layout, so the
     * root view must already exist for requireView to work.
     */
    override fun setUp(v: View) {
        val ctx = context!!
        courseAdapter = CourseAdapter(ctx, ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.rv_courses).layoutManager = LinearLayoutManager(ctx,
            LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_courses).adapter = courseAdapter
        // Scroll-based paging: when the last adapter item becomes visible, the next page is
        // requested with the current sort and applied filters.
        requireView().findViewById<RecyclerView>(R.id.rv_courses).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Despite its name, this holds the last visible position.
                val firstVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val visibleItemCount = firstVisibleItem + 1
                val adapter = requireView().findViewById<RecyclerView>(R.id.rv_courses).adapter
                // With 20 items and position 19 visible, 19 + 1 == 20 and a page load is
                // attempted; the isLoading and hasMore checks stop repeat calls while scrolling or
                // after the last page.
                if (adapter != null && visibleItemCount == adapter.itemCount) {
                    if (!presenter.isLoading() && presenter.hasMore()) {
                        presenter.loadCourses(false, tab?.tabCategory, sortId = sortId,
                            filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
                    }
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_filter).setOnClickListener(this)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {

                // Pull-to-refresh drops the sort choice and all applied filters, puts the check
                // back on the first sort option, and reloads from scratch with no sort or filter
                // arguments.
                override fun onRefresh() {
                    sortId = null
                    appliedFilterIds.clear()
                    appliedCategoryIds.clear()

                    if (sortMenu?.menu != null && sortMenu!!.menu!!.size() > 0) {
                        sortMenu!!.menu!!.getItem(0)?.setChecked(true)
                    }

                    // Both sets were just cleared, so this hides the filter dot.
                    if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                        requireView().findViewById<View>(R.id.dot_view).visibility = View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.dot_view).visibility = View.VISIBLE
                    }

                    presenter.loadCourses(true, tab?.tabCategory)
                    // The spinner is stopped at once; completion of the load is shown through
                    // showLoading and showCourses instead.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
                }
            }
        )

        try {
            // Inside run, this refers to the tab, so the click listener names the fragment
            // explicitly.
            tab?.run {
                if (sortData != null) {
                    if (sortData!!.isNotEmpty()) {
                        if (sortData!!.size > 0) {
                            requireView().findViewById<ImageView>(R.id.iv_sortType).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_sortType).setOnClickListener(this@CourseTabFragment)
                            // The popup is anchored to the sort icon and holds one item per sort
                            // option, using the option's id as the item id.
                            sortMenu = PopupMenu(ctx, requireView().findViewById<ImageView>(R.id.iv_sortType))

                            for ((i, option) in sortData!!.withIndex()) {
                                sortMenu?.menu?.add(0, option.id!!, 0, option.name.toString())
                                // Makes group 0 exclusive, so checking one item clears the others;
                                // the first option starts checked.
                                sortMenu?.menu?.setGroupCheckable(0, true, true)

                                if (i == 0) {
                                    sortMenu?.menu?.findItem(option.id!!)?.setChecked(true)
                                }
                            }

                            sortMenu?.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                                override fun onMenuItemClick(item: MenuItem): Boolean {
                                    // Picking the option already in effect does nothing and
                                    // triggers no reload. Since sortId starts null, the first pick
                                    // of even the pre-checked first option still reloads.
                                    if (sortId == item.itemId) {
                                        return true
                                    }
                                    sortId = item.itemId

                                    if (!TextUtils.isEmpty(item.title)) {
                                        requireView().findViewById<TextView>(R.id.tv_sort_type).text = item.title
                                        item.setChecked(true)
                                    }

                                    val props = HashMap<String, Any?>()
                                    props["sortingOption"] = item.title
                                    // activity!! throws if the fragment is detached when the menu
                                    // item is clicked.
                                    AnalyticsTracker2.shared.trackSort(activity!!, props)

                                    // Sort changes reset the list but keep the applied filters.
                                    presenter.loadCourses(true, tab?.tabCategory, sortId = sortId,
                                        filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
                                    return true
                                }
                            })

                            sortMenu?.setOnDismissListener(object : PopupMenu.OnDismissListener {
                                override fun onDismiss(menu: PopupMenu?) {
                                    // Puts back the neutral tint that onClick swapped to the
                                    // primary color while the menu was open.
                                    requireView().findViewById<ImageView>(R.id.iv_sortType).setColorFilter(
                                        ContextCompat.getColor(activity!!, R.color.colorSecondaryText)
                                    )
                                }
                            })
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_sortType).visibility = View.INVISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while building the menu, such as a null option id, is logged, and the
            // filter setup below still runs.
            LogUtils.logException(e)
        }

        setupFilters()
    }

    override fun onResume() {
        super.onResume()
        // The first page loads only while isDataLoaded() is false. It uses the current sort and
        // applied filters.
        if (!isDataLoaded()) {
            presenter.loadCourses(false, tab?.tabCategory, sortId = sortId,
                filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
            setDataLoaded(true)
            showLoading()
        }
    }

    /**
     * Loads without reset and without sort or filter arguments, then shows the loading state.
     */
    override fun reloadCourses() {
        presenter.loadCourses(false, tab?.tabCategory)
        showLoading()
    }

    /**
     * Clears the presenter's loading flag first so scroll paging can fire again, then either
     * replaces or appends the page.
     */
    override fun showCourses(reset: Boolean, courseList: CourseListModel.CourseList) {
        presenter.setLoading(false)
        if (reset) {
            courseAdapter?.clearCourses()
        }
        courseAdapter?.addCourses(courseList.courses)

        // Shows the server's totalCount rather than the number of rows loaded so far.
        requireView().findViewById<TextView>(R.id.tv_course_count).text =
            java.lang.String.format("%d COURSES", courseList.totalCount)

        val len = courseAdapter?.getCourses()?.size ?: 0
        if (len == 0) {
            // When filters or categories are applied, the header stays visible even with no
            // results.
            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_header).visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.GONE
        } else {
            // header div
            when (requireView().findViewById<LinearLayout>(R.id.ll_header).visibility) {
                View.INVISIBLE -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
                }
                View.GONE -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
                }
            }

            // No content
            requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.GONE
            // No connection
            requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.GONE
        }
    }

    /**
     * Empties the list and swaps the header and empty-state views for the connection message.
     */
    override fun showNoConnection(message: String) {
        courseAdapter?.clearCourses()

        // Header div
        requireView().findViewById<LinearLayout>(R.id.ll_header).visibility = View.GONE

        // No connection
        requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_no_connection_msg).text = message
        // No content
        requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.GONE
    }

    override fun onCourseClick(courseBaseModel: CourseBaseModel) {
        // Tracking runs inside a try with an empty catch, so a failure here, such as a null name
        // hitting the !!, skips the event but still opens the detail screen.
        try {
            val props = HashMap<String, Any?>()
            props["ACTION"] = "Store Course Item Click"
            props["courseId"] = courseBaseModel.id
            props["courseName"] = courseBaseModel.name!!
            // On the purchased tab the status is PURCHASED or NEW. Elsewhere, only courses with
            // isOwn == 0 get IMPORTED or NON-IMPORTED, and any other course is tracked with no
            // status.
            if (presenter.isPurchasedTab()) {
                props["course_status"] = if (courseBaseModel.isPurchased == AppConstants.YesNo.YES.value) "PURCHASED" else "NEW"
            } else if (courseBaseModel.isOwn != null && courseBaseModel.isOwn == 0) {
                props["course_status"] = if (courseBaseModel.isReselling != null &&
                    courseBaseModel.isReselling == AppConstants.YesNo.YES.value) "IMPORTED" else "NON-IMPORTED"
            }
            AnalyticsTracker2.shared.trackCourseClick(requireContext(), props)
        } catch (e: Exception) {
        }

        // The course name and id are passed as string-keyed extras to OnlineBatchDetailActivity.
        startActivity(Intent(context, OnlineBatchDetailActivity::class.java)
            .putExtra("PARAM_COURSE_NAME", courseBaseModel.name)
            .putExtra("PARAM_COURSE_ID", courseBaseModel.id))
    }

    /**
     * Terms arriving before setupViews creates the subject are dropped by the safe call.
     */
    fun search(term: String) {
        searchSubject?.onNext(term)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Completing the subject and disposing the subscription ends the debounce pipeline, so no
     * pending search can reach the presenter after it is detached.
     */
    override fun onDestroy() {
        searchSubject?.onComplete()
        val searchDisposable = searchDisposable
        if (searchDisposable != null && !searchDisposable.isDisposed) {
            searchDisposable.dispose()
        }
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tints the sort icon while the popup is open; the popup's dismiss listener tints it
            // back.
            R.id.iv_sortType -> {
                requireView().findViewById<ImageView>(R.id.iv_sortType).setColorFilter(ContextCompat.getColor(activity!!,
                    R.color.colorPrimary))
                sortMenu?.show()
            }

            R.id.iv_filter -> {
                val props = HashMap<String, Any?>()
                AnalyticsTracker2.shared.trackFilterOpen(activity!!, props)

                showFilterSheet()
            }
        }
    }

    /**
     * Copies the applied sets into the pending ones and then rebuilds the sheet, so the checkboxes
     * open showing what is currently in effect.
     */
    private fun showFilterSheet() {
        pendingFilterIds.clear()
        pendingFilterIds.addAll(appliedFilterIds)

        pendingCategoryIds.clear()
        pendingCategoryIds.addAll(appliedCategoryIds)

        // setupFilters builds a new dialog, so the show and dismiss listeners must be attached
        // after it, to the new instance.
        setupFilters()

        filterSheet?.setOnShowListener {
            if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) filterApplied = false

            requireView().findViewById<ImageView>(R.id.iv_filter).setColorFilter(ContextCompat.getColor(activity!!,
                R.color.colorPrimary))
        }

        // The dot follows the applied sets, not the pending ones, so closing the sheet without
        // Apply leaves the indicator as it was.
        filterSheet?.setOnDismissListener {
            requireView().findViewById<ImageView>(R.id.iv_filter).setColorFilter(ContextCompat.getColor(activity!!,
                R.color.colorSecondaryText))
            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                filterApplied = false
                requireView().findViewById<View>(R.id.dot_view).visibility = View.GONE
            } else {
                filterApplied = true
                requireView().findViewById<View>(R.id.dot_view).visibility = View.VISIBLE
            }
        }
        filterSheet?.show()
    }

    /**
     * Builds a new bottom sheet each time it is called, with one checkbox row per tab filter and
     * per category. It hides the filter icon instead when the tab has neither.
     */
    private fun setupFilters() {
        // The casts assume the tab and both lists are non-null.
        if ((tab?.filters as List<NameId>).isEmpty() && (tab?.categories as List<NameId>).isEmpty()) {
            requireView().findViewById<ImageView>(R.id.iv_filter).visibility = View.INVISIBLE
        } else {
            filterSheet = BottomSheetDialog(activity!!)

            val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_n_options, null)

            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                sheetView.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
            } else {
                sheetView.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
            }

            if ((tab?.filters as List<NameId>).isEmpty()) {
                sheetView.findViewById<TextView>(R.id.tv_filter).visibility = View.GONE
            }

            if ((tab?.categories as List<NameId>).isEmpty()) {
                sheetView.findViewById<TextView>(R.id.tv_categories).visibility = View.GONE
            }

            // Empties both containers before the loops below add the rows.
            sheetView.findViewById<LinearLayout>(R.id.ll_filters).removeAllViews()
            sheetView.findViewById<LinearLayout>(R.id.ll_categories).removeAllViews()

            for (i in (tab?.filters as List<NameId>)) {
                val filterView = layoutInflater.inflate(R.layout.layout_filter_item, sheetView as ViewGroup, false)
                filterView.findViewById<TextView>(R.id.tv_filter).text = i.name
                filterView.findViewById<CheckBox>(R.id.cb_filter).tag = i.id
                // The listener is attached before isChecked is set, so setting the initial state
                // also runs it. It re-adds an id that is already pending, which leaves the set
                // unchanged, and refreshes the clear-all link.
                filterView.findViewById<CheckBox>(R.id.cb_filter).setOnCheckedChangeListener { buttonView, isChecked ->
                    val selectedFilter = buttonView.tag as Int
                    if (isChecked) pendingFilterIds.add(selectedFilter)
                    else pendingFilterIds.remove(selectedFilter)

                    if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
                        sheetView.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
                    } else {
                        sheetView.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
                    }
                }

                filterView.findViewById<CheckBox>(R.id.cb_filter).isChecked = pendingFilterIds.contains(i.id)
                sheetView.findViewById<LinearLayout>(R.id.ll_filters).addView(filterView)
            }

            // Same row setup as above, but these rows edit pendingCategoryIds.
            for (i in (tab?.categories as List<NameId>)) {
                val filterView = layoutInflater.inflate(R.layout.layout_filter_item, sheetView as ViewGroup, false)
                filterView.findViewById<TextView>(R.id.tv_filter).text = i.name
                filterView.findViewById<CheckBox>(R.id.cb_filter).tag = i.id
                filterView.findViewById<CheckBox>(R.id.cb_filter).setOnCheckedChangeListener { buttonView, isChecked ->
                    val selectedFilter = buttonView.tag as Int
                    if (isChecked) pendingCategoryIds.add(selectedFilter)
                    else pendingCategoryIds.remove(selectedFilter)

                    if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
                        sheetView.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
                    } else {
                        sheetView.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
                    }
                }

                filterView.findViewById<CheckBox>(R.id.cb_filter).isChecked = pendingCategoryIds.contains(i.id)
                sheetView.findViewById<LinearLayout>(R.id.ll_categories).addView(filterView)
            }

            // Closing drops pending filter edits without applying them; the next showFilterSheet
            // seeds both pending sets again from the applied ones.
            sheetView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                pendingFilterIds.clear()
                filterSheet?.dismiss()
            }

            sheetView.findViewById<TextView>(R.id.tv_heading).text = "Filters"
            sheetView.findViewById<TextView>(R.id.tv_clear_all).text = "CLEAR ALL"
            // Unchecks every row in both lists, which also runs each row's listener. Nothing is
            // loaded until Apply is pressed.
            sheetView.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener {
                pendingFilterIds.clear()
                pendingCategoryIds.clear()

                for (i in 0 until sheetView.findViewById<ViewGroup>(R.id.ll_filters).childCount) {
                    val child = sheetView.findViewById<ViewGroup>(R.id.ll_filters).getChildAt(i)
                    child.findViewById<CheckBox>(R.id.cb_filter).isChecked = false
                }
                for (i in 0 until sheetView.findViewById<ViewGroup>(R.id.ll_categories).childCount) {
                    val child = sheetView.findViewById<ViewGroup>(R.id.ll_categories).getChildAt(i)
                    child.findViewById<CheckBox>(R.id.cb_filter).isChecked = false
                }
                filterApplied = false
            }
            // Apply moves pending into applied, empties pending, closes the sheet and reloads with
            // a reset. The dismiss listener therefore already sees the new applied sets when it
            // updates the dot.
            sheetView.findViewById<Button>(R.id.btn_apply_filter).setOnClickListener {
                val props = HashMap<String, Any?>()
                // Only the category ids are sent with the analytics event.
                props["filterActions"] = HashSet(pendingCategoryIds)
                AnalyticsTracker2.shared.trackFilterApply(activity!!, props)

                appliedFilterIds.clear()
                appliedFilterIds.addAll(pendingFilterIds)

                appliedCategoryIds.clear()
                appliedCategoryIds.addAll(pendingCategoryIds)

                pendingFilterIds.clear()
                pendingCategoryIds.clear()

                filterSheet?.dismiss()

                // The applied sets are passed as live references, so they must not be changed
                // while this load is in flight.
                presenter.loadCourses(true, tab?.tabCategory, sortId = sortId,
                    filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
            }
            // The sheet is only built and stored here; showFilterSheet opens it.
            filterSheet?.setContentView(sheetView)
        }
    }
}
