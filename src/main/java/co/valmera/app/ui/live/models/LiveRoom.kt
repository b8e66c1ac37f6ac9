/*
 * A class member's profile row; each field stays null when the response omits it.
 */
package co.valmera.app.ui.live.models

/** One row of the room list: a user of the class (Gson: the server's user profile). */
class LiveRoom {
    var id: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var isAdmin: Boolean? = null
}
