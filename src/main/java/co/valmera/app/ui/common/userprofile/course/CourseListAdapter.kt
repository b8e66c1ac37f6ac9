/*
 * Shows a user's courses as rows with a thumbnail, a title, optional enrolment and expiry dates,
 * and an options icon that appears only when the course grants permission. Row taps and options
 * taps each send an analytics event through sendAnalyticsEvent, then call the matching
 * CourseClickListener method with that row's course. Dates arrive as strings in two different
 * patterns and are reformatted through one shared display format built once in init.
 */
package co.valmera.app.ui.common.userprofile.course

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

class CourseListAdapter(
    context: Context,
    courseList: ArrayList<CourseModel>,
    onCourseClickListener: CourseClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listener: CourseClickListener = onCourseClickListener
    private val mContext: Context = context
    /**
     * Holds the very list passed to the constructor, so setCourses clears and refills the caller's
     * list object in place.
     */
    private var courses: ArrayList<CourseModel>? = courseList
    private val inflater: LayoutInflater
    private val enrollDateFormat: SimpleDateFormat
    private val expiryDateFormat: SimpleDateFormat
    private val displayDateFormat: SimpleDateFormat

    /**
     * The three formatters are created once per adapter from string resources, use the default
     * locale, and are reused for every bind.
     */
    init {
        inflater = LayoutInflater.from(mContext)
        enrollDateFormat = SimpleDateFormat(mContext.getString(R.string.date_format_Z_gmt), Locale.getDefault())
        expiryDateFormat = SimpleDateFormat(mContext.getString(R.string.date_format), Locale.getDefault())
        displayDateFormat = SimpleDateFormat(mContext.getString(R.string.date_format_day_month_year_slash), Locale.getDefault())
    }
    /**
     * A null argument is ignored and leaves the current rows unchanged.
     */
    fun setCourses(courses: ArrayList<CourseModel>?) {
        if (courses != null) {
            this.courses?.clear()
            this.courses?.addAll(courses)
            notifyDataSetChanged()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.layout_user_profile_course_item, parent, false)
        return CourseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // courses is never reassigned after construction, so the non-null assertion holds here.
        val course = courses!![i]
        val courseViewHolder = holder as CourseViewHolder

        ViewUtils.loadImage(courseViewHolder.thumbnail, course.thumbnail, R.drawable.course_placeholder)

        courseViewHolder.title.text = course.name

        // A null or empty buyDate hides the enrolment block but keeps its space.
        if (!TextUtils.isEmpty(course.buyDate)) {
            courseViewHolder.enrollDateLayout.visibility = View.VISIBLE
            // If parsing fails, the stack trace is printed and the date text is not set for this
            // bind, while the block stays visible.
            try {
                val enrollDate: Date = enrollDateFormat.parse(course.buyDate) as Date
                courseViewHolder.enrollDateText.text = displayDateFormat.format(enrollDate)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            courseViewHolder.enrollDateLayout.visibility = View.INVISIBLE
        }

        if (!TextUtils.isEmpty(course.expiresAt)) {
            courseViewHolder.expiryDateLayout.visibility = View.VISIBLE
            try {
                // Expiry parses with the date_format pattern, while enrolment uses
                // date_format_Z_gmt. Both are shown in the day-month-year display format.
                val expiryDate: Date = expiryDateFormat.parse(course.expiresAt) as Date
                courseViewHolder.expiryDateText.text = displayDateFormat.format(expiryDate)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            courseViewHolder.expiryDateLayout.visibility = View.INVISIBLE
        }

        // Handlers capture this bind's course and are replaced on each bind, so a recycled row
        // reports the course it currently shows.
        courseViewHolder.itemView.setOnClickListener {
             sendAnalyticsEvent(holder.itemView.context, "ProfileIndvCourseClick")
            listener.onCourseClick(course)
        }
        // Only a hasPermission of YES shows the options icon. This adapter has no separate manage
        // flag.
        if (course.hasPermission == AppConstants.YesNo.YES.value) {
            courseViewHolder.optionsIcon.visibility = View.VISIBLE
            courseViewHolder.optionsIcon.setOnClickListener {
                sendAnalyticsEvent(holder.itemView.context, "ProfileMoreIconClick")
                listener.onCourseOptionsClick(course)
            }
        } else {
            courseViewHolder.optionsIcon.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 rather than failing when the list is null.
        return if (courses == null) 0 else courses!!.size
    }

    inner class CourseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val optionsIcon: ImageView = itemView.findViewById(R.id.ivOptions)
        val enrollDateLayout: LinearLayout = itemView.findViewById(R.id.llEnrollDate)
        val enrollDateText: TextView = itemView.findViewById(R.id.tvEnrollDateValue)
        val expiryDateLayout: LinearLayout = itemView.findViewById(R.id.llExpiryDate)
        val expiryDateText: TextView = itemView.findViewById(R.id.tvExpiryDateValue)
    }

    interface CourseClickListener {
        fun onCourseClick(course: CourseModel)
        fun onCourseOptionsClick(course: CourseModel)
    }
    /**
     * Wraps the action name in a one-entry map under the ACTION key and passes it to
     * Analytics.sendEvent with -1 as the third argument.
     */
    private fun sendAnalyticsEvent(context: Context, action: String) {
        val eventMap: HashMap<String, String> = HashMap()
        eventMap["ACTION"] = action
        Analytics.sendEvent(context, eventMap, -1)
    }
}
