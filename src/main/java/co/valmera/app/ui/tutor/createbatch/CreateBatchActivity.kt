package co.valmera.app.ui.tutor.createbatch

import co.valmera.app.ui.base.BaseActivity

/** Creates a batch (an intent target: TOTAL_BATCH_COUNT, the tutor's batches so far). */
class CreateBatchActivity : BaseActivity()
