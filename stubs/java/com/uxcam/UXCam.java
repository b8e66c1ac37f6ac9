/*
 * Stand-in for the UXCam Android SDK class com.uxcam.UXCam (served only from the vendor's
 * repository). Written from the app's caller (UxCamTracker: startWithKey, setUserIdentity,
 * setUserProperty(String, Int), setUserProperty(String, String), logEvent(String, HashMap)); not
 * copied from the library. Session recording is a remote analytics service, so the stand-in only
 * keeps the identity and properties in memory.
 */
package com.uxcam;

import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Static UXCam facade; plain. */
public final class UXCam {
    private static final String TAG = "UXCam";
    private static final Map<String, Object> USER_PROPERTIES = new ConcurrentHashMap<>();
    private static volatile String appKey;
    private static volatile String userIdentity;

    private UXCam() {
    }

    /**
     * Only stores the key; the SDK starts recording the session here.
     */
    public static void startWithKey(String key) {
        appKey = key;
    }

    public static void setUserIdentity(String identity) {
        userIdentity = identity;
    }

    public static void setUserProperty(String key, int value) {
        if (key != null) {
            USER_PROPERTIES.put(key, value);
        }
    }

    public static void setUserProperty(String key, String value) {
        if (key != null && value != null) {
            USER_PROPERTIES.put(key, value);
        }
    }

    public static void logEvent(String eventName, Map<String, ?> properties) {
        Log.d(TAG, "logEvent: " + eventName + " " + properties);
    }
}
