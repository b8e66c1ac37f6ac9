/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Interface io.agora.rtm.LocalInvitation, the caller's side of an invitation, which the app's RTM
 * client needs to start a call (ui/live RoomFragment: client.startCall(id)); not copied from the
 * library.
 */
package io.agora.rtm;

/** A call invitation as the caller sees it. getState() returns RtmStatusCode.LocalInvitationState values. */
public interface LocalInvitation {
    String getCalleeId();

    void setContent(String content);

    String getContent();

    void setChannelId(String channelId);

    String getChannelId();

    String getResponse();

    int getState();
}
