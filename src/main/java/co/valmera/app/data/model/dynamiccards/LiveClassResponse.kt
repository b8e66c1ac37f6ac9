/*
 * Holds one live-class page: a heading, an image, a deeplink, and four labels that use the course
 * Label type rather than EmblemModel.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.course.Label

/** One page of the live-classes card. */
class LiveClassResponse {
    var heading: String? = null
    var imageUrl: String? = null
    var emblem1: Label? = null
    var emblem2: Label? = null
    var emblem3: Label? = null
    var emblem4: Label? = null
    var deeplink: DeeplinkModel? = null
}
