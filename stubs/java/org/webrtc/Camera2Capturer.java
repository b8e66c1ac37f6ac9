/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.Camera2Capturer (no registry here serves
 * org.webrtc:google-webrtc). Written for the app's callers (Camera2Enumerator.createCapturer;
 * LiveSessionViewModel.switchCamera2: stopCapture, switchCamera(null), startCapture); not copied from
 * the library. A device: it keeps which camera is active and whether it captures, and makes no frames.
 */
package org.webrtc;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/** Captures from one of the device's cameras; switchCamera moves on to the next one. */
public class Camera2Capturer extends DeviceCapturer implements CameraVideoCapturer {
    private final List<String> cameras;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;

    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        this.cameras = Arrays.asList(new Camera2Enumerator(context).getDeviceNames());
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    /** The camera in use (this stand-in's own view of the device). */
    public synchronized String getCameraName() {
        return cameraName;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        super.startCapture(width, height, framerate);
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (isCapturing() && eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
        super.stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // Switches at once on the caller's thread and tells the handler before returning; WebRTC
        // switches on its camera thread and reports later, through onCameraSwitchDone or
        // onCameraSwitchError.
        cameraName = cameras.get((cameras.indexOf(cameraName) + 1) % cameras.size());
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(Camera2Enumerator.FRONT_CAMERA.equals(cameraName));
        }
    }
}
