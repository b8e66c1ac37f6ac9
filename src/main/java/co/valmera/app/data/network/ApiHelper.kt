package co.valmera.app.data.network

import co.valmera.app.data.model.base.BaseResponse
import co.valmera.app.data.model.user.UserModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The backend's REST API (Retrofit). Every call takes the access token first; the answers are the
 * server's envelope {"success", "message", "data"}.
 */
interface ApiHelper {

    @GET("v1/users/me")
    fun getCurrentUser(@Header("Authorization") token: String?): Observable<BaseResponse<UserModel>>

    // region cards
    // endregion cards

    // region store
    // endregion store

    // region detail
    // endregion detail

    // region profile
    // endregion profile

    // region tutor
    // endregion tutor

    // region live
    @retrofit2.http.POST("v1/live-sessions")
    fun createLiveSession(@Header("Authorization") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject): Observable<co.valmera.app.data.model.openvidu.models.createSessionRM.CreateOVLiveSessionResponseModel>

    @GET("v1/live-sessions/{liveSessionId}")
    fun getLiveSession(@Header("Authorization") token: String?, @retrofit2.http.Path("liveSessionId") liveSessionId: Int): Observable<co.valmera.app.data.model.openvidu.models.getExistingSession.GetExistingSessionResponseModel>

    @retrofit2.http.POST("v1/live-sessions/check")
    fun checkExistingSession(@Header("Authorization") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject): Observable<co.valmera.app.data.model.openvidu.models.checkExistingSession.CheckExistingSessionResponseModel>

    @retrofit2.http.PUT("v1/live-sessions/{liveSessionId}")
    fun updateLiveSession(@Header("Authorization") token: String?, @retrofit2.http.Path("liveSessionId") liveSessionId: Int, @retrofit2.http.Body body: com.google.gson.JsonObject): Observable<co.valmera.app.data.model.openvidu.models.createSessionRM.CreateOVLiveSessionResponseModel>

    @retrofit2.http.POST("v1/live-sessions/{liveSessionId}/end")
    fun endLiveClass(@Header("Authorization") token: String?, @retrofit2.http.Path("liveSessionId") liveSessionId: Int, @retrofit2.http.Query("endStatus") endStatus: Int?): Observable<co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel>

    // ui/live room list: a participant's profile (stubs/server UserRoutes)
    @GET("v1/users/{userId}")
    fun getLiveParticipant(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int): Observable<co.valmera.app.data.model.base.BaseResponse<co.valmera.app.ui.live.models.LiveRoom>>
    // endregion live

    // region bindings
    // endregion bindings

    // region shared
    // endregion shared
}
