/*
 * Stand-in for the ExoPlayer UI view com.google.android.exoplayer2.ui.PlayerView (exoplayer-ui is
 * not served here). Written from the app's caller (OpenViduSessionBinding casts a view to it); not
 * copied from the library. A plain FrameLayout.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player view, as a plain FrameLayout. */
public class PlayerView extends FrameLayout {
    /**
     * Has no setPlayer or controller, unlike ExoPlayer's PlayerView.
     */
    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
