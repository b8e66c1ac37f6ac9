/*
 * Loads a profile's info tab and performs its edits through DataManager. Each request runs on the
 * io scheduler and delivers on the ui one, and every subscription is kept in the shared
 * CompositeDisposable. fetchInfo records the shown user's id, and isOwnProfile and canEdit compare
 * against it, so their answers only mean something after a fetch. Results that arrive once the
 * view is detached are dropped, and failures go to handleError with a tag naming the call.
 */
package co.valmera.app.ui.common.userprofile.info

import co.valmera.app.data.DataManager
import co.valmera.app.data.model.user.UserModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class StudentInfoPresenterImpl<V : InfoItemListener> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), StudentInfoPresenter<V> {

    /** The user whose profile is shown, from the last fetch. */
    private var profileUserId: Int? = null

    override fun fetchInfo(userId: Int, tabCategory: Int) {
        profileUserId = userId
        // Per InfoItemListener, setLoading(false) shows the pull-to-refresh spinner; both outcomes
        // below hide it with setSwipeLoading(false).
        mvpView?.setLoading(false)
        compositeDisposable.add(
            dataManager.getProfileInfo(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.setSwipeLoading(false)
                    mvpView.showInfo(response)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.setSwipeLoading(false)
                    handleError(error as RetrofitException, null, "FETCH_INFO")
                })
        )
    }

    /** Tutors edit their students' profiles; students and parents only their own. */
    override fun canEdit(): Boolean = dataManager.userType == "TUTOR" || isOwnProfile()

    override fun shouldShowHint(): Boolean = dataManager.isProfileHintEnabled

    override fun saveHintState(show: Boolean) {
        dataManager.isProfileHintEnabled = show
    }

    /**
     * Built from the cached session fields, not fetched.
     */
    override fun getLoggedInUser(): UserModel = UserModel().apply {
        id = dataManager.userId
        name = dataManager.userName
        type = dataManager.userType
    }

    override fun updateName(name: String) = updateProfile(name, null)

    override fun updateAbout(about: String) = updateProfile(null, about)

    private fun updateProfile(name: String?, about: String?) {
        compositeDisposable.add(
            dataManager.updateProfile(dataManager.accessToken, name, about)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Only a changed name is mirrored into the cached user name; an about text is
                    // sent but not cached.
                    name?.let { dataManager.userName = it }
                }, { error -> handleError(error as RetrofitException, null, "UPDATE_PROFILE") })
        )
    }

    override fun getPermissions(permission: String): Array<String> = arrayOf(permission)

    /**
     * Compares with the id recorded by the last fetchInfo.
     */
    override fun isOwnProfile(): Boolean = profileUserId == dataManager.userId

    override fun deleteParent(studentId: Int, parentId: Int) {
        // Shows the same pull-to-refresh spinner as fetchInfo. Success does not hide it here but
        // asks the view to refresh, while failure hides it.
        mvpView?.setLoading(false)
        compositeDisposable.add(
            dataManager.deleteParent(dataManager.accessToken, studentId, parentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached) mvpView.refreshAfterParentChange()
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.setSwipeLoading(false)
                    handleError(error as RetrofitException, null, "DELETE_PARENT")
                })
        )
    }
}
