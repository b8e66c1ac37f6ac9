/*
 * Binds a horizontal image carousel card and, when the model asks for it, runs a timed loop that
 * scrolls the list back and forth. bind installs a new CarouselAdapter on every call and first
 * clears the Handler queue, so a rebound holder keeps at most one loop. The loop is a Runnable
 * that posts itself again; its count and direction live inside it, so every bind starts again from
 * the first item.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.os.Handler
import android.view.View
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.ContentCarousel.ContentCarouselModel
import co.valmera.app.ui.common.carousel.CarouselAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.utils.decoration.HorizontalSpaceDecoration
import co.valmera.app.utils.LogUtils
import co.lynde.uknip.R

class AutoScrollCarouselHolder(itemView: View, position: Int, mContext: Context) : CardViewHolder(itemView, position, mContext) {

    /**
     * Delay in milliseconds before the first scroll step and between later steps.
     */
    val scrollDelay = 2400L
    var handler: Handler? = null
    init {
        recyclerView?.layoutManager = createLayoutManager(mContext)
        val spaceDecoration = HorizontalSpaceDecoration(mContext.resources.getDimension(R.dimen.aya_4sp).toInt(), mContext)
        recyclerView?.addItemDecoration(spaceDecoration)
        // Handler() attaches to the looper of the thread that builds the holder, so the loop runs
        // on that thread.
        handler = Handler()
    }

    override fun bind(option: DynamicCardsModel) {
        // Removes any loop left from an earlier bind; without this, a recycled holder would run
        // two loops that fight over the position.
        handler?.removeCallbacksAndMessages(null)
        val data = option.data
        val carouselModel = data?.data as ContentCarouselModel?
        val imagesAdapter = CarouselAdapter(getCardContext(), carouselModel?.images, getUserType()).apply { title = carouselModel?.title }
        setCardTitle(carouselModel?.title)
        setViewAll(carouselModel?.viewAll)
        recyclerView?.adapter = imagesAdapter
        // Only the value 1 starts scrolling; a null model or any other value leaves the list
        // still.
        if(carouselModel?.autoScroll == 1) {
            try {
                // Scrolls back and forth between the first and last item
                handler?.postDelayed(object : Runnable {
                    private var count: Int = 0
                    private var forward:Boolean = true
                    override fun run() {
                        // A missing adapter ends the loop without posting it again.
                        val listSize = recyclerView?.adapter?.itemCount ?: return
                        // With 3 items the targets go 1, 2, 1, 0, 1, 2 and so on; a list of 0 or 1
                        // items is not posted again, so the loop stops.
                        if (listSize > 1 && count < listSize) {
                            if (count == listSize - 1) {
                                forward = false
                            }else if(count == 0) {
                                forward = true
                            }


                            if (forward){
                                count++
                            }else{
                                count--
                            }
                            recyclerView?.smoothScrollToPosition(count)
                            handler?.postDelayed(this, scrollDelay)
                        }
                    }
                }, scrollDelay)

            }catch (ex: Exception) {
                LogUtils.logException(ex)
            }
        }
    }
}
