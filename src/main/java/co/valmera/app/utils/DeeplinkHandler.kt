package co.valmera.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity
import co.valmera.app.ui.home.HomeActivity
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity

/**
 * Opens the screen a [DeeplinkModel] names. [createIntent] holds the table of screen names the app
 * opens; a screen whose activity does not exist yet maps to null, and opening it does nothing and
 * gives false. Callable as `DeeplinkHandler.x` and `DeeplinkHandler.instance.x`.
 */
object DeeplinkHandler {

    @JvmStatic
    val instance: DeeplinkHandler
        get() = this

    /**
     * Opens [deeplink]'s screen. [extra] is what the opener passes along: its user role (an Int,
     * e.g. `AppConstants.UserRole.GUEST.value`) or extras (a Bundle) for the screen; both optional.
     * Returns whether a screen was opened.
     */
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, extra: Any? = null): Boolean {
        val intent = createIntent(context, deeplink, extra as? Int) ?: return false
        (extra as? Bundle)?.let { intent.putExtras(it) }
        return start(context, intent)
    }

    /** Plays a help video in the video player; false when it has no url. */
    fun openHelpVideo(context: Context, video: HelpVideoData?): Boolean {
        val url = video?.url
        if (url.isNullOrEmpty()) return false
        val intent = Intent(context, JWPlayerActivity::class.java)
            .putExtra("PARAM_TITLE", video.title ?: video.buttonText)
            .putExtra("PARAM_URL", url)
        return start(context, intent)
    }

    /**
     * The intent for [deeplink]'s screen, or null when the screen is unknown or its activity does
     * not exist yet. [userRole] is the opener's `AppConstants.UserRole` value, when it passes one.
     */
    fun createIntent(context: Context, deeplink: DeeplinkModel?, userRole: Int?): Intent? {
        val model = deeplink ?: return null
        return when (model.screen) {
            // The home store on its tab paramTwo and the course store on its category paramTwo (HomeActivity).
            "SCREEN_STORE", "SCREEN_STORE_LISTING" -> Intent(context, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(HomeActivity.EXTRA_SCREEN, model.screen)
                .putExtra(HomeActivity.PARAM_TAB_ID, model.paramTwo)
            // Study material.
            "SCREEN_MATERIAL" -> null
            // A web page at paramOne; the deeplink's variables (a card's answer) go to it as query parameters.
            "UTIL_WEBVIEW" -> model.paramOne?.takeIf { it.isNotEmpty() }?.let {
                val page = Uri.parse(it).buildUpon()
                model.variables?.entrySet()?.forEach { (name, value) ->
                    page.appendQueryParameter(name, if (value.isJsonPrimitive) value.asString else value.toString())
                }
                Intent(context, CMSWebviewActivity::class.java).putExtra(CMSWebviewActivity.PARAM_CMS_URL, page.build().toString())
            }
            // Sign-in / registration (paramOne: the level); sign-in is a service this app does not rebuild.
            "UTIL_LOGIN_REGISTRATION" -> null
            // Help chat (Intercom).
            "SCREEN_HELP_CHAT" -> null
            // A scheduled live class (paramOne: start time in epoch ms).
            "AGORA_SCHEDULED" -> null
            // A course's live class: the signed-in tutor goes live in the live session paramOne
            // (paramThree "1": an earlier session goes on); anyone else joins it.
            "LIVE_CLASS" -> model.paramOne?.toIntOrNull()?.let {
                val tutor = (context.applicationContext as ValmeraApplication).appComponent.dataManager().getUserType() == "TUTOR"
                LiveSessionActivity.createIntent(context, it, tutor, if (tutor) model.paramThree else "0", 0, 0, "", "")
            }
            else -> null
        }
    }

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: RuntimeException) {
            LogUtils.logException(e)
            false
        }
    }
}
