/*
 * Fetches a tutor's batch, its students and its tests by batch code, and hands each reply to the
 * attached view. If a load fails, the batch code and a code naming the request are stored, so
 * onRetry can repeat the same request.
 */
package co.valmera.app.ui.tutor.batchdetails

import android.os.Bundle
import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Loads a batch's details, students and practice tests; a failed load can be retried. */
class BatchDetailsPresenterImpl<V : BatchDetailsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchDetailsPresenter<V> {

    override fun loadBatch(batchCode: String) {
        // Only the batch load shows the loader, but a failure of any load hides it.
        mvpView?.showLoading()
        // Each request joins the shared CompositeDisposable, runs on the io scheduler and reports
        // on the ui one. Replies check isViewAttached first, since they can arrive after onDetach.
        compositeDisposable.add(
            dataManager.getTutorBatchDetails(dataManager.accessToken, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // A reply without data hides the loader but builds no pages.
                    response.data?.let { mvpView.showBatch(it) }
                }, { error -> onFailure(error, batchCode, FETCH_BATCH) })
        )
    }

    override fun loadStudents(batchCode: String) {
        compositeDisposable.add(
            dataManager.getTutorBatchStudents(dataManager.accessToken, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    // Null data becomes an empty list, which the students tab shows as having no
                    // students.
                    mvpView.showStudents(response.data ?: arrayListOf())
                }, { error -> onFailure(error, batchCode, FETCH_STUDENTS) })
        )
    }

    override fun loadTests(batchCode: String) {
        compositeDisposable.add(
            dataManager.getTutorBatchTests(dataManager.accessToken, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.showTests(response.data ?: arrayListOf())
                }, { error -> onFailure(error, batchCode, FETCH_TESTS) })
        )
    }

    private fun onFailure(error: Throwable, batchCode: String, code: String) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        val bundle = Bundle()
        // The bundle carries the batch code under PARAM_BATCH_CODE, and the code names the
        // request; onRetry reads both back.
        bundle.putString(PARAM_BATCH_CODE, batchCode)
        handleError(error as RetrofitException, bundle, code)
    }

    override fun onRetry(bundle: Bundle?, errorCode: String?) {
        // With no bundle or no code there is nothing to retry, and an unknown error code is
        // ignored too. For example, FETCH_STUDENTS, the string FETCH_BATCH_STUDENTS, calls
        // loadStudents again.
        val batchCode = bundle?.getString(PARAM_BATCH_CODE) ?: return
        when (errorCode) {
            FETCH_BATCH -> loadBatch(batchCode)
            FETCH_STUDENTS -> loadStudents(batchCode)
            FETCH_TESTS -> loadTests(batchCode)
        }
    }

    companion object {
        private const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        private const val FETCH_BATCH = "FETCH_BATCH"
        private const val FETCH_STUDENTS = "FETCH_BATCH_STUDENTS"
        private const val FETCH_TESTS = "FETCH_BATCH_TESTS"
    }
}
