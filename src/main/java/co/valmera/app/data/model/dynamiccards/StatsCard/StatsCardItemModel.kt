/*
 * Holds one stats entry: a heading, a subheading, a footer, an emblem, and the deeplink that a tap
 * on the entry follows.
 */
package co.valmera.app.data.model.dynamiccards.StatsCard

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.dynamiccards.FooterModel

class StatsCardItemModel {
    var heading: String? = null
    var subHeading: String? = null
    var footer: FooterModel? = null
    var emblem: EmblemModel? = null
    var deeplink: DeeplinkModel? = null
}
