/*
 * Holds the live-classes card: a title, an optional view-all link, and its pages in order.
 */
package co.valmera.app.data.model.dynamiccards.liveClasses

import co.valmera.app.data.model.dynamiccards.EmblemModel
import co.valmera.app.data.model.dynamiccards.LiveClassResponse

class LiveClassesModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var liveClasses: ArrayList<LiveClassResponse>? = null
}
