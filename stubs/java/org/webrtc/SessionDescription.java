/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.SessionDescription (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (SessionManager.createLocalOffer and the
 * signalling code that sends and receives descriptions); not copied from the library.
 */
package org.webrtc;

import java.util.Locale;

/** An SDP offer or answer: its type and its text. */
public class SessionDescription {

    /** The kind of description, with the lower-case name used on the wire. */
    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SessionDescription{type=" + (type == null ? "null" : type.canonicalForm())
                + ", sdp=" + description + "}";
    }
}
