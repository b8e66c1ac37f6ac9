/*
 * Renders a course-feedback card and handles a one-time tap on its CTA row. bind fills the card
 * from the model passed in. onClick instead reads the model from the shared optionsList at the
 * holder's adapter position. It marks that model selected, reports it through
 * updateCourseFeedbackModel, then opens the CTA deeplink with a "value" variable of true. Since
 * the flag is set before anything else, later taps on the same card do nothing.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import com.google.gson.JsonObject

class CourseFeedbackViewHolder(
    itemView: View,
    type: Int,
    mContext: Context,
    private val optionsList: ArrayList<DynamicCardsModel>,
    private val updateCourseFeedbackModel: (Int, CourseFeedbackModel) -> Unit,

    ) : CardViewHolder(
    itemView,
    type,
    mContext
), View.OnClickListener {

    init {
        // Set once at construction; onClick filters by view id, so only ll_cta reacts.
        ctaLayout?.setOnClickListener(this)
    }

    override fun bind(option: DynamicCardsModel) {
        // A null payload gives a null model and bind leaves the views as they were; a non-null
        // payload of another type throws ClassCastException.
        val model: CourseFeedbackModel? =
            option.data?.data as CourseFeedbackModel?

        model?.run {
            setCardTitle(this.title)
            setViewAll(this.viewAll)
            headingView?.text = this.heading
            subHeadingView?.text = this.subHeading
            heading1View?.text = this.heading1
            ViewUtils.loadImage(mainImage, this.imageUrl, null)
            ViewUtils.loadImage(ctaIcon, this.cta?.icon, null)
            ctaView?.text = this.cta?.text
            // selectedValue sets the CTA color: blue once chosen, grey before. The !! means this
            // layout must contain both ctaView and ctaIcon.
            if (selectedValue) {
                ViewUtils.setTextColor(ctaView!!, "#008DEA", "#008DEA")
                ViewUtils.setImageTint(ctaIcon!!, "#008DEA", "#008DEA")
            } else {
                ViewUtils.setTextColor(ctaView!!, "#999999", "#999999")
                ViewUtils.setImageTint(ctaIcon!!, "#999999", "#999999")
            }
        }


    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_cta -> {
                val position = adapterPosition
                // A negative position means the item is being removed or not yet laid out;
                // indexing optionsList with it would throw.
                if (position < 0) return
                val model: CourseFeedbackModel? =
                    this.optionsList[position].data?.data as CourseFeedbackModel?

                if (model != null && !model.selectedValue) {
                    // The model object lives in the shared list, so the next bind shows the
                    // selected colors and further taps skip this block.
                    model.selectedValue = true
                    updateCourseFeedbackModel.invoke(adapterPosition, model)
                    val data = model.cta
                    data?.let {
                        it.deeplink?.let { deeplink ->
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("value",true)
                            // Replaces any variables the deeplink already carried with {"value":
                            // true}.
                            deeplink.variables = jsonObject
                            DeeplinkHandler.instance.openDeeplink(cardContext, deeplink, null)
                        }
                    }
                }

            }
        }
    }
}
