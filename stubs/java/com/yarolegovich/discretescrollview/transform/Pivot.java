/*
 * Stand-in for the discrete-scrollview class com.yarolegovich.discretescrollview.transform.Pivot
 * (com.yarolegovich:discrete-scrollview is not served here). Written from the app's caller
 * (GamesCardViewHolder: ScaleTransformer.Builder().setPivotX(Pivot.X.CENTER).setPivotY(Pivot.Y.CENTER));
 * not copied from the library.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** A pivot point on one axis of an item view. */
public class Pivot {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;

    private static final int PIVOT_CENTER = -1;
    private static final int PIVOT_MAX = -2;

    /** Horizontal pivots. */
    public enum X {
        LEFT(0), CENTER(PIVOT_CENTER), RIGHT(PIVOT_MAX);

        private final int point;

        X(int point) {
            this.point = point;
        }

        public Pivot create() {
            return new Pivot(AXIS_X, point);
        }
    }

    /** Vertical pivots. */
    public enum Y {
        TOP(0), CENTER(PIVOT_CENTER), BOTTOM(PIVOT_MAX);

        private final int point;

        Y(int point) {
            this.point = point;
        }

        public Pivot create() {
            return new Pivot(AXIS_Y, point);
        }
    }

    private final int axis;
    private final int pivotPoint;

    public Pivot(int axis, int pivotPoint) {
        this.axis = axis;
        this.pivotPoint = pivotPoint;
    }

    /** Sets this pivot on the view, measured against the view's current size. */
    public void setOn(View view) {
        if (axis == AXIS_X) {
            view.setPivotX(resolve(view.getWidth()));
        } else {
            view.setPivotY(resolve(view.getHeight()));
        }
    }

    public int getAxis() {
        return axis;
    }

    private float resolve(int size) {
        if (pivotPoint == PIVOT_CENTER) {
            return size * 0.5f;
        }
        if (pivotPoint == PIVOT_MAX) {
            return size;
        }
        return pivotPoint;
    }
}
