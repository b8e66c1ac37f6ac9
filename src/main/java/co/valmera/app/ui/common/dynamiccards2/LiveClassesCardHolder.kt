/*
 * Shows the live-classes card as a pager. The ViewPager is looked up once per holder, and each
 * bind hands it a new carousel adapter built from the card's classes and the optional
 * DynamicCardsView.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import co.lynde.uknip.R
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.liveClasses.LiveClassesModel
import co.valmera.app.ui.common.carousel.LiveClassCarouselAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.dynamiccards.DynamicCardsView

/** LIVE: the live classes, one page each. */
class LiveClassesCardHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    private val dynamicCardsView: DynamicCardsView?
) : CardViewHolder(itemView, viewType, mContext) {

    private val pager: ViewPager = itemView.findViewById(R.id.vp_live_classes)

    override fun bind(option: DynamicCardsModel) {
        val model = option.data?.data as LiveClassesModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        // The title is set inside apply, before the adapter is handed to the pager. A null model
        // gives the adapter null classes and a null title.
        pager.adapter = LiveClassCarouselAdapter(getCardContext(), model?.liveClasses, dynamicCardsView).apply {
            title = model?.title
        }
    }
}
