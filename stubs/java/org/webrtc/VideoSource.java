/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.VideoSource (no registry here serves
 * org.webrtc:google-webrtc). Written for PeerConnectionFactory.createVideoSource, which the app's
 * LocalParticipant/ScreenParticipant need to make a VideoTrack, and getCapturerObserver, which
 * they hand to their capturer; not copied from the library.
 */
package org.webrtc;

/** A video source; receives no frames, only its capturer's start and stop. */
public class VideoSource extends MediaSource {
    private final boolean screencast;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            setState(success ? State.LIVE : State.ENDED);
        }

        @Override
        public void onCapturerStopped() {
            setState(State.ENDED);
        }
    };

    VideoSource(boolean screencast) {
        this.screencast = screencast;
    }

    boolean isScreencast() {
        return screencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
