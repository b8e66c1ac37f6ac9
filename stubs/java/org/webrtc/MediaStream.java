/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.MediaStream (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (PeerConnection.Observer.onAddTrack hands
 * MediaStream arrays to SessionManager; LiveSessionViewModel keeps one); not copied from the library.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** A labelled group of tracks. */
public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    public final List<VideoTrack> preservedVideoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean addTrack(AudioTrack track) {
        return !audioTracks.contains(track) && audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return !videoTracks.contains(track) && videoTracks.add(track);
    }

    public boolean addPreservedTrack(VideoTrack track) {
        return !preservedVideoTracks.contains(track) && preservedVideoTracks.add(track);
    }

    public boolean removeTrack(AudioTrack track) {
        return audioTracks.remove(track);
    }

    public boolean removeTrack(VideoTrack track) {
        boolean removed = videoTracks.remove(track);
        return preservedVideoTracks.remove(track) || removed;
    }

    /** Disposes every track and empties the stream. */
    public void dispose() {
        // May run again here with no error; WebRTC's MediaStream throws IllegalStateException once
        // disposed.
        for (AudioTrack track : audioTracks) {
            track.dispose();
        }
        for (VideoTrack track : videoTracks) {
            track.dispose();
        }
        audioTracks.clear();
        videoTracks.clear();
        preservedVideoTracks.clear();
    }

    @Override
    public String toString() {
        return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
