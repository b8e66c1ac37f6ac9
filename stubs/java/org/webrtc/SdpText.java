/*
 * Part of the stand-in for the WebRTC Android SDK (no registry here serves
 * org.webrtc:google-webrtc): writes and reads the simple SDP text that the stand-in PeerConnection
 * exchanges. Written for the app's signalling callers; not copied from the library. Package-private.
 */
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Builds offers/answers and parses the media sections of a remote description. */
final class SdpText {

    /** One m= section as read from SDP text. */
    static final class Section {
        final String kind;
        final String mid;
        final RtpTransceiver.RtpTransceiverDirection direction;
        final String streamId;

        Section(String kind, String mid, RtpTransceiver.RtpTransceiverDirection direction, String streamId) {
            this.kind = kind;
            this.mid = mid;
            this.direction = direction;
            this.streamId = streamId;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private SdpText() {
    }

    /**
     * Writes a description with one media section per transceiver. directions gives, per
     * transceiver, the direction to announce; streamIds the msid stream of each sending section.
     */
    static String write(long sessionId, int version, boolean offer, List<RtpTransceiver> transceivers,
            List<RtpTransceiver.RtpTransceiverDirection> directions, List<String> streamIds,
            String iceUfrag, String icePwd, String fingerprint) {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n");
        sb.append("o=- ").append(sessionId).append(' ').append(version).append(" IN IP4 127.0.0.1\r\n");
        sb.append("s=-\r\n");
        sb.append("t=0 0\r\n");
        if (!transceivers.isEmpty()) {
            sb.append("a=group:BUNDLE");
            for (RtpTransceiver t : transceivers) {
                sb.append(' ').append(t.getMid());
            }
            sb.append("\r\n");
        }
        sb.append("a=msid-semantic: WMS\r\n");
        for (int i = 0; i < transceivers.size(); i++) {
            RtpTransceiver t = transceivers.get(i);
            boolean audio = MediaStreamTrack.AUDIO_TRACK_KIND.equals(t.kind());
            // Each section offers one payload type, 111 for opus or 96 for VP8, while offers made
            // by libwebrtc itself list every codec its factory supports.
            String pt = audio ? "111" : "96";
            sb.append("m=").append(t.kind()).append(" 9 UDP/TLS/RTP/SAVPF ").append(pt).append("\r\n");
            sb.append("c=IN IP4 0.0.0.0\r\n");
            sb.append("a=rtcp:9 IN IP4 0.0.0.0\r\n");
            sb.append("a=ice-ufrag:").append(iceUfrag).append("\r\n");
            sb.append("a=ice-pwd:").append(icePwd).append("\r\n");
            sb.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
            sb.append("a=setup:").append(offer ? "actpass" : "active").append("\r\n");
            sb.append("a=mid:").append(t.getMid()).append("\r\n");
            RtpTransceiver.RtpTransceiverDirection d = directions.get(i);
            sb.append('a').append('=').append(attribute(d)).append("\r\n");
            MediaStreamTrack sent = t.getSender().track();
            if (d.sends() && sent != null) {
                sb.append("a=msid:").append(streamIds.get(i)).append(' ').append(sent.id()).append("\r\n");
            }
            sb.append("a=rtcp-mux\r\n");
            if (audio) {
                sb.append("a=rtpmap:111 opus/48000/2\r\n");
            } else {
                sb.append("a=rtpmap:96 VP8/90000\r\n");
            }
        }
        return sb.toString();
    }

    /** Reads the media sections of a description; unknown lines are skipped. */
    static List<Section> parse(String sdp) {
        List<Section> sections = new ArrayList<>();
        if (sdp == null) {
            return sections;
        }
        String kind = null;
        String mid = null;
        String streamId = null;
        RtpTransceiver.RtpTransceiverDirection direction = null;
        int index = 0;
        for (String raw : sdp.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("m=")) {
                if (kind != null) {
                    sections.add(new Section(kind, mid != null ? mid : String.valueOf(index), orDefault(direction), streamId));
                    index++;
                }
                String rest = line.substring(2);
                int space = rest.indexOf(' ');
                kind = (space < 0 ? rest : rest.substring(0, space)).toLowerCase(Locale.US);
                mid = null;
                streamId = null;
                direction = null;
            } else if (kind != null && line.startsWith("a=")) {
                String attr = line.substring(2);
                if (attr.startsWith("mid:")) {
                    mid = attr.substring(4).trim();
                } else if (attr.startsWith("msid:")) {
                    String[] parts = attr.substring(5).trim().split(" ");
                    streamId = parts[0];
                } else if (attr.equals("sendrecv")) {
                    direction = RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
                } else if (attr.equals("sendonly")) {
                    direction = RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
                } else if (attr.equals("recvonly")) {
                    direction = RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
                } else if (attr.equals("inactive")) {
                    direction = RtpTransceiver.RtpTransceiverDirection.INACTIVE;
                }
            }
        }
        if (kind != null) {
            sections.add(new Section(kind, mid != null ? mid : String.valueOf(index), orDefault(direction), streamId));
        }
        return sections;
    }

    static String attribute(RtpTransceiver.RtpTransceiverDirection direction) {
        switch (direction) {
            case SEND_ONLY:
                return "sendonly";
            case RECV_ONLY:
                return "recvonly";
            case INACTIVE:
                return "inactive";
            default:
                return "sendrecv";
        }
    }

    static String randomToken(int length) {
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String randomFingerprint() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    static long randomSessionId() {
        return (RANDOM.nextLong() & Long.MAX_VALUE) % 1_000_000_000_000_000L;
    }

    static int randomPort() {
        return 49152 + RANDOM.nextInt(16383);
    }

    private static RtpTransceiver.RtpTransceiverDirection orDefault(RtpTransceiver.RtpTransceiverDirection d) {
        return d == null ? RtpTransceiver.RtpTransceiverDirection.SEND_RECV : d;
    }
}
