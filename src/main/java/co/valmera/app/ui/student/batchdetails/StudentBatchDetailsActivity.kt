package co.valmera.app.ui.student.batchdetails

import co.valmera.app.ui.base.BaseActivity

/** A batch as its student sees it (PARAM_BATCH_CODE). */
class StudentBatchDetailsActivity : BaseActivity()
