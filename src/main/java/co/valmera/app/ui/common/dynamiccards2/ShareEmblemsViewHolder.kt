/*
 * Binds a card with two tappable emblems, each with its own icon and label, over a heading,
 * subheading and optional background. The two emblem click listeners are set once in init and find
 * the card in optionsList by adapter position when the click happens, so they stay correct as the
 * holder is recycled. A click is reported to AnalyticsTracker2 only when
 * CommonUtils.isTrackingEnabled accepts the user type, but the emblem's deeplink opens either way.
 * bind just fills in text and images from the ShareCardModel.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.ShareCard.ShareCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class ShareEmblemsViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, viewType, mContext) {

    private var trackingSource: String? = null

    init {
        val emblemOne: View = itemView.findViewById(R.id.ll_emblemOne)
        emblemOne.setOnClickListener {
            // Ignores clicks while the position is NO_POSITION, which would otherwise index
            // optionsList at -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val option = optionsList[adapterPosition]
            val data = option.data?.data as ShareCardModel?
            if (CommonUtils.isTrackingEnabled(getUserType())) {
                // Emblem clicks are tracked with a null CTA and the emblem's deeplink as the
                // target.
                AnalyticsTracker2.trackCardClick(
                    mContext,
                    adapterPosition,
                    getTrackingSource(),
                    null,
                    data?.emblem1?.deeplink
                )
            }
            // This sits outside the tracking check, so navigation happens even when tracking is
            // off, and a null deeplink opens nothing.
            data?.emblem1?.deeplink?.let { mContext.run { DeeplinkHandler.openDeeplink(this, it) } }
        }

        val emblemTwo: View = itemView.findViewById(R.id.ll_emblemTwo)
        emblemTwo.setOnClickListener {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val option = optionsList[adapterPosition]
            val data = option.data?.data as ShareCardModel?
            if (CommonUtils.isTrackingEnabled(getUserType())) {
                AnalyticsTracker2.trackCardClick(
                    mContext,
                    adapterPosition,
                    getTrackingSource(),
                    null,
                    data?.emblem2?.deeplink
                )
            }
            // Follows the same flow as emblem one but reads emblem2.
            data?.emblem2?.deeplink?.let { mContext.run { DeeplinkHandler.openDeeplink(this, it) } }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data?.data as ShareCardModel?
        setCardTitle(data?.title)
        setViewAll(data?.viewAll)
        headingView?.text = data?.heading
        subHeadingView?.text = data?.subHeading
        emblem1TextView?.text = data?.emblem1?.text
        emblem2TextView?.text = data?.emblem2?.text
        // The background loads only when a URL is present, while the emblem icons are passed
        // through even when null.
        data?.bgImageUrl?.let { ViewUtils.loadImage(backgroundImageView, it, null) }
        ViewUtils.loadImage(emblem1IconView, data?.emblem1?.icon, null)
        ViewUtils.loadImage(emblem2IconView, data?.emblem2?.icon, null)
    }

    // Falls back to the card type name when no tracking source is set
    fun getTrackingSource(): String {
        return if (!trackingSource.isNullOrEmpty()) trackingSource!! else AppConstants.CardType2.SHARE.name
    }
}
