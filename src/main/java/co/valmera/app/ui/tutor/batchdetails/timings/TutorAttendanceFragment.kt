/*
 * Shows one batch's class timings for a chosen day and lets a tutor open the attendance screen for
 * a class. The day comes from a horizontal date strip or a date picker and is stored in the
 * presenter. A filter sheet, a debounced search box, swipe-to-refresh, reaching the end of the
 * list and returning from the attendance screen all call presenter.fetchTimings with the batch id
 * from the host BatchProvider. The presenter answers through the AttendanceView callbacks
 * onTimingsFetched or showNoTimings, which redraw the list, the empty view and the marked dates.
 * RxBus events only raise flags, and onResume acts on them.
 */
package co.valmera.app.ui.tutor.batchdetails.timings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.analytics.EventLogger
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Selectable
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.valmera.app.ui.common.utils.adapter.VerticalDateListAdapter
import co.valmera.app.ui.common.utils.listeners.OnDateSetListener
import co.valmera.app.ui.common.utils.listeners.OnListItemClickListener
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.ui.common.utils.dialogs.MessageDialog
import co.valmera.app.ui.common.videostore.editCourse.SelectSingleItemAdapterNew
import co.valmera.app.ui.custom.ScrollCenterLayoutManager
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ViewUtils
import co.valmera.app.utils.events.DatePickedEvent
import co.valmera.app.utils.events.OverviewView
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements AttendanceView, so the injected presenter drives the list, loading and error display
 * through the overrides near the end of this class.
 */
class TutorAttendanceFragment : BaseFragment(), AttendanceView {

    /**
     * Built once by setupFilterBottomSheet at the start of setUp. The filter row's click listener
     * shows it, so it must exist before that row can be tapped.
     */
    private lateinit var filterBottomSheetDialog: BottomSheetDialog
    /**
     * Replaced on every setupDateList call. It stays null when the batch has no creation date, and
     * then the date strip gets no adapter.
     */
    private var dateListAdapter: VerticalDateListAdapter? = null
    /**
     * Holds every row shown so far. onTimingClicked indexes its events, and the end-of-list check
     * reads its item count.
     */
    private var eventsAdapter: TimingsAdapter? = null
    private var batchProvider: BatchProvider? = null
    /**
     * Set by a DatePickedEvent on the RxBus and cleared by onResume after it refetches, so one
     * event causes one refresh.
     */
    private var refreshOnResume = false
    /**
     * Set by an OverviewView event on the RxBus. onResume clears it and rebuilds the date strip.
     */
    private var refreshDates = false
    /**
     * Receives every search text change. setupSearch debounces it before a fetch runs.
     */
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Holds only the search subscription and is disposed in onDestroyView, while the RxBus
     * subscription in rxSubscription lives until onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var rxSubscription: Disposable? = null

    @Inject
    lateinit var presenter: AttendancePresenter<AttendanceView>

    /**
     * False by default, so onError ignores errors until setErrorsEnabled(true) is called.
     */
    private var showErrors = false
    /**
     * Updated from totalCount in onTimingsFetched. Both click paths open AttendanceActivity only
     * while it is true.
     */
    var hasEvents = false
        private set
    /**
     * Starts true and is updated from pastEventsCount. When hasEvents is false, it picks between
     * the "added students after this class" toast and the add-students dialog.
     */
    var canMarkPastEvents = true
        private set
    /**
     * Locale.US keeps the weekday abbreviation and digits independent of the device language.
     * These formatters build each VerticalDayModelSelected, and dateFormat's yyyy-MM-dd string is
     * what goes out as PARAM_DATE.
     */
    val dayFormat = SimpleDateFormat("EEE", Locale.US)
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val monthFormat = SimpleDateFormat("MMM", Locale.US)

    /**
     * The trimmed text from the last debounced search. Every fetch passes it, so changing the
     * date, filter or refresh keeps the current search applied.
     */
    private var searchQuery: String = ""

    companion object {
        /**
         * Stores the co-owner settings in the arguments under the same key that onAttach reads
         * back and that the attendance intents reuse as an extra.
         */
        fun newInstance(coownerSettings: BatchCoownerSettings): TutorAttendanceFragment {
            val args = Bundle()
            args.putParcelable("param_coowner_settings", coownerSettings)
            val fragment = TutorAttendanceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The host must pass the StudentsFragment listener check or attaching fails with a
     * RuntimeException, and the host is then held as the BatchProvider. Whenever arguments exist,
     * their co-owner settings replace any value given earlier through setCoownerSettings.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StudentsFragment.OnFragmentInteractionListener) {
            batchProvider = context as BatchProvider?
        } else {
            throw RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener")
        }
        arguments?.let {
            coownerSettings = it.getParcelable("param_coowner_settings")
        }
    }

    /**
     * Supplies the batch and its state from the host. Every fetch falls back to batch id -1 when
     * getBatch returns null, and the click paths do nothing when the provider is null.
     */
    interface BatchProvider {
        fun openAddStudents()
        fun isBatchActive(): Boolean
        fun getBatch(): BatchList?
    }

    private var coownerSettings: BatchCoownerSettings? = null


    /**
     * The presenter is injected and attached before the layout is inflated and handed to
     * initViews, because setUp and the callbacks use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setupPresenter()
        return inflater.inflate(R.layout.fragment_tutor_attendance, container, false).also { initViews(it as ViewGroup) }
    }


    private fun setupPresenter() {
        getActivityComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * Overwritten by onAttach if called before attaching while arguments are present.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings) {
        this.coownerSettings = coownerSettings
    }

    /**
     * The bus events do not fetch anything directly. They only set flags, so the work waits until
     * the fragment resumes and its view is in front.
     */
    private fun subscribeRxBus() {
        rxSubscription = CompositeDisposable()
        rxSubscription = (requireActivity().applicationContext as ValmeraApplication).getRxBus().toObservable()
                .subscribe { o ->
                    if (o is DatePickedEvent) refreshOnResume = true
                    if (o is OverviewView) refreshDates = true
                }
    }

    /**
     * Wires every view. The presenter's selected day has to be set first, because setupDateList
     * reads it to format the header and to find the strip position to scroll to.
     */
    override fun setUp(view: View) {

        setupFilterBottomSheet()

        // The screen opens on today: a weekday abbreviation, the day of month and a yyyy-MM-dd
        // string, with the selected flag false.
        val currentDateCal = Calendar.getInstance()

        val selectedDateModel = VerticalDayModelSelected(dayFormat.format(currentDateCal.time),
                currentDateCal[Calendar.DAY_OF_MONTH],
                dateFormat.format(currentDateCal.time),
                false)

        presenter.setSelectedDay(selectedDateModel)

        requireView().findViewById<RecyclerView>(R.id.rv_events).layoutManager = LinearLayoutManager(context)
        // The permission is evaluated once here. A later change to owner or co-owner settings does
        // not reach the adapter until it is recreated.
        eventsAdapter = TimingsAdapter(requireContext(), presenter.getTimingsList(), hasAttendancePermission())
        eventsAdapter?.setListener(this@TutorAttendanceFragment)

        requireView().findViewById<RecyclerView>(R.id.rv_events).adapter = eventsAdapter
        // Pages in more timings. Adding 1 to the last visible index turns it into a count. With 20
        // rows and index 19 visible, 20 equals 20, and the next page is requested unless a load is
        // running or the presenter reports no more data. Both flags are false here, unlike every
        // other fetch in this class.
        requireView().findViewById<RecyclerView>(R.id.rv_events).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1
                val totalItemCount = requireView().findViewById<RecyclerView>(R.id.rv_events).adapter?.itemCount
                if (totalItemCount == lastVisibleItem && !presenter.isLoading && presenter.hasMoreData) {
                    presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, false, false, searchQuery)
                }
            }
        })

        // The date strip scrolls horizontally with 16dp spacing between days. setupDateList fills
        // it and returns the selected index, which is used to scroll the current day into view.
        requireView().findViewById<RecyclerView>(R.id.rv_date_select).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_date_select).layoutManager = ScrollCenterLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL,
                false)

        requireView().findViewById<RecyclerView>(R.id.rv_date_select).addItemDecoration(SpacingItemDecoration(ViewUtils.dpToPx(16f), 0))


        setupDateList()?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_date_select).scrollToPosition(it)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_date).setOnClickListener {
            onSelectStartDateClicked()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_filter).setOnClickListener {
            filterBottomSheetDialog.show()
        }

        // Swipe-to-refresh refetches for the same day, filter and search, with the second flag
        // true.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                .setOnRefreshListener {
                    presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, false, true, searchQuery)
                }

        setupSearch()

        requireView().findViewById<ImageView>(R.id.courses_empty_imageView).setImageResource(R.drawable.ic_attendance)
        requireView().findViewById<TextView>(R.id.courses_empty_title_text).text = "All empty here!"
        requireView().findViewById<TextView>(R.id.courses__empty_subtitle_text).text = "Looks like you don’t have any classes today"
        requireView().findViewById<TextView>(R.id.empty_button).text = "Mark Attendance"
        requireView().findViewById<TextView>(R.id.empty_button).visibility = View.VISIBLE
        // The analytics call sits in its own try block, so a logging failure is only logged and
        // the attendance checks below still run.
        requireView().findViewById<TextView>(R.id.empty_button).setOnClickListener {
            try {
                val eventMap = HashMap<String, Any>()
                eventMap["ACTION"] = "Batch Class mark attendance click"
                eventMap["batchId"] = batchProvider?.getBatch()?.batchId.toString()
                eventMap["batchCode"] = batchProvider?.getBatch()?.batchCode.toString()
                eventMap["batchName"] = batchProvider?.getBatch()?.name.toString()
                eventMap["batchCategory"] = batchProvider?.getBatch()?.subjects.toString()
                eventMap["batchCourse"] = batchProvider?.getBatch()?.courseName.toString()
                EventLogger.logEvent(eventMap, requireContext())

            } catch (e: Exception) {
                DrawableUtils.logException(e)
            }


            // Nothing happens for an inactive batch. Without permission the user sees a toast.
            // With events, the attendance screen opens with no particular event. Without events,
            // the user sees either the toast or the add-students dialog, depending on
            // canMarkPastEvents.
            batchProvider?.let { provider ->
                if (provider.isBatchActive()) {
                    if (hasAttendancePermission()) {
                        if (hasEvents) {
                            val intent = Intent(context, AttendanceActivity::class.java)
                            intent.putExtra("PARAM_NO_EVENT_ATTENDANCE", true)
                            intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                            intent.putExtra("param_batch_details", batchProvider?.getBatch())
                            intent.putExtra("param_coowner_settings", coownerSettings)
                            intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", hasAttendancePermission())
                            // Request code 66 is the one onActivityResult checks to decide whether
                            // to refetch.
                            startActivityForResult(intent, 66)
                        } else if (canMarkPastEvents) {
                            showToast("You added students after this class hence you can't mark attendance for this class")
                        } else {
                            showAddStudentsDialog()
                        }
                    } else {
                        Toast.makeText(context, "You don’t have attendance permissions!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        subscribeRxBus()

        // Tapping either search container expands the SearchView and hides the tv_search label.
        // setupSearch later sets the same listener again on layout_search.
        requireView().findViewById<LinearLayout>(R.id.layout_search_container).setOnClickListener {
            if (requireView().findViewById<SearchView>(R.id.search_view).isIconified) {
                requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
                requireView().findViewById<SearchView>(R.id.search_view).isIconified = false
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout_search).setOnClickListener {
            if (requireView().findViewById<SearchView>(R.id.search_view).isIconified) {
                requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
                requireView().findViewById<SearchView>(R.id.search_view).isIconified = false
            }
        }

        requireView().findViewById<SearchView>(R.id.search_view).setOnSearchClickListener {
            requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
        }

        // When focus leaves an empty query, the view collapses and the label comes back. A
        // non-empty query stays expanded.
        requireView().findViewById<SearchView>(R.id.search_view).setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (requireView().findViewById<SearchView>(R.id.search_view).query?.length == 0) {
                    requireView().findViewById<SearchView>(R.id.search_view).onActionViewCollapsed()
                    requireView().findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Acts on the bus flags. Each flag is cleared before its work runs, so a second resume with no
     * new event does not repeat the work.
     */
    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            refreshOnResume = false
            presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, isMonthSelected = false,
                    isFilterOrSearchApplied = true, searchTerm = searchQuery)
        }

        if (refreshDates) {
            refreshDates = false
            setupDateList()
        }
    }

    /**
     * Stops the debounced search pipeline with the view, so a pending emission cannot call
     * requireView after the view is gone.
     */
    override fun onDestroyView() {
        compositeDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Detaches the presenter and drops the host reference. The bus subscription is disposed here,
     * not in onDestroyView, so flags can still be set while the view is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
        batchProvider = null
        rxSubscription?.apply {
            if (!isDisposed) dispose()
        }
    }

    /**
     * Two fixed choices with ids 1 and 0. A selection closes the sheet, sends the id to the
     * presenter, shows the matching label and refetches.
     */
    private fun setupFilterBottomSheet() {
        filterBottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_attendance_filter_bottom_sheet, null)
        val rvCategories = view.findViewById<RecyclerView>(R.id.rv_categories)
        val close = view.findViewById<ImageView>(R.id.close)
        view.findViewById<TextView>(R.id.tv_title).text = "Filter"

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val filterItems = arrayListOf<NameId>()
        filterItems.add(NameId("MY CLASSES", 1))
        filterItems.add(NameId("ALL CLASSES", 0))
        val selectAdapter = SelectSingleItemAdapterNew(context, filterItems, false, object : SelectSingleItemAdapterNew.OnSelectionChangedListener {
            override fun onSelectionChanged(id: String) {
                filterBottomSheetDialog.dismiss()
                presenter.setTutorFilter(id)
                // The label comes from the item whose id, as a string, equals the selected id. For
                // example, "1" gives "MY CLASSES", and an id with no match gives an empty label.
                requireView().findViewById<TextView>(R.id.tv_filter).text =
                        filterItems.map { it as Selectable }.firstOrNull { it.getItemId().toString() == id }?.getItemName() ?: ""
                presenter.fetchTimings(batchProvider?.getBatch()?.batchId
                        ?: -1, false, true, searchQuery)
            }
        })

        rvCategories.layoutManager = layoutManager
        rvCategories.adapter = selectAdapter

        close.setOnClickListener {
            filterBottomSheetDialog.dismiss()
        }

        filterBottomSheetDialog.setContentView(view)

    }


    /**
     * NO_POSITION arrives when the row is detached or being updated, and it is rejected before any
     * indexing. The rest follows the same chain as the empty button, except that the chosen event
     * is sent and attendance is always allowed.
     */
    override fun onTimingClicked(adapterPosition: Int) {
        if (adapterPosition == RecyclerView.NO_POSITION) return
        try {
            val eventMap = HashMap<String, Any>()
            eventMap["ACTION"] = "Batch Class mark attendance click"
            eventMap["batchId"] = batchProvider?.getBatch()?.batchId.toString()
            eventMap["batchCode"] = batchProvider?.getBatch()?.batchCode.toString()
            eventMap["batchName"] = batchProvider?.getBatch()?.name.toString()
            eventMap["batchCategory"] = batchProvider?.getBatch()?.subjects.toString()
            eventMap["batchCourse"] = batchProvider?.getBatch()?.courseName.toString()
            EventLogger.logEvent(eventMap, requireContext())

        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }

        batchProvider?.let { provider ->
            if (provider.isBatchActive()) {
                if (hasAttendancePermission()) {
                    if (hasEvents) {
                        // adapterPosition indexes the adapter's rows, which hold every page loaded
                        // so far (the presenter's list holds only the last page).
                        eventsAdapter!!.events!![adapterPosition].let {
                            val intent = Intent(context, AttendanceActivity::class.java)
                            intent.putExtra("PARAM_EVENT", it)
                            intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                            intent.putExtra("param_batch_details", batchProvider?.getBatch())
                            intent.putExtra("param_coowner_settings", coownerSettings)
                            intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", true)
                            startActivityForResult(intent, 66)
                        }
                    } else if (canMarkPastEvents) {
                        showToast("You added students after this class hence you can't mark attendance for this class")
                    } else {
                        showAddStudentsDialog()
                    }
                } else {
                    Toast.makeText(context, "You don’t have attendance permissions!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * Only a RESULT_OK from request 66 refetches. A cancelled or back-pressed return keeps the
     * current list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 66) {
            val hasMembershipsChanged = resultCode == Activity.RESULT_OK
            if (hasMembershipsChanged)
                presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, isMonthSelected = false,
                        isFilterOrSearchApplied = true, searchTerm = searchQuery)
        }
    }


    /**
     * Only the batch owner, or a co-owner whose student-management setting equals the YES value,
     * sees the dialog. Confirming asks the host to open add-students, and cancelling does nothing.
     */
    fun showAddStudentsDialog() {
        if (!(presenter.isCurrentTutor(batchProvider?.getBatch()?.ownerId ?: -1) || coownerSettings?.studentManagementPermission == AppConstants.YesNo.YES.value)) {
            showToast("You don\'t have permission to add students. Ask your owner to add students to batch")
        } else {
            MessageDialog(
                    requireContext(),
                    4,
                    R.drawable.ic_delete_dialog,
                    "No Students Added",
                    "There are no students in the batch. Please add students to mark attendance.",
                    "ADD STUDENTS",
                    object : MessageDialog.OnMessageDialogListener {
                        override fun onConfirm(messageId: Int) {
                            batchProvider?.openAddStudents()
                        }

                        override fun onCancel(messageId: Int) {
                        }

                    },
                    true,
                    "CANCEL",
                    false
            ).show()
        }
    }


    /**
     * Rebuilds the date strip from the batch creation date and marks the presenter's selected day.
     * It returns that day's index, or null when there is no creation date or the presenter finds
     * no index, so callers scroll only when a position exists.
     */
    private fun setupDateList(): Int? {

        requireView().findViewById<TextView>(R.id.tv_date).text = presenter.formatDate(presenter.getSelectedDay()?.date
                ?: "")

        var selectedDateIndex: Int? = null

        // The creation date is parsed with the GMT date format and becomes the first day passed to
        // presenter.getCalendarDays.
        dateListAdapter = batchProvider?.getBatch()?.createdDate?.let { createdDate ->
            val batchCreationDate = StringUtils.stringToDate(createdDate, getString(R.string.date_format_Z_gmt))
            VerticalDateListAdapter(activity, presenter.getCalendarDays(batchCreationDate))
        }

        dateListAdapter?.dateList?.let {
            selectedDateIndex = presenter.findSelectedIndex(it)
        }

        selectedDateIndex?.let {
            dateListAdapter?.setSelectedPosition(it)
        }

        dateListAdapter?.setListener(object : OnListItemClickListener {
            // Tapping a day makes it the selected day, centres it, updates the header and
            // refetches that day with the current filter and search.
            override fun onListItemClicked(adapterPosition: Int) {

                dateListAdapter?.dateList?.get(adapterPosition)?.let { selectedDate ->
                    presenter.setSelectedDay(selectedDate)
                }
                requireView().findViewById<RecyclerView>(R.id.rv_date_select).smoothScrollToPosition(adapterPosition)
                requireView().findViewById<TextView>(R.id.tv_date).text = dateListAdapter?.dateList?.get(adapterPosition)?.date?.let {
                    presenter.formatDate(it)
                }
                presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, false, true, searchQuery)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_date_select).adapter = dateListAdapter
        return selectedDateIndex
    }


    /**
     * Opens the picker on the selected day. When that date cannot be parsed, the picker keeps its
     * own default.
     */
    private fun onSelectStartDateClicked() {
        val picker = DatePickerDialogFragment()
        presenter.parseToCalendar(presenter.getSelectedDay()?.date, getString(R.string.date_format))?.let { c ->
            picker.setDate(
                    c[Calendar.YEAR],
                    c[Calendar.MONTH],
                    c[Calendar.DAY_OF_MONTH]
            )
        }

        // The upper limit is one second past now, so today remains selectable and future days do
        // not.
        picker.setMaxDate(Calendar.getInstance().timeInMillis + 1000)
        presenter.parseToCalendar(batchProvider?.getBatch()?.createdDate, getString(R.string.date_format_Z_gmt))?.let { c ->
            // The earliest selectable day is the batch creation date, but never later than today
            if (c.timeInMillis < Calendar.getInstance().timeInMillis) {
                picker.setMinDate(c.timeInMillis)
            } else {
                picker.setMinDate(Calendar.getInstance().timeInMillis)
            }
        }

        picker.setListener(object : OnDateSetListener {
            // The month arrives zero-based, as Calendar.MONTH expects, so it is set without
            // adjustment.
            override fun onDateSet(year: Int, month: Int, day: Int) {
                val currentDateCal = Calendar.getInstance()
                currentDateCal.set(Calendar.YEAR, year)
                currentDateCal.set(Calendar.MONTH, month)
                currentDateCal.set(Calendar.DAY_OF_MONTH, day)

                val selectedDateModel = VerticalDayModelSelected(dayFormat.format(currentDateCal.time),
                        currentDateCal[Calendar.DAY_OF_MONTH],
                        dateFormat.format(currentDateCal.time),
                        false)

                presenter.setSelectedDay(selectedDateModel)
                // The strip is rebuilt so the picked day gets highlighted. This fetch passes true
                // as its first flag, unlike taps on the strip.
                setupDateList()?.let { requireView().findViewById<RecyclerView>(R.id.rv_date_select).smoothScrollToPosition(it) }
                presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, true, true, searchQuery)
            }
        })

        picker.show(childFragmentManager, DatePickerDialogFragment.TAG)
    }


    /**
     * True for the batch owner, or for a co-owner whose attendance setting equals the YES value. A
     * null batch compares owner id -1.
     */
    private fun hasAttendancePermission(): Boolean {
        return presenter.isCurrentTutor(batchProvider?.getBatch()?.ownerId ?: -1) || coownerSettings?.attendancePermission == AppConstants.YesNo.YES.value
    }

    /**
     * Reloads with both flags true, using the current search text.
     */
    override fun refreshEvents() {
        presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, true, true, searchQuery)
    }


    /**
     * Marks loading as finished, then passes the presenter's list to the adapter. The view switch
     * at the top is recomputed from the adapter's item count after the update.
     */
    override fun onTimingsFetched(canRefreshEvents: Boolean, totalCount: Int?, pastEventsCount: Int?) {
        presenter.isLoading = false

        requireView().findViewById<View>(R.id.empty_view).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_events).visibility = View.VISIBLE

        eventsAdapter?.updateEvents(presenter.getTimingsList(), canRefreshEvents)
        // A null count becomes -1, so null and 0 both give false, and 3 gives true.
        // pastEventsCount is read the same way on the next line.
        hasEvents = (totalCount ?: -1) > 0
        canMarkPastEvents = (pastEventsCount ?: -1) > 0

        requireView().findViewById<View>(R.id.empty_view).visibility = if (eventsAdapter?.itemCount ?: 0 > 0) View.GONE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_events).visibility = if (eventsAdapter?.itemCount ?: 0 > 0) View.VISIBLE else View.GONE

        dateListAdapter?.notifyDataSetChanged()
        // The date strip is refreshed and receives the presenter's marked dates, so each day can
        // show whether it has classes.
        dateListAdapter?.setMarkedDates(presenter.markedDates)

        // During a search, the empty view reads "No class(s) found!" and hides the mark-attendance
        // button. Without one, it shows the default title and the button.
        if (!TextUtils.isEmpty(searchQuery)) {
            requireView().findViewById<TextView>(R.id.empty_button).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.courses_empty_title_text).text = "No class(s) found!"
        } else {
            requireView().findViewById<TextView>(R.id.courses_empty_title_text).text = "All empty here!"
            requireView().findViewById<TextView>(R.id.empty_button).visibility = View.VISIBLE
        }
    }


    override fun showNoTimings(totalCount: Int?, pastEventsCount: Int?, isFiltered: Boolean?) {
        requireView().findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_events).visibility = View.GONE
        // Only an explicit false takes the search-aware branch. Both true and null show the
        // default title with the button hidden.
        if (isFiltered == false) {
            if (!TextUtils.isEmpty(searchQuery)) {
                requireView().findViewById<TextView>(R.id.empty_button).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.courses_empty_title_text).text = "No class(s) found!"
            } else {
                requireView().findViewById<TextView>(R.id.courses_empty_title_text).text = "All empty here!"
                requireView().findViewById<TextView>(R.id.empty_button).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.courses_empty_title_text).text = "All empty here!"
            requireView().findViewById<TextView>(R.id.empty_button).visibility = View.GONE
        }
        dateListAdapter?.notifyDataSetChanged()
    }

    override fun provideActivityContext(): Context {
        return baseActivity!!
    }

    /**
     * Goes through the nullable view first, because the presenter may call this after the view is
     * destroyed, when requireView would throw.
     */
    override fun showLoading() {
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        }
    }

    override fun hideLoading() {
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        }
    }

    override fun showMessage(errorMessage: String, isLogout: Boolean) {
        showToast(errorMessage)
    }

    /**
     * Errors reach BaseFragment only after setErrorsEnabled(true). Until then they are dropped.
     */
    override fun onError(resId: String) {
        if (showErrors) {
            super.onError(resId)
        }
    }

    private fun setupSearch() {

        val searchEditPlate = requireView().findViewById<SearchView>(R.id.search_view)
                .findViewById<View>(R.id.search_plate)

        // Colours the SearchView's internal search_plate view white.
        searchEditPlate.setBackgroundColor(resources.getColor(R.color.white))

        requireView().findViewById<LinearLayout>(R.id.layout_search).setOnClickListener {
            if (requireView().findViewById<SearchView>(R.id.search_view).isIconified) {
                requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
                requireView().findViewById<SearchView>(R.id.search_view).isIconified = false
            }
        }


        searchSubject = PublishSubject.create()
        compositeDisposable = CompositeDisposable()
        searchSubject?.let {
            compositeDisposable?.add(
                    it.debounce(750, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe({ searchText: String? ->
                                searchQuery = searchText?.trim() ?: ""
                                presenter.fetchTimings(batchProvider?.getBatch()?.batchId ?: -1, false, true, searchQuery)
                            }, { throwable: Throwable -> throwable.printStackTrace() })
            )
        }

        requireView().findViewById<SearchView>(R.id.search_view).setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                requireView().findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
                return false
            }
        })

        requireView().findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling. Returning true
            // on changes marks them as handled after pushing them into the subject.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
    }

    /**
     * Controls whether onError passes errors to BaseFragment or drops them.
     */
    fun setErrorsEnabled(showErrors: Boolean) {
        this.showErrors = showErrors
    }
}
