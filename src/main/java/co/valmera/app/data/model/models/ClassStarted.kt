package co.valmera.app.data.model.models

/** class_started event (chat socket). */
class ClassStarted(
    var streamKey: String,
    var sessionId: String,
    var isVideoDisabled: Boolean,
    var isAudioDisabled: Boolean,
    var isChatDisabled: Boolean,
    var cdnUrl: String
)
