/*
 * Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core is served only from
 * the vendor repository). Enum com.longtailvideo.jwplayer.core.PlayerState, written from the app's caller
 * (InlineVideoAdapter compares player.state with PLAYING, written there as the obfuscated core.a);
 * not copied from the library.
 */
package com.longtailvideo.jwplayer.core;

/** Playback states of a JWPlayerView. */
public enum PlayerState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE, ERROR
}
