/*
 * The store screen's contract: the presenter hands it the loaded tabs, which may be null.
 */
package co.valmera.app.ui.common.dynamicstore

import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.ui.base.MvpView

/** The store: one page of cards per tab. */
interface DynamicStoreView : MvpView {
    fun showTabs(list: ArrayList<DynamicStoreTabsModel>?)
}
