package co.valmera.app.data.model.openvidu.models

/**
 * One row of the live chat: 91 received, 92 sent, 93 raised hand (94 attended, 95 rejected), 98 chat
 * switched off or on. isAllowed: a raised hand still up / allowed to speak, or chat on.
 */
class Messages(
    var name: String?,
    var message: String,
    var time: String,
    var messageType: Int,
    var connectionID: String,
    var isAllowed: Boolean
)
