/*
 * LiveData observer that passes each new count, together with itself, to a RoomTabTitleUpdater
 * posted on the main looper, so that work runs on the UI thread.
 */
package co.valmera.app.ui.openvidu.ui.session.fragment

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer

/** Puts the participant count into the Room tab's title, on the main thread. */
class UnreadObserver(val sessionMenuFragment: SessionMenuFragment) : Observer<Int> {
    override fun onChanged(count: Int?) {
        Handler(Looper.getMainLooper()).post(RoomTabTitleUpdater(count, this))
    }
}
