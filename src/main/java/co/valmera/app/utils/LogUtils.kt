package co.valmera.app.utils

import android.util.Log
import java.util.Collections

/**
 * The app's plain logger: exceptions go to logcat; analytics events go to logcat and to an
 * in-memory list of the most recent events ([events]), which stands in for any analytics service.
 * Nothing leaves the device.
 */
object LogUtils {

    private const val TAG = "Valmera"
    private const val MAX_EVENTS = 500

    /** One logged analytics event. */
    class Event(val name: String, val params: Map<String, Any?>)

    private val recent: MutableList<Event> = Collections.synchronizedList(ArrayList())

    /** The most recent events, oldest first. */
    val events: List<Event>
        get() = synchronized(recent) { ArrayList(recent) }

    fun logException(e: Throwable?) {
        if (e != null) Log.w(TAG, e.toString(), e)
    }

    fun logEvent(name: String, params: Map<String, Any?>?) {
        val copy = LinkedHashMap(params ?: emptyMap())
        synchronized(recent) {
            recent.add(Event(name, copy))
            if (recent.size > MAX_EVENTS) recent.removeAt(0)
        }
        Log.d(TAG, "event $name $copy")
    }

}

/** Logs this exception (LogUtils.logException). */
fun Exception.logException() = LogUtils.logException(this)
