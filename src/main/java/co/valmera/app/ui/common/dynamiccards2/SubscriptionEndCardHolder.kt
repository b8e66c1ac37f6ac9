/*
 * Binds a FIXED card inside the list. Everything, the emblem's tap handler included, is set in
 * bind from the card's FixedModel, so a recycled holder acts on the card it currently shows.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.Fixed.FixedModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils

/**
 * FIXED as a list card: the same heading, emblem, image and background as the fixed footer of a
 * tab; the emblem opens its deeplink.
 */
class SubscriptionEndCardHolder(itemView: View, viewType: Int, mContext: Context) : CardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: DynamicCardsModel) {
        // Missing data returns before any view is touched, leaving the previous binding's texts
        // and handler in place.
        val model = option.data?.data as FixedModel? ?: return
        getHeadingView()?.text = model.heading
        getEmblemView()?.text = model.emblem?.text
        getEmblemView()?.let { ViewUtils.setTextColor(it, model.emblem?.color, "#009AE0") }
        // The listener is replaced on every bind and captures this model. With no deeplink, a tap
        // does nothing.
        getEmblemView()?.setOnClickListener {
            model.emblem?.deeplink?.let { DeeplinkHandler.openDeeplink(getCardContext(), it, null) }
        }
        if (!model.imageUrl.isNullOrEmpty()) {
            getMainImage()?.visibility = View.VISIBLE
            ViewUtils.loadImage(getMainImage(), model.imageUrl, null)
        } else {
            getMainImage()?.visibility = View.GONE
        }
        getContent()?.let { ViewUtils.setBackgroundColor(it, model.bgColor, "#FFF8EC") }
    }
}
