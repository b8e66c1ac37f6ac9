/*
 * Keeps the full text and displays either a prefix with an ellipsis or the whole text, by a flag
 * that toggle flips.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text that shows its first [getTrimLength] characters until [toggle] opens it in full. */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var fullText: CharSequence = ""
    private var trimmed = true

    /** The length of the whole text last set. */
    var originalLength: Int = 0
        private set

    init {
        // Runs the text given in XML through the override again once this class's fields are
        // initialized.
        setText(text)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        fullText = text ?: ""
        originalLength = fullText.length
        super.setText(shown(), type)
    }

    fun getTrimLength(): Int = TRIM_LENGTH

    /**
     * Text of 200 characters or fewer never counts as trimmed, whatever the flag says.
     */
    fun isTrimmed(): Boolean = trimmed && originalLength > TRIM_LENGTH

    fun toggle() {
        trimmed = !trimmed
        super.setText(shown(), BufferType.NORMAL)
    }

    private fun shown(): CharSequence =
        if (trimmed && fullText.length > TRIM_LENGTH) fullText.subSequence(0, TRIM_LENGTH).toString() + "…" else fullText

    companion object {
        private const val TRIM_LENGTH = 200
    }
}
