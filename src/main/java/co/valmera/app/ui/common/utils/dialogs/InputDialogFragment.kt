/*
 * Builds a title, a text field and two buttons from the argument Bundle that newInstance fills.
 * Each button hands the field's trimmed text to the registered InputListener and leaves dismissal
 * to it. Text passed to setInputText before the view exists waits in pendingText and is used
 * instead of ARG_TEXT when the view is built. The EditText reference lives only from onCreateView
 * to onDestroyView.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.lynde.uknip.R
import co.valmera.app.ui.common.utils.listeners.InputListener

/**
 * A dialog asking for one line of text. Its buttons hand the text to the [InputListener]; the
 * listener decides whether the dialog closes.
 */
class InputDialogFragment : DialogFragment() {

    /**
     * Not stored in the arguments, so a recreated dialog has no listener until setListener is
     * called again; until then taps do nothing.
     */
    private var listener: InputListener? = null
    private var input: EditText? = null
    private var pendingText: String? = null

    fun setListener(listener: InputListener) {
        this.listener = listener
    }

    fun setInputText(text: String) {
        pendingText = text
        input?.setText(text)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_input, container, false)
        val args = requireArguments()
        root.findViewById<TextView>(R.id.tv_input_title).text = args.getString(ARG_TITLE)
        input = root.findViewById<EditText>(R.id.et_input).apply {
            hint = args.getString(ARG_HINT)
            // Only switches to digits when asked; otherwise the layout's own input type stays.
            if (args.getBoolean(ARG_NUMERIC)) inputType = InputType.TYPE_CLASS_NUMBER
            setText(pendingText ?: args.getString(ARG_TEXT))
        }
        root.findViewById<TextView>(R.id.tv_input_negative).apply {
            text = args.getString(ARG_NEGATIVE)
            setOnClickListener { listener?.onCancel(currentText()) }
        }
        root.findViewById<TextView>(R.id.tv_input_positive).apply {
            text = args.getString(ARG_POSITIVE)
            setOnClickListener { listener?.onOk(currentText()) }
        }
        return root
    }

    /**
     * Empty when the view is gone or the field is blank; outer spaces are dropped, so "  42 "
     * reaches the listener as "42".
     */
    private fun currentText(): String = input?.text?.toString()?.trim() ?: ""

    override fun onDestroyView() {
        input = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "InputDialogFragment"
        private const val ARG_TITLE = "title"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_HINT = "hint"
        private const val ARG_NUMERIC = "numeric"
        private const val ARG_TEXT = "text"

        fun newInstance(title: String, negative: String, positive: String, hint: String, numeric: Boolean, text: String?) =
            InputDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_NEGATIVE, negative)
                    putString(ARG_POSITIVE, positive)
                    putString(ARG_HINT, hint)
                    putBoolean(ARG_NUMERIC, numeric)
                    putString(ARG_TEXT, text)
                }
            }
    }
}
