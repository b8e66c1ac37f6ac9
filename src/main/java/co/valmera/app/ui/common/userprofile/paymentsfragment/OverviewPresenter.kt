/*
 * What the payments tab's view can ask of its presenter: loading a user's instalments, sending fee
 * reminders, paying an instalment, building permission arrays, checking the logged-in user's role,
 * and the tax an unpaid-instalment sheet adds.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import co.valmera.app.ui.base.MvpPresenter

/** The payments tab's presenter (the fragment names it OverviewPresenter). */
interface OverviewPresenter<V : PaymentsView> : MvpPresenter<V> {
    /** The tax percentage a tutor's unpaid-instalment sheet adds on top (null: none). */
    val taxValue: Double?

    fun fetchPayments(userId: Int, tabCategory: Int)
    fun sendReminder(userFeeId: Int?, transactionId: Int?, source: String)
    fun getReminderSource(): String
    fun payWithEzCred(transactionId: Int?)
    fun getPermissionRequests(vararg permissions: String): Array<String>
    fun isTutor(): Boolean
    fun isParent(): Boolean
    fun hasFacultyAccess(): Boolean
    fun isProTutor(): Boolean
}
