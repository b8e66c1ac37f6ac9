/*
 * Built through its constructor: existingData and its title are declared non-null, while every
 * other field, liveSessionId and streamKey included, may be null.
 */
package co.valmera.app.data.model.openvidu.models.checkExistingSession

/** Answer to checking a session before joining it: its title and stream key. */
class CheckExistingSessionResponseModel(
    var success: Boolean?,
    var message: String?,
    var existingData: ExistingData
) {
    class ExistingData(
        var liveSessionId: Int?,
        var title: String,
        var streamKey: String?,
        var status: String?
    )
}
