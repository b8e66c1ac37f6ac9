/*
 * Stand-in for the CrystalRangeSeekbar view com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
 * (com.crystal:crystalrangeseekbar is not served here). Written from the app's caller
 * (GenericFiltersItemAdapter: setMinStartValue, setMaxStartValue, setMinValue, setMaxValue, apply(),
 * setOnRangeSeekbarChangeListener); not copied from the library.
 *
 * A two-thumb range bar. The setters stage values; apply() commits them (the range is ordered and
 * the selection clamped into it) and redraws. Dragging a thumb moves the nearer one and tells the
 * listener the selected minimum and maximum; apply() itself does not call the listener.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/** A range seek bar with a minimum and a maximum thumb. */
public class CrystalRangeSeekbar extends View {
    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float stagedMinValue = 0f;
    private float stagedMaxValue = 100f;
    private float stagedMinStart = 0f;
    private float stagedMaxStart = 100f;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;

    private int pressedThumb = THUMB_NONE;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(0xFFC6C6C6);
        rangePaint.setColor(0xFF0C7FE5);
        thumbPaint.setColor(0xFF0C7FE5);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.stagedMinValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.stagedMaxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.stagedMinStart = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.stagedMaxStart = maxStartValue;
        return this;
    }

    /** Commits the staged range and start values. */
    public void apply() {
        minValue = Math.min(stagedMinValue, stagedMaxValue);
        maxValue = Math.max(stagedMinValue, stagedMaxValue);
        float start = clamp(Math.min(stagedMinStart, stagedMaxStart));
        float end = clamp(Math.max(stagedMinStart, stagedMaxStart));
        selectedMin = start;
        selectedMax = end;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.onRangeSeekbarChangeListener = listener;
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float half = thumbRadius() / 3f;
        float left = trackLeft();
        float right = trackRight();
        canvas.drawRect(left, cy - half, right, cy + half, barPaint);
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        canvas.drawRect(minX, cy - half, maxX, cy + half, rangePaint);
        canvas.drawCircle(minX, cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(maxX, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax))
                        ? THUMB_MIN : THUMB_MAX;
                if (selectedMin == selectedMax && x > valueToX(selectedMax)) {
                    pressedThumb = THUMB_MAX;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(x);
                pressedThumb = THUMB_NONE;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = THUMB_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        if (pressedThumb == THUMB_NONE) {
            return;
        }
        float value = clamp(xToValue(x));
        if (pressedThumb == THUMB_MIN) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(selectedMin, selectedMax);
        }
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float thumbRadius() {
        return 10f * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return Math.max(trackLeft(), getWidth() - getPaddingRight() - thumbRadius());
    }

    private float valueToX(float value) {
        float span = maxValue - minValue;
        float fraction = span <= 0f ? 0f : (value - minValue) / span;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float xToValue(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0f ? 0f : (x - trackLeft()) / width;
        return minValue + Math.max(0f, Math.min(1f, fraction)) * (maxValue - minValue);
    }
}
