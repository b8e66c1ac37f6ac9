/*
 * Builds a course page whose tab fragments are created lazily in showTab, found by tag, and
 * switched by hiding and showing. The overview fragment drives most of the screen through its
 * callbacks: it reports the states, the payable amount, the bundle flag and the course name. Its
 * buy action runs hideTabs, which goes to the bundle screen or straight to payment. The sheet
 * opened in onRefresh passes the chosen state back to the overview's presenter.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.lynde.uknip.R
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.livestream.LiveStreamFragment
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewFragment
import co.valmera.app.ui.common.videostore.batchdetail.overview.StateSelectionAdapter
import co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout

/**
 * A course's page (extras PARAM_COURSE_ID, PARAM_COURSE_NAME; from a batch PARAM_BATCH_NAME): its
 * overview, its live-class recordings and, for a tutor, its pending content updates, one tab each.
 * All of a course's content opens in [ContentActivity].
 */
class OnlineBatchDetailActivity : BaseActivity(), OverviewFragment.OverviewCallbacks, CourseUpdatesFragment.Listener,
    StateSelectionAdapter.StateSelectionListener {

    private var courseId = -1
    private var courseName: String? = null
    /** The amount payable for the course, in paise, as the overview reports it. */
    private var payableAmount = 0L
    private var couponCode: String? = null
    private var couponStatus = 0
    /**
     * Set through setLoading by the overview; hideTabs reads it to decide whether the bundle
     * screen comes before payment.
     */
    private var recommendedCourseAvailable = false
    /**
     * Replaced on every overview load; the state sheet works on copies of it.
     */
    private var states: ArrayList<GetOverviewModel.States> = ArrayList()
    /**
     * A blank state until the user picks one, handed to the sheet's adapter as the current choice.
     */
    private var selectedState = GetOverviewModel.States()
    /**
     * The sheet shown last, kept so onStateSelected can dismiss it.
     */
    private var stateSheet: BottomSheetDialog? = null

    private val dataManager get() = baseApplication.appComponent.dataManager()
    /**
     * Null until the overview tab has been added, so callers go through a safe call.
     */
    private val overview get() = supportFragmentManager.findFragmentByTag(TAB_OVERVIEW) as? OverviewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_batch_detail)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, -1)
        courseName = intent.getStringExtra(PARAM_COURSE_NAME) ?: intent.getStringExtra(PARAM_BATCH_NAME)
        findViewById<TextView>(R.id.tv_course_title).text = courseName

        val tabs = findViewById<TabLayout>(R.id.tabs_course_detail)
        tabs.addTab(tabs.newTab().setText(R.string.detail_tab_overview).setTag(TAB_OVERVIEW))
        tabs.addTab(tabs.newTab().setText(R.string.detail_tab_live).setTag(TAB_LIVE))
        // Tabs are added before the listener is registered, so selecting the first one does not
        // call showTab.
        if (dataManager.isUserLoggedIn() && dataManager.getUserType() == "TUTOR") {
            tabs.addTab(tabs.newTab().setText(R.string.detail_tab_updates).setTag(TAB_UPDATES))
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.tag as String)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<SwipeRefreshLayout>(R.id.srl_course_detail).setOnRefreshListener {
            // The pull spinner stops at once, before the overview reloads.
            findViewById<SwipeRefreshLayout>(R.id.srl_course_detail).isRefreshing = false
            overview?.reloadOverview()
        }
        // On recreation the fragment manager restores the added tabs, so only a fresh start shows
        // the overview here.
        if (savedInstanceState == null) {
            showTab(TAB_OVERVIEW)
        }
    }

    /** Shows one tab's screen, creating it the first time; a list loads once it is first shown. */
    private fun showTab(tag: String) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Other fragments are hidden, not removed, so each tab keeps its state and loaded data
        // between switches.
        fm.fragments.filter { it.tag != tag }.forEach { transaction.hide(it) }
        var fragment: Fragment? = fm.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = when (tag) {
                TAB_LIVE -> LiveStreamFragment.newInstance(courseId, AppConstants.CourseType.MULTIPLE_COURSE.value)
                TAB_UPDATES -> CourseUpdatesFragment.newInstance(courseId, courseName ?: "")
                else -> OverviewFragment.newInstance(courseId, false)
            }
            transaction.add(R.id.fl_course_detail_container, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // commitNow applies the change before the refresh setting and the live tab's first load
        // below.
        transaction.commitNow()
        // Pull-to-refresh reloads only the overview, so it is enabled on that tab alone.
        findViewById<SwipeRefreshLayout>(R.id.srl_course_detail).isEnabled = tag == TAB_OVERVIEW
        (fragment as? LiveStreamFragment)?.takeUnless { (it as BaseFragment).isDataLoaded }?.refreshData()
    }

    // OverviewFragment.OverviewCallbacks

    override fun onOverviewLoaded(metaData: GetOverviewModel.MetaData?, overViewModel: GetOverviewModel.OverViewModel?) {
        // No overview or no states gives an empty list, and the sheet then offers nothing.
        states = overViewModel?.overViewCourseModel?.states ?: ArrayList()
    }

    /** The overview's first action needs nothing of this screen. */
    override fun onFirstAction() {}

    /** The overview's state row: pick the state the course is bought in. */
    override fun onRefresh() {
        val sheet = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_state_selection, null)
        // Both lists are fresh copies, so the adapter's filtering never changes states.
        val adapter = StateSelectionAdapter(ArrayList(states), ArrayList(states), selectedState, this)
        view.findViewById<RecyclerView>(R.id.rv_states).apply {
            layoutManager = LinearLayoutManager(this@OnlineBatchDetailActivity)
            this.adapter = adapter
        }
        view.findViewById<EditText>(R.id.et_state_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit of the search field reruns the adapter's filter with the new text.
            override fun afterTextChanged(s: Editable?) = adapter.filter.filter(s)
        })
        sheet.setContentView(view)
        sheet.show()
        stateSheet = sheet
    }

    override fun onStateSelected(state: GetOverviewModel.States) {
        // The sheet closes first; the chosen state then shows in the overview and goes to its
        // presenter with this course's id.
        stateSheet?.dismiss()
        selectedState = state
        // Without an overview, only selectedState is updated.
        overview?.let {
            it.showSelectedState(state)
            it.presenter.selectState(courseId, state)
        }
    }

    /**
     * Answers with payableAmount, the value last given to setCourseId, which is also the price
     * handed to ContentActivity.
     */
    override fun getCourseId(): Long = payableAmount

    override fun setCourseId(courseId: Long) {
        payableAmount = courseId
    }

    override fun setLoading(isLoading: Boolean) {
        recommendedCourseAvailable = isLoading
    }

    override fun enableRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.srl_course_detail).isEnabled = true
    }

    override fun disableRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.srl_course_detail).isEnabled = false
    }

    override fun onContentClicked() {
        // Opens the course's top-level folder at the amount last reported, or 0 before any report.
        startActivity(ContentActivity.folderIntent(this, courseId, -1, courseName, payableAmount))
    }

    /** A course added to the tutor's own (or its price to be set): the overview is fetched again. */
    override fun onAddToCourse() {
        overview?.reloadOverview()
    }

    /** Publishing happens outside these screens; the overview shows the new state on its next load. */
    override fun onPublishCourse() {}

    override fun showMessage(message: String?) {
        couponCode = message
    }

    override fun onActionResult(status: Int, couponCode: String?) {
        couponStatus = status
    }

    override fun hideCourseDetails() {
        findViewById<TextView>(R.id.tv_course_title).visibility = View.GONE
    }

    override fun setCourseName(courseName: String?) {
        // A null name keeps the current one, and the title shows again in case hideCourseDetails
        // hid it.
        this.courseName = courseName ?: this.courseName
        findViewById<TextView>(R.id.tv_course_title).apply {
            text = this@OnlineBatchDetailActivity.courseName
            visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.pb_course_detail).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.pb_course_detail).visibility = View.GONE
    }

    /** "Buy": the tabs make way for the recommended bundle when the overview flagged one, else for the payment. */
    override fun hideTabs() {
        findViewById<TabLayout>(R.id.tabs_course_detail).visibility = View.GONE
        if (recommendedCourseAvailable) {
            // The result comes back to onActivityResult under REQUEST_BUNDLE.
            startActivityForResult(Intent(this, RecommendBundleCourseActivity::class.java).putExtra(PARAM_COURSE_ID, courseId), REQUEST_BUNDLE)
        } else {
            pay()
        }
    }

    /** The bundle screen's buy goes on to the payment; backing out of it brings the tabs back. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BUNDLE) {
            if (resultCode == Activity.RESULT_OK) pay() else findViewById<TabLayout>(R.id.tabs_course_detail).visibility = View.VISIBLE
        }
    }

    /** The payment, which this build's payment stand-in declines: the course's tabs show again. */
    private fun pay() {
        showToast(getString(R.string.detail_payment_unavailable))
        findViewById<TabLayout>(R.id.tabs_course_detail).visibility = View.VISIBLE
    }

    override fun onStatusChanged(status: String, isComplete: Boolean) {
        // The status string is the event name, with the completion flag as a parameter.
        LogUtils.logEvent(status, hashMapOf("courseId" to courseId, "value" to isComplete))
    }

    // CourseUpdatesFragment.Listener

    override fun onContentAdded(parentId: Int, studentId: Long, contentDestinationId: Int, title: String) {
        // contentDestinationId goes in as the course id and parentId as the folder id, opening
        // that folder of the destination course.
        startActivity(ContentActivity.folderIntent(this, contentDestinationId, parentId, title, payableAmount))
    }

    /**
     * The stored user id, widened to Long.
     */
    override fun getCurrentUserId(): Long = dataManager.getUserId().toLong()

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"

        private const val TAB_OVERVIEW = "overview"
        private const val TAB_LIVE = "live"
        private const val TAB_UPDATES = "updates"
        // Request code matched in onActivityResult for the bundle screen.
        private const val REQUEST_BUNDLE = 6009
    }
}
