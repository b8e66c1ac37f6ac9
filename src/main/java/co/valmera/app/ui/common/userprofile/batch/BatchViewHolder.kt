/*
 * Fills one batch row from a BatchProgressModel: names, an options icon gated by the canManage
 * flag or the batch's permission, an inactive label, and attendance. Attendance appears as a
 * count, a percentage text and a coloured progress bar. One percentage computed from attendance
 * drives the text, the colour band and the bar fill, so the three attendance views agree.
 */
package co.valmera.app.ui.common.userprofile.batch

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

import java.util.Locale

class BatchViewHolder(itemView: View, private val canManage: Boolean) :
    RecyclerView.ViewHolder(itemView) {

    private val batchName: TextView = itemView.findViewById(R.id.tvBatchName)
    private val courseName: TextView = itemView.findViewById(R.id.tvCourseName)
    private val categoryName: TextView = itemView.findViewById(R.id.tvCategoryName)
    private val inactiveLabel: TextView = itemView.findViewById(R.id.tv_inactive_label)
    private val optionsIcon: ImageView = itemView.findViewById(R.id.ivOptions)
    private val attendancePercentage: TextView = itemView.findViewById(R.id.tvAttendancePercentage)
    private val attendanceText: TextView = itemView.findViewById(R.id.tvAttendance)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_view_progress)

    fun bind(batch: BatchProgressModel, listener: BatchProgressAdapter.BatchClickListener?) {
        // The row click handler is replaced on every bind, so a recycled row reports the batch it
        // now shows.
        itemView.setOnClickListener(
            BatchItemClickListener(listener, batch)
        )
        batchName.text = batch.name
        courseName.text = batch.courseName
        categoryName.text = batch.categoryName
        if (canManage || batch.hasPermission == AppConstants.YesNo.YES.value) {
            optionsIcon.visibility = View.VISIBLE
            optionsIcon.setOnClickListener {
                if (canManage || batch.hasPermission == AppConstants.YesNo.YES.value) {
                    // The listener may be null if none was set, in which case the tap does
                    // nothing.
                    listener?.onBatchOptionsClick(
                        batch.batchId,
                        batch.batchCode,
                        batch.isActive,
                        batch.createdDate
                    )
                } else {
                    Toast.makeText(itemView.context, "You don't have permission", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between batches.
            optionsIcon.visibility = View.INVISIBLE
        }
        // Any isActive value other than YES counts as inactive and shows the label.
        if (batch.isActive == AppConstants.YesNo.YES.value) {
            inactiveLabel.visibility = View.INVISIBLE
        } else {
            inactiveLabel.visibility = View.VISIBLE
        }
        var percentage = 0f
        if (batch.attendace == null) {
            attendanceText.text = "0/0"
        }
        // With 7 of 10 classes attended the text reads 7/10 and percentage becomes 70. A zero
        // total leaves it at 0 to avoid dividing by zero.
        batch.attendace?.let {
            attendanceText.text = String.format(Locale.getDefault(), "%d/%d", it.classesAttended, it.totalClasses)
            percentage = if (it.totalClasses != 0) it.classesAttended.toFloat()/it.totalClasses * 100 else 0f
        }

        // Zero prints without decimals. Other values keep two, so 2 of 3 gives Classes attended
        // (66.67%).
        if (percentage == 0f) attendancePercentage.text = "Classes attended" + " (0%)"
        else attendancePercentage.text =
            String.format(Locale.getDefault(), "Classes attended (%.2f", percentage) + "%)"
        val progressColor: Int
        // Values below 31 use progress_0_30, values from 31 up to below 60 use progress_31_60, and
        // 60 and up use progress_61_100. A value such as 30.5 still lands in the first band.
        if (percentage < 31) {
            progressColor = R.color.progress_0_30
        } else if (percentage < 60) {
            progressColor = R.color.progress_31_60
        } else {
            progressColor = R.color.progress_61_100
        }
        // Requires the bar's progress drawable to be a LayerDrawable, and only its progress layer
        // is recoloured.
        val progressDrawable: LayerDrawable = progressBar.progressDrawable as LayerDrawable
        val circularBarDrawable = progressDrawable.findDrawableByLayerId(android.R.id.progress)
        ViewUtils.setDrawableColor(circularBarDrawable, ContextCompat.getColor(itemView.context, progressColor))

        // toInt truncates, so 66.67 fills the bar to 66.
        progressBar.progress = percentage.toInt()

    }
}
