/*
 * Holds one carousel image by its source and type. Its deeplink, when set, is where a tap on that
 * image leads.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** One image of a banner or content carousel; type "VIDEO" shows a play icon. */
class CardImageResponse {
    var type: String? = null
    var src: String? = null
    var deeplink: DeeplinkModel? = null
}
