/*
 * Inflates and fills one restriction-title row: the Factory's create builds the holder from a
 * parent, and bind copies the model's title and status flag into the row's views.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.utils.toVisibility
import co.lynde.uknip.R
import kotlinx.android.synthetic.main.item_restriction_title.view.*

class RestrictionTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object Factory {
        /**
         * The layout id can be swapped for another layout, as long as it has the same two views;
         * false keeps the RecyclerView in charge of attaching the row.
         */
        fun create(parent: ViewGroup, layoutId: Int = R.layout.item_restriction_title): RestrictionTitleViewHolder =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false).run {
                RestrictionTitleViewHolder(this)
            }
    }

    fun bind(restriction: RestrictionModel?) {
        // A null model leaves the views as they were, so a recycled row keeps its earlier text.
        restriction?.run {
            itemView.tv_view_restriction_title.text = title
            itemView.tv_view_restriction_status.visibility = isStatusVisible().toVisibility()
        }
    }
}
