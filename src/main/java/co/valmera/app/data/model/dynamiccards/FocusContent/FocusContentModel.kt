/*
 * Holds a focus card: a title, heading and subheading over a background image, and the deeplink
 * that a tap follows.
 */
package co.valmera.app.data.model.dynamiccards.FocusContent

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

class FocusContentModel {
    var title: String? = null
    var heading: String? = null
    var subHeading: String? = null
    /** "VIDEO" shows a play icon. */
    var type: String? = null
    var bgImageUrl: String? = null
    var deeplink: DeeplinkModel? = null
}
