package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.Info.InfoTwoModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

/**
 * Card holder for InfoTwoModel content. Click listeners are set once here, and bind only refills
 * the views.
 */
class InfoTwoViewHolder(itemView: View,layoutId:Int,mContext: Context, optionsList: ArrayList<DynamicCardsModel>): CardViewHolder(itemView, layoutId, mContext) {
    init {
        setTvEmblem(itemView.findViewById<AppCompatTextView>(R.id.tv_emblem))

        getTvEmblem()?.setOnClickListener {
            // The listener outlives any single bind, so it looks up the model by adapterPosition
            // when clicked rather than keeping bind-time data.
            val data = optionsList[adapterPosition].data
            val dataObject = data?.data as InfoTwoModel?
            AnalyticsTracker2.shared.trackCardClick(mContext, adapterPosition, resolveTitle(dataObject), null, dataObject?.emblem?.deeplink)
            // The click is tracked even without a deeplink, and navigation happens only when the
            // emblem has one.
            dataObject?.emblem?.deeplink?.let {
                DeeplinkHandler.instance.openDeeplink(mContext, it, null)
            }
        }
    }
    /**
     * Uses the INFO_2 constant name when the title is null or empty, so tracking always gets a
     * non-empty label.
     */
    fun resolveTitle(cardContent: InfoTwoModel?): String {
        val title = cardContent?.title
        return if (title.isNullOrEmpty()) {
            AppConstants.CardType2.INFO_2.name
        } else {
            title
        }
    }
    override fun bind(option: DynamicCardsModel) {
        val data = option.data?.data as InfoTwoModel?
        data?.apply {
            // Each image view is hidden when its URL is null or empty, so a recycled holder never
            // keeps an earlier card's image.
            if (!data.imageUrl.isNullOrEmpty()){
                getIvImage()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getIvImage(), data.imageUrl, null)
            } else {
                getIvImage()?.visibility = View.GONE
            }

            if (!data.bgImageUrl.isNullOrEmpty()){
                getIvBgImage()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getIvBgImage(), data.bgImageUrl, null)
            } else {
                getIvBgImage()?.visibility = View.GONE
            }

            if (!emblem?.icon.isNullOrEmpty()){
                ViewUtils.loadImage(getIvEmblem(), emblem?.icon, null)
                getIvEmblem()?.let { ViewUtils.setImageTint(it, emblem?.color, "#009AE0") }
                getIvEmblem()?.visibility = View.VISIBLE
            } else {
                getIvEmblem()?.visibility = View.GONE
            }

            setCardTitle(data.title)
            setViewAll(data.viewAll)
            getTvHeading()?.text = data.heading
            getTvSubHeading()?.text = data.subHeading
            getTvEmblem()?.text = data.emblem?.text
            getTvEmblem()?.let { ViewUtils.setTextColor(it, data.emblem?.color, "#009AE0") }
        }
    }
}
