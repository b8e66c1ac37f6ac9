/*
 * Logs a screen's event under its ACTION value, or under the caller context's class name when
 * ACTION is missing or null.
 */
package co.valmera.app.data.analytics

import android.content.Context
import co.valmera.app.utils.LogUtils

/**
 * Logs a screen's user actions (an "ACTION" and its details). No analytics service is part of this
 * build, so events go to the app's log (LogUtils).
 */
object EventLogger {

    @JvmStatic
    fun logEvent(params: Map<String, *>, context: Context) {
        LogUtils.logEvent(params["ACTION"]?.toString() ?: context.javaClass.simpleName, params)
    }
}
