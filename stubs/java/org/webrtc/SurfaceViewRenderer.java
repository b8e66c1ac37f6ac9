/*
 * Stand-in for the WebRTC Android SDK view org.webrtc.SurfaceViewRenderer (no registry here serves
 * org.webrtc:google-webrtc). Written from the app's callers (OpenViduSessionBinding casts four views
 * to it); not copied from the library. It is a plain SurfaceView that renders nothing.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A SurfaceView that would show a video track; renders nothing here. */
public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        // Builds no EGL renderer and adds no surface-holder callbacks, both of which the library's
        // constructors do; the two-argument constructor below is the same.
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the renderer; nothing is held. */
    public void release() {
    }
}
