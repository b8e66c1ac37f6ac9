/*
 * Contract between the video store screen and its presenter: loading tabs and cached help videos,
 * fetching a pending survey together with the signed-in user, and deciding what to show.
 */
package co.valmera.app.ui.common.videostore

import android.app.Activity
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.survey.OrganizationDetails
import co.valmera.app.ui.base.MvpPresenter

interface VideoStorePresenter<V : VideoStoreView> : MvpPresenter<V> {
    fun shouldShowHelpVideos(): Boolean

    fun getHelpVideos(): List<HelpVideoData?>?

    fun fetchStoreTabs()

    fun fetchSurveyHash(activity: Activity?)

    fun shouldShowSurvey(hash: String): Boolean

    fun getCurrentUser(): UserBaseModel?

    fun getOrganizationDetails(): OrganizationDetails?

    fun isTutorPremium(): Boolean
}
