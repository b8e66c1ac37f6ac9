/*
 * Binds an events carousel card and wires its view-all link. Each bind builds a new
 * EventCarouselAdapter and replaces the view-all click listener, so the listener always acts on
 * the model from the latest bind. A click first reports an analytics event and then opens the
 * view-all deeplink, if there is one.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.EventCarouselAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R

class EventsCarouselHolder(itemView: View, position: Int, mContext: Context) : CardViewHolder(itemView, position, mContext) {

    private var title: String? = null
    override fun bind(option: DynamicCardsModel) {
        val data = option.data
        val carouselModel = data?.data as CarouselEventsModel?
        setCardTitle(carouselModel?.title)
        setViewAll(carouselModel?.viewAll)
        val carouselAdapter = EventCarouselAdapter(getCardContext(), carouselModel?.cards)
        recyclerView?.adapter = carouselAdapter
        carouselAdapter.setTitle(carouselModel?.title)

        // Tracking runs even when viewAll or its deeplink is null; only the navigation is skipped.
        tvViewAll?.setOnClickListener {
            AnalyticsTracker2.shared.trackCardClick(getCardContext(),
                -1, getTitleOrDefault(), carouselModel?.viewAll, null)
            carouselModel?.viewAll?.deeplink?.run {
                DeeplinkHandler.instance.openDeeplink(getCardContext(), this, null)
            }
        }
    }

    /**
     * Returns title when it has text; a null or empty title falls back to the name of the
     * CAROUSEL_EVENTS enum constant.
     */
    fun getTitleOrDefault():String{
        return title.takeIf { !it.isNullOrEmpty() } ?: AppConstants.CardType2.CAROUSEL_EVENTS.name
    }
    /**
     * Init blocks run during construction wherever they sit in the class body, so the list is set
     * up before any bind.
     */
    init {
        val dimens8 = mContext.resources.getDimension(R.dimen.ayp_8dp).toInt()
        val spacingItemDecoration = SpacingItemDecoration(dimens8, 0)

        recyclerView?.addItemDecoration(spacingItemDecoration)
        recyclerView?.layoutManager = createLayoutManager(mContext)
    }
}
