/*
 * Keeps one remote participant's receiving connection and the ICE candidates that arrived before
 * that connection could take them. The candidate list is guarded by this object's monitor, the
 * same one CustomWebSocket locks when it adds to the list.
 */
package co.valmera.app.ui.openvidu.ui.session.c;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Another participant whose stream this device receives: its media connection id, its name and the
 * connection that receives it, with the candidates that came before the connection could take them.
 */
public class RemoteParticipant {
    private final String connectionId;
    private final String participantName;
    private final List<IceCandidate> pendingCandidates = new ArrayList<>();
    private PeerConnection peerConnection;

    public RemoteParticipant(String connectionId, String participantName) {
        this.connectionId = connectionId;
        this.participantName = participantName;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getParticipantName() {
        return participantName;
    }

    /**
     * Returns the live list, not a copy; the lock covers only the return, so callers that iterate
     * over or drain the list must hold this object's lock.
     */
    public synchronized List<IceCandidate> getPendingCandidates() {
        return pendingCandidates;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    /**
     * Releases only the connection; queued candidates and identity stay.
     */
    public void dispose() {
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
    }
}
