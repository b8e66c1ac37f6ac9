/*
 * Binds a nullable list of featured carousel cards into RecyclerView rows, each with a thumbnail,
 * a star icon, a footer heading and an optional corner label. When a holder is created, cacheKey
 * chooses between two item layouts, and both layouts must provide every view id the holder looks
 * up. A click reads the current item by adapterPosition, reports the click if tracking is enabled
 * for userType, and then opens the item's deeplink. title, set from outside the class, is used
 * only to name the card in analytics through getTitleOrDefault.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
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
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class CarouselFeaturedCardAdapter(private val context: Context, private val cards: ArrayList<CarouselFeaturedCardContentModel>?, private val userType: Int, private val cacheKey: String?) : RecyclerView.Adapter<CarouselFeaturedCardAdapter.CarouselFeaturedCardViewHolder>() {

    var title: String? = null

    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselFeaturedCardViewHolder {
        // Course carousels use their own item layout
        val v: View = if (cacheKey == "personalHomeScreenPurchasedCourseCache" || cacheKey == "carousal_purchased_cache" || cacheKey == "recommended_student_cache" || cacheKey == "global_tutor_top_selling_cache" || cacheKey == "global_tutor_recommended_cache") {
            inflater.inflate(R.layout.item_trending_for_course, parent, false)
        } else {
            inflater.inflate(R.layout.item_trending, parent, false)
        }
        return CarouselFeaturedCardViewHolder(v)
    }

    override fun onBindViewHolder(holder: CarouselFeaturedCardViewHolder, position: Int) {
        val item = cards?.get(position)
        // With a null element nothing is rebound, so the recycled holder keeps showing what it
        // last displayed.
        item?.let {
            // A missing footer passes null, which the TextView shows as empty text.
            holder.heading.text = it.footer?.heading

            ViewUtils.loadIcon(holder.starIcon, it.starUrl)

            ViewUtils.loadImage(holder.thumbnail, it.url, R.drawable.course_placeholder)

            val labelTag = it.tag

            // Here an empty heading also hides the label, whereas CarouselCardAdapter hides it
            // only for a null heading.
            if (!labelTag?.heading.isNullOrEmpty()) {
                holder.labelContainer.visibility = View.VISIBLE

                holder.labelText.text = labelTag?.heading
                ViewUtils.setTextColor(holder.labelText, labelTag?.color, "#FFFFFF")
                ViewUtils.setBackgroundColor(holder.labelText, labelTag?.bgColor, "#FF5454")
                ViewUtils.setImageTint(holder.triangleIcon, labelTag?.bgTriangleColor, "#FF5454")
            } else {
                holder.labelContainer.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int = cards?.size ?: 0

    fun getTitleOrDefault(): String {
        // For example, a null or "" title yields the name of CAROUSEL_CARDS_WITH_TEXT_3, while
        // "Top picks" is returned unchanged.
        return if (!title.isNullOrEmpty()) title!! else AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_3.name
    }

    inner class CarouselFeaturedCardViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val thumbnail: ImageView = v.findViewById(R.id.img_thumbnail)
        val starIcon: ImageView = v.findViewById(R.id.img_star_icon)
        val heading: TextView = v.findViewById(R.id.tv_heading)
        val labelText: TextView = v.findViewById(R.id.tv_label_text)
        val triangleIcon: ImageView = v.findViewById(R.id.iv_left_label_triangle)
        val labelContainer: LinearLayout = v.findViewById(R.id.ll2)

        init {
            v.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Tracking runs before navigation and receives the position, the title or its
                // default, and the deeplink, which may be null.
                if (CommonUtils.isTrackingEnabled(userType)) {
                    val pos = adapterPosition

                    AnalyticsTracker2.shared.trackCardClick(context, pos, getTitleOrDefault(), null, cards?.get(adapterPosition)?.deeplink)
                }

                // An item without a deeplink can still be tracked, but no navigation happens.
                cards?.get(adapterPosition)?.deeplink?.let {
                    DeeplinkHandler.openDeeplink(context, it)
                }
            }
        }
    }
}
