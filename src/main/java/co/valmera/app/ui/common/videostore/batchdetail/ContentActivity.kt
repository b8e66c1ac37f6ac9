/*
 * Hosts one BatchContentFragment in folder mode or single-video detail mode, chosen from the
 * intent extras in onCreate, and answers the fragment's ContentListener callbacks. A folder opens
 * another ContentActivity, while a locked video starts a detail-mode ContentActivity from the
 * fragment itself so its result returns to the fragment. A successful purchase sets RESULT_OK and
 * refreshes the list, and buying sends the user back to the course's OnlineBatchDetailActivity.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.lynde.uknip.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.BatchContentFragment
import co.valmera.app.utils.LogUtils

/**
 * A course folder's content (PARAM_COURSE_ID, PARAM_FOLDER_ID, PARAM_IS_FREE_CONTENT, PARAM_AMOUNT,
 * PARAM_COURSE_NAME) or, with PARAM_IS_DETAIL_VIEW, one video (PARAM_CONTENT_MODEL, PARAM_TITLE).
 * A folder opens in a new screen of its own.
 */
class ContentActivity : BaseActivity(), BatchContentFragment.ContentListener {

    private var courseId = -1
    private var amount = 0L
    private var isDetailView = false
    private var isFreeContent = -1

    /**
     * Looked up on each use, so it follows the fragment the manager restores after recreation; it
     * must only be read after onCreate has added the fragment.
     */
    private val content get() = supportFragmentManager.findFragmentById(R.id.fl_content_container) as BatchContentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
        amount = intent.getLongExtra("PARAM_AMOUNT", 0L)
        isDetailView = intent.getBooleanExtra("PARAM_IS_DETAIL_VIEW", false)
        isFreeContent = intent.getIntExtra("PARAM_IS_FREE_CONTENT", -1)
        findViewById<TextView>(R.id.tv_content_title).text =
            intent.getStringExtra("PARAM_TITLE") ?: intent.getCharSequenceExtra("PARAM_COURSE_NAME")
        // After recreation the fragment manager restores the fragment itself, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = if (isDetailView) {
                BatchContentFragment.newDetailInstance(courseId, intent.getSerializableExtra("PARAM_CONTENT_MODEL") as ContentBaseModel)
            } else {
                BatchContentFragment.newInstance(intent.getIntExtra("PARAM_FOLDER_ID", -1), courseId, isFreeContent)
            }
            // commitNow makes the fragment reachable through content as soon as onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.fl_content_container, fragment).commitNow()
        }
    }

    override fun onPurchaseSuccess() {
        setResult(Activity.RESULT_OK)
        content.refresh()
    }

    /** Not known on this screen. */
    override fun getValidityRemaining(): Long? = null

    /** A folder: its content in a new screen. */
    override fun purchaseContent(contentId: Int, amount: Long, courseId: Int, courseName: String) {
        // folderIntent does not set the free-content flag, so this screen's value is passed on
        // here.
        startActivity(folderIntent(this, courseId, contentId, courseName, amount).putExtra("PARAM_IS_FREE_CONTENT", isFreeContent))
    }

    /** A video: its detail screen, whose purchase result comes back to the list. */
    override fun purchaseLockedContent(courseId: Int, student: ContentBaseModel?, actualAmount: Long, courseName: String) {
        // Started from the fragment, so the result for request code 6008 reaches the fragment's
        // onActivityResult rather than this activity's.
        content.startActivityForResult(Intent(this, ContentActivity::class.java)
            .putExtra("PARAM_IS_DETAIL_VIEW", true)
            .putExtra("PARAM_AMOUNT", actualAmount)
            .putExtra("PARAM_TITLE", courseName)
            .putExtra("PARAM_CONTENT_MODEL", student)
            .putExtra("PARAM_COURSE_ID", courseId), 6008)
    }

    override fun getCoursePrice(): Long = amount

    /** The detail screen of one video closes once the video plays. */
    override fun closeActivity() {
        if (isDetailView) finish()
    }

    /** Buying happens on the course's page. */
    override fun openPurchaseFlow() {
        startActivity(Intent(this, OnlineBatchDetailActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    override fun trackEvent(event: String, clearExisting: Boolean) {
        // Every event is logged with this screen's course id attached.
        LogUtils.logEvent(event, hashMapOf("courseId" to courseId))
    }

    companion object {
        /** A course folder's content (-1: the course's top level); [amount] is the course's price in paise. */
        fun folderIntent(context: Context, courseId: Int, folderId: Int, courseName: String?, amount: Long): Intent =
            Intent(context, ContentActivity::class.java)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_FOLDER_ID", folderId)
                .putExtra("PARAM_AMOUNT", amount)
    }
}
