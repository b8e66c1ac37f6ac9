/*
 * Receives the speech recogniser's callbacks: readiness, error codes and the candidate
 * transcripts, final and partial, go to the debug log, and the other callbacks do nothing.
 */
package co.valmera.app.ui.openvidu.sound

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.util.Log
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel

/** Listens to the live class's speech recogniser and logs what it hears. */
class SpeechListener(private val viewModel: LiveSessionViewModel) : RecognitionListener {

    override fun onReadyForSpeech(params: Bundle?) {
        Log.d(TAG, "ready")
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
    }

    override fun onError(error: Int) {
        // error is one of SpeechRecognizer's ERROR_ codes, logged as its number.
        Log.e(TAG, "error $error")
    }

    override fun onResults(results: Bundle?) {
        // RESULTS_RECOGNITION holds the candidate texts, most likely first; a missing bundle or
        // list is logged as null.
        Log.d(TAG, "heard: ${results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)}")
    }

    override fun onPartialResults(partialResults: Bundle?) {
        Log.d(TAG, "partly heard: ${partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)}")
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }

    companion object {
        private const val TAG = "SpeechListener"
    }
}
