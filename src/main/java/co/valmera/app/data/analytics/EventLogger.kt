package co.valmera.app.data.analytics

import android.content.Context
import timber.log.Timber

/**
 * Logs a screen's user actions (an "ACTION" and its details). The analytics service is not part of
 * this build, so an event goes to the debug log.
 */
object EventLogger {

    @JvmStatic
    fun logEvent(params: Map<String, *>, context: Context) {
        Timber.d("event %s in %s: %s", params["ACTION"], context.javaClass.simpleName, params)
    }
}
