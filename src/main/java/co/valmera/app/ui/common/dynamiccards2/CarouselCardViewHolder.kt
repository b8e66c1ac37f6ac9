/*
 * Binds a carousel card. The constructor sets the layout manager and item spacing on the card's
 * recycler view once. Each bind casts the card's payload to a carousel model, sets the title and
 * view-all, and attaches a new adapter built from the images, user type and cache key.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.CarouselFeaturedCardAdapter
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.lynde.uknip.R

class CarouselCardViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context
) : CardViewHolder(itemView, viewType, mContext) {

    init {
        getRecyclerView()?.layoutManager = createLayoutManager(mContext)
        getRecyclerView()?.addItemDecoration(SpacingItemDecoration(mContext.resources.getDimension(R.dimen.ayp_3_5dp).toInt(), 0))
    }

    override fun bind(option: DynamicCardsModel) {
        val carouselModel = option.data?.data as CarouselFeaturedCardModel?
        setCardTitle(carouselModel?.title)
        setViewAll(carouselModel?.viewAll)
        // A new adapter is made on every bind, so a recycled holder drops the previous card's
        // adapter.
        val adapter = CarouselFeaturedCardAdapter(getCardContext(), carouselModel?.images, getUserType(), option.cacheKey)
        getRecyclerView()?.adapter = adapter
        adapter.title = carouselModel?.title
    }
}
