/*
 * Supplies ViewPager pages, one per card. instantiateItem inflates a fresh page, fills it from the
 * card at that position, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches pages by identity, and destroyItem removes the same view. The second
 * footer and each emblem appear only when their text is non-empty. Tapping a page records a card
 * click with its position and resolveTitle, then opens the card's deeplink.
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
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class CarouselPagerAdapter(private val mContext: Context, private val cards: ArrayList<CardResponseModel>?, title: String?) : PagerAdapter() {

    /**
     * Set only through setTitle; until then resolveTitle returns the fallback name.
     */
    private var title: String? = null

    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout = inflater.inflate(R.layout.item_assignment_status, collection, false) as ViewGroup
        val card = cards?.get(position)
        // Each emblem gets its own drawable fetched for tinting.
        val drawable = DrawableUtils.getDrawable(
            R.drawable.shape_rectangle_filled_white_outline_gray_r17,
            mContext
        )
        var drawable2 = DrawableUtils.getDrawable(
            R.drawable.shape_rectangle_filled_white_outline_gray_r17,
            mContext
        )
        val tvHeading = layout.findViewById<View>(R.id.tv_heading) as TextView
        val tvSubheading = layout.findViewById<View>(R.id.tv_subheading) as TextView
        val tvEmblem1 = layout.findViewById<View>(R.id.tvEmblem1) as TextView
        val ivImage = layout.findViewById<View>(R.id.image) as ImageView
        val tvEmblem2 = layout.findViewById<View>(R.id.tvEmblem2) as TextView
        val tvDateTime = layout.findViewById<View>(R.id.tv_dateTime) as TextView
        val tvHeading2 = layout.findViewById<View>(R.id.tv_heading2) as TextView
        val ivImage2 = layout.findViewById<View>(R.id.image2) as ImageView

        tvHeading.text = card?.heading
        tvSubheading.text = card?.subHeading
        tvDateTime.text = card?.footer1?.heading
        ViewUtils.loadImage(ivImage, card?.footer1?.icon, null)
        // Whether the second footer's heading is empty decides if its icon is shown.
        if (!card?.footer2?.heading.isNullOrEmpty()) {
            ivImage2.visibility = View.VISIBLE
            ViewUtils.loadImage(ivImage2, card?.footer2?.icon, null)
            tvHeading2.text = card?.footer2?.heading
        } else {
            ivImage2.visibility = View.GONE
        }
        if (!card?.emblem1?.text.isNullOrEmpty()) {
            tvEmblem1.visibility = View.VISIBLE
            ViewUtils.setTextColor(tvEmblem1, card?.emblem1?.color, "ffffff")
            tvEmblem1.text = card?.emblem1?.text
            // Without a bgColor, the emblem keeps its background from the layout.
            if (!card?.emblem1?.bgColor.isNullOrEmpty()) {
                ViewUtils.setTintedBackground(drawable, tvEmblem1, card?.emblem1?.bgColor, "#F5A623")
            }
        } else {
            tvEmblem1.visibility = View.GONE
        }

        if (!card?.emblem2?.text.isNullOrEmpty()) {
            tvEmblem2.visibility = View.VISIBLE
            tvEmblem2.text = card?.emblem2?.text
            ViewUtils.setTextColor(tvEmblem2, card?.emblem2?.color, "ffffff")
            if (!card?.emblem2?.bgColor.isNullOrEmpty()) {
                ViewUtils.setTintedBackground(drawable2, tvEmblem2, card?.emblem2?.bgColor, "#F5A623")
            }
        } else {
            tvEmblem2.visibility = View.GONE
        }

        layout.setOnClickListener {
            // The position was captured when the page was created, because pages are not rebound
            // after that.
            AnalyticsTracker2.shared.trackCardClick(mContext, position, resolveTitle(), null, card?.deeplink)
            card?.deeplink?.run {
                DeeplinkHandler.instance.openDeeplink(mContext, this, null)
            }
        }

        // The PagerAdapter contract needs the page added to the container here; the returned view
        // is the object later passed to isViewFromObject and destroyItem.
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // The object is the view returned by instantiateItem, so the cast back to View holds.
        collection.removeView(view as View)
    }

    fun setTitle(title : String?){
        this.title = title
    }

    // Falls back to the card type name when no title has been set.
    fun resolveTitle() : String {
        return if (title.isNullOrEmpty()) AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_1.name
        else title!!
    }
}
