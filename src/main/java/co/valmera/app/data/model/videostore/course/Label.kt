/*
 * Serializable because ContentBaseModel and CourseBaseModel hold it; all four fields may be null.
 */
package co.valmera.app.data.model.videostore.course

import java.io.Serializable

/** A small coloured label (text, optional icon) shown on course and content cards. */
class Label : Serializable {
    var text: String? = null
    var iconUrl: String? = null
    var bgColor: String? = null
    var color: String? = null
}
