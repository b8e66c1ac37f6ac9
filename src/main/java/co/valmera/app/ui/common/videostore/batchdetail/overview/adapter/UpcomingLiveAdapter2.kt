/*
 * Shows upcoming live classes in a RecyclerView, one row per UpcomingLiveModel, and reports taps
 * through UpcomingLiveClickListener. updateList replaces the adapter's own list. Each row's bind
 * resets the row to its scheduled state and fills in the date and time. For the first row only,
 * bind may post a delayed switch to a join or go-live state when the class is under 30 minutes
 * away. Click handlers read the row's current position from the same list, and the overview tap
 * depends on the schedule-label visibility that bind and the delayed switch set.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.adapter

import android.os.Handler
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.utils.ViewUtils
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.lynde.uknip.R
import java.util.Calendar
import java.util.Date

/**
 * A null userRole passes the non-guest check in bind but matches neither branch of the delayed
 * switch, and on the overview tap it takes the non-tutor toast path.
 */
class UpcomingLiveAdapter2(
    upcomingListLiveListener: UpcomingLiveClickListener,
    val userRole: Int?
) :
    RecyclerView.Adapter<UpcomingLiveAdapter2.UpcomingLiveViewHolder>() {
    private var listener: UpcomingLiveClickListener = upcomingListLiveListener
    /**
     * The adapter owns this list: updateList copies into it, so later changes to the caller's list
     * don't reach the rows until updateList is called again.
     */
    private var upcomingLiveModelList: ArrayList<UpcomingLiveModel> = ArrayList(0)

    fun updateList(upcomingLiveModelList: ArrayList<UpcomingLiveModel>) {
        this.upcomingLiveModelList.clear()
        this.upcomingLiveModelList.addAll(upcomingLiveModelList)
        // Rebinds every row, which also re-runs the 30-minute check for whichever row is first.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingLiveViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val listItem: View =
            inflater.inflate(R.layout.listitem_upcoming_live_classes, parent, false)
        return UpcomingLiveViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return upcomingLiveModelList.size
    }

    override fun onBindViewHolder(holder: UpcomingLiveViewHolder, position: Int) {
        val upcomingLiveModel = upcomingLiveModelList[position]
        holder.bind(upcomingLiveModel)
    }

    /**
     * Views are looked up once per holder, and the listeners set in init read the list at the
     * holder's current position, so they follow any rebinding.
     */
    inner class UpcomingLiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dateView: TextView = itemView.findViewById(R.id.tv_upcoming_live_date)
        private val timeView: TextView = itemView.findViewById(R.id.tv_upcoming_live_time)
        private val titleView: TextView = itemView.findViewById(R.id.tv_upcoming_live_title)
        private val scheduleLabelView: TextView = itemView.findViewById(R.id.tv_upcoming_schedule_label)
        private val goLiveView: TextView = itemView.findViewById(R.id.tv_upcoming_go_live)
        private val joinNowView: TextView = itemView.findViewById(R.id.tv_upcoming_join_now)
        private val scheduleLaterLayout: LinearLayout = itemView.findViewById(R.id.ll_schedule_later)
        private val studentJoinNowLayout: LinearLayout = itemView.findViewById(R.id.ll_student_join_now)
        private val upcomingOverviewLayout: LinearLayout = itemView.findViewById(R.id.ll_upcoming_overview)

        init {
            goLiveView.setOnClickListener {
                // NO_POSITION means the row isn't bound to an adapter item, for example while it
                // is being removed, and indexing the list with it would fail.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val upcomingLiveModel: UpcomingLiveModel = upcomingLiveModelList[adapterPosition]
                // The tutor's go-live button and the student's join button both report the same
                // onJoinClick.
                listener.onJoinClick(upcomingLiveModel, adapterPosition)
            }
            joinNowView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val upcomingLiveModel: UpcomingLiveModel = upcomingLiveModelList[adapterPosition]
                listener.onJoinClick(upcomingLiveModel, adapterPosition)
            }
            upcomingOverviewLayout.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The label is INVISIBLE only after the tutor's go-live switch, so from then on
                // tapping the row triggers neither the toast nor edit.
                if (scheduleLabelView.visibility == View.VISIBLE) {
                    if (userRole == null || userRole != AppConstants.UserRole.TUTOR.value) {
                        val liveCard: BatchDetailsModel.LiveCard? =
                            upcomingLiveModelList[adapterPosition].liveCard
                        // The toast text is paramThree of the card's deeplink; a null anywhere
                        // along that chain shows nothing.
                        liveCard?.cta?.deeplink?.paramThree?.let { message ->
                            Toast.makeText(itemView.context, message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        upcomingLiveModelList[adapterPosition].metadata?.let { metaData ->
                            if (ViewUtils.isTrue(metaData.canEdit)) {
                                val upcomingLiveModel: UpcomingLiveModel =
                                    upcomingLiveModelList[adapterPosition]
                                listener.onEditClick(upcomingLiveModel, adapterPosition)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Every visibility is reset first because holders are recycled, and a previous row's
         * delayed switch may have left the join or go-live views showing.
         */
        fun bind(upcomingLiveModel: UpcomingLiveModel) {
            scheduleLaterLayout.visibility = View.VISIBLE
            studentJoinNowLayout.visibility = View.GONE
            goLiveView.visibility = View.GONE
            scheduleLabelView.visibility = View.VISIBLE
            titleView.text = upcomingLiveModel.title
            upcomingLiveModel.scheduleTime?.let {
                val scheduleTime = Date(it)
                val date = DateFormat.format("dd", scheduleTime) as String
                val month = DateFormat.format("MMMM", scheduleTime) as String
                // The date shows on two lines, day then full month name, and the time uses a
                // 12-hour clock: a 15:07 start shows as 03:07 PM in an English locale.
                val time = DateFormat.format("hh:mm aa", scheduleTime) as String
                dateView.text = java.lang.String.format("%s\n%s", date, month)
                timeView.text = time
                // Only the first row, for a non-guest role, can get the countdown switch.
                if ((userRole == null || userRole != AppConstants.UserRole.GUEST.value) && adapterPosition == 0) {
                    try {
                        val currentTime: Long = Calendar.getInstance().timeInMillis
                        val scheduledDifference: Long = upcomingLiveModel.scheduleTime!! - currentTime
                        // A start time already in the past is clamped to 1 ms, so the switch
                        // happens almost at once instead of with a negative delay.
                        val scheduledTime: Long = if (scheduledDifference >= 0) scheduledDifference else 1L
                        // Within 30 minutes of the start, switch the first item to its join / go-live state when the time comes
                        if (scheduledTime < 30 * 60 * 1000) {
                            // 30 * 60 * 1000 is 1,800,000 ms. A class 10 minutes away posts with a
                            // 600,000 ms delay, while one 45 minutes away posts nothing and stays
                            // scheduled until the row is bound again. Handler() uses the looper of
                            // the binding thread.
                            Handler().postDelayed(
                                {
                                    // Students swap the schedule block for the Join Now block.
                                    if (userRole != null && userRole == AppConstants.UserRole.STUDENT.value) {
                                        scheduleLaterLayout.visibility = View.GONE
                                        studentJoinNowLayout.visibility = View.VISIBLE
                                        joinNowView.text =
                                            itemView.context.getString(R.string.join_now)
                                    } else if (userRole != null && userRole == AppConstants.UserRole.TUTOR.value) {
                                        // Tutors keep the schedule block but show Go Live. The
                                        // label becomes INVISIBLE, which keeps its space and turns
                                        // off the overview tap. Other roles see no change.
                                        scheduleLaterLayout.visibility = View.VISIBLE
                                        studentJoinNowLayout.visibility = View.GONE
                                        goLiveView.visibility = View.VISIBLE
                                        scheduleLabelView.visibility = View.INVISIBLE
                                        goLiveView.text =
                                            itemView.context.getString(R.string.go_live)
                                    }
                                },
                                scheduledTime
                            )
                        }
                    } catch (e: Exception) {
                        // Any failure here is logged, and the row keeps its scheduled state.
                        DrawableUtils.logException(e)
                    }
                }
            }
        }
    }

    /**
     * onJoinClick comes from either join button, and onEditClick comes from a tutor's tap on the
     * overview area when editing is allowed.
     */
    interface UpcomingLiveClickListener {
        fun onJoinClick(upcomingLiveModel: UpcomingLiveModel, position: Int)

        fun onEditClick(upcomingLiveModel: UpcomingLiveModel, position: Int)
    }

}
