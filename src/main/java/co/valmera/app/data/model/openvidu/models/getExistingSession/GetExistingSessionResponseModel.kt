package co.valmera.app.data.model.openvidu.models.getExistingSession

import co.valmera.app.data.model.openvidu.models.OVLiveSession

/** Answer to loading an existing session. */
class GetExistingSessionResponseModel(
    var success: Boolean?,
    var message: String?,
    var data: OVLiveSession?
)
