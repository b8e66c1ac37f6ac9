/*
 * Holds a banner carousel card: a title, a view-all link and its images. autoScroll is nullable,
 * so an absent value differs from 0.
 */
package co.valmera.app.data.model.dynamiccards.ContentCarousel

import co.valmera.app.data.model.dynamiccards.CardImageResponse
import co.valmera.app.data.model.dynamiccards.EmblemModel

class ContentCarouselModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var images: ArrayList<CardImageResponse>? = null
    /** 1: the banner scrolls by itself. */
    var autoScroll: Int? = null
}
