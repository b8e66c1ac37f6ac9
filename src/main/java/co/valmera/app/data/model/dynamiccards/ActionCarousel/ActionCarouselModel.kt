/*
 * Holds an action carousel card: a titled row of common card items, with an optional view-all link
 * and an image.
 */
package co.valmera.app.data.model.dynamiccards.ActionCarousel

import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class ActionCarouselModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var imageUrl: String? = null
    var cards: ArrayList<CardResponseModel>? = null
}
