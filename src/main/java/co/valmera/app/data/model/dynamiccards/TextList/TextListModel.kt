/*
 * Holds a text list card that reuses course rows as its items, under a title and a view-all link.
 */
package co.valmera.app.data.model.dynamiccards.TextList

import co.valmera.app.data.model.dynamiccards.CourseListingItemModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class TextListModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var items: ArrayList<CourseListingItemModel>? = null
}
