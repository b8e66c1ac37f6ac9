/*
 * Shows a searchable, paged list of live-class recordings for one entity id and type, and lets the
 * user play them, download them, open documents and tests, or start a new live class. Each listing
 * request goes through presenter.fetchLiveClasses with the current searchQuery, entityId and type,
 * and comes back through showLiveClasses. That method fills the ContentAdapter and then calls
 * updateEmptyState to switch between the list and the empty state. A single CompositeDisposable
 * holds the debounced search stream and the socket event-bus subscription, and onDestroy disposes
 * of it. setupSearch must run before the event-bus subscription is added, because setupSearch is
 * what creates that composite.
 */
package co.valmera.app.ui.common.livestream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.analytics.uxcam.UxCamTracker
import co.valmera.app.data.db.offlinePlayer.OfflineVideoItem
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.liveClasses.LiveClassListingResponse
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity
import co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.ExoPlayerActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.utils.ViewUtils
import co.valmera.app.ui.common.utils.dialogs.ConfirmDialog
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ShareUtils.VideoType
import co.lynde.uknip.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_live_stream_content.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Acts as the LiveStreamView for the presenter and as the listener for content-row actions raised
 * by the adapter.
 */
class LiveStreamFragment : BaseFragment(), LiveStreamView, ContentAdapter.ContentListener {

    @Inject
    lateinit var uxCamSingleton: UxCamTracker

    private var offlineManager: OfflineManager? = null
    /**
     * Starts empty in setUp, is cleared on refresh and is appended to on later pages;
     * updateEmptyState reads its itemCount.
     */
    private var adapter: ContentAdapter? = null

    @Inject
    lateinit var presenter: LiveStreamPresenter<LiveStreamView>
    /**
     * Replaced with a fresh instance every time setupSearch runs, so any disposables added before
     * that call are dropped.
     */
    private var disposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Holds the last debounced query, not the live SearchView text, and every fetch, the scroll
     * pager and the empty-state title read it.
     */
    private var searchQuery = ""
    /**
     * Stays -1 until setUp reads the arguments; it is then passed to every fetch and download
     * save, and is logged as batchId in tracking.
     */
    private var entityId = -1
    private var type = -1

    companion object {
        /**
         * Stores id and type under PARAM_ID and PARAM_TYPE in the arguments bundle, which setUp
         * reads back, so both values survive when the fragment is recreated.
         */
        fun newInstance(id: Int, type: Int): LiveStreamFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_ID", id)
            bundle.putInt("PARAM_TYPE", type)

            val liveStreamFragment = LiveStreamFragment()
            liveStreamFragment.arguments = bundle
            return liveStreamFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_live_stream_content, container, false).also {
        setupView(it)
    }

    /**
     * Injection has to come first, because presenter is lateinit and calling presenter.onAttach
     * before inject would throw.
     */
    private fun setupView(view: View) {
        getActivityComponent()?.inject(this)
        presenter.onAttach(this)
        initViews(view as ViewGroup)
        offlineManager = (activity?.application as ValmeraApplication).getOfflineManager()
    }

    override fun setUp(view: View) {
        // If the arguments or the keys are missing, both fields fall back to -1.
        entityId = arguments?.getInt("PARAM_ID", -1) ?: -1
        type = arguments?.getInt("PARAM_TYPE", -1) ?: -1

        adapter = ContentAdapter(requireContext(), arrayListOf(), this, true, presenter.isTutor(), -1)
        // Creates disposables; if this call moved below the socket subscription, the safe-call add
        // there would see null and silently skip the subscription.
        setupSearch()
        rv_list.layoutManager = LinearLayoutManager(requireContext())
        rv_list.adapter = adapter
        adapter?.setOfflineManager(offlineManager)
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Load the next page once the last item becomes visible
                if (lastVisibleItemPosition + 1 == rv_list.adapter?.itemCount) {
                    // The isLoading check stops repeated scroll callbacks from firing duplicate
                    // page requests; for example, with 20 rows and the last visible index at 19,
                    // 19 + 1 == 20 fetches the next page with isRefresh false.
                    if (!presenter.isLoading() && presenter.hasMoreData()) {
                        presenter.fetchLiveClasses(false, searchQuery, entityId, type)
                    }
                }
            }
        })
        // At this point the adapter is still empty, so a tutor sees the empty state with the
        // go-live button hidden until the first response says otherwise.
        updateEmptyState(false)
        fab_live.setOnClickListener {
            trackEvent("Go Live Click", entityId)
            openAgoraLiveClass()
        }
        ll_go_live.setOnClickListener {
            trackEvent("Go Live Empty State Click", entityId)
            openAgoraLiveClass()
        }
        swipe_refresh_layout.setOnRefreshListener {
            // Passes isRefresh true, so showLiveClasses clears the old rows before adding new
            // ones; the pull spinner is stopped straight away.
            presenter.fetchLiveClasses(true, searchQuery, entityId, type)
            swipe_refresh_layout.setRefreshing(false)
        }
        layout_search_container.setOnClickListener {
            expandSearch()
        }
        layout_search.setOnClickListener {
            expandSearch()
        }
        search_view.setOnSearchClickListener {
            tv_search.visibility = View.GONE
        }
        // The search collapses back to the hint label only when it loses focus with no text, so an
        // active filter stays visible.
        search_view.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus && search_view.query.toString().isEmpty()) {
                search_view.onActionViewCollapsed()
                tv_search.visibility = View.VISIBLE
            }
        }
        disposables?.add(
            getBaseApplication().getSocketEventBus().toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event: BaseSocketEvent ->
                    if (event is DownloadSocketEvent) {
                        // A download event carrying an id only rebinds the existing rows, so their
                        // download state can redraw without a new request.
                        if (event.id != null) {
                            adapter?.notifyDataSetChanged()
                        }
                    } else if (event is DownloadUpdateSocketEvent) {
                        // A deletion triggers a full refetch through refreshData; any exception
                        // from it is logged here rather than passed to the subscriber's error
                        // path.
                        if (event.isDeleted) {
                            try {
                                refreshData()
                            } catch (e: Exception) {
                                DrawableUtils.logException(e)
                            }
                        } else {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }, { it.printStackTrace() }))
    }

    private fun expandSearch() {
        // Acts only while the view is still iconified, so repeated taps on the container do not
        // reset a search that is already open.
        if (search_view.isIconified) {
            tv_search.visibility = View.GONE
            search_view.isIconified = false
        }
    }

    override fun refreshData() {
        // Guards against a call made before injection, when touching presenter would throw;
        // setDataLoaded(true) still runs either way.
        if (::presenter.isInitialized) {
            presenter.fetchLiveClasses(true, searchQuery, entityId, type)
        }
        setDataLoaded(true)
    }

    /**
     * For tutors with rows, the list shows and the floating go-live button follows the flag; with
     * no rows, the empty state shows, the floating button hides and the in-place go-live button
     * follows the flag. Students never get either go-live control and see a fixed description
     * instead.
     */
    private fun updateEmptyState(isGoLiveEnabled: Boolean) {
        if (presenter.isTutor()) {
            if (adapter!!.itemCount > 0) {
                ll_empty_state.visibility = View.GONE
                ll_data.visibility = View.VISIBLE
                if (isGoLiveEnabled) {
                    fab_live.show()
                } else {
                    fab_live.hide()
                }
            } else {
                ll_data.visibility = View.GONE
                ll_empty_state.visibility = View.VISIBLE
                fab_live.hide()
                if (isGoLiveEnabled) {
                    ll_go_live.visibility = View.VISIBLE
                } else {
                    ll_go_live.visibility = View.GONE
                }
            }
        } else {
            fab_live.hide()
            text_info.visibility = View.GONE
            tv_empty_description.text =
                "Your tutor has not done any live streaming. All saved video recordings will be available here."
            ll_go_live.visibility = View.GONE
            if (adapter!!.itemCount > 0) {
                ll_empty_state.visibility = View.GONE
                ll_data.visibility = View.VISIBLE
            } else {
                ll_data.visibility = View.GONE
                ll_empty_state.visibility = View.VISIBLE
            }
        }
        // Picks the title by whether a search is active: an empty searchQuery means there are no
        // recordings at all, otherwise the search found nothing.
        tv_empty_title.text =
            if (TextUtils.isEmpty(searchQuery)) "You don’t have any live recordings yet!" else "No live recordings found !"
    }

    private fun openAgoraLiveClass() {
        // Request code 565 is the only one onActivityResult acts on; a RESULT_OK there reloads the
        // first page.
        startActivityForResult(AgoraLiveClassesActivity.createIntent(requireContext(), type.toString(), entityId.toString(), presenter.getLiveClassData()), 565)
    }

    private fun setupSearch() {
        val searchPlate = search_view.findViewById<View>(R.id.search_plate)
        // Looks up the internal search_plate view by id to replace its background with white.
        searchPlate.setBackgroundColor(resources.getColor(R.color.white))
        layout_search.setOnClickListener {
            expandSearch()
        }
        searchSubject = PublishSubject.create()
        // Disposing of the previous composite first ends any older search or socket subscriptions
        // before fresh ones are attached.
        disposables?.dispose()
        disposables = CompositeDisposable()
        // Debounce typed queries before hitting the listing again
        disposables?.add(
            searchSubject!!.debounce(750L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ text ->
                    searchQuery = text
                    // For example, typing "m", "ma", "mat" and "math" within 750 ms sends one
                    // refresh for "math"; clearing the field emits an empty string, which reloads
                    // the list without a filter.
                    presenter.fetchLiveClasses(true, searchQuery, entityId, type)
                }, { it.printStackTrace() }))
        search_view.setOnCloseListener {
            tv_search.visibility = View.VISIBLE
            // Returning false leaves the SearchView's default close handling in place.
            false
        }
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting is not handled separately; queries reach the listing only through the
            // debounced text changes.
            override fun onQueryTextSubmit(query: String) = false
            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
    }

    override fun showLiveClasses(response: LiveClassListingResponse, isRefresh: Boolean) {
        // Clearing the loading flag here is what lets the scroll listener request the next page
        // again.
        presenter.setLoading(false)
        if (isRefresh) {
            adapter?.clearContent()
        }
        // A null totalCount becomes -1, so both a null and a zero count hide the label.
        if ((response.totalCount ?: -1) > 0) {
            tv_total_count.text = "Total Count (${response.totalCount})"
            tv_total_count.visibility = View.VISIBLE
        } else {
            tv_total_count.visibility = View.GONE
        }
        response.list?.let { adapter?.addContent(it) }
        // Go-live is enabled only when canGoLive equals the YES value from AppConstants.
        updateEmptyState(response.canGoLive == AppConstants.YesNo.YES.value)
    }

    /**
     * Decides what to do from the isDownload flag, whether offlineManager already holds the file,
     * and the status the presenter has stored for this id. The branches are checked in order and
     * the first match wins; if none matches, nothing happens.
     */
    override fun onDownloadToggle(contentBaseModel: ContentBaseModel, isDownload: Boolean) {
        val cfg = (activity?.application as ValmeraApplication).buildPlayerConfig(true)
        val id = contentBaseModel.id
        val isFileExists = offlineManager?.isDownloaded(Uri.parse(contentBaseModel.url))!!
        val status = presenter.getDownloadStatus(id.toString())
        if(isDownload) {
            // When isDownload is true, nothing changes yet: a confirm dialog opens, and
            // DownloadConfirmListener receives the dialog, id, content, flag and player config to
            // act on the user's choice.
            val dialog = ConfirmDialog.newInstance(
                getString(R.string.no),
                getString(R.string.yes),
                getString(R.string.cancel_offline_download_msg),
                null
            )
            dialog.setListener(
                DownloadConfirmListener(
                    dialog,
                    id,
                    this,
                    contentBaseModel,
                    isDownload,
                    cfg
                )
            )
            dialog.show(childFragmentManager, "DD")
        } else if(!isFileExists && ViewUtils.isNotDownloaded(status)) {
            // The old record is removed before the content is saved again, so the new download
            // starts from a single fresh entry.
            presenter.removeDownload(id.toString())
            presenter.saveDownload(contentBaseModel, entityId)
            offlineManager?.startDownload(childFragmentManager, contentBaseModel.name, Uri.parse(contentBaseModel.url), ".m3u8", cfg, false)
        } else if (isFileExists && ViewUtils.isNotDownloaded(status)) {
            // The file is already on disk, so no download starts; the record is saved with status
            // 3, the same value the next branch checks for.
            contentBaseModel.status = 3
            presenter.saveDownload(contentBaseModel, entityId)
        } else if (!isFileExists && (status == 3)) {
            // Status 3 with no file on disk goes through the same remove, save and download steps
            // as the first download branch.
            presenter.removeDownload(id.toString())
            presenter.saveDownload(contentBaseModel, entityId)
            offlineManager?.startDownload(childFragmentManager, contentBaseModel.name, Uri.parse(contentBaseModel.url), ".m3u8", cfg, false)
        } else if (status == 0) {
            presenter.saveDownload(contentBaseModel, entityId)
            offlineManager?.startDownload(childFragmentManager, contentBaseModel.name, Uri.parse(contentBaseModel.url), ".m3u8", cfg, false)
        }
    }

    private fun playContent(model: ContentBaseModel) {
        // A limit counts only when it is present and not -1; for example, videoMaxCount 5 gives
        // true, while null or -1 gives false.
        val isViewCountRestricted = (model.videoMaxCount != null && model.videoMaxCount != -1)
        val isDurationRestricted = (model.videoMaxDuration != null && model.videoMaxDuration != -1L)
        // Content with an empty url does nothing, and a videoType that matches none of the four
        // branches is ignored as well.
        if (!TextUtils.isEmpty(model.url)) {
            if (model.videoType.equals(VideoType.YOUTUBE.type)) {
                startActivity(Intent(context, PlayVideoActivity::class.java)
                        .putExtra("PARAM_SOURCE", "Course")
                        .putExtra("PARAM_SOURCE_ID", entityId.toString())
                        .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                        .putExtra("PARAM_VIDEO_ID", StringUtils.extractYoutubeId(model.url)))
            } else if (model.videoType.equals(VideoType.AGORA.type)) {
                // Agora recordings play through the offline ExoPlayer screen, built from the
                // online url and vidKey.
                val videoItem = OfflineVideoItem(
                    model.id.toString(),
                    model.name,
                    "",
                    -1,
                    "",
                    model.url,
                    entityId,
                    model.vidKey,
                    -1L
                )
                // Both limits are set to -1, the same value playContent treats as unrestricted.
                videoItem.setVideoMaxCount(-1)
                videoItem.setVideoMaxDuration(-1)
                startActivity(
                    ExoPlayerActivity.createIntent(
                        requireContext(),
                        videoItem,
                        1
                    )
                )
            } else if (model.videoType.equals(VideoType.JW_PLAYER.type)) {
                // If the saved position equals the full duration, playback would begin at the end,
                // so it restarts from zero; for example, lastSeek 600000 with durationInMiliSecond
                // 600000 becomes 0.
                if (model.lastSeek != null && model.lastSeek == model.durationInMiliSecond) {
                    model.lastSeek = 0
                }
                val intent = Intent(context, JWPlayerActivity::class.java)
                    .putExtra("PARAM_KEY", model.vidKey)
                    .putExtra("PARAM_TITLE", model.name)
                    .putExtra("PARAM_DESC", model.description)
                    .putExtra("PARAM_THUMBNAIL", model.thumbnailUrl)
                    .putExtra("PARAM_WATERMARK_LOGO", model.watermarkUrl)
                    .putExtra("PARAM_CONTENT_ID", model.id)
                    .putExtra("PARAM_CONTENT_TYPE", model.type)
                    .putExtra("PARAM_COURSE_ID", -1)
                    .putExtra("PARAM_IS_COUNT_RESTRICTED", isViewCountRestricted)
                    .putExtra("PARAM_IS_DURATION_RESTRICTED", isDurationRestricted)
                    .putExtra("PARAM_LAST_SEEK", model.lastSeek)
                    .putExtra(
                        "PARAM_RESTRICT_DURATION",
                        model.videoDurationAvailable
                    )
                if (!TextUtils.isEmpty(model.url)) {
                    intent.putExtra("PARAM_URL", model.url)
                }
                startActivityForResult(intent, 71)
            } else if (model.videoType.equals(VideoType.EXO_HOSTED.type)) {
                if (model.lastSeek != null && model.lastSeek == model.durationInMiliSecond) {
                    model.lastSeek = 0
                }
                // Sets courseId to -1 on the model itself before it is passed to the player
                // intent.
                model.courseId = -1
                startActivityForResult(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        model,
                        1
                    ), 71
                )
            }
        }
    }

    override fun onVideoClick(contentBaseModel: ContentBaseModel) {
    }

    override fun onDocumentDownload(context: Context, contentBaseModel: ContentBaseModel) {

    }

    override fun onFolderClick(contentBaseModel: ContentBaseModel) {

    }

    /**
     * A thumbnail tap is the only shown route into playContent.
     */
    override fun onThumbnailClick(contentBaseModel: ContentBaseModel) {
        playContent(contentBaseModel)
    }

    override fun onDocumentClick(contentBaseModel: ContentBaseModel) {
        startActivity(Intent(context, PdfViewerActivity::class.java)
            .putExtra("PARAM_DOC_URL", contentBaseModel.url)
            .putExtra("PARAM_DOC_NAME", contentBaseModel.name)
            .putExtra(
                "PARAM_DOC_DESCRIPTION",
                contentBaseModel.description))
    }

    /**
     * When totalAttempts is -1, a null scoredMarks opens the instructions and anything else opens
     * the stats. When fewer attempts remain than the total, tutors get the instructions and
     * students get the stats. Every other case opens the instructions. For example, total 3 with 1
     * remaining gives 1 < 3, so a student sees the stats.
     */
    override fun onTestClick(contentBaseModel: ContentBaseModel, isGrid: Boolean) {
        if (contentBaseModel.totalAttempts == -1) {
            if (contentBaseModel.scoredMarks == null) {
                openTestInstructions(contentBaseModel)
            } else {
                openTestStats(contentBaseModel)
            }
        } else if (contentBaseModel.numberOfAttemptsRemaining < contentBaseModel.totalAttempts) {
            if (presenter.isTutor()) {
                openTestInstructions(contentBaseModel)
            } else {
                openTestStats(contentBaseModel)
            }
        } else {
            openTestInstructions(contentBaseModel)
        }
    }


    private fun openTestStats(model: ContentBaseModel) {
        startActivity(Intent(context,
            StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", entityId)
            .putExtra("PARAM_BATCH_TEST_ID", model.testId)
            .putExtra("PARAM_CONTENT_ID", model.id)
            .putExtra("PARAM_TEST_NAME", model.name)
            .putExtra("PARAM_NO_OF_ATTEMPTS", model.numberOfAttemptsRemaining))
    }

    private fun openTestInstructions(model: ContentBaseModel) {
        // Native tests open InstructionsActivity with the CMS access token under request code 69;
        // all other tests load testUrl in CMSWebviewActivity under request code 70.
        if (model.isTestNative == AppConstants.YesNo.YES.value) {
            startActivityForResult(
                Intent(context, InstructionsActivity::class.java)
                    .putExtra("PARAM_TEST_ID", model.testId)
                    .putExtra("PARAM_CMS_ACT", model.cmsAccessToken),
                69
            )
        } else {
            startActivityForResult(
                Intent(context, CMSWebviewActivity::class.java)
                    .putExtra("PARAM_CMS_URL", model.testUrl),
                70
            )
        }
    }

    override fun showProgress() {
        // The synthetic view reference can be null once the view is gone, so progress calls check
        // it before touching the spinner.
        if (swipe_refresh_layout != null) {
            if (!swipe_refresh_layout.isRefreshing) {
                swipe_refresh_layout.setRefreshing(true)
            }
        }
    }

    override fun hideProgress() {
        if (swipe_refresh_layout != null) {
            if (swipe_refresh_layout.isRefreshing) {
                swipe_refresh_layout.setRefreshing(false)
            }
        }
    }

    override fun reloadData() {
        // Behaves the same as a pull-to-refresh: it reloads the first page with the current query
        // and stops the spinner.
        presenter.fetchLiveClasses(true, searchQuery, entityId, type)
        swipe_refresh_layout.setRefreshing(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a successful return from the live-class screen opened in openAgoraLiveClass
            // triggers a reload.
            565 -> if (resultCode == Activity.RESULT_OK) {
                presenter.fetchLiveClasses(true, searchQuery, entityId, type)
                swipe_refresh_layout.setRefreshing(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the search and event bus subscriptions end here, or earlier when a new view replaces
        // them. This is skipped if they were
        // never created or are already disposed.
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    /**
     * Records batchId as entityId together with the event name.
     */
    private fun trackEvent(eventName: String, eventCategory: Int) {
        val infoMap = HashMap<String, Any>()
        infoMap["batchId"] = entityId
        uxCamSingleton.logEvent(eventName, infoMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
