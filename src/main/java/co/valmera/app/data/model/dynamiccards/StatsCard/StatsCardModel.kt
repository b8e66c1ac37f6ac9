/*
 * Holds a stats card: a title, an optional view-all link, and its entries.
 */
package co.valmera.app.data.model.dynamiccards.StatsCard

import co.valmera.app.data.model.dynamiccards.EmblemModel

class StatsCardModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var cards: ArrayList<StatsCardItemModel>? = null
}
