/*
 * Screen contract that the EzCredit schemes presenter fills with the loaded schemes.
 */
package co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes

import co.valmera.app.data.model.payments.ezcredit.EzCreditScheme
import co.valmera.app.ui.base.MvpView

interface EzCreditSchemesView : MvpView {
    fun showSchemes(schemes: ArrayList<EzCreditScheme>)
}
