/*
 * Shows a carousel of card images in a RecyclerView, one row per entry in the nullable cards list.
 * Each row shows the card's thumbnail, plus an icon only when the card type is "VIDEO". Tapping a
 * row first reports the click, if tracking is on for userType, and then opens the card's deeplink.
 * The title property is read at click time, so a value set after binding still applies to later
 * clicks.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.CardImageResponse
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class CarouselAdapter(private val mContext: Context,
                      private val cards: ArrayList<CardImageResponse>?,
                      private val userType: Int) : RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {

    var title: String? = null

    inner class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbnailView: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

        init {
            itemView.setOnClickListener {
                // A click can arrive after the item is removed or during a relayout; indexing
                // cards with NO_POSITION (-1) would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // Tracking depends only on the userType given to the constructor; opening the
                // deeplink below happens either way.
                if (CommonUtils.isTrackingEnabled(userType)) {
                    // tracking clicked on carousel card (EVENT)
                    AnalyticsTracker2.shared.trackCardClick(mContext, adapterPosition, getTitleOrDefault(), null, cards?.get(adapterPosition)?.deeplink)
                }

                // A card without a deeplink is still tracked but opens nothing.
                cards?.get(adapterPosition)?.deeplink?.let { deeplink ->
                    DeeplinkHandler.instance.openDeeplink(mContext, deeplink, null)
                }
            }
        }

    }

    fun getTitleOrDefault(): String {
        // Both null and "" fall back to the enum constant's name, so the click event always gets a
        // non-empty title.
        return if (title.isNullOrEmpty()) {
            AppConstants.CardType.CONTENT_CAROUSEL.name
        } else title!!
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val res = cards?.get(position)

        // Visibility is set in both branches because recycled holders keep whatever a previous
        // card left on them.
        holder.iconView.visibility = if (res?.type == "VIDEO") View.VISIBLE else View.GONE

        ViewUtils.loadImage(holder.thumbnailView, res?.src, null)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder and the click handler never index a
        // null list.
        return cards?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        return CarouselViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_content_carousel, parent, false))
    }
}
