/*
 * Loads a user's courses into the courses tab and tells CoursesView whether to show them or its
 * empty view. Each loadCourses call makes one request. Results and errors reach the view only
 * while it is still attached, and both end the view's loading state.
 */
package co.valmera.app.ui.common.userprofile.course

import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BasePresenter2Impl<V : CoursesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BasePresenter2<V> {

    override fun isStudentView(): Boolean = dataManager.userType == "STUDENT"

    override fun isTutorView(): Boolean = dataManager.userType == "TUTOR"

    override fun loadCourses(userId: Int?, tabCategory: Int?) {
        // A null user id means no request and no change to the loading state.
        if (userId == null) return
        compositeDisposable.add(
            dataManager.getProfileCourses(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    val data = response.data?.responseData
                    // The empty view shows when responseData or its course list is null or empty;
                    // otherwise showCourses gets the whole responseData, not only the list.
                    if (data?.courses.isNullOrEmpty()) mvpView.showEmptyView() else mvpView.showCourses(data)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // Errors go to the shared handler tagged FETCH_COURSES.
                    handleError(error as RetrofitException, null, "FETCH_COURSES")
                })
        )
    }

    /**
     * A single-element array holding just the permission passed in.
     */
    override fun getPermissionRequests(permission: String): Array<String> = arrayOf(permission)
}
