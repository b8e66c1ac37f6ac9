/*
 * Holds one help video: its title, button text and url, and the screen type it belongs to.
 */
package co.valmera.app.data.model.jwplayer

/** A help video offered on a screen; `type` is one of `AppConstants.TabPosition` values. */
class HelpVideoData {
    var type: Int? = null
    var buttonText: String? = null
    var title: String? = null
    var url: String? = null
}
