/*
 * Shows a feedback card with a rating bar and a submit button, and writes the user's choices back
 * into the shared card list. bind restores the bar and the button from the model's selectedValue
 * and submitted strings. A rating change or a submit click finds the model in optionsList at the
 * holder's current position, changes it, and passes it to updateFeedbackModel with that position.
 * A submit also opens the model's deeplink, if there is one, carrying the selected value.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R
import com.google.gson.JsonObject

class FeedbackCardViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    private val updateFeedbackModel: (position: Int, feedbackModel: FeedbackModel) -> Unit,
    private val optionsList: ArrayList<DynamicCardsModel>
) :
    CardViewHolder(itemView, viewType, mContext),
    View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * These listeners are registered once per holder. The handlers read the model at event time,
     * so they stay correct after the holder is recycled.
     */
    init {
        setRatingBar(itemView.findViewById(R.id.ratingBar))
        getRatingBar()?.onRatingBarChangeListener = this
        getSubmitFeedbackView()?.setOnClickListener(this)
    }

    override fun bind(option: DynamicCardsModel) {
        val feedbackData = option.data?.data as FeedbackModel?

        setCardTitle(feedbackData?.title)
        setViewAll(feedbackData?.viewAll)
        getHeadingView()?.text = feedbackData?.heading
        getSubHeadingView()?.text = feedbackData?.subHeading
        val selectedValue = feedbackData?.selectedValue
        // A stored value means the user already rated, so the value is shown and the submit button
        // appears. With no value the button stays hidden.
        if (!selectedValue.isNullOrEmpty()) {
            val rating = selectedValue.toFloat()
            getRatingBar()?.rating = rating
            getRatingBar()?.isEnabled = true
            getSubmitFeedbackView()?.visibility = View.VISIBLE
        } else {
            // The listener is detached around the reset because RatingBar also reports
            // programmatic changes. Otherwise the 0 would be written into this card's model
            // through onRatingChanged.
            getRatingBar()?.onRatingBarChangeListener = null
            getRatingBar()?.rating = 0f
            getRatingBar()?.onRatingBarChangeListener = this
            getRatingBar()?.isEnabled = true
            getSubmitFeedbackView()?.visibility = View.GONE
        }
        // Reset on every bind because holders are recycled; otherwise a card bound after a
        // submitted one would keep the grey colour and the "Submitted" text.
        getSubmitFeedbackView()?.setTextColor(Color.parseColor("#008DEA"))
        getSubmitFeedbackView()?.setText(R.string.cards_feedback_submit)
        // submitted is a string flag compared with "true". Once it is set, the bar is locked.
        if (feedbackData?.submitted == "true") {
            getSubmitFeedbackView()?.text = "Submitted"
            getRatingBar()?.isEnabled = false
            getSubmitFeedbackView()?.setTextColor(Color.parseColor("#666666"))
        }
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        if (adapterPosition == RecyclerView.NO_POSITION) return
        val feedbackData = optionsList[adapterPosition].data?.data as FeedbackModel?
        feedbackData?.selectedValue = rating.toString()
        feedbackData?.let {
            updateFeedbackModel(adapterPosition, it)
        }
    }

    override fun onClick(view: View?) {
        if (adapterPosition == RecyclerView.NO_POSITION) return
        if (view?.id == R.id.tv_submit_feedback) {
            val feedbackData = optionsList[adapterPosition].data?.data as FeedbackModel?
            feedbackData?.submitted = "true"
            feedbackData?.let {
                updateFeedbackModel(adapterPosition, it)
            }
            // The deeplink model is changed in place: its variables are replaced by a JSON object
            // holding the rating, for example {"value":"4.0"}.
            feedbackData?.deeplink?.let { deeplinkModel ->
                val deeplinkModelVariables = JsonObject()
                deeplinkModelVariables.addProperty("value", feedbackData.selectedValue)
                deeplinkModel.variables = deeplinkModelVariables
                DeeplinkHandler.openDeeplink(getCardContext(), deeplinkModel, null)
            }
        }
    }
}
