/*
 * Lists StaggeredTextItemModel entries as single text cells inflated from staggered_item. Each
 * cell shows the item's heading in the item's color, or in the given default when no color is set.
 * The layout inflater is built once from mContext and reused for every onCreateViewHolder call. A
 * click first reports a card click to AnalyticsTracker2 and then opens the item's deeplink through
 * DeeplinkHandler.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.StaggeredText.StaggeredTextItemModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class StaggeredTextAdapter(
    private val mContext: Context,
    private val items: ArrayList<StaggeredTextItemModel>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var title: String? = null

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    fun setTitle(title: String?) {
        this.title = title
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as StaggeredTextViewHolder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createStaggeredTextViewHolder(parent, viewType)
    }


    fun createStaggeredTextViewHolder(parent: ViewGroup, viewType: Int): StaggeredTextViewHolder {
        val view = inflater.inflate(R.layout.staggered_item, parent, false)
        return StaggeredTextViewHolder(view)
    }


    /**
     * Heading and color are both set on every bind, so a recycled cell never keeps the previous
     * item's color.
     */
    fun bindItem(holder: StaggeredTextViewHolder, position: Int) {
        val item = items?.get(position)
        item?.let {
            holder.headingView.text = item.heading

            val defaultColor = "#000000"
            ViewUtils.setTextColor(holder.headingView,item.color, defaultColor)
        }
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    inner class StaggeredTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val headingView: TextView = itemView.findViewById(R.id.heading)

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // Position -1 and the STAGGERED_TEXT type name are sent rather than the real
                // position or a title. The deeplink argument becomes null when items is null or
                // when the entry at that position is null.
                AnalyticsTracker2.trackCardClick(
                    mContext,
                    -1,
                    AppConstants.CardType2.STAGGERED_TEXT.name,
                    null,
                    items?.takeIf { it[adapterPosition] !=null }?.get(adapterPosition)?.deeplink
                )


                // The click is tracked even when the item has no deeplink, and only the navigation
                // is skipped.
                items?.let {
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
