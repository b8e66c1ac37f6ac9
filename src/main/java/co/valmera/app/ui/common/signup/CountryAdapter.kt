/*
 * Shows a list of countries in a RecyclerView, mixing header rows and selectable country rows, and
 * narrows that list by a typed query. The adapter keeps two lists: countryList is what is
 * displayed, and countryListSearch is the full source that filtering scans. getFilter builds a new
 * list of matches, and publishResults swaps it in as countryList, while resetFilter points
 * countryList back at the full source. A tap on a country row goes to CountryClickListener with
 * the item at that row's current position in the displayed list.
 */
package co.valmera.app.ui.common.signup

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.utils.ViewUtils
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R

/**
 * countryList is reassigned by filtering and by reset, so view types, binding and clicks all read
 * whichever list is current; countryListSearch is only ever read.
 */
class CountryAdapter(private val context: Context, private var countryList: ArrayList<CountryResponse>, private var countryListSearch: ArrayList<CountryResponse>, private val countryListListener: CountryClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private val inflater = LayoutInflater.from(context)

    interface CountryClickListener {
        fun onCountrySelected(countryResponse: CountryResponse)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NORMAL -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
                NormalViewHolder(v)
            }

            HEADER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_country_header, parent, false)
                DefaultViewHolder(v)
            }

            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int {
        return countryList.size
    }

    /**
     * The row kind comes from the item itself through isHeader(), and onCreateViewHolder and
     * onBindViewHolder both switch on these same two constants.
     */
    override fun getItemViewType(position: Int): Int {
        return if (countryList[position].isHeader()) HEADER else NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return when (holder.itemViewType) {
            NORMAL -> bindNormalViewHolder(holder, position)

            HEADER -> bindHeaderViewHolder(holder, position)

            else -> throw IllegalArgumentException()
        }
    }

    private fun bindNormalViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val normalViewHolder = holder as NormalViewHolder
        val countryResponse = countryList[position]
        // A row missing either the name or the ISO field is hidden rather than shown half-filled.
        // Otherwise it reads as the flag, three spaces, the name, and the ISO field in brackets.
        if (!TextUtils.isEmpty(countryResponse.countryname) && !TextUtils.isEmpty(countryResponse.countryISO)) {
            normalViewHolder.countryNameView.visibility = View.VISIBLE
            normalViewHolder.countryNameView.text = countryResponse.countryFlag + "   " + countryResponse.countryname + " (" + countryResponse.countryISO + ")"
        } else normalViewHolder.countryNameView.visibility = View.GONE
    }

    private fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headerViewHolder = holder as DefaultViewHolder
        val countryResponse = countryList[position]
        // Header rows use countryname as their label text.
        headerViewHolder.initialView.text = countryResponse.countryname
    }

    /**
     * Restores the full source list without running the filter.
     */
    fun resetFilter() {
        countryList = countryListSearch
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                val filtered = ArrayList<CountryResponse>()
                // A null query leaves values unset, so publishResults skips the update and the
                // current list stays on screen.
                charSequence?.let {
                    if (countryListSearch.size > 0) {
                        for (countryResponse in countryListSearch) {
                            // An all-numeric query is matched against countryISO and any other
                            // query against countryname. Only countryListSearch is scanned, so
                            // each search starts from the full list rather than from the last
                            // result.
                            if (if (ViewUtils.isNumeric(charSequence)) StringUtils.matchesQuery(countryResponse.countryISO, charSequence.toString()) else StringUtils.matchesQuery(countryResponse.countryname, charSequence.toString())) filtered.add(countryResponse)
                        }
                    }
                    filterResults.values = filtered
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                if (results.values != null) {
                    countryList = results.values as ArrayList<CountryResponse>
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countryNameView: TextView = itemView.findViewById(R.id.tv_country_name)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // NO_POSITION means the row is no longer bound to data, so the click is
                    // dropped instead of indexing the list with -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    countryListListener.onCountrySelected(countryList[adapterPosition])
                }

            })
        }
    }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val initialView: TextView = itemView.findViewById(R.id.tv_countryInitial)
    }

    companion object {
        private const val NORMAL = 1
        private const val HEADER = 2
    }
}
