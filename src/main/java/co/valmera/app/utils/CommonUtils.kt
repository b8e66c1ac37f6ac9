package co.valmera.app.utils

import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Small app-wide decisions. */
object CommonUtils {

    /** Whether clicks of a user of [userType] are tracked: everyone but a guest. */
    fun isTrackingEnabled(userType: Int): Boolean = userType != AppConstants.UserRole.GUEST.value

    /**
     * The days of a batch's date strip: from the batch's start (or the selected day, if that is
     * earlier) to [daysAfter] days after the selected day. The selected day is flagged selected, and
     * days whose "yyyy-MM-dd" date is among [markedDates] are flagged marked.
     */
    fun getAttendanceDays(
        selected: Calendar,
        daysAfter: Int,
        markedDates: ArrayList<String>,
        batchStartDate: Date
    ): ArrayList<VerticalDayModelSelected> {
        val dayFormat = SimpleDateFormat("EEE", Locale.US)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val selectedDate = dateFormat.format(selected.time)
        val day = Calendar.getInstance()
        day.time = if (batchStartDate.before(selected.time)) batchStartDate else selected.time
        val end = selected.clone() as Calendar
        end.add(Calendar.DAY_OF_MONTH, daysAfter)
        val endDate = dateFormat.format(end.time)
        val days = ArrayList<VerticalDayModelSelected>()
        while (true) {
            val date = dateFormat.format(day.time)
            val model = VerticalDayModelSelected(dayFormat.format(day.time), day[Calendar.DAY_OF_MONTH], date, date == selectedDate)
            model.marked = markedDates.contains(date)
            days.add(model)
            if (date == endDate) {
                return days
            }
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}
