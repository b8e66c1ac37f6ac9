/*
 * Binds a text carousel from the card's already fetched CarouselCardsWithTextModel. The title and
 * view-all come from the model, and every bind sets a new CarouselPagerAdapter built from its
 * cards and title.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import co.lynde.uknip.R
import co.valmera.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.CarouselPagerAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder

/** CAROUSEL_CARDS_WITH_TEXT_1: one page per card, with emblems and two footers. */
class CarouselTextOneHolder(itemView: View, viewType: Int, mContext: Context) : CardViewHolder(itemView, viewType, mContext) {

    private val pager: ViewPager = itemView.findViewById(R.id.vp_carousel_text)

    override fun bind(option: DynamicCardsModel) {
        // Only null or a CarouselCardsWithTextModel passes this cast; any other data type throws
        // ClassCastException, and null binds with null title and cards.
        val model = option.data?.data as CarouselCardsWithTextModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        pager.adapter = CarouselPagerAdapter(getCardContext(), model?.cards, model?.title).apply {
            setTitle(model?.title)
        }
    }
}
