/*
 * Holds a text carousel card: a title and a view-all link above a heading and a description,
 * followed by the pages as common card items.
 */
package co.valmera.app.data.model.dynamiccards.CarouselCardsWithText

import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class CarouselCardsWithTextModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var heading: String? = null
    var description: String? = null
    var cards: ArrayList<CardResponseModel>? = null
}
