/*
 * Loads a store tab's courses page by page, keeping the tab, search term, offset and flags between
 * calls. Each request takes a new sequence number, and only the newest request's answer or error
 * may change state or reach the view. A reset starts from offset 0, and a network error also
 * rewinds to the first page.
 */
package co.valmera.app.ui.common.videostore.course

import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CourseTabPresenterImpl<V : CourseTabView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseTabPresenter<V> {

    private var loading = false
    private var more = true
    private var offset = 0
    /**
     * Kept across calls; a null term leaves it as it is, while a blank one means no search is
     * sent.
     */
    private var searchTerm: String? = null
    private var tabCategory: String? = null
    /** Counts requests, so the answer of a request that a newer reset replaced is dropped. */
    private var requestSeq = 0

    override fun loadCourses(
        reset: Boolean,
        tabCategory: String?,
        term: String?,
        sortId: Int?,
        filterIds: HashSet<Int>,
        categoryIds: HashSet<Int>
    ) {
        // Overwritten on every call, so isPurchasedTab follows the latest request.
        this.tabCategory = tabCategory
        if (term != null) {
            searchTerm = term
        }
        if (reset) {
            offset = 0
            more = true
        }
        loading = true
        // Taken before the request, so any request started later makes this one stale.
        val seq = ++requestSeq
        compositeDisposable.add(
            dataManager.getStoreCourses(
                dataManager.accessToken, tabCategory, searchTerm?.takeIf { it.isNotBlank() }, sortId,
                filterIds.takeIf { it.isNotEmpty() }?.joinToString(","),
                categoryIds.takeIf { it.isNotEmpty() }?.joinToString(","), PAGE_SIZE, offset
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (seq != requestSeq || !isViewAttached) return@subscribe
                    val page = response.data ?: return@subscribe
                    offset += page.courses?.size ?: 0
                    // Example: with a total of 25 and pages of 10, 10 and 5, the offsets become
                    // 10, 20 and 25, and the third page stops paging, as an empty page would.
                    more = (page.courses?.size ?: 0) > 0 && offset < page.totalCount
                    mvpView.hideLoading()
                    mvpView.showCourses(reset, page)
                }, { error ->
                    if (seq != requestSeq) return@subscribe
                    loading = false
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    val e = error as RetrofitException
                    if (e.kind == RetrofitException.Kind.NETWORK) {
                        // The view empties its list, so the next load starts from the first page.
                        offset = 0
                        more = true
                        mvpView.showNoConnection(e.errorMessage ?: "No internet connection")
                    } else {
                        mvpView.onError(e.errorMessage)
                    }
                })
        )
    }

    override fun isLoading(): Boolean = loading

    override fun hasMore(): Boolean = more

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun isPurchasedTab(): Boolean = tabCategory == PURCHASED_TAB

    companion object {
        const val PAGE_SIZE = 10
        const val PURCHASED_TAB = "PURCHASED"
    }
}
