/*
 * Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.Entry
 * (com.github.PhilJay:MPAndroidChart is served only from JitPack). Written from the app's caller
 * (LineChartHelper: one point per test); not copied from the library.
 */
package com.github.mikephil.charting.data;

/** One point of a chart. */
public class Entry {
    /**
     * Fixed once built; MPAndroidChart's Entry also has setX and setY.
     */
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
