/*
 * Works in a pair with SearchCloseListener, which shows these two views again, so the label and
 * country row stay hidden only while a query is typed.
 */
package co.valmera.app.ui.common.signup.bottomsheet

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView

/** The search opens: its label and the current-country row make way for the query field. */
class SearchClickListener(
    private val searchView: SearchView,
    private val searchTextView: TextView,
    private val currentCountryLayout: LinearLayout
) : View.OnClickListener {
    override fun onClick(v: View?) {
        searchTextView.visibility = View.GONE
        currentCountryLayout.visibility = View.GONE
        // Focus moves to the search view once both views are hidden, so the user can type at once.
        searchView.requestFocus()
    }
}
