package co.valmera.app.ui.common.utils

import co.valmera.app.utils.AppConstants

/** Whether a user-type value (AppConstants.UserRole) is the student's. */
fun Int.isStudent(): Boolean = this == AppConstants.UserRole.STUDENT.value
