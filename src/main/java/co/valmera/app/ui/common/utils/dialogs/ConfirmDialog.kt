/*
 * Shows a two-button question whose texts come only from the fragment arguments set by
 * newInstance, so they survive recreation; the listener is a plain field and does not. Button taps
 * only call the listener, and dismissing is left to it.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.lynde.uknip.R
import co.valmera.app.ui.common.utils.callbacks.ConfirmDialogListener

/** A question with two answers: the left button (e.g. "NO") and the right one (e.g. "YES"). */
class ConfirmDialog : DialogFragment() {

    /**
     * Not saved with the fragment; after recreation, taps do nothing until setListener runs again.
     */
    private var listener: ConfirmDialogListener? = null

    fun setListener(listener: ConfirmDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        // Throws if the dialog was made without newInstance, since every text comes from the
        // arguments.
        val args = requireArguments()
        val title = view.findViewById<TextView>(R.id.tv_confirm_title)
        title.text = args.getString(ARG_TITLE)
        // A null or empty title hides the title row.
        title.visibility = if (args.getString(ARG_TITLE).isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_confirm_message).text = args.getString(ARG_MESSAGE)
        view.findViewById<TextView>(R.id.btn_confirm_left).apply {
            text = args.getString(ARG_LEFT)
            setOnClickListener { listener?.onClickLeftButton() }
        }
        view.findViewById<TextView>(R.id.btn_confirm_right).apply {
            text = args.getString(ARG_RIGHT)
            setOnClickListener { listener?.onClickRightButton() }
        }
        return view
    }

    companion object {
        private const val ARG_LEFT = "left"
        private const val ARG_RIGHT = "right"
        private const val ARG_MESSAGE = "message"
        private const val ARG_TITLE = "title"

        /**
         * title may be null; the message and button texts are required.
         */
        fun newInstance(leftText: String, rightText: String, message: String, title: String?): ConfirmDialog =
            ConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_LEFT, leftText)
                    putString(ARG_RIGHT, rightText)
                    putString(ARG_MESSAGE, message)
                    putString(ARG_TITLE, title)
                }
            }
    }
}
