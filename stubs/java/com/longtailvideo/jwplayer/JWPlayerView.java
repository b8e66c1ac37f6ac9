/*
 * Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core is served only from
 * the vendor repository). Class com.longtailvideo.jwplayer.JWPlayerView, written from the app's callers (InlineVideoAdapter
 * and the CustomJWPlayerView that extends it: getState, play, pause, stop, getPosition,
 * setFullscreen(Boolean, Boolean), setFullscreenHandler, load(PlaylistItem), onDestroy and the two
 * tap listeners, written there as obfuscated a(...) overloads); not copied from the library.
 *
 * A FrameLayout that decodes nothing but keeps a real player state: load() makes the item current
 * (IDLE, position 0); play() goes PLAYING when an item is loaded; pause() goes PAUSED; stop() goes
 * IDLE at position 0. getPosition() is in seconds and advances with the clock while PLAYING.
 * setFullscreen() tells the FullscreenHandler on a change only, with the new state already set. A tap
 * on the view toggles the control bar and tells the display-click and control-bar listeners. The
 * host's onResume/onPause/onDestroy reach the FullscreenHandler; onPause also pauses playback.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.ControlBarVisibilityEvent;
import com.longtailvideo.jwplayer.events.DisplayClickEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The player view. */
public class JWPlayerView extends FrameLayout {
    private final List<VideoPlayerEvents.OnDisplayClickListener> displayClickListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnControlBarVisibilityListener> controlBarListeners = new CopyOnWriteArrayList<>();

    private PlayerState state = PlayerState.IDLE;
    private PlaylistItem playlistItem;
    private long positionMs;
    private long playingSinceMs;
    private boolean fullscreen;
    private boolean controlsVisible;
    private boolean destroyed;
    private FullscreenHandler fullscreenHandler;

    public JWPlayerView(Context context) {
        super(context);
        setClickable(true);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    // ------------------------------------------------------------------ playback

    /** Makes item the current video, at position 0, not playing. */
    public void load(PlaylistItem item) {
        playlistItem = item;
        positionMs = 0;
        state = PlayerState.IDLE;
    }

    public void play() {
        if (playlistItem == null || state == PlayerState.PLAYING) {
            return;
        }
        if (state == PlayerState.COMPLETE) {
            positionMs = 0;
        }
        // Goes straight to PLAYING with no BUFFERING step and no play events, unlike the SDK,
        // which buffers first and tells its listeners of each change.
        playingSinceMs = SystemClock.elapsedRealtime();
        state = PlayerState.PLAYING;
    }

    public void pause() {
        if (state == PlayerState.PLAYING || state == PlayerState.BUFFERING) {
            positionMs = currentPositionMs();
            state = PlayerState.PAUSED;
        }
    }

    public void stop() {
        positionMs = 0;
        state = PlayerState.IDLE;
    }

    /** Moves to a position in seconds; playback state is kept. */
    public void seek(double position) {
        positionMs = (long) (Math.max(0d, position) * 1000d);
        if (state == PlayerState.PLAYING) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
    }

    public PlayerState getState() {
        return state;
    }

    /** The position in seconds. */
    public double getPosition() {
        return currentPositionMs() / 1000d;
    }

    private long currentPositionMs() {
        // The position is clock time since play, so it never reaches an end or COMPLETE, unlike
        // the SDK, which reports the decoded media time.
        if (state == PlayerState.PLAYING) {
            return positionMs + Math.max(0L, SystemClock.elapsedRealtime() - playingSinceMs);
        }
        return positionMs;
    }

    // ------------------------------------------------------------------ fullscreen

    public void setFullscreenHandler(FullscreenHandler fullscreenHandler) {
        this.fullscreenHandler = fullscreenHandler;
    }

    /** Enters or leaves fullscreen; the handler hears of a change only. */
    public void setFullscreen(boolean state, boolean allowRotation) {
        if (state == fullscreen) {
            return;
        }
        fullscreen = state;
        FullscreenHandler handler = fullscreenHandler;
        if (handler != null) {
            if (state) {
                handler.onFullscreenRequested();
            } else {
                handler.onFullscreenExitRequested();
            }
        }
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    // ------------------------------------------------------------------ host lifecycle

    public void onResume() {
        if (fullscreenHandler != null) {
            fullscreenHandler.onResume();
        }
    }

    public void onPause() {
        pause();
        if (fullscreenHandler != null) {
            fullscreenHandler.onPause();
        }
    }

    /** Stops playback and tells the handler once; a second call (also from the handler) does nothing. */
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        stop();
        if (fullscreenHandler != null) {
            fullscreenHandler.onDestroy();
        }
    }

    // ------------------------------------------------------------------ listeners

    public void addOnDisplayClickListener(VideoPlayerEvents.OnDisplayClickListener listener) {
        if (listener != null) {
            displayClickListeners.add(listener);
        }
    }

    public boolean removeOnDisplayClickListener(VideoPlayerEvents.OnDisplayClickListener listener) {
        return displayClickListeners.remove(listener);
    }

    public void addOnControlBarVisibilityListener(VideoPlayerEvents.OnControlBarVisibilityListener listener) {
        if (listener != null) {
            controlBarListeners.add(listener);
        }
    }

    public boolean removeOnControlBarVisibilityListener(VideoPlayerEvents.OnControlBarVisibilityListener listener) {
        return controlBarListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A tap on the display: toggles the control bar and tells both kinds of listener. */
    @Override
    public boolean performClick() {
        super.performClick();
        controlsVisible = !controlsVisible;
        DisplayClickEvent click = new DisplayClickEvent(this);
        for (VideoPlayerEvents.OnDisplayClickListener listener : displayClickListeners) {
            listener.onDisplayClick(click);
        }
        ControlBarVisibilityEvent visibility = new ControlBarVisibilityEvent(this, controlsVisible);
        for (VideoPlayerEvents.OnControlBarVisibilityListener listener : controlBarListeners) {
            listener.onControlBarVisibilityChanged(visibility);
        }
        return true;
    }
}
