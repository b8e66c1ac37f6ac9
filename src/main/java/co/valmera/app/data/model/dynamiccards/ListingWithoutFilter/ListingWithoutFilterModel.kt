/*
 * Holds a listing without filters: a title, an optional view-all link, and its rows.
 */
package co.valmera.app.data.model.dynamiccards.ListingWithoutFilter

import co.valmera.app.data.model.dynamiccards.EmblemModel

class ListingWithoutFilterModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var items: ArrayList<ListingWithoutFilterItemModel>? = null
}
