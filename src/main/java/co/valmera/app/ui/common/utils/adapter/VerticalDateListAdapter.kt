/*
 * Shows a row of day cells from dateList and keeps the selection in the day models themselves,
 * through each model's selected flag. A tap, setSelectedPosition or setMarkedDates all redraw the
 * whole list. Binding reads the selected flag for the background and text colours, and reads the
 * marked flag or the marked-date list for the dot.
 */
package co.valmera.app.ui.common.utils.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.ui.common.utils.listeners.OnListItemClickListener

/**
 * A horizontal strip of days (short day name over the day of month). One day is selected; days whose
 * date is among the marked dates carry a dot. A tap selects the day and tells the listener.
 */
class VerticalDateListAdapter(
    private val activity: FragmentActivity?,
    val dateList: ArrayList<VerticalDayModelSelected>
) : RecyclerView.Adapter<VerticalDateListAdapter.DayViewHolder>() {

    private var listener: OnListItemClickListener? = null
    private var markedDates: ArrayList<String> = ArrayList()

    fun setSelectedPosition(position: Int) {
        // Exactly one day ends up selected for a position in range; an out-of-range position such
        // as -1 clears every selection.
        dateList.forEachIndexed { i, day -> day.selected = i == position }
        notifyDataSetChanged()
    }

    fun setListener(listener: OnListItemClickListener) {
        this.listener = listener
    }

    fun setMarkedDates(markedDates: ArrayList<String>) {
        // Copies the list, so later changes to the caller's list show only after another call.
        this.markedDates = ArrayList(markedDates)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dateList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        return DayViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_vertical_date, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = dateList[position]
        holder.dayName.text = day.day
        holder.dayOfMonth.text = day.dayOfMonth.toString()
        holder.itemView.isSelected = day.selected
        holder.itemView.setBackgroundResource(
            if (day.selected) R.drawable.tutor_shape_date_selected else R.drawable.tutor_shape_date_unselected
        )
        val textColor = if (day.selected) R.color.white else R.color.color_666666
        (activity ?: holder.itemView.context).let {
            holder.dayName.setTextColor(ContextCompat.getColor(it, textColor))
            holder.dayOfMonth.setTextColor(ContextCompat.getColor(it, textColor))
        }
        // INVISIBLE, not GONE, keeps the dot's space, so cells keep the same layout whether marked
        // or not.
        holder.marked.visibility =
            if (day.marked || markedDates.contains(day.date)) View.VISIBLE else View.INVISIBLE
    }

    /**
     * inner, so the click handler can reach the adapter's selection and listener.
     */
    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayName: TextView = itemView.findViewById(R.id.tv_day_name)
        val dayOfMonth: TextView = itemView.findViewById(R.id.tv_day_of_month)
        val marked: View = itemView.findViewById(R.id.view_marked)

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // Ignores taps while the holder has no adapter position during layout changes. The
                // selection is redrawn before the listener hears of the tap.
                if (position != RecyclerView.NO_POSITION) {
                    setSelectedPosition(position)
                    listener?.onListItemClicked(position)
                }
            }
        }
    }
}
