/*
 * Stand-in for the Survicate Android SDK class com.survicate.surveys.Survicate (served only from the
 * vendor's repository). Written from the app's callers (BatchListFragment: Survicate.enterScreen;
 * AnalyticsPropertiesProvider and VideoStoreFragment call the obfuscated com.survicate.surveys.f.Az,
 * which is invokeEvent); not copied from the library. Surveys are a remote service: the stand-in
 * remembers the screens entered and events invoked, and shows no survey.
 */
package com.survicate.surveys;

import android.content.Context;
import android.util.Log;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Static Survicate facade; plain. */
public final class Survicate {
    private static final String TAG = "Survicate";
    private static final Set<String> ENTERED_SCREENS = Collections.synchronizedSet(new LinkedHashSet<String>());

    private Survicate() {
    }

    /** The app's Application would call this once; nothing to set up here. */
    public static void init(Context context) {
    }

    /**
     * Only adds to a set nothing here reads; the SDK uses entered screens to pick which survey to
     * show.
     */
    public static void enterScreen(String screenName) {
        if (screenName != null) {
            ENTERED_SCREENS.add(screenName);
        }
    }

    public static void invokeEvent(String eventName) {
        Log.d(TAG, "invokeEvent: " + eventName);
    }
}
