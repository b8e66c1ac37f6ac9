/*
 * Binds a carousel of selectable cards with a heading and a description, and keeps the chosen card
 * index across rebinds of the same model. The adapter reports each selection through
 * updateUserResponse. The stored index is handed to the new adapter on the next bind, so the
 * choice survives recycling.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.CarouselCardsAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.lynde.uknip.R

class CarouselCardsWithTextHolder(itemView: View, position: Int, mContext: Context) :
    CardViewHolder(itemView, position, mContext) {

    private var selectedIndex: Int = 0
    private var boundOption: DynamicCardsModel? = null

    init {
        recyclerView?.layoutManager = createLayoutManager(mContext)

        val dimens8 = mContext.resources.getDimension(R.dimen.ayp_8dp).toInt()

        val spacingItemDecoration = SpacingItemDecoration(dimens8, 0)
        recyclerView?.addItemDecoration(spacingItemDecoration)
    }

    override fun bind(option: DynamicCardsModel) {
        // This is a reference comparison. Rebinding the same model object keeps the selection, so
        // index 2 survives scrolling off and back. Any other object resets it to 0.
        if (boundOption !== option) {
            selectedIndex = 0
            boundOption = option
        }
        val data = option.data
        val carouselData = data?.data as CarouselCardsWithTextModel?

        setCardTitle(carouselData?.title)
        setViewAll(carouselData?.viewAll)

        tvAdTitle?.text = carouselData?.heading

        tvAdContent?.text = carouselData?.description

        // The function reference lets the adapter write the selection back into this holder.
        val carouselCardsAdapter = CarouselCardsAdapter(getCardContext(), carouselData?.cards, ::updateUserResponse, selectedIndex)
        recyclerView?.adapter = carouselCardsAdapter
        carouselCardsAdapter.setTitle(carouselData?.title)
    }

    /**
     * Only records the index for the next bind; it triggers no rebinding.
     */
    private fun updateUserResponse(index: Int) {
        selectedIndex = index
    }

}
