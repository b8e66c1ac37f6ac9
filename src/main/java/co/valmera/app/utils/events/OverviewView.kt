package co.valmera.app.utils.events

/** Posted on the app's RxBus when a batch's overview changed; its date strip is rebuilt. */
class OverviewView
