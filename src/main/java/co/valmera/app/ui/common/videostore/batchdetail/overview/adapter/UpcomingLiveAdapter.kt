/*
 * Feeds a list of upcoming live classes to a RecyclerView, one row per UpcomingLiveModel.
 * updateList fills the adapter's own list, and each row's bind formats the schedule date and time.
 * bind then tints the row by whether the start time is still ahead and shows tutor or student
 * controls chosen by userType. Click listeners are set once per holder and look up the current
 * item by adapterPosition. They pass that item to UpcomingLiveListener.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.common.utils.toVisibility
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.lynde.uknip.R
import java.util.Calendar
import java.util.Date

/**
 * userType picks the role branch in bind. Null, or a value other than the tutor or student role,
 * skips both branches and leaves those controls untouched.
 */
class UpcomingLiveAdapter(private val upcomingBottomSheetLiveListener: UpcomingLiveListener, val userType: Int?) :
    RecyclerView.Adapter<UpcomingLiveAdapter.UpcomingLiveViewHolder>() {
    /**
     * Only updateList changes this list, and the holders' click listeners index into it.
     */
    private val upcomingLiveListModelList: ArrayList<UpcomingLiveModel> = ArrayList(0)

    inner class UpcomingLiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val verticalLine: View = itemView.findViewById(R.id.view_vertical_line)
        private val itemLayout: LinearLayout = itemView.findViewById(R.id.ll_upcoming_item)
        private val dateText: TextView = itemView.findViewById(R.id.tv_upcoming_live_sheet_date)
        private val timeText: TextView = itemView.findViewById(R.id.tv_upcoming_sheet_live_time)
        private val titleText: TextView = itemView.findViewById(R.id.tv_upcoming_live_sheet_title)
        private val courseNamesText: TextView = itemView.findViewById(R.id.tv_upcoming_list_course_names)
        private val goLiveText: TextView = itemView.findViewById(R.id.tv_upcoming_sheet_go_live)
        private val joinNowText: TextView = itemView.findViewById(R.id.tv_upcoming_join_now)
        private val goForwardIcon: ImageView = itemView.findViewById(R.id.iv_upcoming_go_forward_icon)
        private val goLiveLayout: LinearLayout = itemView.findViewById(R.id.ll_upcoming_sheet_go_live)
        private val joinNowLayout: LinearLayout = itemView.findViewById(R.id.ll_upcoming_sheet_student_join_now)

        init {
            goForwardIcon.setOnClickListener {
                // -1 is RecyclerView's NO_POSITION, seen while the row is being removed or relaid
                // out, and indexing the list with it would throw.
                if (adapterPosition == -1) return@setOnClickListener
                val model: UpcomingLiveModel = upcomingLiveListModelList[adapterPosition]
                upcomingBottomSheetLiveListener.onItemClicked(model, adapterPosition)
            }
            goLiveText.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                val model: UpcomingLiveModel = upcomingLiveListModelList[adapterPosition]
                upcomingBottomSheetLiveListener.onJoinClicked(model, adapterPosition)
            }
            joinNowText.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                val model: UpcomingLiveModel = upcomingLiveListModelList[adapterPosition]
                upcomingBottomSheetLiveListener.onJoinClicked(model, adapterPosition)
            }
        }

        // For a start 2 hours ahead seen by a tutor, the row turns white, Go Live is hidden, and
        // the edit icon shows if metadata.canEdit is 1.
        fun bind(upcomingLiveModel: UpcomingLiveModel) {
            titleText.text = upcomingLiveModel.title
            val timeStamp = upcomingLiveModel.scheduleTime
            // With no scheduleTime, the date and time text are left as before. The !! below then
            // throws, the catch logs it, and the background and role controls keep their last
            // state.
            timeStamp?.let {
                val date = Date(it)
                val day = DateFormat.format("dd", date) as String
                val month = DateFormat.format("MMM", date) as String
                val timeFormat = DateFormat.format("hh:mm aa", date) as String

                // Gives a two-line date such as "05" over "Mar"; the month name follows the device
                // locale.
                dateText.text = String.format("%s\n%s", day, month)
                timeText.text = timeFormat
            }
            // Hides the connecting line on the first row only.
            verticalLine.visibility = (adapterPosition != 0).toVisibility()
            try {
                val calendar: Calendar = Calendar.getInstance()
                val currentTimeStamp = calendar.timeInMillis
                val timeStampDifference: Long = upcomingLiveModel.scheduleTime!! - currentTimeStamp
                // True whenever the start time is still in the future, on any day, not only today.
                val isToday = timeStampDifference > 0
                if (isToday) {
                    itemLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
                } else {
                    itemLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.color_0D009AE0))
                }

                if (userType != null && userType == AppConstants.UserRole.TUTOR.value) {
                    goLiveLayout.visibility = View.VISIBLE
                    // Go Live appears only once the start time has passed.
                    goLiveText.visibility = (timeStampDifference < 0).toVisibility()
                    upcomingLiveModel.coursesList?.let { courseNames ->
                        if (courseNames.isNotEmpty()) {
                            val courseStringBuilder = StringBuilder()
                            // For ["A","B","C","D"] this gives "For- A, B & 2 others", for
                            // ["A","B"] "For- A & B", and for ["A"] "For- A".
                            courseStringBuilder.append("For- ")
                                    .append(courseNames[0])
                            when {
                                courseNames.size > 2 -> {
                                    courseStringBuilder.append(", ")
                                            .append(courseNames[1])
                                            .append(" & ")
                                            .append((courseNames.size - 2).toString())
                                            .append(" others")
                                }
                                courseNames.size == 2 -> {
                                    courseStringBuilder.append(" & ").append(courseNames[1])
                                }
                            }
                            courseNamesText.text = courseStringBuilder.toString()
                        }
                    }
                    upcomingLiveModel.metadata?.let {
                        // The edit icon shows only before the start and when canEdit is 1. Null
                        // metadata leaves the icon as it was.
                        goForwardIcon.visibility = (timeStampDifference >= 0 && it.canEdit == 1).toVisibility()
                    }
                } else if (userType == AppConstants.UserRole.STUDENT.value) {
                    // Students see Join Now from the start time on, and never see the tutor
                    // controls or course names.
                    joinNowLayout.visibility = (timeStampDifference <= 0).toVisibility()
                    goLiveLayout.visibility = View.GONE
                    courseNamesText.visibility = View.GONE
                }
            } catch (e: Exception) {
                DrawableUtils.logException(e)
            }
        }
    }

    override fun onBindViewHolder(holder: UpcomingLiveViewHolder, position: Int) {
        val model = upcomingLiveListModelList[position]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingLiveViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_bottom_sheet_upcoming_live_classes, parent, false)
        return UpcomingLiveViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return upcomingLiveListModelList.size
    }

    /**
     * Passing false appends to the current items, as for a further page; true replaces them. Every
     * row is then rebound.
     */
    fun updateList(clearList: Boolean, upcomingLiveModelList: ArrayList<UpcomingLiveModel>) {
        if (clearList) {
            upcomingLiveListModelList.clear()
        }
        upcomingLiveListModelList.addAll(upcomingLiveModelList)
        notifyDataSetChanged()
    }

    /**
     * onItemClicked comes from the forward icon, and onJoinClicked from both Go Live and Join Now.
     * Each call passes the item and its adapter position.
     */
    interface UpcomingLiveListener {
        fun onJoinClicked(model: UpcomingLiveModel, position: Int)
        fun onItemClicked(model: UpcomingLiveModel, position: Int)
    }
}
