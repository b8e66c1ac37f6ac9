/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Class io.agora.rtm.PeerOnlineState, the values RtmClientListener.onPeersOnlineStatusChanged
 * reports for the presence the app's room list shows; not copied from the library.
 */
package io.agora.rtm;

/** Online states of a peer. */
public class PeerOnlineState {
    public static final int ONLINE = 0;
    public static final int UNREACHABLE = 1;
    public static final int OFFLINE = 2;

    private PeerOnlineState() {
    }
}
