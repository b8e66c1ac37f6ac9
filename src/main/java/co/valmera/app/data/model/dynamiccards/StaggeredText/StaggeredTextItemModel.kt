/*
 * Holds one staggered text item: its text, its colour, and where a tap leads.
 */
package co.valmera.app.data.model.dynamiccards.StaggeredText

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

class StaggeredTextItemModel {
    var heading: String? = null
    var color: String? = null
    var deeplink: DeeplinkModel? = null
}
