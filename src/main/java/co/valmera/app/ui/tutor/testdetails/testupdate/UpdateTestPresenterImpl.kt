/*
 * Picks create or update by whether a test id is given, runs the call on the io scheduler and
 * reports to the attached view on the ui scheduler. Success passes the server's test and message
 * to onPaperSaved; failure goes to handleError under SAVE_PAPER.
 */
package co.valmera.app.ui.tutor.testdetails.testupdate

import android.os.Bundle
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.practicetest.QuestionPaperRequest
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Sends a practice test's question paper: a new test of the batch, or the edit of a test. */
class UpdateTestPresenterImpl<V : UpdateTestView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), UpdateTestPresenter<V> {

    override fun savePaper(batchCode: String, testId: Int?, request: QuestionPaperRequest) {
        mvpView?.showLoading()
        // On update the batch code is not sent; the test id alone selects the test.
        val call = if (testId == null) {
            dataManager.createPracticeTest(dataManager.accessToken, batchCode, request)
        } else {
            dataManager.updatePracticeTest(dataManager.accessToken, testId, request)
        }
        // Held in the shared disposable set; after a detach, the isViewAttached checks drop the
        // answer.
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    mvpView.onPaperSaved(response.data, response.message)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    // The failure is passed on with an empty bundle and the SAVE_PAPER code.
                    handleError(error as RetrofitException, Bundle(), SAVE_PAPER)
                })
        )
    }

    companion object {
        private const val SAVE_PAPER = "SAVE_QUESTION_PAPER"
    }
}
