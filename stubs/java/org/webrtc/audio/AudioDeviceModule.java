/*
 * Stand-in for the WebRTC Android SDK interface org.webrtc.audio.AudioDeviceModule (no registry here
 * serves org.webrtc:google-webrtc). Written from the app's callers (SessionManager takes one and
 * calls release(); LiveSessionViewModel builds one through JavaAudioDeviceModule); not copied from
 * the library.
 */
package org.webrtc.audio;

/** The audio input/output of a PeerConnectionFactory. */
public interface AudioDeviceModule {
    void release();

    void setSpeakerMute(boolean mute);

    void setMicrophoneMute(boolean mute);
}
