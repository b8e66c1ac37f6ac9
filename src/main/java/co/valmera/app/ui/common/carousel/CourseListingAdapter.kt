/*
 * Renders a list of course rows in a RecyclerView and, when the card model carries a view-all
 * deeplink, one extra footer row after the last course. getItemCount and getItemViewType both
 * check cardModel?.viewAll?.deeplink, and setData does not notify the adapter, so setData should
 * run before the list is first laid out or be followed by a refresh. onCreateViewHolder and
 * onBindViewHolder hand off to createItemViewHolder and bindViewHolder, which branch on view type
 * and holder class. Taps on a course row, its status strip or the footer open deeplinks through
 * DeeplinkHandler.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.dynamiccards.CourseListingItemModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

/**
 * A null items list yields zero rows, even when a view-all deeplink is present.
 */
class CourseListingAdapter(private val context: Context, private val items: ArrayList<CourseListingItemModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var title: String? = null

    /**
     * Readable from outside but set only through setData; its view-all deeplink decides whether
     * the footer row exists.
     */
    var cardModel: CourseListingCardModel? = null
        private set

    companion object {
        /**
         * Differs from the 0 that the base getItemViewType returns, so course rows and the footer
         * get separate view types and separate recycling pools.
         */
        const val TYPE_FOOTER = 1
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setData(cardModel: CourseListingCardModel?) {
        this.cardModel = cardModel
    }

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row does not repeat
     * findViewById.
     */
    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.img_Thumbnail)
        val likeIcon: ImageView = itemView.findViewById(R.id.img_Like)
        val emblemIcon: ImageView = itemView.findViewById(R.id.img_emblem_icon)
        val subheadingIcon: ImageView = itemView.findViewById(R.id.img_subheading_icon)
        private val statusIcon: ImageView = itemView.findViewById(R.id.img_status_icon)

        val emblemText: TextView = itemView.findViewById(R.id.tv_emblem_text)
        val heading: TextView = itemView.findViewById(R.id.heading)
        val subheading: TextView = itemView.findViewById(R.id.tv_subheading)
        val likeText: TextView = itemView.findViewById(R.id.tv_like)
        val priceText: TextView = itemView.findViewById(R.id.tv_price_text)
        val strikePriceText: TextView = itemView.findViewById(R.id.tv_striked_price_text)
        val percentageText: TextView = itemView.findViewById(R.id.tv_off_percent_text)
        val leftLabelText: TextView = itemView.findViewById(R.id.tv_left_label_text)
        val statusText: TextView = itemView.findViewById(R.id.tv_status_text)
        val leftLabelTriangle: TextView = itemView.findViewById(R.id.iv_left_label_triangle)


        private val courseTitleLayout: LinearLayout = itemView.findViewById(R.id.course_title)
        private val subheadingLayout: LinearLayout = itemView.findViewById(R.id.ll_subheading)
        val emblemLayout: LinearLayout = itemView.findViewById(R.id.ll_emblem)
        val statusLayout: LinearLayout = itemView.findViewById(R.id.ll_status)
        val priceLayout: LinearLayout = itemView.findViewById(R.id.price_layout)
        val leftLabelLayout: LinearLayout = itemView.findViewById(R.id.ll_left_label)
        val likeStatusLayout: LinearLayout = itemView.findViewById(R.id.ll_like_status)


        init {
            // Set once per holder, so the item is read through adapterPosition at tap time, and a
            // recycled row opens the deeplink of the course it currently shows.
            itemView.setOnClickListener {
                // A holder that is being removed or is not yet bound reports NO_POSITION, and
                // items.get would fail on it.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                AnalyticsTracker2.trackCardClick(context, position, AppConstants.CardType2.COURSE_LISTING_FILTER_SORT_1.name, null, items?.get(adapterPosition)?.deeplink)
                // A null deeplink still records the click above but opens nothing.
                items?.get(adapterPosition)?.deeplink?.let {
                    DeeplinkHandler.openDeeplink(context, it, null)
                }
            }
        }


    }

    inner class FooterViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val viewAll = itemView.findViewById<CardView>(R.id.viewAll)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseViewHolder, position)
    }


    // The footer row follows the last item when the card has a view-all link
    override fun getItemViewType(position: Int): Int {
        return if (cardModel?.viewAll?.deeplink != null && items != null && position == items.size) {
            TYPE_FOOTER
        } else super.getItemViewType(position)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned row itself.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_FOOTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.course_listing_footer, parent, false)
                FooterViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_course_listing, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        // The footer listener reads cardModel when tapped, so a later setData changes where the
        // footer leads.
        if (holder is FooterViewHolder) {
            holder.viewAll.visibility = View.VISIBLE
            holder.viewAll.setOnClickListener { view ->
                cardModel?.viewAll?.deeplink?.let {
                    DeeplinkHandler.openDeeplink(context, it, null)
                }
            }
        } else if (holder is ItemViewHolder) {
            // With no backing list there is nothing to bind, and the row keeps whatever it showed
            // before.
            val model = items?.get(position) ?: return
            val leftLabelDrawable = DrawableUtils.getDrawable(R.drawable.bg_left_label_triangle, context)


            /*default values*/
            holder.emblemText.text = model.emblem?.text
            holder.subheading.text = model.subHeading
            holder.likeText.text = model.likeEmblem?.text
            holder.priceText.text = model.priceText
            holder.strikePriceText.text = model.strikeThroughPriceText
            holder.strikePriceText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            holder.percentageText.text = model.percentageText
            holder.leftLabelText.text = model.tag?.heading
            holder.heading.text = model.heading
            // faded "1" dims the row to 0.7 and any other non-empty value sets full opacity. Null
            // or empty leaves alpha as the row's previous bind set it.
            if (model.faded?.isEmpty() == false) {
                if (model.faded == "1") {
                    holder.itemView.alpha = 0.7f
                } else {
                    holder.itemView.alpha = 1f
                }
            }

            ViewUtils.loadImage(holder.thumbnail, model.imageUrl, R.drawable.course_placeholder)

            ViewUtils.loadIcon(holder.likeIcon, model.likeEmblem?.icon)
            ViewUtils.loadIcon(holder.emblemIcon, model.emblem?.icon)
            ViewUtils.loadIcon(holder.subheadingIcon, model.subHeadingIcon)

            // The emblem strip shows only when the emblem has non-empty text. An icon alone does
            // not show it.
            if (model.emblem != null && model.emblem?.text?.isNotEmpty() == true) {
                holder.emblemLayout.visibility = View.VISIBLE
                ViewUtils.setTextColor(holder.emblemText, model.emblem?.color, "#DE000000")
            } else {
                holder.emblemLayout.visibility = View.GONE
            }


            // The corner label and its triangle show only when the tag heading is non-empty, and
            // only then are the tag colors applied.
            if (model.tag?.heading?.isNotEmpty() == true) {
                holder.leftLabelLayout.visibility = View.VISIBLE
                ViewUtils.setTintedBackground(leftLabelDrawable, holder.leftLabelTriangle, model.tag?.bgTriangleColor, "#000000")
                ViewUtils.setBackgroundColor(holder.leftLabelText, model.tag?.bgColor, "#FF5454")
                ViewUtils.setTextColor(holder.leftLabelText, model.tag?.color, "#FF5454")
            } else {
                holder.leftLabelLayout.visibility = View.GONE
            }

            // The like row shows if either the like icon or the like text is non-empty. For
            // example, an icon with null text still shows it.
            if (model.likeEmblem != null && (model.likeEmblem?.icon.isNullOrEmpty() == false || model.likeEmblem?.text.isNullOrEmpty() == false)) {
                holder.likeStatusLayout.visibility = View.VISIBLE
            } else {
                holder.likeStatusLayout.visibility = View.GONE
            }

            val bgFilterWhiteDrawable = DrawableUtils.getDrawable(R.drawable.shape_rectangle_filled_white_radius_2, context)
            // The emblem background is tinted on every bind, including when the emblem layout was
            // just hidden.
            ViewUtils.setTintedBackground(bgFilterWhiteDrawable, holder.emblemLayout, model.emblem?.bgColor, "#ffffff")
            // Only priceText controls the price row, so strike-through and percentage text alone
            // do not make it visible.
            if (model.priceText.isNullOrEmpty()) {
                holder.priceLayout.visibility = View.GONE
            } else {
                holder.priceLayout.visibility = View.VISIBLE
            }

            /*status layout*/
            if (model.status != null && model.status?.text?.isNotEmpty() == true) {
                holder.statusLayout.visibility = View.VISIBLE
                holder.statusText.text = model.status?.text
                if (model.status?.deeplink != null && model.status?.deeplink?.screen?.isNotEmpty() == true) {
                    holder.statusLayout.setOnClickListener {
                        // The captured model is read at tap time. The surrounding check already
                        // required status to be non-null.
                        model.status!!.deeplink?.let {
                            DeeplinkHandler.openDeeplink(context, it, null)
                        }
                    }
                } else {
                    // setOnClickListener makes a view clickable and passing null does not undo
                    // that, so clickable is cleared explicitly. This also drops a listener left on
                    // a recycled row by an earlier course.
                    holder.statusLayout.setOnClickListener(null)
                    holder.statusLayout.isClickable = false
                }


            } else {
                holder.statusLayout.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, three items and a view-all deeplink give 4 rows, and getItemViewType
        // reports position 3 as TYPE_FOOTER.
        val hasFooter = cardModel?.viewAll?.deeplink != null
        val size = if (hasFooter) {
            items?.size?.plus(1) ?: 0
        } else {
            items?.size ?: 0
        }
        return size
    }

    /**
     * Common parent type so createItemViewHolder and bindViewHolder can take either course or
     * footer holders.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
