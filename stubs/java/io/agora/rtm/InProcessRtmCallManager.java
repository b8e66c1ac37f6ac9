/*
 * Part of the Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Package-private: the RtmCallManager of an in-process client. Invitations go to the
 * callee's client on the same in-memory network and follow the documented state codes
 * (RemoteInvitation: 1 received, 3 refused, 4 accepted, 5 canceled, 6 failure; LocalInvitation: 2
 * received by peer, 3 accepted, 4 refused, 5 canceled, 6 failure). Written for the app's RTM client
 * (acceptInvitation/refuseInvitation/startCall in ui/live RoomFragment); not copied from the library.
 */
package io.agora.rtm;

/** Sends and answers invitations between clients of one in-process network. */
final class InProcessRtmCallManager extends RtmCallManager {
    private static final int ERR_FAILURE = 1;
    private static final int ERR_NOT_LOGGED_IN = 3;

    private final InProcessRtmNetwork network;
    private final InProcessRtmClient client;
    private volatile RtmCallEventListener listener;

    InProcessRtmCallManager(InProcessRtmNetwork network, InProcessRtmClient client) {
        this.network = network;
        this.client = client;
    }

    RtmCallEventListener listener() {
        return listener;
    }

    @Override
    public void setEventListener(RtmCallEventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public LocalInvitation createLocalInvitation(String calleeId) {
        return new InProcessLocalInvitation(this, calleeId);
    }

    @Override
    public void sendLocalInvitation(LocalInvitation localInvitation, ResultCallback<Void> resultCallback) {
        synchronized (network) {
            if (client.userIdOrNull() == null) {
                InProcessRtmClient.fail(resultCallback, ERR_NOT_LOGGED_IN, "sendLocalInvitation: not logged in");
                return;
            }
            if (!(localInvitation instanceof InProcessLocalInvitation)
                    || ((InProcessLocalInvitation) localInvitation).owner != this
                    || localInvitation.getState() != RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_IDLE) {
                InProcessRtmClient.fail(resultCallback, ERR_FAILURE,
                        "sendLocalInvitation: not a new invitation of this client");
                return;
            }
            final InProcessLocalInvitation local = (InProcessLocalInvitation) localInvitation;
            local.caller = client;
            local.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_SENT_TO_REMOTE;
            InProcessRtmClient.succeed(resultCallback, null);
            final RtmCallEventListener callerListener = listener;
            InProcessRtmClient callee = network.online.get(local.getCalleeId());
            if (callee == null || callee == client) {
                local.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_FAILURE;
                if (callerListener != null) {
                    InProcessRtmNetwork.post(() -> callerListener.onLocalInvitationFailure(local,
                            RtmStatusCode.LocalInvitationError.LOCAL_INVITATION_ERR_PEER_OFFLINE));
                }
                return;
            }
            final InProcessRemoteInvitation remote = new InProcessRemoteInvitation(local, client.userIdOrNull());
            remote.state = RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_INVITATION_RECEIVED;
            local.callee = callee;
            local.remote = remote;
            local.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_RECEIVED_BY_REMOTE;
            // No timer runs in this stub, so an unanswered invitation stays open until it is
            // answered or canceled, or until a party leaves. In the SDK it expires, and the caller
            // gets LOCAL_INVITATION_ERR_INVITATION_EXPIRE.
            network.openInvitations.add(local);
            final RtmCallEventListener calleeListener = callee.callManager().listener();
            if (calleeListener != null) {
                InProcessRtmNetwork.post(() -> calleeListener.onRemoteInvitationReceived(remote));
            }
            if (callerListener != null) {
                InProcessRtmNetwork.post(() -> callerListener.onLocalInvitationReceivedByPeer(local));
            }
        }
    }

    @Override
    public void acceptRemoteInvitation(RemoteInvitation remoteInvitation, ResultCallback<Void> resultCallback) {
        answer(remoteInvitation, resultCallback, true);
    }

    @Override
    public void refuseRemoteInvitation(RemoteInvitation remoteInvitation, ResultCallback<Void> resultCallback) {
        answer(remoteInvitation, resultCallback, false);
    }

    @Override
    public void cancelLocalInvitation(LocalInvitation localInvitation, ResultCallback<Void> resultCallback) {
        synchronized (network) {
            if (!(localInvitation instanceof InProcessLocalInvitation)
                    || !network.openInvitations.contains(localInvitation)
                    || ((InProcessLocalInvitation) localInvitation).caller != client) {
                InProcessRtmClient.fail(resultCallback, ERR_FAILURE, "cancelLocalInvitation: no open invitation");
                return;
            }
            final InProcessLocalInvitation local = (InProcessLocalInvitation) localInvitation;
            network.openInvitations.remove(local);
            local.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_CANCELED;
            local.remote.state = RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_CANCELED;
            InProcessRtmClient.succeed(resultCallback, null);
            final RtmCallEventListener callerListener = listener;
            final RtmCallEventListener calleeListener = local.callee.callManager().listener();
            if (callerListener != null) {
                InProcessRtmNetwork.post(() -> callerListener.onLocalInvitationCanceled(local));
            }
            if (calleeListener != null) {
                InProcessRtmNetwork.post(() -> calleeListener.onRemoteInvitationCanceled(local.remote));
            }
        }
    }

    private void answer(RemoteInvitation remoteInvitation, ResultCallback<Void> resultCallback, final boolean accept) {
        synchronized (network) {
            if (client.userIdOrNull() == null) {
                InProcessRtmClient.fail(resultCallback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (!(remoteInvitation instanceof InProcessRemoteInvitation)
                    || ((InProcessRemoteInvitation) remoteInvitation).local.callee != client
                    || remoteInvitation.getState() != RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_INVITATION_RECEIVED) {
                InProcessRtmClient.fail(resultCallback, ERR_FAILURE, "the invitation is not open for this client");
                return;
            }
            final InProcessRemoteInvitation remote = (InProcessRemoteInvitation) remoteInvitation;
            final InProcessLocalInvitation local = remote.local;
            network.openInvitations.remove(local);
            local.setResponse(remote.getResponse());
            if (accept) {
                remote.state = RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_ACCEPTED;
                local.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_ACCEPTED_BY_REMOTE;
            } else {
                remote.state = RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_REFUSED;
                local.state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_REFUSED_BY_REMOTE;
            }
            InProcessRtmClient.succeed(resultCallback, null);
            final RtmCallEventListener calleeListener = listener;
            final RtmCallEventListener callerListener = local.caller.callManager().listener();
            final String response = local.getResponse();
            if (calleeListener != null) {
                InProcessRtmNetwork.post(() -> {
                    if (accept) {
                        calleeListener.onRemoteInvitationAccepted(remote);
                    } else {
                        calleeListener.onRemoteInvitationRefused(remote);
                    }
                });
            }
            if (callerListener != null) {
                InProcessRtmNetwork.post(() -> {
                    if (accept) {
                        callerListener.onLocalInvitationAccepted(local, response);
                    } else {
                        callerListener.onLocalInvitationRefused(local, response);
                    }
                });
            }
        }
    }
}
