/*
 * Toggles the window's keep-screen-on flag as inline players start and pause. With a null window,
 * both calls do nothing.
 */
package co.valmera.app.ui.common.jwplayer

import android.view.Window
import android.view.WindowManager
import com.longtailvideo.jwplayer.JWPlayerView

/** Keeps the screen on while an inline player plays, and lets it sleep again when the player pauses. */
class JwPlayerHelper(private val window: Window?) {

    fun onPlayerActivated(player: JWPlayerView?) {
        if (player != null) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun onPlayerPaused(player: CustomJWPlayerView) {
        // The flag is cleared whichever player pauses.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
