package co.valmera.app.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import co.lynde.uknip.R
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.user.UserModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_home.*
import javax.inject.Inject

/**
 * The launcher: fetches the signed-in user, keeps what the screens read of it in the preferences, and
 * hosts the top-level screens behind a bottom navigation.
 */
class HomeActivity : BaseActivity(), co.valmera.app.ui.tutor.home.batcheslist.BatchListFragment.BatchListListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    private val disposables = CompositeDisposable()

    var user: UserModel? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        baseApplication.appComponent.inject(this)
        home_bottom_nav.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        loadUser()
    }

    private fun loadUser() {
        disposables.add(
            dataManager.getCurrentUser(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    val signedIn = response.data ?: return@subscribe
                    user = signedIn
                    dataManager.userId = signedIn.id
                    dataManager.userType = signedIn.type
                    dataManager.orgId = signedIn.orgId
                    dataManager.userName = signedIn.name
                    dataManager.phoneNumber = signedIn.mobile
                    tv_home_user.text = getString(R.string.home_signed_in_as, signedIn.name)
                    // region tutor
                    home_bottom_nav.menu.findItem(R.id.home_tab_batches)?.isVisible = signedIn.type == "TUTOR"
                    // endregion tutor
                    if (home_bottom_nav.menu.size() > 0) {
                        showTab(home_bottom_nav.menu.getItem(0).itemId)
                    }
                }, { error ->
                    onError(error.message)
                })
        )
    }

    private fun showTab(itemId: Int) {
        val fragment: Fragment = when (itemId) {
            // region cards
            R.id.nav_home_cards -> co.valmera.app.ui.common.dynamicstore.DynamicStoreFragment.newInstance("home", false)
            // endregion cards
            // region store
            R.id.home_tab_store -> co.valmera.app.ui.common.videostore.VideoStoreFragment.newInstance(true)
            // endregion store
            // region tutor
            R.id.home_tab_batches -> if (user?.type == "TUTOR") {
                co.valmera.app.ui.tutor.home.batcheslist.BatchListFragment.newInstance(null, null, true)
            } else {
                return
            }
            // endregion tutor
            // region profile
            // endregion profile
            else -> return
        }
        supportFragmentManager.beginTransaction().replace(R.id.home_container, fragment).commit()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
