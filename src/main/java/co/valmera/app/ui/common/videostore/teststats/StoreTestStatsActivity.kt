package co.valmera.app.ui.common.videostore.teststats

import co.valmera.app.ui.base.BaseActivity

/** A course test's results (extras PARAM_COURSE_ID, PARAM_BATCH_TEST_ID, PARAM_CONTENT_ID, PARAM_TEST_NAME, PARAM_NO_OF_ATTEMPTS); only an intent target here. */
class StoreTestStatsActivity : BaseActivity()
