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
    // endregion live

    // region bindings
    // endregion bindings

    // region shared
    // endregion shared
}
