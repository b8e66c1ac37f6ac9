package co.valmera.app.utils.events

/** Posted on the app's RxBus when a date was picked for a batch's classes; their list reloads. */
class DatePickedEvent
