/*
 * Stand-in for the WebRTC Android SDK class org.webrtc.audio.JavaAudioDeviceModule (no registry here
 * serves org.webrtc:google-webrtc). Written from the app's caller (LiveSessionViewModel
 * .createAudioDeviceModule: builder(Context), the hardware AEC/NS switches, the four callback setters
 * and their interfaces and error-code enums, createAudioDeviceModule()); not copied from the library.
 * It opens no AudioRecord/AudioTrack, so no callback is ever made.
 */
package org.webrtc.audio;

import android.content.Context;

/** An audio device module that records and plays nothing; it keeps its settings in memory. */
public class JavaAudioDeviceModule implements AudioDeviceModule {

    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    /** Errors of the recording side. */
    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    /** Errors of the playback side. */
    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    /** Recording started or stopped. */
    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();
    }

    /** Playback started or stopped. */
    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** Builds a JavaAudioDeviceModule. */
    public static class Builder {
        private final Context context;
        /**
         * Both hardware flags default to true here; the library's builder starts them from whether
         * the device has a built-in echo canceller and noise suppressor.
         */
        private boolean useHardwareAcousticEchoCanceler = true;
        private boolean useHardwareNoiseSuppressor = true;
        private AudioRecordErrorCallback audioRecordErrorCallback;
        private AudioTrackErrorCallback audioTrackErrorCallback;
        private AudioRecordStateCallback audioRecordStateCallback;
        private AudioTrackStateCallback audioTrackStateCallback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean useHardwareAcousticEchoCanceler) {
            // Stored as given; the library's setter logs and falls back to false when the hardware
            // effect is not supported, and its noise-suppressor setter does the same.
            this.useHardwareAcousticEchoCanceler = useHardwareAcousticEchoCanceler;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
            this.useHardwareNoiseSuppressor = useHardwareNoiseSuppressor;
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback audioRecordErrorCallback) {
            this.audioRecordErrorCallback = audioRecordErrorCallback;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback audioTrackErrorCallback) {
            this.audioTrackErrorCallback = audioTrackErrorCallback;
            return this;
        }

        public Builder setAudioRecordStateCallback(AudioRecordStateCallback audioRecordStateCallback) {
            this.audioRecordStateCallback = audioRecordStateCallback;
            return this;
        }

        public Builder setAudioTrackStateCallback(AudioTrackStateCallback audioTrackStateCallback) {
            this.audioTrackStateCallback = audioTrackStateCallback;
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            // Only the two hardware switches reach the module; the context and the four callbacks
            // are dropped, whereas the library passes them on to its audio input and output.
            return new JavaAudioDeviceModule(this);
        }
    }

    private final boolean useHardwareAcousticEchoCanceler;
    private final boolean useHardwareNoiseSuppressor;
    private volatile boolean speakerMute;
    private volatile boolean microphoneMute;
    private volatile boolean released;

    private JavaAudioDeviceModule(Builder builder) {
        this.useHardwareAcousticEchoCanceler = builder.useHardwareAcousticEchoCanceler;
        this.useHardwareNoiseSuppressor = builder.useHardwareNoiseSuppressor;
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }
}
