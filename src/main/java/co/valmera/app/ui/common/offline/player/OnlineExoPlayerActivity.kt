package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.lynde.uknip.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_online_exo_player.*

/**
 * The player screen for a streamed course video (an intent target, built by [createIntent]; callers
 * add PARAM_SAMPLING_ENABLED and PARAM_SAMPLING_DURATION). It shows the video's name; no player
 * library is part of this app.
 */
class OnlineExoPlayerActivity : BaseActivity() {

    companion object {
        private const val PARAM_CONTENT = "PARAM_CONTENT"
        private const val PARAM_SOURCE = "PARAM_SOURCE"

        /** Plays [content]; [source] says where it was opened from. */
        fun createIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra(PARAM_CONTENT, content)
                .putExtra(PARAM_SOURCE, source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_exo_player)
        val content = intent.getSerializableExtra(PARAM_CONTENT) as? ContentBaseModel
        online_exo_player_title.text = content?.name
    }
}
