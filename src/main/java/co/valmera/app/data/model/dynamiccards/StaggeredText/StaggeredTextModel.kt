/*
 * Holds a staggered text card: a title, an optional view-all link, and its items.
 */
package co.valmera.app.data.model.dynamiccards.StaggeredText

import co.valmera.app.data.model.dynamiccards.EmblemModel

class StaggeredTextModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var items: ArrayList<StaggeredTextItemModel>? = null
}
