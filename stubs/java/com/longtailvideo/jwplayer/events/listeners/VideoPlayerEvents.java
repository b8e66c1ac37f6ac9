/*
 * Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core is served only from
 * the vendor repository). Interface com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents with the two listener
 * interfaces InlineVideoAdapter adds through JWPlayerView (written there as the obfuscated g.b.d.u
 * and g.b.d.t, each with one callback a(event), both reporting the same tap); not copied from the
 * library.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.ControlBarVisibilityEvent;
import com.longtailvideo.jwplayer.events.DisplayClickEvent;

/** Player event listener interfaces. */
public interface VideoPlayerEvents {

    /** A tap on the video display. */
    interface OnDisplayClickListener {
        /**
         * Only these two listeners exist here; the SDK's interface also has play, pause, time and
         * others.
         */
        void onDisplayClick(DisplayClickEvent displayClickEvent);
    }

    /** The control bar was shown or hidden. */
    interface OnControlBarVisibilityListener {
        void onControlBarVisibilityChanged(ControlBarVisibilityEvent controlBarVisibilityEvent);
    }
}
