/*
 * Pages through live classes for an entity and type, ten at a time. offset counts the items
 * received so far and is sent as the next start. moreData turns false once a page comes back
 * short, and loading marks a request in flight. Download status calls go straight to the
 * DataManager.
 */
package co.valmera.app.ui.common.livestream

import co.valmera.app.data.DataManager
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class LiveStreamPresenterImpl<V : LiveStreamView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LiveStreamPresenter<V> {

    private var offset = 0
    private var loading = false
    private var moreData = true

    /**
     * Only a logged-in user whose type is exactly TUTOR counts.
     */
    override fun isTutor() = dataManager.isUserLoggedIn() && dataManager.getUserType() == "TUTOR"

    override fun isLoading() = loading

    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    override fun hasMoreData() = moreData

    /** A refresh starts again from the first page; otherwise the next page is fetched. */
    override fun fetchLiveClasses(isRefresh: Boolean, query: String, entityId: Int, type: Int) {
        // A refresh resets offset and moreData before the request, so the first page is asked for
        // again.
        if (isRefresh) {
            offset = 0
            moreData = true
        }
        loading = true
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.getLiveClasses(dataManager.getAccessToken(), entityId, type, query, PAGE_SIZE, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideProgress()
                    // A response without data hides the progress and clears loading, but shows
                    // nothing and leaves offset unchanged.
                    val page = response.data ?: run { loading = false; return@subscribe }
                    val size = page.list?.size ?: 0
                    offset += size
                    // For example, a first page of 10 moves offset to 10 and keeps moreData true.
                    // A next page of 4 moves it to 14 and sets moreData to false.
                    moreData = size >= PAGE_SIZE
                    mvpView.showLiveClasses(page, isRefresh)
                }, { throwable ->
                    loading = false
                    if (!isViewAttached) return@subscribe
                    mvpView.hideProgress()
                    handleError(throwable as RetrofitException, null, null)
                })
        )
    }

    /** Live classes started from the recordings list are Agora classes. */
    override fun getLiveClassData() = true

    override fun getDownloadStatus(contentId: String) = dataManager.getOfflineDownloadStatus(contentId)

    override fun removeDownload(contentId: String) = dataManager.removeOfflineDownload(contentId)

    override fun saveDownload(contentBaseModel: ContentBaseModel, courseId: Int) =
        dataManager.setOfflineDownloadStatus(contentBaseModel.id.toString(), contentBaseModel.status ?: 0)

    companion object {
        private const val PAGE_SIZE = 10
    }
}
