/*
 * Holds every field that any footer shows, so one class serves both tiles and rows. The numbered
 * pairs (heading1/heading2 with their colours, icons and subheadings, and emblem1/emblem2) fill a
 * first and a second slot. Prices stay strings.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** The lower part of a tile or row; each card type fills the fields it shows. */
class FooterModel {
    var heading: String? = null
    var icon: String? = null
    var iconUrl: String? = null
    var deeplink: DeeplinkModel? = null
    var priceText: String? = null
    var priceTextColor: String? = null
    var strikeThroughPriceText: String? = null
    var percentageText: String? = null
    var heading1: String? = null
    var heading2: String? = null
    var headingColor1: String? = null
    var headingColor2: String? = null
    var headingIcon1: String? = null
    var headingIcon2: String? = null
    var subHeading1: String? = null
    var subHeading2: String? = null
    var emblem1: EmblemModel? = null
    var emblem2: EmblemModel? = null
}
