/*
 * Fetches a course's pending content updates and accepts them. Both requests use the stored access
 * token, run on the io scheduler and deliver on the ui scheduler, reaching the view only while it
 * is attached. canAcceptUpdates is a local check that makes no request. Failures of either call go
 * to onFailure.
 */
package co.valmera.app.ui.common.videostore.batchdetail.updates

import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CourseUpdatesPresenterImpl<V : CourseUpdatesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseUpdatesPresenter<V> {

    /** Only a tutor takes a course's content updates into the copy they sell. */
    override fun canAcceptUpdates() = dataManager.isUserLoggedIn() && dataManager.getUserType() == "TUTOR"

    override fun fetchUpdates(courseId: Int) {
        compositeDisposable.add(
            dataManager.getCourseUpdates(dataManager.getAccessToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.showCourseUpdates(it.data) }, { onFailure(it) })
        )
    }

    override fun acceptUpdates(courseId: Int) {
        compositeDisposable.add(
            dataManager.acceptCourseUpdates(dataManager.getAccessToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.onAcceptUpdates() }, { onFailure(it) })
        )
    }

    private fun onFailure(throwable: Throwable) {
        // Errors arriving after the view detached are dropped; any other error is cast to
        // RetrofitException.
        if (isViewAttached) handleError(throwable as RetrofitException, null, null)
    }
}
