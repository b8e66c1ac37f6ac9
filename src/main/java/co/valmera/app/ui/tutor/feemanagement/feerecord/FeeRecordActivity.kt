package co.valmera.app.ui.tutor.feemanagement.feerecord

import co.valmera.app.ui.base.BaseActivity

/** Creates a fee record for a student. */
class FeeRecordActivity : BaseActivity()
