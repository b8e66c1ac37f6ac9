/*
 * Runs the batches tab. It lists a user's batches and sends the add, join, status and removal
 * requests. fetchBatches records the profile user, and addToBatch asks which batches that user can
 * still join, so fetchBatches must run first. Every change goes through change: it shows the
 * refresh indicator, runs the call off the UI thread, and on success tells the view a batch was
 * added or changed. Every failure goes through onFailure. Role checks compare the stored user type
 * with fixed strings.
 */
package co.valmera.app.ui.common.userprofile.batch

import android.os.Bundle
import android.os.Parcelable
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.base.BaseResponse
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchProgressPresenterImpl<V : BatchProgressView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchProgressPresenter<V> {

    /** The student whose batches are shown, from the last fetch. */
    private var profileUserId: Int = -1

    override val isStudent: Boolean get() = dataManager.userType == "STUDENT"
    override val isTutor: Boolean get() = dataManager.userType == "TUTOR"
    override val isParent: Boolean get() = dataManager.userType == "PARENT"
    /**
     * Only tutors may add to a batch.
     */
    override val canAddToBatch: Boolean get() = isTutor

    override fun fetchBatches(userId: Int, tabCategory: Int) {
        // Kept for addToBatch; it stays -1 until the first fetch.
        profileUserId = userId
        mvpView?.showRefreshing()
        compositeDisposable.add(
            dataManager.getProfileBatches(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    val batches = response.data
                    // Null and empty data both show the empty view.
                    if (batches.isNullOrEmpty()) mvpView.showEmptyView() else mvpView.showBatches(batches)
                }, { error -> onFailure(error, "FETCH_BATCHES") })
        )
    }

    override fun addToBatch() {
        mvpView?.showRefreshing()
        compositeDisposable.add(
            dataManager.getAddableBatches(dataManager.accessToken, profileUserId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    val batches = response.data
                    // With no batch to add to, an error message is shown instead of an empty
                    // picker.
                    if (batches.isNullOrEmpty()) mvpView.onError("No batch left to add to")
                    else mvpView.openBatchPicker(batches)
                }, { error -> onFailure(error, "FETCH_ADDABLE_BATCHES") })
        )
    }

    override fun addStudent(name: String, mobile: String, selected: ArrayList<out Parcelable>?) {
        // Only BatchBaseModel items count, so picked batches with ids 11 and 14 send [11, 14]. A
        // null or empty pick returns without a request.
        val batchIds = selected.orEmpty().filterIsInstance<BatchBaseModel>().map { it.batchId }
        if (batchIds.isEmpty()) return
        // A detached view gives no country code, so nothing is sent.
        val countryCode = mvpView?.getCountryZipCode() ?: return
        change(dataManager.addStudentToBatches(dataManager.accessToken, name, mobile, countryCode, batchIds), "ADD_STUDENT") {
            mvpView.notifyBatchAdded()
        }
    }

    override fun requestToJoin(batchCode: String, studentId: Int?) {
        change(dataManager.requestToJoinBatch(dataManager.accessToken, batchCode, studentId), "JOIN_BATCH") {
            mvpView.notifyBatchAdded()
        }
    }

    /** Flips the student's state in the batch: [status] is the state before the change. */
    override fun updateStatus(studentId: Int?, batchCode: String, status: Int) {
        // YES becomes NO, and any other value, NO included, becomes YES.
        val newStatus = if (status == AppConstants.YesNo.YES.value) AppConstants.YesNo.NO.value else AppConstants.YesNo.YES.value
        // A null studentId is sent as -1.
        change(dataManager.updateBatchStudentStatus(dataManager.accessToken, batchCode, studentId ?: -1, newStatus), "UPDATE_STATUS") {
            mvpView.notifyBatchChanged()
        }
    }

    override fun removeFromBatch(studentId: Int?, batchCode: String) {
        change(dataManager.removeStudentFromBatch(dataManager.accessToken, batchCode, studentId ?: -1), "REMOVE_FROM_BATCH") {
            mvpView.notifyBatchChanged()
        }
    }

    /**
     * A retry goes straight to the view, which decides what to reload.
     */
    override fun onRetry(bundle: Bundle?, errorCode: String?) {
        mvpView?.onRetry()
    }

    /**
     * The response body is ignored; success alone runs done, on the UI thread and only while the
     * view is attached.
     */
    private fun change(call: Observable<BaseResponse<Any>>, code: String, done: () -> Unit) {
        mvpView?.showRefreshing()
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    done()
                }, { error -> onFailure(error, code) })
        )
    }

    /**
     * Hides the indicator that each request showed, then passes the error on with that request's
     * code. Nothing happens once the view is detached.
     */
    private fun onFailure(error: Throwable, code: String) {
        if (!isViewAttached) return
        mvpView.hideRefreshing()
        handleError(error as RetrofitException, null, code)
    }
}
