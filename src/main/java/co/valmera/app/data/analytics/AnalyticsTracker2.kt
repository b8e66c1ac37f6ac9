/*
 * Turns each store, course and card interaction into a LogUtils entry. Every public method fixes
 * the event name; most pass the caller's params through the private log helper untouched, while
 * trackCardClick builds its own details. The shared getter returns the object itself, and
 * @JvmStatic gives Java a static accessor for it, so both call forms reach one instance. No state
 * is kept between calls.
 */
package co.valmera.app.data.analytics

import android.content.Context
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.utils.LogUtils

/**
 * The store's and cards' events, one method per event, logged through the app's plain logger
 * ([LogUtils]) under the event's name; nothing is sent anywhere. Callable as `AnalyticsTracker2.x`
 * and `AnalyticsTracker2.shared.x`.
 */
object AnalyticsTracker2 {

    @JvmStatic
    val shared: AnalyticsTracker2
        get() = this

    /**
     * A tap on a card (or its "view all", or one of its calls to action [cta]): the card's position,
     * title, whether a call to action was tapped, and the screen it leads to.
     */
    fun trackCardClick(context: Context, position: Int, title: String?, cta: Any?, deeplink: DeeplinkModel?) {
        // The map keeps insertion order, and cta is reduced to true or false, so the log shows
        // whether a call to action was tapped but never which one; a null deeplink logs a null
        // screen.
        LogUtils.logEvent(
            "Card Click",
            linkedMapOf(
                "position" to position,
                "title" to title,
                "cta" to (cta != null),
                "screen" to deeplink?.screen
            )
        )
    }

    /** Any other event: [params] holds its "ACTION" and details. */
    fun trackEvent(context: Context, params: Map<String, Any?>) = log("Event", params)

    /**
     * From here on each method differs only in the event name it logs; params are passed on as
     * given, so the ACTION and details come only from the caller.
     */
    fun trackWhatsappClick(context: Context, params: Map<String, Any?>) = log("WhatsApp Click", params)

    fun logDynamicStoreEvent(context: Context, params: Map<String, Any?>) = log("Dynamic Store Opened", params)

    fun trackStoreTabSelected(context: Context, params: Map<String, Any?>) = log("Store Tab Selected", params)

    fun trackSort(context: Context, params: Map<String, Any?>) = log("Store Sort", params)

    fun trackFilterOpen(context: Context, params: Map<String, Any?>) = log("Store Filter Open", params)

    fun trackFilterApply(context: Context, params: Map<String, Any?>) = log("Store Filter Apply", params)

    fun trackCourseClick(context: Context, params: Map<String, Any?>) = log("Course Click", params)

    fun trackCourseAction(context: Context, params: Map<String, Any?>) = log("Course Action", params)

    fun trackCourseShared(context: Context, params: Map<String, Any?>) = log("Course Shared", params)

    fun trackViewPermissions(context: Context, params: Map<String, Any?>) = log("Course View Permissions", params)

    fun trackTncClicked(context: Context, params: Map<String, Any?>) = log("Course T&C Clicked", params)

    fun trackPriceBreakup(context: Context, params: Map<String, Any?>) = log("Course Price Breakup", params)

    fun trackReceiptDownload(context: Context, params: Map<String, Any?>) = log("Course Receipt Download", params)

    fun trackContentClick(context: Context, params: Map<String, Any?>) = log("Content Click", params)

    fun trackDownloadCancel(context: Context, params: Map<String, Any?>) = log("Content Download Cancel", params)

    private fun log(event: String, params: Map<String, Any?>) = LogUtils.logEvent(event, params)
}
