package co.valmera.app.utils

/** Small app-wide decisions. */
object CommonUtils {

    /** Whether clicks of a user of [userType] are tracked: everyone but a guest. */
    fun isTrackingEnabled(userType: Int): Boolean = userType != AppConstants.UserRole.GUEST.value
}
