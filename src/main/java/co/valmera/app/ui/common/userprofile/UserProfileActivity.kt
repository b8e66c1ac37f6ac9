/*
 * Loads a user's profile once in onCreate, then builds one pager page for each tab whose category
 * it knows, with a tab strip titled by the tab names. The pages list is shared by the pager
 * adapter and updateFab. updateFab shows the floating button only on the batches page and only
 * while its list is showing. A click on that button goes to the current page's
 * BatchProgressFragment. Child fragments report back through listener methods: a name change
 * updates the header, and setLoading decides whether the list counts as shown. The profile request
 * is dropped in onDestroy.
 */
package co.valmera.app.ui.common.userprofile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import co.lynde.uknip.R
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.userprofile.assignment.StudentAssignmentFragment
import co.valmera.app.ui.common.userprofile.batch.BatchProgressFragment
import co.valmera.app.ui.common.userprofile.course.StudentCoursesFragment
import co.valmera.app.ui.common.userprofile.info.StudentInfoFragment
import co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment
import co.valmera.app.ui.common.userprofile.performance.ProfilePerformanceFragment
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_user_profile.*
import javax.inject.Inject

/**
 * A user's profile: one tab per profile tab the server lists for them. Opened with "EXTRA_USER_ID"
 * (a String); without it, the signed-in user's own profile.
 */
class UserProfileActivity : BaseActivity(), BatchProgressFragment.BatchProgressListener, StudentInfoFragment.NameListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Holds the profile request so onDestroy can cancel it.
     */
    private val disposables = CompositeDisposable()
    /**
     * One tab and fragment for each page, in server order and only for known categories; the
     * adapter, the titles and updateFab all index into it.
     */
    private val pages = ArrayList<Pair<Tab, Fragment>>()
    /**
     * Changed only by setLoading; false until loading is reported as finished.
     */
    private var batchListShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        // Must run before dataManager is read below; the lateinit fields throw until injection.
        activityComponent.inject(this)
        profile_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateFab()
        })
        profile_fab.setOnClickListener {
            profile_pager.adapter?.let { adapter ->
                adapter.startUpdate(profile_pager)
                // FragmentPagerAdapter returns the fragment already added for this position, so
                // the click reaches the live page; startUpdate and finishUpdate bracket the call
                // as the adapter contract requires.
                val page = adapter.instantiateItem(profile_pager, profile_pager.currentItem)
                adapter.finishUpdate(profile_pager)
                (page as? BatchProgressFragment)?.onFabClicked()
            }
        }
        // An extra that is missing or not a number, such as "abc", falls back to the signed-in
        // user's id.
        val userId = intent.getStringExtra(EXTRA_USER_ID)?.toIntOrNull() ?: dataManager.userId
        // On failure only onError runs; a response with no data builds no tabs.
        disposables.add(
            dataManager.getUserProfile(dataManager.accessToken, userId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response.data?.let { showTabs(it.metaData, it.tabs.orEmpty()) }
                }, { error -> onError(error.message) })
        )
    }

    private fun showTabs(metaData: MetaData?, tabs: List<Tab>) {
        profile_name.text = metaData?.name
        for (tab in tabs) {
            // Unknown categories are skipped, so tabs with categories 1, 9, 2 give two pages, Info
            // then Batches.
            val fragment: Fragment = when (tab.tabCategory) {
                TAB_INFO -> StudentInfoFragment.newInstance(metaData, tab)
                TAB_BATCHES -> BatchProgressFragment.newInstance(metaData, tab)
                TAB_COURSES -> StudentCoursesFragment.newInstance(metaData, tab)
                TAB_PAYMENTS -> PaymentsFragment.newInstance(metaData, tab)
                TAB_PERFORMANCE -> ProfilePerformanceFragment.newInstance(metaData, tab)
                TAB_ASSIGNMENTS -> StudentAssignmentFragment.newInstance(metaData, tab)
                else -> continue
            }
            pages.add(tab to fragment)
        }
        // Keeps every page alive when swiped off screen, so a tab's loaded data survives paging;
        // ViewPager raises a limit below 1 to 1.
        profile_pager.offscreenPageLimit = pages.size
        // With this behaviour only the current page is resumed and gets setUserVisibleHint(true);
        // the others stay started.
        profile_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position].second
            // TabLayout takes each tab's title from here after setupWithViewPager.
            override fun getPageTitle(position: Int) = pages[position].first.name
        }
        profile_tabs.setupWithViewPager(profile_pager)
        // No page-selected event fires for the first page, so the button is set here in case that
        // page is Batches.
        updateFab()
    }

    /** The batches tab's FAB shows while its list does; the empty state has its own button. */
    private fun updateFab() {
        // Before the tabs are built the list is empty and getOrNull gives null, so the button
        // stays hidden.
        val onBatches = pages.getOrNull(profile_pager.currentItem)?.second is BatchProgressFragment
        profile_fab.visibility = if (onBatches && batchListShown) View.VISIBLE else View.GONE
    }

    override fun setLoading(loading: Boolean) {
        // While loading, the list does not count as shown.
        batchListShown = !loading
        updateFab()
    }

    override fun onNameChanged(name: String) {
        profile_name.text = name
    }

    override fun onDestroy() {
        // Cancels the profile request so its callback cannot touch views after destruction.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Read as a String and parsed to an Int in onCreate.
         */
        const val EXTRA_USER_ID = "EXTRA_USER_ID"

        /** Tab categories: which screen a profile tab is. */
        const val TAB_INFO = 1
        const val TAB_BATCHES = 2
        const val TAB_COURSES = 3
        const val TAB_PAYMENTS = 4
        const val TAB_PERFORMANCE = 5
        const val TAB_ASSIGNMENTS = 6
    }
}
