/*
 * Fills RecyclerView rows from a nullable list of featured card models. onBindViewHolder copies
 * each model's footer texts, thumbnail, optional star icon and optional tag label into views that
 * FeaturedViewHolder looks up once, when the holder is created. Row clicks are handled in the
 * holder, which reads the same list by adapter position. It reports the click to AnalyticsTracker2
 * only when CommonUtils allows tracking for userType, then opens the card's deeplink. The mutable
 * title is read at click time, so setting it after binding still changes the reported description.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.CarouselFeaturedCardContentModel
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class CarouselFeaturedAdapter(
    private val mContext: Context,
    private val items: ArrayList<CarouselFeaturedCardContentModel>?,
    private val userType: Int
) : RecyclerView.Adapter<CarouselFeaturedAdapter.FeaturedViewHolder>() {

    /**
     * Set by the owner; when it is null or empty, resolveDescription substitutes a constant name
     * for analytics.
     */
    var title: String? = null
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedViewHolder {
        val view =
            inflater.inflate(R.layout.item_featured_courses, parent, false)
        return FeaturedViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeaturedViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so binding only runs when items is non-null,
        // though the model itself may still be null.
        val dynamicHomeCardContentModel = items?.get(position)
        holder.headingView.text = dynamicHomeCardContentModel?.footer?.heading
        holder.priceView.text = dynamicHomeCardContentModel?.footer?.priceText

        ViewUtils.setTextColor(holder.priceView, dynamicHomeCardContentModel?.footer?.priceTextColor, "#000000")
        // This first pass hides the struck price only for null text; the check further down
        // refines it.
        holder.strikePriceView.visibility =
            if (dynamicHomeCardContentModel?.footer?.strikeThroughPriceText == null) View.GONE else View.VISIBLE
        holder.strikePriceView.text = dynamicHomeCardContentModel?.footer?.strikeThroughPriceText
        holder.percentageView.visibility = if (dynamicHomeCardContentModel?.footer?.percentageText == null) View.GONE else View.VISIBLE
        holder.percentageView.text = dynamicHomeCardContentModel?.footer?.percentageText

        // Overrides the visibility set above, so an empty string also hides the struck price.
        // Assigning the flag directly replaces any other paint flags on the view.
        if (!dynamicHomeCardContentModel?.footer?.strikeThroughPriceText.isNullOrEmpty()) {
            holder.strikePriceView.visibility = View.VISIBLE
            holder.strikePriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.strikePriceView.visibility = View.GONE
        }

        ViewUtils.loadImage(holder.thumbnail,dynamicHomeCardContentModel?.url, R.drawable.course_placeholder)

        // The star icon is shown only for a non-empty URL, so a recycled row that had a star loses
        // it when the new model has none.
        if (!dynamicHomeCardContentModel?.starUrl.isNullOrEmpty()) {
            holder.starIcon.visibility = View.VISIBLE
            ViewUtils.loadIcon(holder.starIcon,dynamicHomeCardContentModel?.starUrl)
        } else {
            holder.starIcon.visibility = View.GONE
        }

        // The run block ends with an if/else that yields Unit, never null, so the elvis branch
        // below runs only when tag itself is null. A tag with a null heading is hidden by the
        // inner else instead.
        dynamicHomeCardContentModel?.tag?.run {
            if (heading != null) {
                ViewUtils.setTintedBackground(DrawableUtils.getDrawable(R.drawable.bg_left_label_triangle, mContext),
                    holder.leftLabelTriangle,
                    bgTriangleColor,
                    "#FF5454")
                holder.leftLabelLayout.visibility = View.VISIBLE
                holder.leftLabelText.text = heading
                ViewUtils.setTextColor(holder.leftLabelText, color, "#ffffff")
                ViewUtils.setBackgroundColor(holder.leftLabelText, bgColor, "#FF5454")
            } else {
                // The label is hidden in both non-label branches because holders are recycled and
                // could otherwise keep showing a previous item's label.
                holder.leftLabelLayout.visibility = View.GONE
            }
        } ?: run {
            // no tag at all: hide the label too
            holder.leftLabelLayout.visibility = View.GONE
        }
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Declared inner so the click listener can reach the adapter's items, userType, mContext and
     * title.
     */
    inner class FeaturedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView
        val priceView: TextView
        val strikePriceView: TextView
        val percentageView: TextView
        val leftLabelLayout: LinearLayout
        val leftLabelText: TextView
        val leftLabelTriangle: TextView
        val thumbnail: ImageView
        var starIcon: ImageView

        init {
            headingView = itemView.findViewById(R.id.textView4)
            priceView = itemView.findViewById(R.id.textView5)
            strikePriceView = itemView.findViewById(R.id.tv_striked_price_text)
            percentageView = itemView.findViewById(R.id.textView7)
            starIcon = itemView.findViewById(R.id.img_star_icon)
            leftLabelLayout = itemView.findViewById(R.id.ll_left_label)
            leftLabelText = itemView.findViewById(R.id.tv_left_label)
            leftLabelTriangle = itemView.findViewById(R.id.iv_left_label_triangle)
            thumbnail = itemView.findViewById(R.id.iv_thumbnail)

            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or is not yet laid
                // out, and indexing items with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                if (CommonUtils.isTrackingEnabled(userType)) {
                    AnalyticsTracker2.shared.trackCardClick(
                        mContext,
                        adapterPosition,
                        resolveDescription(title),
                        null,
                        items?.get(adapterPosition)?.deeplink
                    )
                }

                // The deeplink is opened whether or not tracking ran. A null list, model or
                // deeplink makes the click do nothing more.
                items?.get(adapterPosition)?.deeplink?.run {
                    DeeplinkHandler.instance.openDeeplink(mContext, this, null)
                }
            }
        }
    }

    /**
     * Example: a null or "" title returns the constant's name,
     * "COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG", while "Top courses" is returned unchanged.
     */
    fun resolveDescription(mTitle: String?): String? {
        return if (mTitle.isNullOrEmpty()) {
            AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.name
        } else mTitle
    }

}
