package co.valmera.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Sharing text and course links with other apps, and the kinds of video players content names. */
class ShareUtils private constructor() {

    /** How a video is played; `type` is the value content carries in `videoType`. */
    enum class VideoType(val type: String) {
        YOUTUBE("YOUTUBE"), AGORA("AGORA"), JW_PLAYER("JW_PLAYER"), EXO_HOSTED("EXO_HOSTED")
    }

    companion object {
        private val instance = ShareUtils()

        @JvmStatic
        fun getInstance(): ShareUtils = instance

        private const val WHATSAPP_PACKAGE = "com.whatsapp"
    }

    /** Shares a course link on WhatsApp (or any app when WhatsApp is missing); nothing while [isLoading]. */
    fun shareOnWhatsApp(isLoading: Boolean, courseName: String?, shareUrl: String?, context: Context) {
        if (isLoading || shareUrl.isNullOrEmpty()) return
        val intent = textIntent(courseText(courseName, shareUrl), null).setPackage(WHATSAPP_PACKAGE)
        try {
            start(context, intent)
        } catch (e: ActivityNotFoundException) {
            shareText(context, courseText(courseName, shareUrl), courseName)
        }
    }

    /** Shares a course link through the app chooser; nothing while [isLoading]. */
    fun shareCourse(isLoading: Boolean, courseName: String?, shareUrl: String?, context: Context) {
        if (isLoading || shareUrl.isNullOrEmpty()) return
        shareText(context, courseText(courseName, shareUrl), courseName)
    }

    /** Shares [text] (with an optional [subject]) through the app chooser. */
    fun shareText(context: Context, text: String, subject: String?) {
        if (text.isEmpty()) return
        try {
            start(context, Intent.createChooser(textIntent(text, subject), "Share via"))
        } catch (e: ActivityNotFoundException) {
            LogUtils.logException(e)
        }
    }

    private fun courseText(courseName: String?, shareUrl: String): String =
        if (courseName.isNullOrEmpty()) shareUrl else "$courseName\n$shareUrl"

    private fun textIntent(text: String, subject: String?): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).apply {
            if (subject != null) putExtra(Intent.EXTRA_SUBJECT, subject)
        }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
