package co.valmera.app.data.model.models

/** join_session payload (chat socket); also what student_joined carries. */
class JoinSession(
    var sessionId: String,
    var isTutor: Boolean,
    var uid: String,
    var name: String,
    var image: String,
    var joinedAt: String,
    var device: String,
    var connectionID: String
)
