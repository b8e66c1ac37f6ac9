/*
 * Binds each Selectable to an item_select_single row and remembers one selected id. A tap stores
 * that id, redraws every row so the old mark clears, and then tells the listener. Selection lives
 * only in the adapter and starts empty.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.ui.base.Selectable

/**
 * A pick-one list. A tap marks the row and reports its id (as text); showSelection decides whether the
 * selection circle is drawn on each row.
 */
class SelectSingleItemAdapterNew(
    context: Context?,
    private val items: ArrayList<out Selectable>,
    private val showSelection: Boolean,
    private val listener: OnSelectionChangedListener
) : RecyclerView.Adapter<SelectSingleItemAdapterNew.ItemViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Ids are compared as text, so two items whose ids print alike are both marked; null means
     * nothing is picked.
     */
    private var selectedId: String? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_select_single, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.getItemName()
        // With showSelection false the circle is hidden, but taps still select and report.
        holder.selected.visibility = if (showSelection) View.VISIBLE else View.GONE
        holder.selected.setBackgroundResource(
            if (item.getItemId().toString() == selectedId) R.drawable.shape_circle_filled_green
            else R.drawable.shape_circle_filled_white_gray_outline
        )
        // The listener is set again on each bind, so it always refers to the item now in this row.
        holder.itemView.setOnClickListener {
            selectedId = item.getItemId().toString()
            // The whole list is redrawn because the position of the previously marked row is not
            // kept.
            notifyDataSetChanged()
            listener.onSelectionChanged(item.getItemId().toString())
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val selected: RelativeLayout = itemView.findViewById(R.id.rl_selected)
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged(id: String)
    }
}
