/*
 * One online member of the class, keyed by RTM user id.
 */
package co.valmera.app.ui.live.models

/** A user of the class who is online now. */
class LiveParticipant(val uid: String) {
    var muted = false
}
