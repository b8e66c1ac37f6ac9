package co.valmera.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat

/** Drawable lookup plus small helpers that hand work to other apps (dialer, mail, browser). */
object DrawableUtils {

    /** The drawable [resId], or null without a context or when it cannot be loaded. */
    fun getDrawable(resId: Int, context: Context?): Drawable? {
        if (context == null) return null
        return try {
            ContextCompat.getDrawable(context, resId)?.mutate()
        } catch (e: Exception) {
            logException(e)
            null
        }
    }

    fun logException(e: Throwable?) = LogUtils.logException(e)

    /**
     * A duration given as "HH:mm:ss", "mm:ss" or a number of seconds, in milliseconds; 0 when it is
     * missing or malformed.
     */
    fun durationToMillis(duration: String?): Long {
        if (duration.isNullOrBlank()) return 0L
        return try {
            val parts = duration.trim().split(":").map { it.trim().toLong() }
            var seconds = 0L
            for (p in parts) seconds = seconds * 60 + p
            seconds * 1000
        } catch (e: NumberFormatException) {
            0L
        }
    }

    /** Opens the dialer with [number]. */
    fun callNumber(context: Context, number: String?) {
        if (number.isNullOrEmpty()) return
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    fun sendEmail(context: Context, email: String) {
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    fun sendSms(context: Context, number: String) {
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")))
    }

    /** Opens [url] in a browser. */
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun copyToClipboard(context: Context, text: String?) {
        if (text == null) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app found to open this", Toast.LENGTH_SHORT).show()
        }
    }
}
