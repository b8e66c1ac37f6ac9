/*
 * Shows one RecyclerView row per timing, with subject, faculty name and avatar, a time range and
 * the attendance status. Rows are bound in the TimingViewHolder inner class. A tap is passed as an
 * adapter position to the AttendanceView given to setListener. updateEvents changes the events
 * list in place and then redraws every row; when events is null the adapter shows nothing and
 * updates have no effect.
 */
package co.valmera.app.ui.tutor.batchdetails.timings

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import com.github.siyamed.shapeimageview.CircularImageView
import java.util.Calendar

class TimingsAdapter(
    private val mContext: Context,
    var events: ArrayList<Timing>?,
    private val attendanceEnabled: Boolean
) :
    RecyclerView.Adapter<TimingsAdapter.TimingViewHolder>() {

    /**
     * While this is null, taps that would open attendance do nothing.
     */
    private var listener: AttendanceView? = null


    override fun getItemCount(): Int {
        return events?.size ?: 0
    }

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {
        val event: Timing? = events?.get(position)
        event?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tutor_event, parent, false)
        return TimingViewHolder(view)
    }


    /**
     * clear=true replaces the rows, for example after a new filter; clear=false appends the next
     * page. notifyDataSetChanged then rebinds every visible row.
     */
    fun updateEvents(newList: ArrayList<Timing>, clear: Boolean) {
        if (clear)
            events?.clear()

        events?.addAll(newList)
        notifyDataSetChanged()
    }


    inner class TimingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The view lookups are nullable, and every use goes through ?., so a layout that lacks one
         * of these ids leaves that part unset instead of failing.
         */
        private val iv_more: ImageView? = itemView.findViewById(R.id.iv_more)
        private val tvHeading: TextView? = itemView.findViewById(R.id.tvHeading)
        private val tv_timings: TextView? = itemView.findViewById(R.id.tv_timings)
        val tv_status: TextView? = itemView.findViewById(R.id.tv_status)
        private val tv_tutor_name: TextView? = itemView.findViewById(R.id.tv_tutor_name)
        private val iv_tutor_icon: CircularImageView? = itemView.findViewById(R.id.iv_tutor_icon)
        private val tv_present: TextView? = itemView.findViewById(R.id.tv_present)


        fun bind(event: Timing) {
            tvHeading?.text = event.subjectName
            tv_tutor_name?.text = event.facultyName

            // The time range is shown only when start and end are both present and classId isn't
            // -1; otherwise the row shows "No timings".
            if (event.start != null && event.end !=null && event.classId!=-1)
                tv_timings?.text =
                    StringUtils.getFormattedTime(event.start!!) +
                            " - " + StringUtils.getFormattedTime(event.end!!)
            else
                tv_timings?.text = "No timings"

            // A drawable built from the faculty name in a fixed colour is passed along with the
            // image URL.
            ViewUtils.loadImage(
                iv_tutor_icon, event.facultyImageUrl,
                ViewUtils.createNameDrawable(event.facultyName, "#1e88f5") as Drawable
            )

            val currentDateTime = Calendar.getInstance().time


            // Holders are recycled, so the menu icon and status colour are reset here. Without
            // this a row could keep the state of the timing it showed before.
            iv_more?.visibility = View.GONE
            tv_status?.setTextColor(mContext.resources.getColor(R.color.color_666666))

            when {
                // When attendance can be taken, a marked class shows a count such as "Present -
                // 12/20" with "Update Attendance"; an unmarked class hides the count and shows
                // "Mark Attendance". Any other value hides the status, the count and the menu
                // icon.
                event.canTakeAttendance == AppConstants.YesNo.YES.value -> {
                    tv_status?.visibility = View.VISIBLE

                    //in case attendance taken
                    if (event.marked == AppConstants.YesNo.YES.value) {
                        tv_present?.visibility = View.VISIBLE
                        tv_present?.text =
                            "Present - ${event.presentStudents}/${event.totalStudents}"
                        tv_status?.setText("Update Attendance")
                        iv_more?.visibility = View.VISIBLE
                        tv_status?.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
                    } else {
                        tv_status?.setText("Mark Attendance")
                        iv_more?.visibility = View.VISIBLE
                        tv_present?.setText("")
                        tv_present?.visibility = View.GONE
                        tv_status?.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
                    }

                }
                else -> {
                    tv_present?.setText("")
                    tv_present?.visibility = View.GONE
                    iv_more?.visibility = View.GONE
                    tv_status?.visibility = View.GONE
                }
            }


            // A status text of "Upcoming" or "Ongoing" blocks the tap with a toast. Otherwise the
            // tap reaches the listener only when attendance can be taken, and adapterPosition is
            // read at click time, so it matches the row's current position.
            itemView.setOnClickListener {
                if (tv_status?.text?.equals("Upcoming")!! || tv_status?.text?.equals("Ongoing")!!) {
                    Toast.makeText(mContext, "Class is not over yet!", Toast.LENGTH_SHORT).show()
                } else {
                    if (event.canTakeAttendance == AppConstants.YesNo.YES.value) {
                        getListener()?.onTimingClicked(adapterPosition)
                    } else {
                        Toast.makeText(
                            mContext,
                            "You can't take attendance!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        }

    }

    fun getListener(): AttendanceView? {
        return listener
    }

    /**
     * Store the listener before rows can be tapped; a row tapped earlier is passed to no one.
     */
    fun setListener(listener: AttendanceView?) {
        this.listener = listener
    }

}
