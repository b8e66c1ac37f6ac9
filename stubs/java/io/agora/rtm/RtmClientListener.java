/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Interface io.agora.rtm.RtmClientListener: the connection, peer-message and presence events the
 * app's RTM client (LiveManager.client) turns into room events; not copied from the library. The
 * file/image media callbacks of the real SDK are left out.
 */
package io.agora.rtm;

import java.util.Map;

/** Client events, delivered on the RTM callback thread. */
public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
