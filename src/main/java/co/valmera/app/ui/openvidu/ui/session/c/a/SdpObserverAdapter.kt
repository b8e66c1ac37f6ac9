/*
 * Base SdpObserver that logs each create and set result under the given tag: successes at debug
 * level, failures at error level.
 */
package co.valmera.app.ui.openvidu.ui.session.c.a

import android.util.Log
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** Logs every SDP result under [tag]; subclasses override the ones they act on. */
open class SdpObserverAdapter(private val tag: String) : SdpObserver {

    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        Log.d(tag, "onCreateSuccess: ${sessionDescription.type}")
    }

    override fun onSetSuccess() {
        Log.d(tag, "onSetSuccess")
    }

    override fun onCreateFailure(message: String?) {
        // A null message is printed as the text null.
        Log.e(tag, "onCreateFailure: $message")
    }

    override fun onSetFailure(message: String?) {
        Log.e(tag, "onSetFailure: $message")
    }
}
