package co.valmera.app.ui.common.userprofile.editparent

import co.valmera.app.ui.base.BaseActivity

/** Adds a parent to a student, or edits one (EXTRA_STUDENT_ID, EXTRA_PARENT_ID, EXTRA_USER_NAME, EXTRA_USER_NUMBER). */
class AddEditParentActivity : BaseActivity()
