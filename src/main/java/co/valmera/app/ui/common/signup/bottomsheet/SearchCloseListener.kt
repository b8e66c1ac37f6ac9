/*
 * Undoes what SearchClickListener and SearchTextClickListener hide, and takes focus away from the
 * search view so it stops taking input.
 */
package co.valmera.app.ui.common.signup.bottomsheet

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView

/** The search closes: its label and the current-country row come back. */
class SearchCloseListener(
    private val searchView: SearchView,
    private val searchTextView: TextView,
    private val currentCountryLayout: LinearLayout
) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        searchView.clearFocus()
        searchTextView.visibility = View.VISIBLE
        currentCountryLayout.visibility = View.VISIBLE
        // Returning false keeps SearchView's default close behaviour, so it still clears the query
        // and collapses back to its icon.
        return false
    }
}
