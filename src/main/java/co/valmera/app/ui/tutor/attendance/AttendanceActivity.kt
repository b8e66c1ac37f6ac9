package co.valmera.app.ui.tutor.attendance

import co.valmera.app.ui.base.BaseActivity

/**
 * Marks a class's attendance (an intent target: PARAM_EVENT or PARAM_NO_EVENT_ATTENDANCE, PARAM_DATE,
 * param_batch_details, param_coowner_settings, PARAM_CAN_TAKE_ATTENDANCE).
 */
class AttendanceActivity : BaseActivity()
