/*
 * Opens a live class over RTM: the extras give the live session id, the RTM app id and token;
 * LiveManager builds a fresh client for them, the client logs in, and the room list shown in the
 * container works from that same client. The room fragment is added only on a first creation, as a
 * recreated activity gets it back from the fragment manager, and the client is released only when
 * the screen really finishes.
 */
package co.valmera.app.ui.live

import android.os.Bundle
import co.lynde.uknip.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.live.ui.room.RoomFragment

/**
 * The live class over RTM (opened from a course's live card with the session's extras): logs the user
 * in on the class's RTM app and shows who of the class is online, with call invitations.
 */
class GoLiveActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_live)
        title = intent.getStringExtra(EXTRA_TITLE)
        val dataManager = (application as ValmeraApplication).appComponent.dataManager()
        // Extras are read with get and toString, so an Int or a String both work; a missing or
        // non-numeric id becomes 0 and a missing app id an empty string.
        val liveSessionId = intent.extras?.get(EXTRA_LIVE_SESSION_ID)?.toString()?.toIntOrNull() ?: 0
        val appId = intent.extras?.get(EXTRA_APP_ID)?.toString().orEmpty()
        // A recreation such as a rotation also passes here, so start releases the previous client
        // and a new one logs in.
        val client = LiveManager.instance.start(this, appId, liveSessionId, dataManager)
        client.login(intent.extras?.get(EXTRA_RTM_TOKEN)?.toString())
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.go_live_container, RoomFragment.newInstance(intent.extras))
                .commit()
        }
    }

    override fun onDestroy() {
        if (isFinishing) {
            LiveManager.instance.client.release()
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_APP_ID = "EXTRA_APP_ID"
        const val EXTRA_RTM_TOKEN = "EXTRA_RTM_TOKEN"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_LIVE_SESSION_ID = "EXTRA_LIVE_SESSION_ID"
    }
}
