/*
 * Shows a RecyclerView list of cards from ListingWithoutFilterItemModel entries. Each card has a
 * heading, a subheading, two footer heading pairs and up to two colored emblem labels.
 * RecyclerView calls onCreateViewHolder to inflate item_payment_card and onBindViewHolder to copy
 * the item at a position into that holder's views. A tap on a card reads the item at the holder's
 * current adapter position and opens its deeplink, if it has one, through DeeplinkHandler.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

/**
 * A null items list counts as empty, because getItemCount then returns 0 and RecyclerView never
 * asks to bind or click a row.
 */
class ListingWithoutFilterAdapter2(
    private val mContext: Context,
    private val items: ArrayList<ListingWithoutFilterItemModel>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }


    /**
     * The cast holds because onCreateViewHolder only creates ListingViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ListingViewHolder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createListingViewHolder(parent, viewType)
    }

    fun createListingViewHolder(parent: ViewGroup, viewType: Int): ListingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the XML layout params apply.
        val view = layoutInflater.inflate(R.layout.item_payment_card, parent, false)
        return ListingViewHolder(view)
    }


    /**
     * Every text view is written on each bind, even with null values, and each emblem is shown or
     * hidden each time, so a recycled holder keeps nothing from its previous item.
     */
    fun bindItem(holder: ListingViewHolder, position: Int) {
        val item = items?.get(position)
        // Both emblem backgrounds come from the same shape resource. Each is then tinted with its
        // own emblem's bgColor, with the given color string passed as the default.
        val bottomRect = DrawableUtils.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, mContext)
        val bottomRectSecondary = DrawableUtils.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, mContext)
        item?.let {
            holder.headingView.text = item.heading
            holder.subHeadingView.text = item.subHeading


            // A missing footer yields null here, which leaves these TextViews empty.
            holder.heading1View.text = item.footer?.heading1
            holder.subHeading1View.text = item.footer?.subHeading1

            holder.heading2View.text = item.footer?.heading2
            holder.subHeading2View.text = item.footer?.subHeading2

            // Handle emblem1 text
            val emblem1Text = item.footer?.emblem1?.text.orEmpty()
            // orEmpty turns a missing emblem, footer or text into "", so the view is hidden.
            if (emblem1Text.isNotEmpty()) {
                holder.emblem1View.visibility = View.VISIBLE
                holder.emblem1View.text = emblem1Text
                ViewUtils.setTextColor(holder.emblem1View, item.footer?.emblem1?.color, "#F5A623")

                ViewUtils.setTintedBackground(bottomRect,holder.emblem1View, item.footer?.emblem1?.bgColor, "#F5A623")
            } else {
                holder.emblem1View.visibility = View.GONE
            }

            // This follows the same rule as emblem1. For example, an emblem2 with text "" or no
            // emblem2 at all leaves the view GONE, so it takes no space in the card.
            val emblem2Text = item.footer?.emblem2?.text.orEmpty()
            if (emblem2Text.isNotEmpty()) {
                holder.emblem2View.visibility = View.VISIBLE
                holder.emblem2View.text = emblem2Text
                ViewUtils.setTextColor(holder.emblem2View, item.footer?.emblem2?.color, "#F5A623")

                ViewUtils.setTintedBackground(bottomRectSecondary,holder.emblem2View, item.footer?.emblem2?.bgColor, "#F5A623")
            } else {
                holder.emblem2View.visibility = View.GONE
            }

        }
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    /**
     * The holder is inner so its click listener can read the adapter's items and mContext.
     */
    inner class ListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.heading)
        val subHeadingView: TextView = itemView.findViewById(R.id.subHeading)

        val heading1View: TextView = itemView.findViewById(R.id.heading1)
        val subHeading1View: TextView = itemView.findViewById(R.id.subHeading1)

        val heading2View: TextView = itemView.findViewById(R.id.heading2)
        val subHeading2View: TextView = itemView.findViewById(R.id.subHeading2)

        val emblem1View: TextView = itemView.findViewById(R.id.emblem1)
        val emblem2View: TextView = itemView.findViewById(R.id.emblem2)

        private val threeDotsLayout: LinearLayout = itemView.findViewById(R.id.ll_threedots)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a holder is being removed or is not yet
                // laid out, and indexing items with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                items?.let {
                    // The position is read when the click happens, not captured at bind time, so
                    // it follows items that have moved in the list.
                    val item = items[adapterPosition]
                    item?.let {
                        item.deeplink?.let {
                            DeeplinkHandler.openDeeplink(mContext, it)
                        }
                    }

                }
            }
        }
    }


}
