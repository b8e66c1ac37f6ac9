/*
 * Shows a horizontal list of action cards from one ActionCarouselModel, each row giving a heading,
 * heading colour and image, and opens the card's deeplink when tapped. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to createCardViewHolder and bindCard.
 * Click handling lives in CardViewHolder, which as an inner class reads the adapter's cards list
 * and the model's title. A tap first logs a card click, then opens the deeplink, and for web-view
 * targets may log one more event.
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
import co.valmera.app.data.model.dynamiccards.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class ActionCarouselAdapter(
    private val mContext: Context,
    private val data: ActionCarouselModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(mContext)
    /**
     * Read once from the model. A null list gives zero items, and every bind and click goes
     * through this same reference.
     */
    private val cards: ArrayList<CardResponseModel>? = data.cards

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCardViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCard(holder as CardViewHolder, position)
    }

    override fun getItemCount(): Int {
        return if (cards != null) cards.size else 0
    }

    fun createCardViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(inflater.inflate(R.layout.item_major_card, parent, false))
    }

    fun bindCard(holder: CardViewHolder, position: Int) {
        // A null entry at this position sets nothing, so the recycled row keeps the heading and
        // image it had before.
        val card = cards?.get(position)
        if (card != null) {
            holder.headingView.text = card.heading
            ViewUtils.setTextColor(holder.headingView, card.color, "#000000")
            ViewUtils.loadImage(holder.iconView, card.image, null)
        }
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.heading)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION when the holder no longer maps to an item, for
                // example a tap during removal, so the click is dropped rather than indexing the
                // list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // A model without a title is logged under the ACTION_CAROUSEL type name.
                val title = if (data.title != null) {
                    data.title
                } else {
                    AppConstants.CardType2.ACTION_CAROUSEL.name
                }

                AnalyticsTracker2.shared.trackCardClick(
                    mContext,
                    position,
                    title,
                    cards?.get(position)?.cta,
                    null,
                )

                if (cards != null) {
                    cards[adapterPosition]?.cta?.let { cta ->
                        cta.deeplink?.let {
                            DeeplinkHandler.instance.openDeeplink(mContext, it, null)
                            // Web-view cards whose heading mentions WhatsApp log an extra event
                            if (it.screen.equals("UTIL_WEBVIEW")) {
                                // The match is case-sensitive, so a heading of "Chat on WhatsApp"
                                // logs no extra event.
                                if (cards[adapterPosition].heading?.contains("whatsapp") == true) {
                                    AnalyticsTracker2.shared.trackWhatsappClick(
                                        mContext, HashMap()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
