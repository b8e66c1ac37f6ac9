/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.RtpReceiver (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (SessionManager: t.receiver.track()
 * ?.setEnabled(true); Observer.onAddTrack(receiver, streams)); not copied from the library.
 */
package org.webrtc;

/** The receiving half of a transceiver: holds the remote track. */
public class RtpReceiver {
    private final String id;
    private final MediaStreamTrack track;

    RtpReceiver(String id, MediaStreamTrack track) {
        this.id = id;
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public String id() {
        return id;
    }

    public void dispose() {
        track.dispose();
    }
}
