/*
 * Supplies ViewPager pages built from a nullable list of card models, each page showing a heading,
 * subheading, image and emblem text. instantiateItem inflates a page, adds it to the container
 * itself and returns that view as the page key. isViewFromObject compares the key by identity, and
 * destroyItem removes the same view. A page tap reports the click with the current title or a
 * default name, then opens the card's deeplink.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class CarouselPagerAdapter2(private val mContext: Context, private val cards: ArrayList<CardResponseModel>?) :
    PagerAdapter() {

    var title: String? = null

    /**
     * getCount returns 0 for a null list, so the null check below only guards against that case.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(mContext)
        var model: CardResponseModel? = null
        if(cards!= null){
            model = cards?.get(position)
        }

        // Inflated without attaching, so the explicit addView below attaches the page exactly
        // once.
        val layout = layoutInflater.inflate(R.layout.item_carousel_with_text_two, collection, false) as ViewGroup

        val txtHeading = layout.findViewById<TextView>(R.id.heading)
        txtHeading.text = model?.heading

        val subHeading = layout.findViewById<TextView>(R.id.subHeading)
        subHeading.text = model?.subHeading

        val imageView = layout.findViewById<ImageView>(R.id.image)
        val emblemText = layout.findViewById<TextView>(R.id.tvEmblem)
        ViewUtils.loadImage(imageView,model?.imageUrl, R.drawable.course_placeholder)

        val emblem = model?.emblem
        emblemText.text = emblem?.text

        val card = model

        // position and card are captured for each page, so the tracked index is the position the
        // page had when it was created.
        layout.setOnClickListener {
            HashMap<String, Any>().put("ACTION", AppConstants.CardType2.ACTION_CAROUSEL)
            // Unlike CarouselFeaturedAdapter, this adapter reports the click without any user-type
            // check.
            AnalyticsTracker2.shared.trackCardClick(mContext,
                position,
                getTitleOrDefault(),
                null,
                card?.deeplink)

            card?.deeplink?.run {
                DeeplinkHandler.instance.openDeeplink(mContext, this, null)
            }
        }

        collection.addView(layout)

        return layout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Example: a null or "" title returns "CAROUSEL_CARDS_WITH_TEXT_3", while any other title is
     * returned as is.
     */
    fun getTitleOrDefault(): String {
        val mTitle = title
        return if (mTitle.isNullOrEmpty()) {
            AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_3.name
        } else mTitle
    }

}
