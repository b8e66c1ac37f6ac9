/*
 * Declares the hosted-video player screen, whose companion builds its launch intent.
 */
package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity

/** Plays a hosted course video; only an intent target here. */
class OnlineExoPlayerActivity : BaseActivity() {
    companion object {
        /**
         * Packs the content model under PARAM_CONTENT_MODEL and where it was opened from under
         * PARAM_SOURCE.
         */
        fun createIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra("PARAM_CONTENT_MODEL", content)
                .putExtra("PARAM_SOURCE", source)
    }
}
