/*
 * Owns the WebRTC objects of a locally captured screen share. createVideoTrack builds the audio
 * and video sources, a screen capturer and the tracks, all from the session manager's factory. The
 * publisher later stores its peer connection here, and dispose releases all of these objects.
 * Other classes can read the tracks and capturer, but only this class sets them.
 */
package co.valmera.app.ui.openvidu.ui.session.screen

import android.content.Context
import android.media.projection.MediaProjection
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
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
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null

    /**
     * A screencast track (and a silent audio track to go with it), captured from the screen under the
     * grant the activity got (LiveSessionActivity.getScreenCaptureData).
     */
    fun createVideoTrack(): VideoTrack? {
        // Without a manager nothing is built and null comes back, so the publisher finds no video
        // track and does not publish.
        val factory = sessionManager?.factory() ?: return null
        val aSource = factory.createAudioSource(MediaConstraints())
        audioSource = aSource
        audioTrack = factory.createAudioTrack("screen-audio-$name", aSource)
        val vSource = factory.createVideoSource(true)
        videoSource = vSource
        // Captured frames arrive on this helper's own thread, named after the participant; null
        // means no shared EGL context.
        surfaceTextureHelper = SurfaceTextureHelper.create("ScreenCaptureThread-$name", null)
        videoCapturer = ScreenCapturerAndroid(LiveSessionActivity.getScreenCaptureData(), object : MediaProjection.Callback() {})
        videoCapturer?.initialize(surfaceTextureHelper, context, vSource.capturerObserver)
        // Frames are requested at 720 wide by 1280 high, at 30 per second.
        videoCapturer?.startCapture(720, 1280, 30)
        videoTrack = factory.createVideoTrack("screen-$name", vSource)
        return videoTrack
    }

    fun dispose() {
        // Capture stops before the capturer, sources and texture helper are freed, so no frame
        // reaches an object that has been disposed.
        videoCapturer?.stopCapture()
        videoCapturer?.dispose()
        videoCapturer = null
        peerConnection?.dispose()
        peerConnection = null
        audioTrack?.dispose()
        videoTrack?.dispose()
        videoSource?.dispose()
        videoSource = null
        audioSource?.dispose()
        audioSource = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
    }
}
