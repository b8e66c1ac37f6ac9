/*
 * Part of the stand-in for the WebRTC Android SDK (no registry here serves org.webrtc:google-webrtc): the
 * capture state that the stand-in's camera and screen capturers share. Not a library class; package-private.
 */
package org.webrtc;

/** A capturing device: whether it captures. It makes no frames. */
abstract class DeviceCapturer implements VideoCapturer {
    private boolean capturing;

    public synchronized boolean isCapturing() {
        return capturing;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    @Override
    public synchronized void stopCapture() {
        capturing = false;
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }
}
