/*
 * Hosts the question-paper fragment and collects what it reports through the listener callbacks:
 * question count, marks, maximum marks and files. On Done it builds a QuestionPaperRequest from
 * those values and asks the presenter to save it; onPaperSaved then returns the saved test to the
 * caller and closes the screen. File-picker results arrive at this activity and are repacked under
 * the picker's list keys before being passed on to the fragment.
 */
package co.valmera.app.ui.tutor.testdetails.testupdate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import co.lynde.uknip.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.practicetest.QuestionPaperRequest
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.createtest.paper.PracticeTestQuestionFragment
import droidninja.filepicker.FilePickerConst
import javax.inject.Inject

/**
 * A batch's practice-test question paper (PARAM_BATCH): a new one, or the edit of PARAM_TEST. Hosts
 * [PracticeTestQuestionFragment], keeps what it reports and sends the paper when it says Done.
 */
class UpdateTestActivity : BaseActivity(), PracticeTestQuestionFragment.QuestionPaperListener, UpdateTestView {

    @Inject
    lateinit var presenter: UpdateTestPresenter<UpdateTestView>

    private var batch: BatchBaseModel? = null
    private var test: TestBaseModel? = null
    /**
     * These hold the fragment's latest reports and are sent as they stand on Done; any value never
     * reported goes as 0.
     */
    private var questionCount = 0
    private var correctMarks = 0.0
    private var incorrectMarks = 0.0
    private var maxMarks = 0.0
    private var attachments: ArrayList<Attachment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_test)
        activityComponent.inject(this)
        presenter.onAttach(this)
        batch = intent.getParcelableExtra(PARAM_BATCH)
        test = intent.getParcelableExtra(PARAM_TEST)
        findViewById<TextView>(R.id.tv_update_test_title).text = test?.name ?: getString(R.string.tutor_question_paper)
        // The fragment is added only on first creation; after a recreation the fragment manager
        // brings it back under FRAGMENT_TAG.
        if (savedInstanceState == null) {
            val current = test
            val fragment = if (current != null) {
                // Files already on the server have no place on the device.
                current.attachments?.forEach { if (it.localPath == null) it.localPath = "" }
                // Seeded from the test, so Done with no file change still sends the existing
                // files. The fragment gets its own list copy holding the same Attachment objects.
                attachments = ArrayList(current.attachments ?: arrayListOf())
                PracticeTestQuestionFragment.create(
                    batch, current, true, 1, ArrayList(attachments),
                    current.correctMarks, current.incorrectMarks, current.totalQuestions
                )
            } else {
                // With no test, the fragment starts a new paper for the batch.
                PracticeTestQuestionFragment.createForBatch(batch)
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_update_test, fragment, FRAGMENT_TAG).commit()
        }
    }

    override fun onQuestionCountChanged(count: Int) {
        questionCount = count
    }

    override fun setAttachments(list: ArrayList<Attachment>?) {
        attachments = ArrayList(list ?: arrayListOf())
    }

    override fun setMaxMarks(maxMarks: Double) {
        this.maxMarks = maxMarks
    }

    override fun onCorrectMarksChanged(correctMarks: Double) {
        this.correctMarks = correctMarks
    }

    override fun onIncorrectMarksChanged(incorrectMarks: Double) {
        this.incorrectMarks = incorrectMarks
    }

    override fun onDoneClicked() {
        val files = attachments.map { QuestionPaperRequest.File(it.url, it.localPath) }
        // A missing batch sends an empty batch code; a missing test makes this a create rather
        // than an edit.
        presenter.savePaper(
            batch?.batchCode ?: "", test?.id,
            QuestionPaperRequest(test?.name, questionCount, correctMarks, incorrectMarks, maxMarks, files)
        )
    }

    override fun onPaperSaved(test: TestBaseModel?, message: String?) {
        // An empty or missing server message shows no toast.
        message?.takeIf { it.isNotEmpty() }?.let { showToast(it) }
        setResult(Activity.RESULT_OK, Intent().putExtra(PARAM_TEST, test))
        finish()
    }

    /**
     * The file pickers answer this activity with the chosen files as the result's data or clip data;
     * the question paper reads them as the picker's selected photos or documents list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are not picker results and stop here, after the super call.
        val key = when (requestCode) {
            FilePickerConst.REQUEST_CODE_PHOTO -> FilePickerConst.KEY_SELECTED_MEDIA
            FilePickerConst.REQUEST_CODE_DOC -> FilePickerConst.KEY_SELECTED_DOCS
            else -> return
        }
        val uris = ArrayList<Uri>()
        // A multi-select answers with clip data, e.g. three documents give three uris; a single
        // pick comes only as data, which is used when the clip gave none.
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) } }
        if (uris.isEmpty()) data?.data?.let { uris.add(it) }
        // The fragment gets a new intent holding the uris under the picker's key, with the
        // original request and result codes; if no fragment is found, nothing happens.
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
            ?.onActivityResult(requestCode, resultCode, Intent().putParcelableArrayListExtra(key, uris))
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    companion object {
        const val PARAM_QUESTION_PAPER_FILES = "PARAM_QUESTION_PAPER_FILES"
        const val PARAM_BATCH = "param_batch_details"
        const val PARAM_TEST = "param_test"
        private const val FRAGMENT_TAG = "PracticeTestQuestionFragment"
    }
}
