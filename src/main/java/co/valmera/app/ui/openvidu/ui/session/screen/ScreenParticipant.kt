package co.valmera.app.ui.openvidu.ui.session.screen

import android.content.Context
import android.media.projection.MediaProjection
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import org.webrtc.AudioTrack
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.VideoCapturer
import org.webrtc.VideoTrack

/** This device's screen in the screen-sharing session: its screen track and the connection sending it. */
class ScreenParticipant(val name: String, private val sessionManager: ScreenSessionManager?, private val context: Context) {
    var audioTrack: AudioTrack? = null
        private set
    var videoTrack: VideoTrack? = null
        private set
    var videoCapturer: VideoCapturer? = null
        private set
    var peerConnection: PeerConnection? = null

    /**
     * A screencast track (and a silent audio track to go with it), captured from the screen under the
     * grant the activity got (LiveSessionActivity.getScreenCaptureData).
     */
    fun createVideoTrack(): VideoTrack? {
        val factory = sessionManager?.factory() ?: return null
        audioTrack = factory.createAudioTrack("screen-audio-$name", factory.createAudioSource(MediaConstraints()))
        videoCapturer = ScreenCapturerAndroid(LiveSessionActivity.getScreenCaptureData(), object : MediaProjection.Callback() {})
        videoCapturer?.startCapture(720, 1280, 30)
        videoTrack = factory.createVideoTrack("screen-$name", factory.createVideoSource(true))
        return videoTrack
    }

    fun dispose() {
        peerConnection?.dispose()
        peerConnection = null
        audioTrack?.dispose()
        videoTrack?.dispose()
    }
}
