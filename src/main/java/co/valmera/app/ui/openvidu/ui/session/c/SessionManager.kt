/*
 * Sets up and runs the WebRTC side of a live session. initFactory builds a PeerConnectionFactory
 * with software video codecs. createLocalPeerConnection and createLocalOffer handle the local
 * participant, and createRemotePeerConnection builds one receive-only connection per remote
 * participant, relaying ICE candidates and offers through the CustomWebSocket. State is shared
 * through the factory, localParticipant, webSocket and the remoteParticipants map keyed by
 * connection id. The calls must follow an order: initFactory first, then setLocalParticipant, and
 * addRemoteParticipant before createRemotePeerConnection for the same id, because the later
 * methods dereference these with !!. Progress and errors go out through static callbacks on
 * LiveSessionViewModel.
 */
package co.valmera.app.ui.openvidu.ui.session.c

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.openvidu.models.RoomParticipants
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.openvidu.ui.session.c.a.PeerConnectionObserver
import co.valmera.app.ui.openvidu.ui.session.c.a.SdpObserverAdapter
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import co.lynde.uknip.R
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import org.webrtc.VideoDecoderFactory
import org.webrtc.VideoEncoderFactory
import org.webrtc.audio.AudioDeviceModule

/**
 * The audio device module is used only by initFactory, which passes it to the factory builder and
 * then calls release on it.
 */
class SessionManager constructor(applicationContext: Context, private var audioDeviceModule: AudioDeviceModule?) {
    private var context = applicationContext
    /**
     * These lateinit values throw UninitializedPropertyAccessException if read through their
     * getters before being assigned. Session id and stream key are set through updateSessionId and
     * updateStreamKey.
     */
    lateinit var sessionId: String
    lateinit var tokenID: String
    lateinit var streamKey: String
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var webSocket: CustomWebSocket? = null
    private var localParticipant: LocalParticipant? = null
    private var publisher: Publisher? = null
    /**
     * Keyed by RemoteParticipant.getConnectionId(). createRemotePeerConnection and its observer
     * look participants up here by the same id.
     */
    private val remoteParticipants = HashMap<String, RemoteParticipant>()
    private var participants = ArrayList<RoomParticipants>()
    private var connected = false
    private var localDescription: SessionDescription? = null
    /**
     * Exposed as LiveData so observers can react. participantCount is written with postValue so
     * that calls from any thread work.
     */
    private var pendingCount = MutableLiveData<Int>()
    private var participantCount = MutableLiveData<Int>()

    fun requireSessionId(): String {
        return sessionId
    }

    fun getTokenId(): String {
        return tokenID
    }

    fun requireStreamKey(): String {
        return streamKey
    }

    fun updateSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun updateStreamKey(streamKey: String) {
        this.streamKey = streamKey
    }

    /**
     * Returns the map itself, not a copy, so callers' changes are seen by every lookup in this
     * class.
     */
    fun getRemoteParticipants(): HashMap<String, RemoteParticipant> {
        return remoteParticipants
    }

    fun getParticipants(): ArrayList<RoomParticipants> {
        return participants
    }

    fun getConnected(): Boolean {
        return connected
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun setWebSocket(cCustomWebSocket: CustomWebSocket) {
        webSocket = cCustomWebSocket
    }

    fun getPendingCount(): MutableLiveData<Int> {
        return pendingCount
    }

    fun getParticipantCount(): MutableLiveData<Int> {
        return participantCount
    }

    fun setLocalDescription(localDescription: SessionDescription?) {
        this.localDescription = localDescription
    }

    fun setLocalParticipant(localParticipant: LocalParticipant) {
        this.localParticipant = localParticipant
    }

    /**
     * A null or unknown connection id yields null unless a participant was stored under that key.
     */
    fun getRemoteParticipant(connectionId: String?): RemoteParticipant? {
        return remoteParticipants[connectionId]
    }

    /**
     * A second participant with the same connection id replaces the first.
     */
    fun addRemoteParticipant(remoteParticipant: RemoteParticipant) {
        remoteParticipants[remoteParticipant.getConnectionId()] = remoteParticipant
    }

    fun removeRemoteParticipant(connectionId: String?): RemoteParticipant? {
        return remoteParticipants.remove(connectionId)
    }

    /**
     * Initialises WebRTC globally, then builds the factory that both peer-connection creators
     * depend on. Until this runs, createLocalPeerConnection returns null and
     * createRemotePeerConnection throws.
     */
    fun initFactory() {
        val options = PeerConnectionFactory.InitializationOptions
                .builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions()
        PeerConnectionFactory.initialize(options)
        val lPFOption = PeerConnectionFactory.Options()
        val defaultVideoEncoderFactory: VideoEncoderFactory = SoftwareVideoEncoderFactory()
        val defaultVideoDecoderFactory: VideoDecoderFactory = SoftwareVideoDecoderFactory()
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(lPFOption)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .createPeerConnectionFactory()
        // Release happens right after the factory is built, using the same module instance that
        // was handed to the builder.
        audioDeviceModule?.release()

        // Reports that setup has finished, using the same callback shape that createLocalOffer
        // uses for its error event.
        LiveSessionViewModel.onEventReceived?.invoke(0, 112, "", true)
    }

    /**
     * Returns null if initFactory has not run. The configuration uses a single STUN server read
     * from string resources.
     */
    fun createLocalPeerConnection(): PeerConnection? {

        // Create ICE servers
        var listIceServer = ArrayList<PeerConnection.IceServer>()
        var iceServer = PeerConnection.IceServer.builder(context.getString(R.string.live_stun_server_url))
                .createIceServer()
        listIceServer.add(iceServer)

        // Create a configuration and pass iceServers to it
        var rtcConfig = PeerConnection.RTCConfiguration(listIceServer)
        // Enable both UDP and TCP candidates
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
        // Bundle all media tracks in one BUNDLE group.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
        // RTCP multiplexing is negotiated rather than required. Candidates keep being gathered
        // after the first set, and each new one reaches onIceCandidate.
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        // Select ECDSA certificate type
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA
        // Enable DTLS-SRTP exchange rightly.
        rtcConfig.enableDtlsSrtp = true
        // Unified Plan is the semantics under which addTrack and the transceivers list used in
        // createRemotePeerConnection operate.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN

        val pcObserver = object : PeerConnectionObserver("local") {

            override fun onIceCandidate(iceCandidate: IceCandidate) {
                super.onIceCandidate(iceCandidate)
                // Local candidates are tagged with the local participant's connection id, which is
                // null if no local participant has been set.
                webSocket?.sendIceCandidate(iceCandidate, localParticipant?.getConnectionId())
            }

        }
        return peerConnectionFactory?.createPeerConnection(rtcConfig, pcObserver)
    }


    /**
     * Requires setLocalParticipant to have been called and that participant to own a peer
     * connection. The resulting offer is applied locally and stored in every case, but it is sent
     * over the socket only when the user is the tutor.
     */
    fun createLocalOffer(constraints: MediaConstraints?) {
        localParticipant!!.getPeerConnection()
            .createOffer(object : SdpObserverAdapter("local offer sdp") {
                override fun onCreateSuccess(sessionDescription: SessionDescription) {
                    super.onCreateSuccess(sessionDescription)
                    Log.i("createOffer SUCCESS", sessionDescription.toString())
                    localParticipant!!.getPeerConnection()
                        .setLocalDescription(SdpObserverAdapter("local set local"), sessionDescription)
                    setLocalDescription(sessionDescription)
                    if(LiveSessionActivity.isTutor())
                        webSocket?.sendSessionDescription(sessionDescription)
                }

                override fun onCreateFailure(message: String?) {
                    // Builds a diagnostic bundle with the session id, method name, media server
                    // URL, user type and error. It hands the bundle to onMessage, then raises a
                    // user-facing connection error through onEventReceived.
                    Log.e("createOffer ERROR", message!!)
                    val data = Bundle()
                    data.putString("liveSessionID", sessionId)
                    data.putString("methodName", "onCreateFailure()")
                    data.putString("URL", context.getString(R.string.media_server_url))
                    data.putString("userType", LiveSessionActivity.getUserType().toString())
                    data.putString("error", message.toString())
                    LiveSessionViewModel.onMessage?.invoke("createLocalOffer_SessionManager",data)
                    LiveSessionViewModel.onEventReceived?.invoke(0, -2, context.getString(R.string.error_connecting), true)
                }
            }, constraints)
    }

    fun createRemotePeerConnection(connectionId: String?, streamIndex: Int) {
        // Create ICE servers
        var listIceServer = ArrayList<PeerConnection.IceServer>()
        var iceServer = PeerConnection.IceServer.builder(context.getString(R.string.live_stun_server_url))
                .createIceServer()
        listIceServer.add(iceServer)

        // Create a configuration and pass iceServers to it
        var rtcConfig = PeerConnection.RTCConfiguration(listIceServer)
        // Enable both UDP and TCP candidates
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
        // Bundle all media tracks in one BUNDLE group.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        // Select ECDSA certificate type
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA
        // Enable DTLS-SRTP exchange rightly.
        rtcConfig.enableDtlsSrtp = true
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN

        val pcObserver = object : PeerConnectionObserver("remotePeerCreation") {

            override fun onIceCandidate(iceCandidate: IceCandidate) {
                super.onIceCandidate(iceCandidate)
                webSocket?.sendIceCandidate(iceCandidate, connectionId)
            }

            // Candidates that arrive before negotiation settles wait in the participant's pending
            // list. Once signalling reaches STABLE, they are applied and removed through the
            // iterator, so the list drains without a ConcurrentModificationException. For example,
            // three queued candidates are all added, and the list ends up empty.
            override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
                // Check if signalingState is stable then apply ICE candidates
                if (PeerConnection.SignalingState.STABLE == signalingState) {
                    val remotePt = remoteParticipants[connectionId]!!
                    val it = remotePt.getPendingCandidates().iterator()
                    while (it.hasNext()) {
                        val candidate = it.next()
                        remotePt.getPeerConnection().addIceCandidate(candidate)
                        it.remove()
                    }
                }
            }

            override fun onAddTrack(receiver: RtpReceiver?, mediaStreams: Array<out MediaStream>) {
                super.onAddTrack(receiver, mediaStreams)
                // The stream is surfaced only for non-tutors and only for streamIndex 0. The code
                // assumes mediaStreams holds at least one stream.
                if ((!LiveSessionActivity.isTutor()) && streamIndex == 0)
                    LiveSessionViewModel.onStreamReady?.invoke(mediaStreams[0], remoteParticipants[connectionId])
            }
        }

        var connection = peerConnectionFactory!!.createPeerConnection(rtcConfig, pcObserver)
        // Adding the local audio and video tracks creates transceivers, and the loop below then
        // marks each one RECV_ONLY. So this connection only receives media, and every receiver
        // track that exists is enabled.
        connection!!.addTrack(localParticipant!!.getAudioTrack())
        connection.addTrack(localParticipant!!.getVideoTrack())
        val trs = connection.transceivers
        for (t in trs) {
            t.setDirection(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
            val rt = t.receiver
            val track = rt.track()
            track?.setEnabled(true)
        }

        // Attaches the new connection to the participant registered earlier under this id.
        remoteParticipants[connectionId]!!.setPeerConnection(connection)
    }

    /**
     * Posted, as the chat socket's callback threads call this.
     */
    fun setParticipantCount(count: Int) {
        participantCount.postValue(count)
    }

    fun muteLocalAudio(muted: Boolean) {
        // muted true disables the track and false re-enables it. Nothing happens if there is no
        // local participant or audio track.
        localParticipant?.getAudioTrack()?.setEnabled(!muted)
    }

    fun setPublisher(publisher: Publisher) {
        this.publisher = publisher
    }

    /**
     * Null until initFactory has run.
     */
    fun getPeerConnectionFactory() = peerConnectionFactory
}
