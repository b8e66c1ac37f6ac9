/*
 * View holder for a horizontal carousel card of action items, with left and right arrow buttons
 * that scroll it. The init block sets up spacing and layout once per holder, and bindCard attaches
 * a fresh adapter on each bind. Because holders are recycled, the scroll listener from the
 * previous bind is kept in a field so it can be removed before a new one is added. When the card
 * has an image, the arrows are hidden and no scroll listener is attached.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.ActionCarouselAdapter
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class ActionCarouselCard(itemView: View, viewType: Int, mContext: Context) : CardViewHolder(itemView, viewType, mContext) {

    /**
     * Same value as RecyclerView.NO_POSITION, which the find*CompletelyVisibleItemPosition calls
     * return when no item is fully on screen.
     */
    private val noPosition: Int = -1
    /**
     * Holds the listener added by the latest bind, so the next bind can remove it and listeners
     * don't pile up on a reused holder.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var layoutManager: LinearLayoutManager
    private var actionsCard: CardView = itemView.findViewById(R.id.cv_actions)


    init {
        // Decoration is added here, once per holder, because adding it in bindCard would stack one
        // more spacing on every rebind.
        val sal = SpacingItemDecoration(mContext.resources.getDimension(R.dimen.ayp_8dp).toInt(), 0)
        getRecyclerView()?.addItemDecoration(sal)
        layoutManager = createLayoutManager(mContext)
        getRecyclerView()?.layoutManager = createLayoutManager(mContext)
        // Each arrow tap scrolls the carousel 200 pixels, left for negative values and right for
        // positive ones.
        getLeftArrow()?.setOnClickListener {
            getRecyclerView()?.smoothScrollBy(-200, 0)
        }
        getRightArrow()?.setOnClickListener {
            getRecyclerView()?.smoothScrollBy(200, 0)
        }
    }

    override fun bindCard(option: DynamicCardsModel) {
        val data = option.data?.data as ActionCarouselModel?
        data?.let {
            setCardTitle(it.title)
            setViewAll(it.viewAll)
            // Reads the manager actually attached to the RecyclerView in init, which is a separate
            // instance from the layoutManager field.
            val linearManager: LinearLayoutManager = getRecyclerView()?.layoutManager as LinearLayoutManager
            val actionAdapter = ActionCarouselAdapter(getCardContext(), it)
            getRecyclerView()?.adapter = actionAdapter
            // Runs before the image branch, so even a bind that returns early drops the listener
            // from the previous data.
            scrollListener?.let { old -> getRecyclerView()?.removeOnScrollListener(old) }

            // With an image, the list gets 16dp side padding, both arrows are hidden and the
            // method returns before a scroll listener is attached.
            if (it.imageUrl != null && it.imageUrl!!.isNotEmpty()) {
                val editRectParent = ViewUtils.dpToPx(16f)
                ViewUtils.loadImage(getCardImage(), it.imageUrl)
                getRecyclerView()?.setPadding(editRectParent, 0, editRectParent, 0)
                getRightArrow()?.visibility = View.GONE
                getLeftArrow()?.visibility = View.GONE
                return
            }
            getRecyclerView()?.setPadding(0, 0, 0, 0)
            // Nothing is completely visible yet: offer scrolling to the right only
            if (linearManager.findFirstCompletelyVisibleItemPosition() == noPosition && linearManager.findLastCompletelyVisibleItemPosition() == noPosition) {
                getRightArrow()?.visibility = View.VISIBLE
                getLeftArrow()?.visibility = View.INVISIBLE
            }

            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // If all items fit, both checks match and the second one wins, leaving only
                    // the left arrow shown.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (linearManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            getRightArrow()?.visibility = View.VISIBLE
                            getLeftArrow()?.visibility = View.INVISIBLE
                        }
                        if (linearManager.findLastCompletelyVisibleItemPosition() == actionAdapter.itemCount - 1) {
                            getLeftArrow()?.visibility = View.VISIBLE
                            getRightArrow()?.visibility = View.INVISIBLE
                        }
                    }
                    // Any state other than idle falls into the else below, so while dragging or
                    // settling both arrows are hidden. At idle, index 0 fully visible shows only
                    // the right arrow. With 5 items, last fully visible index 4 equals itemCount -
                    // 1 and shows only the left arrow. In between, both stay hidden.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (linearManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            getRightArrow()?.visibility = View.VISIBLE
                            getLeftArrow()?.visibility = View.INVISIBLE
                        } else if (linearManager.findLastCompletelyVisibleItemPosition() == actionAdapter.itemCount - 1) {
                            getLeftArrow()?.visibility = View.VISIBLE
                            getRightArrow()?.visibility = View.INVISIBLE
                        }
                    } else {
                        getRightArrow()?.visibility = View.INVISIBLE
                        getLeftArrow()?.visibility = View.INVISIBLE

                    }
                }
            }
            scrollListener?.let { l -> getRecyclerView()?.addOnScrollListener(l) }
        }
    }
}
