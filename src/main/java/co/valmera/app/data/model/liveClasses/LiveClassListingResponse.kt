/*
 * Holds one page of live-class recordings. totalCount sits beside the page list, and canGoLive is
 * a nullable Int.
 */
package co.valmera.app.data.model.liveClasses

import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** A page of live-class recordings and whether the user may go live. */
class LiveClassListingResponse {
    var totalCount: Int? = null
    var list: ArrayList<ContentBaseModel>? = null
    var canGoLive: Int? = null
}
