/*
 * Callbacks the store presenter uses to show tabs, a connection error and a received survey hash.
 */
package co.valmera.app.ui.common.videostore

import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.base.MvpView

interface VideoStoreView : MvpView {
    fun showConnectionError(message: String)

    fun showTabs(list: ArrayList<TabModel>?)

    fun onSurveyHashReceived(hash: String)
}
