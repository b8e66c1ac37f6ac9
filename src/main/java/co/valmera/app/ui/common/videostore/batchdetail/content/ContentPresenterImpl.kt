/*
 * Pages through a folder's content ten items at a time, keeping an offset, a more-items flag and a
 * loading flag that the view reads before asking for the next page. A new search or refresh must
 * call resetPagination before fetchContent, or the offset carries on from the earlier results.
 * Download status calls go straight to the data manager's offline store, keyed by the content id
 * as a string.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import co.valmera.app.data.DataManager
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ContentPresenterImpl<V : ContentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContentPresenter<V> {

    private var searchQuery: String? = null
    private var offset = 0
    /**
     * Set before a request and cleared on either outcome, even after the view has detached, so
     * isLoading never stays stuck at true.
     */
    private var loading = false
    private var moreItems = true

    override fun isTutor() = dataManager.isUserLoggedIn() && dataManager.getUserType() == "TUTOR"

    override fun isStudent() = dataManager.isUserLoggedIn() && dataManager.getUserType() == "STUDENT"

    override fun isLoading() = loading

    override fun hasMoreItems() = moreItems

    override fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    override fun getSearchQuery() = searchQuery

    override fun resetPagination() {
        offset = 0
        moreItems = true
    }

    /** The next page of the folder (the first after [resetPagination]), searched by the query. */
    override fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int) {
        loading = true
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.getCourseContent(dataManager.getAccessToken(), courseId, folderId, isFreeContent, searchQuery, PAGE_SIZE, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    loading = false
                    // If the view has detached, offset and moreItems stay as they were, so the
                    // next fetch asks for the same page again.
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // A missing list counts as zero items, which ends paging.
                    val size = response.data?.contentList?.size ?: 0
                    offset += size
                    // A short page ends paging: 10 items advance the offset by 10 and keep
                    // moreItems true, while 7 items advance it by 7 and set it false.
                    moreItems = size >= PAGE_SIZE
                    mvpView.onContentLoaded(response.data)
                }, { throwable ->
                    loading = false
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    val error = throwable as RetrofitException
                    if (error.kind == RetrofitException.Kind.NETWORK) {
                        mvpView.showConnectionError(error.errorMessage ?: "No internet connection")
                    } else {
                        // Non-network errors go to the base presenter's handler.
                        handleError(error, null, null)
                    }
                })
        )
    }

    /** Counts the open on the server; a failure is of no concern to the user. */
    override fun logContentClick(courseId: Int, contentId: Int, type: Int?, folderId: Int) {
        compositeDisposable.add(
            dataManager.logContentClick(dataManager.getAccessToken(), contentId, courseId, type, folderId)
                .subscribeOn(schedulerProvider.io())
                .subscribe({}, {})
        )
    }

    /**
     * Returns every permission given, in order, without checking which are already granted.
     */
    override fun getPermissionRequests(vararg permissions: String): Array<String> = arrayOf(*permissions)

    override fun getDownloadStatus(contentId: String) = dataManager.getOfflineDownloadStatus(contentId)

    override fun removeDownload(contentId: String) = dataManager.removeOfflineDownload(contentId)

    override fun saveDownload(contentBaseModel: ContentBaseModel, courseId: Int) =
        dataManager.setOfflineDownloadStatus(contentBaseModel.id.toString(), contentBaseModel.status ?: 0)

    companion object {
        private const val PAGE_SIZE = 10
    }
}
