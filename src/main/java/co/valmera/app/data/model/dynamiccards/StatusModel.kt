/*
 * Holds one status line. Every field is nullable, so a row may carry text without an icon or a
 * link.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A row's status line: text, colour, icon URL and an optional link. */
class StatusModel {
    var text: String? = null
    var color: String? = null
    var url: String? = null
    var deeplink: DeeplinkModel? = null
}
