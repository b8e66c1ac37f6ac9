/*
 * Click handler built for a single batch row: it tells the listener whether the batch's
 * hasPermission equals the YES value, together with the batch code.
 */
package co.valmera.app.ui.common.userprofile.batch

import android.view.View
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.utils.AppConstants

/** A tap on a batch row: opens it, with access when the batch grants permission. */
class BatchItemClickListener(
    private val listener: BatchProgressAdapter.BatchClickListener?,
    private val batch: BatchProgressModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With a null listener the click does nothing.
        listener?.onBatchAction(batch.hasPermission == AppConstants.YesNo.YES.value, batch.batchCode)
    }
}
