/*
 * Binds a payment carousel card: title, view-all link, an optional CTA button and a nested grid of
 * items fed to ListingWithoutFilterAdapter2. Layout, spacing and both click listeners are wired
 * once in init, and bind only swaps in data and builds a new adapter. Each click looks the card up
 * in optionsList by the current adapter position, reports it to AnalyticsTracker2 under
 * getTrackingSource, then opens the matching deeplink if there is one.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselCardModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.ListingWithoutFilterAdapter2
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R

class PaymentCarouselViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, viewType, mContext) {

    private var trackingSource: String? = null

    init {
        recyclerView?.layoutManager = createGridLayoutManager(mContext)
        val dividerItemDecoration = SpacingItemDecoration(
            mContext.resources.getDimension(R.dimen.ayp_8dp).toInt(),
            0
        )
        recyclerView?.addItemDecoration(dividerItemDecoration)

        ctaView?.setOnClickListener {
            // NO_POSITION (-1) appears while the item is being removed or is waiting for layout,
            // and indexing optionsList with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The card is read when the click happens, not at construction, so a recycled holder
            // acts on the card it currently shows.
            val option = optionsList[adapterPosition]
            val data = option.data?.data as PaymentCarouselCardModel?
            val cta = data?.cta
            // CTA clicks send the CTA and a null deeplink, and the view-all clicks below do the
            // reverse.
            AnalyticsTracker2.trackCardClick(
                mContext,
                adapterPosition,
                getTrackingSource(),
                cta,
                null
            )
            // Nothing opens when the CTA or its deeplink is null.
            data?.cta?.deeplink?.let { mContext.run { DeeplinkHandler.openDeeplink(this, it) } }
        }

        tvViewAll?.setOnClickListener {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val option = optionsList[adapterPosition]
            val data = option.data?.data as PaymentCarouselCardModel?
            val viewAll = data?.viewAll
            AnalyticsTracker2.trackCardClick(
                mContext,
                adapterPosition,
                getTrackingSource(),
                null,
                viewAll?.deeplink
            )
            viewAll?.deeplink?.let { mContext.run { DeeplinkHandler.openDeeplink(this, it) } }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data?.data as PaymentCarouselCardModel?
        setCardTitle(data?.title)
        setViewAll(data?.viewAll)
        // With no CTA the button is set to GONE, so it takes no space in the card.
        if (data?.cta != null) {
            ctaView?.visibility = View.VISIBLE
            ctaView?.text = data?.cta?.text
        } else {
            ctaView?.visibility = View.GONE
        }
        val listingFilterAdapter = ListingWithoutFilterAdapter2(cardContext, data?.items)
        recyclerView?.adapter = listingFilterAdapter
        listingFilterAdapter.setTitle(data?.title)
    }

    // Falls back to the card type name when no tracking source is set
    fun getTrackingSource(): String {
        // The !! holds because isNullOrEmpty has just ruled out null, and a null or "" source
        // yields "PAYMENT_CAROUSEL_CARDS".
        return if (!trackingSource.isNullOrEmpty()) trackingSource!! else AppConstants.CardType2.PAYMENT_CAROUSEL_CARDS.name
    }
}
