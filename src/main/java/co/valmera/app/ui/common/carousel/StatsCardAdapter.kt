/*
 * Shows stat cards from StatsCardItemModel entries. Each card has its heading and subheading as
 * text, an optional colored tag and percent line from the footer, and two optional images.
 * bindItem sets each optional view either to VISIBLE with its content or to GONE, so recycled
 * holders drop views the new item lacks. A tap sends the click to AnalyticsTracker2 only when
 * CommonUtils.isTrackingEnabled allows it for the given userType, labelled by getTitleOrDefault,
 * and then opens the item's deeplink. setTitle has to be called before clicks for a title, rather
 * than the STATS type name, to be reported.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.StatsCard.StatsCardItemModel
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class StatsCardAdapter(
    private val mContext: Context,
    private val items: ArrayList<StatsCardItemModel>?,
    private val userType: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var title: String? = null

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    fun setTitle(title: String?) {
        this.title = title
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as StatsCardViewHolder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createStatsCardViewHolder(parent, viewType)
    }


    fun createStatsCardViewHolder(parent: ViewGroup, viewType: Int): StatsCardViewHolder {
        val view = inflater.inflate(R.layout.stats_item, parent, false)
        return StatsCardViewHolder(view)
    }


    fun bindItem(holder: StatsCardViewHolder, position: Int) {
        // Unlike the other carousel adapters, this binding still runs when the item is null. Every
        // text then becomes null and every optional view is hidden, since isNullOrEmpty is true
        // for a null chain.
        val item = items?.get(position)
        holder.noStatsView.text = item?.heading
        holder.statsView.text = item?.subHeading
        // percentView gets its text here and again below, where the later block also sets its
        // visibility and color.
        holder.percentView.text = item?.footer?.heading1


        // For example, a footer heading2 of "New" shows the tag in headingColor2, or in the given
        // default when that is absent. A heading2 of "" or a null footer hides the tag.
        if (!item?.footer?.heading2.isNullOrEmpty()) {
            holder.tagView.visibility = View.VISIBLE
            holder.tagView.text = item?.footer?.heading2

            ViewUtils.setTextColor(holder.tagView, item?.footer?.headingColor2, "#99000000")
        } else {
            holder.tagView.visibility = View.GONE
        }

        if (!item?.footer?.heading1.isNullOrEmpty()) {
            holder.percentView.visibility = View.VISIBLE
            holder.percentView.text = item?.footer?.heading1


            ViewUtils.setTextColor(holder.percentView, item?.footer?.headingColor1, "#00E700")
        } else {
            holder.percentView.visibility = View.GONE
        }

        // An image is loaded only when its URL string is non-empty. Otherwise the ImageView is set
        // to GONE and takes no space in the card.
        if (!item?.emblem?.icon.isNullOrEmpty()) {
            holder.iconView.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.iconView, item?.emblem?.icon, null)
        } else {
            holder.iconView.visibility = View.GONE
        }


        if (!item?.footer?.iconUrl.isNullOrEmpty()) {
            holder.iconUrlImageView.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.iconUrlImageView, item?.footer?.iconUrl, null)
        } else {
            holder.iconUrlImageView.visibility = View.GONE
        }
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    inner class StatsCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val statsView: TextView = itemView.findViewById(R.id.tv_stats)
        val noStatsView: TextView = itemView.findViewById(R.id.tv_no_stats)
        val iconUrlImageView: ImageView = itemView.findViewById(R.id.imview1)
        val percentView: TextView = itemView.findViewById(R.id.tv_percent)
        val tagView: TextView = itemView.findViewById(R.id.tv_tag)
        val iconView: ImageView = itemView.findViewById(R.id.icon)

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The click is only logged for user types that are tracked
                if(CommonUtils.isTrackingEnabled(userType)){
                    // The reported position is the card's place in the list at the moment of the
                    // click.
                    AnalyticsTracker2.trackCardClick(
                        mContext,
                        adapterPosition,
                        getTitleOrDefault(),
                        null,
                        items?.get(adapterPosition)?.deeplink
                    )
                }

                items?.let {
                    val item = items[adapterPosition]
                    item?.let {
                        item.deeplink?.let {
                            DeeplinkHandler.openDeeplink(mContext, it,null)
                        }
                    }

                }
            }
        }
    }

    /**
     * For example, after setTitle("Top") clicks are reported as "Top". With a null or "" title
     * they are reported under the STATS type name.
     */
    fun getTitleOrDefault(): String {
        return if (!this.title.isNullOrEmpty()) this.title!! else AppConstants.CardType2.STATS.name
    }

}
