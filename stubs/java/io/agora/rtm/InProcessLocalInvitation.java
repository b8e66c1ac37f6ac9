/*
 * Part of the Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Package-private: the caller's invitation object of the in-process client. Written
 * for the app's RTM client; not copied from the library.
 */
package io.agora.rtm;

/** An outgoing invitation; its state is changed by the in-process network under its lock. */
final class InProcessLocalInvitation implements LocalInvitation {
    private final String calleeId;
    private volatile String content = "";
    private volatile String channelId = "";
    private volatile String response = "";
    volatile int state = RtmStatusCode.LocalInvitationState.LOCAL_INVITATION_STATE_IDLE;
    final InProcessRtmCallManager owner;
    InProcessRtmClient caller;
    InProcessRtmClient callee;
    InProcessRemoteInvitation remote;

    InProcessLocalInvitation(InProcessRtmCallManager owner, String calleeId) {
        this.owner = owner;
        this.calleeId = calleeId;
    }

    @Override
    public String getCalleeId() {
        return calleeId;
    }

    @Override
    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId == null ? "" : channelId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response == null ? "" : response;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "LocalInvitation{callee=" + calleeId + ", state=" + state + "}";
    }
}
