/*
 * Pages a list of live classes through a ViewPager, filling each page with a heading, thumbnail,
 * one label and up to three emblems, and opening the class's deeplink on tap. instantiateItem
 * inflates a fresh page every time, adds it to the pager and returns the view itself as the page
 * key. isViewFromObject matches by identity, and destroyItem removes that same view, so pages are
 * never reused. The title set from outside only feeds the click analytics, through
 * getTitleOrDefault.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.LiveClassResponse
import co.valmera.app.data.model.videostore.course.Label
import co.valmera.app.ui.common.dynamiccards.DynamicCardsView
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class LiveClassCarouselAdapter(
    private val mContext: Context,
    private val liveClasses: ArrayList<LiveClassResponse>?,
    private val listener: DynamicCardsView?
) : PagerAdapter() {

    var title: String? = null

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout = inflater.inflate(R.layout.item_live_classes, collection, false) as ViewGroup
        // A null entry still yields an added page, but it shows the layout's defaults and has no
        // click listener.
        val liveClass = liveClasses?.get(position)
        if (liveClass != null) {
            layout.findViewById<TextView>(R.id.heading).text = liveClass.heading
            ViewUtils.loadImage(
                layout.findViewById(R.id.iv_thumbnail),
                liveClass.imageUrl,
                null
            )
            // emblem1 fills the label slot and emblem2 to emblem4 fill emblem slots 1 to 3. Each
            // slot is hidden when its text is null or empty.
            bindLabel(liveClass.emblem1, layout.findViewById(R.id.llLabel), layout.findViewById(R.id.tv_label))
            bindEmblem(liveClass.emblem2, layout.findViewById(R.id.llEmblem1), layout.findViewById(R.id.tv_emblem1), layout.findViewById(R.id.iv_emblem1))
            bindEmblem(liveClass.emblem3, layout.findViewById(R.id.llEmblem2), layout.findViewById(R.id.tv_emblem2), layout.findViewById(R.id.iv_emblem2))
            bindEmblem(liveClass.emblem4, layout.findViewById(R.id.llEmblem3), layout.findViewById(R.id.tv_emblem3), layout.findViewById(R.id.iv_emblem3))
            layout.setOnClickListener {
                // No CTA is passed here, unlike the action carousel. Instead the class's deeplink
                // goes as the last argument.
                AnalyticsTracker2.shared.trackCardClick(mContext, position, getTitleOrDefault(), null, liveClass.deeplink)
                liveClass.deeplink?.let { DeeplinkHandler.instance.openDeeplink(mContext, it, null) }
            }
        }
        collection.addView(layout)
        return layout
    }

    private fun bindLabel(label: Label?, container: LinearLayout, textView: TextView) {
        try {
            // The container is made visible before the colour is parsed. An unparsable bgColor
            // makes Color.parseColor throw, which leaves the label shown with its old text, and
            // the catch only logs.
            if (label != null && !TextUtils.isEmpty(label.text)) {
                container.visibility = View.VISIBLE
                ViewUtils.setDrawableColor(container.background, Color.parseColor(label.bgColor))

                textView.text = label.text
                ViewUtils.setTextColor(textView, label.color, "#FFFFFF")
            } else {
                container.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            DrawableUtils.logException(e)
        }
    }

    private fun bindEmblem(
        emblem: Label?,
        container: LinearLayout,
        textView: TextView,
        icon: ImageView
    ) {
        try {
            if (emblem != null && !TextUtils.isEmpty(emblem.text)) {
                // The icon's visibility is settled before anything that can throw, so a bad
                // bgColor below still leaves the icon state matching iconUrl.
                if (!TextUtils.isEmpty(emblem.iconUrl)) {
                    icon.visibility = View.VISIBLE
                    ViewUtils.loadIcon(icon, emblem.iconUrl, null)
                } else {
                    icon.visibility = View.GONE
                }

                container.visibility = View.VISIBLE
                ViewUtils.setDrawableColor(container.background, Color.parseColor(emblem.bgColor))

                textView.text = emblem.text
                ViewUtils.setTextColor(textView, emblem.color, "#DE000000")
            } else {
                container.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            DrawableUtils.logException(e)
        }
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return if (liveClasses != null) liveClasses.size else 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    fun getTitleOrDefault(): String {
        // Null and "" both fall back to the CAROUSEL_CARDS_WITH_TEXT_3 type name, so the !! only
        // runs on a non-empty title.
        return if (title.isNullOrEmpty()) AppConstants.CardType2.CAROUSEL_CARDS_WITH_TEXT_3.name else title!!
    }
}
