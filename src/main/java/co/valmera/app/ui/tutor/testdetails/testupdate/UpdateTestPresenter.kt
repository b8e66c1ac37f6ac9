/*
 * Contract for saving a practice test's question paper; the view hears back through onPaperSaved.
 */
package co.valmera.app.ui.tutor.testdetails.testupdate

import co.valmera.app.data.model.practicetest.QuestionPaperRequest
import co.valmera.app.ui.base.MvpPresenter

interface UpdateTestPresenter<V : UpdateTestView> : MvpPresenter<V> {
    /** Creates the batch's practice test (testId null) or edits test testId. */
    fun savePaper(batchCode: String, testId: Int?, request: QuestionPaperRequest)
}
