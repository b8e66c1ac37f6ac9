/*
 * Shows an info card on a CardViewHolder layout and handles taps on its emblem. The click listener
 * set in init finds the current item in the shared optionsList by adapterPosition. It then logs a
 * card click through AnalyticsTracker2, using resolveTitle for the label, and opens the emblem
 * deeplink if there is one. bind shows or hides the main, background and emblem icon images
 * depending on whether their URLs are present, then fills the text fields.
 */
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

class InfoTwoViewHolder(itemView: View,layoutId:Int,mContext: Context, optionsList: ArrayList<DynamicCardsModel>): CardViewHolder(itemView, layoutId, mContext) {
    init {
        // The emblem view is registered before the listener is attached, because the next
        // statement reads it back through getEmblemView.
        setEmblemView(itemView.findViewById<AppCompatTextView>(R.id.tv_emblem))

        getEmblemView()?.setOnClickListener {
            val position = adapterPosition
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no current
            // item, and the indices check rejects both that value and a stale position equal to or
            // past the list size.
            if (position !in optionsList.indices) return@setOnClickListener
            val data = optionsList[position].data
            // The nullable cast turns missing data into a null model, but non-null data of another
            // type would throw ClassCastException.
            val dataObject = data?.data as InfoTwoModel?
            AnalyticsTracker2.shared.trackCardClick(mContext, position, resolveTitle(dataObject), null, dataObject?.emblem?.deeplink)
            // The click is logged even when there is no deeplink; only the navigation is skipped.
            dataObject?.emblem?.deeplink?.let {
                DeeplinkHandler.instance.openDeeplink(mContext, it, null)
            }
        }
    }
    /**
     * A null model, or a null or empty title, falls back to the INFO_2 enum name, so a title of ""
     * is logged as "INFO_2".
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
            // Each image is set back to GONE when its URL is null or empty, so a reused holder
            // does not keep showing the previous card's picture.
            if (!data.imageUrl.isNullOrEmpty()){
                getMainImage()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getMainImage(), data.imageUrl, null)
            } else {
                getMainImage()?.visibility = View.GONE
            }

            if (!data.bgImageUrl.isNullOrEmpty()){
                getBackgroundImageView()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getBackgroundImageView(), data.bgImageUrl, null)
            } else {
                getBackgroundImageView()?.visibility = View.GONE
            }

            if (!emblem?.icon.isNullOrEmpty()){
                ViewUtils.loadImage(getEmblemIconView(), emblem?.icon, null)
                // The icon tint and the emblem text colour come from the same emblem colour, with
                // the same fallback hex value.
                getEmblemIconView()?.let { ViewUtils.setImageTint(it, emblem?.color, "#009AE0") }
                getEmblemIconView()?.visibility = View.VISIBLE
            } else {
                getEmblemIconView()?.visibility = View.GONE
            }

            // These fields are set on every bind even when the values are null, which clears text
            // left over from a previous card.
            setCardTitle(data.title)
            setViewAll(data.viewAll)
            getHeadingView()?.text = data.heading
            getSubHeadingView()?.text = data.subHeading
            getEmblemView()?.text = data.emblem?.text
            getEmblemView()?.let { ViewUtils.setTextColor(it, data.emblem?.color, "#009AE0") }
        }
    }
}
