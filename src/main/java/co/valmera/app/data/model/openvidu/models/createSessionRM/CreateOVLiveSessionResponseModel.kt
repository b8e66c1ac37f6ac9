package co.valmera.app.data.model.openvidu.models.createSessionRM

import co.valmera.app.data.model.openvidu.models.OVLiveSession

/** Answer to creating, joining or going live with a session: the session and its status. */
class CreateOVLiveSessionResponseModel(
    var success: Boolean?,
    var message: String?,
    var status: String?,
    var data: OVLiveSession?
)
