/*
 * Shows an inline-video card as a horizontal list. The layout manager is created once per holder,
 * and each bind builds a fresh InlineVideoAdapter from the card's videos and autoplay flag,
 * sharing the screen's JwPlayerHelper with every player.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.inlineVideo.InlineVideoModel
import co.valmera.app.ui.common.carousel.InlineVideoAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.jwplayer.JwPlayerHelper

/** JW_INLINE_LIST: a horizontal row of inline players. */
class JwInlineListCardHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    private val jwPlayerHelper: JwPlayerHelper
) : CardViewHolder(itemView, viewType, mContext) {

    init {
        getRecyclerView()?.layoutManager = createLayoutManager(mContext)
    }

    override fun bind(option: DynamicCardsModel) {
        val model = option.data?.data as InlineVideoModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        // A new adapter per bind means a recycled holder never keeps the previous card's players.
        // A null model passes null videos and a null autoplay flag.
        val adapter = InlineVideoAdapter(getCardContext(), model?.videos, model?.autoPlay, jwPlayerHelper)
        adapter.setTitle(model?.title)
        getRecyclerView()?.adapter = adapter
    }
}
