/*
 * What the payments tab's presenter can ask its view to show: the payments data, or an empty
 * state.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.base.MvpView

interface PaymentsView : MvpView {
    fun showPayments(data: PaymentsResponseModel.Data.ResponseData?)
    fun showEmptyState()
}
