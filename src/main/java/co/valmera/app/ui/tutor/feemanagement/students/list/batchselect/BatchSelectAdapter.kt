/*
 * Shows batches as rows with a circular marker whose fill tracks each batch's own isSelected flag.
 * Selection is stored on the BatchList objects in the list passed in. Tapping a marker or calling
 * selectAll changes those objects, and getBatches hands back the same list for the caller to read
 * the choices.
 */
package co.valmera.app.ui.tutor.feemanagement.students.list.batchselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.utils.DrawableUtils
import co.lynde.uknip.R

class BatchSelectAdapter(
    private val context: Context,
    private val batchList: ArrayList<BatchList>
) :  RecyclerView.Adapter<BatchSelectAdapter.BatchViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val view = inflater.inflate(
            R.layout.item_select_single,
            parent,
            false
        )
        return BatchViewHolder(view)
    }

    override fun getItemCount(): Int = batchList.size

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.tv_name.text = batch.name

        // A green filled circle marks a selected batch and a white, gray-outlined circle an
        // unselected one. Both branches set the background so recycled holders don't keep an old
        // fill.
        if (batch.isSelected) {
            holder.rl_selected.background = DrawableUtils.getDrawable(R.drawable.shape_circle_filled_green, context)
        } else {
            holder.rl_selected.background = DrawableUtils.getDrawable(R.drawable.shape_circle_filled_white_gray_outline, context)
        }

        // Only the marker toggles, not the whole row. The listener is reattached on each bind so
        // it captures the current batch.
        holder.rl_selected.setOnClickListener {
            batch.setIsSelected(!batch.isSelected)
            notifyDataSetChanged()
        }
    }

    /**
     * Sets every batch to the same state, then rebinds all rows.
     */
    fun selectAll(selected: Boolean) {
        for (li in batchList) {
            li.setIsSelected(selected)
        }
        notifyDataSetChanged()
    }

    fun getBatches(): ArrayList<BatchList> = batchList

    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val rl_selected: RelativeLayout = itemView.findViewById(R.id.rl_selected)

        init {
            itemView.setOnClickListener {
                if (adapterPosition == -1) {
                }
            }
        }
    }
}
