/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.SurfaceTextureHelper (no registry here serves
 * org.webrtc:google-webrtc). Written for the app's LocalParticipant and ScreenParticipant (create, dispose,
 * handed to VideoCapturer.initialize); not copied from the library. A renderer's surface: it keeps its
 * thread's name and whether it is disposed, and holds no texture.
 */
package org.webrtc;

/** The surface a capturer draws its frames on, with the thread that serves it. */
public class SurfaceTextureHelper {
    private final String threadName;
    private volatile boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // Starts no handler thread and ignores sharedContext; the library's create starts a thread
        // with its own EGL context and can return null when that fails.
        return new SurfaceTextureHelper(threadName);
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
