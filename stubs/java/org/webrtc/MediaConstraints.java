/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.MediaConstraints (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (SessionManager.createLocalOffer takes a
 * MediaConstraints?); not copied from the library.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Key/value constraints; the stand-in PeerConnection reads OfferToReceiveAudio/Video from them. */
public class MediaConstraints {

    /** One constraint. */
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * No equals or hashCode here, unlike WebRTC's KeyValuePair, so pairs compare by identity.
         */
        @Override
        public String toString() {
            return key + ": " + value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** The value of a key, mandatory first, or null when it is not set. */
    String find(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        for (KeyValuePair pair : optional) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "mandatory: " + mandatory + ", optional: " + optional;
    }
}
