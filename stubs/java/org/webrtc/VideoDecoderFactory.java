/*
 * Stand-in for the WebRTC Android SDK interface org.webrtc.VideoDecoderFactory (no registry here
 * serves org.webrtc:google-webrtc). Written from the app's caller (SessionManager.initFactory passes
 * one to PeerConnectionFactory.Builder); not copied from the library. No codec is modelled, so the
 * interface has no members.
 */
package org.webrtc;

/** Supplies video decoders to a PeerConnectionFactory (none are used by the stand-in). */
public interface VideoDecoderFactory {
}
