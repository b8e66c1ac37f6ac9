/*
 * Shows filter groups as a vertical list of header rows, each holding a nested option list drawn
 * by a new GenericFiltersItemAdapter. Groups arrive through replaceGroups. Each bind passes the
 * group's index and this adapter down, so option changes come back through onItemChecked and
 * onRangeChanged and are written into the shared FilterGroup objects. Checkbox and radio changes
 * rebind the header row, which rebuilds its nested adapter from the group's stored selections.
 */
package co.valmera.app.ui.common.videostore.genericfilters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.valmera.app.data.model.base.NameId
import co.valmera.app.utils.AppConstants
import co.lynde.uknip.R

/**
 * Passes "see all" and clear taps on to the listener, and keeps no filter state apart from the
 * group list.
 */
class FilterGroupAdapter(
        private val listener: OnFilterGroupListener
) : RecyclerView.Adapter<FilterGroupAdapter.HeaderViewHolder>(), GenericFiltersItemAdapter.OnFilterInteractionListener {


    /**
     * The caller's list is copied in, but the FilterGroup objects are shared, so selection changes
     * made here show up for anyone else holding them.
     */
    private val data = arrayListOf<FilterGroup>()

    interface OnFilterGroupListener {
        fun onSeeAllClicked(position: Int, group: FilterGroup)
        fun onClearClicked()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_header, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        bindHeader(holder, position)
    }

    /**
     * Replaces every group and redraws all rows; an empty list leaves the adapter empty.
     */
    fun replaceGroups(data: ArrayList<FilterGroup>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }


    private fun bindHeader(holder: HeaderViewHolder, position: Int) {
        val item = data[position]
        holder.titleText.text = item.name
        holder.rightOptionText.text = "SEE ALL"
        // SEE ALL shows only when the group reports more options than it carries: a count of 12
        // with 5 listed shows it, and a null list is compared as 0.
        holder.rightOptionText.visibility = if (item.count > item.list?.size ?: 0) View.VISIBLE else View.GONE
        holder.rightOptionText.setOnClickListener {
            listener.onSeeAllClicked(position, item)
        }
        // The nested list takes no part in nested scrolling, so scroll gestures are left to the
        // outer list.
        ViewCompat.setNestedScrollingEnabled(holder.filtersList, false)
        holder.belowOptionText.setOnClickListener {
            listener.onClearClicked()
        }

        // Only groups with an option list get a nested adapter.
        item.list?.let { list ->

            val filterType = when (item.type) {
                "range" -> {
                    AppConstants.FilterType.RANGE
                }
                "radio" -> {
                    AppConstants.FilterType.RADIO
                }
                "check" -> {
                    AppConstants.FilterType.CHECK
                }
                else -> {
                    // Any other type string falls back to checkbox rows; matching here is
                    // case-sensitive.
                    AppConstants.FilterType.CHECK
                }
            }

            // A new inner adapter is built on every bind and carries this row's group index. It is
            // seeded from the group's selections, which is how a rebind after notifyItemChanged
            // shows the latest choice.
            val filterAdapter = GenericFiltersItemAdapter(position, true, filterType, list, this)
            filterAdapter.addSelectedItems(item.selectedItems)
            // These are the slider bounds that range rows use.
            filterAdapter.min = item.min
            filterAdapter.max = item.max
            holder.filtersList.apply {
                layoutManager = LinearLayoutManager(holder.itemView.context)
                adapter = filterAdapter
            }

        }
    }

    override fun onItemChecked(position: Int, selectedItem: NameId, checked: Boolean) {
        // Type matching here ignores case. A radio group is cleared first, so it holds exactly one
        // entry afterwards.
        if (data[position].type.equals("radio", true)) {
            data[position].selectedItems.clear()
            data[position].selectedItems[selectedItem.id] = selectedItem

        } else if (data[position].type.equals("check", true)) {
            // Check groups add or remove by id; other types leave their selections unchanged.
            if (checked) data[position].selectedItems[selectedItem.id] = selectedItem
            else data[position].selectedItems.remove(selectedItem.id)

        }
        // Rebinds this header so its nested list is rebuilt from the updated selections.
        notifyItemChanged(position)
    }

    /**
     * Stores the slider bounds and the chosen span on the group without notifying, so the header
     * row is not rebound here.
     */
    override fun onRangeChanged(position: Int, min: Int, max: Int, low: Int, high: Int) {
        if (data[position].type.equals("range", true)) {
            data[position].min = min
            data[position].max = max
            data[position].selectedMin = low
            data[position].selectedMax = high
        }
    }


    /**
     * Looks up each view once per holder, using the AppIds ids.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById<TextView>(AppIds.ViewIds.tv_header)
        val rightOptionText: TextView = itemView.findViewById<TextView>(AppIds.ViewIds.tv_option_header_right)
        val belowOptionText: TextView = itemView.findViewById<TextView>(AppIds.ViewIds.tv_option_header_below)
        val filtersList: RecyclerView = itemView.findViewById<RecyclerView>(AppIds.ViewIds.rv_filters)
    }

}
