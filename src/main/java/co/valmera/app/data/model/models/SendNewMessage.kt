package co.valmera.app.data.model.models

/** A chat line: send_msg payload, update_chat event and chat_msgs history entry (chat socket). */
class SendNewMessage(
    var uniqueID: String,
    var sessionId: String,
    var message: String,
    var user: User,
    var sent_at: String,
    var connectionID: String
)
