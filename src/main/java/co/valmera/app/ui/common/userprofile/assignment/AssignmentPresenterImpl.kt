/*
 * Loads a user's assignments for the assignments tab and reports them to AssignmentView as loaded,
 * refreshed or empty. The plain load and the filtered load both go through fetch. They differ only
 * in whether filters are sent and which view callback a non-empty list reaches. The first plain
 * load also fetches the batches and courses that feed the filter options, once for each presenter.
 * Counts by status are fetched separately into statusCounts, which the view does not hear about
 * and must read itself.
 */
package co.valmera.app.ui.common.userprofile.assignment

import co.valmera.app.data.DataManager
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AssignmentPresenterImpl<V : AssignmentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AssignmentPresenter<V> {

    /**
     * Guards loadFilterOptions so that repeated plain loads do not fetch the filter lists again.
     */
    private var filterOptionsLoaded = false

    /** Counts of the student's assignments by status (pending, submitted), once fetched. */
    val statusCounts = HashMap<Int, Int>()

    /** Loads the list; the first time, also the batches and courses the filter sheet offers. */
    override fun getAssignments(userId: Int, tabCategory: Int?) {
        // The plain load sends null for every filter and is not marked as refreshed.
        fetch(userId, tabCategory, null, null, null, null, null, false)
        if (!filterOptionsLoaded) {
            // Set before the requests start, so a failed filter load is never retried by later
            // calls.
            filterOptionsLoaded = true
            loadFilterOptions(userId)
        }
    }

    override fun getFilteredAssignments(userId: Int, tabCategory: Int?, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
                                        startDate: String?, endDate: String?, testTypeIds: HashSet<Int>) {
        // The refreshed flag sends a non-empty result to onAssignmentsRefreshed instead of
        // onAssignmentsLoaded.
        fetch(userId, tabCategory, batchIds, courseIds, startDate, endDate, testTypeIds, true)
    }

    private fun fetch(userId: Int, tabCategory: Int?, batchIds: Collection<Int>?, courseIds: Collection<Int>?,
                      startDate: String?, endDate: String?, testTypeIds: Collection<Int>?, refreshed: Boolean) {
        // Called with ?. because the view may already be detached.
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager.getProfileAssignments(dataManager.accessToken, userId, tabCategory, null,
                batchIds, courseIds, startDate, endDate, testTypeIds)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    // Reached only while attached, after the guard above, so mvpView is used
                    // directly.
                    mvpView.hideLoading()
                    val list: ArrayList<AssignmentModel>? = response.data
                    when {
                        // Null data and an empty list both give onAssignmentsEmpty, on a filtered
                        // reload as well.
                        list.isNullOrEmpty() -> mvpView.onAssignmentsEmpty()
                        refreshed -> mvpView.onAssignmentsRefreshed(list)
                        else -> mvpView.onAssignmentsLoaded(list)
                    }
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // Errors go to the shared handler tagged FETCH_ASSIGNMENTS, with no bundle.
                    handleError(error as RetrofitException, null, "FETCH_ASSIGNMENTS")
                })
        )
    }

    /**
     * Two independent requests that can finish in either order, each with its own view callback.
     * Their errors are swallowed, so a failure only leaves that filter list unfilled.
     */
    private fun loadFilterOptions(userId: Int) {
        compositeDisposable.add(
            dataManager.getProfileBatches(dataManager.accessToken, userId, BATCHES_TAB)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response.data?.let { if (isViewAttached) mvpView.onBatchesLoaded(it) }
                }, { })
        )
        // Course data is nested as data.responseData.courses; a missing level at any point sends
        // nothing to the view.
        compositeDisposable.add(
            dataManager.getProfileCourses(dataManager.accessToken, userId, COURSES_TAB)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response.data?.responseData?.courses?.let { if (isViewAttached) mvpView.onCoursesLoaded(it) }
                }, { })
        )
    }

    /**
     * Same request as the submitted count; only the status passed differs.
     */
    override fun fetchPendingAssignments(userId: Int, statusId: Int) = countByStatus(userId, statusId)

    override fun fetchSubmittedAssignments(userId: Int, statusId: Int) = countByStatus(userId, statusId)

    /**
     * The count is the size of the returned list, and null data records 0. For example, 4 items
     * for status 1 set statusCounts[1] to 4. A failure leaves any earlier count for that status
     * unchanged.
     */
    private fun countByStatus(userId: Int, statusId: Int) {
        compositeDisposable.add(
            dataManager.getProfileAssignments(dataManager.accessToken, userId, null, statusId, null, null, null, null, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response -> statusCounts[statusId] = response.data?.size ?: 0 }, { })
        )
    }

    /**
     * A plain string comparison with the stored user type.
     */
    override fun isTutor(): Boolean = dataManager.userType == "TUTOR"

    override fun isParent(): Boolean = dataManager.userType == "PARENT"

    companion object {
        /** The tab categories whose lists feed the filter sheet. */
        const val BATCHES_TAB = 2
        const val COURSES_TAB = 3
    }
}
