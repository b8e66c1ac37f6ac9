/*
 * Loads the store's tabs for a query and shows them on the attached view. On failure the query is
 * packed into a Bundle together with a request tag, and both go to the base presenter's error
 * handling. retryApi and onRetry use that Bundle and tag to send the same request again.
 */
package co.valmera.app.ui.common.dynamicstore

import android.os.Bundle
import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class DynamicStorePresenterImpl<V : DynamicStoreView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DynamicStorePresenter<V> {

    override fun fetchTabs(query: String) {
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager.getStoreTabs(dataManager.accessToken, query)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    mvpView.showTabs(response.data)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // The Bundle holding the query and the API_FETCH_TABS tag are exactly what
                    // onRetry needs to rebuild this call.
                    handleError(RetrofitException.from(error), Bundle().apply { putString(PARAM_QUERY, query) }, API_FETCH_TABS)
                })
        )
    }

    /**
     * Returns false, so the retry view keeps its way to the offline downloads.
     */
    override fun isOfflineDownloadHidden(): Boolean = false

    override fun retryApi(bundle: Bundle, apiTag: String) {
        onRetry(bundle, apiTag)
    }

    override fun onRetry(bundle: Bundle?, errorCode: String?) {
        val query = bundle?.getString(PARAM_QUERY)
        // Other tags, or a Bundle without the query, are ignored, so nothing is fetched again.
        if (errorCode == API_FETCH_TABS && query != null) {
            fetchTabs(query)
        }
    }

    companion object {
        const val PARAM_QUERY = "TAB_QUERY"
        const val API_FETCH_TABS = "FETCH_TABS"
    }
}
