/*
 * Holds the newer featured carousel card: a title, an optional view-all link, and its tiles.
 */
package co.valmera.app.data.model.dynamiccards.carouselFeaturedNew

import co.valmera.app.data.model.dynamiccards.EmblemModel

class CarouselCardNew {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var content: ArrayList<CarouselCardItemNew>? = null
}
