package co.valmera.app.ui.student.payfee

import co.valmera.app.ui.base.BaseActivity

/** Pays the instalments passed under PARAM_TRANSACTIONS. */
class PayFeeActivity : BaseActivity()
