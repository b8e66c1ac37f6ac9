/*
 * Holds one nullable value that starts null until set. As a ViewModel, it outlives configuration
 * changes and is shared by everyone who gets it from the same ViewModelStore.
 */
package co.valmera.app.ui.base

import androidx.lifecycle.ViewModel

/** Sign-up state shared by a screen and its sign-up sheet: how many students learn here, once known. */
class SignUpViewModel : ViewModel() {
    private var studentCount: String? = null

    fun getStudentCount(): String? = studentCount

    fun setStudentCount(count: String?) {
        studentCount = count
    }
}
