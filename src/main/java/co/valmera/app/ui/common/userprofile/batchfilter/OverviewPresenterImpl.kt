/*
 * Feeds the performance page: the performance data, plus the course and batch lists its filter
 * sheet is built from. fetchPerformance and fetchFilteredPerformance share fetch; the plain call
 * sends null for every filter. Only the performance request shows and hides the refresh indicator.
 * The course and batch loads are silent and deliver their lists only when data arrived and the
 * view is still attached. loadBatchProgress turns batches into sheet rows without any request.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import co.valmera.app.data.DataManager
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class OverviewPresenterImpl<V : OverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewPresenter<V> {

    override fun isTutor(): Boolean = dataManager.userType == "TUTOR"

    override fun isParent(): Boolean = dataManager.userType == "PARENT"

    override fun fetchCourses(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfileCourses(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response.data?.responseData?.courses?.let { if (isViewAttached) mvpView.showCourseItems(it) }
                }, { error -> if (isViewAttached) handleError(error as RetrofitException, null, "FETCH_COURSES") })
        )
    }

    override fun fetchBatches(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfileBatches(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response.data?.let { if (isViewAttached) mvpView.showBatchProgress(it) }
                }, { error -> if (isViewAttached) handleError(error as RetrofitException, null, "FETCH_BATCHES") })
        )
    }

    /**
     * Every filter is null, so the server returns unfiltered performance.
     */
    override fun fetchPerformance(userId: Int, tabCategory: Int, subTabId: Int) =
        fetch(userId, tabCategory, subTabId, null, null, null, null, null)

    override fun fetchFilteredPerformance(userId: Int, tabCategory: Int, subTabId: Int, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
                                          startDate: String?, endDate: String?, testTypes: HashSet<Int>) =
        fetch(userId, tabCategory, subTabId, batchIds, courseIds, startDate, endDate, testTypes)

    private fun fetch(userId: Int, tabCategory: Int, subTabId: Int, batchIds: Collection<Int>?, courseIds: Collection<Int>?,
                      startDate: String?, endDate: String?, testTypes: Collection<Int>?) {
        mvpView?.showRefreshing()
        compositeDisposable.add(
            dataManager.getProfilePerformance(dataManager.accessToken, userId, tabCategory, subTabId, batchIds, courseIds,
                startDate, endDate, testTypes)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    // The whole response goes to the view as it is, including an empty result.
                    mvpView.showPerformance(response)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    handleError(error as RetrofitException, null, "FETCH_PERFORMANCE")
                })
        )
    }

    /** The batches as rows of the filter sheet's batch list. */
    override fun loadBatchProgress(batches: ArrayList<BatchProgressModel>) {
        // Order is kept and a batch without a name gets an empty title; a batch named "A1" with
        // courseName "Maths" and batchId 7 becomes MyBottomSheetDTO("A1", "Maths", 7).
        mvpView?.showBatchItems(batches.map { MyBottomSheetDTO(it.name ?: "", it.courseName, it.batchId) })
    }
}
