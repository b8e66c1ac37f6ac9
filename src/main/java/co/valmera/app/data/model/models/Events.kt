package co.valmera.app.data.model.models

/** student_events payload (chat socket): raised hands, media and chat switches, leaving. */
class Events(
    var userId: String,
    var sessionId: String,
    var event: String,
    var eventType: Int,
    var isAllowed: Boolean,
    var userType: Int,
    var name: String,
    var connectionID: String
)
