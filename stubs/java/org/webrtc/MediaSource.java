/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.MediaSource (no registry here serves
 * org.webrtc:google-webrtc). Written for the track factory methods the app's participant
 * classes need; not copied from the library.
 */
package org.webrtc;

/** Base of audio and video sources. */
public class MediaSource {
    /** Source state. */
    public enum State { INITIALIZING, LIVE, ENDED, MUTED }

    private volatile State state = State.LIVE;

    MediaSource() {
    }

    public State state() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}
