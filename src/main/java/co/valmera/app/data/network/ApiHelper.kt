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
    @retrofit2.http.GET("v1/profile/{userId}")
    fun getUserProfile(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int): Observable<BaseResponse<co.valmera.app.data.model.studentprofile.UserProfileModel>>

    @retrofit2.http.GET("v1/profile/{userId}/info")
    fun getProfileInfo(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int): Observable<co.valmera.app.data.model.studentprofile.info.InfoResponseModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.PATCH("v1/profile/me")
    fun updateProfile(@Header("Authorization") token: String?, @retrofit2.http.Field("name") name: String?, @retrofit2.http.Field("about") about: String?): Observable<BaseResponse<Any>>

    @retrofit2.http.DELETE("v1/profile/students/{studentId}/parents/{parentId}")
    fun deleteParent(@Header("Authorization") token: String?, @retrofit2.http.Path("studentId") studentId: Int, @retrofit2.http.Path("parentId") parentId: Int): Observable<BaseResponse<Any>>

    @retrofit2.http.GET("v1/profile/{userId}/batches")
    fun getProfileBatches(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.studentprofile.batch.BatchProgressModel>>>

    @retrofit2.http.GET("v1/profile/{userId}/addable-batches")
    fun getAddableBatches(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.base.BatchBaseModel>>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/profile/batches/join")
    fun requestToJoinBatch(@Header("Authorization") token: String?, @retrofit2.http.Field("batchCode") batchCode: String, @retrofit2.http.Field("studentId") studentId: Int?): Observable<BaseResponse<Any>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/profile/batches/students")
    fun addStudentToBatches(@Header("Authorization") token: String?, @retrofit2.http.Field("name") name: String, @retrofit2.http.Field("mobile") mobile: String,
                            @retrofit2.http.Field("countryCode") countryCode: String, @retrofit2.http.Field("batchIds") batchIds: List<Int>): Observable<BaseResponse<Any>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.PATCH("v1/profile/batches/{batchCode}/students/{studentId}")
    fun updateBatchStudentStatus(@Header("Authorization") token: String?, @retrofit2.http.Path("batchCode") batchCode: String, @retrofit2.http.Path("studentId") studentId: Int,
                                 @retrofit2.http.Field("isActive") isActive: Int): Observable<BaseResponse<Any>>

    @retrofit2.http.DELETE("v1/profile/batches/{batchCode}/students/{studentId}")
    fun removeStudentFromBatch(@Header("Authorization") token: String?, @retrofit2.http.Path("batchCode") batchCode: String, @retrofit2.http.Path("studentId") studentId: Int): Observable<BaseResponse<Any>>

    @retrofit2.http.GET("v1/profile/{userId}/courses")
    fun getProfileCourses(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?): Observable<co.valmera.app.data.model.studentprofile.course.CoursesTabResponse>

    @retrofit2.http.GET("v1/profile/{userId}/performance")
    fun getProfilePerformance(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?, @retrofit2.http.Query("subTabId") subTabId: Int,
                              @retrofit2.http.Query("batchIds") batchIds: Collection<Int>?, @retrofit2.http.Query("courseIds") courseIds: Collection<Int>?,
                              @retrofit2.http.Query("startDate") startDate: String?, @retrofit2.http.Query("endDate") endDate: String?,
                              @retrofit2.http.Query("testTypes") testTypes: Collection<Int>?): Observable<co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel>

    @retrofit2.http.GET("v1/profile/{userId}/assignments")
    fun getProfileAssignments(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?, @retrofit2.http.Query("status") status: Int?,
                              @retrofit2.http.Query("batchIds") batchIds: Collection<Int>?, @retrofit2.http.Query("courseIds") courseIds: Collection<Int>?,
                              @retrofit2.http.Query("startDate") startDate: String?, @retrofit2.http.Query("endDate") endDate: String?,
                              @retrofit2.http.Query("testTypes") testTypes: Collection<Int>?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel>>>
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
