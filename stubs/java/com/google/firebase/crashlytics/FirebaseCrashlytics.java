/*
 * Stand-in for the Firebase Crashlytics class com.google.firebase.crashlytics.FirebaseCrashlytics
 * (firebase-crashlytics is not served here). Written from the app's caller (LiveSessionViewModel
 * .logEvent: getInstance().sendUnsentReports(), setCustomKey(String, String), log(String)); not
 * copied from the library. Crash reporting is a remote service: keys are kept in memory, log lines
 * go to the log, and there is never anything to send.
 */
package com.google.firebase.crashlytics;

import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The crash reporter; plain. */
public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Empty; Crashlytics uploads reports that were held back.
     */
    public void sendUnsentReports() {
    }

    public void setCustomKey(String key, String value) {
        if (key != null) {
            // Stored only in memory; Crashlytics attaches keys to later reports.
            customKeys.put(key, value == null ? "" : value);
        }
    }

    public void log(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }
}
