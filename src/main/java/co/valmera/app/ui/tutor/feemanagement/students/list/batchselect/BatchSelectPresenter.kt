/*
 * Fetches the fee batches on the io scheduler and passes them on the ui scheduler to the attached
 * view, with loading shown around the call. A failure is handed to handleError under
 * FETCH_BATCHES; onRetry repeats the load only for that code.
 */
package co.valmera.app.ui.tutor.feemanagement.students.list.batchselect

import android.os.Bundle
import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.base.MvpPresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

interface BatchSelectPresenter<V : BatchSelectView> : MvpPresenter<V> {
    fun loadBatches()
}

/** Loads the tutor's batches to pick from for the fee students list. */
class BatchSelectPresenterImpl<V : BatchSelectView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchSelectPresenter<V> {

    override fun loadBatches() {
        mvpView?.showLoading()
        // Kept in the shared disposable set; the isViewAttached checks drop answers that arrive
        // after the screen detaches.
        compositeDisposable.add(
            dataManager.getFeeBatches(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // Missing data is sent as an empty list.
                    mvpView.showBatches(response.data ?: arrayListOf())
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    handleError(error as RetrofitException, Bundle(), FETCH_BATCHES)
                })
        )
    }

    override fun onRetry(bundle: Bundle?, errorCode: String?) {
        // Other error codes do nothing here.
        if (FETCH_BATCHES == errorCode) loadBatches()
    }

    companion object {
        private const val FETCH_BATCHES = "FETCH_FEE_BATCHES"
    }
}
