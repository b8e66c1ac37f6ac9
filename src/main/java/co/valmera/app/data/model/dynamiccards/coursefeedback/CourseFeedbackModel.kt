/*
 * Holds a course feedback card: its texts, an image and a call to action. selectedValue is a
 * Boolean that starts false.
 */
package co.valmera.app.data.model.dynamiccards.coursefeedback

import co.valmera.app.data.model.dynamiccards.EmblemModel

class CourseFeedbackModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var heading1: String? = null
    var imageUrl: String? = null
    var cta: EmblemModel? = null
    var selectedValue: Boolean = false
}
