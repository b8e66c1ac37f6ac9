/*
 * Holds a course listing card: a title, an optional view-all link, and its course rows in list
 * order.
 */
package co.valmera.app.data.model.dynamiccards.CourseListingCard

import co.valmera.app.data.model.dynamiccards.CourseListingItemModel
import co.valmera.app.data.model.dynamiccards.EmblemModel

class CourseListingCardModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var items: ArrayList<CourseListingItemModel>? = null
}
