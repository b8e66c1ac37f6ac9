/*
 * Fills an empty-state card from its CardResponseModel, setting heading, sub-heading, an optional
 * image and an optional button.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils

/** EMPTY_RESOURCE: an empty state (image, heading, sub-heading) with a button to where content is made or found. */
class EmptyCardHolder(itemView: View, viewType: Int, mContext: Context) : CardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: DynamicCardsModel) {
        // With no data, bind returns at once and leaves the views as the previous binding left
        // them.
        val model = option.data?.data as CardResponseModel? ?: return
        getHeadingView()?.text = model.heading
        getSubHeadingView()?.text = model.subHeading
        // The image view is hidden when imageUrl is null or empty, so no blank image area is left.
        if (!model.imageUrl.isNullOrEmpty()) {
            getMainImage()?.visibility = View.VISIBLE
            ViewUtils.loadImage(getMainImage(), model.imageUrl, null)
        } else {
            getMainImage()?.visibility = View.GONE
        }
        val cta = model.cta
        // The button shows only when the cta text is non-empty. The listener is still set, and
        // does nothing when the cta or its deeplink is null.
        getCtaView()?.visibility = if (cta?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        getCtaView()?.text = cta?.text
        // Each bind replaces the listener, so a recycled holder opens the deeplink of the card it
        // now shows.
        getCtaView()?.setOnClickListener {
            cta?.deeplink?.let { DeeplinkHandler.openDeeplink(getCardContext(), it, null) }
        }
    }
}
