package co.valmera.app.utils

import android.content.Context
import android.net.Uri
import android.telephony.TelephonyManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Text helpers: dates, durations, counts, ids in urls, amounts. */
object StringUtils {

    /** The server's timestamp pattern, used when no input pattern is given. */
    private const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    private val dialingCodes = mapOf("in" to "+91", "us" to "+1", "gb" to "+44", "ae" to "+971", "sg" to "+65")

    /**
     * Re-formats [date] from [inFormat] to [outFormat] in the device's time zone. A pattern that
     * ends in a zone ('Z', X) is read as UTC. Gives "" when the date is missing or does not parse.
     */
    fun convertDateFormat(date: String?, inFormat: String?, outFormat: String): String =
        format(parse(date, inFormat), outFormat, TimeZone.getDefault())

    /** Like [convertDateFormat] but prints the time in GMT. */
    fun formatGmtDate(date: String?, inFormat: String?, outFormat: String): String =
        format(parse(date, inFormat), outFormat, TimeZone.getTimeZone("GMT"))

    /** Formats a server timestamp with [outFormat] in the device's time zone. */
    fun formatDate(date: String?, outFormat: String): String = convertDateFormat(date, SERVER_DATE_FORMAT, outFormat)

    fun formatDate(date: Date, outFormat: String): String = SimpleDateFormat(outFormat, Locale.ENGLISH).format(date)

    /** Parses [date] with [format]; a date that does not parse gives the current time. */
    fun stringToDate(date: String?, format: String): Date = parse(date, format) ?: Date()

    fun getCurrentTime(pattern: String): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date())

    /** "HH:mm:ss" (or "HH:mm") to "hh:mm a", e.g. "14:05:00" gives "02:05 PM". */
    fun getFormattedTime(time: String): String {
        val parsed = parse(time, "HH:mm:ss") ?: parse(time, "HH:mm") ?: return time
        return SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(parsed)
    }

    /**
     * Milliseconds as "minutes:seconds"; with [minuteDigits] 2 the minutes are zero-padded,
     * e.g. 125000 gives "2:5" (or "02:5").
     */
    fun getMillisToMinuteSeconds(millis: Long, minuteDigits: Int): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes)
        val m = if (minuteDigits > 1) minutes.toString().padStart(minuteDigits, '0') else minutes.toString()
        return "$m:$seconds"
    }

    /** A duration given as "HH:mm:ss", "mm:ss" or seconds, as text: "1 hr 5 min", "4 min 10 sec". */
    fun formatDuration(duration: String?, context: Context): String {
        val seconds = DrawableUtils.durationToMillis(duration) / 1000
        if (seconds <= 0) return ""
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        return when {
            h > 0 -> if (m > 0) "$h hr $m min" else "$h hr"
            m > 0 -> if (s > 0) "$m min $s sec" else "$m min"
            else -> "$s sec"
        }
    }

    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** Whether [text] contains [query], ignoring case. */
    fun matchesQuery(text: String?, query: String): Boolean = text?.contains(query, ignoreCase = true) == true

    /** The video id of a YouTube url (watch?v=, youtu.be/, embed/, shorts/), or null. */
    fun extractYoutubeId(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val uri = Uri.parse(url)
        uri.getQueryParameter("v")?.let { if (it.isNotEmpty()) return it }
        val segments = uri.pathSegments
        if (segments.isEmpty()) return null
        return if (uri.host?.contains("youtu.be") == true) segments[0] else segments.last()
    }

    /** The dialing code of the SIM's country, "+91" when it is unknown. */
    fun getCountryZipCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val iso = tm?.simCountryIso?.lowercase(Locale.ENGLISH)
        return dialingCodes[iso] ?: "+91"
    }

    /** "1 Batch selected" / "3 Batches selected". */
    fun getBatchCountText(context: Context, count: Int): String =
        if (count == 1) "1 Batch selected" else "$count Batches selected"

    /** "1 Course selected" / "3 Courses selected". */
    fun getCourseCountText(context: Context, count: Int): String =
        if (count == 1) "1 Course selected" else "$count Courses selected"

    /**
     * The amount to pay: with tax type "EXCLUSIVE" the tax percentage [taxValue] is added on top,
     * otherwise the amount already includes it.
     */
    fun calculateAmount(amount: Number?, taxType: Any?, taxValue: Number?): Double {
        val base = amount?.toDouble() ?: 0.0
        val exclusive = taxType?.toString().equals("EXCLUSIVE", ignoreCase = true)
        return if (exclusive) base + base * (taxValue?.toDouble() ?: 0.0) / 100.0 else base
    }

    private fun parse(date: String?, pattern: String?): Date? {
        if (date.isNullOrEmpty() || pattern.isNullOrEmpty()) return null
        return try {
            val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
            if (pattern.contains('Z') || pattern.contains('X')) sdf.timeZone = TimeZone.getTimeZone("UTC")
            sdf.parse(date)
        } catch (e: ParseException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun format(date: Date?, pattern: String, zone: TimeZone): String {
        if (date == null) return ""
        return try {
            val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
            sdf.timeZone = zone
            sdf.format(date)
        } catch (e: IllegalArgumentException) {
            ""
        }
    }
}
