package co.valmera.app.ui.common.userprofile.paymentsfragment

import co.valmera.app.ui.base.MvpPresenter

/** The payments tab's presenter. */
interface OverviewPresenter<V : PaymentsView> : MvpPresenter<V> {
    /** The organisation's tax percentage, from the last payments answer. */
    val taxValue: Double?
    fun fetchPayments(userId: Int, tabCategory: Int)
    fun isTutor(): Boolean
    fun isParent(): Boolean
    fun sendReminder(userFeeId: Int, transactionId: Int, source: String)
    fun getReminderSource(): String
    fun payWithEzCred(transactionId: Int)
    fun getPermissionRequests(permission: String): Array<String>
    fun hasFacultyAccess(): Boolean
    fun isProTutor(): Boolean
}
