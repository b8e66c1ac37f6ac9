/*
 * Plays the bundled new-message sound through one MediaPlayer: createPlayer must run first, or
 * playSound does nothing; playSound starts it only while soundOn is true.
 */
package co.valmera.app.ui.openvidu.sound

import android.content.Context
import android.media.MediaPlayer

import co.lynde.uknip.R

class SoundPlayer(private val context: Context) {

    var enabled = true
    var soundOn = true
    private var player: MediaPlayer? = null

    fun createPlayer() {
        try {

            player = MediaPlayer.create(context, R.raw.new_message_sound)
        } catch (throwable: Exception) {
            // If creation fails, the error is only printed and player stays as it was, so later
            // playSound calls do nothing when it is still null.
            throwable.printStackTrace()
        }
    }

    fun playSound() {
        if (soundOn) {
            player?.start()
        }
    }

}
