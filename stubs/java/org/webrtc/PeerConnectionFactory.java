/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.PeerConnectionFactory (no registry here
 * serves org.webrtc:google-webrtc, and its native library could not load under Robolectric anyway).
 * Written from the app's callers (SessionManager.initFactory: InitializationOptions.builder(...)
 * .setEnableInternalTracer(...).createInitializationOptions(), initialize, Options(),
 * builder().setOptions/setAudioDeviceModule/setVideoEncoderFactory/setVideoDecoderFactory
 * .createPeerConnectionFactory(), createPeerConnection) plus the track factories the app's
 * participant classes need; not copied from the library. Loads no native code.
 */
package org.webrtc;

import android.content.Context;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.webrtc.audio.AudioDeviceModule;

/** Makes peer connections, sources and tracks. Each factory has one signalling thread. */
public class PeerConnectionFactory {

    private static final AtomicInteger FACTORY_COUNT = new AtomicInteger();
    private static volatile InitializationOptions initializationOptions;

    /** Process-wide settings given to initialize. */
    public static class InitializationOptions {
        final Context applicationContext;
        final boolean enableInternalTracer;
        final String fieldTrials;

        private InitializationOptions(Context applicationContext, boolean enableInternalTracer, String fieldTrials) {
            this.applicationContext = applicationContext;
            this.enableInternalTracer = enableInternalTracer;
            this.fieldTrials = fieldTrials;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        /** Builds InitializationOptions. */
        public static class Builder {
            private final Context applicationContext;
            private boolean enableInternalTracer;
            private String fieldTrials = "";

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, enableInternalTracer, fieldTrials);
            }
        }
    }

    /** Factory options; kept, not acted on. */
    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    /** Builds a PeerConnectionFactory. */
    public static class Builder {
        private Options options;
        private AudioDeviceModule audioDeviceModule;
        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            // The audio device module and codec factories set above are dropped here, whereas the
            // real builder passes them to the native factory for audio I/O and encoding.
            return new PeerConnectionFactory(options);
        }
    }

    /** Records the options; there is no native library to load. */
    public static void initialize(InitializationOptions options) {
        initializationOptions = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    private final Options options;
    private final ExecutorService signalingThread;
    private final AtomicInteger trackCount = new AtomicInteger();
    private volatile boolean disposed;

    private PeerConnectionFactory(Options options) {
        this.options = options;
        final int number = FACTORY_COUNT.incrementAndGet();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "signaling_thread-" + number);
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        this.signalingThread = executor;
    }

    /** A new connection; null once the factory is disposed. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
            PeerConnection.Observer observer) {
        if (disposed) {
            return null;
        }
        return new PeerConnection(rtcConfig, observer, signalingThread);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        // This stub ignores the constraints; the real factory passes them to the native audio
        // source to configure processing.
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // This stub ignores the source, so the track is not tied to it; the real factory builds
        // the track on that source.
        return new AudioTrack(id != null ? id : "audio-" + trackCount.incrementAndGet());
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        // As with audio, this stub ignores the source, whereas a real video track is bound to its
        // source and carries its frames.
        return new VideoTrack(id != null ? id : "video-" + trackCount.incrementAndGet());
    }

    /** Stops the signalling thread; connections made by this factory stop calling back. */
    public void dispose() {
        disposed = true;
        signalingThread.shutdown();
    }
}
