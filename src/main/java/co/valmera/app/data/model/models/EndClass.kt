package co.valmera.app.data.model.models

/** end_class payload (chat socket). */
class EndClass(var sessionId: String, var streamKey: String)
