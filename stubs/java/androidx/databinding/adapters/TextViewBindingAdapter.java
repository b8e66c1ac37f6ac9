// Stand-in for the unserved AndroidX data-binding runtime, written from the project's callers.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

/** The text setter the binding classes call from executeBindings. */
public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /**
     * Sets the text only when it differs from what the view shows, so a rebind with the same value
     * does not reset the cursor, selection or layout. Null counts as empty text.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence current = view.getText();
        if (text == current) {
            return;
        }
        if (text instanceof Spanned || current instanceof Spanned) {
            // Styled text is only the same when the whole object is equal (spans included).
            if (text != null && text.equals(current)) {
                return;
            }
            if (text == null && (current == null || current.length() == 0)) {
                return;
            }
        } else if (sameCharacters(text, current)) {
            return;
        }
        view.setText(text);
    }

    private static boolean sameCharacters(CharSequence a, CharSequence b) {
        int lengthA = a == null ? 0 : a.length();
        int lengthB = b == null ? 0 : b.length();
        if (lengthA != lengthB) {
            return false;
        }
        for (int i = 0; i < lengthA; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
