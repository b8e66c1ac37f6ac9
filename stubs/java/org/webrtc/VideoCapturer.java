/*
 * Stand-in for the WebRTC Android SDK interface org.webrtc.VideoCapturer (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (LiveSessionViewModel:
 * videoCapturer?.stopCapture(), startCapture(720, 1280, 30); the participants' initialize); not copied from the library.
 */
package org.webrtc;

import android.content.Context;

/** A source of video frames (camera or screen). */
public interface VideoCapturer {
    /** Binds the capturer to its surface and the observer of its source; needed before startCapture. */
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}
