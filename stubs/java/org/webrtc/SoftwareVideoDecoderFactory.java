/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.SoftwareVideoDecoderFactory (no registry here
 * serves org.webrtc:google-webrtc). Written from the app's caller (SessionManager.initFactory:
 * SoftwareVideoDecoderFactory()); not copied from the library.
 */
package org.webrtc;

/** The software decoder factory; holds nothing. */
public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
    /**
     * Supplies no decoders, unlike the library's factory, which offers software codecs such as
     * VP8.
     */
    public SoftwareVideoDecoderFactory() {
    }
}
