/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Class io.agora.rtm.SendMessageOptions, the options of RtmClient.sendMessageToPeer; not copied
 * from the library. The in-process client delivers only to peers that are logged in.
 */
package io.agora.rtm;

/** Options of a peer-to-peer message. */
public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;

    public SendMessageOptions() {
    }
}
