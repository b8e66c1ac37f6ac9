package co.valmera.app.data.model.liveClasses

import co.valmera.app.data.model.openvidu.models.OVLiveSession

/** Answer to ending a live class. */
class EndLiveClassResponseModel(
    var success: Boolean?,
    var message: String?,
    var data: OVLiveSession?
)
