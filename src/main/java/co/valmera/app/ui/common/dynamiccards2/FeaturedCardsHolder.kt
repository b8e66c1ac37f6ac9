/*
 * Shows a course-listing card as a vertical RecyclerView. The layout manager is set once when the
 * holder is built, and each bind creates a fresh CourseListingAdapter from the items, the whole
 * model and the title.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.CourseListingAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder

/** COURSE_LISTING_FILTER_SORT_1: a vertical list of course rows, with a view-all row when the card has one. */
class FeaturedCardsHolder(itemView: View, viewType: Int, mContext: Context) : CardViewHolder(itemView, viewType, mContext) {

    init {
        // This is set in init rather than in bind because the layout stays the same across
        // rebinds.
        getRecyclerView()?.layoutManager = getVerticalLayoutManager(mContext)
    }

    override fun bind(option: DynamicCardsModel) {
        val model = option.data?.data as CourseListingCardModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        val adapter = CourseListingAdapter(getCardContext(), model?.items)
        adapter.setData(model)
        adapter.setTitle(model?.title)
        getRecyclerView()?.adapter = adapter
    }
}
