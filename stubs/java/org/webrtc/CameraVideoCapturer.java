/*
 * Stand-in for the WebRTC Android SDK interface org.webrtc.CameraVideoCapturer (no registry here
 * serves org.webrtc:google-webrtc). Written from the app's caller (LiveSessionViewModel.switchCamera2:
 * `is CameraVideoCapturer`, switchCamera(null)) and Camera2Enumerator.createCapturer; not copied from
 * the library.
 */
package org.webrtc;

/** A camera capturer that can switch between cameras. */
public interface CameraVideoCapturer extends VideoCapturer {

    /** Camera events a capturer reports (the stand-in reports opening and closing). */
    interface CameraEventsHandler {
        void onCameraOpening(String cameraName);

        void onCameraClosed();
    }

    /** Result of switchCamera. */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    /** Switches to the next camera; the handler may be null. */
    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
