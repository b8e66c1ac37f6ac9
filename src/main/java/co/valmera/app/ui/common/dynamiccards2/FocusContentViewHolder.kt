/*
 * Binds a focus-content card showing a heading, a subheading, a background image and, for videos,
 * a play icon. A thumbnail tap reads the card's model from optionsList at the holder's current
 * position. It logs a card click when tracking is on for the user type, then opens the model's
 * deeplink.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.FocusContent.FocusContentModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R

class FocusContentViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, viewType, mContext) {

    init {
        itemView.findViewById<View>(R.id.rl_thumbnail).setOnClickListener {
            // There is no position while the holder is detached or its item is pending removal, so
            // the list index would be invalid.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val focusContentModel = optionsList[adapterPosition].data?.data as FocusContentModel?
            if (CommonUtils.isTrackingEnabled(getUserType())) {
                AnalyticsTracker2.trackCardClick(
                    mContext,
                    adapterPosition,
                    getDisplayTitle(model = focusContentModel),
                    null,
                    focusContentModel?.deeplink
                )
            }
            focusContentModel?.deeplink?.let {
                DeeplinkHandler.openDeeplink(mContext, it, null)
            }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        val focusContentModel = option.data?.data as FocusContentModel?
        getHeadingView()?.text = focusContentModel?.heading
        getSubHeadingView()?.text = focusContentModel?.subHeading
        // The type match is exact and case-sensitive. Any other value leaves the icon's visibility
        // unchanged.
        if (focusContentModel?.type == "VIDEO") {
            getPlayIconView()?.visibility = View.VISIBLE
        }

        co.valmera.app.utils.ViewUtils.loadImage(
            getBackgroundImageView(),
            focusContentModel?.bgImageUrl,
            null
        )
    }

    /**
     * Gives the title used for analytics. A null or empty title falls back to the card type's enum
     * name, so "" gives "FOCUS_CONTENT".
     */
    fun getDisplayTitle(model: FocusContentModel?): String? {
        return if (model?.title.isNullOrEmpty()) {
            AppConstants.CardType2.FOCUS_CONTENT.name
        } else {
            model?.title
        }
    }
}
