/*
 * Part of the Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Package-private: the RtmClient that RtmClient.createInstance returns. Login puts the
 * user on the app id's in-memory network; presence and peer messages go through it. Written for the
 * app's RTM client (LiveManager.client, ui/live RoomFragment/RoomAdapter); not copied from the library.
 */
package io.agora.rtm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The in-process RtmClient. */
final class InProcessRtmClient extends RtmClient {
    private static final int ERR_FAILURE = 1;
    private static final int ERR_INVALID_ARGUMENT = 3;
    private static final int ERR_ALREADY_LOGIN = 8;
    private static final int ERR_PEER_UNREACHABLE = 3;
    private static final int ERR_NOT_LOGGED_IN = 102;

    private final InProcessRtmNetwork network;
    private final RtmClientListener listener;
    private final InProcessRtmCallManager callManager;
    private final Set<String> subscriptions = new HashSet<>();
    private String userId;
    private boolean released;

    InProcessRtmClient(InProcessRtmNetwork network, RtmClientListener listener) {
        this.network = network;
        this.listener = listener;
        this.callManager = new InProcessRtmCallManager(network, this);
    }

    // ------------------------------------------------------------------ login

    @Override
    public void login(String token, String userId, ResultCallback<Void> resultCallback) {
        // The token is never read in this stub, so any token logs in; the SDK sends it to Agora's
        // servers, which can refuse the login.
        if (userId == null || userId.trim().isEmpty()) {
            fail(resultCallback, ERR_INVALID_ARGUMENT, "login: invalid userId");
            return;
        }
        synchronized (network) {
            if (released) {
                fail(resultCallback, ERR_FAILURE, "login: the client is released");
                return;
            }
            if (this.userId != null) {
                fail(resultCallback, ERR_ALREADY_LOGIN, "login: already logged in as " + this.userId);
                return;
            }
            connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
            InProcessRtmClient previous = network.online.get(userId);
            if (previous != null) {
                previous.kickedOut();
            }
            this.userId = userId;
            network.online.put(userId, this);
            connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            succeed(resultCallback, null);
            network.presenceChanged(userId, PeerOnlineState.ONLINE);
        }
    }

    @Override
    public void logout(ResultCallback<Void> resultCallback) {
        synchronized (network) {
            if (userId != null) {
                leave();
                connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
            }
            succeed(resultCallback, null);
        }
    }

    @Override
    public void renewToken(String token, ResultCallback<Void> resultCallback) {
        // This stub always succeeds here without any check, unlike the SDK, where renewing the
        // token goes to the server and can fail.
        succeed(resultCallback, null);
    }

    @Override
    public void release() {
        synchronized (network) {
            if (userId != null) {
                leave();
            }
            subscriptions.clear();
            callManager.setEventListener(null);
            released = true;
        }
    }

    // ------------------------------------------------------------------ messages

    @Override
    public RtmMessage createMessage() {
        return new RtmMessage("", null);
    }

    @Override
    public RtmMessage createMessage(String text) {
        return new RtmMessage(text, null);
    }

    @Override
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
            ResultCallback<Void> resultCallback) {
        synchronized (network) {
            if (userId == null) {
                fail(resultCallback, ERR_NOT_LOGGED_IN, "sendMessageToPeer: not logged in");
                return;
            }
            if (peerId == null || message == null) {
                fail(resultCallback, ERR_INVALID_ARGUMENT, "sendMessageToPeer: invalid argument");
                return;
            }
            // The options argument is never read in this stub, so a message to an offline peer
            // always fails. With SendMessageOptions.enableOfflineMessaging set, the SDK can store
            // the message for later delivery.
            final InProcessRtmClient peer = network.online.get(peerId);
            if (peer == null) {
                fail(resultCallback, ERR_PEER_UNREACHABLE, "sendMessageToPeer: " + peerId + " is offline");
                return;
            }
            final RtmMessage delivered = message.deliveredCopy();
            final String from = userId;
            if (peer.listener != null) {
                InProcessRtmNetwork.post(() -> peer.listener.onMessageReceived(delivered, from));
            }
            succeed(resultCallback, null);
        }
    }

    // ------------------------------------------------------------------ presence

    @Override
    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> resultCallback) {
        synchronized (network) {
            if (userId == null) {
                fail(resultCallback, ERR_NOT_LOGGED_IN, "queryPeersOnlineStatus: not logged in");
                return;
            }
            Map<String, Boolean> result = new HashMap<>();
            if (peerIds != null) {
                for (String peer : peerIds) {
                    result.put(peer, network.online.containsKey(peer));
                }
            }
            succeed(resultCallback, result);
        }
    }

    @Override
    public void subscribePeersOnlineStatus(Set<String> peerIds, ResultCallback<Void> resultCallback) {
        synchronized (network) {
            if (userId == null) {
                fail(resultCallback, ERR_NOT_LOGGED_IN, "subscribePeersOnlineStatus: not logged in");
                return;
            }
            Map<String, Integer> current = new HashMap<>();
            if (peerIds != null) {
                for (String peer : peerIds) {
                    subscriptions.add(peer);
                    current.put(peer, network.online.containsKey(peer) ? PeerOnlineState.ONLINE : PeerOnlineState.OFFLINE);
                }
            }
            succeed(resultCallback, null);
            postPresence(current);
        }
    }

    @Override
    public void unsubscribePeersOnlineStatus(Set<String> peerIds, ResultCallback<Void> resultCallback) {
        synchronized (network) {
            if (peerIds != null) {
                subscriptions.removeAll(peerIds);
            }
            succeed(resultCallback, null);
        }
    }

    @Override
    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    // ------------------------------------------------------------------ network side

    InProcessRtmCallManager callManager() {
        return callManager;
    }

    /** Called under the network lock. */
    String userIdOrNull() {
        return userId;
    }

    /** Called under the network lock. */
    boolean isSubscribedTo(String peer) {
        return subscriptions.contains(peer);
    }

    void postPresence(final Map<String, Integer> change) {
        if (listener != null && !change.isEmpty()) {
            InProcessRtmNetwork.post(() -> listener.onPeersOnlineStatusChanged(change));
        }
    }

    /** Called under the network lock when the same user id logs in elsewhere. */
    private void kickedOut() {
        network.dropInvitationsOf(this);
        network.online.remove(userId);
        userId = null;
        connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
    }

    /** Called under the network lock. */
    private void leave() {
        String leaving = userId;
        network.dropInvitationsOf(this);
        network.online.remove(leaving);
        userId = null;
        network.presenceChanged(leaving, PeerOnlineState.OFFLINE);
    }

    private void connectionState(final int state, final int reason) {
        if (listener != null) {
            InProcessRtmNetwork.post(() -> listener.onConnectionStateChanged(state, reason));
        }
    }

    static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            InProcessRtmNetwork.post(() -> callback.onSuccess(value));
        }
    }

    static void fail(final ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            final ErrorInfo error = new ErrorInfo(code, description);
            InProcessRtmNetwork.post(() -> callback.onFailure(error));
        }
    }
}
