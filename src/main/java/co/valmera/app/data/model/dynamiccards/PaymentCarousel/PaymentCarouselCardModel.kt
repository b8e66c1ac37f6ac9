/*
 * Holds a payment carousel card. It reuses listing rows for its items and has a separate
 * call-to-action emblem as well as the view-all link.
 */
package co.valmera.app.data.model.dynamiccards.PaymentCarousel

import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterItemModel

class PaymentCarouselCardModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var cta: EmblemModel? = null
    var items: ArrayList<ListingWithoutFilterItemModel>? = null
}
