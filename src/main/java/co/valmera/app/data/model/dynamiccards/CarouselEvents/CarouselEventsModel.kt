/*
 * Holds an events carousel card: a title, an optional view-all link, and the events as common card
 * items.
 */
package co.valmera.app.data.model.dynamiccards.CarouselEvents

import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class CarouselEventsModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var cards: ArrayList<CardResponseModel>? = null
}
