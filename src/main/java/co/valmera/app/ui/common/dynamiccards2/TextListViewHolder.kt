/*
 * Binds a text list card: title, view-all link and a vertical list of text items shown by
 * TextListAdapter, with divider lines between rows. The divider and the layout manager are set
 * once in init.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import co.valmera.app.data.model.dynamiccards.TextList.TextListModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.TextListAdapter
import co.valmera.app.ui.common.utils.decoration.DividerItemDecoration
import co.lynde.uknip.R

class TextListViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context
) : CardViewHolder(itemView, viewType, mContext) {

    init {
        // The !! throws a NullPointerException at construction if the divider drawable cannot be
        // resolved.
        val dividerItemDecoration = DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.divider)!!)
        recyclerView?.addItemDecoration(dividerItemDecoration)
        recyclerView?.layoutManager = getVerticalLayoutManager(mContext)
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data?.data as TextListModel?
        setCardTitle(data?.title)
        setViewAll(data?.viewAll)
        // Building a new adapter on each bind keeps the rows tied to this card's items.
        val adapter = TextListAdapter(cardContext, data?.items)
        recyclerView?.adapter = adapter
        adapter.title = data?.title
    }
}
