/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Class io.agora.rtm.RtmMessage, a peer-to-peer text message (RtmClientListener.onMessageReceived);
 * not copied from the library.
 */
package io.agora.rtm;

/** A peer-to-peer message: text, or raw bytes with a text description. */
public class RtmMessage {
    private String text;
    private byte[] rawMessage;
    private long serverReceivedTs;
    private boolean offlineMessage;

    RtmMessage(String text, byte[] rawMessage) {
        this.text = text == null ? "" : text;
        this.rawMessage = rawMessage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public byte[] getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(byte[] rawMessage) {
        this.rawMessage = rawMessage;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    public boolean isOfflineMessage() {
        return offlineMessage;
    }

    /** The copy a receiver gets, stamped with the delivery time. */
    RtmMessage deliveredCopy() {
        RtmMessage copy = new RtmMessage(text, rawMessage == null ? null : rawMessage.clone());
        copy.serverReceivedTs = System.currentTimeMillis();
        // Always false in this stub, since delivery reaches only logged-in peers; in the Agora SDK
        // the flag marks a message that was stored while its receiver was offline.
        copy.offlineMessage = false;
        return copy;
    }
}
