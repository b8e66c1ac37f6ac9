/*
 * Callbacks for the content list: loaded page data, a reload, a completed purchase and a
 * connection error.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.ui.base.MvpView

/** What a course folder's content list shows for its presenter. */
interface ContentView : MvpView {
    fun reloadContent()
    fun onContentLoaded(batchContentBaseModel: GetBatchContentModel.BatchContentModel?)
    fun onPurchaseSuccess()
    fun showConnectionError(message: String)
}
