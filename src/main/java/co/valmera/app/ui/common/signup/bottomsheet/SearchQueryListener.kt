/*
 * Query listener for the country search: both typing and submitting go to the adapter, which
 * either filters or resets.
 */
package co.valmera.app.ui.common.signup.bottomsheet

import androidx.appcompat.widget.SearchView
import co.valmera.app.ui.common.signup.CountryAdapter

/** Filters the countries as the query changes; an empty query shows them all again. */
class SearchQueryListener(private val countryAdapter: CountryAdapter) : SearchView.OnQueryTextListener {
    /**
     * A submit is handled exactly like a change of text.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)

    override fun onQueryTextChange(newText: String?): Boolean {
        // Null, empty or spaces-only text resets the filter; other text is trimmed first, so " in
        // " filters as "in".
        if (newText.isNullOrBlank()) countryAdapter.resetFilter() else countryAdapter.filter.filter(newText.trim())
        return true
    }
}
