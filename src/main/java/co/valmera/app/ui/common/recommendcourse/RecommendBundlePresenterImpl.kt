/*
 * Loads the recommended bundle and its prices for the attached view. Bundle requests are simply
 * added to the composite. Price requests are tracked one at a time, so only the latest selection's
 * answer reaches the view.
 */
package co.valmera.app.ui.common.recommendcourse

import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class RecommendBundlePresenterImpl<V : RecommendBundleView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RecommendBundlePresenter<V> {

    /** The price request in flight: a newer selection replaces it. */
    private var priceRequest: Disposable? = null

    override fun fetchBundle(courseId: Int) {
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager.getBundleCourses(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ bundle ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    mvpView.showBundle(bundle)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // A failure without a message shows the fixed fallback text instead.
                    mvpView.showNoBundle((error as RetrofitException).errorMessage ?: "Couldn't load the bundle")
                })
        )
    }

    override fun fetchPriceDetails(courseId: Int, selectedIds: Set<Int>) {
        // Disposing the earlier request keeps a slow answer for an older selection from
        // overwriting a newer one.
        priceRequest?.dispose()
        // Ids are sorted and joined, so {12, 3, 7} is sent as 3,7,12 whatever order the set holds
        // them in.
        val request = dataManager.getBundlePrice(dataManager.accessToken, courseId, selectedIds.sorted().joinToString(","))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.showPriceDetails(response.data)
            }, { error ->
                if (!isViewAttached) return@subscribe
                mvpView.onError((error as RetrofitException).errorMessage)
            })
        priceRequest = request
        // The composite holds it too, alongside every other request of this presenter.
        compositeDisposable.add(request)
    }
}
