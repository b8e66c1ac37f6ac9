/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.Camera2Enumerator (no registry here serves
 * org.webrtc:google-webrtc). Written for the app's LocalParticipant (getDeviceNames, isFrontFacing,
 * createCapturer); not copied from the library. The cameras are the device's: a back one and a front one.
 */
package org.webrtc;

import android.content.Context;

/** Lists the device's cameras and makes a capturer for one. */
public class Camera2Enumerator {
    static final String BACK_CAMERA = "0";
    static final String FRONT_CAMERA = "1";

    private final Context context;

    public Camera2Enumerator(Context context) {
        this.context = context;
    }

    public String[] getDeviceNames() {
        // A fixed back-then-front pair; WebRTC's enumerator lists whatever cameras the system
        // camera service reports.
        return new String[] {BACK_CAMERA, FRONT_CAMERA};
    }

    public boolean isFrontFacing(String deviceName) {
        return FRONT_CAMERA.equals(deviceName);
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera2Capturer(context, deviceName, eventsHandler);
    }
}
