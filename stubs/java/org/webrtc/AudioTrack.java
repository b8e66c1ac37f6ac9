/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.AudioTrack (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (LocalParticipant.getAudioTrack,
 * audioTrack?.setEnabled(false) in LiveSessionViewModel); not copied from the library.
 */
package org.webrtc;

/** An audio track; the volume is kept in memory. */
public class AudioTrack extends MediaStreamTrack {
    private volatile double volume = 1.0;

    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    double volume() {
        return volume;
    }
}
