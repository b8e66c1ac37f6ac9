package co.valmera.app.ui.tutor.createtest.paper

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** What the practice-test question paper asks of the device. */
class PracticeTestViewModel @Inject constructor() : ViewModel() {

    /** The runtime permissions to request for a feature that needs [permission]. */
    fun getPermissionRequests(permission: String): Array<String> = arrayOf(permission)
}
