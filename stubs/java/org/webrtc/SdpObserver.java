/*
 * Stand-in for the WebRTC Android SDK interface org.webrtc.SdpObserver (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (SdpObserverAdapter overrides
 * onCreateSuccess and onCreateFailure in SessionManager.createLocalOffer); not copied from the library.
 */
package org.webrtc;

/** Results of createOffer/createAnswer and setLocalDescription/setRemoteDescription. */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
