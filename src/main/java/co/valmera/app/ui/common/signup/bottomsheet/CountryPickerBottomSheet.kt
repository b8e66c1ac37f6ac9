/*
 * Presents a bottom-sheet dialog where the user picks a country, either by tapping the current
 * selection shown at the top or by choosing from a searchable list. setupViews inflates the
 * layout, fills the current-country line, builds a CountryAdapter over the given list, and wires
 * the search and close controls. It must run before the dialog is shown, because it is the only
 * place that sets the content view. The dialog is itself the adapter's click listener, and both
 * selection paths dismiss the sheet before passing the chosen country to CountryPickerListener.
 */
package co.valmera.app.ui.common.signup.bottomsheet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.ui.common.signup.CountryAdapter
import co.lynde.uknip.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class CountryPickerBottomSheet(context: Context, private var selectedCountry: CountryResponse, private val countryResponses: ArrayList<CountryResponse>, private val countryBottomSheetListener: CountryPickerListener) :
    BottomSheetDialog(context), CountryAdapter.CountryClickListener {

    fun setupViews() {
        val convertedView = layoutInflater.inflate(R.layout.layout_bottom_sheet_country_picker, null)

        val countryRecyclerView: RecyclerView = convertedView.findViewById(R.id.rv_country)
        val closeView = convertedView.findViewById<ImageView>(R.id.iv_close)
        val searchView: SearchView = convertedView.findViewById(R.id.search_view)
        val searchTextView = convertedView.findViewById<TextView>(R.id.tv_search)
        val currentCountryTextView = convertedView.findViewById<TextView>(R.id.tv_country_name)
        val currentCountryLayout = convertedView.findViewById<LinearLayout>(R.id.ll_current_country)
        // If any of the flag, name or ISO field is missing, selectedCountry is replaced by a fresh
        // default. A later tap on this line then reports that default rather than the incomplete
        // country passed in.
        currentCountryTextView.text = if (selectedCountry.countryFlag.isNullOrEmpty() || selectedCountry.countryname.isNullOrEmpty() || selectedCountry.countryISO.isNullOrEmpty()) {
            // Fall back to a default country when the selection is incomplete
            selectedCountry = CountryResponse()
            selectedCountry.countryname = "India"
            selectedCountry.countryFlag = "\uD83C\uDDEE\uD83C\uDDF3"
            selectedCountry.countryISO = "+91"
            selectedCountry.courtryCode = "IN"
            (selectedCountry.countryFlag + "   " + selectedCountry.countryname + " (" + selectedCountry.countryISO + ")")
        } else {
            selectedCountry.countryFlag + "   " + selectedCountry.countryname + " (" + selectedCountry.countryISO + ")"
        }

        // search_plate is the SearchView's inner edit frame, and its background is set to white
        // here.
        val searchEditFrame = searchView.findViewById<View>(R.id.search_plate)
        searchEditFrame.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        currentCountryTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
                countryBottomSheetListener.onCountryPicked(selectedCountry)
            }
        })

        // The same list is passed as both the display list and the search source, so filtering
        // reads the full list and resetFilter returns to it.
        val countryAdapter = CountryAdapter(context, countryResponses, countryResponses, this)

        setupSearch(searchView, searchTextView, countryAdapter, currentCountryLayout)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        countryRecyclerView.layoutManager = layoutManager
        countryRecyclerView.adapter = countryAdapter
        setContentView(convertedView)

        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        countryRecyclerView.isNestedScrollingEnabled = false
    }

    private fun setupSearch(searchView: SearchView, searchTextView: TextView, countryAdapter: CountryAdapter, currentCountryLayout: LinearLayout) {

        // The three view listeners receive only views, while the query listener is the only one
        // handed the adapter.
        searchView.setOnSearchClickListener(SearchClickListener(searchView, searchTextView, currentCountryLayout))

        searchView.setOnCloseListener(SearchCloseListener(searchView, searchTextView, currentCountryLayout))

        searchTextView.setOnClickListener(SearchTextClickListener(searchView, searchTextView))

        searchView.setOnQueryTextListener(SearchQueryListener(countryAdapter))
    }

    /**
     * Called by the adapter when a list row is tapped. The sheet is dismissed first, and then the
     * pick is reported.
     */
    override fun onCountrySelected(countryResponse: CountryResponse) {
        dismiss()
        countryBottomSheetListener.onCountryPicked(countryResponse)
    }

    interface CountryPickerListener {
        fun onCountryPicked(countryResponse: CountryResponse)
    }


}
