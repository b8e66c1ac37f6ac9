package co.valmera.app.data.model.models

/** start_class payload (chat socket). */
class StartClass(var sessionId: String, var streamKey: String)
