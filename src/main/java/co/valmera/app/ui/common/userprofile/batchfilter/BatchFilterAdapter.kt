/*
 * Shows a checkable list of MyBottomSheetDTO batches and keeps the choice as a set of ids rather
 * than positions, so the selection survives re-sorting and view recycling. Callers load rows with
 * setItems and register a FilterInteraction. The selection is then changed through selectBatches,
 * selectAll, clearSelection, resetSelection or the user's taps. Each of these ends in
 * updateSelectionState, which reports the selected count and an all-selected flag to the listener,
 * while toggleExpanded switches between five rows and the full list.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.lynde.uknip.R

class BatchFilterAdapter : RecyclerView.Adapter<BatchFilterAdapter.BatchFilterViewHolder>() {

    class BatchFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tv_batch_name)
        val checkBox: CheckBox? = itemView.findViewById(R.id.cb_batch)
    }

    private val items = mutableListOf<MyBottomSheetDTO>()
    /**
     * May hold ids that match no loaded row, because selectBatches adds whatever ids it is given.
     */
    private val selectedIds = HashSet<Int>()
    private val selectedNames = HashSet<String>()
    private var interaction: FilterInteraction? = null

    var isExpanded = false
        private set

    fun setItems(data: List<MyBottomSheetDTO>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setInteraction(interaction: FilterInteraction) {
        this.interaction = interaction
    }

    /**
     * Adds the ids to the current selection without clearing it and marks each row's isSelected.
     * Sorting by title and then stably by isSelected puts selected rows first, with each group in
     * title order: C (selected), A, B (selected) becomes B, C, A. The copied list shares the DTO
     * objects, so the isSelected changes reach the caller's objects as well.
     */
    fun selectBatches(selectedBatches: HashSet<Int>) {
        selectedIds.addAll(selectedBatches)
        val dataSortedBySelected = ArrayList(items)
        for (item in dataSortedBySelected) {
            if (selectedIds.contains(item.id)) {
                item.isSelected = true
            } else {
                item.isSelected = false
            }
        }
        dataSortedBySelected.sortWith(compareBy { it.title })
        dataSortedBySelected.sortWith(compareByDescending { it.isSelected })
        items.clear()
        items.addAll(dataSortedBySelected)
        updateSelectionState()
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own set, not a copy, so a caller who changes it also changes the
     * selection.
     */
    fun getSelectedBatchIds(): HashSet<Int> {
        return selectedIds
    }

    fun selectAll() {
        for (item in items) {
            selectedIds.add(item.id)
        }
        updateSelectionState()
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedIds.clear()
        updateSelectionState()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchFilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_payment_filter_batch_item, parent, false)
        return BatchFilterViewHolder(view)
    }

    /**
     * While collapsed, 8 items show 5 rows and show 8 once expanded, and 3 items show 3 rows
     * either way.
     */
    override fun getItemCount(): Int {
        var itemCount: Int = items.size

        if (items.size > 5) {
            if (!isExpanded) itemCount = 5
        }

        return itemCount
    }

    override fun onBindViewHolder(holder: BatchFilterViewHolder, position: Int) {

        val currentItem = items[position]

        holder.nameView?.let { textView ->
            textView.text = currentItem.title
            // Flips the row's id based on the checkbox's current state. notifyItemChanged then
            // rebinds the row so the checkbox reflects selectedIds.
            textView.setOnClickListener {
                if (holder.checkBox?.isChecked == false) {
                    selectedIds.add(currentItem.id)
                } else {
                    selectedIds.remove(currentItem.id)
                }
                this.notifyItemChanged(position)
                updateSelectionState()
            }
        }

        holder.checkBox?.let { checkbox ->
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = selectedIds.contains(currentItem.id)
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedIds.add(currentItem.id)
                } else {
                    selectedIds.remove(currentItem.id)
                }
                this.notifyItemChanged(position)
                updateSelectionState()
            }
        }
    }

    fun toggleExpanded() {
        isExpanded = !isExpanded
        notifyDataSetChanged()
    }

    /**
     * Callbacks fire inside the loop with a running flag, so only the last onAllSelectedChanged
     * call describes the whole list. For ids 1, 2 and 3 with {1, 3} selected, the calls report
     * true, false, false, each with count 2. An empty list reports false once.
     */
    private fun updateSelectionState() {
        if (items.isNotEmpty()) {
            var areAllFeesSelected = true
            for (item in items) {
                if (selectedIds.contains(item.id)) {
                    selectedIds.add(item.id)
                } else {
                    selectedIds.remove(item.id)
                    areAllFeesSelected = false
                }

                interaction?.onAllSelectedChanged(areAllFeesSelected)
                interaction?.onSelectedCountChanged(selectedIds.size)
            }
        } else {
            interaction?.onAllSelectedChanged(false)
            interaction?.onSelectedCountChanged(selectedIds.size)
        }
    }

    fun resetSelection() {
        selectedIds.clear()
        updateSelectionState()
        notifyDataSetChanged()
    }


    interface FilterInteraction {
        fun onSelectedCountChanged(selectedCount: Int)
        fun onAllSelectedChanged(areAllFeesSelected: Boolean)
    }
}
