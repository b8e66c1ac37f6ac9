/*
 * Holds the screen share's session id and stream key, and produces its peer connections. One
 * PeerConnectionFactory, built on first use around the given audio device module, serves both the
 * participant's sources and tracks and every connection made here.
 */
package co.valmera.app.ui.openvidu.ui.session.screen

import android.content.Context
import co.lynde.uknip.R
import co.valmera.app.ui.openvidu.ui.session.c.a.PeerConnectionObserver
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.audio.AudioDeviceModule

/** The screen-sharing session beside the main one: same session id and stream key, its own factory. */
class ScreenSessionManager(private val context: Context, private val audioDeviceModule: AudioDeviceModule) {
    var sessionId = ""
        private set
    var streamKey = ""
        private set
    private var localParticipant: ScreenParticipant? = null
    private var publisher: ScreenPublisher? = null
    private var factory: PeerConnectionFactory? = null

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
        // After the first build the factory is cached, so every later call returns the same
        // instance; PeerConnectionFactory.initialize must have run before the first call.
        return factory ?: PeerConnectionFactory.builder()
            .setOptions(PeerConnectionFactory.Options())
            .setAudioDeviceModule(audioDeviceModule)
            .createPeerConnectionFactory()
            .also { factory = it }
    }

    fun createPeerConnection(): PeerConnection? {
        // Each call builds a new connection with one STUN server taken from resources and Unified
        // Plan semantics, reporting to a PeerConnectionObserver tagged screen; the result is null
        // when the factory cannot create it.
        val server = PeerConnection.IceServer.builder(context.getString(R.string.live_stun_server_url)).createIceServer()
        val config = PeerConnection.RTCConfiguration(listOf(server))
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        return factory().createPeerConnection(config, PeerConnectionObserver("screen"))
    }
}
