/*
 * Stand-in for the WebRTC Android SDK interface org.webrtc.EglBase (no registry here serves
 * org.webrtc:google-webrtc): only its Context type, the type of SurfaceTextureHelper.create's shared
 * context, which the app passes as null; not copied from the library.
 */
package org.webrtc;

/** An EGL rendering context holder. */
public interface EglBase {
    /** A shared EGL context. */
    interface Context {
    }
}
