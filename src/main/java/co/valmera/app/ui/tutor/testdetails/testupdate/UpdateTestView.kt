/*
 * Screen contract that the question-paper save presenter reports a stored paper to.
 */
package co.valmera.app.ui.tutor.testdetails.testupdate

import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.ui.base.MvpView

interface UpdateTestView : MvpView {
    /** The paper was stored; message is the server's. */
    fun onPaperSaved(test: TestBaseModel?, message: String?)
}
