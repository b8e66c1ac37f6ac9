/*
 * Formats now as two-digit day and month, four-digit year and 24-hour time; the US locale keeps
 * the digits ASCII.
 */
package co.valmera.app.ui.openvidu.sound

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Chat timestamps: "date time", so the time is the part after the space. */
object TimeFormatter {
    fun getTimestampStringFormat(): Any = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(Date())
}
