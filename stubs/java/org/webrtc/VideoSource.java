/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.VideoSource (no registry here serves
 * org.webrtc:google-webrtc). Written for PeerConnectionFactory.createVideoSource, which the app's
 * missing LocalParticipant/ScreenParticipant need to make a VideoTrack; not copied from the library.
 */
package org.webrtc;

/** A video source; receives no frames. */
public class VideoSource extends MediaSource {
    private final boolean screencast;

    VideoSource(boolean screencast) {
        this.screencast = screencast;
    }

    boolean isScreencast() {
        return screencast;
    }
}
