/*
 * Builds the intent that opens course recommendation, carrying the course id and name plus a title
 * and a message that may each be null.
 */
package co.valmera.app.ui.common.videostore.recommendCourse

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity

/** Recommending a course to students; only an intent target here. */
class RecommendCourseActivity : BaseActivity() {
    companion object {
        /**
         * A null title or message is still put as an extra, so the receiver must accept missing
         * values.
         */
        fun createIntent(context: Context, courseId: Int, courseName: String, title: String?, message: String?): Intent =
            Intent(context, RecommendCourseActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_MESSAGE", message)
    }
}
