package co.valmera.app.utils.events

/** Posted on the app's rx bus: Something the screens show was updated. */
class UpdateEvent
