/*
 * Holds an inline video card: a title, a view-all link, and its videos as content items. autoPlay
 * is nullable, so it may be absent.
 */
package co.valmera.app.data.model.dynamiccards.inlineVideo

import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel

class InlineVideoModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    /** 1: the first video starts by itself. */
    var autoPlay: Int? = null
    var videos: ArrayList<ContentBaseModel>? = null
}
