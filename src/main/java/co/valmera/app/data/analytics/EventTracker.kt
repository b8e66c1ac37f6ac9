package co.valmera.app.data.analytics

import android.content.Context
import timber.log.Timber

/**
 * Tracks what a user opens (for example a batch: its id, code and name). The tracking service is not
 * part of this build, so an event goes to the debug log.
 */
class EventTracker private constructor() {

    fun track(context: Context, params: HashMap<String, Any>) {
        Timber.d("track in %s: %s", context.javaClass.simpleName, params)
    }

    companion object {
        val instance: EventTracker = EventTracker()
    }
}
