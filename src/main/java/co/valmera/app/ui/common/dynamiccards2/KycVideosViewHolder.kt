/*
 * Shows a video listing card with an optional header, a nested RecyclerView of videos and an
 * optional CTA row. The view-all listener set once in init finds the item by adapterPosition, logs
 * the click and opens the view-all deeplink. bind looks up its child views by id on each call and
 * applies the showHeader and type flags. It also replaces the nested adapter and the ll_change and
 * ll_emblem click listeners, so they capture the model of the current bind.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.gamesListing.GamesModel
import co.valmera.app.data.model.dynamiccards.kycVideos.KycVideoModel
import co.valmera.app.ui.common.carousel.KycVideoAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class KycVideosViewHolder(itemView: View, layoutId:Int, mContext: Context, optionsList: ArrayList<DynamicCardsModel>): CardViewHolder(itemView, layoutId, mContext) {
    init {
        getTvViewAll()?.setOnClickListener {
            val position = adapterPosition
            // Both NO_POSITION and a position at or past the end of optionsList are ignored, so a
            // tap during a list change cannot index out of range.
            if (position == RecyclerView.NO_POSITION || position >= optionsList.size) return@setOnClickListener
            val data = optionsList[position].data
            val dataObject = data?.data as KycVideoModel?
            val title = dataObject?.title ?: AppConstants.CardType2.LISTING_VIDEOS.name
            // The label falls back to the LISTING_VIDEOS name only when the title is null; an
            // empty title is logged as it is.
            AnalyticsTracker2.shared.trackCardClick(mContext, position, title, null, dataObject?.viewAll?.deeplink)
            dataObject?.viewAll?.deeplink?.let {
                DeeplinkHandler.instance.openDeeplink(mContext,it)
            }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data
        val kycVideoModel = data?.data as KycVideoModel?

        setCardTitle(kycVideoModel?.title)
        setViewAll(kycVideoModel?.viewAll)
        // These views are looked up again on every bind instead of being cached in the holder.
        val llChange = itemView.findViewById<LinearLayout>(R.id.ll_change)
        val tvChange = itemView.findViewById<TextView>(R.id.tv_change)
        val ivHeading = itemView.findViewById<ImageView>(R.id.iv_heading)
        val tvEmblem = itemView.findViewById<TextView>(R.id.tv_emblem)
        val llEmblem = itemView.findViewById<LinearLayout>(R.id.ll_emblem)
        val rvVideos = itemView.findViewById<RecyclerView>(R.id.rv_videos)
        val llHeader = itemView.findViewById<LinearLayout>(R.id.ll_header)

        // The header appears only when showHeader is exactly 1; null, 0 or any other value hides
        // ll_header.
        when (kycVideoModel?.showHeader) {
            1 -> {
                getHeadingView()?.text = kycVideoModel?.heading
                getSubHeadingView()?.text = kycVideoModel?.subHeading
                ViewUtils.loadImage(ivHeading, kycVideoModel?.imageUrl, null)

                val text = kycVideoModel?.emblem1?.text
                if (!TextUtils.isEmpty(text)) {
                    llChange.visibility = View.VISIBLE
                    tvChange.text = kycVideoModel?.emblem1?.text
                    ViewUtils.setTextColor(tvChange, kycVideoModel?.emblem1?.color,"#009AE0")
                } else {
                    llChange.visibility = View.GONE
                }

                llHeader.visibility = View.VISIBLE
            }
            else -> llHeader.visibility = View.GONE
        }

        // This tap opens the emblem deeplink without logging analytics, unlike view-all, and does
        // nothing when there is no deeplink.
        llChange.setOnClickListener {
            kycVideoModel?.emblem1?.deeplink?.let {
                DeeplinkHandler.instance.openDeeplink(getCardContext(), it)
            }
        }

        // A type of 1 gives a horizontal list; null or any other value gives a vertical one. The
        // adapter below picks its item layout from the same flag, so the two checks must stay in
        // step.
        when (kycVideoModel?.type) {
            1 -> rvVideos.layoutManager = LinearLayoutManager(getCardContext(), LinearLayoutManager.HORIZONTAL, false)
            else -> rvVideos.layoutManager = LinearLayoutManager(getCardContext(), LinearLayoutManager.VERTICAL, false)
        }

        // A new adapter is created on each bind. Null contents become an empty list, so the inner
        // RecyclerView shows no items.
        rvVideos.adapter = KycVideoAdapter(getCardContext(), kycVideoModel?.contents ?: ArrayList(), when (kycVideoModel?.type) {
            1 -> R.layout.item_kyc_video_horizontal
            else -> R.layout.item_kyc_video_vertical
        })

        // The CTA row is visible only when cta exists and its text is non-empty; TextUtils.isEmpty
        // treats null as empty.
        if(kycVideoModel?.cta != null) {
            if (!TextUtils.isEmpty(kycVideoModel.cta?.text)) {
                llEmblem.visibility = View.VISIBLE
                tvEmblem.text = kycVideoModel.cta?.text
            } else {
                llEmblem.visibility = View.GONE
            }
        }
        else {
            llEmblem.visibility = View.GONE
        }

        // Tapping the CTA row opens the cta deeplink with a null third argument, and does nothing
        // when no deeplink is set.
        llEmblem.setOnClickListener {
            kycVideoModel?.cta?.deeplink?.let {
                val title = kycVideoModel?.title ?: AppConstants.CardType2.LISTING_VIDEOS.name
                DeeplinkHandler.instance.openDeeplink(getCardContext(), it, null)
            }
        }
    }
}
