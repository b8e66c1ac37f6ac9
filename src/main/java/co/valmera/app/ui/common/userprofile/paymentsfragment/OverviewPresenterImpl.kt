package co.valmera.app.ui.common.userprofile.paymentsfragment

import co.valmera.app.data.DataManager
import co.valmera.app.data.model.base.BaseResponse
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

    override var taxValue: Double? = null
        private set

    /** The plan and access the server reported with the last payments answer; none until then. */
    private var proTutor = false
    private var facultyAccess = false

    override fun fetchPayments(userId: Int, tabCategory: Int) {
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager.getProfilePayments(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    val data = response.data?.responseData
                    taxValue = data?.taxValue
                    proTutor = data?.isProTutor == true
                    facultyAccess = data?.hasFacultyAccess == true
                    val instalments = data?.instalmentData
                    if (instalments?.dueInstalments.isNullOrEmpty() && instalments?.upcomingInstalments.isNullOrEmpty()
                        && instalments?.paidInstalments.isNullOrEmpty()) mvpView.showEmptyState()
                    else mvpView.showPayments(data)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    handleError(error as RetrofitException, null, "FETCH_PAYMENTS")
                })
        )
    }

    override fun isTutor(): Boolean = dataManager.userType == "TUTOR"

    override fun isParent(): Boolean = dataManager.userType == "PARENT"

    override fun sendReminder(userFeeId: Int, transactionId: Int, source: String) =
        act(dataManager.sendFeeReminder(dataManager.accessToken, userFeeId, transactionId, source), "SEND_REMINDER")

    override fun getReminderSource(): String = "PROFILE"

    override fun payWithEzCred(transactionId: Int) =
        act(dataManager.payWithEzCred(dataManager.accessToken, transactionId), "PAY_WITH_EZCRED")

    /** Runs a request and shows the server's message. */
    private fun act(call: Observable<BaseResponse<Any>>, code: String) {
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (isViewAttached) mvpView.showToast(response.message ?: "Done")
                }, { error -> if (isViewAttached) handleError(error as RetrofitException, null, code) })
        )
    }

    override fun getPermissionRequests(permission: String): Array<String> = arrayOf(permission)

    override fun hasFacultyAccess(): Boolean = facultyAccess

    override fun isProTutor(): Boolean = proTutor
}
