/*
 * Opens a list of every instalment in one group, taking the group's title, the due count and the
 * instalments as intent extras.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.ui.base.BaseActivity

/** All instalments of one group (due, upcoming or paid). */
class PaymentsListingActivity : BaseActivity() {
    companion object {
        /**
         * The instalments travel as a parcelable list, so FeeTransaction must be Parcelable.
         */
        fun newIntent(context: Context, dueCount: Int, title: String, instalments: ArrayList<FeeTransaction>): Intent =
            Intent(context, PaymentsListingActivity::class.java)
                .putExtra("param_due_count", dueCount)
                .putExtra("param_title", title)
                .putParcelableArrayListExtra("param_instalments", instalments)
    }
}
