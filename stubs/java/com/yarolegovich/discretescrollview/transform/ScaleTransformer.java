/*
 * Stand-in for the discrete-scrollview class
 * com.yarolegovich.discretescrollview.transform.ScaleTransformer (com.yarolegovich:discrete-scrollview
 * is not served here). Written from the app's caller (GamesCardViewHolder: ScaleTransformer.Builder()
 * .setMaxScale(1f).setMinScale(0.75f).setPivotX(Pivot.X.CENTER).setPivotY(Pivot.Y.CENTER).build());
 * not copied from the library.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Scales items from maxScale at the centre down to minScale one item away. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private Pivot pivotX = Pivot.X.CENTER.create();
    private Pivot pivotY = Pivot.Y.CENTER.create();
    private float minScale = 0.8f;
    private float maxMinDiff = 0.2f;

    @Override
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + maxMinDiff * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /** Builds a ScaleTransformer. */
    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();
        private float maxScale = 1f;

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            maxScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivotX) {
            return setPivotX(pivotX.create());
        }

        public Builder setPivotX(Pivot pivot) {
            if (pivot.getAxis() != Pivot.AXIS_X) {
                throw new IllegalArgumentException("Pivot of the X axis expected");
            }
            transformer.pivotX = pivot;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivotY) {
            return setPivotY(pivotY.create());
        }

        public Builder setPivotY(Pivot pivot) {
            if (pivot.getAxis() != Pivot.AXIS_Y) {
                throw new IllegalArgumentException("Pivot of the Y axis expected");
            }
            transformer.pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            transformer.maxMinDiff = maxScale - transformer.minScale;
            return transformer;
        }
    }
}
