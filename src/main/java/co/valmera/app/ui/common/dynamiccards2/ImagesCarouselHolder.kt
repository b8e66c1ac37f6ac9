/*
 * Binds a plain image carousel card from a ContentCarouselModel. This is the same model the
 * auto-scroll holder uses, but with no timer. Each bind sets the header and view-all link from the
 * model, then replaces the list adapter with a new CarouselAdapter that carries the images, the
 * user type and the title.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.CarouselAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.lynde.uknip.R

class ImagesCarouselHolder(itemView: View, position: Int, mContext: Context) : CardViewHolder(itemView, position, mContext) {
    override fun bind(option: DynamicCardsModel) {
        val data = option.data
        // Null outer or inner data gives a null model, which still binds an adapter with null
        // images; a payload of another type throws ClassCastException.
        val carouselModel = data?.data as ContentCarouselModel?
        setCardTitle(carouselModel?.title)
        setViewAll(carouselModel?.viewAll)

        val carouselAdapter = CarouselAdapter(getCardContext(), carouselModel?.images, getUserType())
        carouselAdapter.title = carouselModel?.title
        recyclerView?.adapter = carouselAdapter
        carouselAdapter.title = carouselModel?.title
    }

    init {
        val dimens8 = mContext.resources.getDimension(R.dimen.ayp_8dp).toInt()
        val spacingItemDecoration = SpacingItemDecoration(dimens8, 0)
        recyclerView?.addItemDecoration(spacingItemDecoration)
        recyclerView?.layoutManager = createLayoutManager(mContext)
    }
}
