/*
 * Fills the two row layouts the assignment adapter inflates. bindAssignment writes an assignment's
 * topic, tutor, formatted submission date and coloured status. bindHeader writes the count title,
 * the active dot and the filter tap handler.
 */
package co.valmera.app.ui.common.userprofile.assignment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class AssignmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindAssignment(assignment: AssignmentModel) {
        itemView.findViewById<TextView>(R.id.tvAssignmentName).apply {
            text = assignment.topic
        }
        itemView.findViewById<TextView>(R.id.tvCreatorName).apply {
            text = "Created by ${assignment.tutorName}"
        }
        itemView.findViewById<TextView>(R.id.tvDate).apply {
            text = StringUtils.formatDate(assignment.submissionDate, "dd MMM yyyy, hh:mm aa")
        }
        itemView.findViewById<TextView>(R.id.tv_hw_status).apply {
            text = assignment.status
            // Color.parseColor throws IllegalArgumentException when statusColor is not a colour
            // string it can parse; the parsed colour tints the status view's existing background
            // drawable.
            ViewUtils.setDrawableColor(background, Color.parseColor(assignment.statusColor))
        }
    }

    fun bindHeader(clickListener: (Unit) -> Unit, totalAssignments: Int, active: Boolean) {
        val tvHeader = itemView.findViewById<TextView>(R.id.tvAssignmentText)
        val filterLayout = itemView.findViewById<RelativeLayout>(R.id.ll_filter)
        val iv_dot = itemView.findViewById<ImageView>(R.id.iv_dot)

        // GONE rather than INVISIBLE, so the dot takes no space when active is false.
        if (active) iv_dot.visibility = View.VISIBLE else iv_dot.visibility = View.GONE
        tvHeader.text = "Assignments ($totalAssignments)"
        filterLayout.setOnClickListener { clickListener(Unit) }
    }
}
