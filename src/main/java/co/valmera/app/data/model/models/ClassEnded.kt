package co.valmera.app.data.model.models

/** class_ended event (chat socket). */
class ClassEnded(var sessionId: String)
