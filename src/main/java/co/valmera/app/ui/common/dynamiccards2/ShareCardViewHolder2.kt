/*
 * Shows a share card's title, view-all, heading, subheading, heading image and change emblem, and
 * handles taps on that emblem. The ll_change listener set once in init reads the current item from
 * optionsList by adapterPosition. It logs the click with getCtaText as the label and opens the
 * emblem1 deeplink. ctaText is private and is only ever assigned null, so the logged label is
 * always the SIMPLE_CTA_HEADING name.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.ShareCard.ShareCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class ShareCardViewHolder2(itemView: View,layoutId:Int, mContext: Context, optionsList: ArrayList<DynamicCardsModel>): CardViewHolder(itemView, layoutId, mContext) {
    private var ctaText: String? = null

    init {
        itemView.findViewById<View>(R.id.ll_change).setOnClickListener {
            // NO_POSITION (-1) means the holder has no current item, so the tap is ignored before
            // the list is indexed.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = optionsList[adapterPosition].data
            // The nullable cast yields null for missing data but throws if the data is another
            // model type.
            val dataObject = data?.data as ShareCardModel?
            AnalyticsTracker2.shared.trackCardClick(mContext, adapterPosition, getCtaText(), null, dataObject?.emblem1?.deeplink)
            dataObject?.emblem1?.deeplink?.let {
                DeeplinkHandler.instance.openDeeplink(mContext, it)
            }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data
        val shareCardModel = data?.data as ShareCardModel?

        setCardTitle(shareCardModel?.title)
        setViewAll(shareCardModel?.viewAll)
        getHeadingView()?.text = shareCardModel?.heading
        getSubHeadingView()?.text = shareCardModel?.subHeading
        val llChange = itemView.findViewById<LinearLayout>(R.id.ll_change)
        val tvChange = itemView.findViewById<TextView>(R.id.tv_change)
        ViewUtils.loadImage(itemView.findViewById(R.id.iv_heading), shareCardModel?.imageUrl, null)

        val text = shareCardModel?.emblem1?.text
        // The emblem row is hidden when its text is null or empty, so a reused holder does not
        // keep the previous card's emblem.
        if (!TextUtils.isEmpty(text)) {
            llChange.visibility = View.VISIBLE
            tvChange.text = shareCardModel?.emblem1?.text
            ViewUtils.setTextColor(tvChange, shareCardModel?.emblem1?.color,"#009AE0")
        } else {
            llChange.visibility = View.GONE
        }
    }

    fun getCtaText(): String {
        // A null or empty ctaText falls back to the enum name, so the non-null assertion is
        // reached only after the value has been checked.
        return if (ctaText.isNullOrEmpty()) AppConstants.CardType2.SIMPLE_CTA_HEADING.name else ctaText!!
    }
}
