package co.valmera.app.data.model.models

/** get_students payload (chat socket). */
class SessionID(var sessionId: String)
