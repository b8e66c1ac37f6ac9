/*
 * Part of the stand-in for the WebRTC Android SDK (no registry here serves org.webrtc:google-webrtc): the
 * capture state that the stand-in's camera and screen capturers share. Not a library class; package-private.
 */
package org.webrtc;

import android.content.Context;

/** A capturing device: whether it captures, told to its source's observer. It makes no frames. */
abstract class DeviceCapturer implements VideoCapturer {
    private boolean capturing;
    private CapturerObserver capturerObserver;

    public synchronized boolean isCapturing() {
        return capturing;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    /** Starts capturing; a capturer that was not initialized has no source to feed. */
    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) {
            throw new IllegalStateException("The capturer must be initialized before startCapture");
        }
        capturing = true;
        // Always reports success, at once; WebRTC reports from its camera thread, with false when
        // opening fails.
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            capturerObserver.onCapturerStopped();
        }
        capturing = false;
    }

    /**
     * A no-op; WebRTC's camera capturer restarts capture in the new format.
     */
    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }
}
