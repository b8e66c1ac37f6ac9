/*
 * Binds a free-text feedback card and handles its single submit. bind copies the model into the
 * views and keeps a reference to it, and the click listener set once in init acts on whichever
 * model the last bind stored. The submitted state is the string "true", checked both in bind and
 * on click.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.dynamiccards.DynamicCardsView
import co.valmera.app.utils.DeeplinkHandler
import com.google.gson.JsonObject

/**
 * FEEDBACK_INPUT: a free-text answer. Submit stores the text in the card's FeedbackModel (reported
 * through updateFeedbackModel, so it survives rebinding) and opens the card's deeplink with the
 * text as {"value": …}. Once submitted the field is locked.
 */
class FeedbackInputCardHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    dynamicCardsView: DynamicCardsView?,
    private val updateFeedbackModel: (Int, FeedbackModel) -> Unit
) : CardViewHolder(itemView, viewType, mContext) {

    private val input: EditText = itemView.findViewById(R.id.et_feedback)
    private var model: FeedbackModel? = null

    init {
        getSubmitFeedbackView()?.setOnClickListener {
            // Clicks while the holder has no adapter position are ignored, since
            // updateFeedbackModel needs a valid index.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val feedback = model ?: return@setOnClickListener
            val text = input.text?.toString()?.trim()
            // Blank or whitespace-only text, or a click after submission, does nothing. For
            // example, "  ok " is stored and sent as "ok".
            if (text.isNullOrEmpty() || feedback.submitted == "true") return@setOnClickListener
            feedback.selectedValue = text
            feedback.submitted = "true"
            // The model is changed in place and reported with its position before the deeplink
            // opens.
            updateFeedbackModel(adapterPosition, feedback)
            feedback.deeplink?.let { deeplink ->
                deeplink.variables = JsonObject().apply { addProperty("value", text) }
                DeeplinkHandler.openDeeplink(getCardContext(), deeplink, null)
            }
        }
    }

    override fun bind(option: DynamicCardsModel) {
        val feedback = option.data?.data as FeedbackModel?
        model = feedback
        setCardTitle(feedback?.title)
        setViewAll(feedback?.viewAll)
        getHeadingView()?.text = feedback?.heading
        getSubHeadingView()?.text = feedback?.subHeading
        // Restoring the stored text and lock state on every bind makes a recycled holder show the
        // card it now binds, not the previous one.
        input.setText(feedback?.selectedValue)
        val submitted = feedback?.submitted == "true"
        input.isEnabled = !submitted
        // Both the button label and its text color follow the submitted flag.
        getSubmitFeedbackView()?.setText(if (submitted) R.string.cards_feedback_submitted else R.string.cards_feedback_submit)
        getSubmitFeedbackView()?.setTextColor(Color.parseColor(if (submitted) "#666666" else "#008DEA"))
    }
}
