/*
 * Stand-in for the Firebase Analytics class com.google.firebase.analytics.FirebaseAnalytics
 * (firebase-analytics is not served here). Written from the app's caller (LiveSessionViewModel
 * .logEvent: FirebaseAnalytics.getInstance(context).logEvent(name, bundle)); not copied from the
 * library. Analytics is a remote service, so events only go to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** The analytics client; plain. */
public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Only writes a debug log line; Firebase queues the event for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent: " + name + " " + params);
    }
}
