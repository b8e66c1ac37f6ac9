/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.SoftwareVideoEncoderFactory (no registry here
 * serves org.webrtc:google-webrtc). Written from the app's caller (SessionManager.initFactory:
 * SoftwareVideoEncoderFactory()); not copied from the library.
 */
package org.webrtc;

/** The software encoder factory; holds nothing. */
public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    /**
     * Supplies no encoders, unlike the library's factory, which offers software codecs such as
     * VP8.
     */
    public SoftwareVideoEncoderFactory() {
    }
}
