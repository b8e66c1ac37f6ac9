/*
 * Opens the JW video screen and fills only its title, from the PARAM_TITLE extra. The other
 * documented extras are not read here.
 */
package co.valmera.app.ui.common.jwplayer

import android.os.Bundle
import co.lynde.uknip.R
import co.valmera.app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_jw_player.*

/**
 * The video player screen for JW-hosted videos (an intent target). Extras: PARAM_KEY, PARAM_TITLE,
 * PARAM_DESC, PARAM_THUMBNAIL, PARAM_WATERMARK_LOGO, PARAM_CONTENT_ID, PARAM_CONTENT_TYPE,
 * PARAM_COURSE_ID, PARAM_IS_COUNT_RESTRICTED, PARAM_IS_DURATION_RESTRICTED, PARAM_LAST_SEEK,
 * PARAM_SAMPLING_ENABLED, PARAM_SAMPLING_DURATION, PARAM_RESTRICT_DURATION, PARAM_URL.
 * It shows the video's title; no player library is part of this app.
 */
class JWPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the synthetic view reference is used.
        setContentView(R.layout.activity_jw_player)
        // A missing extra gives null, which leaves the title view empty.
        jw_player_title.text = intent.getStringExtra("PARAM_TITLE")
    }
}
