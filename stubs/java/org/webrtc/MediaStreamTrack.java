/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.MediaStreamTrack (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (LiveSessionViewModel and SessionManager
 * call setEnabled on tracks from senders and receivers); not copied from the library.
 */
package org.webrtc;

/** A media track. The enabled flag is kept in memory; no media flows. */
public class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    /** Whether the track is live or has ended. */
    public enum State { LIVE, ENDED }

    /** Media type of a transceiver. */
    public enum MediaType { MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO }

    private final String id;
    private final String kind;
    private volatile boolean enabled = true;
    private volatile State state = State.LIVE;
    private volatile boolean disposed;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean enabled() {
        return enabled;
    }

    /** Stores the flag; returns true as the track accepted it. */
    public boolean setEnabled(boolean enable) {
        this.enabled = enable;
        // Always true; WebRTC returns what its native track reports.
        return true;
    }

    public State state() {
        return state;
    }

    /** Marks the track released and ended. Later calls stay harmless. */
    public void dispose() {
        // WebRTC's tracks throw IllegalStateException on calls after dispose, a second dispose
        // included; this one keeps working.
        disposed = true;
        state = State.ENDED;
    }

    boolean isDisposed() {
        return disposed;
    }

    MediaType mediaType() {
        return AUDIO_TRACK_KIND.equals(kind) ? MediaType.MEDIA_TYPE_AUDIO : MediaType.MEDIA_TYPE_VIDEO;
    }

    @Override
    public String toString() {
        return kind + "Track{" + id + ", enabled=" + enabled + "}";
    }
}
