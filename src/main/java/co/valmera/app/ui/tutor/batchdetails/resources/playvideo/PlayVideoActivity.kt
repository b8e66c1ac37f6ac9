package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import co.valmera.app.ui.base.BaseActivity

/** Plays a YouTube video (extras PARAM_SOURCE, PARAM_SOURCE_ID, PARAM_IS_HIDE_SUGGESTION, PARAM_VIDEO_ID); only an intent target here. */
class PlayVideoActivity : BaseActivity()
