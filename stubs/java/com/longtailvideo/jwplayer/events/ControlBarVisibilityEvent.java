/*
 * Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core is served only from
 * the vendor repository). Class com.longtailvideo.jwplayer.events.ControlBarVisibilityEvent, the event of
 * VideoPlayerEvents.OnControlBarVisibilityListener, the second tap-driven listener InlineVideoAdapter
 * adds (written there as the obfuscated g.an / g.am); not copied from the library.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.JWPlayerView;

/** The control bar was shown or hidden (by a tap on the display). */
public class ControlBarVisibilityEvent {
    private final JWPlayerView player;
    private final boolean visible;

    public ControlBarVisibilityEvent(JWPlayerView player, boolean visible) {
        this.player = player;
        this.visible = visible;
    }

    public JWPlayerView getPlayer() {
        return player;
    }

    public boolean isVisible() {
        return visible;
    }
}
