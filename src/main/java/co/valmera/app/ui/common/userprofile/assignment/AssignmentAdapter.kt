/*
 * Shows a user's assignments in a RecyclerView below a single header row. Row 0 is always the
 * header and row n shows items[n - 1], which is why getItemCount adds one: with three items there
 * are four rows, and row 2 binds items[1]. The header shows the item count and the dot set through
 * setActive, and it passes filter taps to the constructor lambda. Each assignment row sends its
 * taps to callback and logs an analytics event.
 */
package co.valmera.app.ui.common.userprofile.assignment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.lynde.uknip.R

class AssignmentAdapter(
    private val clickListener: (Unit) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var active: Boolean = false
    val items: ArrayList<AssignmentModel> = arrayListOf()
    var callback: OnAssignmentClickListener? = null

    fun setItems(items: ArrayList<AssignmentModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clearItems() {
        this.items.clear()
        notifyDataSetChanged()
    }

    /**
     * Each position becomes its own view type, so createItemViewHolder can pick the header layout
     * for type 0, and holders are never reused across positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createItemViewHolder(parent, viewType)

    override fun getItemCount(): Int = items.size + 1 // +1 for the header

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as AssignmentViewHolder, position)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): AssignmentViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_assignment_profile_header, parent, false)
                AssignmentViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_student_profile_assignment_item, parent, false)
                AssignmentViewHolder(view)
            }
        }
    }

    private fun bindItemViewHolder(holder: AssignmentViewHolder, position: Int) {
        if (position == 0) {
            // The header is bound even when there are no items, and then it shows a count of 0.
            holder.bindHeader(clickListener, items.size, active)
        } else {
            holder.bindAssignment(items[position - 1])

            // The listener reads items[position - 1] when tapped, using the position captured at
            // bind time.
            holder.itemView.setOnClickListener {
                callback?.onAssignmentClick(items[position - 1])
                trackEvent(holder.itemView.context, "Profile_Assignment_Click")
            }
        }
    }

    private fun trackEvent(context: Context, action: String) {
        val params = HashMap<String, Any>()
        params["ACTION"] = action
        Analytics.sendEvent(context, params, -1)
    }

    interface OnAssignmentClickListener {
        fun onAssignmentClick(assignment: AssignmentModel)
    }

    fun setActive(active: Boolean) {
        this.active = active
        // Only the header row is rebound, which shows or hides its dot.
        notifyItemChanged(0)
    }
}
