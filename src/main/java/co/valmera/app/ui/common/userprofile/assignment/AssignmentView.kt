/*
 * Callbacks that AssignmentPresenterImpl calls on the UI thread: a first list, a filtered reload,
 * an empty result, and the batch and course lists behind the filters.
 */
package co.valmera.app.ui.common.userprofile.assignment

import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.base.MvpView

interface AssignmentView : MvpView {
    fun onAssignmentsLoaded(batches: ArrayList<AssignmentModel>)
    fun onAssignmentsRefreshed(batches: ArrayList<AssignmentModel>)
    fun onAssignmentsEmpty()
    fun onBatchesLoaded(batches: ArrayList<BatchProgressModel>)
    fun onCoursesLoaded(Courses: ArrayList<CourseModel>)
}
