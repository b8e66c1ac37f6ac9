/*
 * The live-class list's screen contract: pages of classes, isRefresh marking a fresh start,
 * progress toggles and a reload.
 */
package co.valmera.app.ui.common.livestream

import co.valmera.app.data.model.liveClasses.LiveClassListingResponse
import co.valmera.app.ui.base.MvpView

/** What the live-class recordings list shows for its presenter. */
interface LiveStreamView : MvpView {
    fun showLiveClasses(response: LiveClassListingResponse, isRefresh: Boolean)
    fun showProgress()
    fun hideProgress()
    fun reloadData()
}
