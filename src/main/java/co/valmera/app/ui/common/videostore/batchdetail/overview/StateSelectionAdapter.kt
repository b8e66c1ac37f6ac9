/*
 * Shows a radio list of states that can be narrowed by a search query, reporting each tap to a
 * StateSelectionListener. countryList holds the rows on screen, and countryListSearch holds the
 * full set that filtering reads from. The checked row follows savedSelectedState's key until the
 * user taps, then follows selectedPosition, which the filter remaps into each new filtered list so
 * the same state stays checked.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.utils.StringUtils
import co.lynde.uknip.R

class StateSelectionAdapter(
    private var countryList: ArrayList<GetOverviewModel.States>,
    private var countryListSearch: ArrayList<GetOverviewModel.States>,
    private val savedSelectedState: GetOverviewModel.States,
    private val listener: StateSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Row index of the tapped state in countryList; -1 means no tap yet, and Int.MIN_VALUE means
     * the tapped state is absent from the current filtered rows, so no row is checked.
     */
    private var selectedPosition = -1

    /**
     * The state at selectedPosition, kept so the choice can be located again after filtering.
     */
    private var selectedState: GetOverviewModel.States? = null

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
    }

    /**
     * TYPE_ITEM is the only type getItemViewType returns, so the exception branch is not reached
     * with the code as it stands.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_radio, parent, false)
                return StateViewHolder(view)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int = countryList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_ITEM -> bindCity(holder, position)
            else -> throw IllegalArgumentException()
        }
    }

    private fun bindCity(holder: RecyclerView.ViewHolder, position: Int) {
        val cityHolder = holder as StateViewHolder

        // A state with an empty name hides its row content but still counts toward getItemCount.
        if (!TextUtils.isEmpty(countryList[position].name)) {
            cityHolder.container.visibility = View.VISIBLE
            cityHolder.titleView.text = countryList[position].name
        } else {
            cityHolder.container.visibility = View.GONE
        }

        // Until a row is tapped, the row of the saved state (if any) is the checked one. After a
        // tap, the radio button tracks selectedPosition.
        if (selectedPosition == -1 && !TextUtils.isEmpty(savedSelectedState.key)) {
            cityHolder.rb_option_select.isChecked = countryList[position].key == savedSelectedState.key
        } else
            cityHolder.rb_option_select.isChecked = selectedPosition == position

        // Tapping the row acts like tapping its radio button
        cityHolder.container.setOnClickListener {
            (holder as StateViewHolder).rb_option_select.performClick()
        }
        // Saves the tapped row, reports its state and redraws all rows so the previously checked
        // button clears.
        cityHolder.rb_option_select.setOnClickListener {
            setSelectedPosition(position)
            listener.onStateSelected(countryList[position])
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * A null query leaves filterResults.values null, which publishResults ignores, keeping
             * the current rows; an empty countryListSearch yields an empty list.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                val results = ArrayList<GetOverviewModel.States>()

                charSequence?.let {
                    if (countryListSearch.isNotEmpty()) {
                        for (state in countryListSearch) {
                            if (StringUtils.matchesQuery(state.name, charSequence.toString())) {
                                results.add(state)
                            }
                        }
                    }
                    filterResults.values = results
                }
                return filterResults
            }

            /**
             * Before the lists are swapped, the state at selectedPosition is captured; when
             * selectedPosition is out of range, selectedState keeps its earlier value, so a choice
             * hidden by one query is found again when a later query brings it back.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                if (filterResults.values != null) {
                    if (selectedPosition == -1) selectedState = null
                    else if (selectedPosition in countryList.indices) selectedState = countryList[selectedPosition]
                    countryList = filterResults.values as ArrayList<GetOverviewModel.States>
                    selectedState?.let {
                        // indexOf relies on the equals of States. Example: the selected state at
                        // index 3 sits at index 0 after filtering, so selectedPosition becomes 0;
                        // if it is filtered out, selectedPosition becomes Int.MIN_VALUE.
                        val index = countryList.indexOf(it)
                        selectedPosition = if (index >= 0) index else Int.MIN_VALUE
                    }
                    notifyDataSetChanged()
                }
            }

        }
    }

    override fun getItemViewType(position: Int): Int = TYPE_ITEM

    companion object {
        const val TYPE_ITEM = 1
    }

    inner class StateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_option_select)
        val rb_option_select: RadioButton = itemView.findViewById(R.id.rb_option_select)
        val container: LinearLayout = itemView.findViewById(R.id.ll_option_select)
    }

    interface StateSelectionListener {
        fun onStateSelected(state: GetOverviewModel.States)
    }
}
