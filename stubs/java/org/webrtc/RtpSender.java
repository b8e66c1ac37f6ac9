/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.RtpSender (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (transceiver.sender.track()?.setEnabled,
 * Publisher.videoSender.setTrack(track, true) in LiveSessionViewModel); not copied from the library.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** The sending half of a transceiver: holds the track being sent. */
public class RtpSender {
    private final String id;
    private volatile MediaStreamTrack track;
    private final List<String> streamIds = new ArrayList<>();

    RtpSender(String id, MediaStreamTrack track, List<String> streamIds) {
        this.id = id;
        this.track = track;
        if (streamIds != null) {
            this.streamIds.addAll(streamIds);
        }
    }

    /** Replaces the sent track (null stops sending). The ownership flag has no effect here. */
    public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        this.track = track;
        // Always returns true here; the library's setTrack returns false when its native sender
        // fails to take the track.
        return true;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public List<String> getStreams() {
        return new ArrayList<>(streamIds);
    }

    public String id() {
        return id;
    }

    public void dispose() {
        track = null;
    }
}
