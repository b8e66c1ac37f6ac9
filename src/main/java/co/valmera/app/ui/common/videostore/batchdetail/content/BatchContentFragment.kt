/*
 * Shows the contents of one course folder, or a single item in detail mode, as a paged list with a
 * featured video block above it, and sends each tap to a player, a PDF viewer, a test screen or
 * the host's purchase flow. Page loads go through the injected presenter, and results come back
 * through the ContentView callbacks such as onContentLoaded, showConnectionError, showLoading and
 * hideLoading. Several fields are shared across these paths: isRefreshing tells onContentLoaded
 * whether the loaded page replaced the list or was appended to it. isCourseFree is set from the
 * host's remaining validity and then decides whether locked items may be opened. Socket events, a
 * debounced search box and activity results all lead back to loadContent. The host activity must
 * implement ContentListener, because prices, purchases and closing the screen are all handed to
 * it.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.utils.dialogs.ConfirmDialog
import co.valmera.app.ui.common.utils.callbacks.ConfirmDialogListener
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * The fragment is both the adapter's click listener and the presenter's view, and it listens to
 * the app bar offset so that pull-to-refresh is enabled only when the whole screen is scrolled to
 * the top.
 */
class BatchContentFragment : BaseFragment(), ContentAdapter.ContentListener, ContentView,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Fetched from the application in bindViews and passed to the adapter so rows can show offline
     * state; onDownloadToggle uses it to start or cancel HLS downloads.
     */
    private var offlineManager: OfflineManager? = null
    private var adapter: ContentAdapter? = null
    /**
     * Read from the arguments in setUp; it is -1 for detail instances, and loadContent unwraps it
     * with !!, so setUp must run before any load.
     */
    private var folderId: Int? = null
    /**
     * Defaults to -1 when the argument is absent; every loadContent call passes it on to
     * presenter.fetchContent.
     */
    private var isFreeContent: Int? = null
    /**
     * Only set for detail instances; onContentLoaded shows it as the top video instead of picking
     * one from the loaded list.
     */
    private var contentModel: ContentBaseModel? = null

    @Inject
    lateinit var presenter: ContentPresenter<ContentView>
    /**
     * Stays null until onContentLoaded gets a non-null validity from the host, so the checks
     * against true and false both fail before the first load.
     */
    private var isCourseFree: Boolean? = null
    private var isDetailView = false

    private var listener: ContentListener? = null
    /**
     * The RecyclerView's vertical scroll offset; together with verticalOffset it decides in
     * updateSwipeEnabled whether pull-to-refresh may start.
     */
    private var scrollOffset: Int = 0
    private var verticalOffset: Int = 0
    /**
     * Holds the document whose download is waiting for the storage permission, so
     * onPermissionResult can resume it after the user answers.
     */
    private var pendingContent: ContentBaseModel? = null
    private var disposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Debounce timer for the search box; it is replaced on every keystroke because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private var timer: Timer? = null
    /**
     * -1 means no course; loadContent sends null to the presenter in that case.
     */
    private var courseId: Int = -1
    private var courseName: String = ""
    /**
     * Bound to the thread that creates the fragment, normally the main thread, so search tasks
     * fired on the Timer thread are posted back here before they touch views.
     */
    val handler = Handler()

    /**
     * True while the latest load replaced the list rather than appending a page; onContentLoaded
     * rebuilds the top video only in that case.
     */
    private var isRefreshing = true

    companion object {
        /**
         * The isFreeContent default of -1 matches the fallback that setUp uses when reading the
         * argument, so leaving it out and passing -1 behave the same.
         */
        fun newInstance(folderId: Int, courseId: Int, isFreeContent: Int = -1): BatchContentFragment {
            val args = Bundle()
            args.putInt("PARAM_FOLDER_ID", folderId)
            args.putInt("PARAM_COURSE_ID", courseId)
            args.putInt("PARAM_IS_FREE_CONTENT", isFreeContent)
            val fragment = BatchContentFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds a fragment for a single item. folderId is set to -1 and the model is stored as a
         * Serializable, so setUp restores it and onContentLoaded shows it in the pinned top block
         * instead of a list.
         */
        fun newDetailInstance(courseId: Int, contentModel: ContentBaseModel): BatchContentFragment {
            val args = Bundle()
            args.putBoolean("PARAM_IS_DETAIL_VIEW", true)
            args.putInt("PARAM_FOLDER_ID", -1)
            args.putInt("PARAM_COURSE_ID", courseId)
            args.putBoolean("PARAM_IS_DETAIL_VIEW", true)
            args.putSerializable("PARAM_CONTENT_MODEL", contentModel)
            val fragment = BatchContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Fails fast with a RuntimeException when the host is not a ContentListener; nearly every
     * purchase and price path later dereferences listener with !!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContentListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement ContentAdapter.ContentListener"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_content, container, false)
        bindViews(view)
        return view
    }

    /**
     * Order matters here: the views are bound, then injection supplies the presenter, and only
     * then is the presenter attached to this view before initViews runs. The offline manager is
     * read from the application last, and the cast fails if the application is not a
     * ValmeraApplication.
     */
    private fun bindViews(view: View) {
        val unbinder = ButterKnife.bind(this, view)
        setUnBinder(unbinder)

        activityComponent.inject(this)
        presenter.onAttach(this)
        initViews(view as ViewGroup)
        offlineManager =
            (activity?.application as ValmeraApplication).getOfflineManager()
    }

    /**
     * Reads the arguments, wires the list, refresh, socket and search handlers, and then starts
     * the first load through reloadContent. The list and the swipe layout must be set up before
     * that load, because the presenter's callbacks write into them.
     */
    override fun setUp(view: View) {

        folderId = arguments!!.getInt("PARAM_FOLDER_ID")
        courseId = arguments!!.getInt("PARAM_COURSE_ID")
        // The -1 default covers bundles built without the flag; the same value is used as the
        // fallback everywhere loadContent is called.
        isFreeContent = arguments!!.getInt("PARAM_IS_FREE_CONTENT", -1)
        isDetailView = arguments?.getBoolean("PARAM_IS_DETAIL_VIEW") ?: false
        searchSubject = PublishSubject.create()
        // Disposes of any earlier subscriptions before the socket bus is subscribed again, so
        // calling setUp twice does not deliver each event twice.
        disposables?.dispose()
        disposables = CompositeDisposable()
        arguments?.let {
            if (it.containsKey("PARAM_CONTENT_MODEL")) {
                contentModel = it.getSerializable("PARAM_CONTENT_MODEL") as ContentBaseModel
            }
        }

        // Each app bar offset change goes to onOffsetChanged, which keeps the swipe layout's
        // enabled state in step with the collapsing header.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(this)

        // The adapter starts empty; pages are appended in onContentLoaded and cleared by
        // loadContent on refresh or by showConnectionError.
        adapter = ContentAdapter(
            context!!,
            ArrayList(),
            this,
            false,
            presenter.isTutor(),
            courseId
        )
        requireView().findViewById<RecyclerView>(R.id.rv_content).apply {
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = this@BatchContentFragment.adapter
        }

        adapter?.setOfflineManager(offlineManager)

        requireView().findViewById<RecyclerView>(R.id.rv_content)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        // The offset is read from the RecyclerView itself rather than summed from
                        // dy, so it stays correct after the data set is replaced.
                        scrollOffset = requireView().findViewById<RecyclerView>(R.id.rv_content).computeVerticalScrollOffset()
                        updateSwipeEnabled()
                        // Infinite scroll: when the last visible index plus one equals the item
                        // count, the bottom row is on screen. For example, with 20 items and index
                        // 19 visible, the next page is requested without clearing the list, but
                        // only when the presenter is idle and reports more items.
                        val visibleItems = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                        if (visibleItems == recyclerView.adapter!!.itemCount) {
                            if (!presenter.isLoading() && presenter.hasMoreItems()) {
                                loadContent(false, isFreeContent ?: -1)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                loadContent(true, isFreeContent ?: -1)
                // The swipe spinner is stopped at once; the presenter's showLoading and
                // hideLoading drive it again for the actual request.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            })

        // Socket events are received on an io scheduler and handled on the main thread, because
        // onSocketEvent redraws the adapter. The disposable is kept so onDestroy can end the
        // subscription.
        disposables?.add(getBaseApplication().getSocketEventBus().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event -> onSocketEvent(event) }, { it.printStackTrace() }))

        reloadContent()

        if (presenter.isTutor()) {
            AppConstants.trackTutorEvent(context, "Content click tutor")
        } else if (presenter.isStudent()) {
            AppConstants.trackStudentEvent(context, "Content click student")
        }

        // Tapping anywhere on the search row expands the SearchView and hides the placeholder
        // label, but only while the view is collapsed.
        requireView().findViewById<View>(R.id.layout_search).setOnClickListener {
            if (requireView().findViewById<SearchView>(R.id.search_view).isIconified) {
                requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
                requireView().findViewById<SearchView>(R.id.search_view).isIconified = false
            }
        }
        timer = Timer()
        setUpSearch()
    }

    /**
     * A full refresh: the list is cleared, pagination is reset and the first page is requested,
     * and then the base class is told that data has been loaded.
     */
    override fun reloadContent() {
        loadContent(true, isFreeContent ?: -1)
        setDataLoaded(true)
    }

    /**
     * Download progress events only redraw the rows. A DownloadUpdateSocketEvent that reports a
     * deletion reloads the whole list, so the affected row is rebuilt from fresh server data.
     */
    private fun onSocketEvent(event: BaseSocketEvent) {
        if (event is DownloadSocketEvent) {
            // Events without an id are ignored; the id itself is not used to find a row, so every
            // visible row is rebound.
            event.id?.let {
                adapter?.notifyDataSetChanged()
            }
        }else if(event is DownloadUpdateSocketEvent) {
            if (event.isDeleted) {
                try {
                    reloadContent()
                }catch (e: Exception) {
                    DrawableUtils.logException(e)
                }
            } else {
                adapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Detail mode hides the search row entirely and skips wiring the listeners below.
     */
    private fun setUpSearch() {
        if (isDetailView) {
            requireView().findViewById<View>(R.id.layout_search).visibility = View.GONE
            return
        }

        // The SearchView's inner plate is recolored to white through its framework id.
        val searchEditText = requireView().findViewById<SearchView>(R.id.search_view)
            .findViewById<View>(R.id.search_plate)
        searchEditText.setBackgroundColor(
            resources.getColor(
                R.color.white
            )
        )

        requireView().findViewById<SearchView>(R.id.search_view).setOnSearchClickListener {
            requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
        }

        // Returning false lets the SearchView run its default close handling after the placeholder
        // label is shown again.
        requireView().findViewById<SearchView>(R.id.search_view).setOnCloseListener(object :
            SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                requireView().findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
                return false
            }
        })

        requireView().findViewById<SearchView>(R.id.search_view)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(s: String): Boolean {
                    return false
                }

                // Returning true marks each change as handled. Submit returns false, so searches
                // are driven only by typing.
                override fun onQueryTextChange(s: String): Boolean {
                    // Clearing the text drops any pending debounced search, both the timer task
                    // and a post already queued on the handler, and then reloads without a query.
                    if (TextUtils.isEmpty(s)) {
                        timer?.cancel()
                        handler.removeCallbacksAndMessages(null)
                        // The width check skips the reload while the SearchView is not laid out,
                        // which avoids a load when the query is cleared before the view is
                        // measured.
                        if (requireView().findViewById<SearchView>(R.id.search_view).width > 0) {
                            presenter.setSearchQuery(null)
                            loadContent(true, isFreeContent ?: -1)
                        }
                    } else {
                        // Each keystroke cancels the previous timer and creates a new one. For
                        // example, "ab" typed within 500 ms runs one search for "ab" 500 ms after
                        // the second key.
                        timer?.cancel()
                        timer = Timer()
                        // Debounce: the search runs only after typing pauses
                        timer?.schedule(object : TimerTask() {
                            override fun run() {
                                // TimerTask.run executes on the Timer's own thread, so the query
                                // and the load are moved to the main-thread handler.
                                handler.post(Runnable {
                                    presenter.setSearchQuery(s)
                                    loadContent(true, isFreeContent ?: -1)
                                })
                            }
                        }, 500L)
                    }
                    return true
                }
            })
    }

    /**
     * Public entry point for the host to force a full reload; it behaves the same as
     * pull-to-refresh.
     */
    fun refresh() {
        loadContent(true, isFreeContent ?: -1)
    }

    /**
     * The guard skips loads requested before injection has run. On a refresh, the adapter and the
     * presenter's paging are reset together, so the next page count starts over. Without a refresh
     * the fetched page is appended.
     */
    private fun loadContent(isRefresh: Boolean, isFreeContent: Int) {
        if (!this::presenter.isInitialized) return
        // Stored before fetching because onContentLoaded arrives later and needs to know which
        // kind of load produced it.
        isRefreshing = isRefresh
        if (isRefresh) {
            // Pagination is reset only when an adapter exists, so a refresh before setUp has built
            // the adapter keeps the presenter's current page.
            adapter?.let {
                it.clearContent()
                presenter.resetPagination()
            }
        }
        presenter.fetchContent(
            folderId!!,
            if (courseId == -1) null else courseId,
            isFreeContent
        )
    }

    /**
     * Fills the featured block above the list from one content item: thumbnail, title, two
     * optional colored badges, description, a play or buy action, limit counters and a
     * watch-progress bar.
     */
    private fun showTopVideo(model: ContentBaseModel) {

        requireView().findViewById<LinearLayout>(R.id.ll_top_video_view).visibility = View.VISIBLE
        ViewUtils.loadImage(
            requireView().findViewById<ImageView>(R.id.iv_thumbnail),
            model.thumbnailUrl,
            R.drawable.course_placeholder
        )
        requireView().findViewById<TextView>(R.id.tv_title).text = model.name


        // Each badge is shown only when its text is non-empty. Its text and background colors are
        // applied only when given, and Color.parseColor expects strings such as "#RRGGBB".
        if (model.emblem != null) {
            if (!TextUtils.isEmpty(model.emblem?.text)) {
                requireView().findViewById<TextView>(R.id.tv_tag1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tag1).text = model.emblem?.text
                if (!TextUtils.isEmpty(model.emblem?.color)) {
                    requireView().findViewById<TextView>(R.id.tv_tag1).setTextColor(
                        Color.parseColor(
                            model.emblem?.color
                        )
                    )
                }
                if (!TextUtils.isEmpty(model.emblem?.bgColor)) {
                    requireView().findViewById<TextView>(R.id.tv_tag1).setBackgroundColor(
                        Color.parseColor(
                            model.emblem?.bgColor
                        )
                    )
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_tag1).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_tag1).visibility = View.GONE
        }

        if (model.tag != null) {
            if (!TextUtils.isEmpty(model.tag?.text)) {
                requireView().findViewById<TextView>(R.id.tv_tag2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tag2).text = model.tag?.text
                if (!TextUtils.isEmpty(model.tag?.color)) {
                    requireView().findViewById<TextView>(R.id.tv_tag2).setTextColor(
                        Color.parseColor(
                            model.tag?.color
                        )
                    )
                }
                if (!TextUtils.isEmpty(model.tag?.bgColor)) {
                    requireView().findViewById<TextView>(R.id.tv_tag2).setBackgroundColor(
                        Color.parseColor(
                            model.tag?.bgColor
                        )
                    )
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_tag2).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_tag2).visibility = View.GONE
        }

        // Descriptions longer than 200 characters after trimming get a "Read More" toggle. For
        // example, a 250-character description shows its first 200 characters followed by "...
        // Read More".
        if (TextUtils.isEmpty(model.description)) {
            requireView().findViewById<TextView>(R.id.tv_description).visibility = View.GONE
        } else {
            val description = model.description!!.trim().length;
            if (description > 200) {
                showTruncatedDescription(model.description!!)
            } else {
                requireView().findViewById<TextView>(R.id.tv_description).text = model.description
            }
        }

        // Playing is allowed when the course is treated as free or the item's locked flag is
        // false; otherwise the same button opens the host's purchase flow.
        if (isCourseFree == true || ViewUtils.isFalse(model.locked)) {
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_play_buy).text = "Play Video"
            requireView().findViewById<LinearLayout>(R.id.ll_play_buy).setOnClickListener {
                // A non-empty thresholdText means a viewing limit has been reached, so the
                // restriction sheet is shown instead of the player.
                if (TextUtils.isEmpty(model.thresholdText)) {
                    playContent(model)
                } else {
                    showRestrictionSheet()
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_play_buy).text = "Buy Course"
            requireView().findViewById<LinearLayout>(R.id.ll_play_buy).setOnClickListener {
                startPurchase()
            }
        }

        // All limit rows and the progress bar are hidden first, so rebinding the block for another
        // item never leaves the previous item's values visible.
        requireView().findViewById<LinearLayout>(R.id.ll_views_remaining).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_duration_remaining).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_threshold).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pb_view_progress).visibility = View.GONE

        // A threshold message replaces the per-limit counters; the counters are only considered
        // when there is no threshold text.
        if (!TextUtils.isEmpty(model.thresholdText)) {
            requireView().findViewById<TextView>(R.id.tv_threshold).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_threshold).text = model.thresholdText.toString()
            if (!TextUtils.isEmpty(model.thresholdColor)) {
                try {
                    requireView().findViewById<TextView>(R.id.tv_threshold).setTextColor(
                        Color.parseColor(
                            model.thresholdColor
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // The views-remaining row needs a non-null max count other than -1 and a non-empty
            // label; if the label color fails to parse, light grey is used instead.
            if (model.videoMaxCount != null && (model.videoMaxCount == null
                        || model.videoMaxCount != -1) && !TextUtils.isEmpty(model.videoCountKey)
            ) {
                requireView().findViewById<LinearLayout>(R.id.ll_views_remaining).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_views_remaining).text =
                    model.videoCountKey
                try {
                    requireView().findViewById<TextView>(R.id.tv_views_remaining).setTextColor(
                        Color.parseColor(
                            model.videoCountColor
                        )
                    )
                } catch (e: Exception) {
                    requireView().findViewById<TextView>(R.id.tv_views_remaining).setTextColor(
                        Color.parseColor(
                            "#E5E5E5"
                        )
                    )
                    e.printStackTrace()
                }
            }
            // Same rule for the duration limit: a non-null max duration other than -1L and a
            // non-empty label, with the same grey fallback color.
            if (model.videoMaxDuration != null && (model.videoMaxDuration == null
                        || model.videoMaxDuration != -1L) && !TextUtils.isEmpty(model.videoDurationKey)
            ) {
                requireView().findViewById<LinearLayout>(R.id.ll_duration_remaining).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_duration_remaining).text =
                    model.videoDurationKey
                try {
                    requireView().findViewById<TextView>(R.id.tv_duration_remaining).setTextColor(
                        Color.parseColor(
                            model.videoDurationColor
                        )
                    )
                } catch (e: Exception) {
                    requireView().findViewById<TextView>(R.id.tv_duration_remaining).setTextColor(
                        Color.parseColor(
                            "#E5E5E5"
                        )
                    )
                    e.printStackTrace()
                }
            }
        }

        // Progress is shown only when the saved position lies strictly between 0 and the total
        // duration. For example, a lastSeek of 30000 with a duration of 120000 ms sets the bar to
        // 25.
        if (model.lastSeek != null) {
            val seekPos = model.lastSeek!!.toLong()
            val duration = DrawableUtils.durationToMillis(model.duration)
            if (seekPos in 1L until duration) {
                requireView().findViewById<ProgressBar>(R.id.pb_view_progress).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.pb_view_progress)
                    .progress = ((seekPos.toFloat() / duration) * 100).toInt()
            }
        }
    }

    /**
     * The "Read More" span covers the last 9 characters of the text, which are exactly the words
     * "Read More". Tapping it swaps in the full text through showFullDescription.
     */
    private fun showTruncatedDescription(desc:String) {
        // Safe only for text longer than 200 characters after trimming, which showTopVideo checks
        // before calling.
        val trimmedDesc = desc.trim().substring(0, 200)
        val text = "$trimmedDesc... Read More"

        val ss = SpannableString(text)
        val readMoreClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showFullDescription(desc)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // The link is drawn without an underline and in the app's blue so it reads as an
                // inline action rather than a web link.
                ds.color = ContextCompat.getColor(requireContext(), R.color.blue_1E88F5)
            }
        }

        ss.setSpan(
            readMoreClickableSpan, text.length - 9, text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.tv_description).text = ss
        // LinkMovementMethod is what makes the ClickableSpan respond to taps on a TextView.
        requireView().findViewById<TextView>(R.id.tv_description).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The mirror of showTruncatedDescription: the full text plus "   Read Less", whose last 9
     * characters ("Read Less") switch back to the truncated form.
     */
    private fun showFullDescription(desc:String) {
        val text = "$desc   Read Less"

        val ss = SpannableString(text)
        val readLessClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showTruncatedDescription(desc)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(requireContext(), R.color.blue_1E88F5)
            }
        }

        ss.setSpan(
            readLessClickableSpan, ss.length - 9, ss.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.tv_description).text = ss
        requireView().findViewById<TextView>(R.id.tv_description).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Chooses a player by videoType and passes along the limit and sampling settings. The exo and
     * JW paths use request code 71, so onActivityResult reloads the list and may offer the
     * sampling purchase sheet.
     */
    private fun playContent(model: ContentBaseModel) {
        // When isSamplingEnabled is 0, the host activity is asked to close through the listener
        // before the player is launched.
        if (model.isSamplingEnabled == 0) {
            listener?.closeActivity()
        }

        // A limit applies only when the maximum is present and not -1. For example, a
        // videoMaxCount of 5 sets the flag, while -1 or null does not.
        val bIsCountRestricted: Boolean = model.videoMaxCount != null
                && model.videoMaxCount != -1

        val bIsDurationRestricted = model.videoMaxDuration != null && model.videoMaxDuration != -1L

        if (presenter.isTutor()) {
            AppConstants.trackTutorEvent(context, "Video Clicked")
        } else {
            AppConstants.trackStudentEvent(context, "Video Clicked")
        }

        if (presenter.isStudent()) {
            AppConstants.trackStudentEvent(context, "Video play student")
        }

        // YouTube items open PlayVideoActivity with only the id pulled from the URL; no result is
        // expected, so the list is not refreshed afterwards.
        if (model.videoType == ShareUtils.VideoType.YOUTUBE.type) {
            startActivity(
                Intent(context, PlayVideoActivity::class.java)
                    .putExtra("PARAM_SOURCE", "Course")
                    .putExtra("PARAM_SOURCE_ID", courseId.toString())
                    .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                    .putExtra("PARAM_VIDEO_ID", StringUtils.extractYoutubeId(model.url))
            )
        } else if (model.videoType == ShareUtils.VideoType.EXO_HOSTED.type) {

            // A resume position equal to the full length is reset to 0, so a finished video
            // replays from the start instead of ending at once.
            if (model.lastSeek != null && model.lastSeek == model.durationInMiliSecond) {
                model.lastSeek = 0L
            }
            // The model is changed in place to carry the course id before it is handed to the
            // player intent.
            model.courseId = courseId
            startActivityForResult(
                OnlineExoPlayerActivity.createIntent(requireContext(), model, 1).apply {
                    putExtra("PARAM_SAMPLING_ENABLED", ViewUtils.isTrue(model.isSamplingEnabled))
                    putExtra("PARAM_SAMPLING_DURATION", model.samplingDuration)
                }, 71
            )
        } else {

            if (model.lastSeek != null && model.lastSeek == model.durationInMiliSecond) {
                model.lastSeek = 0L
            }

            // Any other video type goes to JWPlayerActivity with metadata, restriction flags and
            // the resume point. PARAM_URL is added only when the item has a URL.
            Intent(context, JWPlayerActivity::class.java)
                .putExtra("PARAM_KEY", model.vidKey)
                .putExtra("PARAM_TITLE", model.name)
                .putExtra("PARAM_DESC", model.description)
                .putExtra("PARAM_THUMBNAIL", model.thumbnailUrl)
                .putExtra("PARAM_WATERMARK_LOGO", model.watermarkUrl)
                .putExtra("PARAM_CONTENT_ID", model.id)
                .putExtra("PARAM_CONTENT_TYPE", model.type)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_IS_COUNT_RESTRICTED", bIsCountRestricted)
                .putExtra("PARAM_IS_DURATION_RESTRICTED", bIsDurationRestricted)
                .putExtra("PARAM_LAST_SEEK", model.lastSeek as Serializable?)
                .putExtra("PARAM_SAMPLING_ENABLED", model.isSamplingEnabled == 1)
                .putExtra("PARAM_SAMPLING_DURATION", model.samplingDuration)
                .putExtra("PARAM_RESTRICT_DURATION", model.videoDurationAvailable as Serializable?)
                .also {
                    if (!TextUtils.isEmpty(model.url)) {
                        it.putExtra("PARAM_URL", model.url)
                    }
                }
                .also { startActivityForResult(it, 71) }
        }
    }

    /**
     * The host activity's contract. It supplies the course price and validity, runs purchases,
     * closes the screen and records analytics events, and all the buy buttons and sheets depend on
     * it.
     */
    interface ContentListener {
        fun onPurchaseSuccess()

        /**
         * onContentLoaded reads this value: a positive number marks the course as not free, zero
         * or below marks it as free, and null leaves isCourseFree unchanged.
         */
        fun getValidityRemaining(): Long?

        fun purchaseContent(
            contentId: Int,
            amount: Long,
            courseId: Int,
            courseName: String
        )
        fun purchaseLockedContent(
            courseId: Int,
            student: ContentBaseModel?,
            actualAmount: Long,
            courseName: String
        )
        /**
         * Used as an amount in hundredths; the buy buttons divide it by 100. A value of 0 or less
         * hides the purchase bar in updatePurchaseButton.
         */
        fun getCoursePrice(): Long
        fun closeActivity()
        fun openPurchaseFlow()
        fun trackEvent(event: String, clearExisting: Boolean)
    }

    /**
     * Receives each page from the presenter. In list mode it appends the items and switches
     * between the empty state and the list. In detail mode it shows the stored model in a pinned
     * top block. In both modes it refreshes the purchase bar, unless it returned early.
     */
    override fun onContentLoaded(batchContentBaseModel: GetBatchContentModel.BatchContentModel?) {
        listener?.getValidityRemaining()?.let {
            // Set on every load, before any branching, so click handlers that are called later use
            // the latest validity from the host.
            isCourseFree = if (it > 0) false else true
        }

        if (!isDetailView) {
            if (batchContentBaseModel!!.contentList != null) {
                adapter!!.addContent(batchContentBaseModel.contentList!!)
            }
            // An empty result hides the top video and the error view. The search row is hidden
            // only when no query is active, so a search with no matches can still be cleared.
            if (adapter!!.itemCount < 1) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_top_video_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.GONE
                if (presenter.getSearchQuery() == null) {
                    requireView().findViewById<View>(R.id.layout_search).visibility = View.GONE
                }
                return
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.GONE
            }
            // The featured video is chosen only on a full refresh without a search: it is the
            // first item of type VIDEO in the page. When there is no such item, only the purchase
            // bar is updated.
            if (presenter.getSearchQuery() == null && isRefreshing) {
                requireView().findViewById<LinearLayout>(R.id.ll_top_video_view).visibility = View.GONE
                val model = batchContentBaseModel.contentList!!.firstOrNull { it.type == AppConstants.ContentType.VIDEO.value }
                if (model == null) {
                    updatePurchaseButton()
                    return
                }
                showTopVideo(model)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_top_video_view).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.GONE

            // Scroll flags of 0 stop the top block from scrolling away with the app bar, so in
            // detail mode it stays on screen.
            val params = requireView().findViewById<LinearLayout>(R.id.ll_top_video_view)?.layoutParams as? AppBarLayout.LayoutParams
            params?.scrollFlags = 0

            if (isDetailView) {
                showTopVideo(contentModel!!)
            }
        }
        updatePurchaseButton()
    }


    /**
     * Shows the buy bar when the host reports a positive price. For example, a price of 49900 is
     * formatted with two decimals after dividing by 100, giving the currency symbol followed by
     * "499.00/-".
     */
    fun updatePurchaseButton() {
        if (listener!!.getCoursePrice() > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_purchase).visibility = View.VISIBLE
            val priceAmount = listener!!.getCoursePrice().toDouble()

            requireView().findViewById<Button>(R.id.btn_purchase).text = java.lang.String.format(
                "Buy now for %s%.2f/-",
                getString(R.string.rupee_symbol), priceAmount / 100
            )
            requireView().findViewById<Button>(R.id.btn_purchase).setOnClickListener(View.OnClickListener {
                startPurchase()
                if (presenter.isStudent()) {
                    listener?.trackEvent("clicked_buy_now", false)
                }
            })
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_purchase).visibility = View.GONE
        }
    }

    /**
     * Forwards success to the host first, then records the purchase event.
     */
    override fun onPurchaseSuccess() {
        listener!!.onPurchaseSuccess()
        AppConstants.trackStudentEvent(context, "Course purchased")
    }

    /**
     * Replaces the list with the no-connection view and shows the presenter's message; the adapter
     * is cleared so no stale rows remain behind the error.
     */
    override fun showConnectionError(message: String) {
        adapter?.clearContent()
        requireView().findViewById<LinearLayout>(R.id.ll_top_video_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_no_connection_msg).text = message
    }

    /**
     * Folder taps are logged, and then the folder id, course price, course id and folder name are
     * passed to the host's purchaseContent; no navigation happens here.
     */
    override fun onFolderClick(contentModel: ContentBaseModel) {
        presenter.logContentClick(
            courseId, contentModel.id, contentModel.type,
            (folderId ?: -1)
        )
        listener!!.purchaseContent(
            contentModel.id, listener!!.getCoursePrice(), courseId,
            contentModel.name!!
        )
    }

    /**
     * Tapping a thumbnail plays the item when the course counts as free or the item is not locked,
     * unless a threshold message is set; otherwise the buy sheet opens. Opening an unlocked item
     * in a paid course is also tracked as a free-video view.
     */
    override fun onThumbnailClick(contentModel: ContentBaseModel) {
        presenter.logContentClick(
            courseId, contentModel.id, contentModel.type,
            (folderId ?: -1)
        )
        if (isCourseFree == false && ViewUtils.isFalse(contentModel.locked)) {
            listener?.trackEvent("viewed_course_free_video", false)
        }
        if (isCourseFree == true || !ViewUtils.isTrue(contentModel.locked)) {
            if (TextUtils.isEmpty(contentModel.thresholdText)) {
                playContent(contentModel)
            } else {
                showRestrictionSheet()
            }
        } else {
            showBuyCourseSheet()
        }
    }

    /**
     * Locked items are logged and lead to the buy sheet. Unlocked items without a threshold are
     * logged and passed to the host's purchaseLockedContent with the course price, and a threshold
     * shows the restriction sheet without logging.
     */
    override fun onVideoClick(contentModel: ContentBaseModel) {
        if (isCourseFree == false && ViewUtils.isFalse(contentModel.locked)) {
            listener?.trackEvent("viewed_course_free_video", false)
        }
        if (contentModel.locked == AppConstants.YesNo.YES.value) {
            presenter.logContentClick(
                courseId, contentModel.id, contentModel.type,
                (folderId ?: -1)
            )
            showBuyCourseSheet()
        } else {
            if (TextUtils.isEmpty(contentModel.thresholdText)) {
                presenter.logContentClick(
                    courseId, contentModel.id, contentModel.type,
                    (folderId ?: -1)
                )
                listener!!.purchaseLockedContent(
                    courseId, contentModel,
                    listener!!.getCoursePrice(),
                    contentModel.name!!
                )
            } else {
                showRestrictionSheet()
            }
        }
    }

    /**
     * Documents open in the PDF viewer when the course counts as free or the item is not locked;
     * an unlocked item with no URL shows a toast instead.
     */
    override fun onDocumentClick(contentModel: ContentBaseModel) {
        presenter.logContentClick(
            courseId, contentModel.id, contentModel.type,
            (folderId ?: -1)
        )

        if (isCourseFree == true || !ViewUtils.isTrue(contentModel.locked)) {
            if (presenter.isStudent()) {
                AppConstants.trackStudentEvent(context, "File click student")
            }

            if (contentModel.url != null) {
                startActivity(
                    Intent(context, PdfViewerActivity::class.java)
                        .putExtra("PARAM_DOC_URL", contentModel.url)
                        .putExtra("PARAM_DOC_NAME", contentModel.name)
                        .putExtra("PARAM_DOC_DESCRIPTION", contentModel.description)
                )
            } else {
                showToast("Couldn't open content!")
            }
        } else {
            showBuyCourseSheet()
        }
    }

    /**
     * openDirectly skips all checks. Otherwise the lock rules apply, and an item still locked on a
     * free course shows its scheduled message. A totalAttempts of -1 opens the test until there
     * are scored marks and then shows stats. Otherwise, once an attempt has been used, tutors
     * reopen the test and students see stats.
     */
    override fun onTestClick(contentModel: ContentBaseModel, openDirectly: Boolean) {
        presenter.logContentClick(
            courseId, contentModel.id, contentModel.type,
            (folderId ?: -1)
        )
        if (openDirectly) {
            openTest(contentModel)
        } else {
            if (isCourseFree == true || !ViewUtils.isTrue(contentModel.locked)) {
                if (ViewUtils.isTrue(contentModel.locked)) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.content_locked_temporarily_msg) + " " + contentModel.scheduledMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (contentModel.totalAttempts == -1) {
                        if (contentModel.scoredMarks == null) {
                            openTest(contentModel)
                        } else {
                            openTestStats(contentModel)
                        }
                    } else {
                        // For example, with totalAttempts 3 and 2 remaining, one attempt has been
                        // used, so students go to the stats screen.
                        if (contentModel.numberOfAttemptsRemaining < contentModel.totalAttempts) {
                            if (presenter.isTutor()) {
                                openTest(contentModel)
                            } else {
                                openTestStats(contentModel)
                            }
                        } else {
                            openTest(contentModel)
                        }
                    }
                }
            } else {
                showBuyCourseSheet()
            }
        }
    }

    /**
     * The model is remembered before the permission check, so the download can continue in
     * onPermissionResult once request 72 is granted.
     */
    override fun onDocumentDownload(context: Context, contentModel: ContentBaseModel) {
        pendingContent = contentModel
        if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            adapter?.downloadDocument(context, contentModel)
        } else {
            val wrapper = presenter.getPermissionRequests("android.permission.WRITE_EXTERNAL_STORAGE")
            askPermissions(
                72,
                *wrapper
            )
        }
    }

    /**
     * With isDelete, a confirmation dialog removes the record and calls startDownload with the
     * delete flag. Otherwise the local download status and whether the offline manager already
     * holds the URL decide between a fresh download, marking the item with status 3, a restart, or
     * starting a download for status 0.
     */
    override fun onDownloadToggle(contentModel: ContentBaseModel, isDelete: Boolean) {
        val config =
            (activity?.application as ValmeraApplication).buildPlayerConfig(true)

        val contentId = contentModel.id
        if (isDelete) {
            val dialog =
                ConfirmDialog.newInstance(
                    "NO",
                    "YES", "Are you sure you want to cancel this offline download ?", null
                )

            dialog.setListener(object : ConfirmDialogListener {
                override fun onClickLeftButton() {
                    dialog.dismiss()
                }

                // The stored record is removed before the offline manager is called with isDelete
                // set to true.
                override fun onClickRightButton() {
                    presenter.removeDownload(contentId.toString())
                    offlineManager?.startDownload(
                        childFragmentManager, contentModel.name,
                        Uri.parse(contentModel.url), ".m3u8", config, isDelete
                    )
                    dialog.dismiss()
                }
            })
            dialog.show(childFragmentManager, "DD")
        } else {
            if (offlineManager != null && !offlineManager!!.isDownloaded(
                    Uri.parse(
                        contentModel.url
                    )
                ) && presenter.getDownloadStatus(
                    contentId.toString()
                ) == -1
            ) {
                // Neither file nor record exists: any leftover record is cleared, a new one is
                // saved and an HLS download starts.
                presenter.removeDownload(contentId.toString())
                presenter.saveDownload(contentModel, courseId)
                offlineManager!!.startDownload(
                    childFragmentManager, contentModel.name,
                    Uri.parse(contentModel.url), ".m3u8", config, false
                )
            } else if (offlineManager != null && offlineManager!!.isDownloaded(
                    Uri.parse(
                        contentModel.url
                    )
                )
                && presenter.getDownloadStatus(
                    contentId.toString()
                ) == -1
            ) {
                // The file already exists but no record does, so a record is saved with status 3
                // and no new download starts.
                contentModel.status = 3
                presenter.saveDownload(contentModel, courseId)
            } else if (offlineManager != null && !offlineManager!!.isDownloaded(
                    Uri.parse(
                        contentModel.url
                    )
                ) && presenter.getDownloadStatus(
                    contentId.toString()
                ) == 3
            ) {
                // A record with status 3 exists but the file does not, so the record is rebuilt
                // and the download starts again.
                presenter.removeDownload(contentId.toString())
                presenter.saveDownload(contentModel, courseId)
                offlineManager!!.startDownload(
                    childFragmentManager, contentModel.name,
                    Uri.parse(contentModel.url), ".m3u8", config, false
                )
            } else if (presenter.getDownloadStatus(contentId.toString()) == 0) {
                presenter.saveDownload(contentModel, courseId)
                offlineManager?.startDownload(
                    childFragmentManager, contentModel.name,
                    Uri.parse(contentModel.url), ".m3u8", config, false
                )
            }
        }
    }

    /**
     * Opens the stats screen for a test. Remaining attempts are passed along, and no result is
     * expected.
     */
    private fun openTestStats(contentModel: ContentBaseModel) {
        startActivity(
            Intent(context, StoreTestStatsActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_BATCH_TEST_ID", contentModel.testId)
                .putExtra("PARAM_CONTENT_ID", contentModel.id)
                .putExtra("PARAM_TEST_NAME", contentModel.name)
                .putExtra("PARAM_NO_OF_ATTEMPTS", contentModel.numberOfAttemptsRemaining)
        )
    }

    /**
     * Native tests start with the instructions screen under request 69; other tests open in a web
     * view under request 70. Both results reload the list in onActivityResult.
     */
    private fun openTest(contentModel: ContentBaseModel) {

        if (presenter.isStudent()) {
            AppConstants.trackStudentEvent(context, "Test attempted OB")
        }
        if (contentModel.isTestNative == AppConstants.YesNo.YES.value) {
            startActivityForResult(Intent(context, InstructionsActivity::class.java)
                .putExtra("PARAM_TEST_ID", contentModel.testId)
                .putExtra("PARAM_CMS_ACT", contentModel.cmsAccessToken), 69)
        } else {
            startActivityForResult(Intent(context, CMSWebviewActivity::class.java)
                .putExtra("PARAM_CMS_URL", contentModel.testUrl), 70)
        }
    }

    /**
     * Builds a new bottom sheet on each call, with a buy button priced the same way as
     * updatePurchaseButton, so the price shown always matches the host's current value.
     */
    private fun showBuyCourseSheet() {
        val sheet = BottomSheetDialog(context!!)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
        val buyNowBtn = view.findViewById<Button>(R.id.btn_purchase)
        val goBackIv = view.findViewById<View>(R.id.btn_go_back)
        val priceAmount = listener!!.getCoursePrice().toDouble()
        buyNowBtn.text = java.lang.String.format("Buy now for %s%.2f/-", getString(R.string.rupee_symbol), priceAmount / 100)
        buyNowBtn?.setOnClickListener {
            startPurchase()
        }
        goBackIv?.setOnClickListener { sheet.dismiss() }
        sheet.setContentView(view)
        sheet.show()
    }

    /**
     * Reuses the buy-sheet layout with restriction text. The back control is hidden and the main
     * button only closes the sheet, so no purchase can start from here.
     */
    private fun showRestrictionSheet() {
        val sheet = BottomSheetDialog(context!!)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_video_course_buy, null)
        val buyNowBtn = view.findViewById<Button>(R.id.btn_purchase)
        val goBackIv = view.findViewById<View>(R.id.btn_go_back)
        val title = view.findViewById<TextView>(R.id.title_tv)
        val description = view.findViewById<TextView>(R.id.description_tv)
        title.text = resources.getString(R.string.video_restriction_title)
        description.text = resources.getString(R.string.video_restriction_text)
        goBackIv.visibility = View.GONE
        buyNowBtn.text = resources.getString(R.string.done)
        buyNowBtn.setOnClickListener { sheet.dismiss() }
        sheet.setContentView(view)
        sheet.show()
    }

    /**
     * Every buy button and sheet goes through this single call to the host's purchase flow.
     */
    private fun startPurchase() {
        listener!!.openPurchaseFlow()
    }

    /**
     * Request codes map to the launches in this class: 69 and 70 are test screens, 71 is the video
     * players, and all of them reload the list. 6008 reports a purchase success when RESULT_OK is
     * returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println(requestCode)
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            69,
            70 -> {
                loadContent(true, isFreeContent ?: -1)
            }
            6008 -> {
                if (resultCode == Activity.RESULT_OK) {
                    onPurchaseSuccess()
                }
            }
            71 -> {
                loadContent(true, isFreeContent ?: -1)
                if (resultCode == Activity.RESULT_OK) {
                    // The sampling sheet appears only when the player returns RESULT_OK with the
                    // sampling flag set; its text uses the returned duration, which defaults to 0.
                    if (data?.getBooleanExtra("PARAM_SAMPLING_ENABLED", false) == true) {
                        showSamplingSheet(
                            formatDuration(
                                data?.getLongExtra(
                                    "PARAM_SAMPLING_DURATION",
                                    0L
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Turns milliseconds into readable text by splitting the helper's "minutes:seconds" output and
     * leaving out parts equal to "0". For example, "2:30" gives "2 minutes 30 seconds " and "0:45"
     * gives "45 seconds ". A null input gives an empty string.
     */
    private fun formatDuration(duration: Long?): String {
        var timeLeft = ""
        if (duration != null) {
            timeLeft = StringUtils.getMillisToMinuteSeconds(duration, 1)
            val splitDuration = timeLeft.split(":")
            timeLeft = ""
            if (!splitDuration[0].equals("0", true)) {
                timeLeft = "${splitDuration[0]} minutes "
            }
            if (splitDuration.size > 1 && !splitDuration[1].equals(
                    "0",
                    true
                )
            ) {
                timeLeft += "${splitDuration[1]} seconds "
            }
        }
        return timeLeft
    }

    /**
     * Tells the user that sampling has ended, inserting the formatted duration into the
     * sampling_locked string, and offers a buy button priced at the course price divided by 100.
     */
    private fun showSamplingSheet(valueToDisplay: String) {
        val sheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_sampling_purchase, null)
        val closeIv = view.findViewById<ImageView>(R.id.iv_close)
        val buyBtn = view.findViewById<Button>(R.id.btn_purchase)
        val descriptionTv = view.findViewById<TextView>(R.id.tv_description)

        descriptionTv.text = resources.getString(R.string.sampling_locked, valueToDisplay)

        closeIv.setOnClickListener { sheet.dismiss() }
        val priceAmount = listener!!.getCoursePrice().toDouble()
        buyBtn.text = resources.getString(R.string.buy_now, priceAmount / 100)
        buyBtn?.setOnClickListener {
            startPurchase()
        }
        sheet.setContentView(view)
        sheet.show()
    }

    /**
     * Both loading callbacks use the nullable view, so a presenter response after the view is gone
     * does nothing instead of throwing.
     */
    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
    }

    /**
     * Detaches the presenter and drops the host reference, and clears queued search posts so none
     * of them runs against a destroyed fragment. The socket subscription is disposed after the
     * base class finishes.
     */
    override fun onDestroy() {
        presenter.onDetach()
        listener = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        disposables?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pull-to-refresh may start only when the app bar is fully expanded (offset 0) and the list is
     * at its top, so a downward swipe otherwise scrolls the content.
     */
    private fun updateSwipeEnabled() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = verticalOffset == 0 && scrollOffset == 0
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values while collapsing; the value
     * is saved for updateSwipeEnabled.
     */
    override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        this.verticalOffset = verticalOffset
        updateSwipeEnabled()
    }

    /**
     * Only request 72, the document download, is handled here. A denial shows a toast, and a grant
     * resumes the download saved in pendingContent.
     */
    override fun onPermissionResult(requestCode: Int, permissionGranted: Boolean) {
        if (requestCode == 72) {
            if (!permissionGranted)
                showToast(getString(R.string.storage_permission_required_pdf_msg))
            else if (pendingContent != null) {
                adapter?.downloadDocument(requireContext(), pendingContent!!)
            }
        }
    }
}
