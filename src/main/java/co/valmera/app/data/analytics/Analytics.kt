package co.valmera.app.data.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** The profile screens' analytics: an event named by its "ACTION" entry, with the other entries and the user id. */
class Analytics {
    companion object {
        fun sendEvent(context: Context, params: Map<String, *>, userId: Int) {
            val bundle = Bundle()
            for ((key, value) in params) {
                if (key != "ACTION" && value != null) bundle.putString(key, value.toString())
            }
            bundle.putInt("userId", userId)
            FirebaseAnalytics.getInstance(context).logEvent(params["ACTION"]?.toString() ?: "event", bundle)
        }
    }
}
