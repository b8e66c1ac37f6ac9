/*
 * Shows a horizontal list of event cards, each with a heading, subheading, an emblem badge, a
 * footer time with icon and a status line. RecyclerView asks the adapter to create an
 * EventViewHolder and bind it; bind fills the views from one CardResponseModel. For "TIMESERIES"
 * cards, getEventStatus compares the current time with the card's start and end values, using
 * parseDateTime, isToday and getStartsInText. It stores the current time in the shared now field
 * before reading it. Any exception there is caught in bind, and the status falls back to the
 * default.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * A null cards list is treated as empty, so nothing is bound or clicked.
 */
class EventCarouselAdapter(
    private val mContext: Context,
    private val cards: ArrayList<CardResponseModel>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Written by bind with the position of the holder bound most recently, so it holds one value
     * for the whole adapter.
     */
    private var itemPosition = 0

    private val timePattern = Pattern.compile("^(?:1[0-2]|0?[0-9]):[0-5][0-9]\\s?(?:am|pm)?")

    private val defaultStatus = ""
    private var title: String? = null
    /**
     * Set at the start of each getEventStatus call; the comparisons below read it with !!, so it
     * must be assigned before any branch runs.
     */
    private var now: Date? = null


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates EventViewHolder instances.
        bindViewHolder(holder as EventViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createEventViewHolder(parent, i)
    }

    fun getDefaultStatus(): String {
        return this.defaultStatus
    }

    fun setItemPosition(itemPosition: Int) {
        this.itemPosition = itemPosition
    }

    fun createEventViewHolder(parent: ViewGroup, i: Int): EventViewHolder {
        return EventViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_carousel_event,
                parent,
                false
            )
        )
    }

    fun bindViewHolder(holder: EventViewHolder, i: Int) {
        // Skips binding when the list is null, leaving the recycled views as they were.
        cards?.get(i)?.let { holder.bind(it) }
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val headingView: TextView = itemView.findViewById(R.id.tvHeading)
        private val subHeadingView: TextView = itemView.findViewById(R.id.subHeading)
        private val timeView: TextView = itemView.findViewById(R.id.tvTime)
        private val statusView: TextView = itemView.findViewById(R.id.tvStatus)
        private val emblemView: TextView = itemView.findViewById(R.id.tvEmblem)
        private val footerIconView: ImageView = itemView.findViewById(R.id.imgFootericon)
        private val threeDotsIconView: ImageView = itemView.findViewById(R.id.imgThreeDots)
        private val dateLayout: LinearLayout = itemView.findViewById(R.id.ll_Date)
        private val threeDotsLayout: LinearLayout = itemView.findViewById(R.id.ll_threedots)

        init {
            threeDotsIconView.setOnClickListener { }
            dateLayout.setOnClickListener {
                // NO_POSITION means the holder is no longer tied to an item, for example after
                // removal, so cards.get would use a bad index.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The date row opens the footer's deeplink. Because this child has its own click
                // listener, a tap here is handled by it rather than by the card-wide listener
                // below.
                cards?.get(adapterPosition)?.footer?.deeplink?.let {
                    DeeplinkHandler.openDeeplink(mContext, it, null)
                }
            }
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                cards?.get(adapterPosition)?.deeplink?.let {
                    DeeplinkHandler.openDeeplink(mContext, it, null)
                }
            }
        }

        fun bind(option: CardResponseModel) {
            // Records this holder's position in the adapter-wide itemPosition field.
            setItemPosition(position)

            var dR = DrawableUtils.getDrawable(
                R.drawable.shape_rectangle_filled_white_outline_gray_r17,
                mContext
            )

            val emblem = option.emblem
            // Tints the rounded white shape with the emblem's background color, falling back to
            // white when bgColor is null; the result is then set as the emblem background.
            ViewUtils.setTintedBackground(
                dR,
                emblemView,
                emblem?.bgColor,
                "#ffffff"
            )
            emblemView.background = dR

            headingView.text = option.heading
            subHeadingView.text = option.subHeading

            val footer = option.footer
            timeView.text = footer?.heading
            ViewUtils.loadImage(footerIconView, footer?.icon,R.drawable.ic_clock_time)
            // Shows the three-dots area only when the card has at least one menu entry.
            threeDotsLayout.visibility = if(option.threeDotMenu!!.size>0) View.VISIBLE else View.GONE
            emblemView.text = emblem?.text
            ViewUtils.setTextColor(emblemView, emblem?.color,"#ffffff")

            // The starting value for any status type other than TEXT or TIMESERIES, and the value
            // kept when a TEXT card has no text or when getEventStatus throws.
            var statusText = getDefaultStatus()

            if (option.statusType.equals("TEXT")) {
                if (option.statusText != null) {
                    statusText = option.statusText!!
                }
            } else if (option.statusType.equals("TIMESERIES")) {
                try {
                    statusText = getEventStatus(option)
                } catch (e: Exception) {
                    DrawableUtils.logException(e)
                }
            }

            statusView.text = statusText
        }
    }

    private fun getEventStatus(model: CardResponseModel): String {

        // Used as the initial status; every branch below overwrites it.
        var statusText =
            "Completed"
        val startDate = model.startDate
        val endDate = model.endDate
        val startTime = model.startTime
        val endTime = model.endTime
        val date_input_format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Calendar.getInstance().time

        if(simpleDateFormat.parse(date_input_format.format(date)).after(parseDateTime(startDate,startTime))) println(" 1002 true after  ")
        else if (simpleDateFormat.parse(date_input_format.format(date)).before(parseDateTime(startDate,startTime))) println(" 1002 true before  ")
        else println(" 1002 same  ")


        // Formatting and re-parsing with a seconds-only pattern drops the milliseconds. So now
        // lines up with times parsed by parseDateTime, which also have no milliseconds.
        now = simpleDateFormat.parse(date_input_format.format(date))

        val nowTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

        parseTimeOfDay(nowTime)

        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        StringUtils.stringToDate(currentDate, "yyyy-MM-dd")

        // With no start date there is nothing to compare, and the default status is returned.
        if (!startDate.isNullOrEmpty()) {
            val postedOn = StringUtils.stringToDate(
                startDate,
                mContext.getString(R.string.date_format)
            )


            // No end date, so both ends of the event are taken on the start date. For example, a
            // start of 10:00:00 and an end of 12:00:00 give a window on that one day.
            if (endDate.isNullOrEmpty()) {
                if (!endTime.isNullOrEmpty() && !startDate.isNullOrEmpty() && !startTime.isNullOrEmpty()) {
                    if (isToday(parseDateTime(startDate,startTime))) {
                        // Strictly inside the window gives "Ongoing". If now equals the start or
                        // end exactly, none of the three checks matches and the last else gives an
                        // empty status.
                        if (now!!.time > parseDateTime(
                                startDate,
                                startTime
                            )!!.time && now!!.time < parseDateTime(startDate,endTime)!!.time
                        ) {
                            statusText = "Ongoing"
                        } else if (now!!.time - parseDateTime(
                                startDate,
                                endTime
                            )!!.time < 0
                        ) {
                            statusText = getStartsInText(startTime)
                        } else if (now!!.time > parseDateTime(
                                startDate,
                                endTime
                            )!!.time

                        ) {
                            statusText = "Completed"
                        } else {
                            statusText = ""
                        }
                    } else if (now!!.before(parseDateTime(startDate,startTime))) {
                        statusText = "On " + StringUtils.convertDateFormat(
                            startDate,
                            mContext.getString(R.string.date_format),
                            mContext.getString(R.string.format_dd_MM_yyy)
                        )
                    } else if (now!!.after(parseDateTime(startDate,startTime))) {
                        statusText = "Completed"
                    } else {
                        statusText = ""
                    }
                } else if (endTime.isNullOrEmpty() && endDate.isNullOrEmpty()) {
                    if (now!!.time > parseDateTime(startDate,startTime)!!.time) {
                        statusText = mContext.getString(R.string.event_completed)
                    } else if (now!!.before(postedOn)) {
                        statusText = "On " + StringUtils.convertDateFormat(
                            startDate,
                            mContext.getString(R.string.date_format),
                            mContext.getString(R.string.format_dd_MM_yyy)
                        )
                    } else if (isToday(parseDateTime(startDate,startTime))) {
                        if (now!!.time < parseDateTime(startDate,startTime)!!.time) {
                            // The let cannot see a null startTime here, since parseDateTime above
                            // would have returned null and the !! would already have thrown.
                            statusText = startTime?.let { getStartsInText(it) }.toString()

                        } else {
                            statusText = ""
                        }
                    } else {
                        statusText = ""
                    }
                } else {
                    statusText = ""
                }
            } else {
                StringUtils.stringToDate(endDate, mContext.getString(R.string.date_format))
                // Cleared first so that combinations matching no rule below show nothing.
                statusText=""
                if (isToday(parseDateTime(startDate,startTime)) && isToday(parseDateTime(endDate,endTime))) {

                    if (now!!.time > parseDateTime(startDate,startTime)!!.time && now!!.time < parseDateTime(endDate,endTime)!!.time) {
                        statusText =
                            "Ongoing"
                    } else if (now!!.time < parseDateTime(startDate,startTime)!!.time) {
                        statusText = getStartsInText(startTime)
                    }
                    // Checked separately, not as an else, so a past end time always ends as
                    // "Completed".
                    if (now!!.time > parseDateTime(endDate,endTime)!!.time) {
                        statusText =
                            "Completed"
                    }
                } else if (isToday(parseDateTime(startDate,startTime))) {

                    // Starting today and ending on a later day: now is compared against the full
                    // end date and time.
                    if (now!!.time > parseDateTime(startDate,startTime)!!.time && now!!.time < parseDateTime(endDate,endTime)!!.time) {
                        statusText = "Ongoing"
                    } else if (now!!.time - parseDateTime(startDate,startTime)!!.time < 0) {

                         statusText = getStartsInText(startTime)

                    } else if (now!!.time > parseDateTime(endDate,endTime)!!.time

                    ) {
                        statusText = "Completed"
                    }
                } else if (now!!.time < parseDateTime(startDate,startTime)!!.time) {
                    statusText = "On " + StringUtils.convertDateFormat(
                        startDate,
                        mContext.getString(R.string.date_format),
                        mContext.getString(R.string.format_dd_MM_yyy)
                    )
                } else if (now!!.time > parseDateTime(endDate,endTime)!!.time
                ) {
                    statusText = "Completed"
                } else {
                    statusText = ""
                }
            }
        } else {
            statusText = defaultStatus
        }

        return statusText
    }

    private fun parseTimeOfDay(s: String): Date? {
        return try {
            val formatter = SimpleDateFormat("HH:mm:ss")
            // Expects seconds as well, so "10:30" fails, is logged, and gives null.
            formatter.parse(s)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun parseDateTime(datestring: String?,timestring: String?): Date? {
        return try {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Joins date and time with a space. A null part becomes the text "null", which fails
            // to parse and returns null, so callers using !! throw.
            formatter.parse("$datestring $timestring")

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun getStartsInText(startTime: String?): String {

        val nowTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

        val formatter = SimpleDateFormat("HH:mm:ss")
        // All times here are parsed without a date, so they fall on the same base day and only
        // their time of day is compared.
        val currentDate: Date = formatter.parse(nowTime)
        val eventstartDate: Date = formatter.parse(startTime)
        // Lenient parsing turns 24:00:00 into the end of the base day, 86400000 ms after 00:00:00.
        val midnight: Date = formatter.parse("24:00:00")
        val startOfDay: Date = formatter.parse("00:00:00")

        val midNightMilli: Long = midnight.time
        val currentMilli: Long = currentDate.time
        val dayEndMilli: Long = startOfDay.time
        val eventMilli: Long = eventstartDate.time

        val totalMIlli = eventMilli - currentMilli
        val hoursDiff: Long

        // An event time earlier than now is counted through midnight
        if (totalMIlli >= 0) {
            hoursDiff = totalMIlli
        } else {
            // The time left until midnight plus the time from midnight to the start. For example,
            // now 22:30 and start 01:15 give 1h30m + 1h15m, which is "starts in 2hr 45m".
            hoursDiff = ((midnight.time - currentDate.time) + (eventstartDate.time - startOfDay.time))
        }


        // The modulo keeps the value under one day before it is split into whole hours and the
        // remaining minutes.
        val diffHours = hoursDiff %86400000
        val hours: Long = diffHours / (60 * 60 * 1000)

        val minutes: Long = (diffHours - (hours * (60 * 60 * 1000))) / (60 * 1000)

       val data=   "starts in ${hours}hr ${minutes}m"

        return data
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    private fun isToday(date: Date?): Boolean {
        return if (date != null) {
            // Compares against the current day in the device's time zone; a null date, from a
            // failed parse, counts as not today.
            DateUtils.isToday(date.time)
        } else false
    }

    override fun getItemCount() = cards?.size ?: 0
}
