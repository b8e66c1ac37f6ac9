/*
 * Logs general events unchanged under the fixed name "Event"; shared returns the object itself, so
 * both call forms reach the same instance.
 */
package co.valmera.app.data.analytics

import android.content.Context
import co.valmera.app.utils.LogUtils

/**
 * A general event ("ACTION" and its details), logged through the app's plain logger
 * ([LogUtils]); nothing is sent anywhere. Callable as `AnalyticsTracker.x` and
 * `AnalyticsTracker.shared.x`.
 */
object AnalyticsTracker {

    @JvmStatic
    val shared: AnalyticsTracker
        get() = this

    fun sendEvent(params: Map<String, Any?>, context: Context) {
        LogUtils.logEvent("Event", params)
    }
}
