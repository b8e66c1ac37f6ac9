package co.valmera.app.data.model.models

/** session_details answer (chat socket): where the class's media goes. */
class SessionDetails(
    var streamKey: String?,
    var serverUrl: String?,
    var bitrate: Int?
)
