/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.PeerConnection (no registry here serves
 * org.webrtc:google-webrtc, and its native library could not load under Robolectric anyway).
 * Written from the app's callers (SessionManager: IceServer.builder, RTCConfiguration fields and
 * enums, createOffer, setLocalDescription, addIceCandidate, addTrack, getTransceivers; the Observer
 * callbacks onIceCandidate, onSignalingChange, onAddTrack); not copied from the library.
 *
 * No media flows. Signalling does run: createOffer/createAnswer hand back a simple SDP text through
 * the SdpObserver; setLocalDescription/setRemoteDescription check the signalling state, store the
 * description and move the state on; the first setLocalDescription yields one loopback host
 * candidate through Observer.onIceCandidate; a remote description whose sections send media fires
 * onAddTrack for each receiving transceiver; once both descriptions are set in STABLE the ICE and
 * connection states go to CONNECTED. Every observer callback runs on the factory's signalling
 * thread, in call order, as in the real SDK.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** A peer connection with in-memory signalling state. */
public class PeerConnection {

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    /** A STUN or TURN server. Kept for the record; nothing is contacted. */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = Collections.unmodifiableList(new ArrayList<>(urls));
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        /** Builds an IceServer. */
        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    /** Connection settings; the fields are set directly, as the callers do. */
    public static class RTCConfiguration {
        /**
         * Only continualGatheringPolicy and sdpSemantics change what this stub does; the ICE
         * servers and the other policies are stored and never read, whereas WebRTC applies them to
         * gathering and transport setup.
         */
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public Boolean enableDtlsSrtp;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Connection events, delivered on the signalling thread. */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onRenegotiationNeeded();

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final Executor signalingThread;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId = SdpText.randomSessionId();
    private final String iceUfrag = SdpText.randomToken(4);
    private final String icePwd = SdpText.randomToken(24);
    private final String fingerprint = SdpText.randomFingerprint();
    private final String localStreamId = "stream-" + SdpText.randomToken(8).replace('+', 'a').replace('/', 'b');

    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private int sdpVersion = 1;
    private int nextMid;
    private int nextId;
    private boolean gathered;
    private boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer, Executor signalingThread) {
        this.configuration = configuration;
        this.observer = observer;
        this.signalingThread = signalingThread;
    }

    // ---------------------------------------------------------------- offer / answer

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(() -> {
            String error = null;
            SessionDescription offer = null;
            synchronized (this) {
                if (closed) {
                    error = "CreateOffer failed because the PeerConnection is closed.";
                } else {
                    addLegacyReceivers(constraints);
                    List<RtpTransceiver> active = activeTransceivers();
                    List<RtpTransceiver.RtpTransceiverDirection> directions = new ArrayList<>();
                    List<String> streams = new ArrayList<>();
                    for (RtpTransceiver t : active) {
                        directions.add(t.getDirection());
                        streams.add(streamIdOf(t));
                    }
                    offer = new SessionDescription(SessionDescription.Type.OFFER,
                            SdpText.write(sessionId, sdpVersion++, true, active, directions, streams,
                                    iceUfrag, icePwd, fingerprint));
                }
            }
            reportCreated(sdpObserver, error, offer);
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(() -> {
            String error = null;
            SessionDescription answer = null;
            synchronized (this) {
                if (closed) {
                    error = "CreateAnswer failed because the PeerConnection is closed.";
                } else if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                    error = "CreateAnswer failed because remote_description is not an offer.";
                } else {
                    List<RtpTransceiver> matched = new ArrayList<>();
                    List<RtpTransceiver.RtpTransceiverDirection> directions = new ArrayList<>();
                    List<String> streams = new ArrayList<>();
                    for (SdpText.Section section : SdpText.parse(remoteDescription.description)) {
                        RtpTransceiver t = findByMid(section.mid);
                        if (t == null) {
                            continue;
                        }
                        matched.add(t);
                        directions.add(RtpTransceiver.RtpTransceiverDirection.of(
                                t.getDirection().sends() && section.direction.receives(),
                                t.getDirection().receives() && section.direction.sends()));
                        streams.add(streamIdOf(t));
                    }
                    answer = new SessionDescription(SessionDescription.Type.ANSWER,
                            SdpText.write(sessionId, sdpVersion++, false, matched, directions, streams,
                                    iceUfrag, icePwd, fingerprint));
                }
            }
            reportCreated(sdpObserver, error, answer);
        });
    }

    /** Tells the observer (if any) of a created description, or of the error that stopped it. */
    private static void reportCreated(SdpObserver sdpObserver, String error, SessionDescription created) {
        if (sdpObserver == null) {
            return;
        }
        if (error != null) {
            sdpObserver.onCreateFailure(error);
        } else {
            sdpObserver.onCreateSuccess(created);
        }
    }

    // ---------------------------------------------------------------- descriptions

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            String error = null;
            boolean signalingChanged = false;
            IceCandidate candidate = null;
            boolean gatherOnce = false;
            boolean connect = false;
            SignalingState newState;
            synchronized (this) {
                error = checkDescription(sdp, true);
                if (error == null) {
                    localDescription = sdp;
                    newState = nextState(sdp.type, true);
                    if (sdp.type == SessionDescription.Type.ANSWER) {
                        applyCurrentDirections(sdp.description);
                    }
                    signalingChanged = newState != signalingState;
                    signalingState = newState;
                    if (!gathered) {
                        gathered = true;
                        candidate = hostCandidate(sdp.description);
                        gatherOnce = configuration == null
                                || configuration.continualGatheringPolicy != ContinualGatheringPolicy.GATHER_CONTINUALLY;
                        iceGatheringState = gatherOnce ? IceGatheringState.COMPLETE : IceGatheringState.GATHERING;
                    }
                    connect = markConnectedIfReady();
                }
                newState = signalingState;
            }
            if (error != null) {
                if (sdpObserver != null) {
                    sdpObserver.onSetFailure(error);
                }
                return;
            }
            if (signalingChanged && observer != null) {
                observer.onSignalingChange(newState);
            }
            if (sdpObserver != null) {
                sdpObserver.onSetSuccess();
            }
            if (candidate != null && observer != null) {
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                observer.onIceCandidate(candidate);
                if (gatherOnce) {
                    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
                }
            }
            if (connect) {
                fireConnected();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            String error;
            boolean signalingChanged = false;
            boolean connect = false;
            SignalingState newState;
            List<RtpTransceiver> announced = new ArrayList<>();
            Map<RtpTransceiver, MediaStream> streamOf = new LinkedHashMap<>();
            synchronized (this) {
                error = checkDescription(sdp, false);
                if (error == null) {
                    remoteDescription = sdp;
                    Map<String, MediaStream> streams = new LinkedHashMap<>();
                    for (SdpText.Section section : SdpText.parse(sdp.description)) {
                        RtpTransceiver t = matchSection(section, sdp.type == SessionDescription.Type.OFFER);
                        if (t == null) {
                            continue;
                        }
                        if (sdp.type == SessionDescription.Type.ANSWER) {
                            t.setCurrentDirection(RtpTransceiver.RtpTransceiverDirection.of(
                                    t.getDirection().sends() && section.direction.receives(),
                                    t.getDirection().receives() && section.direction.sends()));
                        }
                        if (section.direction.sends() && t.getDirection().receives() && !t.remoteTrackAnnounced) {
                            // A transceiver's remote track is announced only once in its life
                            // here, and nothing is reported when the remote side stops sending;
                            // WebRTC announces it again each time receiving restarts and reports
                            // removal through onRemoveTrack.
                            t.remoteTrackAnnounced = true;
                            String streamId = section.streamId != null ? section.streamId : "default";
                            MediaStream stream = streams.get(streamId);
                            if (stream == null) {
                                stream = new MediaStream(streamId);
                                streams.put(streamId, stream);
                            }
                            MediaStreamTrack track = t.getReceiver().track();
                            if (track instanceof AudioTrack) {
                                stream.addTrack((AudioTrack) track);
                            } else if (track instanceof VideoTrack) {
                                stream.addTrack((VideoTrack) track);
                            }
                            announced.add(t);
                            streamOf.put(t, stream);
                        }
                    }
                    newState = nextState(sdp.type, false);
                    signalingChanged = newState != signalingState;
                    signalingState = newState;
                    connect = markConnectedIfReady();
                }
                newState = signalingState;
            }
            if (error != null) {
                if (sdpObserver != null) {
                    sdpObserver.onSetFailure(error);
                }
                return;
            }
            if (signalingChanged && observer != null) {
                observer.onSignalingChange(newState);
            }
            if (observer != null) {
                for (RtpTransceiver t : announced) {
                    observer.onAddTrack(t.getReceiver(), new MediaStream[] {streamOf.get(t)});
                    observer.onTrack(t);
                }
            }
            if (sdpObserver != null) {
                sdpObserver.onSetSuccess();
            }
            if (connect) {
                fireConnected();
            }
        });
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /** Stores a remote candidate; false while there is no remote description or once closed. */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null || remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        return true;
    }

    // ---------------------------------------------------------------- tracks

    public RtpSender addTrack(MediaStreamTrack track) {
        return addTrack(track, Collections.<String>emptyList());
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) {
            throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        }
        RtpSender sender;
        synchronized (this) {
            if (closed) {
                throw new IllegalStateException("C++ addTrack failed.");
            }
            for (RtpTransceiver t : transceivers) {
                if (t.getSender().track() == track) {
                    throw new IllegalStateException("C++ addTrack failed.");
                }
            }
            // Every addTrack makes a new transceiver whose mid is fixed now ("0", "1", ... from
            // nextMid), and a later remote offer pairs with it by that mid alone. In WebRTC a
            // transceiver has no mid until it is negotiated, addTrack reuses a transceiver of the
            // same kind that has never sent, and an offer's sections pair with addTrack
            // transceivers by kind. For example, if video is added first here and a remote offer
            // then brings audio with mid "0", the audio section lands on the video transceiver.
            RtpTransceiver t = newTransceiver(track.mediaType(), track, streamIds,
                    RtpTransceiver.RtpTransceiverDirection.SEND_RECV, String.valueOf(nextMid++));
            sender = t.getSender();
        }
        renegotiationNeeded();
        return sender;
    }

    /** Stops sending on the sender's transceiver; the transceiver stays. */
    public boolean removeTrack(RtpSender sender) {
        if (sender == null) {
            throw new NullPointerException("No RtpSender specified for removeTrack.");
        }
        synchronized (this) {
            RtpTransceiver owner = null;
            for (RtpTransceiver t : transceivers) {
                if (t.getSender() == sender) {
                    owner = t;
                }
            }
            if (owner == null || closed) {
                return false;
            }
            sender.setTrack(null, false);
            owner.setDirection(owner.getDirection().receives()
                    ? RtpTransceiver.RtpTransceiverDirection.RECV_ONLY
                    : RtpTransceiver.RtpTransceiverDirection.INACTIVE);
        }
        renegotiationNeeded();
        return true;
    }

    public synchronized List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver t : transceivers) {
            senders.add(t.getSender());
        }
        return senders;
    }

    public synchronized List<RtpReceiver> getReceivers() {
        List<RtpReceiver> receivers = new ArrayList<>();
        for (RtpTransceiver t : transceivers) {
            receivers.add(t.getReceiver());
        }
        return receivers;
    }

    /** The transceivers in creation order; only under Unified Plan, as in the real SDK. */
    public synchronized List<RtpTransceiver> getTransceivers() {
        if (configuration != null && configuration.sdpSemantics != SdpSemantics.UNIFIED_PLAN) {
            throw new IllegalStateException("getTransceivers is only supported with Unified Plan SdpSemantics.");
        }
        return new ArrayList<>(transceivers);
    }

    // ---------------------------------------------------------------- state

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public synchronized PeerConnectionState connectionState() {
        return connectionState;
    }

    /** Closes the connection; the observer hears CLOSED states. A second call does nothing. */
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            signalingState = SignalingState.CLOSED;
            iceConnectionState = IceConnectionState.CLOSED;
            connectionState = PeerConnectionState.CLOSED;
            for (RtpTransceiver t : transceivers) {
                t.stop();
            }
        }
        post(() -> {
            if (observer != null) {
                observer.onSignalingChange(SignalingState.CLOSED);
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
                observer.onConnectionChange(PeerConnectionState.CLOSED);
            }
        });
    }

    /** Closes and releases the receivers' tracks. Tracks the caller added stay the caller's. */
    public void dispose() {
        close();
        synchronized (this) {
            for (RtpTransceiver t : transceivers) {
                t.getReceiver().dispose();
            }
            remoteCandidates.clear();
        }
    }

    // ---------------------------------------------------------------- internals

    private void post(Runnable task) {
        try {
            signalingThread.execute(task);
        } catch (RejectedExecutionException e) {
            // The factory was disposed: the signalling thread is gone, as is the connection.
        }
    }

    private void renegotiationNeeded() {
        // Fires on every addTrack or removeTrack, whatever the signalling state; WebRTC holds the
        // event back until the state is STABLE.
        post(() -> {
            if (observer != null && !isClosed()) {
                observer.onRenegotiationNeeded();
            }
        });
    }

    private synchronized boolean isClosed() {
        return closed;
    }

    private String checkDescription(SessionDescription sdp, boolean local) {
        String side = local ? "local" : "remote";
        if (closed) {
            return "Failed to set " + side + " description: the PeerConnection is closed.";
        }
        if (sdp == null || sdp.type == null || sdp.description == null) {
            return "SessionDescription is NULL.";
        }
        boolean allowed;
        switch (sdp.type) {
            case OFFER:
                allowed = signalingState == SignalingState.STABLE
                        || signalingState == (local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER);
                break;
            case ANSWER:
            case PRANSWER:
                allowed = local
                        ? signalingState == SignalingState.HAVE_REMOTE_OFFER || signalingState == SignalingState.HAVE_LOCAL_PRANSWER
                        : signalingState == SignalingState.HAVE_LOCAL_OFFER || signalingState == SignalingState.HAVE_REMOTE_PRANSWER;
                break;
            default:
                allowed = false;
        }
        if (!allowed) {
            return "Failed to set " + side + " " + sdp.type.canonicalForm()
                    + " sdp: Called in wrong state: " + signalingState.name().toLowerCase(Locale.US);
        }
        return null;
    }

    private static SignalingState nextState(SessionDescription.Type type, boolean local) {
        switch (type) {
            case OFFER:
                return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            case PRANSWER:
                return local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
            default:
                return SignalingState.STABLE;
        }
    }

    /** Called under the lock: moves to CONNECTED once both sides are set in STABLE. */
    private boolean markConnectedIfReady() {
        if (signalingState == SignalingState.STABLE && localDescription != null && remoteDescription != null
                && iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CONNECTED;
            connectionState = PeerConnectionState.CONNECTED;
            return true;
        }
        return false;
    }

    private void fireConnected() {
        if (observer == null) {
            return;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        observer.onIceConnectionReceivingChange(true);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    private IceCandidate hostCandidate(String localSdp) {
        List<SdpText.Section> sections = SdpText.parse(localSdp);
        String mid = sections.isEmpty() ? "0" : sections.get(0).mid;
        String line = "candidate:" + (1000000 + (int) (sessionId % 9000000)) + " 1 udp 2122260223 127.0.0.1 "
                + SdpText.randomPort() + " typ host generation 0 ufrag " + iceUfrag + " network-id 1";
        return new IceCandidate(mid, 0, line, "");
    }

    private void applyCurrentDirections(String localAnswer) {
        for (SdpText.Section section : SdpText.parse(localAnswer)) {
            RtpTransceiver t = findByMid(section.mid);
            if (t != null) {
                t.setCurrentDirection(section.direction);
            }
        }
    }

    private void addLegacyReceivers(MediaConstraints constraints) {
        if (constraints == null) {
            return;
        }
        // Only "true" is acted on here, and any live transceiver of the kind blocks the new
        // receiver. WebRTC adds one when no transceiver of that kind is receiving, and on "false"
        // turns receiving off on that kind's transceivers.
        if ("true".equalsIgnoreCase(constraints.find("OfferToReceiveAudio"))
                && !hasKind(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO)) {
            newTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, null, null,
                    RtpTransceiver.RtpTransceiverDirection.RECV_ONLY, String.valueOf(nextMid++));
        }
        if ("true".equalsIgnoreCase(constraints.find("OfferToReceiveVideo"))
                && !hasKind(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)) {
            newTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, null, null,
                    RtpTransceiver.RtpTransceiverDirection.RECV_ONLY, String.valueOf(nextMid++));
        }
    }

    private boolean hasKind(MediaStreamTrack.MediaType type) {
        for (RtpTransceiver t : activeTransceivers()) {
            if (t.getMediaType() == type) {
                return true;
            }
        }
        return false;
    }

    private List<RtpTransceiver> activeTransceivers() {
        List<RtpTransceiver> active = new ArrayList<>();
        for (RtpTransceiver t : transceivers) {
            if (!t.isStopped()) {
                active.add(t);
            }
        }
        return active;
    }

    private RtpTransceiver findByMid(String mid) {
        for (RtpTransceiver t : transceivers) {
            if (mid != null && mid.equals(t.getMid())) {
                return t;
            }
        }
        return null;
    }

    /**
     * The transceiver a remote section belongs to: same mid, else (for an offer) a new receiving
     * transceiver of the section's kind with the remote mid.
     */
    private RtpTransceiver matchSection(SdpText.Section section, boolean createIfMissing) {
        RtpTransceiver t = findByMid(section.mid);
        if (t != null || !createIfMissing) {
            return t;
        }
        MediaStreamTrack.MediaType type = MediaStreamTrack.AUDIO_TRACK_KIND.equals(section.kind)
                ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
        // Sections of any other kind, such as the application section of a data channel, are
        // skipped here and get no transceiver; WebRTC negotiates them.
        if (!MediaStreamTrack.AUDIO_TRACK_KIND.equals(section.kind)
                && !MediaStreamTrack.VIDEO_TRACK_KIND.equals(section.kind)) {
            return null;
        }
        return newTransceiver(type, null, null, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY, section.mid);
    }

    private RtpTransceiver newTransceiver(MediaStreamTrack.MediaType type, MediaStreamTrack track,
            List<String> streamIds, RtpTransceiver.RtpTransceiverDirection direction, String mid) {
        int n = nextId++;
        boolean audio = type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
        MediaStreamTrack remote = audio ? new AudioTrack("remote-audio-" + n) : new VideoTrack("remote-video-" + n);
        RtpSender sender = new RtpSender("sender-" + n, track, streamIds);
        RtpReceiver receiver = new RtpReceiver("receiver-" + n, remote);
        RtpTransceiver t = new RtpTransceiver(type, mid, sender, receiver, direction);
        transceivers.add(t);
        return t;
    }

    private String streamIdOf(RtpTransceiver t) {
        List<String> ids = t.getSender().getStreams();
        return ids.isEmpty() ? localStreamId : ids.get(0);
    }
}
