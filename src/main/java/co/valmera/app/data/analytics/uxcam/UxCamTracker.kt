package co.valmera.app.data.analytics.uxcam

import android.content.Context
import android.content.SharedPreferences
import co.lynde.uknip.R
import com.uxcam.UXCam
import javax.inject.Inject

class UxCamTracker @Inject constructor() {

    private val appKey: String = "YOUR_UXCAM_APP_KEY"

    /**
     * initialise UX cam
     */
    fun start() {
        UXCam.startWithKey(appKey)
    }

    /**
     * Identify user
     * @param ctx: context required
     */
    fun identifyUser(ctx: Context) {
        // Reads the same "valmera_pref" file as the other trackers. Any int that was never
        // stored is reported as -1.
        val pref: SharedPreferences =
            ctx.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE)
        //user id
        val userId: Int = pref.getInt("PREF_KEY_CURRENT_USER_ID", -1)
        // With no stored user id, the identity becomes the string "-1".
        UXCam.setUserIdentity(userId.toString())
        UXCam.setUserProperty("User_ID", userId)
        // org code
        val orgCode = ctx.resources.getString(R.string.valmera_org_code)
        UXCam.setUserProperty("ORG_CODE", orgCode)
        // signed up count
        val signedUpCount = pref.getInt("PREF_KEY_SIGNED_UP_COUNT", -1)
        UXCam.setUserProperty("SIGNED_UP_COUNT", signedUpCount)
        // user type
        val userType = pref.getInt("PREF_KEY_CURRENT_USER_TYPE", -1)
        UXCam.setUserProperty("USER_TYPE", userType)
        // premium status
        val premiumStatus = pref.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", -1)
        UXCam.setUserProperty("PREMIUM_STATUS", premiumStatus)
        // org id
        val orgId = ctx.resources.getString(R.string.valmera_org_id)
        UXCam.setUserProperty("ORG_ID", orgId)
    }

    /**
     * Log event
     * @param eventName : name of the event
     * @param map : properties of the event
     */
    fun logEvent(eventName: String, map: HashMap<String, Any>) {
        UXCam.logEvent(eventName, map)
    }
}
