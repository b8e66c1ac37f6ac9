/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Class io.agora.rtm.RtmClient: what the app's RTM client behind LiveManager.client needs for
 * ui/live RoomFragment/RoomAdapter (log in, presence of peers, invitations through getRtmCallManager,
 * peer messages); not copied from the library.
 *
 * The stand-in works in-process: every client created with the same app id shares one in-memory
 * network, so users logged in on it see each other's presence and can invite each other. Callbacks
 * arrive on one RTM callback thread, in order.
 */
package io.agora.rtm;

import android.content.Context;
import java.util.Map;
import java.util.Set;

/** An RTM client: login, presence, peer messages and the call manager. */
public abstract class RtmClient {

    /** A new client on the in-process network of appId. */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener)
            throws Exception {
        if (appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("RtmClient.createInstance: invalid appId");
        }
        // The Context is never passed on, so nothing in this stub depends on it.
        return new InProcessRtmClient(InProcessRtmNetwork.forApp(appId), listener);
    }

    public abstract void release();

    public abstract void login(String token, String userId, ResultCallback<Void> resultCallback);

    public abstract void logout(ResultCallback<Void> resultCallback);

    public abstract void renewToken(String token, ResultCallback<Void> resultCallback);

    public abstract RtmMessage createMessage();

    public abstract RtmMessage createMessage(String text);

    public abstract void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
            ResultCallback<Void> resultCallback);

    public abstract void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> resultCallback);

    public abstract void subscribePeersOnlineStatus(Set<String> peerIds, ResultCallback<Void> resultCallback);

    public abstract void unsubscribePeersOnlineStatus(Set<String> peerIds, ResultCallback<Void> resultCallback);

    public abstract RtmCallManager getRtmCallManager();
}
