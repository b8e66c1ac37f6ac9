/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Class io.agora.rtm.RtmCallManager: create, send, accept, refuse and cancel call invitations, as
 * the app's RTM client needs for acceptInvitation/refuseInvitation/startCall (ui/live RoomFragment);
 * not copied from the library.
 */
package io.agora.rtm;

/** Call invitations between logged-in users. */
public abstract class RtmCallManager {
    public abstract void setEventListener(RtmCallEventListener eventListener);

    public abstract LocalInvitation createLocalInvitation(String calleeId);

    public abstract void sendLocalInvitation(LocalInvitation localInvitation, ResultCallback<Void> resultCallback);

    public abstract void acceptRemoteInvitation(RemoteInvitation remoteInvitation, ResultCallback<Void> resultCallback);

    public abstract void refuseRemoteInvitation(RemoteInvitation remoteInvitation, ResultCallback<Void> resultCallback);

    public abstract void cancelLocalInvitation(LocalInvitation localInvitation, ResultCallback<Void> resultCallback);
}
