/*
 * What the courses tab's presenter can ask its view to show: the courses, or an empty state.
 */
package co.valmera.app.ui.common.userprofile.course

import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.ui.base.MvpView

interface CoursesView : MvpView {
    fun showCourses(data: CoursesTabResponse.Data.ResponseData?)
    fun showEmptyView()
}
