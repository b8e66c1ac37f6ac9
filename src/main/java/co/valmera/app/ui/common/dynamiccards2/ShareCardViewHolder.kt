/*
 * Binds a share card: title, view-all link, heading, subheading, optional background image and a
 * share button built from the model's emblem1 (icon, label, colors, deeplink). All the work
 * happens in bind, which looks up the share views and replaces the click listener each time. This
 * way the listener always opens the deeplink of the card that is currently bound.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.data.model.dynamiccards.ShareCard.ShareCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class ShareCardViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: DynamicCardsModel) {
        val data = option.data?.data as ShareCardModel?
        setCardTitle(data?.title)
        setViewAll(data?.viewAll)
        headingView?.text = data?.heading
        subHeadingView?.text = data?.subHeading

        // The background is loaded only when a URL exists, so otherwise a reused holder keeps its
        // previous image.
        data?.bgImageUrl?.let { ViewUtils.loadImage(backgroundImageView, it, null) }

        val llShare: LinearLayout = itemView.findViewById(R.id.ll_Share)
        val iconView: ImageView = itemView.findViewById(R.id.iv_share)
        val tvShare: TextView = itemView.findViewById(R.id.tv_share)

        ViewUtils.loadImage(iconView, data?.emblem1?.icon, null)

        if (!TextUtils.isEmpty(data?.emblem1?.text)) {
            tvShare.visibility = View.VISIBLE
            tvShare.text = data?.emblem1?.text
            // Passes "#FFFFFF" as the fallback when the emblem gives no text color.
            ViewUtils.setTextColor(tvShare, data?.emblem1?.color, "#FFFFFF")
            data?.emblem1?.bgColor?.let {
                // Color.parseColor throws IllegalArgumentException when bgColor is not a valid
                // color string.
                ViewUtils.setDrawableColor(
                    llShare.background,
                    Color.parseColor(it)
                )
            }
        } else {
            tvShare.visibility = View.GONE
        }

        // The share button is shown when the emblem has either an icon or a text
        if (!data?.emblem1?.icon.isNullOrEmpty() ||
            (data?.emblem1?.icon.isNullOrEmpty() && data?.emblem1?.text.isNullOrEmpty().not() )
        ) {
            // For example, an icon of "" with the text "Share" shows the button, while both null
            // hides it.
            llShare.visibility = View.VISIBLE
        }
        else {
            llShare.visibility = View.GONE
        }

        llShare.setOnClickListener {
            data?.emblem1?.deeplink?.let {
                cardContext.run {
                    DeeplinkHandler.openDeeplink(this, it)
                }
            }
        }
    }
}
