/*
 * Serves the payments tab from DataManager. Every request goes through call, which runs it on the
 * io scheduler, delivers on the ui one, hides the loader, and then passes the result on or hands
 * an error to handleError. Results arriving after the view detaches are ignored. Role checks read
 * the cached user type and require a logged-in session.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class OverviewPresenterImpl<V : PaymentsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewPresenter<V> {

    /**
     * Always null here, which the interface reads as no tax.
     */
    override val taxValue: Double? = null

    /** A user's instalments; none at all shows the empty state. */
    override fun fetchPayments(userId: Int, tabCategory: Int) {
        mvpView.showLoading()
        call(dataManager.getProfilePayments(dataManager.getAccessToken(), userId, tabCategory)) { response ->
            val data = response.data?.responseData
            val instalments = data?.instalmentData
            // Null response parts count as empty, so a missing data block also shows the empty
            // state. One non-empty list out of the three is enough to show payments.
            if (instalments?.dueInstalments.isNullOrEmpty() && instalments?.upcomingInstalments.isNullOrEmpty()
                && instalments?.paidInstalments.isNullOrEmpty()) {
                mvpView.showEmptyState()
            } else {
                mvpView.showPayments(data)
            }
        }
    }

    override fun sendReminder(userFeeId: Int?, transactionId: Int?, source: String) {
        // With either id missing, nothing is sent and no loader changes.
        if (userFeeId == null || transactionId == null) return
        call(dataManager.sendFeeReminder(dataManager.getAccessToken(), userFeeId, transactionId, source)) {
            // The server message is shown through onError, with a fixed text when it has none.
            mvpView.onError(it.message ?: "Reminder sent")
        }
    }

    override fun getReminderSource() = "APP"

    override fun payWithEzCred(transactionId: Int?) {
        if (transactionId == null) return
        // On success the response message is shown through onError.
        call(dataManager.payWithEzCred(dataManager.getAccessToken(), transactionId)) { mvpView.onError(it.message) }
    }

    override fun getPermissionRequests(vararg permissions: String): Array<String> = arrayOf(*permissions)

    override fun isTutor() = dataManager.isUserLoggedIn() && dataManager.getUserType() == "TUTOR"

    override fun isParent() = dataManager.isUserLoggedIn() && dataManager.getUserType() == "PARENT"

    /** A tutor manages the fees of their own institute. */
    override fun hasFacultyAccess() = isTutor()

    /** No paid plan is known to this app, so no tutor counts as pro. */
    override fun isProTutor() = false

    private fun <T> call(request: Observable<T>, onSuccess: (T) -> Unit) {
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    onSuccess(it)
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // No tag is passed, so every failure here is handled alike.
                    handleError(it as RetrofitException, null, null)
                })
        )
    }
}
