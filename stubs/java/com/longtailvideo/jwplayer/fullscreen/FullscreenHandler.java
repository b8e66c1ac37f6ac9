/*
 * Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core is served only from
 * the vendor repository). Interface com.longtailvideo.jwplayer.fullscreen.FullscreenHandler, written from the app's caller
 * (InlineVideoAdapter implements it, written there as the obfuscated j.c with QP/QQ/b/ch for
 * onFullscreenRequested/onFullscreenExitRequested/updateLayoutParams/onAllowRotationChanged); not
 * copied from the library.
 */
package com.longtailvideo.jwplayer.fullscreen;

import android.view.ViewGroup;

/** Told by a JWPlayerView when fullscreen is entered or left and of the host's lifecycle. */
public interface FullscreenHandler {
    void onFullscreenRequested();

    void onFullscreenExitRequested();

    void onResume();

    void onPause();

    void onDestroy();

    void onAllowRotationChanged(boolean allowRotation);

    void updateLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setUseFullscreenLayoutFlags(boolean useFullscreenLayoutFlags);
}
