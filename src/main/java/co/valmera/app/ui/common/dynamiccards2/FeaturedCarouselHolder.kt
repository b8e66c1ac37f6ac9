/*
 * Binds a featured-image carousel card. It sets the header and the view-all link, then attaches a
 * new CarouselFeaturedAdapter built from the model's images and the user type. The layout manager
 * and spacing are set once in init, because a recycled holder keeps them across binds.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.CarouselFeaturedAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.lynde.uknip.R

class FeaturedCarouselHolder(itemView: View, position: Int, mContext: Context) :
    CardViewHolder(itemView, position, mContext) {
    init {
        recyclerView?.layoutManager = createLayoutManager(mContext)


        val dimens0 = mContext.resources.getDimension(R.dimen.ayp_3_5dp).toInt()
        val spacingItemDecoration = SpacingItemDecoration(dimens0, 0)
        // Added only once here; adding it in bind would stack more spacing on every rebind.
        recyclerView?.addItemDecoration(spacingItemDecoration)
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data
        // Null data gives a null model, and the card still binds; a payload of another type throws
        // ClassCastException.
        val carouselData = data?.data as CarouselFeaturedCardModel?
        setCardTitle(carouselData?.title)
        setViewAll(carouselData?.viewAll)

        val carouselFeaturedAdapter = CarouselFeaturedAdapter(getCardContext(), carouselData?.images, getUserType())
        recyclerView?.adapter = carouselFeaturedAdapter
        carouselFeaturedAdapter.title = carouselData?.title
    }
}
