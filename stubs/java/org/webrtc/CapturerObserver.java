/*
 * Stand-in for the WebRTC Android SDK interface org.webrtc.CapturerObserver (no registry here serves
 * org.webrtc:google-webrtc). Written for VideoSource.getCapturerObserver, which the app's participants
 * hand to VideoCapturer.initialize; not copied from the library.
 */
package org.webrtc;

/** Receives a capturer's start and stop. */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
