/*
 * Renders a multi-choice feedback card whose options sit in a nested RecyclerView and are sent
 * with one submit button. Each bind builds a new FeedbackOptionsAdapter from the options, the
 * count already selected, maxSelection, and whether an answer was submitted. Option changes come
 * back through updateModel, which writes them into the model in the shared optionsList and reports
 * it via updateFeedbackModel. Submit joins the selected ids into selectedValue, reports the model,
 * and opens the card deeplink with that string as "value".
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.FeedbackOptionsModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.carousel.FeedbackOptionsAdapter
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.utils.decoration.SpacingItemDecoration
import co.valmera.app.utils.DeeplinkHandler
import co.lynde.uknip.R
import com.google.gson.JsonObject

class FeedbackViewHolder(
    itemView: View,
    type: Int,
    mContext: Context,
    private val updateFeedbackModel: (Int, FeedbackModel) -> Unit,
    private val optionsList: ArrayList<DynamicCardsModel>,

    ) : CardViewHolder(
    itemView,
    type,
    mContext
), View.OnClickListener {
    init {
        // Spacing and the layout manager are set once here; adding the decoration in bind would
        // stack extra spacing on every rebind.
        recyclerView?.addItemDecoration(
            SpacingItemDecoration(mContext.resources.getDimension(R.dimen.ayp_8dp).toInt(), 0)
        )
        recyclerView?.layoutManager = createLayoutManager(mContext)
        submitFeedbackView?.setOnClickListener(this)
    }

    override fun bind(option: DynamicCardsModel) {
        val model: FeedbackModel? =
            option.data?.data as FeedbackModel?

        if (model != null) {
            setCardTitle(model.title)
            headingView?.text = model.heading
            subHeadingView?.text = model.subHeading

            // Example: three options with two selected gives 2; null options gives 0.
            val prevSelected = model.options?.count { it.isSelected } ?: 0
            // The last argument becomes true once selectedValue is non-empty, that is, after a
            // submit.
            val feedbackAdapter = FeedbackOptionsAdapter(
                cardContext,
                model.options,
                ::updateModel,
                prevSelected,
                model.maxSelection,
                !model.selectedValue.isNullOrEmpty()
            )

            recyclerView?.adapter = feedbackAdapter

            // Example: two selected and selectedValue null shows the button; after submit with
            // selectedValue "4,7" it is hidden.
            if (prevSelected > 0 && model.selectedValue.isNullOrEmpty()) {
                submitFeedbackView?.visibility = View.VISIBLE
            } else {
                submitFeedbackView?.visibility = View.GONE
            }
        }
    }

    private fun updateModel(pos: Int, feedbackOption: FeedbackOptionsModel) {
        if (adapterPosition == RecyclerView.NO_POSITION) return
        // Unlike bind, this cast is non-null, so a missing payload throws here.
        val model: FeedbackModel =
            optionsList[adapterPosition].data?.data as FeedbackModel
        // pos indexes into model.options, not the card list; the option is replaced in place in
        // the shared model.
        model.options?.set(pos, feedbackOption)
        updateFeedbackModel.invoke(adapterPosition, model)
    }

    override fun onClick(v: View?) {
        if (adapterPosition == RecyclerView.NO_POSITION) return
        when (v?.id) {
            R.id.tv_submit_feedback -> {
                val model: FeedbackModel? =
                    optionsList[adapterPosition].data?.data as FeedbackModel?

                if (model != null) {
                    // Example: selected ids 4 and 7 give "4,7"; none selected gives ""; null
                    // options leave selectedValue null.
                    val selectedValues = model.options?.filter { it.isSelected }?.map { it.id }?.joinToString(",")
                    model.selectedValue = selectedValues
                    updateFeedbackModel.invoke(adapterPosition, model)

                    model.deeplink?.let { deeplink ->
                        val jsonObject = JsonObject()
                        // Replaces the deeplink's variables; the value is the same joined string
                        // stored in selectedValue.
                        jsonObject.addProperty("value",selectedValues)
                        deeplink.variables = jsonObject
                        DeeplinkHandler.instance.openDeeplink(cardContext, deeplink, null)
                    }
                }
            }
        }
    }
}
