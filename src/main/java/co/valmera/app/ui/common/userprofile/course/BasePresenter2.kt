/*
 * The contract for loading a user's courses by tab category, checking the viewer's role, and
 * building the permissions to request.
 */
package co.valmera.app.ui.common.userprofile.course

import co.valmera.app.ui.base.MvpPresenter

/** The courses tab's presenter. */
interface BasePresenter2<V : CoursesView> : MvpPresenter<V> {
    fun isStudentView(): Boolean
    fun isTutorView(): Boolean
    fun loadCourses(userId: Int?, tabCategory: Int?)
    fun getPermissionRequests(permission: String): Array<String>
}
