/*
 * Part of the Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Package-private: the in-memory "server" that the in-process clients of one app id
 * share (who is logged in, presence subscriptions, open invitations) and the single thread on which
 * every callback is delivered. Written for the app's RTM client; not copied from the library.
 */
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared state of the clients of one app id. All fields are guarded by this object's lock. */
final class InProcessRtmNetwork {
    private static final Map<String, InProcessRtmNetwork> NETWORKS = new HashMap<>();
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtm-callbacks");
        thread.setDaemon(true);
        return thread;
    });

    final Map<String, InProcessRtmClient> online = new LinkedHashMap<>();
    final List<InProcessLocalInvitation> openInvitations = new ArrayList<>();

    private InProcessRtmNetwork() {
    }

    /**
     * In this stub, clients can reach each other only when they share this JVM and app id. With
     * the SDK, clients of one app id reach each other across devices through Agora's servers.
     */
    static synchronized InProcessRtmNetwork forApp(String appId) {
        InProcessRtmNetwork network = NETWORKS.get(appId);
        if (network == null) {
            network = new InProcessRtmNetwork();
            NETWORKS.put(appId, network);
        }
        return network;
    }

    /** Runs a callback on the RTM callback thread, after those posted before it. */
    static void post(Runnable callback) {
        CALLBACKS.execute(() -> {
            try {
                callback.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /** Called under the lock: tells every subscriber of userId its new state. */
    void presenceChanged(String userId, int state) {
        for (InProcessRtmClient client : online.values()) {
            if (!userId.equals(client.userIdOrNull()) && client.isSubscribedTo(userId)) {
                Map<String, Integer> change = new HashMap<>();
                change.put(userId, state);
                client.postPresence(change);
            }
        }
    }

    /** Called under the lock: closes the open invitations of a user who leaves. */
    void dropInvitationsOf(InProcessRtmClient leaving) {
        List<InProcessLocalInvitation> closed = new ArrayList<>();
        for (InProcessLocalInvitation invitation : openInvitations) {
            if (invitation.caller == leaving) {
                invitation.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_CANCELED;
                invitation.remote.state = RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_CANCELED;
                final RtmCallEventListener calleeListener = invitation.callee.callManager().listener();
                final InProcessRemoteInvitation remote = invitation.remote;
                if (calleeListener != null) {
                    post(() -> calleeListener.onRemoteInvitationCanceled(remote));
                }
                closed.add(invitation);
            } else if (invitation.callee == leaving) {
                invitation.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_FAILURE;
                invitation.remote.state = RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_FAILURE;
                final RtmCallEventListener callerListener = invitation.caller.callManager().listener();
                final InProcessLocalInvitation local = invitation;
                if (callerListener != null) {
                    post(() -> callerListener.onLocalInvitationFailure(local,
                            RtmStatusCode.LocalInvitationError.LOCAL_INVITATION_ERR_PEER_OFFLINE));
                }
                closed.add(invitation);
            }
        }
        openInvitations.removeAll(closed);
    }
}
