/*
 * Hosts the main tabs. onCreate injects the dependencies, wires the bottom navigation to showTab
 * and loads the signed-in user off the main thread. Once the user arrives, their id, type,
 * organisation, name and phone are copied into DataManager, the Batches tab is shown only to
 * tutors, and the start tab opens, which a deeplink's extras may choose. showTab swaps the
 * container's fragment synchronously, so the options menu rebuilt right after it sees the new
 * fragment and shows the add icon only over BatchListFragment. Lifecycle steps are posted to the
 * app's event bus, and the user request is disposed on destroy.
 */
package co.valmera.app.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import co.lynde.uknip.R
import co.valmera.app.data.DataManager
import co.valmera.app.data.analytics.uxcam.UxCamTracker
import co.valmera.app.data.model.user.UserModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.dynamicstore.DynamicStoreFragment
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.videostore.VideoStoreFragment
import co.valmera.app.ui.tutor.home.batcheslist.BatchListFragment
import co.valmera.app.utils.events.LifecycleEvent
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_home.*
import javax.inject.Inject

/**
 * The launcher: fetches the signed-in user, keeps what the screens read of it in the preferences, and
 * hosts the top-level screens behind a bottom navigation.
 */
class HomeActivity : BaseActivity(), BatchListFragment.BatchListListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var uxCamTracker: UxCamTracker

    private val disposables = CompositeDisposable()

    var user: UserModel? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        baseApplication.appComponent.inject(this)
        // Returning true from the listener marks the tapped item as the selected one in the bar.
        home_bottom_nav.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        loadUser()
    }

    private fun loadUser() {
        // The request is kept in disposables so onDestroy can cancel it, and its result is handled
        // on the main thread because it writes to views.
        disposables.add(
            dataManager.getCurrentUser(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    val signedIn = response.data ?: return@subscribe
                    // A response with no data returns before this line, so user stays null,
                    // nothing is stored and no tab is shown; onNewIntent then waits too.
                    user = signedIn
                    // These copies are what other screens read of the user; LiveSessionActivity,
                    // for one, takes its user id, name and type from them.
                    dataManager.userId = signedIn.id
                    dataManager.userType = signedIn.type
                    dataManager.orgId = signedIn.orgId
                    dataManager.userName = signedIn.name
                    dataManager.phoneNumber = signedIn.mobile
                    uxCamTracker.identifyUser(this)
                    tv_home_user.text = getString(R.string.home_signed_in_as, signedIn.name)
                    // Only a type of exactly "TUTOR" shows the Batches tab; the safe call leaves a
                    // menu without that item untouched.
                    home_bottom_nav.menu.findItem(R.id.home_tab_batches)?.isVisible = signedIn.type == "TUTOR"
                    // The start tab waits for the user because the Batches tab and its fragment
                    // depend on user.type.
                    showStartTab()
                }, { error ->
                    onError(error.message)
                })
        )
    }

    /** The tab a store deeplink asks for ([EXTRA_SCREEN]), else the first one. */
    private fun showStartTab() {
        // SCREEN_STORE opens the cards tab and SCREEN_STORE_LISTING the store tab; any other or
        // missing value falls back to the menu's first item.
        val itemId = when (intent.getStringExtra(EXTRA_SCREEN)) {
            "SCREEN_STORE" -> R.id.nav_home_cards
            "SCREEN_STORE_LISTING" -> R.id.home_tab_store
            else -> home_bottom_nav.menu.getItem(0).itemId
        }
        // Checking the item only moves the highlight and does not fire the selection listener,
        // which is why showTab is called directly next.
        home_bottom_nav.menu.findItem(itemId)?.isChecked = true
        showTab(itemId, intent.getStringExtra(PARAM_TAB_ID))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes showStartTab read the new deeplink's extras; if the user is still
        // loading, loadUser reads this same intent when it finishes.
        setIntent(intent)
        if (user != null) showStartTab()
    }

    /** Shows a tab; [deeplinkTab] is the tab or category a store deeplink names, null for a plain tab. */
    private fun showTab(itemId: Int, deeplinkTab: String? = null) {
        val fragment: Fragment = when (itemId) {
            // The cards screen gets the deeplink's tab id, or null for its default tab.
            R.id.nav_home_cards -> DynamicStoreFragment.newInstanceWithTab("home", deeplinkTab, false)
            // A deeplink category opens the store on that category; without one a plain store is
            // built.
            R.id.home_tab_store -> deeplinkTab?.let { VideoStoreFragment.newInstanceForTab(it) }
                ?: VideoStoreFragment.newInstance(true)
            // Before the user has loaded, or for a non-tutor, this tab returns early and the
            // container keeps its current fragment.
            R.id.home_tab_batches -> if (user?.type == "TUTOR") {
                BatchListFragment.newInstance(null, null, true)
            } else {
                return
            }
            // The signed-in user's own profile, in its own screen.
            R.id.home_tab_profile -> {
                // The profile opens as a separate screen on top, so the container, its fragment
                // and the options menu stay as they are.
                startActivity(Intent(this, UserProfileActivity::class.java))
                return
            }
            else -> return
        }
        // commitNow attaches the fragment before the next lines run, so batchList() in the rebuilt
        // menu and the isDataLoaded check below both see it.
        supportFragmentManager.beginTransaction().replace(R.id.home_container, fragment).commitNow()
        // Rebuilds the options menu so the add icon follows whether the Batches tab is now in the
        // container.
        invalidateOptionsMenu()
        // A store opened for a category does not load by itself: its host loads it.
        if (fragment is VideoStoreFragment && !fragment.isDataLoaded()) fragment.refreshData()
    }

    /** The add icon, on the Batches tab only. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true shows the menu even when nothing was inflated into it.
        if (batchList() != null) menuInflater.inflate(R.menu.menu_home_batches, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every other item, such as the home button, goes to the default handling.
        if (item.itemId != R.id.home_add_batch) return super.onOptionsItemSelected(item)
        // The tap is forwarded to the list in the container; if that list is gone the tap is still
        // consumed and does nothing.
        batchList()?.onAddBatchClicked()
        return true
    }

    /**
     * The container's fragment if it is the batch list, else null; the menu and the add action
     * both decide by this.
     */
    private fun batchList() = supportFragmentManager.findFragmentById(R.id.home_container) as? BatchListFragment

    companion object {
        /** Extras of a store deeplink: the screen it names and its tab (home store) or category (course store). */
        const val EXTRA_SCREEN = "SCREEN"
        const val PARAM_TAB_ID = "PARAM_TAB_ID"
    }

    // The card screens' inline players follow this screen (LifecycleEvent on the event bus).
    override fun onResume() {
        super.onResume()
        // Resume is posted after super.onResume, while pause, stop and destroy are posted before
        // their super calls, so listeners hear of each change while this screen is still in the
        // earlier state.
        baseApplication.eventBus.post(LifecycleEvent(3))
    }

    override fun onPause() {
        baseApplication.eventBus.post(LifecycleEvent(1))
        super.onPause()
    }

    override fun onStop() {
        baseApplication.eventBus.post(LifecycleEvent(2))
        super.onStop()
    }

    override fun onDestroy() {
        baseApplication.eventBus.post(LifecycleEvent(4))
        // Clearing disposes a user request still in flight, so a late response does not write to
        // the views of a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }
}
