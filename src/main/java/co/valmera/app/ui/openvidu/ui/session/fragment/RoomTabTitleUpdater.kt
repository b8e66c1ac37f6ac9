/*
 * Runnable that sets the tab at position 1 to its stored name plus the count in parentheses, for
 * example "Room (3)"; a null count prints as "null".
 */
package co.valmera.app.ui.openvidu.ui.session.fragment

import android.view.View
import android.widget.TextView
import co.lynde.uknip.R

internal class RoomTabTitleUpdater(private val count: Int?, private val unreadObserver: UnreadObserver) : Runnable {

    override fun run() {
        val view = unreadObserver.sessionMenuFragment.binding.tabLayout.getTabAt(1)?.customView
            ?.findViewById<View>(R.id.tabName) as TextView
        view.text = unreadObserver.sessionMenuFragment.tabNames[1] + " (" + count + ")"
    }
}
