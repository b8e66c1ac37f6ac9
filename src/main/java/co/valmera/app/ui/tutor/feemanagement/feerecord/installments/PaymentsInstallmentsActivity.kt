package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import co.valmera.app.ui.base.BaseActivity

/** The instalments of the fee record passed under "param_fee_record". */
class PaymentsInstallmentsActivity : BaseActivity()
