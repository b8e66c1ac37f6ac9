/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Class io.agora.rtm.RtmStatusCode with the state and error constants the in-process client uses
 * (ui/live RoomAdapter compares RemoteInvitation.getState() with 2..6); not copied from the library.
 */
package io.agora.rtm;

/** Status and error codes. */
public class RtmStatusCode {

    private RtmStatusCode() {
    }

    /** Connection states reported by onConnectionStateChanged. */
    public interface ConnectionState {
        int CONNECTION_STATE_DISCONNECTED = 1;
        int CONNECTION_STATE_CONNECTING = 2;
        int CONNECTION_STATE_CONNECTED = 3;
        int CONNECTION_STATE_RECONNECTING = 4;
        int CONNECTION_STATE_ABORTED = 5;
    }

    /** Reasons reported by onConnectionStateChanged. */
    public interface ConnectionChangeReason {
        int CONNECTION_CHANGE_REASON_LOGIN = 1;
        int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
        int CONNECTION_CHANGE_REASON_LOGIN_FAILURE = 3;
        int CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT = 4;
        int CONNECTION_CHANGE_REASON_INTERRUPTED = 5;
        int CONNECTION_CHANGE_REASON_LOGOUT = 6;
        int CONNECTION_CHANGE_REASON_BANNED_BY_SERVER = 7;
        int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
        int CONNECTION_CHANGE_REASON_TOKEN_EXPIRED = 9;
    }

    /** States of an outgoing invitation (LocalInvitation.getState()). */
    public interface LocalInvitationState {
        int LOCAL_INVITATION_STATE_IDLE = 0;
        int LOCAL_INVITATION_STATE_SENT_TO_REMOTE = 1;
        int LOCAL_INVITATION_STATE_RECEIVED_BY_REMOTE = 2;
        int LOCAL_INVITATION_STATE_ACCEPTED_BY_REMOTE = 3;
        int LOCAL_INVITATION_STATE_REFUSED_BY_REMOTE = 4;
        int LOCAL_INVITATION_STATE_CANCELED = 5;
        int LOCAL_INVITATION_STATE_FAILURE = 6;
    }

    /** States of an incoming invitation (RemoteInvitation.getState()). */
    public interface RemoteInvitationState {
        int REMOTE_INVITATION_STATE_IDLE = 0;
        int REMOTE_INVITATION_STATE_INVITATION_RECEIVED = 1;
        int REMOTE_INVITATION_STATE_ACCEPT_SENT_TO_LOCAL = 2;
        int REMOTE_INVITATION_STATE_REFUSED = 3;
        int REMOTE_INVITATION_STATE_ACCEPTED = 4;
        int REMOTE_INVITATION_STATE_CANCELED = 5;
        int REMOTE_INVITATION_STATE_FAILURE = 6;
    }

    /** Failure codes of an outgoing invitation (onLocalInvitationFailure). */
    public interface LocalInvitationError {
        int LOCAL_INVITATION_ERR_OK = 0;
        int LOCAL_INVITATION_ERR_PEER_OFFLINE = 1;
        int LOCAL_INVITATION_ERR_PEER_NO_RESPONSE = 2;
        int LOCAL_INVITATION_ERR_INVITATION_EXPIRE = 3;
        int LOCAL_INVITATION_ERR_NOT_LOGGEDIN = 4;
    }

    /** Failure codes of an incoming invitation (onRemoteInvitationFailure). */
    public interface RemoteInvitationError {
        int REMOTE_INVITATION_ERR_OK = 0;
        int REMOTE_INVITATION_ERR_PEER_OFFLINE = 1;
        int REMOTE_INVITATION_ERR_ACCEPT_FAILURE = 2;
        int REMOTE_INVITATION_ERR_INVITATION_EXPIRE = 3;
    }
}
