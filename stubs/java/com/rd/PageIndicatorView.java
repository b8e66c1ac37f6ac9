/*
 * Stand-in for the PageIndicatorView library view com.rd.PageIndicatorView
 * (com.romandanylyk:pageindicatorview is not served here). Written from the app's caller
 * (OnboardingBinding casts a view to it); not copied from the library. A plain View.
 */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The page indicator, as a plain View. */
public class PageIndicatorView extends View {
    /**
     * Draws nothing here; the library view draws a dot per page.
     */
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
