/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.ScreenCapturerAndroid (no registry here serves
 * org.webrtc:google-webrtc). Written for the app's ScreenParticipant (the constructor, startCapture) and
 * LiveSessionViewModel.stopLocalStreams (stopCapture); not copied from the library. A device: it keeps
 * the screen-capture grant it was given and whether it captures, and publishes no pixels.
 */
package org.webrtc;

import android.content.Intent;
import android.media.projection.MediaProjection;

/** Captures the device's screen under the user's media-projection grant. */
public class ScreenCapturerAndroid extends DeviceCapturer {
    private final Intent mediaProjectionPermissionResultData;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData,
            MediaProjection.Callback mediaProjectionCallback) {
        // The projection callback is dropped here, so it is never called; the library keeps it and
        // registers it on the projection it obtains in startCapture.
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
    }

    /** Starts capturing; without a grant there is nothing to capture. */
    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (mediaProjectionPermissionResultData == null) {
            throw new IllegalStateException("The screen capture was not granted");
        }
        super.startCapture(width, height, framerate);
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
