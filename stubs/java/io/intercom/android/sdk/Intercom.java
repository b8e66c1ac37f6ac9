/*
 * Stand-in for the Intercom Android SDK class io.intercom.android.sdk.Intercom (the 9.x/10.x SDK is
 * not served here). Written from the app's caller (DeeplinkImageDialog: Intercom.client()
 * .displayMessageComposer(text)); not copied from the library. Support chat is a remote service, so
 * the stand-in keeps the last composer text in memory and shows nothing.
 */
package io.intercom.android.sdk;

import android.util.Log;

/** The Intercom client; plain. */
public class Intercom {
    private static final String TAG = "Intercom";
    private static final Intercom CLIENT = new Intercom();

    private volatile String lastComposerMessage;

    private Intercom() {
    }

    public static Intercom client() {
        return CLIENT;
    }

    /** Would open the messenger's composer prefilled with initialMessage. */
    public void displayMessageComposer(String initialMessage) {
        // Only remembers and logs the text; the Intercom SDK opens its messenger composer on
        // screen.
        lastComposerMessage = initialMessage;
        Log.i(TAG, "displayMessageComposer: " + initialMessage);
    }
}
