/*
 * One shared tracker, built once in the companion, logs each event under "track " plus the calling
 * context's class simple name, e.g. "track MainActivity".
 */
package co.valmera.app.data.analytics

import android.content.Context
import co.valmera.app.utils.LogUtils

/**
 * Tracks what a user opens (for example a batch: its id, code and name). No tracking service is part
 * of this build, so events go to the app's log (LogUtils).
 */
class EventTracker private constructor() {

    fun track(context: Context, params: HashMap<String, Any>) {
        LogUtils.logEvent("track " + context.javaClass.simpleName, params)
    }

    companion object {
        val instance: EventTracker = EventTracker()
    }
}
