/*
 * Fetches the EzCredit schemes on the io scheduler and delivers them on the ui scheduler to the
 * attached view, with loading shown around the call. A failure goes to handleError tagged
 * FETCH_SCHEMES, and onRetry reloads only for that tag.
 */
package co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes

import android.os.Bundle
import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.base.MvpPresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

interface EzCreditSchemesPresenter<V : EzCreditSchemesView> : MvpPresenter<V> {
    fun loadSchemes()
}

/** Loads the EzCredit schemes the tutor's fees can be paid with. */
class EzCreditSchemesPresenterImpl<V : EzCreditSchemesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), EzCreditSchemesPresenter<V> {

    override fun loadSchemes() {
        // The ?. lets this run with no view attached, showing nothing then.
        mvpView?.showLoading()
        // Tracked in the shared disposable set; answers that arrive after the view detaches are
        // dropped by the isViewAttached checks.
        compositeDisposable.add(
            dataManager.getEzCreditSchemes(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // Missing data becomes an empty list, so the view shows its empty state.
                    mvpView.showSchemes(response.data ?: arrayListOf())
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    handleError(error as RetrofitException, Bundle(), FETCH_SCHEMES)
                })
        )
    }

    override fun onRetry(bundle: Bundle?, errorCode: String?) {
        // Other error codes are ignored here.
        if (FETCH_SCHEMES == errorCode) loadSchemes()
    }

    companion object {
        private const val FETCH_SCHEMES = "FETCH_EZCREDIT_SCHEMES"
    }
}
