package co.valmera.app.utils.events

/** Posted on the app's rx bus: The signed-in session changed. */
class SessionEvent
