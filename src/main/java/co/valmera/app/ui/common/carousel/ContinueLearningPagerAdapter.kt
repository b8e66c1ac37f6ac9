/*
 * Builds the ViewPager pages for continue-learning contents. For each position it inflates a page,
 * fills in the heading, subheading, progress, icon and thumbnail, and opens the content's deeplink
 * on tap. The inflated page view also serves as the page's key object, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.model.dynamiccards.ContentResponseModel
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class ContinueLearningPagerAdapter(private val mContext: Context,
                                   private val contents: ArrayList<ContentResponseModel>?) : PagerAdapter() {

    var title: String? = null

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout: ViewGroup = inflater.inflate(R.layout.item_continue_learning, collection, false) as ViewGroup
        val content = contents?.get(position)
        // A null entry still yields an inflated page, left with the layout's defaults and no click
        // listener.
        if (content != null) {
            (layout.findViewById<View>(R.id.heading) as TextView).text = content.heading
            (layout.findViewById<View>(R.id.subHeading) as TextView).text = content.subHeading
            (layout.findViewById<ProgressBar>(R.id.pb_view_progress)).progress = content.progress
            ViewUtils.loadIcon(layout.findViewById(R.id.icon), content.icon)
            ViewUtils.loadImage(layout.findViewById(R.id.iv_thumbnail), content.imageUrl, null)
            layout.setOnClickListener {
                content.deeplink?.let { deeplink ->
                    DeeplinkHandler.instance.openDeeplink(mContext, deeplink, null)
                }
            }
        }
        // PagerAdapter expects the adapter itself to attach the page to the container before
        // returning its key.
        collection.addView(layout)
        return layout
    }


    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // The key object is the layout returned by instantiateItem, so the cast to View holds.
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        // A null contents list gives zero pages, so instantiateItem is never asked for a position.
        return contents?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
