/*
 * Shows enquiry-style cards that each carry a heading, a subheading, two footer lines, a status
 * line and up to three remote icons. Tapping a card opens the item's deeplink through
 * DeeplinkHandler. Binding copies every text and color straight from the model, calling
 * ViewUtils.setTextColor with a per-field color string. Each icon is shown or hidden depending on
 * whether its URL is present. A null items list yields zero rows, so neither bind nor click ever
 * indexes into it.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class ListingWithoutFilterAdapter(private val mContext: Context, private val items: ArrayList<ListingWithoutFilterItemModel>?) :
    RecyclerView.Adapter<ListingWithoutFilterAdapter.ListingViewHolder>() {

    var title:String? = null

    inner class ListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.tv_heading)
        val subHeadingView: TextView = itemView.findViewById(R.id.tv_subheading)
        val footerSubHeadingView: TextView = itemView.findViewById(R.id.tv_footer_subheading)
        val footerHeadingView: TextView = itemView.findViewById(R.id.tv_footer_heading)
        val statusTextView: TextView = itemView.findViewById(R.id.tv_status_text)
        val statusIcon: ImageView = itemView.findViewById(R.id.img_status_icon)
        val footerHeadingIcon: ImageView = itemView.findViewById(R.id.img_footer_heading_icon)
        val subHeadingIcon: ImageView = itemView.findViewById(R.id.img_tv_subheading_icon)

        init {
            itemView.setOnClickListener {
                // This skips taps that arrive while the holder has no adapter position, which
                // would otherwise index -1. An item without a deeplink does nothing when tapped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                items?.let {
                    it[adapterPosition]?.deeplink?.let { deeplink ->
                        DeeplinkHandler.openDeeplink(mContext, deeplink)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ListingViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListingViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    open fun inflateViewHolder(parent: ViewGroup, viewType: Int): ListingViewHolder {
        // Inflates with the parent's context rather than mContext, which is used only for opening
        // deeplinks.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_enquiry_card, parent, false)
        return ListingViewHolder(itemView)
    }

    open fun bindItemViewHolder(holder: ListingViewHolder, position: Int) {
        val data = items?.get(position)
        val footer = data?.footer
        // Texts are assigned even when null, so a recycled holder never keeps the previous item's
        // strings.
        holder.headingView.text = data?.heading
        holder.subHeadingView.text = data?.subHeading
        holder.footerHeadingView.text = footer?.heading1
        holder.footerSubHeadingView.text = footer?.heading2
        footer?.heading2?.length
        holder.statusTextView.text = data?.status?.text
        ViewUtils.setTextColor(holder.statusTextView,data?.status?.color,"#F5A623")
        ViewUtils.setTextColor(holder.footerHeadingView,footer?.headingColor1,"#B8E986")
        ViewUtils.setTextColor(holder.footerSubHeadingView,footer?.headingColor2,"#009AE0")

        val headingIcon1 = footer?.headingIcon1
        // Each icon sets its visibility in both branches, because a recycled row could otherwise
        // keep an icon visible from an earlier item. A null or empty URL hides the view with GONE,
        // which also collapses its space.
        if(!headingIcon1.isNullOrEmpty()){
            holder.footerHeadingIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.footerHeadingIcon,headingIcon1,null)
        }else{
            holder.footerHeadingIcon.visibility = View.GONE
        }

        val statusUrl = data?.status?.url
        if(!statusUrl.isNullOrEmpty()){
            holder.statusIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.statusIcon,statusUrl,null)
        }else{
            holder.statusIcon.visibility = View.GONE
        }

        val headingIcon2 = footer?.headingIcon2
        // The subheading icon is driven by the footer's headingIcon2, not by any field of the
        // subheading.
        if(!headingIcon2.isNullOrEmpty()){
            holder.subHeadingIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.subHeadingIcon,headingIcon2,null)
        }else{
            holder.subHeadingIcon.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
