/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.RtpTransceiver (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (SessionManager sets every transceiver
 * RECV_ONLY and reads its receiver; LiveSessionViewModel reads its sender); not copied from the
 * library.
 */
package org.webrtc;

/** One media section of a connection: a sender, a receiver and a direction. */
public class RtpTransceiver {

    /** The negotiated or wanted direction. */
    public enum RtpTransceiverDirection {
        SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE;

        boolean sends() {
            return this == SEND_RECV || this == SEND_ONLY;
        }

        boolean receives() {
            return this == SEND_RECV || this == RECV_ONLY;
        }

        static RtpTransceiverDirection of(boolean send, boolean receive) {
            if (send && receive) {
                return SEND_RECV;
            }
            if (send) {
                return SEND_ONLY;
            }
            return receive ? RECV_ONLY : INACTIVE;
        }
    }

    private final MediaStreamTrack.MediaType mediaType;
    private final String mid;
    private final RtpSender sender;
    private final RtpReceiver receiver;
    private volatile RtpTransceiverDirection direction;
    private volatile RtpTransceiverDirection currentDirection;
    private volatile boolean stopped;
    /** Set once the observer has been told of the remote track. */
    boolean remoteTrackAnnounced;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, String mid, RtpSender sender,
            RtpReceiver receiver, RtpTransceiverDirection direction) {
        this.mediaType = mediaType;
        this.mid = mid;
        this.sender = sender;
        this.receiver = receiver;
        this.direction = direction;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public boolean isStopped() {
        return stopped;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    /** The direction last negotiated, or null before any negotiation. */
    public RtpTransceiverDirection getCurrentDirection() {
        return currentDirection;
    }

    /** Stores the wanted direction; it takes effect with the next offer or answer. */
    public boolean setDirection(RtpTransceiverDirection rtpTransceiverDirection) {
        if (stopped) {
            return false;
        }
        this.direction = rtpTransceiverDirection;
        return true;
    }

    public void stop() {
        stopped = true;
        direction = RtpTransceiverDirection.INACTIVE;
        currentDirection = RtpTransceiverDirection.INACTIVE;
    }

    void setCurrentDirection(RtpTransceiverDirection currentDirection) {
        this.currentDirection = currentDirection;
    }

    String kind() {
        return mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
                ? MediaStreamTrack.AUDIO_TRACK_KIND : MediaStreamTrack.VIDEO_TRACK_KIND;
    }

    public void dispose() {
        // Stops the transceiver first, which the library's dispose does not do; there dispose only
        // releases the sender, the receiver and the native object.
        stop();
        sender.dispose();
        receiver.dispose();
    }
}
