/*
 * Card holder for onboarding progress. It shows a coloured heading, an optional tinted emblem
 * label and a progress bar, above a vertical list of track contents with dividers. The view-all
 * click reads the card's data from optionsList at the holder's adapter position, logs an analytics
 * event and then opens the deeplink. Header setup in bindCard runs inside a try, so a failure
 * there is logged and does not stop the list adapter from being attached.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.dynamiccards.onboarding.OnboardingModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.carousel.OnboardingTrackAdapter
import co.valmera.app.ui.common.utils.decoration.DividerItemDecoration
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class OnboardingCard(itemView: View, viewType: Int, mContext: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(itemView, viewType, mContext) {
    init {
        val dividerItemDecoration = DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.divider)!!)
        getRecyclerView()?.addItemDecoration(dividerItemDecoration)
        getRecyclerView()?.layoutManager = getVerticalLayoutManager(mContext)

        getTvViewAll()?.setOnClickListener {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = optionsList[adapterPosition].data?.data as OnboardingModel?
            val title = data?.title ?: AppConstants.CardType2.LISTING_WITHOUT_FILTER_SORT.name
            AnalyticsTracker2.trackCardClick(mContext, adapterPosition, title, null, data?.viewAll?.deeplink)
            data?.viewAll?.deeplink?.run {
                DeeplinkHandler.openDeeplink(mContext, this)
            }
        }


    }

    override fun bindCard(option: DynamicCardsModel) {
        val data = option.data?.data as OnboardingModel?
        try {
            itemView.findViewById<TextView>(R.id.title_heading).text = data?.heading ?: ""
            // A missing colour falls back to the dark default, and the same value is passed as the
            // second colour argument.
            ViewUtils.setTextColor(itemView.findViewById(R.id.title_heading), data?.headingColor ?: "#DE000000", "#DE000000")

            // The emblem row is shown only when its text is non-empty. Otherwise it is set to
            // GONE, so a recycled holder does not keep the previous card's label.
            if (!TextUtils.isEmpty(data?.emblem?.text ?: "")) {
                itemView.findViewById<LinearLayout>(R.id.ll_label_container_heading).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.title_label_heading).text = data?.emblem?.text ?: ""
                ViewUtils.setTextColor(itemView.findViewById(R.id.title_label_heading), data?.emblem?.color ?: "#DE000000", "#DE000000")
                // Color.parseColor throws IllegalArgumentException on a malformed colour string.
                // The catch below handles it, but the title and view-all setup after this line are
                // then skipped.
                ViewUtils.setDrawableColor(itemView.findViewById<LinearLayout>(R.id.ll_label_container_heading).background, Color.parseColor(data?.emblem?.bgColor ?: "#FFFFFF"))
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_label_container_heading).visibility = View.GONE
            }
            // Max is 100, so the model's progess value is read as a percentage, and a null value
            // shows 0.
            itemView.findViewById<ProgressBar>(R.id.pb_onboard_progress).max = 100
            itemView.findViewById<ProgressBar>(R.id.pb_onboard_progress).progress = data?.progess
                    ?: 0

            setCardTitle(data?.title)
            setViewAll(data?.viewAll)
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
        // Outside the try, so the list adapter is attached even when header setup threw.
        val adapter = OnboardingTrackAdapter(getCardContext(), data?.contents)
        adapter.title = data?.title
        getRecyclerView()?.adapter = adapter
    }

}
