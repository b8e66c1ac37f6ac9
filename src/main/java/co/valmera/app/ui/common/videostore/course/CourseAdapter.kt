/*
 * Binds a list of course records into video-store course cards in a RecyclerView and reports taps
 * on a card to a CourseClickListener supplied by the caller. The adapter keeps a reference to the
 * caller's list rather than a copy, so clearCourses and addCourses change that list and then
 * redraw everything. onBindViewHolder hides the optional parts of the card first, then turns each
 * one back on from the course fields: price and discount, purchase state, expiry warning, label,
 * likes and tag. Every view it can change is set again on each bind because holders are recycled.
 */
package co.valmera.app.ui.common.videostore.course

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import java.text.SimpleDateFormat
import java.util.Locale

class CourseAdapter(context: Context, courseList: ArrayList<CourseBaseModel>, onCourseClickListener: CourseClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called from each card's click handler with the course bound at that moment.
     */
    private var listener: CourseClickListener = onCourseClickListener

    private var mContext: Context? = context

    /**
     * Holds the same list instance passed to the constructor, so edits made here show up in the
     * caller's list too.
     */
    private var courses: ArrayList<CourseBaseModel>? = courseList
    /**
     * Points at the same list instance as courses, so clearing or adding to one affects both.
     */
    private var allCourses: ArrayList<CourseBaseModel>? = courseList

    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    fun getCourses(): ArrayList<CourseBaseModel>? {
        return courses
    }

    /**
     * Empties the shared list and redraws all rows, so getItemCount returns 0 until addCourses
     * runs.
     */
    fun clearCourses() {
        courses?.clear()
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored and triggers no redraw. Otherwise the items are added to the end of
     * the shared list and all rows are redrawn, not just the new range.
     */
    fun addCourses(list: ArrayList<CourseBaseModel>?) {
        list?.let {
            courses?.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CourseViewHolder(inflater!!.inflate(R.layout.item_video_store_course, parent, false))
    }

    /**
     * Assumes every holder is a CourseViewHolder, since onCreateViewHolder creates only that type
     * whatever the viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CourseViewHolder) {
            val course = courses!![position]
            ViewUtils.loadImage(thumbnail, course.thumbnail, ContextCompat.getDrawable(itemView.context, R.drawable.ic_default_placeholder_course))
            // Resets the optional sections because the holder may still show them from an earlier
            // course. freeContentLayout and priceFromWeb are never shown again in this method, so
            // they stay hidden.
            freeContentLayout.visibility = View.GONE
            priceDetails.visibility = View.GONE
            purchased.visibility = View.GONE
            courseEndCautionLayout.visibility = View.GONE
            priceFromWeb.visibility = View.GONE
            leftLabelLayout.visibility = View.GONE


            // Only the value 1 dims the card. Alpha is reset to 1.0 in every other case so a
            // recycled view does not keep the dimmed look.
            if (course.faded == 1) {
                itemView.alpha = 0.6f
            } else {
                itemView.alpha = 1.0f
            }

            title.text = course.name
            // A trailing newline is added to a non-empty description, and an empty string is set
            // otherwise so old text is cleared.
            if (course.courseDescription != null && !TextUtils.isEmpty(course.courseDescription))
                description.text = String.format("%s\n", course.courseDescription)
            else
                description.text = ""
            newTag.visibility = if (course.isNew == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE
            freeContent.text = String.format("%d Free Content inside", course.freeResources)
            // The price is rounded to a whole number with %.0f, so 499.6 shows as the rupee_symbol
            // string followed by " 500/-".
            price.text = """${mContext!!.getString(R.string.rupee_symbol)} ${String.format("%.0f", course.price)}/-"""

            when {
                // With no discount, the two paint-flag lines set and then clear strikethrough, so
                // the price is drawn plain.
                course.discount == 0f -> {
                    discountPrice.visibility = View.GONE
                    discount.visibility = View.GONE
                    price.paintFlags = price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    price.paintFlags = price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                else -> {
                    discountPrice.visibility = View.VISIBLE
                    discount.visibility = View.VISIBLE
                    price.paintFlags = price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }

            // These texts are set even when the views are hidden. For example, price 1000 and
            // discount 250 give the rupee_symbol string followed by " 750/-" and "25.0% OFF",
            // because 250/1000*100 = 25.0 is formatted with one decimal.
            discountPrice.text = """${mContext!!.getString(R.string.rupee_symbol)} ${String.format("%.0f", course.price - course.discount)}/-"""
            discount.text = String.format("%.1f", ((course.discount / course.price) * 100)) + "% OFF"

            // An isPurchased of -1 skips this block, so neither the price-details section nor the
            // purchased button is shown.
            if (course.isPurchased != -1) {
                if (course.isPurchased == AppConstants.YesNo.NO.value) {
                    // An unpurchased course shows the price-details section unless isReselling is
                    // not -1 and isGlobal is 1. In that case the purchased view is reused as a
                    // "View Price Details" button.
                    if (course.isReselling != null && course.isReselling == -1) {
                        priceDetails.visibility = View.VISIBLE
                    } else {
                        if (course.isGlobal != null && course.isGlobal == 1) {
                            purchased.text = "View Price Details"
                            purchased.visibility = View.VISIBLE
                        } else {
                            priceDetails.visibility = View.VISIBLE
                        }

                    }
                } else if (course.isPurchased == AppConstants.YesNo.YES.value) {
                    purchased.visibility = View.VISIBLE
                    purchased.text = "Start Learning"

                    // The expiry warning appears only for purchased courses that are marked
                    // non-lifetime and have a non-empty expiresAt.
                    if (course.isLifetime != null && course.isLifetime == AppConstants.YesNo.NO.value && !TextUtils.isEmpty(course.expiresAt)) {
                        // expiresAt is parsed with the pattern from date_format_Z_gmt and shown
                        // with the pattern from date_format_day_month_year_slash. A string that
                        // does not match makes parse throw ParseException out of this bind.
                        val sdf = SimpleDateFormat(itemView.context.getString(R.string.date_format_Z_gmt), Locale.ENGLISH)
                        val courseEndDate = sdf.parse(course.expiresAt)

                        val sdfNew = SimpleDateFormat(itemView.context.getString(R.string.date_format_day_month_year_slash), Locale.ENGLISH)
                        courseEndCautionLayout.visibility = View.VISIBLE
                        courseEndCaution.text = """Your course is ending on ${sdfNew.format(courseEndDate)}. Finish soon."""
                    }
                }
            }

            // Every path below sets labelLayout visibility, which clears a label left from a
            // recycled card. A null label and a label with empty text both hide it.
            if (course.label != null) {
                val label = course.label
                if (label != null) {
                    if (!TextUtils.isEmpty(label.text)) {
                        if (!TextUtils.isEmpty(label.iconUrl)) {
                            labelImage.visibility = View.VISIBLE
                            ViewUtils.loadImage(labelImage, label.iconUrl, null)
                        } else {
                            labelImage.visibility = View.GONE
                        }
                        labelLayout.visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(label.bgColor)) {
                            // Color.parseColor throws IllegalArgumentException on a color string
                            // it cannot read, here and for the tag colors below.
                            ViewUtils.setDrawableColor(labelLayout.background, Color.parseColor(label.bgColor))
                        }
                        // this.label is the holder's TextView, while the unqualified label is the
                        // local course label declared above.
                        this.label.text = label.text
                        ViewUtils.setTextColor(this.label, label.color, "#DE000000")
                    } else {
                        labelLayout.visibility = View.GONE
                    }
                }
            } else {
                labelLayout.visibility = View.GONE
            }

            if (course.likes != null) {
                val likes = course.likes
                if (likes != null) {
                    // Likes are shown only when the value is non-empty and not the exact string
                    // "0". A null likes object also hides the section.
                    if (!TextUtils.isEmpty(likes.value) && likes.value != "0") {
                        likeStatusLayout.visibility = View.VISIBLE
                        likesValue.text = likes.value

                        ViewUtils.loadImage(likesIcon, likes.icon, ContextCompat.getDrawable(itemView.context, R.drawable.ic_like_placeholder))
                    } else {
                        likeStatusLayout.visibility = View.GONE
                    }
                }
            } else {
                likeStatusLayout.visibility = View.GONE
            }

            val tag = course.tag
            if (tag != null) {
                if (!TextUtils.isEmpty(tag.text)) {
                    leftLabelLayout.visibility = View.VISIBLE
                    leftLabel.text = tag.text
                    // Text and background colors are applied only when their strings are
                    // non-empty. The same bgColor also tints the triangle image so it matches the
                    // label background.
                    if (!TextUtils.isEmpty(tag.color)) {
                        leftLabel.setTextColor(Color.parseColor(tag.color))
                    }
                    if (!TextUtils.isEmpty(tag.bgColor)) {
                        leftLabel.setBackgroundColor(Color.parseColor(tag.bgColor))
                    }
                    if (!TextUtils.isEmpty(tag.bgColor)) {
                        leftLabelTriangle.setColorFilter(Color.parseColor(tag.bgColor))
                    }
                } else {
                    leftLabelLayout.visibility = View.GONE
                }
            } else {
                leftLabelLayout.visibility = View.GONE
            }

            // The listener is set again on every bind, so a tap reports the course bound last
            // rather than one from an earlier position.
            mainLayout.setOnClickListener { listener.onCourseClick(course) }
        }
    }

    override fun getItemCount(): Int {
        return courses!!.size
    }

    interface CourseClickListener {
        fun onCourseClick(course: CourseBaseModel)
    }

    /**
     * Each view is looked up once when the holder is created. onBindViewHolder then reuses these
     * fields for every bind.
     */
    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val newTag: TextView = itemView.findViewById(R.id.tv_new)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val description: TextView = itemView.findViewById(R.id.tv_description)
        val discountPrice: TextView = itemView.findViewById(R.id.tv_disc_price)
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val priceFromWeb: TextView = itemView.findViewById(R.id.tv_price_from_web)
        val discount: TextView = itemView.findViewById(R.id.tv_discount)
        val freeContentLayout: View = itemView.findViewById(R.id.ll_free_content)
        val freeContent: TextView = itemView.findViewById(R.id.tv_free_content)
        val purchased: TextView = itemView.findViewById(R.id.tv_purchased)
        val priceDetails: View = itemView.findViewById(R.id.ll_price_details)
        val courseEndCautionLayout: LinearLayout = itemView.findViewById(R.id.ll_course_end_caution)
        val courseEndCaution: TextView = itemView.findViewById(R.id.tv_course_end_caution)
        val leftLabelLayout: LinearLayout = itemView.findViewById(R.id.ll_left_label)
        val leftLabel: TextView = itemView.findViewById(R.id.tv_left_label)
        val leftLabelTriangle: ImageView = itemView.findViewById(R.id.iv_left_label_triangle)
        val mainLayout: RelativeLayout = itemView.findViewById(R.id.rv_main)
        val labelLayout: LinearLayout = itemView.findViewById(R.id.llLabel)
        val labelImage: ImageView = itemView.findViewById(R.id.ivLabelImage)
        val label: TextView = itemView.findViewById(R.id.tvLabel)
        val likesValue: TextView = itemView.findViewById(R.id.tv_likes_value)
        val likesIcon: ImageView = itemView.findViewById(R.id.iv_likes_icon)
        val likeStatusLayout: LinearLayout = itemView.findViewById(R.id.ll_like_status)
    }
}
