/*
 * Single-method callback taking a picked date as three integers, usable as a lambda.
 */
package co.valmera.app.ui.common.utils.listeners

/** A date picked in a date picker (month 0-based, as in Calendar). */
fun interface OnDateSetListener {
    fun onDateSet(year: Int, month: Int, day: Int)
}
