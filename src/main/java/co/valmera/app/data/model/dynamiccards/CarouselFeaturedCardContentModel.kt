/*
 * Holds one featured tile: two urls, a footer, a corner tag, and the deeplink that a tap on the
 * tile follows.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** One featured course tile. */
class CarouselFeaturedCardContentModel {
    var url: String? = null
    var starUrl: String? = null
    var footer: FooterModel? = null
    var tag: TagModel? = null
    var deeplink: DeeplinkModel? = null
}
