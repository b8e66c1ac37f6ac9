/*
 * What the info tab's view can ask of its presenter: fetching a profile, edit rights and
 * ownership, the hint flag, profile updates and removing a parent from a student.
 */
package co.valmera.app.ui.common.userprofile.info

import co.valmera.app.data.model.user.UserModel
import co.valmera.app.ui.base.MvpPresenter

interface StudentInfoPresenter<V : InfoItemListener> : MvpPresenter<V> {
    fun fetchInfo(userId: Int, tabCategory: Int)
    fun canEdit(): Boolean
    fun shouldShowHint(): Boolean
    fun saveHintState(show: Boolean)
    fun getLoggedInUser(): UserModel
    fun updateName(name: String)
    fun updateAbout(about: String)
    fun getPermissions(permission: String): Array<String>
    fun isOwnProfile(): Boolean
    fun deleteParent(studentId: Int, parentId: Int)
}
