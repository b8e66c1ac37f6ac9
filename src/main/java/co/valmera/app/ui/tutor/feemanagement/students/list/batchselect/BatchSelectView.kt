/*
 * Screen contract that the batch-select presenter fills with the loaded batches.
 */
package co.valmera.app.ui.tutor.feemanagement.students.list.batchselect

import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.base.MvpView

interface BatchSelectView : MvpView {
    fun showBatches(batches: ArrayList<BatchList>)
}
