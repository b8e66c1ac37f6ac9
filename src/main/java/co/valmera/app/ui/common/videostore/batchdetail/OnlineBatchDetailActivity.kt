package co.valmera.app.ui.common.videostore.batchdetail

import android.os.Bundle
import android.widget.FrameLayout
import co.valmera.app.ui.base.BaseActivity

/**
 * The course (online batch) detail screen. For now only its intent keys; it hosts the course's
 * overview, content and updates fragments once those are wired in.
 */
class OnlineBatchDetailActivity : BaseActivity() {

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        title = intent.getStringExtra(PARAM_COURSE_NAME) ?: intent.getStringExtra(PARAM_BATCH_NAME)
    }
}
