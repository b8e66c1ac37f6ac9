package co.valmera.app.ui.tutor.feemanagement.recordpayment

import co.valmera.app.ui.base.BaseActivity

/** Records a payment of the instalment passed under "param_fee_transaction". */
class RecordPaymentActivity : BaseActivity()
