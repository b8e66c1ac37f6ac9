package co.valmera.app.data.model.models

/** get_session_details payload (chat socket), sent by the tutor. */
class GetSessionDetails(
    var userName: String,
    var orgId: String,
    var sessionId: String,
    var batchName: String,
    var platform: String
)
