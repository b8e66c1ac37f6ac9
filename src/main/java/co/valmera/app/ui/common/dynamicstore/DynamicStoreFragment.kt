/*
 * Shows a tabbed store whose tabs come from `presenter.fetchTabs(query)`, with one
 * `DynamicCardsFragment` page per tab. Arguments set by the factories drive everything that
 * follows: `setUp` creates the pager adapter, then `loadData` asks the presenter for tabs. The
 * presenter answers through `showTabs`, or through `showRetryView` when it calls for a retry.
 * `setupViews` has to inject and attach the presenter before `initViews`, because later steps call
 * into the presenter.
 */
package co.valmera.app.ui.common.dynamicstore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.dynamiccards.DynamicCardsFragment
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.utils.adapter.DynamicStorePagerAdapter
import co.valmera.app.ui.common.utils.toVisibility
import co.lynde.uknip.R
import kotlinx.android.synthetic.main.fragment_dynamic_store.*
import java.util.Locale
import javax.inject.Inject

class DynamicStoreFragment : BaseFragment(), DynamicStoreView {

    @Inject
    lateinit var presenter: DynamicStorePresenter<DynamicStoreView>

    companion object {

        // Both live in the companion, so every instance shares them. pagerAdapter is the adapter
        // of the instance set up last; each instance fills and shows its own storePagerAdapter.
        var pagerAdapter: DynamicStorePagerAdapter? = null
        private var tabCategoryId: String? = null

        // With no "PARAM_TAB_ID" argument, `showTabs` reads a null tab id.
        fun newInstance(query: String?, toRefresh: Boolean): DynamicStoreFragment {
            val args = Bundle().apply {
                putString("TAB_QUERY", query)
                putBoolean("TO_REFRESH", toRefresh)
            }
            return DynamicStoreFragment().apply { arguments = args }
        }

        fun newInstanceWithTab(query: String?, tabId: String?, toRefresh: Boolean): DynamicStoreFragment {
            val args = Bundle().apply {
                putString("TAB_QUERY", query)
                putString("PARAM_TAB_ID", tabId)
                putBoolean("TO_REFRESH", toRefresh)
            }
            return DynamicStoreFragment().apply { arguments = args }
        }
    }

    private var dynamicCards = arrayListOf<DynamicCardsModel>()

    /**
     * Per-instance adapter. Each time `setUp` runs, it replaces this adapter with a fresh one.
     */
    private var storePagerAdapter: DynamicStorePagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dynamic_store, container, false)
        setupViews(view)
        return view
    }

    /**
     * Injection must happen before `presenter.onAttach`; otherwise the lateinit `presenter` throws
     * when it is first accessed.
     */
    private fun setupViews(view: View) {
        setUnBinder(ButterKnife.bind(this, view))
        getActivityComponent()?.inject(this)
        presenter.onAttach(this)
        initViews(view as ViewGroup)
    }

    override fun setUp(view: View) {
        storePagerAdapter = DynamicStorePagerAdapter(childFragmentManager)
        pagerAdapter = storePagerAdapter
        val toRefresh = arguments?.getBoolean("TO_REFRESH",false)
        // Data loads when the fragment is visible and has not loaded yet, or whenever "TO_REFRESH"
        // is true. For example, a hidden, already-loaded fragment created with `toRefresh = true`
        // still reloads.
        if (isVisibleToUser && !isDataLoaded()) loadData()
        else if(toRefresh == true)
            loadData()
    }

    /**
     * Each call logs the store event, even without a query. `activity!!` throws if the fragment is
     * detached.
     */
    override fun loadData() {
        val eventsPropertyMap: HashMap<String, Any> = HashMap<String, Any>().apply {

        }
        AnalyticsTracker2.shared.logDynamicStoreEvent(activity!!, eventsPropertyMap)
        val query = arguments?.getString("TAB_QUERY")
        if (query != null) {
            presenter.fetchTabs(query)
            // Marks the data as loaded only when a query exists. Without one, a later `setUp`
            // retries the load if the fragment is visible.
            setDataLoaded(true)
        }
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    /**
     * A null list leaves the view unchanged. The strip is hidden for a single tab. For example,
     * two tabs make it visible, while one tab leaves only the pager showing.
     */
    override fun showTabs(list: ArrayList<DynamicStoreTabsModel>?) {
        if (list != null) {
            tabCategoryId = arguments?.getString("PARAM_TAB_ID")
            tabs.visibility = if (list.size > 1) View.VISIBLE else View.GONE
            for (tab in list) {
                // Looks up an existing page for the tab's lower-cased name first, so pages the
                // child fragment manager restored are reused instead of duplicated.
                var fragment = DynamicStorePagerAdapter.findFragmentByTag(childFragmentManager, viewPager.id,
                        storePagerAdapter!!.getFragmentTag(tab.name?.toLowerCase(Locale.getDefault()))) as DynamicCardsFragment?
                if (fragment == null)
                    fragment = DynamicCardsFragment.newInstance(tab.query, null, if (tab.showSearch) 1 else 0, tab.tabCategoryId)
                storePagerAdapter?.addFragment(fragment, tab.name)
            }
            viewPager.adapter = storePagerAdapter
            // Keeps every tab's page alive, so switching tabs does not destroy and rebuild pages.
            viewPager.offscreenPageLimit = list.size
            tabs.setupWithViewPager(viewPager)
            viewPager.addOnPageChangeListener(PageChangeListener())
            // Only the first page is loaded eagerly, and only if it has not loaded already.
            if (storePagerAdapter!=null && storePagerAdapter!!.count > 0) {
                val baseFragment = storePagerAdapter?.getItem(0) as BaseFragment?
                if (baseFragment!=null && !baseFragment.isDataLoaded())
                    baseFragment.loadData()
            }
            // Selects the tab whose category matches the requested id. If several match, the last
            // one wins. Because this uses Kotlin's nullable `equals`, a null on both sides also
            // counts as a match.
            for ((i, value) in list.withIndex())
                if (value.tabCategoryId.equals(tabCategoryId))
                    viewPager.currentItem = i
        }
    }

    /**
     * Each call replaces the click handlers. The offline button is hidden when the presenter
     * reports that offline download is hidden.
     */
    override fun showRetryView(bundle: Bundle, apiTag: String) {
        b_offline.visibility = (!presenter.isOfflineDownloadHidden()).toVisibility()
        ll_retry_layout.visibility = View.VISIBLE
        // Hides the retry layout first, then retries the failed call with the same bundle and API
        // tag.
        b_retry.setOnClickListener {
            ll_retry_layout.visibility = View.GONE
            presenter.retryApi(bundle, apiTag)
        }
        b_offline.setOnClickListener {
            //launch offline
            startActivity(Intent(requireContext(), OfflineDownloadActivity::class.java))
        }
    }
}
