/*
 * Day cell state; marked is not a constructor argument, starts false and must be set after
 * building.
 */
package co.valmera.app.data.model.calendarview

/**
 * One day of a date strip: the short day name ("EEE"), the day of month, the date ("yyyy-MM-dd"),
 * whether it is the selected day and whether something is marked on it.
 */
class VerticalDayModelSelected(
    var day: String?,
    var dayOfMonth: Int,
    var date: String?,
    var selected: Boolean
) {
    var marked: Boolean = false
}
