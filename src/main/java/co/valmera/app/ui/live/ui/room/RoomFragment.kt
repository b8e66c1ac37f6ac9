/*
 * Shows the rooms list and keeps it in step with live events from LiveManager's client. setUp
 * injects the presenter, subscribes to the client's room events, builds a RoomAdapter whose
 * listener forwards accept, refuse and call actions to the client, and starts a refresh with the
 * spinner on. A ParticipantsEvent resolves participant ids into LiveRoom entries, from the
 * client's cache or the presenter. The current user is then put first and the list goes to the
 * adapter. Other participant events only redraw rows. All subscriptions share one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package co.valmera.app.ui.live.ui.room

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.valmera.app.AppIds
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.live.LiveManager
import co.valmera.app.ui.live.events.ParticipantJoinedEvent
import co.valmera.app.ui.live.events.ParticipantLeftEvent
import co.valmera.app.ui.live.events.ParticipantMutedEvent
import co.valmera.app.ui.live.events.ParticipantStateEvent
import co.valmera.app.ui.live.events.ParticipantsEvent
import co.valmera.app.ui.live.events.RoomEvent
import co.valmera.app.ui.live.events.RoomRefreshEvent
import co.valmera.app.ui.live.models.LiveRoom
import co.lynde.uknip.R
import io.agora.rtm.RemoteInvitation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RoomFragment : BaseFragment(), RoomView {

    @Inject
    lateinit var presenter: RoomPresenter<RoomView>

    /**
     * Null until setUp creates it; the event handlers use ?. and do nothing while it is null.
     */
    var roomAdapter: RoomAdapter? = null
    /**
     * Holds every subscription made here. Once it is disposed, any later add disposes the new
     * subscription immediately.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // The bundle becomes the arguments as given; null leaves the fragment without arguments.
        fun newInstance(bundle: Bundle?): Fragment {
            val fragment = RoomFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_room, container, false)
        initViews(view as ViewGroup)
        return view
    }

    override fun setUp(view: View) {
        // Injection has to come first, because presenter is lateinit and onAttach is called on it
        // right after.
        getActivityComponent().inject(this)
        presenter.onAttach(this)

        subscribeToRoomEvents()

        roomAdapter = RoomAdapter(ArrayList()).apply {
            setListener(object : RoomAdapter.RoomListener {
                override fun onAccept(invitation: RemoteInvitation) {
                    LiveManager.instance.client.acceptInvitation(invitation)
                }

                override fun onReject(invitation: RemoteInvitation) {
                    LiveManager.instance.client.refuseInvitation(invitation)
                }

                override fun onStartCall(callerId: String?) {
                    LiveManager.instance.client.startCall(callerId)
                }
            })
        }
        view.findViewById<RecyclerView>(AppIds.ViewIds.room_list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(AppIds.ViewIds.room_list).adapter = roomAdapter

        // Pull-to-refresh asks the client for rooms and clears the spinner at once, without
        // waiting for the participant list.
        requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipeRefreshLayout).setOnRefreshListener {
            LiveManager.instance.client.refreshRooms()
            val swipeRefreshLayout =  requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipeRefreshLayout)
            swipeRefreshLayout.isRefreshing = false
        }
        val swipeRefreshLayout =  requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipeRefreshLayout)
        // For the first load the spinner stays on until onParticipantsLoaded or onLoadError turns
        // it off.
        swipeRefreshLayout.isRefreshing = true

        LiveManager.instance.client.refreshRooms()
    }

    private fun subscribeToRoomEvents() {
        // Errors are only printed. An error ends the subscription, and no further room events are
        // handled after it.
        disposables.add(LiveManager.instance.client.roomsSingle
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::handleEvent,
                { throwable -> throwable.printStackTrace() }
            )
        )
    }

    private fun handleEvent(event: RoomEvent) {
        when(event) {
            is ParticipantsEvent -> {
                loadParticipants(event.participants)
            }
            is RoomRefreshEvent -> {
                // A RoomRefreshEvent only asks the client to fetch the rooms again.
                LiveManager.instance.client.refreshRooms()
            }
            is ParticipantJoinedEvent -> {
                // Presence-related events redraw every row, because RoomAdapter reads participants
                // and invitations during binding rather than storing them.
                roomAdapter?.notifyDataSetChanged()
            }
            is ParticipantLeftEvent -> {
                roomAdapter?.notifyDataSetChanged()
            }
            is ParticipantMutedEvent -> {
                roomAdapter?.notifyDataSetChanged()
            }
            is ParticipantStateEvent -> {
                roomAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Drops the current user's id, then resolves each remaining id from the client's participant
     * cache or, on a miss, from the presenter. flatMap merges the results, so the list order may
     * follow completion order rather than the order of the ids. Example: ids 7 and 12, with own id
     * 7 and 12 cached, yield one entry and make no presenter call.
     */
    private fun loadParticipants(participants: List<String>) {
        disposables.add(
            Observable.fromIterable(participants)
            .subscribeOn(Schedulers.io())
            .filter { participantId -> participantId != LiveManager.instance.client.getUserId().toString() }
            .flatMap { participantId ->
                val cache = LiveManager.instance.client.getParticipantCache()
                // apply returns the Boolean unchanged; the return@flatMap inside it leaves the
                // flatMap lambda with the cached entry.
                cache.containsKey(participantId).apply {
                    if (this)
                        return@flatMap Observable.just(
                            cache[participantId]
                        )
                }
                // parseInt throws NumberFormatException on a non-numeric id. Thrown inside
                // flatMap, it fails the whole stream and onLoadError runs.
                presenter.getParticipant(Integer.parseInt(participantId))
                    .flatMap { participant ->
                        cache[participantId] = participant
                        // The participant is cached before it is emitted, so a later
                        // ParticipantsEvent finds it. retry(3) resubscribes to the presenter call
                        // up to three times after an error.
                        Observable.just(participant)
                    }
                    .retry(3)
            }
            .flatMap { participant -> Observable.just(participant) }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onParticipantsLoaded,
                ::onLoadError
            )
        )
    }

    /**
     * The list comes from toList(), so it is mutable and can take the current user at index 0.
     * Example: two loaded participants give the adapter three rows, with the current user first
     * and marked admin.
     */
    private fun onParticipantsLoaded(rooms: MutableList<LiveRoom>) {
        // The current user is always listed first.
        val room = LiveRoom()
        room.id = LiveManager.instance.client.getUserId().toString()
        room.name = LiveManager.instance.client.getUserName()
        room.imageUrl = LiveManager.instance.client.getUserImageUrl()
        room.isAdmin = true
        rooms.add(0, room)
        roomAdapter?.updateRooms(ArrayList(rooms))
        // view may be null if the fragment's view is gone when results arrive; the safe calls
        // avoid a crash then.
        val swipeRefreshLayout =  view?.findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipeRefreshLayout)
        swipeRefreshLayout?.isRefreshing = false
    }

    private fun onLoadError(e: Throwable) {
        val swipeRefreshLayout =  view?.findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipeRefreshLayout)
        swipeRefreshLayout?.isRefreshing = false
        // A failure for any participant, after its retries, ends the whole load, and the adapter
        // keeps its previous rows.
        Log.d("ROOM_FRAGMENT", e.message ?: "Error")
    }

    override fun onDestroy() {
        // Disposing stops pending loads and events from reaching the adapter once the fragment is
        // destroyed.
        if (!disposables.isDisposed) disposables.dispose()
        super.onDestroy()
    }


}
