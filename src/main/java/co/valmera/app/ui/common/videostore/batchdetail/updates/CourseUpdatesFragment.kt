/*
 * Shows one course's pending content updates: a last-modified date, counts of videos, files and
 * tests, and a list of changed items, and opens a matching viewer when an item is tapped.
 * `newInstance` stores the course id in the arguments, and `onAttach` reads it back and requires
 * the host to implement `Listener`. `onCreateView` injects and attaches the presenter, and `setUp`
 * starts `loadUpdates`, which asks the presenter to fetch updates. The presenter answers through
 * `showCourseUpdates`, which picks the empty or the content panel and builds the adapter.
 * Accepting runs through `presenter.acceptUpdates`; `onAcceptUpdates` then reloads the list and
 * broadcasts a refresh intent.
 */
package co.valmera.app.ui.common.videostore.batchdetail.updates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_content_updates.*

class CourseUpdatesFragment : BaseFragment(), ContentAdapter.ContentListener, CourseUpdatesView {

    // Contract the host activity must meet, since `onAttach` throws for any other host; folder
    // taps reach the host through `onContentAdded` together with the current user id.
    interface Listener {
        fun onContentAdded(parentId: Int, studentId: Long, contentDestinationId: Int, title: String)
        fun getCurrentUserId(): Long
    }

    // Replaced with a new adapter each time `showUpdates` runs, which happens after every fetch
    // that returns a non-empty list.
    private var adapter: ContentAdapter? = null
    private var listener: Listener? = null
    // -1 means no course; `loadUpdates` does nothing while this is -1 or null, and it stays -1
    // when the fragment has no arguments.
    private var courseId: Int? = -1
    private var courseName: String? = ""

    // Injected in `attachPresenter` from `onCreateView`, so it is not usable before the view is
    // created.
    @Inject
    lateinit var presenter: CourseUpdatesPresenter<CourseUpdatesView>

    companion object {
        // The keys written here must match the ones read in `onAttach`, or the course id is not
        // found.
        fun newInstance(courseId: Int, courseName: String): CourseUpdatesFragment {
            val args = Bundle()
            args.putInt("course_id", courseId)
            args.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseUpdatesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing fast here keeps every later `listener!!` call from meeting a null listener.
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement CourseUpdatesFragment.FragmentListener")
        }
        arguments?.let {
            courseId = it.getInt("course_id")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_content_updates, container, false)
        // Injection runs before `initViews`, so the presenter is ready before any view setup code
        // can reach it.
        attachPresenter()
        initViews(view as ViewGroup)
        return view
    }

    private fun attachPresenter() {
        activityComponent.inject(this)
        presenter.onAttach(this)
    }

    private fun showUpdates(item: GetCourseUpdatesModel.CourseUpdateBaseModel) {
        // The date is only replaced when the metadata carries one; otherwise the text already in
        // the view stays.
        if (!item.metaData?.lastModified.isNullOrEmpty()) {
            tv_last_modified.text = StringUtils.convertDateFormat(item.metaData?.lastModified, getString(R.string.date_format_Z_gmt), getString(R.string.date_format_date_month_year))
        }
        // The newline splits each count into two lines, so 3 videos shows "3" above "Video(s)".
        tv_num_videos.text = String.format("%d\nVideo(s)", item.metaData?.resources?.videos)
        tv_num_files.text = String.format("%d\nFile(s)", item.metaData?.resources?.files)
        tv_num_tests.text = String.format("%d\nTest(s)", item.metaData?.resources?.tests)
        // Turning off nested scrolling makes the list scroll with its parent instead of on its
        // own.
        ViewCompat.setNestedScrollingEnabled(rv_content_updates, false)

        val context = context!!
        // `courseId!!` holds here because a fetch only starts from `loadUpdates` when the id is
        // set; the accept flag comes from the presenter each time the list is built.
        adapter = ContentAdapter(context, item.contentUpdates, this, true, presenter.canAcceptUpdates(), courseId!!)
        rv_content_updates.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_content_updates.adapter = adapter
    }

    // A pull-to-refresh runs the same load as the first display.
    override fun setUp(view: View) {
        swipe_refresh_layout.setOnRefreshListener { loadUpdates() }
        loadUpdates()
    }

    override fun showCourseUpdates(courseUpdates: GetCourseUpdatesModel.CourseUpdateBaseModel?) {
        // The spinner is stopped before the null check, so it also stops when the presenter
        // returns no data.
        if (swipe_refresh_layout.isRefreshing)
            swipe_refresh_layout.isRefreshing = false

        courseUpdates?.let {
            // A null result leaves all panels as they were; an empty list shows the no-content
            // panel and hides the main one.
            if (courseUpdates.contentUpdates.isEmpty()) {
                ll_no_connection.visibility = View.GONE
                ll_no_content.visibility = View.VISIBLE
                ll_main_content_updates.visibility = View.GONE
            } else {
                ll_no_connection.visibility = View.GONE
                ll_no_content.visibility = View.GONE
                ll_main_content_updates.visibility = View.VISIBLE
                showUpdates(it)
            }
        }
    }

    override fun onAcceptUpdates() {
        // The toast shows only while the presenter still allows accepting; the reload and the
        // broadcast run in either case.
        if (presenter.canAcceptUpdates()) {
            AppConstants.showToast(requireContext(), "Updates accept")
        }
        loadUpdates()
        // Other screens that listen locally for this action can reload their own content after an
        // accept.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("INTENT_FILTER_REFRESH_CONTENT"))
    }

    override fun onFolderClick(item: ContentBaseModel) {
        // `item.name!!` throws when a folder has no name.
        listener!!.onContentAdded(item.id, listener!!.getCurrentUserId(), courseId!!, item.name!!)
    }

    override fun onVideoClick(item: ContentBaseModel) {
        onThumbnailClick(item)
    }

    override fun onDocumentClick(item: ContentBaseModel) {
        startActivity(Intent(context, PdfViewerActivity::class.java)
                .putExtra("PARAM_DOC_URL", item.url))
    }

    // Document downloads are not handled on this screen.
    override fun onDocumentDownload(context: Context, item: ContentBaseModel) {

    }

    override fun onDownloadToggle(item: ContentBaseModel, adapterPosition: Boolean) {
        //do nothing
    }

    override fun onTestClick(item: ContentBaseModel, start: Boolean) {
        // Native tests open the instructions screen with the test id and CMS token; any other test
        // opens a web view at its URL.
        if (item.isTestNative == AppConstants.YesNo.YES.value)
            startActivity(Intent(context, InstructionsActivity::class.java)
                    .putExtra("PARAM_TEST_ID", item.testId)
                    .putExtra("PARAM_CMS_ACT", item.cmsAccessToken))
        else
            startActivity(Intent(context, CMSWebviewActivity::class.java)
                    .putExtra("PARAM_CMS_URL", item.testUrl))
    }

    // The checks run in order, so YouTube and self-hosted types win over the URL test; JW Player
    // gets the key alone when the URL is empty, and otherwise the URL as well.
    override fun onThumbnailClick(item: ContentBaseModel) {
        when {
            item.videoType.equals(ShareUtils.VideoType.YOUTUBE.type) -> {
                startActivity(Intent(context, PlayVideoActivity::class.java)
                        .putExtra("PARAM_SOURCE", "Course")
                        .putExtra("PARAM_SOURCE_ID", courseId.toString())
                        .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                        .putExtra("PARAM_VIDEO_ID", StringUtils.extractYoutubeId(item.url)))
            }

            item.videoType.equals(ShareUtils.VideoType.EXO_HOSTED.type) -> {
                // A video watched to the end restarts from the beginning; for example, a last seek
                // of 60000 against a duration of 60000 is reset to 0.
                if (item.lastSeek == item.durationInMiliSecond) {
                    item.lastSeek = 0
                }
                // A null course id is stored on the item as -1.
                item.courseId = courseId ?: -1
                startActivityForResult(OnlineExoPlayerActivity.createIntent(requireContext(), item, 1), 71)
            }

            TextUtils.isEmpty(item.url) -> startActivity(Intent(context, JWPlayerActivity::class.java)
                    .putExtra("PARAM_KEY", item.vidKey)
                    .putExtra("PARAM_TITLE", item.name)
                    .putExtra("PARAM_DESC", item.description)
                    .putExtra("PARAM_THUMBNAIL", item.thumbnailUrl)
                    .putExtra("PARAM_WATERMARK_LOGO", item.watermarkUrl)
                    .putExtra("PARAM_CONTENT_ID", item.id)
                    .putExtra("PARAM_CONTENT_TYPE", item.type)
                    .putExtra("PARAM_COURSE_ID", courseId)
                    .putExtra("PARAM_LAST_SEEK", item.lastSeek)
                    .putExtra("PARAM_RESTRICT_DURATION", item.videoDurationAvailable)
                    .putExtra("PARAM_SAMPLING_ENABLED", item.isSamplingEnabled == 1)
                    .putExtra("PARAM_SAMPLING_DURATION", item.samplingDuration))

            else -> startActivity(Intent(context, JWPlayerActivity::class.java)
                    .putExtra("PARAM_URL", item.url)
                    .putExtra("PARAM_KEY", item.vidKey)
                    .putExtra("PARAM_TITLE", item.name)
                    .putExtra("PARAM_DESC", item.description)
                    .putExtra("PARAM_THUMBNAIL", item.thumbnailUrl)
                    .putExtra("PARAM_WATERMARK_LOGO", item.watermarkUrl)
                    .putExtra("PARAM_CONTENT_ID", item.id)
                    .putExtra("PARAM_CONTENT_TYPE", item.type)
                    .putExtra("PARAM_COURSE_ID", courseId)
                    .putExtra("PARAM_LAST_SEEK", item.lastSeek)
                    .putExtra("PARAM_RESTRICT_DURATION", item.videoDurationAvailable)
                    .putExtra("PARAM_SAMPLING_ENABLED", item.isSamplingEnabled == 1)
                    .putExtra("PARAM_SAMPLING_DURATION", item.samplingDuration))
        }
    }

    // Each load rebinds the accept button to the id captured at that moment.
    private fun loadUpdates() {
        if (courseId != null && courseId != -1) {
            val id = courseId!!
            presenter.fetchUpdates(id)
            btn_accept_updates.setOnClickListener { presenter.acceptUpdates(id) }
        }
    }

}
