/*
 * Holds one feedback choice. isSelected starts false and id starts at 0 until they are set.
 */
package co.valmera.app.data.model.dynamiccards

/** One choice of a feedback-options card. */
class FeedbackOptionsModel {
    var id: Int = 0
    var text: String? = null
    var color: String? = null
    var isSelected: Boolean = false
}
