package co.valmera.app.utils.rxbus

/** Posted on the RxBus to show (true) or hide (false) a screen-wide loader. */
class LoaderEvent(val isLoading: Boolean)
