/*
 * Relaunches the app through its own launcher intent and clears the current task, so no old screen
 * remains behind the new one.
 */
package co.valmera.app.ui.common

import android.content.Intent
import android.view.View

/** The restart button of the wait sheet: starts the app afresh from its launcher screen. */
class WaitRestartClickListener(private val root: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = root.context
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // the tap then does nothing.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
