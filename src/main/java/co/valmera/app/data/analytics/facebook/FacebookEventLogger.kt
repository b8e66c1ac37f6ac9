/*
 * Supplies Facebook App Events loggers and adds the current user id, user type and org id to an
 * event's parameter bundle. The ids come from the "valmera_pref" shared preferences and the org id
 * from string resources.
 */
package co.valmera.app.data.analytics.facebook

import android.content.Context
import android.os.Bundle
import co.lynde.uknip.R
import com.facebook.appevents.AppEventsLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FacebookEventLogger @Inject constructor() {

    /**
     * @param context : context for creating logger
     * @return : Instance of logger
     */
    fun createLogger(context: Context): AppEventsLogger {
        // Creates a new logger on every call rather than caching one.
        return AppEventsLogger.newLogger(context)
    }

    /**
     * Writes into the caller's bundle and returns that same instance, so existing "userId",
     * "userType" or "orgId" entries are overwritten. An id or type that was never stored is sent
     * as -1.
     */
    fun addUserParams(context: Context, params: Bundle): Bundle {
        val pref = context.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE)
        val userId = pref.getInt("PREF_KEY_CURRENT_USER_ID", -1)
        val userType =
            pref.getInt("PREF_KEY_CURRENT_USER_TYPE", -1)
        val orgId = context.resources.getString(R.string.valmera_org_id)
        params.putInt("userId", userId)
        params.putInt("userType", userType)
        params.putString("orgId", orgId)
        return params
    }
}
