/*
 * Binds a nullable list of carousel card items into RecyclerView rows, each with a heading, a
 * thumbnail, optional centre and heading icons, an optional corner label and up to three emblem
 * badges. onCreateViewHolder inflates the same layout for every row. onBindViewHolder reads the
 * item at the position and shows or hides each optional view, passing the three emblem slots to
 * bindEmblem. The holder sets its click listeners once, when it is created, and looks up the
 * current item by adapterPosition at click time, so a click acts on the list as it stands at that
 * moment.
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
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker
import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardItemNew
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

/**
 * A null cards list makes getItemCount return 0, so no row is ever bound or clicked in that case.
 */
class CarouselCardAdapter(private val context: Context, private val cards: ArrayList<CarouselCardItemNew>?, private val cacheKey: String) : RecyclerView.Adapter<CarouselCardAdapter.CarouselCardViewHolder>() {

    var title: String? = null
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselCardViewHolder {
        val v = inflater.inflate(R.layout.item_featured_courses_new, parent, false)
        return CarouselCardViewHolder(v)
    }

    override fun onBindViewHolder(holder: CarouselCardViewHolder, position: Int) {
        // A null element still binds without error: the heading becomes empty and every optional
        // view below is hidden.
        val item = cards?.get(position)
        holder.heading.text = item?.heading.orEmpty()
        ViewUtils.loadImage(holder.thumbnail, item?.imgUrl, R.drawable.course_placeholder)

        // Each optional view is set to VISIBLE or GONE on every bind because holders are recycled;
        // without the else branch, a previous row's icon would stay visible.
        if (!item?.iconUrl.isNullOrEmpty()) {
            holder.centerThumb.visibility = View.VISIBLE
            ViewUtils.loadIcon(holder.centerThumb, item?.iconUrl)
        } else {
            holder.centerThumb.visibility = View.GONE
        }

        if (!item?.headingIconUrl.isNullOrEmpty()) {
            holder.titleIcon.visibility = View.VISIBLE
            ViewUtils.loadIcon(holder.titleIcon, item?.headingIconUrl)
        } else {
            holder.titleIcon.visibility = View.GONE
        }

        val labelTag = item?.tag
        // Only a null heading hides the label, so an empty heading still shows an empty label;
        // each colour call passes a hex default beside the tag's own value.
        if (labelTag != null && labelTag.heading != null) {
            // A drawable is fetched on every bind and tinted with bgTriangleColor to draw the
            // triangle next to the label.
            val triangleBg = DrawableUtils.getDrawable(R.drawable.bg_left_label_triangle, context)
            ViewUtils.setTintedBackground(triangleBg, holder.leftTriangle, labelTag.bgTriangleColor, "#FF5454")
            holder.leftLabelContainer.visibility = View.VISIBLE
            holder.leftLabel.text = labelTag.heading
            ViewUtils.setTextColor(holder.leftLabel, labelTag.color, "#ffffff")
            ViewUtils.setBackgroundColor(holder.leftLabel, labelTag.bgColor, "#FF5454")
        } else {
            holder.leftLabelContainer.visibility = View.GONE
        }

        // The three slots are handled independently, so a null emblem2 hides only the second
        // container.
        bindEmblem(item?.emblem1, holder.labelIcon1, holder.labelText1, holder.labelContainer1)
        bindEmblem(item?.emblem2, holder.labelIcon2, holder.labelText2, holder.labelContainer2)
        bindEmblem(item?.emblem3, holder.labelIcon3, holder.labelText3, holder.labelContainer3)
    }

    /**
     * The container is shown whenever the emblem exists, even if both text and icon are empty; in
     * that case the container is visible with both children gone.
     */
    fun bindEmblem(item: EmblemModel?, labelIcon: ImageView, labelText: TextView, labelContainer: LinearLayout) {
        if (item != null) {
            labelContainer.visibility = View.VISIBLE

            // orEmpty makes a null text count as empty. Text colour and container background are
            // set only in the non-empty branch, so with empty text the background keeps whatever
            // it last had.
            if (TextUtils.isEmpty(item.text.orEmpty())) {
                labelText.visibility = View.GONE
            } else {
                labelText.visibility = View.VISIBLE
                labelText.text = item.text
                ViewUtils.setTextColor(labelText, item.color, "#333333")
                // Color.parseColor throws IllegalArgumentException on a malformed bgColor; a null
                // bgColor falls back to white.
                ViewUtils.setDrawableColor(labelContainer.background, Color.parseColor(item.bgColor ?: "#FFFFFF"))
            }

            if (TextUtils.isEmpty(item.icon.orEmpty())) {
                labelIcon.visibility = View.GONE
            } else {
                labelIcon.visibility = View.VISIBLE
                // The icon loads with no placeholder, unlike the card thumbnail.
                ViewUtils.loadImage(labelIcon, item.icon, null)
            }
        } else {
            labelContainer.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = cards?.size ?: 0

    /**
     * Declared inner so the listeners can read the adapter's cards, context and cacheKey.
     */
    inner class CarouselCardViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val heading: TextView = v.findViewById(R.id.tv_heading)
        val leftLabel: TextView = v.findViewById(R.id.tv_left_label)
        val leftTriangle: ImageView = v.findViewById(R.id.iv_left_label_triangle)
        val leftLabelContainer: LinearLayout = v.findViewById(R.id.ll_left_label)

        val thumbnail: ImageView = v.findViewById(R.id.iv_thumbnail)
        val titleIcon: ImageView = v.findViewById(R.id.iv_title_icon)
        val centerThumb: ImageView = v.findViewById(R.id.iv_center_thumb)

        val labelContainer1: LinearLayout = v.findViewById(R.id.ll_label_container1)
        val labelIcon1: ImageView = v.findViewById(R.id.iv_label_1)
        val labelText1: TextView = v.findViewById(R.id.tv_label_1)

        val labelContainer2: LinearLayout = v.findViewById(R.id.ll_label_container2)
        val labelIcon2: ImageView = v.findViewById(R.id.iv_label_2)
        val labelText2: TextView = v.findViewById(R.id.tv_label_2)

        val labelContainer3: LinearLayout = v.findViewById(R.id.ll_label_container3)
        val labelIcon3: ImageView = v.findViewById(R.id.iv_label_3)
        val labelText3: TextView = v.findViewById(R.id.tv_label_3)

        init {
            v.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) while the row is being removed or relaid
                // out; returning early keeps get(-1) from throwing.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The analytics event below is sent even when the item has no deeplink, as long as
                // cacheKey matches.
                cards?.get(adapterPosition)?.deeplink?.let {
                    DeeplinkHandler.openDeeplink(context, it, null)
                }
                // The comparison ignores case, so "CourseFreeVideos" also sends the event.
                if (cacheKey.equals("coursefreevideos", true)) {
                    AnalyticsTracker.sendEvent(hashMapOf("ACTION" to "Free video click"), context)
                }
            }

            // Only the third emblem container gets a click listener; taps on emblems 1 and 2 fall
            // through to the card.
            labelContainer3.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                cards?.get(adapterPosition)?.emblem3?.deeplink?.let {
                    DeeplinkHandler.openDeeplink(context, it)
                }
            }

            // The title icon opens headingIconDeeplink, not the card's deeplink; because the icon
            // has its own listener, taps on it are handled here instead of by the card listener.
            titleIcon.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                cards?.get(adapterPosition)?.headingIconDeeplink?.let {
                    DeeplinkHandler.openDeeplink(context, it)
                }
            }
        }
    }
}
