/*
 * Callbacks that the info tab's presenter and its section and item adapters send to the screen.
 * They cover loading states, fetched info and user actions such as contact, download, chat, more
 * options and adding a parent.
 */
package co.valmera.app.ui.common.userprofile.info

import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.ui.base.MvpView

/**
 * The info tab as its presenter and its lists see it. setLoading(true)/setSwipeLoading(true) show and
 * hide the screen loader, setLoading(false)/setSwipeLoading(false) the pull-to-refresh spinner.
 */
interface InfoItemListener : MvpView {
    fun expandSection(position: Int)
    fun editSection(item: InfoAdapterModel, position: Int)
    fun setLoading(loading: Boolean)
    fun setSwipeLoading(loading: Boolean)
    fun openUserProfile(userId: Int)
    fun showInfo(infoResponseModel: InfoResponseModel)
    /**
     * position is the section's position in the outer list, which InfoItemsAdapter passes, not the
     * item's own position.
     */
    fun requestDownload(position: Int, item: InfoItemModel)
    fun onContactClick(type: String, s: String?)
    fun refreshAfterParentChange()
    fun onAddParent()
    fun onChatClick(itemModel: InfoItemModel)
    fun onMoreClick(itemModel: InfoItemModel)
}
