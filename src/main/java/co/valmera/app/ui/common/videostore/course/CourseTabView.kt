/*
 * Callbacks for a store tab: reload the courses, show a page of courses with a flag to replace the
 * list, and show a no-connection message.
 */
package co.valmera.app.ui.common.videostore.course

import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.ui.base.MvpView

interface CourseTabView : MvpView {
    fun reloadCourses()

    fun showCourses(reset: Boolean, courseList: CourseListModel.CourseList)

    fun showNoConnection(message: String)
}
