/*
 * Part of the Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Package-private: the callee's invitation object of the in-process client. Written
 * for the app's callers (RoomAdapter reads state and callerId); not copied from the library.
 */
package io.agora.rtm;

/** An incoming invitation; its state is changed by the in-process network under its lock. */
final class InProcessRemoteInvitation implements RemoteInvitation {
    private final String callerId;
    private final String content;
    private final String channelId;
    private volatile String response = "";
    volatile int state = RtmStatusCode.RemoteInvitationState.REMOTE_INVITATION_STATE_IDLE;
    final InProcessLocalInvitation local;

    InProcessRemoteInvitation(InProcessLocalInvitation local, String callerId) {
        this.local = local;
        this.callerId = callerId;
        this.content = local.getContent();
        this.channelId = local.getChannelId();
    }

    @Override
    public String getCallerId() {
        return callerId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public void setResponse(String response) {
        this.response = response == null ? "" : response;
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "RemoteInvitation{caller=" + callerId + ", state=" + state + "}";
    }
}
