package co.valmera.app.ui.common.videostore.batchdetail.faculties

import co.valmera.app.ui.base.BaseActivity

/** A course's faculties (extras "param_course_id", "param_add_faculty"); only an intent target here. */
class StoreFacultiesActivity : BaseActivity()
