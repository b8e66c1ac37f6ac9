/*
 * Gives every PeerConnection.Observer callback a debug log line under the given tag, so a subclass
 * overrides only the events it handles and keeps the log line by calling super. Nothing here acts
 * on an event: candidates, tracks and state changes are only logged.
 */
package co.valmera.app.ui.openvidu.ui.session.c.a

import android.util.Log
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

/** Logs every peer-connection event under [tag]; subclasses override the ones they act on. */
open class PeerConnectionObserver(private val tag: String) : PeerConnection.Observer {

    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
        Log.d(tag, "onSignalingChange: $signalingState")
    }

    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        Log.d(tag, "onIceConnectionChange: $iceConnectionState")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Log.d(tag, "onIceConnectionReceivingChange: $receiving")
    }

    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {
        Log.d(tag, "onIceGatheringChange: $iceGatheringState")
    }

    /**
     * The candidate is only logged here, and nothing reaches the signalling unless a subclass
     * overrides this.
     */
    override fun onIceCandidate(iceCandidate: IceCandidate) {
        Log.d(tag, "onIceCandidate: $iceCandidate")
    }

    override fun onIceCandidatesRemoved(iceCandidates: Array<out IceCandidate>) {
        Log.d(tag, "onIceCandidatesRemoved: ${iceCandidates.size}")
    }

    override fun onAddStream(mediaStream: MediaStream) {
        Log.d(tag, "onAddStream: $mediaStream")
    }

    override fun onRemoveStream(mediaStream: MediaStream) {
        Log.d(tag, "onRemoveStream: $mediaStream")
    }

    override fun onRenegotiationNeeded() {
        Log.d(tag, "onRenegotiationNeeded")
    }

    /**
     * receiver may be null, and only the number of streams is logged.
     */
    override fun onAddTrack(receiver: RtpReceiver?, mediaStreams: Array<out MediaStream>) {
        Log.d(tag, "onAddTrack: ${mediaStreams.size} stream(s)")
    }
}
