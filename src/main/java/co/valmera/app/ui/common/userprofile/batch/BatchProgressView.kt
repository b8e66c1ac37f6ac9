/*
 * What BatchProgressPresenterImpl drives: the refresh indicator, the batch list or the empty view,
 * the batch picker, notices that a batch was added or changed, and the country code for a new
 * student.
 */
package co.valmera.app.ui.common.userprofile.batch

import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.ui.base.MvpView

interface BatchProgressView : MvpView {
    fun getCountryZipCode(): String
    fun openBatchPicker(batchesList: ArrayList<BatchBaseModel>)
    fun showEmptyView()
    fun onRetry()
    fun notifyBatchChanged()
    fun notifyBatchAdded()
    fun showBatches(batches: ArrayList<BatchProgressModel>)
    fun showRefreshing()
    fun hideRefreshing()
}
