package co.valmera.app.data.model.openvidu.models

/** A live class as the server keeps it. status: CREATED, LIVE or ENDED. */
class OVLiveSession(
    var liveSessionId: Int?,
    var title: String?,
    var status: String?,
    var streamKey: String?,
    var tutorId: Int?,
    var tutorName: String?,
    var entityId: Int?,
    var type: Int?,
    var attendees: List<Int>?
)
