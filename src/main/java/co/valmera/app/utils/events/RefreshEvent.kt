package co.valmera.app.utils.events

/** Posted on the app's rx bus: Screens showing server data should fetch it again. */
class RefreshEvent
