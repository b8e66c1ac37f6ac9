/*
 * Shows a user's assignments in a profile tab and lets the viewer narrow them with a bottom-sheet
 * filter by date range, test type, batch and course. setUp attaches the presenter, builds the
 * filter sheet from the tab's filter keys, wires the list adapter and requests the list plus the
 * pending and submitted fetches; the presenter answers through the AssignmentView callbacks below.
 * Sheet controls only edit pending state (adapter selections, pendingTestTypeIds, the checked
 * radio), and Apply copies it into the applied sets that fetchFilteredAssignments sends.
 * Dismissing the sheet restores the controls from the applied state, and swipe-to-refresh reloads
 * the unfiltered list and wipes all filter state.
 */
package co.valmera.app.ui.common.userprofile.assignment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.userprofile.base.BaseProfileFragment
import co.valmera.app.ui.common.utils.listeners.OnDateSetListener
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_student_assignment.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Acts both as the AssignmentView the presenter reports to and as the click callback of the
 * assignment list adapter.
 */
class StudentAssignmentFragment : BaseProfileFragment(), AssignmentAdapter.OnAssignmentClickListener, AssignmentView {

    /**
     * Created by initFilterSheet during setUp; every sheet listener and show*Filter method expects
     * it to exist already.
     */
    private lateinit var filterBottomSheet: BottomSheetDialog
    private var coursesViewMore: TextView? = null
    private var batchesViewMore: TextView? = null
    private var batchesRecycler: RecyclerView? = null
    private var coursesRecycler: RecyclerView? = null
    private var assignmentAdapter: AssignmentAdapter? = null
    private var filterView: View? = null
    private var batchAdapter: BatchFilterAdapter? = null
    private var courseAdapter: BatchFilterAdapter? = null
    /**
     * Read and written by the batch select-all toggle and the batch adapter's selection callback.
     * allCoursesSelected plays the same part for courses.
     */
    private var allBatchesSelected = false
    private var allCoursesSelected = false
    /**
     * Count label of the batch section; the batch adapter's count callback and the batch show
     * listener write it.
     */
    var batchesCountText: TextView? = null
        private set
    var coursesCountText: TextView? = null
        private set
    private var dateFormat: SimpleDateFormat? = null
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private var timeRadioGroup: RadioGroup? = null
    private var clearAllButton: Button? = null
    private var applyButton: Button? = null
    private var dateLayout: LinearLayout? = null
    private var closeButton: ImageView? = null
    private var testTypeHolder: LinearLayout? = null
    private var offlineTestCheckBox: CheckBox? = null
    private var onlineTestCheckBox: CheckBox? = null
    private var headingText: TextView? = null
    /**
     * Set by Clear All; Apply checks it to wipe the applied sets, and clearAllSelections resets
     * it.
     */
    var filtersCleared = false
    var filtersApplied = false
    /**
     * Applied batch ids, the set sent with filtered requests; only Apply and clearAllSelections
     * change it.
     */
    private val selectedBatchIds = hashSetOf<Int>()
    private val selectedCourseIds = hashSetOf<Int>()
    /**
     * Applied test type ids, 1 for online and 2 for offline, copied from pendingTestTypeIds on
     * Apply.
     */
    private val appliedTestTypeIds = hashSetOf<Int>()
    /**
     * Test type ids ticked in the open sheet but not yet applied; rebuilt from the checkboxes on
     * Apply and cleared on dismiss.
     */
    var pendingTestTypeIds = hashSetOf<Int>()
        private set
    /**
     * Receives the batch adapter's selection when the custom date option is clicked.
     */
    private val savedBatchIds = hashSetOf<Int>()
    private val savedCourseIds = hashSetOf<Int>()
    /**
     * Maps a filter section name to 1; only the keys are read, to decide which sections
     * showActiveFilterSections reveals.
     */
    private var activeFilters: HashMap<String, Int>? = null

    @Inject
    lateinit var presenter: AssignmentPresenter<AssignmentView>

    /**
     * Status ids passed to the presenter for the pending and submitted fetches made in setUp.
     */
    private val pendingStatusId = 2
    private val submittedStatusId = 3
    /**
     * Stays true until the first empty response; the refresh handler shows the empty view only
     * after that.
     */
    private var initialLoad = true
    /**
     * View id of the applied date radio, or of the custom radio after a custom range is picked; 0
     * means no date filter, and hasActiveFilters counts any value above 0 as active.
     */
    private var selectedDateRangeId = 0

    companion object Factory {
        /**
         * Companion fields are shared by every instance of this fragment and outlive any single
         * view.
         */
        private var refreshRequested: Boolean = false

        /**
         * Stores the flag in the shared companion field; the refresh handler sets it to true.
         */
        fun requestRefresh(shouldRefresh: Boolean) {
            refreshRequested = shouldRefresh
        }

        /**
         * Puts the meta data and tab into the arguments under BaseProfileFragment's keys, so the
         * fragment can be rebuilt from its Bundle.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): StudentAssignmentFragment {
            val args = Bundle().apply {
                putParcelable(BaseProfileFragment.ArgumentKeys.metaDataKey, metaData)
                putParcelable(BaseProfileFragment.ArgumentKeys.tabKey, tab)
            }
            val fragment = StudentAssignmentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The synthetic view references used below, such as swipe_refresh_layout and rv_assignment,
     * resolve against this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_student_assignment, container, false)
    }

    /**
     * Order matters: the presenter is injected before any listener can use it, the filter map
     * exists before parseFilters fills it, and the sheet is built before the adapter can open it.
     * With no tab it returns right away, so nothing below is wired.
     */
    override fun setUp(view: View) {
        attachPresenter()

        if (getTab() == null) return
        // A pull reloads the unfiltered list, then clears the sheet's controls and the applied
        // sets, so the sheet matches the unfiltered result.
        swipe_refresh_layout.setOnRefreshListener {
            val userId = getMetaData()?.userId ?: -1
            presenter.getAssignments(userId, getTab()!!.tabCategory)
            resetFilterViews()
            clearAllSelections()
            requestRefresh(true)
            setAdapterFilterState(false)
            if (!initialLoad) {
                updateEmptyState(false)
            }
        }

        // Both sections use the same adapter type, so the course adapter also reports its picks
        // through selectedBatchIds.
        batchAdapter = BatchFilterAdapter()
        courseAdapter = BatchFilterAdapter()
        activeFilters = hashMapOf()

        // Fills activeFilters from the tab's filter keys; showActiveFilterSections reads it on the
        // next line.
        getTab()?.filters?.let { parseFilters(it) }
        if (getTab()?.filters == null) {
            setAdapterFilterState(false)
        }
        showActiveFilterSections()

        // The calendars and date format must exist before the date radio callback or the date
        // pickers format a date.
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        dateFormat = SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH)

        // The lambda lets the adapter open the filter sheet; item taps come back through
        // onAssignmentClick.
        assignmentAdapter = AssignmentAdapter {
            showFilterSheetAction()
        }.apply {
            callback = this@StudentAssignmentFragment
        }
        rv_assignment.layoutManager = LinearLayoutManager(requireContext())
        rv_assignment.adapter = assignmentAdapter

        // Loads only when the tab is visible and not already loaded, so repeated setUp calls do
        // not refetch.
        if (isVisibleToUser && !isDataLoaded()) {
            loadData()
        }
        setAdapterFilterState(false)

        // Pending and submitted fetches run on every setUp, whether or not the main list was
        // loaded.
        fetchPendingAssignments()
        fetchSubmittedAssignments()
    }

    /**
     * Marks the tab loaded so setUp skips a second fetch; a null tab throws here.
     */
    override fun loadData() {
        val userId = getMetaData()?.userId ?: -1
        val tab = getTab()!!
        presenter.getAssignments(userId, tab.tabCategory)
        setDataLoaded(true)
    }

    /**
     * Injection must come first, since presenter is lateinit and onAttach is called on it.
     */
    private fun attachPresenter() {
        getFragmentComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * Keys are matched by substring, so one key holding several markers turns on several sections;
     * for example a key containing "batchIdColl" adds "Batches". Repeats only overwrite the same
     * entry with 1, and a null key throws.
     */
    private fun parseFilters(filters: ArrayList<SubTabFilter>) {
        if (filters.isEmpty()) {
            setAdapterFilterState(false)
            return
        }

        for (filter in filters) {
            val key = filter.key!!
            if (key.contains("dateRange")) {
                activeFilters?.put("Date", 1)
            }
            if (key.contains("testType")) {
                activeFilters?.put("Test", 1)
            }
            if (key.contains("batchIdColl")) {
                activeFilters?.put("Batches", 1)
            }
            if (key.contains("courses")) {
                activeFilters?.put("Course", 1)
            }
        }
    }

    /**
     * initFilterSheet runs first because each show*Filter method looks up views in the newly
     * inflated filterView. A dialog keeps one show listener, so of these sections the last one
     * that sets a listener decides what runs when the sheet opens.
     */
    private fun showActiveFilterSections() {
        initFilterSheet()

        if (activeFilters!!.containsKey("Course")) showCourseFilter()
        if (activeFilters!!.containsKey("Date")) showDateFilter()
        if (activeFilters!!.containsKey("Batches")) showBatchFilter()
        if (activeFilters!!.containsKey("Test")) showTestTypeFilter()
    }
    /**
     * Logs the click to analytics before opening the sheet.
     */
    private fun showFilterSheetAction() {
        trackEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }

    // Opens the filter sheet fully expanded.
    private object ExpandBottomSheetOnShow : DialogInterface.OnShowListener {
        /**
         * Looks up the Material bottom sheet frame inside the dialog and sets its behaviour to
         * expanded; if the frame is not found nothing changes.
         */
        override fun onShow(dialog: DialogInterface?) {
            val layout = (dialog as BottomSheetDialog).findViewById<FrameLayout?>(R.id.design_bottom_sheet)
            val behaviour = layout?.let { BottomSheetBehavior.from(layout) }
            behaviour?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Loaded and refreshed results are handled the same way: show the list, then replace its
     * items.
     */
    override fun onAssignmentsLoaded(batches: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.setItems(batches)
    }

    override fun onAssignmentsRefreshed(batches: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.setItems(batches)
    }

    /**
     * Clears initialLoad so later refreshes may show the empty view, then empties the list.
     */
    override fun onAssignmentsEmpty() {
        initialLoad = false
        updateEmptyState(false)
        assignmentAdapter?.clearItems()
    }

    /**
     * true shows the list and hides the empty view. false shows the empty view, keeps the list
     * visible only while a filter is applied, and picks the message by role (tutor, parent or the
     * user) or a filtered-result message.
     */
    private fun updateEmptyState(shouldShow: Boolean) {
        if (shouldShow) {
            rv_assignment.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        } else {
            empty_view.visibility = View.VISIBLE

            // hasActiveFilters also sets the adapter's filter indicator each time it runs.
            if (hasActiveFilters()) {
                rv_assignment.visibility = View.VISIBLE
            } else {
                rv_assignment.visibility = View.GONE
            }

            if (!hasActiveFilters()) {
                imageView.setImageDrawable(DrawableUtils.getDrawable(R.drawable.empty_state_drawable, context))
                if (presenter.isTutor()) {
                    empty_view_text.text = getMetaData()?.name + " has not submitted any assigned assignment yet!"
                    empty_view_text.text = getMetaData()?.name + " has not been assigned any assignment(s) yet!"
                } else {
                    if (presenter.isParent()) {
                        empty_view_text.text = "Your ward has not been assigned any assignment(s) yet!"
                    } else {
                        empty_view_text.text = "You have not been assigned any assignments yet!"
                        empty_view_text.text = "You have not been assigned any assignment(s) yet!"
                    }
                }
            } else {
                empty_view_text.text = "Your filters returned no results. Pull down to refresh and try changing your filters.\n"
                imageView.setImageDrawable(DrawableUtils.getDrawable(R.drawable.filtered_empty_state, context))
            }
        }
    }


    private fun setAdapterFilterState(isActive: Boolean) {
        assignmentAdapter?.setActive(isActive)
    }
    /**
     * Sends the applied batch, course and test type sets with the current dates; either date may
     * be null, as the presets leave endDate null.
     */
    private fun fetchFilteredAssignments() {
        val userId = getMetaData()?.userId ?: -1
        val tab = getTab()!!
        presenter.getFilteredAssignments(
            userId,
            tab.tabCategory,
            selectedBatchIds,
            selectedCourseIds,
            startDate,
            endDate,
            appliedTestTypeIds
        )
    }

    private fun fetchPendingAssignments() {
        val userId = getMetaData()?.userId ?: -1
        presenter.fetchPendingAssignments(userId, pendingStatusId)
    }

    private fun fetchSubmittedAssignments() {
        val userId = getMetaData()?.userId ?: -1
        presenter.fetchSubmittedAssignments(userId, submittedStatusId)
    }

    /**
     * Rebuilds the pending set from the checkboxes alone, so earlier listener updates do not
     * matter at Apply; both ticked gives {1, 2}. Throws if either checkbox was not found.
     */
    private fun updateTestTypeSelection() {
        pendingTestTypeIds.clear()
        if (onlineTestCheckBox?.isChecked!!) {
            pendingTestTypeIds.add(1)
        }
        if (offlineTestCheckBox?.isChecked!!) {
            pendingTestTypeIds.add(2)
        }
    }

    /**
     * Inflates a fresh sheet layout and dialog and stores the shared control references that the
     * show*Filter methods and listeners below depend on.
     */
    private fun initFilterSheet() {
        filterView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)!!
        filterBottomSheet = BottomSheetDialog(context!!)
        dateLayout = filterView?.findViewById(R.id.ll_date)
        timeRadioGroup = filterView?.findViewById(R.id.rg_time_group)
        closeButton = filterView?.findViewById(R.id.iv_close)
        headingText = filterView?.findViewById(R.id.tv_heading)
        batchesCountText = filterView?.findViewById(R.id.tv_batches_count)
        coursesCountText = filterView?.findViewById(R.id.tv_Courses_count)
        applyButton = filterView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = filterView?.findViewById(R.id.tv_clear_all_button)
        testTypeHolder = filterView?.findViewById(R.id.testTypeHolder)
        offlineTestCheckBox = filterView?.findViewById(R.id.chk_offlinetest)
        onlineTestCheckBox = filterView?.findViewById(R.id.chk_onlinetest)

        // Expands the sheet on open; a later setOnShowListener call in a show*Filter method
        // replaces this listener.
        filterBottomSheet.setOnShowListener(ExpandBottomSheetOnShow)
        bindTestTypeListeners()

        // Clear All only resets the controls and raises the flag; the applied sets stay until
        // Apply.
        clearAllButton?.setOnClickListener { filtersCleared = true; resetFilterViews() }
        closeButton?.setOnClickListener { filterBottomSheet.dismiss() }

        // Apply turns the sheet's pending state into applied state, then updates the indicator,
        // fetches and closes.
        applyButton?.setOnClickListener {
            if (filtersCleared) {
                clearAllSelections()
            }
            updateTestTypeSelection()
            appliedTestTypeIds.clear()
            for (typeId in pendingTestTypeIds) appliedTestTypeIds.add(typeId)

            filtersApplied = true
            // checkedRadioButtonId is -1 when nothing is checked, which is not above 0 and so
            // counts as no date filter; only a missing radio group throws.
            selectedDateRangeId = timeRadioGroup?.checkedRadioButtonId ?: throw NullPointerException()
            selectedBatchIds.clear()
            batchAdapter?.selectedBatchIds?.let { selectedBatchIds.addAll(it) }
            selectedCourseIds.clear()
            courseAdapter?.selectedBatchIds?.let { selectedCourseIds.addAll(it) }

            hasActiveFilters()
            applyFilters()
            filterBottomSheet.dismiss()
        }

        // On dismiss the radio group goes back to the applied option and the test type boxes to
        // the applied set, dropping unapplied edits. Setting isChecked fires the checked-change
        // listeners, so with applied {2} pending ends as {2} after this runs.
        filterBottomSheet.setOnDismissListener {
            try {
                // Re-checking fires the date listener, which recomputes preset dates from the
                // current time; the custom radio matches no branch, so a custom range is kept.
                timeRadioGroup?.check(selectedDateRangeId)
            } catch (e: Exception) {
                DrawableUtils.logException(e)
            }

            // With no applied date option, dates chosen but not applied are discarded.
            if (selectedDateRangeId <= 0) {
                startDate = null
                endDate = null
            }
            pendingTestTypeIds.clear()
            restoreTestTypeChecks()
        }

        filterBottomSheet.setContentView(filterView!!)
    }

    /**
     * Uses the same id mapping as updateTestTypeSelection and restoreTestTypeChecks: online is 1,
     * offline is 2.
     */
    private fun bindTestTypeListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            val typeId = 1
            if (isChecked) pendingTestTypeIds.add(typeId) else pendingTestTypeIds.remove(typeId)
        }
        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            val typeId = 2
            if (isChecked) pendingTestTypeIds.add(typeId) else pendingTestTypeIds.remove(typeId)
        }
    }

    /**
     * Empties the applied sets and date option. Dates are cleared only when the radio group has no
     * checked option, as after resetFilterViews; if the group is null the dates remain.
     */
    private fun clearAllSelections() {
        selectedCourseIds.clear()
        selectedBatchIds.clear()
        appliedTestTypeIds.clear()
        selectedDateRangeId = 0
        filtersCleared = false
        if (timeRadioGroup?.checkedRadioButtonId == -1) {
            startDate = null
            endDate = null
        }
    }

    /**
     * Active when any applied set is non-empty or a date option above 0 is stored; for example
     * only {1} in appliedTestTypeIds gives true. Each call also pushes the result to the adapter's
     * filter indicator.
     */
    private fun hasActiveFilters(): Boolean {
        val isFilterActive = (selectedBatchIds.size > 0 || selectedDateRangeId > 0 || selectedCourseIds.size > 0 || appliedTestTypeIds.size > 0)
        if (!isFilterActive) {
            setAdapterFilterState(false)
        } else {
            setAdapterFilterState(true)
        }
        return isFilterActive
    }

    /**
     * With nothing applied, stale dates are dropped before the fetch so the request carries no
     * date range.
     */
    private fun applyFilters() {
        if (!hasActiveFilters()) {
            startDate = null
            endDate = null
        }
        fetchFilteredAssignments()
    }

    /**
     * Resets only the controls, not the applied sets. clearCheck reports -1 to the date listener,
     * which matches no branch, so dates are left for clearAllSelections.
     */
    private fun resetFilterViews() {
        batchAdapter?.clearBatchSelection()
        courseAdapter?.clearBatchSelection()
        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false
        try {
            timeRadioGroup?.clearCheck()
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    /**
     * Setting these fires the checked-change listeners whenever the state actually changes.
     */
    private fun restoreTestTypeChecks() {
        onlineTestCheckBox?.isChecked = appliedTestTypeIds.contains(1)
        offlineTestCheckBox?.isChecked = appliedTestTypeIds.contains(2)
    }

    /**
     * These click listeners work alongside the checked-change listeners from
     * bindTestTypeListeners; since pending is a set, adding or removing an id twice gives the same
     * result.
     */
    private fun showTestTypeFilter() {
        testTypeHolder?.visibility = View.VISIBLE
        // Clicks change pendingTestTypeIds straight away, before Apply. Apply then copies that
        // set into appliedTestTypeIds, and dismissing restores the checkboxes from the applied set.
        offlineTestCheckBox?.setOnClickListener {
            val typeId = 2
            if (offlineTestCheckBox!!.isChecked) {
                pendingTestTypeIds.add(typeId)
            } else {
                pendingTestTypeIds.remove(typeId)
            }
        }
        onlineTestCheckBox?.setOnClickListener {
            val typeId = 1
            if (onlineTestCheckBox!!.isChecked) {
                pendingTestTypeIds.add(typeId)
            } else {
                pendingTestTypeIds.remove(typeId)
            }
        }
    }

    /**
     * Each preset sets startDate to now minus a fixed span and leaves endDate null; with the 7-day
     * option picked on the 20th, startDate is the 13th in the app date format. radio_btn_zero
     * clears both, and the custom option is handled by its click listener instead.
     */
    private fun showDateFilter() {
        dateLayout?.visibility = View.VISIBLE
        timeRadioGroup?.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radio_btn_zero -> { startDate = null; endDate = null }
                R.id.radio_btn_one -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -7)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
                R.id.radio_btn_two -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -14)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
                R.id.radio_btn_1_month -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -30)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
                R.id.radio_btn_3_months -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -90)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
            }
        }

        // radio_btn_zero is looked up nowhere here, so it keeps its layout label.
        val radio1 = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radio2 = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radio3 = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val radioMonth = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val radioThreeMonths = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)

        headingText?.text = "Filter"
        radio1?.text = "Last 7 days"
        radio2?.text = "Last 14 days"
        radioMonth?.text = "Last 1 Month"
        radioThreeMonths?.text = "Last 3 Months"
        radio3?.text = "Custom Date"
        // Custom Date opens the start picker with this radio's view id, which becomes
        // selectedDateRangeId once the end date is set, and closes the sheet.
        radio3?.setOnClickListener {
            batchAdapter?.selectedBatchIds?.let { savedBatchIds.addAll(it) }
            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }

        // Re-checks the stored option so a rebuilt sheet shows the applied date choice.
        try {
            timeRadioGroup?.check(selectedDateRangeId)
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    /**
     * Reveals the batch section and binds its controls; onBatchesLoaded calls this again,
     * re-binding listeners and replacing the sheet's show listener.
     */
    private fun showBatchFilter() {
        val batchesLayout = filterView?.findViewById<LinearLayout>(R.id.batches_layout) ?: throw NullPointerException()
        batchesLayout.visibility = View.VISIBLE

        val selectAllText = filterView?.findViewById<TextView>(R.id.tv_select_all)

        // The adapter change is posted to run on a later loop of this thread's looper, while the
        // label and flag change right away.
        selectAllText?.setOnClickListener {
            if (allBatchesSelected) {
                Handler().post { batchAdapter?.clearSelection() }
                selectAllText.text = getString(R.string.select_all)
                allBatchesSelected = false
            } else {
                Handler().post { batchAdapter?.selectAll() }
                selectAllText.text = getString(R.string.deselect)
                allBatchesSelected = true
            }
        }
        // Keeps allBatchesSelected and the labels in line with selections made row by row in the
        // adapter.
        batchAdapter?.setInteractionListener(object : BatchFilterAdapter.BatchSelectionListener {
            override fun onAllSelectionChanged(isAllSelected: Boolean) {
                allBatchesSelected = isAllSelected
                if (isAllSelected) selectAllText?.text = "Unselect All"
                else selectAllText?.text = "Select All"
            }

            override fun onSelectedCountChanged(selectedCount: Int) {
                batchesCountText?.text = StringUtils.getBatchCountText(requireContext(), selectedCount)
            }
        })

        batchesRecycler = filterView?.findViewById<RecyclerView>(R.id.rv_Batches)
        batchesRecycler?.isNestedScrollingEnabled = false
        batchesRecycler?.adapter = batchAdapter

        batchesViewMore = filterView?.findViewById<TextView>(R.id.tv_view_more_less) ?: throw NullPointerException()
        // Flips the label between the two literals and toggles how much of the batch list the
        // adapter shows.
        batchesViewMore?.setOnClickListener {
            if (batchesViewMore?.text!!.toString() == "VIEW MORE") {
                batchesViewMore?.text = "VIEW LESS"
            } else {
                batchesViewMore?.text = "VIEW MORE"
            }
            batchAdapter?.toggleExpanded()
        }

        // On each open the adapter is reset to the applied batch ids, so picks made before a
        // dismiss without Apply are dropped; it is also collapsed and the radio and count labels
        // refreshed.
        filterBottomSheet.setOnShowListener {
            if (allBatchesSelected) selectAllText?.text = getString(R.string.deselect)
            else selectAllText?.text = getString(R.string.select_all)

            batchAdapter?.clearBatchSelection()
            batchAdapter?.applySelection(selectedBatchIds)
            if (batchAdapter?.isExpanded ?: throw NullPointerException()) {
                batchAdapter?.toggleExpanded()
            }

            try {
                timeRadioGroup?.check(selectedDateRangeId)
            } catch (e: Exception) {
                DrawableUtils.logException(e)
            }

            batchesViewMore?.text = "VIEW MORE"
            batchesCountText?.text = StringUtils.getBatchCountText(requireContext(), selectedBatchIds.size)
        }

        // Replaces the close listener set in initFilterSheet with one that also only dismisses.
        closeButton?.setOnClickListener { filterBottomSheet.dismiss() }
    }

    /**
     * Mirrors showBatchFilter for courses, except that its show listener does not re-check the
     * date radio group.
     */
    private fun showCourseFilter() {
        val coursesLayout = filterView?.findViewById<LinearLayout>(R.id.courses_layout) ?: throw NullPointerException()
        coursesLayout.visibility = View.VISIBLE

        val selectAllText = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)

        selectAllText?.setOnClickListener {
            if (allCoursesSelected) {
                Handler().post { courseAdapter?.clearSelection() }
                selectAllText.text = getString(R.string.select_all)
                allCoursesSelected = false
            } else {
                Handler().post { courseAdapter?.selectAll() }
                selectAllText.text = getString(R.string.deselect_all)
                allCoursesSelected = true
            }
        }

        courseAdapter?.setInteractionListener(object : BatchFilterAdapter.BatchSelectionListener {
            override fun onAllSelectionChanged(isAllSelected: Boolean) {
                allCoursesSelected = isAllSelected
                if (isAllSelected) selectAllText?.text = "Unselect All"
                else selectAllText?.text = "Select All"
            }

            override fun onSelectedCountChanged(selectedCount: Int) {
                coursesCountText?.text = StringUtils.getCourseCountText(requireContext(), selectedCount)
            }
        })

        coursesRecycler = filterView?.findViewById<RecyclerView>(R.id.rv_courses)
        coursesRecycler?.isNestedScrollingEnabled = false
        coursesRecycler?.adapter = courseAdapter

        coursesViewMore = filterView?.findViewById<TextView>(R.id.tv_courses_view_more_less) ?: throw NullPointerException()
        coursesViewMore?.setOnClickListener {
            if (coursesViewMore?.text.toString() == "VIEW MORE") coursesViewMore?.text = "VIEW LESS"
            else coursesViewMore?.text = "VIEW MORE"
            courseAdapter?.toggleExpanded()
        }

        filterBottomSheet.setOnShowListener {
            if (allCoursesSelected) selectAllText?.text = getString(R.string.deselect)
            else selectAllText?.text = getString(R.string.select_all)

            courseAdapter?.clearBatchSelection()
            // Course picks are restored from selectedCourseIds, and the count label is based on that
            // set.
            courseAdapter?.applySelection(selectedCourseIds)
            if (courseAdapter?.isExpanded ?: throw NullPointerException()) {
                courseAdapter?.toggleExpanded()
            }

            coursesViewMore?.text = "VIEW MORE"
            coursesCountText?.text = StringUtils.getCourseCountText(requireContext(), selectedCourseIds.size)
        }
    }

    /**
     * The view-more link appears only above five items, so 6 batches show it and 5 do not. Each
     * batch becomes a DTO of name and id, a null name throws, and the batch section is then
     * revealed.
     */
    override fun onBatchesLoaded(batches: ArrayList<BatchProgressModel>) {
        batchesViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMore?.text = getString(R.string.view_more)
        val filterItems = ArrayList<MyBottomSheetDTO>(batches.size)
        for (batch in batches) {
            val name = batch.name ?: throw NullPointerException()
            filterItems.add(MyBottomSheetDTO(name, null, batch.batchId))
        }
        batchAdapter?.setBatches(filterItems)
        showBatchFilter()
    }

    /**
     * Same mapping for courses, but the course section is not revealed here;
     * showActiveFilterSections does that when the tab lists a courses filter.
     */
    override fun onCoursesLoaded(Courses: ArrayList<CourseModel>) {
        coursesViewMore?.visibility = if (Courses.size > 5) View.VISIBLE else View.GONE
        coursesViewMore?.text = getString(R.string.view_more)
        val filterItems = ArrayList<MyBottomSheetDTO>(Courses.size)
        for (course in Courses) {
            val name = course.name ?: throw NullPointerException()
            filterItems.add(MyBottomSheetDTO(name, null, course.id))
        }
        courseAdapter?.setBatches(filterItems)
    }

    /**
     * dateType is the custom radio's view id and is passed on to the end picker. The picker opens
     * on today and allows dates up to now; a chosen day only changes year, month and day of
     * startCalendar, keeping its time of day.
     */
    private fun showStartDatePicker(dateType: Int) {
        val datePicker = DatePickerDialogFragment()
        datePicker.setTitle("Start Date")
        val calendar = Calendar.getInstance()
        datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        datePicker.setMinDate(0)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setListener(object : OnDateSetListener {
            override fun onDateSet(year: Int, month: Int, day: Int) {
                startCalendar?.set(Calendar.YEAR, year)
                startCalendar?.set(Calendar.MONTH, month)
                startCalendar?.set(Calendar.DAY_OF_MONTH, day)
                showEndDatePicker(dateType)
            }
        })
        datePicker.show(fragmentManager ?: throw NullPointerException(), DatePickerDialogFragment.TAG)
    }

    /**
     * The end date cannot fall before the chosen start. Setting it applies the custom range at
     * once without Apply: both dates are formatted, dateType is stored so hasActiveFilters counts
     * it, and the fetch runs with the already applied batch, course and test type sets.
     */
    private fun showEndDatePicker(dateType: Int) {
        val datePicker = DatePickerDialogFragment()
        datePicker.setTitle("End Date")
        val calendar = Calendar.getInstance()
        datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        datePicker.setMinDate(startCalendar!!.timeInMillis)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setListener(object : OnDateSetListener {
            override fun onDateSet(year: Int, month: Int, day: Int) {
                endCalendar?.set(Calendar.YEAR, year)
                endCalendar?.set(Calendar.MONTH, month)
                endCalendar?.set(Calendar.DAY_OF_MONTH, day)
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = dateFormat?.format(endCalendar?.time)
                selectedDateRangeId = dateType
                setAdapterFilterState(true)
                fetchFilteredAssignments()
            }
        })
        datePicker.show(fragmentManager ?: throw NullPointerException(), DatePickerDialogFragment.TAG)
    }

    /**
     * Sends one event whose ACTION entry is the event name, for the profile's user id or -1 when
     * absent.
     */
    private fun trackEvent(eventName: String) {
        val userId = getMetaData()?.userId ?: -1
        val parameters = HashMap<String, String>()
        parameters["ACTION"] = eventName
        Analytics.sendEvent(requireContext(), parameters, userId)
    }

    /**
     * Assignments without a deeplink ignore the tap.
     */
    override fun onAssignmentClick(assignmentModel: AssignmentModel) {
        assignmentModel.deeplink?.let {
            DeeplinkHandler.openDeeplink(requireContext(), it)
        }
    }

    /**
     * Changes the spinner only when its state differs, so a pull that already shows it is left as
     * is.
     */
    override fun showLoading() {
        if (!swipe_refresh_layout.isRefreshing) swipe_refresh_layout.isRefreshing = true
    }

    override fun hideLoading() {
        if (swipe_refresh_layout.isRefreshing) swipe_refresh_layout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
