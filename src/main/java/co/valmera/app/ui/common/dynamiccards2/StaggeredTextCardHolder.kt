/*
 * Shows a staggered-text card. The grid layout manager is set once per holder, and each bind swaps
 * in a new StaggeredTextAdapter for the card's items and title.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.valmera.app.data.model.dynamiccards.StaggeredText.StaggeredTextModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.StaggeredTextAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder

/** STAGGERED_TEXT: coloured headings laid out in two staggered rows. */
class StaggeredTextCardHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, viewType, mContext) {

    init {
        // Two spans with horizontal orientation give two rows that scroll sideways. Five items,
        // for example, are spread over the two rows as the staggered layout fits their widths.
        getRecyclerView()?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
    }

    override fun bind(option: DynamicCardsModel) {
        val model = option.data?.data as StaggeredTextModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        val adapter = StaggeredTextAdapter(getCardContext(), model?.items)
        adapter.setTitle(model?.title)
        getRecyclerView()?.adapter = adapter
    }
}
