/*
 * Holds a games picker card: a title, a view-all link, a heading and a subheading, then the games.
 * Each game has a title, a description, an icon, and its own call-to-action emblem.
 */
package co.valmera.app.data.model.dynamiccards.gamesListing

import co.valmera.app.data.model.dynamiccards.EmblemModel

class GamesModel {
    var title: String? = null
    var viewAll: EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var contents: ArrayList<GamesData>? = null

    /** One game of the picker. */
    class GamesData {
        var title: String? = null
        var description: String? = null
        var icon: String? = null
        var cta: EmblemModel? = null
    }
}
