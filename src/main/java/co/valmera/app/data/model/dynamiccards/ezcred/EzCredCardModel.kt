/*
 * Holds the EzCred card: a title, two images, a heading with its icon, a subheading, and two
 * emblems.
 */
package co.valmera.app.data.model.dynamiccards.ezcred

import co.valmera.app.data.model.dynamiccards.EmblemModel

class EzCredCardModel {
    var title: String? = null
    var imageUrl: String? = null
    var bgImageUrl: String? = null
    var headingIcon: String? = null
    var heading: String? = null
    var subHeading: String? = null
    var emblem: EmblemModel? = null
    var emblem1: EmblemModel? = null
}
