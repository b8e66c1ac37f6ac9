/*
 * Stand-in for the MPAndroidChart view com.github.mikephil.charting.charts.LineChart
 * (com.github.PhilJay:MPAndroidChart is served only from JitPack). Written from the app's callers
 * (PerformanceChartViewHolder finds it by id; LineChartHelper sets its data or its no-data text);
 * not copied from the library. Draws each line as a polyline over its points, or the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** The line chart. */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data; the no-data text shows. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.DKGRAY);
        if (data == null || data.getEntryCount() == 0) {
            paint.setTextSize(32f);
            canvas.drawText(noDataText, 16f, getHeight() / 2f, paint);
            return;
        }
        paint.setStrokeWidth(4f);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            // Each line is scaled on its own, from zero up to its largest x and y (at least 1),
            // with no axes, legend or labels, unlike MPAndroidChart, which fits all lines to
            // shared axes.
            float maxX = 1f;
            float maxY = 1f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
            float px = 0f;
            float py = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = getWidth() * e.getX() / maxX;
                float y = getHeight() * (1f - e.getY() / maxY);
                if (i > 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                canvas.drawCircle(x, y, 6f, paint);
                px = x;
                py = y;
            }
        }
    }
}
