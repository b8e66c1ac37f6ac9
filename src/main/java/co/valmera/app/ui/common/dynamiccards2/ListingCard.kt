/*
 * Card holder that shows a vertical list with dividers and a view-all link. The view-all click
 * looks up the card's data in optionsList at the holder's adapter position, so that list must
 * match the outer list's positions. The click logs an analytics event before it opens the
 * deeplink. bindCard builds a new adapter on every bind.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.ListingWithoutFilterAdapter
import co.valmera.app.ui.common.utils.decoration.DividerItemDecoration
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R

class ListingCard(itemView: View, viewType: Int, mContext: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(itemView, viewType, mContext) {
    init {
        // The non-null assertion throws if the divider drawable cannot be loaded.
        val dividerItemDecoration = DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.divider)!!)
        getRecyclerView()?.addItemDecoration(dividerItemDecoration)
        getRecyclerView()?.layoutManager = getVerticalLayoutManager(mContext)

        getTvViewAll()?.setOnClickListener {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = optionsList[adapterPosition].data?.data as ListingWithoutFilterModel?
            val title = data?.title ?: AppConstants.CardType2.LISTING_WITHOUT_FILTER_SORT.name
            AnalyticsTracker2.trackCardClick(mContext, adapterPosition, title, null, data?.viewAll?.deeplink)
            data?.viewAll?.deeplink?.run {
                DeeplinkHandler.openDeeplink(mContext, this)
            }
        }
    }

    override fun bindCard(option: DynamicCardsModel) {
        val data = option.data?.data as ListingWithoutFilterModel?

        setCardTitle(data?.title)
        setViewAll(data?.viewAll)

        // A null items list is passed on as it is, for the adapter to handle.
        val adapter = ListingWithoutFilterAdapter(getCardContext(), data?.items)
        adapter.title = data?.title
        getRecyclerView()?.adapter = adapter
    }


}
