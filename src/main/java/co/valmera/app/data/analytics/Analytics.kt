/*
 * Logs profile events under the fixed name "Profile", with the shown profile's user id added to
 * the details.
 */
package co.valmera.app.data.analytics

import android.content.Context
import co.valmera.app.utils.LogUtils

/**
 * Events about a user's profile (the user whose profile is shown: [userId], -1 when unknown).
 * Logged through the app's plain logger ([LogUtils]); nothing is sent anywhere.
 */
object Analytics {

    /** Logs [params] (an "ACTION" and its details) for the profile of [userId]. */
    fun sendEvent(context: Context, params: Map<String, Any?>, userId: Int) {
        // The copy leaves the caller's map untouched and keeps its key order; a userId already in
        // params is replaced.
        LogUtils.logEvent("Profile", LinkedHashMap(params).apply { put("userId", userId) })
    }
}
