/*
 * Holds a share card: a title, a view-all link, a heading, a subheading, two images, and two
 * emblems, each with its own deeplink.
 */
package co.valmera.app.data.model.dynamiccards.ShareCard

import co.valmera.app.data.model.dynamiccards.EmblemModel

class ShareCardModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var bgImageUrl: String? = null
    var emblem1: EmblemModel? = null
    var emblem2: EmblemModel? = null
}
