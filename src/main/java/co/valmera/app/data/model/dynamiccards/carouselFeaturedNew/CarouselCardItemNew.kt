/*
 * Holds one tile of the newer featured carousel: an image, an icon, a heading, a tag, three
 * emblems, and two separate deeplinks. headingIconDeeplink belongs to the heading icon, while
 * deeplink is for the whole tile.
 */
package co.valmera.app.data.model.dynamiccards.carouselFeaturedNew

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.dynamiccards.TagModel

class CarouselCardItemNew {
    var heading: String? = null
    var imgUrl: String? = null
    var iconUrl: String? = null
    var headingIconUrl: String? = null
    var headingIconDeeplink: DeeplinkModel? = null
    var tag: TagModel? = null
    var emblem1: EmblemModel? = null
    var emblem2: EmblemModel? = null
    var emblem3: EmblemModel? = null
    var deeplink: DeeplinkModel? = null
}
