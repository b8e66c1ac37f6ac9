/*
 * Callbacks for showing a course's pending updates, which may be null, and for confirming that
 * they were accepted.
 */
package co.valmera.app.ui.common.videostore.batchdetail.updates

import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.ui.base.MvpView

/** What the pending content updates of a course show for their presenter. */
interface CourseUpdatesView : MvpView {
    fun showCourseUpdates(courseUpdates: GetCourseUpdatesModel.CourseUpdateBaseModel?)
    fun onAcceptUpdates()
}
