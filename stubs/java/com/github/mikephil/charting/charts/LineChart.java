/*
 * Stand-in for the MPAndroidChart view com.github.mikephil.charting.charts.LineChart
 * (com.github.PhilJay:MPAndroidChart is served only from JitPack). Written from the app's caller
 * (PerformanceChartViewHolder finds it by id and hands it to the missing LineChartHelper); not
 * copied from the library. A plain View with no chart API.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The line chart, as a plain View. */
public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
