/*
 * Binds a games card: a title and view-all link, a heading, and a picker of games wrapped for
 * endless scrolling, with the centred game's title, description and play button shown below it.
 * Each bind builds a new adapter, wraps it in InfiniteScrollAdapter, attaches it and fills in the
 * details for the current position at once. A scroll listener refills those details whenever the
 * picker comes to rest. The only state kept across binds is the previous scroll listener, which is
 * removed before the new one is added.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.gamesListing.GamesModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.GamesAdapter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.CommonUtils
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class GamesCardViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(itemView, viewType, mContext) {

    /** The picker's listener from the last bind; a bind replaces it, so only the bound card's runs. */
    private var pickerScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * The view-all click is set once. It reads the model from optionsList at click time rather
     * than from the last bind.
     */
    init {
        // The click is logged only where tracking is enabled. A null title falls back to the enum
        // name, but an empty title does not.
        getTvViewAll()?.setOnClickListener {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val gamesModel = optionsList[adapterPosition].data?.data as GamesModel?
            val displayTitle = gamesModel?.title ?: AppConstants.CardType2.LISTING_WITHOUT_FILTER_SORT.name
            val deeplinkModel = gamesModel?.viewAll?.deeplink
            if (CommonUtils.isTrackingEnabled(getUserType())) {
                AnalyticsTracker2.trackCardClick(mContext, adapterPosition, displayTitle, null, deeplinkModel)
            }

            gamesModel?.viewAll?.deeplink?.let {
                DeeplinkHandler.openDeeplink(mContext, it)
            }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        val gamesModel = option.data?.data as GamesModel?

        setCardTitle(gamesModel?.title)
        setViewAll(gamesModel?.viewAll)

        // A null contents list becomes an empty one, so the adapter always receives a list.
        val adapter = GamesAdapter(getCardContext(), gamesModel?.contents ?: ArrayList())
        // The wrapper presents the games as an endless strip. realCurrentPosition maps the
        // picker's position back to an index in contents, so with three games it stays within 0 to
        // 2.
        val infiniteScrollAdapter = InfiniteScrollAdapter.wrap(adapter)
        val picker = itemView.findViewById<DiscreteScrollView>(R.id.picker)
        val textViewHeading = itemView.findViewById<TextView>(R.id.tv_heading)
        val subHeading = itemView.findViewById<TextView>(R.id.sub_heading)
        val currentGameHeading = itemView.findViewById<TextView>(R.id.games_heading)
        val currentGameSubHeading = itemView.findViewById<TextView>(R.id.games_sub_heading)
        val llPlay = itemView.findViewById<FrameLayout>(R.id.ll_play)
        val tvPlay = itemView.findViewById<TextView>(R.id.tv_play)
        // The centred item is drawn at full size. The others shrink towards 75% as they move away
        // from the centre, each scaled about its own midpoint.
        picker.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.75f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build()
        )

        // Without this removal, every bind of a recycled holder would add another listener, each
        // holding the model and adapter of an earlier card.
        pickerScrollListener?.let { picker.removeOnScrollListener(it) }
        picker.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Show the details of the game centred once scrolling has stopped
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The lookup runs only when scrolling settles, so the details change once per
                    // stop rather than on every frame. The index comes from the wrapper, not from
                    // the picker's raw position.
                    val gamesFeaturedCard = gamesModel?.contents?.get(infiniteScrollAdapter.realCurrentPosition)

                    if (!TextUtils.isEmpty(gamesFeaturedCard?.title)) {
                        currentGameHeading.text = gamesFeaturedCard?.title
                        currentGameHeading.visibility = View.VISIBLE
                    } else
                        currentGameHeading.visibility = View.GONE

                    if (!TextUtils.isEmpty(gamesFeaturedCard?.title)) {
                        currentGameSubHeading.text = gamesFeaturedCard?.description
                        currentGameSubHeading.visibility = View.VISIBLE
                    } else
                        currentGameSubHeading.visibility = View.GONE

                    val cta = gamesFeaturedCard?.cta
                    val ctaText = cta?.text
                    if (!TextUtils.isEmpty(ctaText)) {
                        tvPlay.text = gamesFeaturedCard?.cta?.text
                        llPlay.visibility = View.VISIBLE
                    } else
                        llPlay.visibility = View.GONE

                    // Each settle replaces the play button's listener, so the button opens the CTA
                    // deeplink of the game now centred.
                    llPlay.setOnClickListener {
                        val cta1 = gamesFeaturedCard?.cta
                        cta1?.deeplink?.let {
                            val displayTitle = if (gamesModel?.title != null) {
                                gamesModel.title
                            } else {
                                AppConstants.CardType2.GAMES_LISTING.name
                            }
                            DeeplinkHandler.openDeeplink(getCardContext(), it, null)
                        }
                    }
                }
            }
        }.also { pickerScrollListener = it })

        // The same wrapper is attached both to the base class's recycler view and to the picker.
        getRecyclerView()?.adapter = infiniteScrollAdapter
        picker.setAdapter(infiniteScrollAdapter)
        adapter.title = gamesModel?.title
        textViewHeading.text = gamesModel?.heading
        subHeading.text = gamesModel?.subHeading

        // The details are filled here at bind because the scroll listener runs only after a scroll
        // ends. This shows the first centred game right away.
        val currentGameDetails = gamesModel?.contents?.get(infiniteScrollAdapter.realCurrentPosition)

        if (!TextUtils.isEmpty(currentGameDetails?.title)) {
            currentGameHeading.text = currentGameDetails?.title
            currentGameHeading.visibility = View.VISIBLE
        } else
            currentGameHeading.visibility = View.GONE

        if (!TextUtils.isEmpty(currentGameDetails?.title)) {
            currentGameSubHeading.text = currentGameDetails?.description
            currentGameSubHeading.visibility = View.VISIBLE
        } else
            currentGameSubHeading.visibility = View.GONE

        val cta = currentGameDetails?.cta
        val ctaText = cta?.text
        if (!TextUtils.isEmpty(ctaText)) {
            tvPlay.text = currentGameDetails?.cta?.text
            llPlay.visibility = View.VISIBLE
        } else
            llPlay.visibility = View.GONE

        // This listener captures the game centred at bind. The scroll listener replaces it once
        // the user moves the picker.
        llPlay.setOnClickListener {
            val cta1 = currentGameDetails?.cta
            cta1?.deeplink?.let {
                DeeplinkHandler.openDeeplink(getCardContext(), it, null)
            }
        }
    }
}
