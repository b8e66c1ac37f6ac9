/*
 * Presents a titled dialog that lists permissions through PermissionsAdapter, with a dismiss text
 * button and an accept button. Each button reports to the optional listener first and then
 * dismisses, so the listener learns the choice while the dialog is still showing. Back presses and
 * outside touches also close it but call neither listener method.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.Permissions
import co.lynde.uknip.R

/**
 * list may be null, in which case the adapter shows no rows.
 */
class PermissionsDialog(context: Context, private val titleText : String,
                        private val list: ArrayList<Permissions>?,
                        val listener: PermissionsDialogListener?) : Dialog(context) {

    private var titleView : TextView?  = null
    private var dismissButton: TextView? = null
    private var acceptButton: Button? = null
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_fragment_permmsions)
        this.titleView = findViewById(R.id.tv_title)
        this.dismissButton = findViewById(R.id.tv_dismiss)
        this.acceptButton = findViewById(R.id.btn_accept)
        this.recyclerView = findViewById(R.id.rv_permission)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(true)

        titleView?.text = titleText

        recyclerView?.let {
            // LinearLayoutManager defaults to vertical, so the rows stack top to bottom. The
            // adapter holds this same list reference.
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = PermissionsAdapter(list)
        }

        dismissButton?.setOnClickListener {
            listener?.onDismissClicked()
            this.dismiss()
        }

        acceptButton?.setOnClickListener {
            listener?.onDoneClicked()
            this.dismiss()
        }
    }

    /**
     * This interface is used to observe if the user pressed yes or no
     */
    interface PermissionsDialogListener {
        /**
         * Neither callback receives arguments, and the dialog closes after either one returns.
         */
        fun onDismissClicked()
        fun onDoneClicked()
    }
}
