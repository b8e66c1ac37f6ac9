/*
 * Bottom sheet shown while the user waits to restart. It wires the restart button to
 * `WaitRestartClickListener`. When the sheet is cancelled, it notifies the hosting context through
 * `RestartListener`, provided the host implements that interface.
 */
package co.valmera.app.ui.common

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_wait_restart.view.*

class WaitRestartSheet : BottomSheetDialogFragment() {

    // Stays null when the host context does not implement `RestartListener`, in which case
    // cancelling notifies nobody.
    private var listener: RestartListener? = null

    companion object {
        /**
         * Returns a new sheet without putting the deeplink into its arguments.
         */
        fun create(deeplink: DeeplinkModel): WaitRestartSheet {
            return WaitRestartSheet()
        }
    }

    interface RestartListener {
        fun onRestart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast avoids a `ClassCastException` for hosts that do not implement the
        // interface.
        listener = context as? RestartListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_wait_restart, container, false)
        // Receives the inflated root, which gives the click handler access to the sheet's own
        // views.
        root.bt_restart.setOnClickListener(WaitRestartClickListener(root))
        return root
    }

    // Runs when the dialog is cancelled, for example by tapping outside the sheet or pressing
    // back, and treats that the same as a request to restart.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onRestart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
