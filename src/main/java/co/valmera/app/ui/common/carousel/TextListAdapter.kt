/*
 * Adapter that shows each course listing item as a row with heading, subheading and image, and
 * opens the item's deeplink when the row is tapped. A null item list is shown as an empty list.
 * The view holder is an inner class, so its click listener reads the adapter's own items and
 * context at tap time, not a copy taken when the row was bound.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.CourseListingItemModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class TextListAdapter(private val mContext: Context, private val items: ArrayList<CourseListingItemModel>?) : RecyclerView.Adapter<TextListAdapter.TextListViewHolder>() {
    var title: String? = null


    override fun onBindViewHolder(viewHolder: TextListViewHolder, position: Int) {
        val item = items?.get(position)
        viewHolder.titleView.text = item?.heading
        viewHolder.subtitleView.text = item?.subHeading
        ViewUtils.loadImage(viewHolder.imageView, item?.imageUrl, null)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextListViewHolder {
        return TextListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_list, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so RecyclerView never asks onBindViewHolder to bind a
        // position from it.
        val arr = items ?: return 0
        return arr.size
    }

    inner class TextListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_test_name)
        val subtitleView: TextView = itemView.findViewById(R.id.tv_assignee_name)
        val imageView: ImageView = itemView.findViewById(R.id.imgDoubleQuotes)

        init {
            itemView.setOnClickListener {
                // A row that has been removed or is not yet laid out reports NO_POSITION, and
                // indexing the list with it would fail.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (items != null) {
                    val deeplink = items[adapterPosition]?.deeplink
                    deeplink?.run {
                        DeeplinkHandler.openDeeplink(mContext, this, null)
                    }
                }
            }
        }
    }


}
