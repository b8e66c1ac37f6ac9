/*
 * Loads the store tabs for the view and, alongside, stores the help-video list in the preferences
 * as JSON, which getHelpVideos parses later. fetchSurveyHash fetches the pending survey and the
 * current user together and keeps the user, so getCurrentUser returns null until that fetch has
 * succeeded. A process-wide set of hashes lets shouldShowSurvey answer true once per survey.
 */
package co.valmera.app.ui.common.videostore

import android.app.Activity
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.survey.OrganizationDetails
import co.valmera.app.data.model.user.UserModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class VideoStorePresenterImpl<V : VideoStoreView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), VideoStorePresenter<V> {

    /** The signed-in user as the last survey fetch got it from the server. */
    private var user: UserModel? = null

    /** The store's help videos as last fetched (kept in the preferences), or null before the first fetch. */
    override fun getHelpVideos(): List<HelpVideoData?>? {
        val json = dataManager.storeHelpVideos ?: return null
        // The TypeToken carries the generic element type to Gson at runtime, so the items are
        // parsed as HelpVideoData.
        return Gson().fromJson<List<HelpVideoData?>>(json, object : TypeToken<List<HelpVideoData?>>() {}.type)
    }

    /**
     * False when nothing is stored yet and also after a fetch without data, which is stored as
     * "[]".
     */
    override fun shouldShowHelpVideos(): Boolean = !getHelpVideos().isNullOrEmpty()

    override fun fetchStoreTabs() {
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager.getStoreTabs(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    mvpView.showTabs(response.data)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    val e = error as RetrofitException
                    if (e.kind == RetrofitException.Kind.NETWORK) {
                        // A network failure gets a connection error, with a default message when
                        // the exception has none; any other kind goes to onError.
                        mvpView.showConnectionError(e.errorMessage ?: "No internet connection")
                    } else {
                        mvpView.onError(e.errorMessage)
                    }
                })
        )
        // The help videos shown the next time the store opens.
        compositeDisposable.add(
            dataManager.getStoreHelpVideoList(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    dataManager.storeHelpVideos = Gson().toJson(response.data ?: ArrayList<HelpVideoData>())
                }, { })
        )
    }

    /** The pending survey's hash, with the signed-in user as the server gives it (the survey's fields). */
    override fun fetchSurveyHash(activity: Activity?) {
        val token = dataManager.accessToken
        compositeDisposable.add(
            Observable.zip(dataManager.getPendingSurvey(token, SURVEY_SCREEN), dataManager.getCurrentUser(token)) { survey, user ->
                Pair(survey.data?.hash ?: "", user.data)
            }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ (hash, user) ->
                    if (!isViewAttached) return@subscribe
                    // Kept only while the view is attached; a late result leaves the previous user
                    // in place.
                    this.user = user
                    mvpView.onSurveyHashReceived(hash)
                }, { })
        )
    }

    /** True the first time a survey comes back while the app runs (each store load asks twice). */
    override fun shouldShowSurvey(hash: String): Boolean = synchronized(surveysHandled) { surveysHandled.add(hash) }

    override fun getCurrentUser(): UserBaseModel? {
        val user = user ?: return null
        return UserBaseModel().apply {
            id = user.id
            name = user.name
            email = user.email
            // A missing mobile becomes empty; the other fields pass through as they are.
            mobile = user.mobile ?: ""
            imageUrl = user.imageUrl
            // "STUDENT" maps to 1, "PARENT" to 2, and any other value, null included, to 0.
            type = when (user.type) {
                "STUDENT" -> 1
                "PARENT" -> 2
                else -> 0
            }
        }
    }

    /**
     * Carries only the stored org id; a logged-out user gets null.
     */
    override fun getOrganizationDetails(): OrganizationDetails? =
        if (dataManager.isUserLoggedIn) OrganizationDetails(dataManager.orgId, null) else null

    /** No premium plan is known to the app, so a tutor counts as not premium. */
    override fun isTutorPremium(): Boolean = false

    companion object {
        private const val SURVEY_SCREEN = "COURSE"

        /** Surveys already offered while the app runs. */
        private val surveysHandled = HashSet<String>()
    }
}
