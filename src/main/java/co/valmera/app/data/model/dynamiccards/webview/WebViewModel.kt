/*
 * Holds a web page card: a title, a view-all link, the url to load, and its height, which starts
 * at 0.
 */
package co.valmera.app.data.model.dynamiccards.webview

import co.valmera.app.data.model.dynamiccards.EmblemModel

class WebViewModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var url: String? = null
    /** dp */
    var height: Int = 0
}
