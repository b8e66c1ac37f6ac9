/*
 * Shows a saved video's screen. createIntent puts the OfflineVideoItem and the source under
 * private keys, and onCreate reads the item back and shows its name.
 */
package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.lynde.uknip.R
import co.valmera.app.data.db.offlinePlayer.OfflineVideoItem
import co.valmera.app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_exo_player.*

/**
 * The player screen for a saved or recorded video (an intent target, built by [createIntent]).
 * It shows the video's name; no player library is part of this app.
 */
class ExoPlayerActivity : BaseActivity() {

    companion object {
        /**
         * The keys are private, so callers go through createIntent rather than naming them.
         */
        private const val PARAM_VIDEO_ITEM = "PARAM_VIDEO_ITEM"
        private const val PARAM_SOURCE = "PARAM_SOURCE"

        /** Plays [item]; [source] says where it was opened from. */
        fun createIntent(context: Context, item: OfflineVideoItem, source: Int): Intent =
            Intent(context, ExoPlayerActivity::class.java)
                .putExtra(PARAM_VIDEO_ITEM, item)
                .putExtra(PARAM_SOURCE, source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exo_player)
        val item = intent.getParcelableExtra<OfflineVideoItem>(PARAM_VIDEO_ITEM)
        // A missing item leaves the name empty. The source extra is not read here.
        exo_player_title.text = item?.name
    }
}
