/*
 * Switches the system audio to call mode with the speaker on, remembering the mode it found, and
 * stopRecording puts that mode back and turns the speaker off.
 */
package co.valmera.app.ui.openvidu.sound

import android.content.Context

/** Puts the device's audio into call mode for the live class, and back when recording stops. */
class AudioManager {
    private var systemAudio: android.media.AudioManager? = null
    private var previousMode = android.media.AudioManager.MODE_NORMAL

    fun initialize(context: Context) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        // Saved before the change so stopRecording can restore it.
        previousMode = audio.mode
        audio.mode = android.media.AudioManager.MODE_IN_COMMUNICATION
        audio.isSpeakerphoneOn = true
        systemAudio = audio
    }

    fun stopRecording() {
        // Before initialize, systemAudio is null and this does nothing.
        systemAudio?.let {
            it.mode = previousMode
            it.isSpeakerphoneOn = false
        }
    }
}
