/*
 * Holds what the go-live screen needs: the channel, app and chat ids, the title and tutor, the
 * session and entity ids, and several Int settings. Every field is nullable and starts null.
 */
package co.valmera.app.data.model.liveClasses

/** A live session to start, as the go-live screen takes it. */
class LiveSession {
    var uid: Int? = null
    var channelName: String? = null
    var appId: String? = null
    var agoraId: String? = null
    var chatId: String? = null
    var title: String? = null
    var tutorName: String? = null
    var expectedDuration: Int? = null
    var liveSessionId: Int? = null
    var entityType: Int? = null
    var entityId: Int? = null
    var cameraProfileMobile: Int? = null
    var lowQuality: Int? = null
    var orientationMode: Int? = null
    var showVideo: Int? = null
}
