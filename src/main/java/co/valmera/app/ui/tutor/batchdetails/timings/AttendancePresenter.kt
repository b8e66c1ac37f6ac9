/*
 * Contract for the presenter behind a batch's classes-of-a-day list. It fetches timings for a
 * batch id and keeps the state the view reads back: the selected calendar day, the tutor filter,
 * the marked dates and the paging flags. The fetched rows are exposed through getTimingsList.
 */
package co.valmera.app.ui.tutor.batchdetails.timings

import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.ui.base.MvpPresenter
import java.util.Calendar
import java.util.Date

/** A batch's classes of the selected day, paged, with the tutor filter and the dates marked. */
interface AttendancePresenter<V : AttendanceView> : MvpPresenter<V> {

    val markedDates: ArrayList<String>

    /**
     * Both paging flags are var, so callers can set them as well as read them.
     */
    var hasMoreData: Boolean

    var isLoading: Boolean

    /** "1": only the signed-in tutor's classes, "0": all classes. */
    fun setTutorFilter(id: String)

    fun fetchTimings(batchId: Int, isMonthSelected: Boolean, isFilterOrSearchApplied: Boolean, searchTerm: String)

    fun getCalendarDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected>

    fun setSelectedDay(selectedDay: VerticalDayModelSelected)

    fun isCurrentTutor(tutorId: Int): Boolean

    fun getTimingsList(): ArrayList<Timing>

    fun findSelectedIndex(list: ArrayList<VerticalDayModelSelected>): Int

    fun parseToCalendar(dateText: String?, sf: String): Calendar

    fun getSelectedDay(): VerticalDayModelSelected?

    fun formatDate(date: String): String
}
