/*
 * Loads a batch's class timings for the selected day in pages of 50, and keeps the list of dates
 * that the calendar strip should mark. fetchTimings asks DataManager on the io scheduler and
 * handles the reply on the ui scheduler. A success replaces the timings, merges or replaces
 * markedDates, moves the offset and tells the view to redraw. A failure stores the call's
 * arguments in a Bundle, so onRetry can run the same fetch again. getCalendarDays and
 * findSelectedIndex both work from the day stored by setSelectedDay.
 */
package co.valmera.app.ui.tutor.batchdetails.timings

import android.os.Bundle
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.rx.SchedulerProvider
import co.lynde.uknip.R
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class BatchTimingsPresenter<V : AttendanceView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), AttendancePresenter<V> {

    /**
     * Each successful fetch replaces this list instead of appending to it; the view reads it
     * through getTimingsList.
     */
    private var timings: ArrayList<Timing> = ArrayList()
    /**
     * Holds the dates the server reports for the calendar; whether it is replaced or merged
     * depends on isMonthSelected in fetchTimings.
     */
    override var markedDates: ArrayList<String> = ArrayList()
        private set
    private var selectedDay: VerticalDayModelSelected? = null
    /**
     * This value is sent as the tutor filter until setTutorFilter overwrites it.
     */
    private var tutorFilterId: String = "0"
    override var hasMoreData: Boolean = true
    /**
     * Page size; offset grows by this amount only after a full page comes back.
     */
    private val limit = 50
    private var offset = 0
    override var isLoading: Boolean = false

    override fun setTutorFilter(id: String) {
        tutorFilterId = id
    }

    override fun fetchTimings(
        batchId: Int,
        isMonthSelected: Boolean,
        isFilterOrSearchApplied: Boolean,
        searchTerm: String
    ) {
        getMvpView().showLoading()
        isLoading = true

        // A new filter or search starts again from offset 0, so earlier page positions are not
        // reused.
        if (isFilterOrSearchApplied) {
            resetPagination()
        }

        // selectedDay?.date is null when no day has been set, and it is passed to the request
        // unchanged.
        compositeDisposable.add(
            dataManager.getBatchTimings(
                dataManager.getAccessToken(),
                batchId,
                selectedDay?.date,
                tutorFilterId,
                limit,
                offset,
                searchTerm
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (!isViewAttached) return@subscribe

                        mvpView.hideLoading()
                        isLoading = false

                        // Example: if markedDates is ["a","b"] and the reply holds ["b","c"], the
                        // merge gives ["a","b","c"]; with a month selected the result is just
                        // ["b","c"].
                        if (isMonthSelected) {
                            markedDates = response.data?.selectedDates ?: arrayListOf()
                        } else {
                            markedDates.addAll(response.data?.selectedDates ?: arrayListOf())
                            markedDates = ArrayList(markedDates.distinct())
                        }

                        // When the reply has no timings the view shows the empty state with counts
                        // defaulting to -1 and the error flag false; the early return leaves
                        // offset and hasMoreData as they were.
                        if (response.data?.timings != null) {
                            timings = response.data?.timings ?: arrayListOf()
                        } else {
                            mvpView.showNoTimings(
                                response.data?.totalStudentCount ?: -1,
                                response.data?.totalStudentInBatch ?: -1,
                                false
                            )
                            return@subscribe
                        }

                        // Example: 50 rows at offset 0 sets offset to 50 and keeps hasMoreData
                        // true; 30 rows sets hasMoreData false and the offset stays.
                        if (timings.size < limit) {
                            hasMoreData = false
                        } else {
                            hasMoreData = true
                            offset += limit
                        }

                        val totalStudents = response.data?.totalStudentCount ?: -1
                        val totalStudentInBatch = response.data?.totalStudentInBatch ?: -1
                        mvpView.onTimingsFetched(
                            isFilterOrSearchApplied,
                            totalStudents,
                            totalStudentInBatch
                        )

                        mvpView.refreshTimings()
                    },
                    { throwable ->
                        if (!isViewAttached) return@subscribe
                        // Error path: the empty state is shown with the error flag true, unlike
                        // the no-timings case above.
                        mvpView.showNoTimings(-1, -1, true)
                        // These keys and the "FETCH_CLASS_EVENTS" code must match what onRetry
                        // reads back.
                        val bundle = Bundle()
                        bundle.putInt("PARAM_BATCH_ID", batchId)
                        bundle.putBoolean("PARAM_RESET_DATES", isMonthSelected)
                        bundle.putString("PARAM_SEARCH", searchTerm)
                        handleError(throwable as RetrofitException, bundle, "FETCH_CLASS_EVENTS")
                        mvpView.hideLoading()
                    }
                )
        )
    }

    fun resetPagination() {
        offset = 0
        hasMoreData = true
    }

    /**
     * The stored day is parsed with the app's date_format string, then passed with 7, markedDates
     * and the batch start date to CommonUtils.getAttendanceDays.
     */
    override fun getCalendarDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected> {
        val calSelected =
            parseToCalendar(selectedDay?.date, mvpView.provideActivityContext().getString(R.string.date_format))

        return CommonUtils.getAttendanceDays(
            calSelected,
            7,
            markedDates,
            batchStartDate
        )
    }

    override fun setSelectedDay(selectedDay: VerticalDayModelSelected) {
        this.selectedDay = selectedDay
    }

    override fun isCurrentTutor(tutorId: Int): Boolean {
        return tutorId == dataManager.tutorId
    }

    override fun getTimingsList(): ArrayList<Timing> {
        return timings
    }


    /**
     * Only "FETCH_CLASS_EVENTS" is handled. The retry always passes isFilterOrSearchApplied as
     * true, so it restarts at offset 0.
     */
    override fun onRetry(b: Bundle?, errorCode: String?) {
        if ("FETCH_CLASS_EVENTS" == errorCode) {
            // With a null bundle the batch id falls back to -1 and the month flag to true.
            val batchId = b?.getInt("PARAM_BATCH_ID") ?: -1
            val isMonthSelected = b?.getBoolean("PARAM_RESET_DATES") ?: true
            val searchTerm = b?.getString("PARAM_SEARCH") ?: "true"
            fetchTimings(batchId, isMonthSelected, isFilterOrSearchApplied = true, searchTerm)
        }
    }

    /**
     * Returns the last index whose date equals the selected day's date, or 0 when none match.
     * Example: dates [x, y, z] with y selected gives 1.
     */
    override fun findSelectedIndex(list: ArrayList<VerticalDayModelSelected>): Int {
        var pos = 0
        list.forEachIndexed { i, verticalDayModelSelected ->
            if (verticalDayModelSelected.date == selectedDay?.date) {
                pos = i
            }
        }
        return pos
    }

    override fun parseToCalendar(dateText: String?, sf: String): Calendar {
        val cal = Calendar.getInstance()
        // Locale.ENGLISH makes month and day names parse the same way whatever the device language
        // is.
        val format1 = SimpleDateFormat(sf, Locale.ENGLISH)
        val dt1 = format1.parse(dateText)
        cal.time = dt1
        return cal
    }

    override fun getSelectedDay(): VerticalDayModelSelected? {
        return selectedDay
    }

    /**
     * Rewrites a date from the app's date_format into the full weekday name, a two-digit day, the
     * full month name and a four-digit year.
     */
    override fun formatDate(date: String): String {
        return StringUtils.convertDateFormat(
            date,
            mvpView.provideActivityContext().getString(R.string.date_format),
            "EEEE, dd MMMM yyyy"
        )
    }
}
