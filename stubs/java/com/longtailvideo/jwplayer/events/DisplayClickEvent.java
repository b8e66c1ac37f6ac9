/*
 * Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core is served only from
 * the vendor repository). Class com.longtailvideo.jwplayer.events.DisplayClickEvent, the event of
 * VideoPlayerEvents.OnDisplayClickListener, one of the two tap listeners InlineVideoAdapter adds
 * (written there as the obfuscated g.an / g.am); not copied from the library.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.JWPlayerView;

/** The video display was tapped. */
public class DisplayClickEvent {
    private final JWPlayerView player;

    public DisplayClickEvent(JWPlayerView player) {
        this.player = player;
    }

    public JWPlayerView getPlayer() {
        return player;
    }
}
