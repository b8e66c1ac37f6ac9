/*
 * Holds a feedback card and what the user did with it: the options to pick from, the chosen value,
 * and a submitted flag kept as a string. maxSelection starts at 1 when no value is set.
 */
package co.valmera.app.data.model.dynamiccards.Feedback

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.dynamiccards.FeedbackOptionsModel

/** Feedback cards (options, star rating, free text): what was chosen and whether it was sent. */
class FeedbackModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var selectedValue: String? = null
    /** "true" once submitted. */
    var submitted: String? = null
    var deeplink: DeeplinkModel? = null
    var options: ArrayList<FeedbackOptionsModel>? = null
    var maxSelection: Int = 1
}
