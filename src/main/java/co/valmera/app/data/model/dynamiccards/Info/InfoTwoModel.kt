/*
 * Holds an info card: a title, a view-all link, a heading and subheading, two images and one
 * emblem.
 */
package co.valmera.app.data.model.dynamiccards.Info

import co.valmera.app.data.model.dynamiccards.EmblemModel

class InfoTwoModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var bgImageUrl: String? = null
    var emblem: EmblemModel? = null
}
