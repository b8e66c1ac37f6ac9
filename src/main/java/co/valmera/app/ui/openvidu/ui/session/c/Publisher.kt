/*
 * Drives publishing once the session has started: publish makes sure the factory and local media
 * exist, opens the publishing connection, attaches both tracks as senders and asks the manager for
 * the offer. The stopped flag gates publish and is set by setStopped or by cancel. unpublish,
 * disconnect and cancel undo publishing at different depths.
 */
package co.valmera.app.ui.openvidu.ui.session.c

import co.valmera.app.ui.openvidu.ui.session.chat.ChatManager
import org.webrtc.MediaConstraints
import org.webrtc.RtpSender

/**
 * Publishes this device's microphone and camera: sets up the session's factory and local tracks, a
 * publishing peer connection and its offer (which SessionManager sends for a tutor). A tutor (role 0)
 * also tells the chat room the class has started.
 */
class Publisher(
    private val localParticipant: LocalParticipant?,
    private val sessionManager: SessionManager?,
    private val chatManager: ChatManager?,
    private val userRole: Int,
    private val userId: Int
) {
    /**
     * Readable by others; only publish sets it, and cancel clears it.
     */
    var videoSender: RtpSender? = null
        private set
    private var audioSender: RtpSender? = null
    private var stopped = false

    fun publish() {
        val manager = sessionManager ?: return
        val participant = localParticipant ?: return
        // When stopped, publish does nothing until setStopped(false) is called.
        if (stopped) {
            return
        }
        // This must come before startLocalMedia, which throws when there is no factory.
        if (manager.getPeerConnectionFactory() == null) {
            manager.initFactory()
        }
        participant.startLocalMedia()
        val connection = manager.createLocalPeerConnection() ?: return
        participant.peerConnection = connection
        // Both tracks share one stream id, so user 42 gives stream-42.
        val streams = listOf("stream-$userId")
        audioSender = connection.addTrack(participant.audioTrack, streams)
        videoSender = connection.addTrack(participant.videoTrack, streams)
        manager.createLocalOffer(MediaConstraints())
        if (userRole == 0) {
            chatManager?.startClass()
        }
    }

    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    /** Stops sending the tracks; the connection stays. */
    fun unpublish() {
        val connection = localParticipant?.peerConnection ?: return
        audioSender?.let { connection.removeTrack(it) }
        videoSender?.let { connection.removeTrack(it) }
    }

    /** Closes the publishing connection. */
    fun disconnect() {
        localParticipant?.peerConnection?.close()
    }

    /** Forgets the senders; nothing is published after this. */
    fun cancel() {
        stopped = true
        audioSender = null
        videoSender = null
    }
}
