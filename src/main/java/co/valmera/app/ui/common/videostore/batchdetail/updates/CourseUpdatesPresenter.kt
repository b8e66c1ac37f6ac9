/*
 * Declares the tutor check and the fetch and accept calls behind a course's pending content
 * updates.
 */
package co.valmera.app.ui.common.videostore.batchdetail.updates

import co.valmera.app.ui.base.MvpPresenter

interface CourseUpdatesPresenter<V : CourseUpdatesView> : MvpPresenter<V> {
    fun canAcceptUpdates(): Boolean
    fun fetchUpdates(courseId: Int)
    fun acceptUpdates(courseId: Int)
}
