/*
 * Binds an INFO_1 card from the shared card list. The emblem's tap handler is attached once per
 * holder and finds its card by the holder's current adapter position. bind fills the title,
 * view-all, texts, image and emblem from the card's InfoTwoModel each time the holder is reused.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.Info.InfoTwoModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils

/**
 * INFO_1: an image beside a heading, a sub-heading and an emblem link. It shares its content
 * (InfoTwoModel) with INFO_2; the emblem tap is tracked and opens the emblem's deeplink.
 */
class InfoOneCardHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, viewType, mContext) {

    init {
        getEmblemView()?.setOnClickListener {
            // The position is read at tap time because the holder is recycled. A tap during a
            // layout pass, or after the card was removed, has no position and is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val model = optionsList[adapterPosition].data?.data as InfoTwoModel?
            val title = if (model?.title.isNullOrEmpty()) AppConstants.CardType2.INFO_1.name else model?.title
            // An empty or missing title is tracked as the card type's name, so an untitled card
            // reports INFO_1.
            AnalyticsTracker2.shared.trackCardClick(mContext, adapterPosition, title, null, model?.emblem?.deeplink)
            model?.emblem?.deeplink?.let {
                DeeplinkHandler.openDeeplink(mContext, it, null)
            }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        // With no data the method returns before touching any view, so the holder keeps whatever
        // the previous binding showed.
        val model = option.data?.data as InfoTwoModel? ?: return
        setCardTitle(model.title)
        setViewAll(model.viewAll)
        getHeadingView()?.text = model.heading
        getSubHeadingView()?.text = model.subHeading
        if (!model.imageUrl.isNullOrEmpty()) {
            getMainImage()?.visibility = View.VISIBLE
            ViewUtils.loadImage(getMainImage(), model.imageUrl, null)
        } else {
            getMainImage()?.visibility = View.GONE
        }
        getEmblemView()?.text = model.emblem?.text
        getEmblemView()?.visibility = if (model.emblem?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        getEmblemView()?.let { ViewUtils.setTextColor(it, model.emblem?.color, "#009AE0") }
    }
}
