/*
 * Collects user and organisation properties for analytics into a single map and forwards named
 * events to Survicate. A single `shared` instance is reachable because the constructor is private.
 * Each call to `buildUserProperties` reads fresh values from string resources and the
 * "valmera_pref" shared preferences, so the result reflects whatever was stored most recently.
 */
package co.valmera.app.data.analytics

import android.content.Context
import co.valmera.app.ui.common.utils.isStudent
import co.lynde.uknip.R
import com.survicate.surveys.Survicate

class AnalyticsPropertiesProvider private constructor() {

    companion object {
        val shared: AnalyticsPropertiesProvider = AnalyticsPropertiesProvider()
    }

    /**
     * Builds a new map on every call. An int preference that was never stored is reported as -1,
     * and a missing date string is reported as "" instead of null. For example, a fresh install
     * with no saved dates yields "ORG CREATED DATE" = "" and "SIGNED UP COUNT" = -1.
     */
    fun buildUserProperties(ctx: Context): HashMap<String, Any> {
        val pref = ctx.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE)
        return hashMapOf<String, Any>().also { hm ->
            // org id
            hm["ORG ID"] = ctx.resources.getString(R.string.valmera_org_id)
            //org code
            hm["ORG CODE"] = ctx.resources.getString(R.string.valmera_org_code)
            // user type
            hm["USER TYPE"] = pref.getInt(
                "PREF_KEY_CURRENT_USER_TYPE",
                -1
            )
            // user premium status
            hm["PREMIUM STATUS"] = pref.getInt(
                "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS",
                -1
            )
            // org created date
            hm["ORG CREATED DATE"] =
                pref.getString("PREF_KEY_ORG_CREATED_DATE", null).orEmpty()
            // user created date
            hm["USER CREATED DATE"] =
                pref.getString("PREF_KEY_USER_CREATED_DATE", null).orEmpty()
            // app usage start date
            hm["APP USAGE START DATE"] =
                pref.getString("PREF_KEY_APP_USAGE_START_DATE", null).orEmpty()
            // signed up count
            hm["SIGNED UP COUNT"] = pref.getInt(
                "PREF_KEY_SIGNED_UP_COUNT",
                -1
            )
            // user id
            val userType = pref.getInt("PREF_KEY_CURRENT_USER_TYPE", -1)
            // The user type is read again here to decide whether "USER ID" is included. When the
            // `isStudent()` check holds, the key is left out entirely rather than set to -1.
            val isStudent = userType.isStudent()
            if (isStudent.not()) {
                hm["USER ID"] = pref.getInt("PREF_KEY_CURRENT_USER_ID", -1)
            }
        }
    }

    /**
     * Passes the name straight to Survicate. No user properties are attached.
     */
    fun triggerSurveyEvent(eventName: String) {
        Survicate.invokeEvent(eventName)
    }
}
