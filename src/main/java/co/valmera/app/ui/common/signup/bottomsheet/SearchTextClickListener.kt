/*
 * Works with SearchCloseListener, which shows the label again when the search closes.
 */
package co.valmera.app.ui.common.signup.bottomsheet

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView

/** A tap on the "Search" label opens the search as its icon would. */
class SearchTextClickListener(
    private val searchView: SearchView,
    private val searchTextView: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        searchTextView.visibility = View.GONE
        // Turning off the iconified state expands the search view and shows its query field.
        searchView.isIconified = false
    }
}
