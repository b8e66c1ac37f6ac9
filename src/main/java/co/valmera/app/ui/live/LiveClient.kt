/*
 * Connects the current user to the class over RTM and keeps the shared state of the live room: the
 * ids of the class's members, those of them online as participants, and the call invitations
 * received. login starts the flow; on success refreshRooms loads the members from the server, asks
 * RTM which of them are online, publishes a ParticipantsEvent and subscribes to their presence,
 * whose later changes arrive in onPeersOnlineStatusChanged. Every change goes out through one
 * serialized processor, because the RTM thread and the io thread both emit. The maps are guarded
 * by the instance lock, and getInvitations and getParticipants hand out copies.
 */
package co.valmera.app.ui.live

import android.content.Context
import android.util.Log
import co.valmera.app.data.DataManager
import co.valmera.app.ui.live.events.ParticipantJoinedEvent
import co.valmera.app.ui.live.events.ParticipantLeftEvent
import co.valmera.app.ui.live.events.ParticipantStateEvent
import co.valmera.app.ui.live.events.ParticipantsEvent
import co.valmera.app.ui.live.events.RoomEvent
import co.valmera.app.ui.live.events.RoomRefreshEvent
import co.valmera.app.ui.live.models.LiveParticipant
import co.valmera.app.ui.live.models.LiveRoom
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.PeerOnlineState
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

/**
 * The live class over RTM: the current user logs in under their user id; the class's members are its
 * tutor and attendees (from the server); those online are the participants. Call invitations arrive and
 * are answered here. Every change is told through [roomsSingle]. RTM callbacks arrive on the RTM thread.
 */
class LiveClient(
    context: Context,
    appId: String,
    private val liveSessionId: Int,
    private val dataManager: DataManager
) : RtmClientListener, RtmCallEventListener {

    /**
     * Built on the application context, so the client does not hold the activity that creates it;
     * this object receives the client's events from construction on.
     */
    private val rtm: RtmClient = RtmClient.createInstance(context.applicationContext, appId, this)
    /**
     * Keyed by caller id: a later invitation from the same caller replaces the earlier one in
     * place, keeping the order in which callers first invited.
     */
    private val invitations = LinkedHashMap<String?, RemoteInvitation>()
    /**
     * Insertion order is the order users came online, which getParticipants keeps.
     */
    private val participants = LinkedHashMap<String, LiveParticipant>()
    private val participantCache = HashMap<String, LiveRoom>()
    private val members = LinkedHashSet<String>()
    /**
     * toSerialized lets several threads call onNext at once without breaking the stream's rules;
     * the buffered Flowable below then holds what a slow subscriber has not taken yet, while
     * events sent before anyone subscribes are lost.
     */
    private val events = PublishProcessor.create<RoomEvent>().toSerialized()

    /** The room events, as they happen. */
    val roomsSingle: Flowable<RoomEvent> = events.onBackpressureBuffer()

    init {
        // Call events (invitations) are handled by this same object, next to the client events.
        rtm.rtmCallManager.setEventListener(this)
    }

    fun getUserId(): Int = dataManager.getUserId()

    fun getUserName(): String? = dataManager.getUserName()

    fun getUserImageUrl(): String? = null

    /** Invitations received, by caller id. */
    fun getInvitations(): Map<String?, RemoteInvitation> = synchronized(this) { LinkedHashMap(invitations) }

    /**
     * A copy taken under the lock, so the caller can iterate while RTM callbacks change the map.
     */
    fun getParticipants(): Iterable<LiveParticipant> = synchronized(this) { ArrayList(participants.values) }

    fun getParticipantCache(): MutableMap<String, LiveRoom> = participantCache

    /** Logs in under the user id, then lists the class and tells its members this user is here. */
    fun login(token: String?) {
        // The RTM user id is the app's user id as text, the same form refreshRooms compares and
        // removes.
        rtm.login(token, getUserId().toString(), object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                // Only the login passes announce = true, so the joined message goes out once per
                // login and not on later refreshes.
                refreshRooms(announce = true)
            }

            override fun onFailure(error: ErrorInfo) {
                // A failed login is only logged: no event is sent and nothing retries.
                Log.e("LiveClient", "login failed: $error")
            }
        })
    }

    fun refreshRooms() {
        refreshRooms(announce = false)
    }

    /** Fetches the class's members, asks RTM which are online and follows their presence. */
    private fun refreshRooms(announce: Boolean) {
        // The request and its result run on an io thread with no observeOn, so the RTM calls below
        // are made from that thread.
        dataManager.getLiveSession(dataManager.getAccessToken(), liveSessionId)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val ids = LinkedHashSet<String>()
                // The tutor comes first, then the attendees, with duplicates merged by the set:
                // tutor 5 and attendees [7, 5, 9] give {5, 7, 9}, and with current user 7 the
                // query is for {5, 9}.
                response.data?.tutorId?.let { ids.add(it.toString()) }
                response.data?.attendees?.forEach { ids.add(it.toString()) }
                // The current user is removed so they never become their own participant or
                // receive their own joined message.
                ids.remove(getUserId().toString())
                synchronized(this) { members.addAll(ids) }
                rtm.queryPeersOnlineStatus(ids, object : ResultCallback<Map<String, Boolean>> {
                    override fun onSuccess(online: Map<String, Boolean>) {
                        val now = ArrayList<String>()
                        // Inside the callback object plain this would be that object, hence the
                        // qualified lock, the same one the other methods use.
                        synchronized(this@LiveClient) {
                            // Anyone not reported online in this answer is dropped first,
                            // including ids no longer in the class, since only queried ids can be
                            // in the answer.
                            participants.keys.retainAll(online.filterValues { it }.keys)
                            for ((id, isOnline) in online) {
                                if (isOnline) {
                                    // getOrPut keeps the existing participant object, and its
                                    // muted flag, for someone who stays online.
                                    participants.getOrPut(id) { LiveParticipant(id) }
                                    now.add(id)
                                }
                            }
                        }
                        // Sent outside the lock, with every online member in the order of the
                        // answer's map.
                        events.onNext(ParticipantsEvent(now))
                        // From here on, joins and leaves of these ids arrive in
                        // onPeersOnlineStatusChanged.
                        rtm.subscribePeersOnlineStatus(ids, null)
                        if (announce) {
                            for (id in now) {
                                // Sent only to members online at login; each of them emits a
                                // RoomRefreshEvent in its own onMessageReceived, so their lists
                                // fetch again.
                                rtm.sendMessageToPeer(id, rtm.createMessage(JOINED), SendMessageOptions(), null)
                            }
                        }
                    }

                    override fun onFailure(error: ErrorInfo) {
                        Log.e("LiveClient", "presence query failed: $error")
                    }
                })
            }, { throwable -> Log.e("LiveClient", "class members not loaded", throwable) })
    }

    fun acceptInvitation(invitation: RemoteInvitation) {
        // Both outcomes of the answer end in a state event for the caller, so the row is redrawn
        // either way.
        rtm.rtmCallManager.acceptRemoteInvitation(invitation, stateChanged(invitation.callerId))
    }

    fun refuseInvitation(invitation: RemoteInvitation) {
        rtm.rtmCallManager.refuseRemoteInvitation(invitation, stateChanged(invitation.callerId))
    }

    /** Invites the user to a call. */
    fun startCall(calleeId: String?) {
        // With no callee nothing is sent and no event is emitted.
        if (calleeId == null) {
            return
        }
        val invitation = rtm.rtmCallManager.createLocalInvitation(calleeId)
        rtm.rtmCallManager.sendLocalInvitation(invitation, stateChanged(calleeId))
    }

    fun release() {
        // Logs out and frees the RTM client, then completes the stream; the processor ignores
        // onNext from any callback after that.
        rtm.logout(null)
        rtm.release()
        events.onComplete()
    }

    /**
     * One callback for every invitation action: success and failure both emit a state event for
     * userId, the failure being logged first.
     */
    private fun stateChanged(userId: String?) = object : ResultCallback<Void> {
        override fun onSuccess(result: Void?) {
            events.onNext(ParticipantStateEvent(userId))
        }

        override fun onFailure(error: ErrorInfo) {
            Log.e("LiveClient", "invitation: $error")
            events.onNext(ParticipantStateEvent(userId))
        }
    }

    // RtmClientListener

    override fun onConnectionStateChanged(state: Int, reason: Int) {
    }

    /** A member who has just logged in says so: the list is fetched again. */
    override fun onMessageReceived(message: RtmMessage, peerId: String) {
        // Only the exact text of JOINED counts; any other peer message is ignored.
        if (message.text == JOINED) {
            events.onNext(RoomRefreshEvent())
        }
    }

    override fun onTokenExpired() {
    }

    override fun onPeersOnlineStatusChanged(peersStatus: Map<String, Int>) {
        for ((id, state) in peersStatus) {
            // Any state other than ONLINE counts as gone.
            val online = state == PeerOnlineState.ONLINE
            val changed = synchronized(this) {
                // put returns the previous value, so changed is true only for a user not yet a
                // participant; a repeated online or offline report emits nothing.
                if (online) participants.put(id, participants[id] ?: LiveParticipant(id)) == null
                else participants.remove(id) != null
            }
            if (changed) {
                // The event is sent outside the lock, after the map already shows the change.
                events.onNext(if (online) ParticipantJoinedEvent(id) else ParticipantLeftEvent(id))
            }
        }
    }

    // RtmCallEventListener

    override fun onLocalInvitationReceivedByPeer(localInvitation: LocalInvitation) {
        events.onNext(ParticipantStateEvent(localInvitation.calleeId))
    }

    override fun onLocalInvitationAccepted(localInvitation: LocalInvitation, response: String?) {
        events.onNext(ParticipantStateEvent(localInvitation.calleeId))
    }

    override fun onLocalInvitationRefused(localInvitation: LocalInvitation, response: String?) {
        events.onNext(ParticipantStateEvent(localInvitation.calleeId))
    }

    override fun onLocalInvitationCanceled(localInvitation: LocalInvitation) {
        events.onNext(ParticipantStateEvent(localInvitation.calleeId))
    }

    override fun onLocalInvitationFailure(localInvitation: LocalInvitation, errorCode: Int) {
        events.onNext(ParticipantStateEvent(localInvitation.calleeId))
    }

    override fun onRemoteInvitationReceived(remoteInvitation: RemoteInvitation) {
        // The invitation is stored before the event goes out, so a listener reading getInvitations
        // on that event finds it.
        synchronized(this) { invitations[remoteInvitation.callerId] = remoteInvitation }
        events.onNext(ParticipantStateEvent(remoteInvitation.callerId))
    }

    override fun onRemoteInvitationAccepted(remoteInvitation: RemoteInvitation) {
        events.onNext(ParticipantStateEvent(remoteInvitation.callerId))
    }

    override fun onRemoteInvitationRefused(remoteInvitation: RemoteInvitation) {
        events.onNext(ParticipantStateEvent(remoteInvitation.callerId))
    }

    override fun onRemoteInvitationCanceled(remoteInvitation: RemoteInvitation) {
        events.onNext(ParticipantStateEvent(remoteInvitation.callerId))
    }

    override fun onRemoteInvitationFailure(remoteInvitation: RemoteInvitation, errorCode: Int) {
        events.onNext(ParticipantStateEvent(remoteInvitation.callerId))
    }

    companion object {
        /** The peer message a member sends when they log in. */
        const val JOINED = "joined"
    }
}
