package co.valmera.app.ui.openvidu.ui.session.screen

import android.content.Context
import co.lynde.uknip.R
import co.valmera.app.ui.openvidu.ui.session.c.a.PeerConnectionObserver
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.audio.AudioDeviceModule

/**
 * The screen-sharing session beside the main one: same session id and stream key, its own factory and
 * its own connection to the media server.
 */
class ScreenSessionManager(private val context: Context, private val audioDeviceModule: AudioDeviceModule) {
    var sessionId = ""
        private set
    var streamKey = ""
        private set
    private var localParticipant: ScreenParticipant? = null
    private var publisher: ScreenPublisher? = null
    private var factory: PeerConnectionFactory? = null
    private var webSocket: ScreenWebSocket? = null

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun setStreamKey(streamKey: String) {
        this.streamKey = streamKey
    }

    fun setLocalParticipant(participant: ScreenParticipant) {
        localParticipant = participant
    }

    fun setPublisher(publisher: ScreenPublisher) {
        this.publisher = publisher
    }

    /** The factory, made on first use. */
    fun factory(): PeerConnectionFactory {
        return factory ?: PeerConnectionFactory.builder()
            .setOptions(PeerConnectionFactory.Options())
            .setAudioDeviceModule(audioDeviceModule)
            .createPeerConnectionFactory()
            .also { factory = it }
    }

    fun createPeerConnection(): PeerConnection? {
        val server = PeerConnection.IceServer.builder(context.getString(R.string.live_stun_server_url)).createIceServer()
        val config = PeerConnection.RTCConfiguration(listOf(server))
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        return factory().createPeerConnection(config, object : PeerConnectionObserver("screen") {
            override fun onIceCandidate(iceCandidate: IceCandidate) {
                super.onIceCandidate(iceCandidate)
                webSocket?.sendIceCandidate(iceCandidate)
            }
        })
    }

    /** Joins the media session as the shared screen, on its own connection; [onJoined] runs once in. */
    fun connect(onJoined: Runnable) {
        webSocket = ScreenWebSocket(sessionId, localParticipant?.name ?: "", context.getString(R.string.media_server_url),
            { localParticipant?.peerConnection }, onJoined).also { it.connect() }
    }

    /** Sends the screen's offer to those in the session. */
    fun publish(offer: SessionDescription) {
        webSocket?.publish(offer)
    }

    /** Leaves the media session. */
    fun disconnect() {
        webSocket?.close()
        webSocket = null
    }
}
