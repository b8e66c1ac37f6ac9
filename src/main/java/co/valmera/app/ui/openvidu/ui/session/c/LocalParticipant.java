package co.valmera.app.ui.openvidu.ui.session.c;

import android.content.Context;
import android.media.projection.MediaProjection;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera2Enumerator;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity;

/**
 * This device in the session: its media connection id, its microphone and camera tracks and the peer
 * connection that publishes them. Java, as callers use both the getter and the property forms.
 */
public class LocalParticipant {
    private final String participantName;
    private final SessionManager sessionManager;
    private final Context context;
    private String connectionId;
    private PeerConnection peerConnection;
    private AudioSource audioSource;
    private AudioTrack audioTrack;
    private VideoSource videoSource;
    private VideoSource replacedVideoSource;
    private VideoTrack videoTrack;
    private VideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;

    public LocalParticipant(String participantName, SessionManager sessionManager, Context context) {
        this.participantName = participantName;
        this.sessionManager = sessionManager;
        this.context = context;
    }

    public String getParticipantName() {
        return participantName;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    /** Makes the microphone track and the camera track from the session's factory (once). */
    public void startLocalMedia() {
        if (audioTrack == null) {
            PeerConnectionFactory factory = factory();
            audioSource = factory.createAudioSource(new MediaConstraints());
            audioTrack = factory.createAudioTrack("audio-" + participantName, audioSource);
            videoTrack = MakeCameraSettingsReady();
        }
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    /** The running capturer, or null while none captures. */
    public VideoCapturer getVideoCapturer() {
        return videoCapturer;
    }

    /** A new camera track (a camera source), captured by the front camera (else the first one). */
    public VideoTrack MakeCameraSettingsReady() {
        if (videoCapturer != null) {
            videoCapturer.dispose();
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        Camera2Enumerator cameras = new Camera2Enumerator(context);
        String[] names = cameras.getDeviceNames();
        String camera = names.length == 0 ? null : names[0];
        for (String name : names) {
            if (cameras.isFrontFacing(name)) {
                camera = name;
                break;
            }
        }
        VideoTrack track = newVideoTrack(false);
        videoCapturer = camera == null ? null : cameras.createCapturer(camera, null);
        if (videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", null);
            videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
            videoCapturer.startCapture(720, 1280, 30);
        }
        return track;
    }

    /** A new screen track (a screencast source), captured from the screen under the user's grant. */
    public VideoTrack MakeScreenCaptureReady() {
        if (videoCapturer != null) {
            videoCapturer.dispose();
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
        }
        VideoTrack track = newVideoTrack(true);
        videoCapturer = new ScreenCapturerAndroid(LiveSessionActivity.getScreenCaptureData(), new MediaProjection.Callback() { });
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", null);
        videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
        videoCapturer.startCapture(720, 1280, 30);
        return track;
    }

    /**
     * The source being replaced still feeds the track that is sent until the sender takes the new
     * one, so it is released at the next replacement (or with the participant).
     */
    private VideoTrack newVideoTrack(boolean screencast) {
        if (replacedVideoSource != null) {
            replacedVideoSource.dispose();
        }
        replacedVideoSource = videoSource;
        videoSource = factory().createVideoSource(screencast);
        return factory().createVideoTrack((screencast ? "screen-" : "video-") + participantName, videoSource);
    }

    private PeerConnectionFactory factory() {
        PeerConnectionFactory factory = sessionManager == null ? null : sessionManager.getPeerConnectionFactory();
        if (factory == null) {
            throw new IllegalStateException("The session's peer connection factory is not set up");
        }
        return factory;
    }

    /** Closes the connection and releases the capturer, the tracks and sources. */
    public void dispose() {
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioTrack != null) {
            audioTrack.dispose();
            audioTrack = null;
        }
        if (videoTrack != null) {
            videoTrack.dispose();
            videoTrack = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (replacedVideoSource != null) {
            replacedVideoSource.dispose();
            replacedVideoSource = null;
        }
    }
}
