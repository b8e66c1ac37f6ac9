/*
 * Shows the course store as a tabbed pager of CourseTabFragment pages, with help-video buttons, a
 * search box that filters the visible tab, and an optional SurveyMonkey survey. onCreateView
 * injects the presenter, attaches it and calls initViews. setUp wires search and help videos, then
 * calls refreshData if the toPerformApiWork flag is set and data is not yet loaded. The presenter
 * answers through showTabs, showConnectionError and onSurveyHashReceived. A usable survey hash
 * leads to fetchSurvey, which loads the survey page, stores the feedback fragment in a static on
 * ValmeraApplication and starts SMSurveyActivity.
 */
package co.valmera.app.ui.common.videostore

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity
import co.valmera.app.ui.common.utils.adapter.DynamicStorePagerAdapter
import co.valmera.app.ui.common.videostore.course.CourseTabFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.lynde.uknip.R
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment
import com.surveymonkey.surveymonkeyandroidsdk.loaders.RetrieveSPageTask
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMNetworkUtils
import com.survicate.surveys.Survicate
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_video_store.*
import org.json.JSONException
import org.json.JSONObject

class VideoStoreFragment : BaseFragment(), VideoStoreView {

    /**
     * Injected in attachPresenter, so refreshData checks isInitialized before using it.
     */
    @Inject
    lateinit var presenter: VideoStorePresenter<VideoStoreView>
    /**
     * Stays null until showTabs gets a non-empty list, and is rebuilt on every such call.
     */
    private var tabAdapter: DynamicStorePagerAdapter? = null
    private var layoutSearch: LinearLayout? = null
    /**
     * Read from the arguments in setupTabs; a tab whose tabCategory equals it becomes the current
     * page.
     */
    private var tabCategoryId: String? = null

    /**
     * Keys read from the JSON object that RetrieveSPageTask passes to onPostExecute.
     */
    private val surveyStatusKey: String = "survey_status"
    private val htmlKey: String = "html"
    private val collectorClosedKey: String = "collector_closed"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_store, container, false)
        attachPresenter(view)
        return view
    }

    /**
     * Injection must come first because presenter is lateinit; onAttach and initViews would fail
     * on an uninitialized property.
     */
    private fun attachPresenter(view: View) {
        fragmentComponent.inject(this)
        presenter.onAttach(this)
        initViews(view as ViewGroup)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Defaults to false when there are no arguments or no flag, as with newInstanceForTab, so
        // setUp then skips refreshData.
        toPerformApiWork = arguments?.getBoolean(ARG_PARAM_TO_PERFORM_API_WORK, false)?: false
    }


    override fun setUp(view: View) {
        layoutSearch = view?.findViewById(R.id.layout_search)


        layoutSearch?.setOnClickListener { onSearchClicked() }


        updateHelpVideos()

        // The subtitle follows the same presenter switch as the help-video buttons.
        if (presenter.shouldShowHelpVideos()) {
            tv_sub_title.visibility = View.VISIBLE
        } else {
            tv_sub_title.visibility = View.GONE
        }

        if (toPerformApiWork && !isDataLoaded()) {
            refreshData()
        }
    }

    /**
     * Taken from the presenter's list by type; if several entries share a type, the last one wins.
     */
    private var helpVideoCenter: HelpVideoData? = null
    private var helpVideoBottom: HelpVideoData? = null




    /**
     * If getHelpVideos returns null, nothing here runs and both layouts keep their layout-file
     * visibility. Otherwise each button shows only when its video exists and the presenter allows
     * help videos. Click listeners are set either way, and a click does nothing if the video is
     * null or the fragment has no activity.
     */
    private fun updateHelpVideos() {

        val helpVideos = presenter.getHelpVideos()
        if (helpVideos != null) {
            helpVideos.forEach {
                if (it?.type == AppConstants.TabPosition.STORE_BOTTOM.value) {
                    helpVideoBottom = it
                }
                if (it?.type == AppConstants.TabPosition.STORE_CENTER.value) {
                    helpVideoCenter = it
                }

            }

            if (helpVideoBottom != null) {

                if (presenter.shouldShowHelpVideos()) {
                    ll_help_videos.visibility = View.VISIBLE
                    ll_help_videos.findViewById<TextView>(R.id.tv_help_text).text = helpVideoBottom?.buttonText
                } else {
                    ll_help_videos.visibility = View.GONE
                }

            } else {
                ll_help_videos.visibility = View.GONE
            }

            if (helpVideoCenter != null) {

                if (presenter.shouldShowHelpVideos()) {
                    ll_help_videos_center.visibility = View.VISIBLE
                    ll_help_videos_center.findViewById<TextView>(R.id.tv_help_text).text = helpVideoCenter?.buttonText
                } else {
                    ll_help_videos_center.visibility = View.GONE
                }

            } else {
                ll_help_videos_center.visibility = View.GONE
            }

            ll_help_videos_center.setOnClickListener {
                helpVideoCenter?.let {
                    activity?.let { it1 -> DeeplinkHandler.openHelpVideo(it1, it) }
                }
            }

            ll_help_videos.setOnClickListener {
                helpVideoBottom?.let {
                    activity?.let { it1 -> DeeplinkHandler.openHelpVideo(it1, it) }
                }
            }
        }

    }

    /**
     * Reuses a CourseTabFragment that the child fragment manager already holds under the adapter's
     * tag for that tab name, and creates one only when none is found. offscreenPageLimit equals
     * the tab count, so with 4 tabs all 4 pages stay alive and keep their loaded data and search
     * state.
     */
    private fun setupTabs(tabs: ArrayList<TabModel>) {
        tabAdapter = DynamicStorePagerAdapter(childFragmentManager)
        tabCategoryId = arguments?.getString(ARG_PARAM_TAB_ID)
        for (tab in tabs) {

            val tabFragment = DynamicStorePagerAdapter.findFragmentByTag(childFragmentManager,
                    view_pager_video_store.id, tabAdapter!!.getFragmentTag(tab.tabName))
                    as CourseTabFragment? ?: CourseTabFragment.newInstance(tab)

            tabAdapter!!.addFragment(tabFragment, tab.tabName)
        }
        view_pager_video_store.adapter = tabAdapter
        view_pager_video_store.offscreenPageLimit = tabAdapter!!.count
        tab_layout_video_store.setupWithViewPager(view_pager_video_store)
        view_pager_video_store.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Tracking errors, such as a null tab name or no activity, are swallowed so that
                // the page's lazy load below still runs.
                try {
                    val map = HashMap<String, Any>()
                    map["tabName"] = tabs[position].tabName!!
                    map["tabCategory"] = tabs[position].tabCategory!!
                    AnalyticsTracker2.trackStoreTabSelected(activity!!, map)
                } catch (e: Exception) {
                }
                // Loads a page's data the first time it is selected, not when the pager creates
                // it.
                if (tabAdapter?.getItem(position) is CourseTabFragment) {
                    val fragment = tabAdapter?.getItem(position) as CourseTabFragment
                    if (!fragment.isDataLoaded()) {
                        fragment.refreshData()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        setupSearchView()

        // If several tabs match, the last match wins. With no tab argument, tabCategoryId is null,
        // and only a tab whose category is also null would match.
        tabs.forEachIndexed { index, tab ->
            if (tab.tabCategory.equals(tabCategoryId)) {
                view_pager_video_store.currentItem = index
            }
        }
    }

    /**
     * The Survicate event fires on every call. The loaded flag is set only after the presenter is
     * injected, so an early call leaves it false and a later setUp tries again.
     */
    override fun refreshData() {
        Survicate.invokeEvent("SCREEN_STORE")

        if (::presenter.isInitialized) {
            presenter.fetchStoreTabs()
            presenter.fetchSurveyHash(activity)
            setDataLoaded(true)
        }
    }

    /**
     * The error panel and the no-content panel are never visible together, and both hide the tabs
     * and the pager.
     */
    override fun showConnectionError(message: String) {
        ll_no_connection.visibility = View.VISIBLE
        tv_no_connection_msg.text = message
        ll_no_content.visibility = View.GONE
        tab_layout_video_store.visibility = View.GONE
        view_pager_video_store.visibility = View.GONE
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * A null or empty list shows the no-content panel. The survey hash is requested in both
     * branches, even though refreshData has also requested it.
     */
    override fun showTabs(list: ArrayList<TabModel>?) {
        if (list == null || list.size < 1) {
            ll_no_content.visibility = View.VISIBLE
            ll_no_connection.visibility = View.GONE
            tab_layout_video_store.visibility = View.GONE
            view_pager_video_store.visibility = View.GONE
        } else {
            ll_no_content.visibility = View.GONE
            ll_no_connection.visibility = View.GONE
            tab_layout_video_store.visibility = View.VISIBLE
            view_pager_video_store.visibility = View.VISIBLE
            setupTabs(list)
        }
        presenter.fetchSurveyHash(activity)
    }

    /**
     * Only the page that is currently selected is filtered. Failures such as a missing adapter are
     * logged, not thrown.
     */
    fun filterCourses(query: String) {
        try {
            val currentItem: Int = view_pager_video_store.currentItem
            if (tabAdapter?.getItem(currentItem) is CourseTabFragment) {
                (tabAdapter?.getItem(currentItem) as CourseTabFragment).search(query)
            }
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    fun onSearchClicked() {
        // Expands the SearchView from code and hides the tv_search label while it is open.
        if (search_view.isIconified) {
            tv_search.visibility = View.GONE
            search_view.isIconified = false
        }
    }

    private fun setupSearchView() {
        (search_view.findViewById(R.id.search_plate) as View)
                .setBackgroundColor(resources.getColor(R.color.white))
        search_view.setOnSearchClickListener {
            tv_search.visibility = View.GONE
        }
        search_view
                .setOnCloseListener {
                    tv_search.visibility = View.VISIBLE //SearchView collapsed
                    // Returning false lets the SearchView carry out its default collapse.
                    false
                }
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // An empty query re-filters only once the view has a width, that is, after layout.
            // Clearing the text then resets the list, while empty-text events that arrive before
            // layout are ignored.
            override fun onQueryTextChange(query: String): Boolean {
                if (TextUtils.isEmpty(query)) {
                    if (search_view.width > 0)
                        filterCourses(query)
                } else {
                    filterCourses(query)
                }
                return true
            }
        })
    }

    companion object {

        private val ARG_PARAM_TO_PERFORM_API_WORK = "TO_PERFORM_API_WORK"
        private val ARG_PARAM_TAB_ID = "PARAM_TAB_ID"

        /**
         * Sets only the fetch flag, while newInstanceForTab sets only the tab id, so a fragment
         * made by the second never fetches in setUp.
         */
        fun newInstance(performApi: Boolean): VideoStoreFragment {
            val args = Bundle()
            val fragment = VideoStoreFragment()
            args.putBoolean(ARG_PARAM_TO_PERFORM_API_WORK, performApi)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForTab(tabCategoryId: String): VideoStoreFragment {
            val args = Bundle()
            args.putString(ARG_PARAM_TAB_ID, tabCategoryId)
            val fragment = VideoStoreFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onSurveyHashReceived(hash: String) {
        // Ignores a hash that is blank after trimming characters up to space, and devices below
        // API 21. The presenter then decides whether this hash should be shown.
        if (hash.trim { it <= ' ' }.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (presenter.shouldShowSurvey(hash)) {
                fetchSurvey(hash)
            }
        }
    }

    private fun fetchSurvey(hash: String) {
        // The survey URL combines the hash with the user parameters from buildSurveyParams.
        val surveyUrl: String = SMNetworkUtils.buildURL(hash, buildSurveyParams())

        object : RetrieveSPageTask() {
            override fun onPostExecute(jsonObject: JSONObject?) {
                try {
                    if (jsonObject != null) {
                        val responseStatus = jsonObject.getJSONObject(surveyStatusKey)
                        val htmlString = jsonObject.getString(htmlKey)

                        // With an open collector, the feedback fragment is stored and
                        // SMSurveyActivity is started with the hash and the screen "COURSE". A
                        // closed collector or a null result clears the stored fragment. A
                        // JSONException leaves it unchanged.
                        if (!responseStatus.getBoolean(collectorClosedKey)) {
                            // Kept in a static on ValmeraApplication rather than in the Intent.
                            ValmeraApplication.smFeedbackFragment = SMFeedbackFragment.newInstance(surveyUrl, htmlString, true)

                            activity?.startActivity(Intent(activity, SMSurveyActivity::class.java)
                                    .putExtra("PARAM_SURVEY_MONKEY_HASH", hash)
                                    .putExtra("PARAM_SURVEY_MONKEY_SCREEN", "COURSE"))
                        } else {
                            ValmeraApplication.smFeedbackFragment = null
                        }
                    } else {
                        ValmeraApplication.smFeedbackFragment = null
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }.execute(surveyUrl)
    }

    /**
     * Each field has its own try, so one failure drops only that key. A null user, for example,
     * leaves out userId, email, userType and phoneNo.
     */
    private fun buildSurveyParams(): JSONObject {
        /*user data*/
        var surveyParams: JSONObject? = null
        var userBaseModel: UserBaseModel? = null
        try {
            userBaseModel = presenter.getCurrentUser()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        surveyParams = JSONObject()
        try {
            surveyParams.put("userId", userBaseModel!!.id.toString());
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            surveyParams.put("email", userBaseModel!!.email.toString());
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // JSONObject.put with a null value removes the key, so a null orgCode is left out
            // rather than written.
            val organizationDetails = presenter.getOrganizationDetails()
            surveyParams.put("orgCode", organizationDetails?.orgCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val organizationDetails = presenter.getOrganizationDetails()
            // A null orgId is written as the string "null", because toString is called on the
            // nullable value.
            surveyParams.put("orgId", organizationDetails?.orgId.toString());
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Encodes the boolean as the string "1" or "0".
            surveyParams.put("isTutorPremium", (if (presenter.isTutorPremium()) 1 else 0).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Type 1 maps to STUDENT and 2 to PARENT; every other value maps to TUTOR.
            surveyParams.put("userType", when (userBaseModel!!.type) {
                1 -> "STUDENT"
                2 -> "PARENT"
                else -> "TUTOR"
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Drops the first three characters, so a 13-character number keeps its last 10. A
            // shorter number throws, and phoneNo is left out.
            val mobileNumber = userBaseModel!!.mobile.substring(3)
            surveyParams.put("phoneNo", mobileNumber)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return surveyParams

    }

}
