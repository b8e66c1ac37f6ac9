/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.AudioSource (no registry here serves
 * org.webrtc:google-webrtc). Written for PeerConnectionFactory.createAudioSource, which the app's
 * LocalParticipant needs to make its AudioTrack; not copied from the library.
 */
package org.webrtc;

/** An audio source; captures nothing. */
public class AudioSource extends MediaSource {
    AudioSource() {
    }
}
