/*
 * Binds a stats card whose title and view-all link sit above a grid of stat cells supplied by
 * StatsCardAdapter, which also receives the user type. Spacing and the grid layout manager are
 * installed once in init, and bind attaches a fresh adapter for each card.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.StatsCard.StatsCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.StatsCardAdapter
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.lynde.uknip.R

class StatsCardViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context
) : CardViewHolder(itemView, viewType, mContext) {

    init {
        // The ayp_8dp dimension is read in pixels and truncated to Int for the first spacing
        // argument, and the second argument is 0.
        val dividerItemDecoration = SpacingItemDecoration(
            mContext.resources.getDimension(R.dimen.ayp_8dp).toInt(),
            0
        )
        // This is added once in init, because adding it during bind would stack more spacing on
        // each rebind.
        recyclerView?.addItemDecoration(dividerItemDecoration)
        recyclerView?.layoutManager = createGridLayoutManager(mContext)
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data?.data as StatsCardModel?
        setCardTitle(data?.title)
        setViewAll(data?.viewAll)

        val adapter = StatsCardAdapter(cardContext, data?.cards, getUserType())
        recyclerView?.adapter = adapter
        adapter.setTitle(data?.title)
        val scrollListener = StatsScrollListener(cardContext)
    }

    class StatsScrollListener(mContext: Context): RecyclerView.OnScrollListener() {
        private val context: Context = mContext

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }
    }
}
