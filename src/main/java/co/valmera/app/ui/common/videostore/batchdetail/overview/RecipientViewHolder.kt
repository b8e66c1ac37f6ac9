/*
 * Shows one ContentItem row: its text, a check icon and a numbered prefix, whose visibility
 * UiUtils decides from the item's position. Items with position -1 get 16sp black description
 * text, while all others use 14sp in a shared grey color; create inflates the row layout.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ui.common.utils.UiUtils
import co.valmera.app.ui.common.utils.toVisibility
import co.lynde.uknip.R

import kotlinx.android.synthetic.main.item_recipients_item.view.*

class RecipientViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  // A null item leaves the row untouched, so a recycled view keeps whatever text and styling it
  // was last bound with.
  fun bind(item: ContentItem?) {
    item?.let {
      itemView.tv_content_desc.text = it.content
      itemView.iv_check.visibility = UiUtils.isCheckVisible(it.position).toVisibility()
      itemView.tv_content_position.visibility = UiUtils.isPositionVisible(it.position).toVisibility()
      itemView.tv_content_position.text = "${it.position}."
      if (it.position != -1) {
        itemView.tv_content_desc.textSize = 14f
        itemView.tv_content_position.textSize = 14f
        itemView.tv_content_desc.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_DE333333))
        itemView.tv_content_position.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_DE333333))
      } else {
        // Only the description is restyled here, so the position label keeps the size and color it
        // was last given.
        itemView.tv_content_desc.textSize = 16f
        itemView.tv_content_desc.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
      }

    }
  }

  companion object {
    fun create(parent: ViewGroup, layoutId: Int = R.layout.item_recipients_item): RecipientViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val view = inflater.inflate(layoutId, parent, false)
      return RecipientViewHolder(view)
    }
  }
}
