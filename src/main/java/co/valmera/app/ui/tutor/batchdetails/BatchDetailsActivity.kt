package co.valmera.app.ui.tutor.batchdetails

import android.os.Bundle
import android.widget.FrameLayout
import co.valmera.app.ui.base.BaseActivity

/**
 * A tutor's batch detail screen. For now only its intent keys; it hosts the batch's fragments once
 * those are wired in.
 */
class BatchDetailsActivity : BaseActivity() {

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_OPEN_TAB = "param_open_tab"
        const val PARAM_OPEN_TAB_JOIN = "PARAM_OPEN_TAB_JOIN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}
