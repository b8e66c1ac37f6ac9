package co.valmera.app.ui.student.cms.instructions

import co.valmera.app.ui.base.BaseActivity

/** A native test's instructions before it starts (extras PARAM_TEST_ID, PARAM_CMS_ACT); only an intent target here. */
class InstructionsActivity : BaseActivity()
