/*
 * Declares the live-class scheduling screen, whose companion builds its launch intent.
 */
package co.valmera.app.ui.common.liveClasses

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity

/** Schedules or edits the live classes of a course or batch; only an intent target here. */
class AgoraLiveClassesActivity : BaseActivity() {
    companion object {
        /**
         * Packs the type, entity id and Agora flag under PARAM_TYPE, PARAM_ENTITY_ID and
         * PARAM_IS_AGORA for the screen to read.
         */
        fun createIntent(context: Context, type: String, entityId: String, isAgora: Boolean): Intent =
            Intent(context, AgoraLiveClassesActivity::class.java)
                .putExtra("PARAM_TYPE", type)
                .putExtra("PARAM_ENTITY_ID", entityId)
                .putExtra("PARAM_IS_AGORA", isAgora)
    }
}
