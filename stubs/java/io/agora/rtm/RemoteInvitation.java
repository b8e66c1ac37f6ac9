/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Interface io.agora.rtm.RemoteInvitation, written from the app's callers
 * (ui/live RoomAdapter reads .state and .callerId; RoomFragment accepts or refuses one through the
 * RTM client); not copied from the library.
 */
package io.agora.rtm;

/** A call invitation as the callee sees it. getState() returns RtmStatusCode.RemoteInvitationState values. */
public interface RemoteInvitation {
    String getCallerId();

    String getContent();

    String getChannelId();

    void setResponse(String response);

    String getResponse();

    int getState();
}
