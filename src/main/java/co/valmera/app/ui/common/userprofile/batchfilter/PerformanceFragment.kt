/*
 * Shows a user's test performance list in a profile sub-tab and lets the viewer narrow it with a
 * bottom-sheet filter by date range, test type, batches and courses. The injected presenter does
 * all fetching and calls back into the overridden show methods with the list, the batch and course
 * choices, or an empty state. setUp builds the adapters, starts an unfiltered load, reads which
 * filter keys the sub-tab declares, then creates the sheet and only the matching sections. The
 * sheet widgets and filter adapters hold what the user is editing, while the selected id sets,
 * selectedTestTypes, savedFilterId and the two date strings hold what was last applied. Apply
 * copies the first into the second and sends a filtered fetch, and closing or reopening the sheet
 * puts the widgets back to the applied state.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.userprofile.base.BaseProfileFragment
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.ui.common.utils.listeners.OnDateSetListener
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_student_performance_child.*
import kotlinx.android.synthetic.main.layout_bottom_sheet_assignment_filters.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Implements OverviewView, so results reach it only through the presenter calling the overridden
 * show and hide methods.
 */
class PerformanceFragment : BaseProfileFragment(), OverviewView {

    private var batchesRecyclerView: RecyclerView? = null
    private lateinit var filterBottomSheet: BottomSheetDialog
    private var testTypeLayout: LinearLayout? = null
    private var dateFilterLayout: LinearLayout? = null
    private var coursesRecyclerView: RecyclerView? = null
    private var batchesViewMoreText: TextView? = null
    private var coursesViewMoreText: TextView? = null
    /**
     * Reused by every preset and by the custom range: presets reset startDate to now before
     * shifting it, while the custom pickers overwrite its year, month and day.
     */
    private var startDate: Calendar? = null
    private var dateRadioGroup: RadioGroup? = null
    private var endDate: Calendar? = null
    /**
     * Applied date bounds sent with the filtered fetch. Presets set only the start and leave the
     * end null, and the custom range sets both.
     */
    private var startDateString: String? = null
    private var endDateString: String? = null
    private var dateFormat: SimpleDateFormat? = null
    private var offlineTestCheckBox: CheckBox? = null
    private var onlineTestCheckBox: CheckBox? = null
    /**
     * Set by Clear All and reset to false whenever the sheet is shown, so Apply wipes the applied
     * state only when Clear All was tapped during the current opening.
     */
    var isFiltersChanged = false
    /**
     * Only presence is read through containsKey, and each stored value is 1, so several sub-tab
     * filters naming the same section still give one entry.
     */
    private var filterKeys: HashMap<String, Int>? = null
    private var filterView: View? = null
    var batchesCountText: TextView? = null
        private set
    var coursesCountText: TextView? = null
        private set
    private var clearAllButton: Button? = null
    private var filterHeadingText: TextView? = null
    private var applyButton: Button? = null
    private var closeButton: ImageView? = null
    /**
     * True after an unfiltered fetch or refresh and false after a filtered one. showPerformance
     * syncs the new adapter's active flag only when it is false, and opening the sheet while it is
     * true clears the sheet widgets.
     */
    var isFetching = false
    /**
     * Test type ids currently checked in the sheet but not yet applied. Apply rebuilds it from the
     * checkboxes and copies it into selectedTestTypes, and dismiss empties it.
     */
    var pendingTestTypes = HashSet<Int>()
        private set
    private var batchesAdapter: BatchFilterAdapter? = null
    private var coursesAdapter: BatchFilterAdapter? = null
    private var practiceTestCheckBox: CheckBox? = null
    private var performanceAdapter: PerformanceAdapter? = null

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    private var allSelected = false
    private var allCoursesSelected = false
    /**
     * The chosen date option of this fragment. It stores a RadioGroup checked id: -1 means nothing
     * checked and 0 is the reset value, so only values above 0 count as an active date filter in
     * hasActiveFilters.
     */
    private var savedFilterId = 0
    private val selectedDateBatchIds = HashSet<Int>()
    private val tempSelectedIds = HashSet<Int>()
    /**
     * Applied test types: sent with the filtered fetch and used to re-check the boxes when the
     * sheet closes.
     */
    private val selectedTestTypes = HashSet<Int>()
    /**
     * Type codes passed to the presenter's list fetches; fetchCourseList passes a literal 3, equal
     * to courseFetchType.
     */
    private val batchFetchType = 2
    private val courseFetchType = 3
    /**
     * Applied batch and course ids. Apply replaces them from the adapters, and each sheet opening
     * feeds them back into the adapters, so ticks left unapplied are gone next time.
     */
    private val selectedBatchIds = HashSet<Int>()
    private val selectedCourseIds = HashSet<Int>()
    private var initialLoad = true

    /**
     * The message depends on hasActiveFilters, which also pushes the active flag into the adapter.
     * With no filter the title depends on the role: the tutor text uses metaData's name, the
     * parent has a fixed text, anyone else gets the student string. With filters, the user is told
     * to refresh or change them. The list stays visible next to the empty view.
     */
    override fun showEmptyState() {
        empty_view?.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
        if (!hasActiveFilters()) {
            (empty_view.findViewById(R.id.empty_imageView) as ImageView)
                    .setImageDrawable(DrawableUtils.getDrawable(R.drawable.empty_performance_tab, context))
            if (presenter.isTutor()) {
                empty_view.findViewById<TextView>(R.id.empty_title_text).text = metaData?.name + " has not attempted any test yet"
            } else if (presenter.isParent()) {
                empty_view.findViewById<TextView>(R.id.empty_title_text).text = "Your ward has not attempted any test."
            } else {
                (empty_view.findViewById(R.id.empty_title_text) as TextView).setText(R.string.student_title_performance_empty_state)
            }
            (empty_view.findViewById(R.id.empty_subtitle_text) as TextView).setText(R.string.student_subtitle_performance_empty_state)
        } else {
            empty_view.findViewById<TextView>(R.id.empty_title_text).text = "Your filters returned no results. Pull down to refresh and try changing your filters"
            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).text = ""
            (empty_view.findViewById(R.id.empty_imageView) as ImageView)
                    .setImageDrawable(DrawableUtils.getDrawable(R.drawable.filtered_empty_state, context))
        }
    }

    private fun hideEmptyState() {
        empty_view?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * presenter is lateinit, so it is injected and attached as soon as the layout is inflated,
     * before any fetch can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_student_performance_child, container, false).apply {
        attachPresenter()
    }

    private fun attachPresenter() {
        activityComponent.inject(this)
        presenter.onAttach(this)
    }

    /**
     * The guards skip setting the refresh state when it already matches.
     */
    override fun showRefreshing() {
        if (!swipe_refresh_layout.isRefreshing)
            swipe_refresh_layout.isRefreshing = true
    }

    override fun hideRefreshing() {
        if (swipe_refresh_layout.isRefreshing)
            swipe_refresh_layout.isRefreshing = false
    }

    override fun setUp(view: View) {
        // Pull to refresh drops unapplied sheet ticks, marks the adapter inactive and reloads
        // without filters. The applied sets are not cleared here; they are only replaced on the
        // next Apply.
        swipe_refresh_layout.setOnRefreshListener {
            isFetching = true
            resetFilterViews()
            updateAdapterEmptyState(false)
            fetchPerformance()
        }
        // These adapters, calendars and the date format must exist before applyFilterVisibility
        // builds the sheet sections that use them.
        filterKeys = HashMap()
        coursesAdapter = BatchFilterAdapter()
        batchesAdapter = BatchFilterAdapter()
        startDate = Calendar.getInstance()
        endDate = Calendar.getInstance()
        dateFormat = SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH)

        // The unfiltered load starts before the filter sections are built; its result comes back
        // later through showPerformance.
        fetchPerformance()
        subTabs?.filters?.apply { collectFilterKeys(this) }
        // A sub-tab without a filter list leaves filterKeys empty, so only the bare sheet is
        // created and no section setup runs.
        if (subTabs?.filters == null) updateAdapterEmptyState(false)
        applyFilterVisibility()
    }

    /**
     * Keys are matched by substring, so any key containing "dateRange" turns on the date section,
     * and so on for the others. A null key throws through !!. An empty list only marks the adapter
     * inactive.
     */
    private fun collectFilterKeys(batchfilter: ArrayList<SubTabFilter>) {
        if (batchfilter.isEmpty()) {
            updateAdapterEmptyState(false)
        } else {
            for (filter in batchfilter) {
                if (filter.key!!.contains("dateRange")) {
                    filterKeys?.put("Date", 1)
                }
                if (filter.key!!.contains("testType")) {
                    filterKeys?.put("Test", 1)
                }
                if (filter.key!!.contains("batchIdColl")) {
                    filterKeys?.put("Batches", 1)
                }
                if (filter.key!!.contains("courses")) {
                    filterKeys?.put("Course", 1)
                }
            }
        }
    }

    /**
     * initFilterSheet has to run first because every section writes into filterView and the
     * lateinit sheet. Date and test-type sections are built at once, while course and batch
     * sections are built when the presenter returns their lists.
     */
    private fun applyFilterVisibility() {
        initFilterSheet()
        if (filterKeys!!.containsKey("Course")) {
            fetchCourseList()
        }
        if (filterKeys!!.containsKey("Date")) {
            setupDateFilter()
        }
        if (filterKeys!!.containsKey("Batches")) {
            fetchBatchList()
        }
        if (filterKeys!!.containsKey("Test")) {
            setupTestTypeCheckboxes()
        }
    }

    private fun initFilterSheet() {
        // Without an attached context this throws before the sheet is assigned, and any later use
        // of the lateinit sheet fails too.
        filterBottomSheet = BottomSheetDialog((context ?: throw NullPointerException()))
        filterView = (layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null) ?: throw NullPointerException()).apply {
            dateFilterLayout = this.ll_date
            dateRadioGroup = this.rg_time_group
            closeButton = this.iv_close
            filterHeadingText = this.tv_heading
            batchesCountText = this.tv_batches_count
            coursesCountText = this.tv_Courses_count
            applyButton = this.btn_apply_payment_filter
            clearAllButton = this.tv_clear_all_button
            testTypeLayout = this.testTypeHolder
            offlineTestCheckBox = this.chk_offlinetest
            onlineTestCheckBox = this.chk_onlinetest
            practiceTestCheckBox = this.chk_practiceTest
        }
        // Checked-change listeners also see changes made in code, so resetFilterViews unchecking a
        // box removes its id from pendingTestTypes as well.
        setupTestTypeListeners()
        clearAllButton?.setOnClickListener {
            // The event name depends on the exact sub-tab name "Batch test"; any other name logs
            // the course event. Apply below uses the same rule.
            if (subTabs?.name == "Batch test") {
                trackEvent("ProfilePerformanceBatchFilterClear")
            } else {
                trackEvent("ProfilePerformanceCourseFilterClear")
            }
            isFiltersChanged = true
            resetFilterViews()
        }
        closeButton?.setOnClickListener {
            filterBottomSheet.dismiss()
        }
        applyButton?.setOnClickListener {
            if (subTabs?.name == "Batch test") {
                trackEvent("ProfilePerformanceBatchFilterApply")
            } else {
                trackEvent("ProfilePerformanceCourseFilterApply")
            }
            // Clear All only resets the views. This flag makes Apply also wipe the applied ids,
            // test types, saved date option and, when no date option is checked, the date strings
            // before re-reading the sheet. Course ids are not cleared there, but they are rebuilt
            // from the adapter a few lines below either way.
            if (isFiltersChanged) {
                resetFilters()
            }
            // Reads all three checkboxes again so the applied set matches what is visibly checked,
            // without relying on the listener bookkeeping.
            collectSelectedTestTypes()
            selectedTestTypes.clear()
            for (selectedTestType in pendingTestTypes) {
                selectedTestTypes.add(selectedTestType)
            }
            // checkedRadioButtonId is -1 when nothing is checked, which leaves the date filter
            // inactive. Example: with "Last 14 days" checked, savedFilterId becomes that button's
            // resource id, which is positive.
            setFilterId((dateRadioGroup?.checkedRadioButtonId ?: throw NullPointerException()))
            // The adapters' current ticks become the applied ids; an empty selection means no
            // batch or course constraint.
            selectedBatchIds.clear()
            batchesAdapter?.getSelectedBatchIds()?.let {
                selectedBatchIds.addAll(it)
            }
            selectedCourseIds.clear()
            coursesAdapter?.getSelectedBatchIds()?.let {
                selectedCourseIds.addAll(it)
            }
            // Called for its side effect: it marks the adapter active or inactive before the
            // request goes out.
            hasActiveFilters()
            applyFilters()
            // Dismissing runs the dismiss listener below, which re-syncs the widgets to the state
            // just applied.
            filterBottomSheet.dismiss()
        }
        // Runs on every close, whether by Apply, the close button, the custom date button or a
        // swipe. It puts the radio group and test checkboxes back to the applied state and clears
        // the date strings when no date option is applied; batch and course ticks are instead
        // restored by the show listener.
        filterBottomSheet.setOnDismissListener {
            try {
                dateRadioGroup?.check(getFilterId())
            } catch (e: Exception) {
                DrawableUtils.logException(e)
            }
            // Example: tapping "Last 7 days" and closing without Apply while savedFilterId is
            // still 0 discards the start string the radio listener just wrote.
            if (getFilterId() <= 0) {
                startDateString = null
                endDateString = null
            }
            pendingTestTypes.clear()
            restoreTestTypeChecks()
        }
        filterBottomSheet.setOnCancelListener { }
        // filterView is assigned just above, so the !! holds here.
        filterBottomSheet.setContentView(filterView!!)
    }

    // Test type ids: 1 = online, 2 = offline, 3 = practice
    private fun setupTestTypeListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypes.add(1)
            } else {
                pendingTestTypes.remove(1)
            }
        }

        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypes.add(2)
            } else {
                pendingTestTypes.remove(2)
            }
        }

        practiceTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypes.add(3)
            } else {
                pendingTestTypes.remove(3)
            }
        }
    }

    private fun getFilterId(): Int {
        return savedFilterId
    }

    private fun setFilterId(savedFilterId: Int) {
        this.savedFilterId = savedFilterId
    }

    /**
     * Used by Apply only after Clear All. It drops the applied batch ids, test types and date
     * option. The date strings are cleared only when no button is checked, because a preset picked
     * after Clear All has already written its own start string.
     */
    private fun resetFilters() {
        tempSelectedIds.clear()
        selectedBatchIds.clear()
        selectedTestTypes.clear()
        savedFilterId = 0
        if (dateRadioGroup?.checkedRadioButtonId == -1) {
            endDateString = null
            startDateString = null
        }
    }

    /**
     * Both list fetches force metaData's userId with !!, so metaData must be set before setUp
     * runs.
     */
    private fun fetchCourseList() {
        presenter.fetchCourses(metaData?.userId!!, 3)
    }

    fun fetchBatchList() {
        presenter.fetchBatches(metaData?.userId!!, batchFetchType)
    }

    /**
     * Marks the load as unfiltered before asking for it; metaData, tab and subTabs are each forced
     * with !!.
     */
    private fun fetchPerformance() {
        isFetching = true
        presenter.fetchPerformance(metaData?.userId!!, tab?.tabCategory!!, subTabs?.id!!)
    }

    /**
     * Sends the applied state, never the live sheet widgets. Setting isFetching to false lets
     * showPerformance sync the new adapter's active flag.
     */
    private fun fetchFilteredPerformance() {
        isFetching = false
        presenter.fetchFilteredPerformance(metaData?.userId!!, tab?.tabCategory!!, subTabs?.id!!, selectedBatchIds, selectedCourseIds, startDateString, endDateString, selectedTestTypes)
    }

    /**
     * Items go into the adapter even when no batch section is configured; the section itself is
     * built only when the sub-tab declared a batch filter.
     */
    override fun showBatchItems(itemlist: List<MyBottomSheetDTO>) {
        batchesAdapter?.setItems(itemlist)
        if (filterKeys!!.containsKey("Batches")) {
            setupBatchFilter()
        }
    }

    /**
     * A fresh adapter is built for every response, so its active flag starts over each time. Its
     * callback lambda opens the filter sheet through showCourseFilter, and the third argument is
     * true only for sub-tab id 2.
     */
    override fun showPerformance(performanceResponseModel: PerformanceResponseModel) {
        hideEmptyState()
        performanceAdapter = PerformanceAdapter(context, performanceResponseModel.data.performanceData, subTabs?.id == 2) {
            showCourseFilter(it)
        }
        performanceAdapter?.setHeaderListener(object : PerformanceAdapter.HeaderListener {})
        performanceAdapter?.setItemClickListener(object : PerformanceAdapter.TestClickListener {
            override fun onTestClicked(test: StudentBatchTest) {
                // Offline tests have no click action; online tests open their solution URL in the
                // CMS web view only when one is present.
                if (test?.testType == AppConstants.TestType.Offline.value) {

                } else if (test?.testType == AppConstants.TestType.Online.value && !TextUtils.isEmpty(test?.solutionUrl)) {
                    val intent = Intent(requireContext(), CMSWebviewActivity::class.java)
                    intent.putExtra("PARAM_CMS_URL", test?.solutionUrl)
                    startActivity(intent)
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = performanceAdapter
        // After a filtered load the new adapter learns whether filters are active; after an
        // unfiltered load it keeps its default.
        if (!isFetching) {
            hasActiveFilters()
        }
        // An empty list clears the adapter and shows the empty view, whose wording depends on the
        // active filters.
        if (performanceResponseModel.data.performanceData.size <= 0) {
            performanceAdapter?.clearTests()
            showEmptyState()
        }
    }

    /**
     * The view-more link shows only above five batches, for example six, and is null until
     * setupBatchFilter has run. The list itself is handed back to the presenter.
     */
    override fun showBatchProgress(batches: ArrayList<BatchProgressModel>) {
        batchesViewMoreText?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMoreText?.text = (getString(R.string.view_more))
        presenter.loadBatchProgress(batches)
    }

    /**
     * Maps each course to a sheet item from its name and id, and a course with a null name throws.
     * Unlike showBatchItems, it builds the course section without checking filterKeys.
     */
    override fun showCourseItems(coursesData: ArrayList<CourseModel>) {
        coursesViewMoreText?.visibility = if (coursesData.size > 5) View.VISIBLE else View.GONE
        coursesViewMoreText?.text = (getString(R.string.view_more))
        coursesAdapter?.setItems(coursesData.map { MyBottomSheetDTO(it.name!!, null, it.id) })
        setupCourseFilter()
    }

    /**
     * Shows the test-type block. Each click listener mirrors the box's checked-change listener,
     * and since adding or removing the same id twice from a set changes nothing, a tap leaves one
     * consistent result.
     */
    private fun setupTestTypeCheckboxes() {
        testTypeLayout?.visibility = View.VISIBLE
        offlineTestCheckBox?.setOnClickListener {
            if (offlineTestCheckBox!!.isChecked) {
                pendingTestTypes.add(2)
            } else {
                pendingTestTypes.remove(2)
            }
        }
        onlineTestCheckBox?.setOnClickListener {
            if (onlineTestCheckBox!!.isChecked) {
                pendingTestTypes.add(1)
            } else {
                pendingTestTypes.remove(1)
            }
        }

        practiceTestCheckBox?.setOnClickListener {
            if (practiceTestCheckBox!!.isChecked) {
                pendingTestTypes.add(3)
            } else {
                pendingTestTypes.remove(3)
            }
        }
    }

    /**
     * Shows the date block, maps each preset to a start date, wires the custom button to the two
     * pickers and finally checks the applied option.
     */
    private fun setupDateFilter() {
        dateFilterLayout?.visibility = View.VISIBLE
        // Presets set only startDateString: now moved back by 7, 14, 30 or 90 days on field 6,
        // Calendar.DAY_OF_YEAR, with endDateString null. Example: 30 days back from day 15 gives
        // day 16 of the month before when that month has 31 days, so "Last 1 Month" means 30 days.
        // radio_btn_three has no branch, so checking it again leaves the custom strings alone.
        dateRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_btn_one -> {
                    startDate?.setTimeInMillis(System.currentTimeMillis())
                    startDate?.add(6, -7)
                    endDate?.setTimeInMillis(System.currentTimeMillis())
                    startDateString = dateFormat?.format(startDate?.getTime())
                    endDateString = null
                }
                R.id.radio_btn_two -> {
                    startDate?.setTimeInMillis(System.currentTimeMillis())
                    startDate?.add(6, -14)
                    endDate?.setTimeInMillis(System.currentTimeMillis())
                    startDateString = dateFormat?.format(startDate?.getTime())
                    endDateString = null
                }
                R.id.radio_btn_1_month -> {
                    startDate?.setTimeInMillis(System.currentTimeMillis())
                    startDate?.add(6, -30)
                    endDate?.setTimeInMillis(System.currentTimeMillis())
                    startDateString = dateFormat?.format(startDate?.getTime())
                    endDateString = null
                }
                R.id.radio_btn_3_months -> {
                    startDate?.setTimeInMillis(System.currentTimeMillis())
                    startDate?.add(6, -90)
                    endDate?.setTimeInMillis(System.currentTimeMillis())
                    startDateString = dateFormat?.format(startDate?.getTime())
                    endDateString = null
                }
                R.id.radio_btn_zero -> {
                    startDateString = null
                    endDateString = null
                }
            }
        }
        // Labels are set in code, so they replace whatever text the layout gives these buttons.
        val radioBtnOne = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioBtnTwo = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioBtnThree = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val oneMonth = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val threeMonth = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)
        filterHeadingText?.text = "Filter"
        radioBtnOne?.text = "Last 7 days"
        radioBtnTwo?.text = "Last 14 days"
        oneMonth?.text = "Last 1 Month"
        threeMonth?.text = "Last 3 Months"
        radioBtnThree?.text = "Custom Date"
        // The custom option closes the sheet and asks for a start and then an end date. The range
        // is applied from the end picker without passing through Apply, so batch, course and
        // test-type edits made in this opening are not applied by this path.
        radioBtnThree?.setOnClickListener {
            batchesAdapter?.getSelectedBatchIds()?.let {
                selectedDateBatchIds.addAll(it)
            }
            // The button's own id goes to the end picker and becomes savedFilterId, so the custom
            // range counts as an active date filter.
            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }
        // Restores the applied option; any exception from check is only logged.
        try {
            dateRadioGroup?.check(getFilterId())
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    /**
     * Builds the batch section once its items have arrived: Select All, count text, list, view
     * more or less, and a show listener that reloads the adapter from the applied ids on each
     * opening.
     */
    private fun setupBatchFilter() {
        (filterView?.findViewById<LinearLayout>(R.id.batches_layout) ?: throw NullPointerException()).visibility = View.VISIBLE
        val batchFilterSelectAll = filterView?.findViewById<TextView>(R.id.tv_select_all)
        val batchViewLayout = filterView?.findViewById<LinearLayout>(R.id.ll_batches_filter)
        // allSelected is the batch list's flag; the course list's Select All has allCoursesSelected.
        batchFilterSelectAll?.setOnClickListener {
            // The label and flag flip at once, while the adapter change is posted to run after
            // this click handler returns.
            if (allSelected) {
                Handler().post {
                    batchesAdapter?.clearSelection()
                }
                batchFilterSelectAll.text = "Select All"
                allSelected = false
            } else {
                Handler().post {
                    batchesAdapter?.selectAll()
                }
                batchFilterSelectAll.text = "Unselect All"
                allSelected = true
            }
        }
        // The adapter reports count changes and whether every item is ticked, keeping the label
        // and allSelected in step when items are ticked one by one.
        batchesAdapter?.setInteraction(object : BatchFilterAdapter.FilterInteraction {
            override fun onSelectedCountChanged(count: Int) {
                (batchesCountText ?: return).text = StringUtils.getBatchCountText(requireContext(), count)
            }

            override fun onAllSelectedChanged(allChecked: Boolean) {
                allSelected = allChecked
                if (allChecked) batchFilterSelectAll?.text = "Unselect All"
                else batchFilterSelectAll?.text = "Select All"
            }
        })
        batchesRecyclerView = filterView?.findViewById(R.id.rv_Batches)
        batchesRecyclerView?.isNestedScrollingEnabled = false
        batchesRecyclerView?.adapter = batchesAdapter

        // The toggle compares against the literal "VIEW MORE", which the show listener writes each
        // time the sheet opens.
        batchesViewMoreText = (filterView?.findViewById(R.id.tv_view_more_less) ?: throw NullPointerException())
        batchesViewMoreText?.setOnClickListener {
            if (batchesViewMoreText!!.text.toString() == "VIEW MORE") {
                batchesViewMoreText?.text = "VIEW LESS"
            } else {
                batchesViewMoreText?.text = "VIEW MORE"
            }
            batchesAdapter?.toggleExpanded()
        }
        // Each opening starts from the applied state: ticks reset to selectedBatchIds,
        // isFiltersChanged cleared, list collapsed, count and radio option restored.
        filterBottomSheet.setOnShowListener {
            isFiltersChanged = false
            batchesAdapter?.resetSelection()
            batchesAdapter?.selectBatches(selectedBatchIds)
            batchesAdapter?.setInteraction(object : BatchFilterAdapter.FilterInteraction {
                override fun onSelectedCountChanged(count: Int) {
                    (batchesCountText ?: return).text = StringUtils.getBatchCountText(requireContext(), count)
                }

                override fun onAllSelectedChanged(allChecked: Boolean) {
                    allSelected = allChecked
                    if (allChecked) batchFilterSelectAll?.text = "Unselect All"
                    else batchFilterSelectAll?.text = "Select All"
                }
            })
            if (allSelected) {
                batchFilterSelectAll?.text = "Unselect All"
            } else {
                batchFilterSelectAll?.text = "Select All"
            }
            if (batchesAdapter?.isExpanded ?: throw NullPointerException()) {
                batchesAdapter?.toggleExpanded()
            }
            try {
                dateRadioGroup?.check(getFilterId())
            } catch (e: Exception) {
                DrawableUtils.logException(e)
            }
            batchesViewMoreText?.text = "VIEW MORE"
            batchesCountText?.text = StringUtils.getBatchCountText(requireContext(), selectedBatchIds.size)
            // After an unfiltered load the widgets are cleared again, so the sheet opens blank
            // while the applied sets still hold their old values until the next Apply.
            if (isFetching) resetFilterViews()
        }
        closeButton?.setOnClickListener {
            filterBottomSheet.dismiss()
        }
    }

    /**
     * Same structure as the batch section, driven by coursesAdapter, allCoursesSelected and
     * selectedCourseIds; its show listener leaves the radio group as it is.
     */
    private fun setupCourseFilter() {
        (filterView?.findViewById<LinearLayout>(R.id.courses_layout) ?: throw NullPointerException()).visibility = View.VISIBLE
        val courseSelectAll = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)
        courseSelectAll?.setOnClickListener {
            if (allCoursesSelected) {
                Handler().post {
                    coursesAdapter?.clearSelection()
                }
                courseSelectAll.text = "Select All"
                allCoursesSelected = false
            } else {
                Handler().post {
                    coursesAdapter?.selectAll()
                }
                courseSelectAll.text = "Unselect All"
                allCoursesSelected = true
            }
        }
        coursesAdapter?.setInteraction(object : BatchFilterAdapter.FilterInteraction {
            override fun onSelectedCountChanged(count: Int) {
                (coursesCountText ?: return).text = StringUtils.getCourseCountText(requireContext(), count)
            }

            override fun onAllSelectedChanged(allChecked: Boolean) {
                allCoursesSelected = allChecked
                if (allChecked) courseSelectAll?.text = "Unselect All"
                else courseSelectAll?.text = "Select All"
            }
        })

        coursesRecyclerView = filterView?.findViewById(R.id.rv_courses)
        coursesRecyclerView?.isNestedScrollingEnabled = false
        coursesRecyclerView?.adapter = coursesAdapter

        coursesViewMoreText = (filterView?.findViewById(R.id.tv_courses_view_more_less) ?: throw NullPointerException())
        coursesViewMoreText?.setOnClickListener {
            if (coursesViewMoreText?.text.toString() == "VIEW MORE") {
                coursesViewMoreText?.text = "VIEW LESS"
            } else {
                coursesViewMoreText?.text = "VIEW MORE"
            }
            coursesAdapter?.toggleExpanded()
        }
        filterBottomSheet.setOnShowListener {
            isFiltersChanged = false
            coursesAdapter?.resetSelection()
            coursesAdapter?.selectBatches(selectedCourseIds)
            if (allCoursesSelected) {
                courseSelectAll?.text = "Unselect All"
            } else {
                courseSelectAll?.text = "Select All"
            }
            if (coursesAdapter?.isExpanded ?: throw NullPointerException()) {
                coursesAdapter?.toggleExpanded()
            }
            coursesViewMoreText?.text = "VIEW MORE"
            coursesCountText?.text = StringUtils.getCourseCountText(requireContext(), selectedCourseIds.size)
            if (isFetching) resetFilterViews()
        }
    }

    /**
     * Second step of the custom range. The picker opens on the chosen start date and only allows
     * days from that start up to now. A pick formats both bounds, stores the button id and applies
     * at once.
     */
    private fun showEndDatePicker(id: Int) {
        val datePickerDialogFragment = DatePickerDialogFragment()
        datePickerDialogFragment.setTitle("End Date")
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, the same fields
        // showStartDatePicker reads by name.
        datePickerDialogFragment.setDate(startDate!![1], startDate!![2], startDate!![5])
        datePickerDialogFragment.setMinDate(startDate!!.timeInMillis)
        datePickerDialogFragment.setMaxDate(System.currentTimeMillis())
        datePickerDialogFragment.setListener(OnDateSetListener { year, month, dayOfMonth ->
            endDate?.set(1, year)
            endDate?.set(2, month)
            endDate?.set(5, dayOfMonth)
            startDateString = dateFormat?.format(startDate?.getTime())
            endDateString = dateFormat?.format(endDate?.getTime())
            // A positive id makes hasActiveFilters true, so applyFilters keeps the strings just
            // set.
            setFilterId(id)
            applyFilters()
        })
        datePickerDialogFragment.show(fragmentManager ?: throw NullPointerException(), DatePickerDialogFragment.TAG)
    }

    /**
     * Opens on today and allows any day from time 0 up to now. A pick only fills startDate and
     * moves on to the end picker, so cancelling at either step applies nothing.
     */
    private fun showStartDatePicker(id: Int) {
        val datePickerDialogFragment = DatePickerDialogFragment()
        datePickerDialogFragment.setTitle("Start Date")
        val now = Calendar.getInstance()
        datePickerDialogFragment.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        datePickerDialogFragment.setMinDate(0L)
        datePickerDialogFragment.setMaxDate(System.currentTimeMillis())
        datePickerDialogFragment.setListener(OnDateSetListener { year, month, dayOfMonth ->
            startDate?.set(1, year)
            startDate?.set(2, month)
            startDate?.set(5, dayOfMonth)
            showEndDatePicker(id)
        })
        datePickerDialogFragment.show(fragmentManager ?: throw NullPointerException(), DatePickerDialogFragment.TAG)
    }

    /**
     * Drops the date strings when nothing counts as active, so a preset start left from an
     * unapplied choice is not sent, then requests the filtered list.
     */
    private fun applyFilters() {
        if (!hasActiveFilters()) {
            startDateString = null
            endDateString = null
        }
        fetchFilteredPerformance()
    }

    /**
     * Active means any applied batch, course or test type, or a saved date option above 0. Every
     * call also pushes the answer into the current adapter, so callers use it both as a check and
     * to sync the adapter. Example: no ids, no types and savedFilterId -1 give false.
     */
    private fun hasActiveFilters(): Boolean {
        return if (
                selectedBatchIds.size > 0
                ||
                selectedCourseIds.size > 0
                ||
                savedFilterId > 0
                ||
                selectedTestTypes.size > 0) {
            updateAdapterEmptyState(true)
            true
        } else {
            updateAdapterEmptyState(false)
            false
        }
    }

    /**
     * Before the first load there is no adapter, so nothing happens.
     */
    private fun updateAdapterEmptyState(isActive: Boolean) {
        performanceAdapter?.setActive(isActive)
    }

    /**
     * Clears only the widgets and adapter selections, never the applied sets. clearCheck reports
     * id -1 to the radio listener, which matches no branch, so the date strings stay as they were.
     */
    private fun resetFilterViews() {
        batchesAdapter?.resetSelection()
        coursesAdapter?.resetSelection()
        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false
        practiceTestCheckBox?.isChecked = false
        practiceTestCheckBox?.isSelected = false

        try {
            dateRadioGroup?.clearCheck()
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The Int from the adapter is ignored; each call logs the event and opens the same sheet.
     */
    private fun showCourseFilter(params: Int) {
        trackEvent("ProfilePerformanceCourseFilterClick")
        filterBottomSheet.show()
    }

    /**
     * Builds pendingTestTypes from the checkbox states; each box is forced with !!, so the sheet
     * must have been built.
     */
    fun collectSelectedTestTypes() {
        pendingTestTypes.clear()
        if (onlineTestCheckBox!!.isChecked) pendingTestTypes.add(1)
        if (offlineTestCheckBox!!.isChecked) pendingTestTypes.add(2)
        if (practiceTestCheckBox!!.isChecked) pendingTestTypes.add(3)
    }

    /**
     * Inverse of collectSelectedTestTypes, used on dismiss to drop unapplied checks.
     */
    private fun restoreTestTypeChecks() {
        onlineTestCheckBox?.isChecked = selectedTestTypes.contains(1)
        offlineTestCheckBox?.isChecked = selectedTestTypes.contains(2)
        practiceTestCheckBox?.isChecked = selectedTestTypes.contains(3)
    }

    private fun trackEvent(action: String) {
        // Without metaData the event is sent under user id -1.
        val userId = metaData?.userId ?: -1
        val eventParams = HashMap<String, Any>()
        eventParams["ACTION"] = action
        Analytics.sendEvent(requireContext(), eventParams, userId)
    }

    companion object {
        /**
         * Stores the three values under the base class's argument keys; data may be null here.
         */
        fun newInstance(data: MetaData?, tab: Tab, subTab: SubTabs) = PerformanceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(BaseProfileFragment.ArgumentKeys.metaDataKey, data)
                putParcelable(BaseProfileFragment.ArgumentKeys.tabKey, tab)
                putParcelable(BaseProfileFragment.ArgumentKeys.subTabKey, subTab)
            }
        }
    }
}
