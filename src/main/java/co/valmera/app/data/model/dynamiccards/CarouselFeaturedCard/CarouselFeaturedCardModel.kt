/*
 * Holds a featured carousel card: a title, an optional view-all link, and a list of featured
 * course tiles.
 */
package co.valmera.app.data.model.dynamiccards.CarouselFeaturedCard

import co.valmera.app.data.model.dynamiccards.CarouselFeaturedCardContentModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class CarouselFeaturedCardModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var images: ArrayList<CarouselFeaturedCardContentModel>? = null
}
