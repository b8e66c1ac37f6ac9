/*
 * Feeds a mixed list of headings, dividers and lines to a RecyclerView with one view holder per
 * kind. The item's class picks the view type, the view type picks the holder, and the holder's
 * class decides how the row is bound.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A line of a recipient list; position -1 is an unnumbered, ticked line (see [RecipientViewHolder]). */
class ContentItem(val content: String?, val position: Int = -1)

/** A heading of a recipient list, with or without its status mark. */
class RestrictionModel(val title: String?, private val statusVisible: Boolean = true) {
    fun isStatusVisible(): Boolean = statusVisible
}

/** A divider between two groups of a recipient list. */
class DividerItem

/** Headings, lines and dividers of a bottom-sheet list (permissions, restrictions). */
class RecipientsAdapter(private val items: MutableList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Anything that is neither a heading nor a divider, not only ContentItem, gets TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is RestrictionModel -> TYPE_HEADER
        is DividerItem -> TYPE_DIVIDER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> RestrictionTitleViewHolder.create(parent)
        TYPE_DIVIDER -> DividerViewHolder.create(parent)
        else -> RecipientViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dividers have no bind step; an item of an unexpected class reaches bind as null through
        // the safe cast.
        when (holder) {
            is RestrictionTitleViewHolder -> holder.bind(items[position] as? RestrictionModel)
            is RecipientViewHolder -> holder.bind(items[position] as? ContentItem)
        }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        /**
         * The three values only need to differ from one another, since the adapter maps them back
         * itself.
         */
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_DIVIDER = 3
    }
}
