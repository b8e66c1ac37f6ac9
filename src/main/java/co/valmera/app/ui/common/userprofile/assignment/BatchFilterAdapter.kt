/*
 * Lists batches as checkable rows and keeps the chosen batch ids in selectedBatchIds, which is
 * public so callers can read it. setBatches replaces the list, and applySelection merges ids
 * passed in from outside, then marks and reorders the batches. selectAll, clearSelection and row
 * taps change the id set. After each change, notifySelectionChanged tells the listener whether
 * every listed batch is chosen and how many ids are held. The list shows at most five rows until
 * toggleExpanded is called.
 */
package co.valmera.app.ui.common.userprofile.assignment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.lynde.uknip.R

class BatchFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val batches: MutableList<MyBottomSheetDTO> = mutableListOf()
    /**
     * Ids passed to applySelection are added rather than replacing earlier ones, and they stay
     * until clearSelection or clearBatchSelection, even if no listed batch carries them.
     */
    val selectedBatchIds: HashSet<Int> = hashSetOf()
    private val selectedBatchNames: HashSet<String> = hashSetOf()
    var isExpanded = false
        private set
    private var interactionListener: BatchSelectionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createBatchViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindBatchViewHolder(holder as BatchViewHolder, position)
    }

    fun setBatches(data: List<MyBottomSheetDTO>) {
        batches.clear()
        batches.addAll(data)
        notifyDataSetChanged()
    }

    fun setInteractionListener(interaction: BatchSelectionListener) {
        interactionListener = interaction
    }

    object BatchNameComparator : Comparator<MyBottomSheetDTO> {
        override fun compare(o1: MyBottomSheetDTO?, o2: MyBottomSheetDTO?): Int {
            return o1!!.title.compareTo(o2!!.title)
        }
    }

    object SelectedFirstComparator : Comparator<MyBottomSheetDTO> {
        override fun compare(o1: MyBottomSheetDTO?, o2: MyBottomSheetDTO?): Int {
            return if (o1!!.isSelected && !o2!!.isSelected) {
                -1
            } else if (!o1.isSelected && o2!!.isSelected) {
                1
            } else {
                0
            }
        }
    }

    fun applySelection(selectedBatches: HashSet<Int>) {
        selectedBatchIds.addAll(selectedBatches)

        val batchesForSorting: MutableList<MyBottomSheetDTO> = mutableListOf()
        batchesForSorting.addAll(batches)
        for (i in batchesForSorting) {
            if (selectedBatchIds.contains(i.id)) {
                i.isSelected = true
            } else {
                i.isSelected = false
            }
        }

        // sortWith is stable, so after the second sort the batches are ordered by title, and the
        // selected-first order only decides among equal titles.
        batchesForSorting.sortWith(SelectedFirstComparator)
        batchesForSorting.sortWith(BatchNameComparator)
        batches.clear()
        batches.addAll(batchesForSorting)

        // setBatches clears batches and refills it again from the same sorted list.
        setBatches(batchesForSorting)
        notifySelectionChanged()
        notifyDataSetChanged()
    }

    fun selectAll() {
        for (i in batches) {
            selectedBatchIds.add(i.id)
        }
        notifySelectionChanged()
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedBatchIds.clear()
        notifySelectionChanged()
        notifyDataSetChanged()
    }

    fun createBatchViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_payment_filter_batch_item, parent, false)
        return BatchViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A collapsed list caps at five rows: eight batches show 5 rows, or 8 once expanded, while
        // three batches always show 3.
        if (batches.size > 5) {
            return if (isExpanded) {
                batches.size
            } else {
                5
            }
        } else {
            return batches.size
        }
    }

    fun bindBatchViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batches[position]
        holder.nameView?.apply {
            text = batch.title
            setOnClickListener {
                // Tapping the name toggles the batch based on the checkbox's current state, then
                // notifyItemChanged rebinds the row so the checkbox shows the new state.
                if (holder.checkBox?.isChecked == false) {
                    selectedBatchIds.add(batch.id)
                } else {
                    selectedBatchIds.remove(batch.id)
                }
                notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
        val checkbox = holder.checkBox
        checkbox?.let {
            // Avoid recycling weirdness by disabling listener before binding
            it.setOnCheckedChangeListener(null)

            // With the listener removed, this programmatic update does not fire a listener left by
            // an earlier bind of this recycled holder, which would edit the set for a different
            // batch.
            it.isChecked = selectedBatchIds.contains(batch.id)

            // Now set the listener AFTER setting the checked state
            it.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedBatchIds.add(batch.id)
                } else {
                    selectedBatchIds.remove(batch.id)
                }
                // Uses the position captured at bind time; the rebind sets isChecked with the
                // listener detached, so it does not loop.
                notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    fun toggleExpanded() {
        isExpanded = !isExpanded
        notifyDataSetChanged()
    }

    private fun notifySelectionChanged() {
        // Starts true, so an empty batch list reports all selected.
        var isAllSelected = true
        for (i in batches) {
            if (selectedBatchIds.contains(i.id)) {
                selectedBatchIds.add(i.id)
            } else {
                isAllSelected = false
                selectedBatchIds.remove(i.id)
            }
        }
        println(" isAllSelected " + isAllSelected)
        interactionListener?.onAllSelectionChanged(isAllSelected)
        // The count is the size of the whole id set, which can include ids from applySelection
        // that match no listed batch.
        interactionListener?.onSelectedCountChanged(selectedBatchIds.size)
    }

    fun clearBatchSelection() {
        println(" clearBatchIds ")
        selectedBatchIds.clear()
        notifySelectionChanged()
        notifyDataSetChanged()
    }

    class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tv_batch_name)
        val checkBox: CheckBox? = itemView.findViewById(R.id.cb_batch)
    }

    interface BatchSelectionListener {
        fun onAllSelectionChanged(allSelected: Boolean)
        fun onSelectedCountChanged(count: Int)
    }
}
