/*
 * Shows a tutor's batches as a paged, searchable and sortable list, or a sign-up prompt for guest
 * users. onCreateView inflates the bindings and gets BatchesListViewModel, and setUp then wires
 * the adapter, scroll paging, pull-to-refresh, debounced search, the sort menu and the live-data
 * observers. Every load goes through viewModel.fetchBatches with the current query and the shared
 * sortBy key, and results come back through the batches live data to handleBatchesResult. Batch
 * details and batch creation are started for a result, and their return reloads the list with an
 * empty query, as does any RefreshEvent on the app bus.
 */
package co.valmera.app.ui.tutor.home.batcheslist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.binding.BatchesBinding
import co.valmera.app.binding.BatchListBinding
import co.valmera.app.data.analytics.EventLogger
import co.valmera.app.data.analytics.EventTracker
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.utils.isEqualTo
import co.valmera.app.ui.common.utils.isValidCount
import co.valmera.app.ui.common.utils.toVisibility
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.rxbus.RefreshEvent
import co.lynde.uknip.R
import com.survicate.surveys.Survicate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class BatchListFragment : BaseFragment() {

    /**
     * Last total count reported by the server, passed to CreateBatchActivity as TOTAL_BATCH_COUNT;
     * it stays 0 until a result carries a count.
     */
    private var totalBatchesCount: Int = 0
    /**
     * Built by setupSortMenu, which guest users never reach, so it stays null for them.
     */
    private var sortMenu: PopupMenu? = null
    private lateinit var viewModel: BatchesListViewModel
    private lateinit var binding: BatchListBinding
    private lateinit var layoutBatchBinding: BatchesBinding
    /**
     * Stays null for guest users because setUp returns before creating it, which is why every use
     * goes through a safe call.
     */
    private var batchesAdapter: BatchesAdapter? = null
    private var listener: BatchListListener? = null
    /**
     * Private and only read in this class; its value is the tab passed to openBatchDetails for
     * ordinary batch taps and join requests.
     */
    private var openTab: String? = null
    /**
     * Makes the automatic login-registration redirect in updateSignUpVisibility happen at most
     * once per fragment instance.
     */
    private var signUpShown: Boolean = false
    /**
     * Sort key sent with every fetch, either "createdAt" or "batchName"; only the sort menu
     * changes it, and refreshData picks the sort label from it.
     */
    private var sortBy: String = "createdAt"

    companion object BatchListFactory {
        /**
         * Both factories store the batch code and tab under the same keys; this one leaves
         * TO_PERFORM_API_WORK unset, which onAttach reads as false.
         */
        fun newInstance(batchCode: String?, openTab: String?): BatchListFragment {
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            val fragment = BatchListFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets TO_PERFORM_API_WORK, so that when true setUp loads batches on first setup without
         * waiting for refreshData.
         */
        fun newInstance(batchCode: String?, openTab: String?, performApiWork: Boolean): BatchListFragment {
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            args.putBoolean("TO_PERFORM_API_WORK", performApiWork)
            val fragment = BatchListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    fun onBatchListRefresh() {
    }

    /**
     * Filled by observeHelpVideos from the view model's list by type; if several entries share a
     * type, the last one in the list wins.
     */
    private var helpVideoBottom: HelpVideoData? = null
    private var helpVideoCenter: HelpVideoData? = null
    /**
     * Holds the debounced search subscription; setupSearch disposes and recreates it, and
     * onDestroy disposes it.
     */
    private var searchDisposable: CompositeDisposable? = null
    /**
     * Receives every query text change from the SearchView; completed in onDestroy.
     */
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Subscription to the app-wide refresh bus, replaced on each subscribeToRefreshEvents call and
     * disposed in onDestroy.
     */
    private var eventDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        binding = BatchListBinding.inflate(inflater, container, false)
        val view = binding.root
        layoutBatchBinding = binding.layoutBatch
        // Runs before the view model is created on the next line, and also hands the inflated root
        // to initViews.
        injectDependencies(view)
        viewModel = ViewModelProvider(this, this.viewModelFactory).get(BatchesListViewModel::class.java)
        return view
    }

    private fun injectDependencies(view: View?) {
        getFragmentComponent().inject(this)
        initViews(view as ViewGroup)
    }

    override fun setUp(view: View) {
        // Guest users see only the sign-up button. The return skips the adapter, search, sort
        // and refresh-bus subscription; the view model observers are still registered.
        if (viewModel.isGuestUser()) {
            layoutBatchBinding.tvNoBatchText.visibility = View.GONE
            layoutBatchBinding.tvNoBatchTextSubTitle.visibility = View.GONE
            layoutBatchBinding.llSortType.visibility = View.GONE
            layoutBatchBinding.layoutSearchContainer.visibility = View.GONE
            binding.swipeRefreshLayout.isEnabled = false
            layoutBatchBinding.btSignup.visibility = View.VISIBLE
            layoutBatchBinding.btSignup.setOnClickListener {
                trackEvent("Sign up button click", null, null)
                openLoginRegistration()
            }
            observeViewModel()
            return
        }
        // Default empty-state title; onSearchQuery switches it to "No batch found" while a query
        // is active and back when the query is cleared.
        layoutBatchBinding.tvNoBatchText.text = "Add your first batch"
        layoutBatchBinding.rvBatches.layoutManager = LinearLayoutManager(requireContext())
        batchesAdapter = BatchesAdapter(requireContext(), arrayListOf())
        // Both callbacks send the same batch fields to EventTracker inside a try, so a tracking
        // failure is only logged and never blocks opening the batch; they differ only in which tab
        // and join flag they pass.
        batchesAdapter?.setClickListener(object : BatchesAdapter.BatchClickListener {
            override fun onBatchAction(batch: BatchesListingModel.BatchNew, isStudentsTap: Boolean) {
                trackEvent("Batch click", batch.batchId, batch.batchCode)
                try {
                    val eventData = HashMap<String, Any>()
                    eventData["batchId"] = batch.batchId
                    eventData["batchCode"] = batch.batchCode
                    eventData["batchName"] = batch.name
                    EventTracker.instance.track(requireContext(), eventData)
                } catch (e: Exception) {
                    DrawableUtils.logException(e)
                }
                // A tap on the students area opens the students tab directly; any other tap falls
                // back to openTab.
                if (isStudentsTap) {
                    openBatchDetails(batch, StudentsFragment.TAG, false)
                } else {
                    openBatchDetails(batch, openTab, false)
                }
            }

            // For join requests isStudentsTap decides whether PARAM_OPEN_TAB_JOIN is true; the tab
            // passed is openTab in both branches.
            override fun onJoinRequest(batch: BatchesListingModel.BatchNew, isStudentsTap: Boolean) {
                try {
                    val eventData = HashMap<String, Any>()
                    eventData["batchId"] = batch.batchId
                    eventData["batchCode"] = batch.batchCode
                    eventData["batchName"] = batch.name
                    EventTracker.instance.track(requireContext(), eventData)
                } catch (e: Exception) {
                    DrawableUtils.logException(e)
                }
                if (isStudentsTap) {
                    openBatchDetails(batch, openTab, true)
                } else {
                    openBatchDetails(batch, openTab, false)
                }
            }
        })
        layoutBatchBinding.rvBatches.adapter = batchesAdapter
        layoutBatchBinding.rvBatches.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads the next page once the last item becomes visible
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // Example: with 20 items loaded and the last visible position at 19, totalItems is
                // 20, equal to itemCount, so the next page is requested, but only if no load is
                // running and the view model reports more pages. Passing false, unlike the true
                // used by every reset, keeps the current query and sort for that page.
                val totalItems = (manager).findLastVisibleItemPosition() + 1
                val adapter = recyclerView.adapter
                if ((adapter != null) && (totalItems == adapter.itemCount) && (!viewModel.isLoadingMore()) && viewModel.hasMorePages()) {
                    viewModel.fetchBatches(false, layoutBatchBinding.searchView.query.toString(), sortBy, 0)
                }
            }
        })

        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull is ignored whenever isLoading() reports true, leaving the current list as is.
            if (isLoading()) {
                return@setOnRefreshListener
            }
            layoutBatchBinding.tvSortType.setText(R.string.sort_by_recently_added)
            // A query still held while the search view is collapsed is shown again by expanding
            // the view, so the reload's filter is visible to the user.
            if (!TextUtils.isEmpty(layoutBatchBinding.searchView.query) && layoutBatchBinding.searchView.isIconified) {
                layoutBatchBinding.tvSearch.visibility = View.GONE
                layoutBatchBinding.searchView.isIconified = false
            }
            viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy, 0)
        }

        setupSearch()
        setupSortMenu()
        observeHelpVideos()
        observeViewModel()
        // toPerformApiWork is read in onAttach and is false when the argument is absent. A
        // fragment from the two-argument factory therefore loads nothing until refreshData is
        // called.
        if (toPerformApiWork && !isDataLoaded()) {
            refreshData()
        }

        layoutBatchBinding.llSortType.setOnClickListener { sortMenu?.show() }
        trackEvent("Batch Listing landing screen", null, null)
        subscribeToRefreshEvents()
    }

    /**
     * Each help banner is shown only when a video of its type exists and the view model enables
     * help videos; a null list from getHelpVideos leaves both banners and their listeners
     * untouched.
     */
    private fun observeHelpVideos() {
        val helpVideos = viewModel.getHelpVideos()

        helpVideos?.let {
            helpVideos.forEach {
                it?.let {
                    if (it.type == AppConstants.TabPosition.HOME_BOTTOM.value) {
                        helpVideoBottom = it
                    }
                    if (it.type == AppConstants.TabPosition.HOME_CENTER.value) {
                        helpVideoCenter = it
                    }
                }
            }

            // Example: a bottom video with help videos disabled gives false, and no bottom video
            // at all gives false through the run branch, so the banner is hidden in both cases.
            var showBottomHelpVideo = helpVideoBottom?.let {
                viewModel.isHelpVideosEnabled()
            } ?: run {
                false
            }

            layoutBatchBinding.llHelpVideos.root.visibility = showBottomHelpVideo.toVisibility()
            if (showBottomHelpVideo) {
                layoutBatchBinding.llHelpVideos.tvHelpText.text = helpVideoBottom?.buttonText
            }

            var showHelpVideoCenter = helpVideoCenter?.let {
                viewModel.isHelpVideosEnabled()
            } ?: run {
                false
            }

            layoutBatchBinding.llHelpVideosCenter.root.visibility = showHelpVideoCenter.toVisibility()
            if (showHelpVideoCenter) {
                layoutBatchBinding.llHelpVideosCenter.tvHelpText.text = helpVideoCenter?.buttonText
            }

            // Listeners are set even on hidden banners; each reads its field at click time and
            // does nothing while it is null.
            layoutBatchBinding.llHelpVideos.root.setOnClickListener {
                helpVideoBottom?.let { data ->
                    DeeplinkHandler.instance.openHelpVideo(requireContext(), data)
                }
            }

            layoutBatchBinding.llHelpVideosCenter.root.setOnClickListener {
                helpVideoCenter?.let { data ->
                    DeeplinkHandler.instance.openHelpVideo(requireContext(), data)
                }
            }
        }
    }

    /**
     * Reloads from the start with an empty query and the current sortBy, but does not clear the
     * text in the search view.
     */
    override fun refreshData() {
        // Reports the screen name to Survicate on every refresh, including those from the refresh
        // bus.
        Survicate.enterScreen("SCREEN_BATCH_DETAILS")
        // refreshData can run from the refresh bus or the host before onCreateView. These
        // isInitialized checks avoid touching lateinit properties that are not set yet.
        if (::layoutBatchBinding.isInitialized) {
            if (sortBy == "batchName") {
                layoutBatchBinding.tvSortType.setText(R.string.sort_by_batch_name)
            } else {
                layoutBatchBinding.tvSortType.setText(R.string.sort_by_recently_added)
            }
        }
        if (::viewModel.isInitialized) {
            viewModel.fetchBatches(true, "", sortBy, 0)
            // Marked loaded only after a fetch was actually requested, so a call made before
            // onCreateView still leaves setUp free to load.
            setDataLoaded(true)
        }
    }

    private fun subscribeToRefreshEvents() {
        // Disposing first keeps a recreated view from adding a second bus listener that would
        // reload twice per event.
        eventDisposable?.dispose()
        val bus = (requireActivity().applicationContext as ValmeraApplication).getRxBus()
        // Every RefreshEvent on the app-wide bus reloads the list. The subscription lives until
        // onDestroy or until a recreated view replaces it.
        eventDisposable = bus.toObservable().subscribe { o ->
            if (o is RefreshEvent) {
                refreshData()
            }
        }
    }

    private fun setupSearch() {
        layoutBatchBinding.searchView.findViewById<View?>(R.id.search_plate).setBackgroundColor(
                resources.getColor(R.color.white))
        // Tapping anywhere on the search container expands the SearchView and hides the tvSearch
        // placeholder text.
        layoutBatchBinding.layoutSearch.setOnClickListener {
            if (layoutBatchBinding.searchView.isIconified) {
                layoutBatchBinding.tvSearch.visibility = View.GONE
                layoutBatchBinding.searchView.isIconified = false
            }
        }
        // The old subscription is dropped before a new subject is created, so only the newest
        // subject drives searches.
        searchDisposable?.dispose()
        searchSubject = PublishSubject.create()
        searchDisposable = CompositeDisposable().apply {
            // Example: typing "ma" then "mat" within 750 ms emits only "mat", 750 ms after the
            // last keystroke; results are delivered on the main thread because onSearchQuery
            // updates views.
            add(searchSubject!!
                    .debounce(750L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this@BatchListFragment::onSearchQuery, { throwable -> throwable.printStackTrace() }))
        }
        // Returning false lets SearchView carry out its default close handling after the
        // placeholder is shown again.
        layoutBatchBinding.searchView.setOnCloseListener {
            layoutBatchBinding.tvSearch.visibility = View.VISIBLE
            false
        }
        layoutBatchBinding.searchView
                .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Returning false leaves submit to SearchView's default; searches start
                        // only from text changes.
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        searchSubject?.onNext(newText)
                        // Clearing the text also emits an empty string, which after the debounce
                        // reloads the unfiltered list.
                        return true
                    }
                })

        layoutBatchBinding.searchView.setOnSearchClickListener {
            layoutBatchBinding.tvSearch.visibility = View.GONE
        }
        // Losing focus with an empty query collapses the view and restores the placeholder; a
        // non-empty query keeps the view expanded.
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (layoutBatchBinding.searchView.query.toString().isEmpty()) {
                    layoutBatchBinding.searchView.onActionViewCollapsed()
                    layoutBatchBinding.tvSearch.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The empty-state subtitle shows only for an empty query, and a non-empty query swaps the
     * title; the list then reloads from the start with this query and the current sort.
     */
    private fun onSearchQuery(query: String) {
        layoutBatchBinding.tvNoBatchTextSubTitle.visibility = TextUtils.isEmpty(query).toVisibility()
        if (TextUtils.isEmpty(query)) {
            layoutBatchBinding.tvNoBatchText.text = "Add your first batch"
        } else {
            layoutBatchBinding.tvNoBatchText.text = "No batch found"
        }
        viewModel.fetchBatches(true, query, sortBy, 0)
    }

    /**
     * isValidCount decides whether the badge is shown, and -1 leaves the old text unchanged.
     * Example: 1 gives "1 BATCH" and 0 gives "0 BATCHES"; Locale.ENGLISH keeps the digit format
     * the same on every device locale.
     */
    private fun updateBatchCount(batchesCount: Int) {
        layoutBatchBinding.tvBatchCount.visibility = isValidCount(batchesCount).toVisibility()
        if (batchesCount != -1) {
            if (batchesCount == 1) {
                layoutBatchBinding.tvBatchCount.text = String.format(Locale.ENGLISH, "%d BATCH", batchesCount)
            } else {
                layoutBatchBinding.tvBatchCount.text = String.format(Locale.ENGLISH, "%d BATCHES", batchesCount)
            }
        }
    }

    /**
     * Request code 1011 is matched in onActivityResult, where result code 12322 reloads the list;
     * the tab extra is added only when the tab is non-empty.
     */
    private fun openBatchDetails(batchesData: BatchesListingModel.BatchNew?, openTab: String?, openTabJoin: Boolean) {
        val intent = Intent(activity, BatchDetailsActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batchesData?.batchCode)
        if (!TextUtils.isEmpty(openTab)) {
            intent.putExtra("param_open_tab", openTab)
        }
        intent.putExtra("PARAM_OPEN_TAB_JOIN", openTabJoin)
        startActivityForResult(intent, 1011)
    }

    override fun showLoading() {
        // The swipe spinner is the only loading indicator, and both live-data observers drive it
        // through showLoading and hideLoading.
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun isLoading(): Boolean {
        return !binding.swipeRefreshLayout.isRefreshing
    }

    private fun setupSortMenu() {
        // Each option always updates the label but refetches only when the key changes. Example:
        // choosing batch name twice fetches once, keeping the current search query.
        sortMenu = PopupMenu(activity, layoutBatchBinding.llSortType)
        sortMenu?.menuInflater?.inflate(R.menu.menu_batches_sort, sortMenu?.menu)
        sortMenu?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.sort_option_recently_added -> {
                    layoutBatchBinding.tvSortType.setText(R.string.sort_by_recently_added)
                    if (sortBy != "createdAt") {
                        sortBy = "createdAt"
                        viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy, 0)
                    }
                    return@setOnMenuItemClickListener true
                }

                R.id.sort_option_batch_name -> {
                    layoutBatchBinding.tvSortType.setText(R.string.sort_by_batch_name)
                    if (sortBy != "batchName") {
                        sortBy = "batchName"
                        viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy, 0)
                    }
                    return@setOnMenuItemClickListener true
                }

            }
            // Unknown items return false so the menu's default handling can continue.
            false
        }
    }

    /**
     * Applies one successful page: the count is stored only when present, and the list goes to the
     * adapter with isLoadMore so the adapter can append or replace.
     */
    private fun handleBatchesResult(data: BatchesListingModel.TotalBatchesNew, isLoadMore: Boolean) {
        data.totalBatchesCount?.let { totalBatchesCount = it }
        data.batchList?.let { batchesAdapter?.updateBatches(it, isLoadMore) }
        data.totalBatchesCount?.let { updateBatchCount(it) } ?: run { updateBatchCount(-1) }
        // Example: a search that matches nothing leaves the adapter empty, so llNoBatches appears
        // with the "No batch found" title set by onSearchQuery.
        layoutBatchBinding.llNoBatches.visibility = isEqualTo(batchesAdapter?.itemCount, 0).toVisibility()
        batchesAdapter?.itemCount?.let { layoutBatchBinding.layoutSearchContainer.visibility = View.VISIBLE }
    }

    /**
     * Public so the host can trigger it. Nothing happens unless canAddBatch allows it; below the
     * batch limit CreateBatchActivity opens with request code 1231 and the current total,
     * otherwise the upgrade dialog is shown.
     */
    fun onAddBatchClicked() {
        if (viewModel.canAddBatch()) {
            if (viewModel.canCreateMoreBatches()) {
                AppConstants.logEvent(context, "Batch add icon click")
                val intent = Intent(activity, CreateBatchActivity::class.java)
                intent.putExtra("TOTAL_BATCH_COUNT", totalBatchesCount)
                startActivityForResult(intent, 1231)
            } else {
                val upgradeProTutorFragment = UpgradeProTutorFragment()
                upgradeProTutorFragment.show(childFragmentManager, UpgradeProTutorFragment.TAG)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.getBatchesLiveData().observe(this, Observer { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    onError(resource.error?.localizedMessage)
                }
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    // The success payload is a pair: first the batches data and second the
                    // load-more flag forwarded to handleBatchesResult.
                    resource.data?.let { data ->
                        data.first?.let { it -> handleBatchesResult(it, data.second) }
                    }
                }
                else -> {
                }
            }
        })

        // Sign-up state, refreshed by setUserVisibleHint for guest users; a success value controls
        // the free study material prompt.
        viewModel.getSignUpLiveData().observe(this, Observer { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    onError(resource.error?.localizedMessage)
                }
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    resource.data?.let { updateSignUpVisibility(it) }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Events with an empty action are dropped, optional ids are added only when non-null, and any
     * exception is logged so tracking never breaks the calling click handler.
     */
    private fun trackEvent(action: String, batchId: Int?, batchCode: String?) {
        try {
            if (action != "") {
                val eventData = HashMap<String, Any>()
                eventData["ACTION"] = action
                batchId?.let {
                    eventData["batchId"] = it
                }
                batchCode?.let {
                    eventData["batchCode"] = it
                }
                EventLogger.logEvent(eventData, requireContext())
            }
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A created batch (RESULT_OK on 1231) and the details screen returning 12322 on 1011 both
        // collapse the search and reload the unfiltered list with the current sort.
        if (requestCode == 1231 && resultCode == Activity.RESULT_OK) { // Code Batch Added
            layoutBatchBinding.tvSearch.visibility = View.VISIBLE
            layoutBatchBinding.searchView.onActionViewCollapsed()
            viewModel.fetchBatches(true, "", sortBy, 0)
        } else if (requestCode == 1011 && resultCode == 12322) {
            layoutBatchBinding.tvSearch.visibility = View.VISIBLE
            layoutBatchBinding.searchView.onActionViewCollapsed()
            viewModel.fetchBatches(true, "", sortBy, 0)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BatchListListener, otherwise attaching throws.
        if (context is BatchListListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }

        // Without arguments toPerformApiWork keeps whatever value it had before.
        arguments?.let {
            toPerformApiWork = it.getBoolean("TO_PERFORM_API_WORK", false)
        }
    }

    override fun onDestroy() {
        // Disposing both subscriptions and completing the subject ends debounced searches and bus
        // reloads for this instance.
        if (null != searchDisposable && !searchDisposable!!.isDisposed) {
            searchDisposable?.dispose()
        }
        if (null != eventDisposable && !eventDisposable!!.isDisposed) {
            eventDisposable?.dispose()
        }
        searchSubject?.onComplete()
        listener = null
        super.onDestroy()
    }

    /**
     * Opens login and registration through the deeplink handler in the guest role, with "level_0"
     * as the first parameter.
     */
    private fun openLoginRegistration() {
        var deeplinkModel = DeeplinkModel()
        deeplinkModel.setScreen("UTIL_LOGIN_REGISTRATION")
        deeplinkModel.setParamOne("level_0")
        DeeplinkHandler.instance.openDeeplink(requireContext(), deeplinkModel, AppConstants.UserRole.GUEST.value)
    }

    /**
     * The try catches the exception Kotlin throws when the lateinit viewModel is read before
     * onCreateView has set it, which can happen if the hint arrives first.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                if (viewModel.isGuestUser()) {
                    viewModel.refreshSignUp()
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    /**
     * true shows the free study material link and wires its click; false opens login registration
     * automatically, but only the first time.
     */
    private fun updateSignUpVisibility(it: Boolean) {
        layoutBatchBinding.tvSignUpLabel1.visibility = it.toVisibility()
        layoutBatchBinding.tvFreeStudyMaterial.visibility = it.toVisibility()
        if (it) {
            layoutBatchBinding.tvFreeStudyMaterial.setOnClickListener {
                trackEvent("View Free Study Material", null, null)
                val deeplinkModel = DeeplinkModel()
                deeplinkModel.setScreen("SCREEN_MATERIAL")
                DeeplinkHandler.instance.openDeeplink(requireContext(), deeplinkModel, AppConstants.UserRole.GUEST.value)
            }
        } else if (!signUpShown) {
            signUpShown = true
            openLoginRegistration()
        }
    }

    /**
     * Has no methods; onAttach only requires the host activity to implement it.
     */
    interface BatchListListener {}
}
