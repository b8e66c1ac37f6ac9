/*
 * Holds one course row: headings, an image, price texts, a tag, a status, and two emblems, each
 * emblem with its own deeplink. All fields are nullable, and faded is a String rather than a
 * Boolean.
 */
package co.valmera.app.data.model.dynamiccards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** One course row (course listing, text list). */
class CourseListingItemModel {
    var heading: String? = null
    var subHeading: String? = null
    var subHeadingIcon: String? = null
    var imageUrl: String? = null
    var deeplink: DeeplinkModel? = null
    var emblem: EmblemModel? = null
    var likeEmblem: EmblemModel? = null
    var priceText: String? = null
    var strikeThroughPriceText: String? = null
    var percentageText: String? = null
    /** "1" dims the row. */
    var faded: String? = null
    var tag: TagModel? = null
    var status: StatusModel? = null
}
