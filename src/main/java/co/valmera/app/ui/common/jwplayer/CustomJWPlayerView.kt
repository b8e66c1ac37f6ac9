/*
 * Wraps the player view so that each call to play also reports this view to a single listener.
 * setActivePlayerListener sets that listener, and a later call replaces it.
 */
package co.valmera.app.ui.common.jwplayer

import android.content.Context
import android.util.AttributeSet
import com.longtailvideo.jwplayer.JWPlayerView

/**
 * An inline player that tells its listener when it starts playing, so that a list of players can
 * keep only one of them playing.
 */
class CustomJWPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JWPlayerView(context, attrs) {

    private var activePlayerListener: ActivePlayerListener? = null

    fun setActivePlayerListener(listener: ActivePlayerListener) {
        activePlayerListener = listener
    }

    override fun play() {
        // The listener hears after super.play(), and nothing is reported while no listener is set.
        super.play()
        activePlayerListener?.onActivePlayerChanged(this)
    }

    /** Hears which player became the one playing. */
    interface ActivePlayerListener {
        fun onActivePlayerChanged(activePlayer: JWPlayerView?)
    }
}
