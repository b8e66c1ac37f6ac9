package co.valmera.app.utils.rxbus

/** Posted on the app-wide bus when lists should reload (a batch, course or card changed). */
class RefreshEvent
