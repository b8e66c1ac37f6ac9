/*
 * Binds course cards for a horizontal strip: each card shows a thumbnail with a placeholder, the
 * course name and an optional colored tag label. Taps go to a CourseClickListener with the course
 * at the tapped position, and CourseFooterAdapter passes itself in as that listener.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class CourseCardAdapter(
    private val context: Context,
    private val list: ArrayList<CourseBaseModel>,
    private val listener: CourseClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Implemented by the owner of the strip to react when a card is tapped.
     */
    interface CourseClickListener {
        fun onCourseClicked(course: CourseBaseModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video_store_course_footer, parent, false)
        return CourseCardViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val courseHolder = holder as CourseCardViewHolder
        val course = list[position]

        ViewUtils.loadImage(courseHolder.thumbnailView, course.thumbnail, R.drawable.course_placeholder)
        courseHolder.titleView.text = course.name

        // The label shows only when the tag exists and has non-empty text; otherwise the whole
        // label block is removed from layout.
        if (course.tag != null && !TextUtils.isEmpty(course.tag?.text)) {
            courseHolder.leftLabelContainer.visibility = View.VISIBLE
            courseHolder.leftLabelText.text = course.tag?.text
            // Colors are strings handed to Color.parseColor, which accepts forms such as #RRGGBB
            // and throws IllegalArgumentException for text it cannot parse.
            if (!TextUtils.isEmpty(course.tag?.color)) {
                courseHolder.leftLabelText.setTextColor(Color.parseColor(course.tag?.color))
            }
            if (!TextUtils.isEmpty(course.tag?.bgColor)) {
                // The background color fills both the label text and its triangle image, so the
                // two read as one shape.
                courseHolder.leftLabelText.setBackgroundColor(Color.parseColor(course.tag?.bgColor))
                courseHolder.leftLabelTriangle.setColorFilter(Color.parseColor(course.tag?.bgColor))
            }
        } else {
            courseHolder.leftLabelContainer.visibility = View.GONE
        }

        // The listener reads list[position] at click time, using the position captured when this
        // row was bound.
        holder.itemView.setOnClickListener {
            listener.onCourseClicked(list[position])
        }
    }

    inner class CourseCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailView: ImageView = itemView.findViewById(R.id.iv_course_cover)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val leftLabelContainer: LinearLayout = itemView.findViewById(R.id.ll_left_label)
        val leftLabelText: TextView = itemView.findViewById(R.id.tv_left_label)
        val leftLabelTriangle: ImageView = itemView.findViewById(R.id.iv_left_label_triangle)
    }
}
