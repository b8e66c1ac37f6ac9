/*
 * Builds the intent that opens the reseller permissions screen, with the course id and name, a
 * title, the permission texts and a mode as string-keyed extras that the screen must read under
 * the same keys.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity

/** What a reseller may do with a course, to view or (mode 1) edit; only an intent target here. */
class CourseResellPermissionsActivity : BaseActivity() {
    companion object {
        /**
         * Only each permission's text is put in the intent, as a string list; the permission
         * objects themselves are not.
         */
        fun createIntent(context: Context, courseId: Int, courseName: String, title: String,
                         permissions: ArrayList<GetOverviewModel.SharedPermission>, mode: Int): Intent =
            Intent(context, CourseResellPermissionsActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_TITLE", title)
                .putStringArrayListExtra("PARAM_PERMISSIONS", ArrayList(permissions.map { it.text }))
                .putExtra("PARAM_MODE", mode)
    }
}
