/*
 * Loads one class member's profile for the room list: the presenter asks DataManager with the
 * stored access token and turns the response into its LiveRoom.
 */
package co.valmera.app.ui.live.ui.room

import co.valmera.app.data.DataManager
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.base.MvpPresenter
import co.valmera.app.ui.live.models.LiveRoom
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

interface RoomPresenter<V : RoomView> : MvpPresenter<V> {
    /** The user's row (name and picture) from their profile. */
    fun getParticipant(id: Int): Observable<LiveRoom>
}

class RoomPresenterImpl<V : RoomView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RoomPresenter<V> {

    override fun getParticipant(id: Int): Observable<LiveRoom> {
        // A response with no data fails the stream with a RetrofitException wrapping "User 42 not
        // found" for id 42, since RxJava's map may not emit null.
        return dataManager.getLiveParticipant(dataManager.accessToken, id)
            .map { response -> response.data ?: throw RetrofitException.from(IllegalStateException("User $id not found")) }
    }
}
