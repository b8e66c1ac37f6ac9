/*
 * Renders an EzCred card and routes taps on two emblem views to deeplinks. The listeners are
 * attached once in init and read the current model from the constructor's optionsList at
 * adapterPosition. That list must therefore stay in step with the adapter's items, while bind only
 * uses the model it is given. Each tap is logged through AnalyticsTracker2, titled by
 * getCardTitle, before its deeplink opens. bind shows or hides each image and text view by whether
 * its field is empty, so a recycled holder never keeps an earlier card's image visible.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.ezcred.EzCredCardModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class EzCredCardViewHolder(
    itemView: View,
    type: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, type, mContext) {

    init {
        // Binds emblemView to this layout's tv_emblem so the listener below and bind's text and
        // color updates all target the same view.
        emblemView = itemView.findViewById(R.id.tv_emblem)
        emblemView?.setOnClickListener {
            // A tap arriving while the item is removed or unplaced reports NO_POSITION (-1), which
            // would throw when used as a list index.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val model: EzCredCardModel? = optionsList[adapterPosition].data?.data as EzCredCardModel?
            AnalyticsTracker2.shared.trackCardClick(
                mContext,
                adapterPosition,
                getCardTitle(model),
                null,
                model?.emblem?.deeplink
            )
            // With no emblem deeplink the tap is still tracked but nothing opens.
            model?.emblem?.deeplink?.let {
                DeeplinkHandler.instance.openDeeplink(mContext, it, null)
            }
        }

        // This same ivCrossIcon view shows emblem1's icon in bind, and tapping it opens emblem1's
        // deeplink rather than emblem's.
        itemView.findViewById<ImageView>(AppIds.ViewIds.ivCrossIcon)?.setOnClickListener {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

            // INVISIBLE keeps the icon's space in the layout; the next bind makes it VISIBLE again
            // if emblem1 still has an icon.
            it.visibility = View.INVISIBLE
            val model: EzCredCardModel? = optionsList[adapterPosition].data?.data as EzCredCardModel?
            AnalyticsTracker2.shared.trackCardClick(
                mContext,
                adapterPosition,
                getCardTitle(model),
                null,
                model?.emblem1?.deeplink
            )
            model?.emblem1?.deeplink?.let {
                DeeplinkHandler.instance.openDeeplink(mContext, it, null)
            }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        // A null payload skips all view updates; a payload of another type throws
        // ClassCastException.
        val model: EzCredCardModel? =
            option.data?.data as EzCredCardModel?

        model?.let { data ->

            if (!TextUtils.isEmpty(data.imageUrl)) {
                mainImage?.visibility = View.VISIBLE
                ViewUtils.loadImage(mainImage, data.imageUrl, null)
            } else {
                mainImage?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(data.bgImageUrl)) {
                backgroundImageView?.visibility = View.VISIBLE
                ViewUtils.loadImage(backgroundImageView, data.bgImageUrl, null)
            } else {
                backgroundImageView?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(data.headingIcon)) {
                headingIconView?.visibility = View.VISIBLE
                ViewUtils.loadImage(headingIconView, data.headingIcon, null)
            } else {
                headingIconView?.visibility = View.GONE
            }

            // Only visibility depends on heading here; the heading text itself is set further down
            // with the other texts.
            if (!TextUtils.isEmpty(data.heading)) {
                headingView?.visibility = View.VISIBLE
            } else {
                headingView?.visibility = View.GONE
            }

            if (data.emblem?.icon.isNullOrEmpty().not()) {
                ViewUtils.loadImage(emblemIconView, data.emblem?.icon, null)
                emblemIconView?.let {
                    // Passes emblem.color together with a fixed hex value to ViewUtils, the same
                    // pair used for the emblem text below, so icon and label are colored alike.
                    ViewUtils.setImageTint(
                        it,
                        data.emblem?.color,
                        "#009AE0"
                    )
                }
                emblemIconView?.visibility = View.VISIBLE
            } else {
                emblemIconView?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(data.emblem1?.icon)) {
                // The view is found by id on every bind; it is the same view the init listener was
                // attached to.
                ViewUtils.loadImage(itemView.findViewById(AppIds.ViewIds.ivCrossIcon), data.emblem1?.icon, null)
                itemView.findViewById<ImageView>(AppIds.ViewIds.ivCrossIcon)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(AppIds.ViewIds.ivCrossIcon)?.visibility = View.GONE
            }


            setCardTitle(data.title)
            headingView?.text = data.heading
            subHeadingView?.text = data.subHeading
            emblemView?.text = data.emblem?.text

            // emblemView may be null if the layout lacks tv_emblem, so the color is applied only
            // when it exists.
            emblemView?.let {
                ViewUtils.setTextColor(
                    it,
                    data.emblem?.color,
                    "#009AE0"
                )
            }
        }

    }

    // Falls back to the card type name when the card has no title.
    fun getCardTitle(model: EzCredCardModel?): String? {
        // Example: title "Loans" gives "Loans"; a null or "" title gives the name of
        // AppConstants.CardType2.EZ_CREDIT.
        return if (!model?.title.isNullOrEmpty()) model?.title else AppConstants.CardType2.EZ_CREDIT.name
    }


}
