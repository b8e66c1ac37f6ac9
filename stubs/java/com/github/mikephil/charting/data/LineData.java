/*
 * Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.LineData
 * (com.github.PhilJay:MPAndroidChart is served only from JitPack). Written from the app's caller
 * (LineChartHelper); not copied from the library.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The lines a LineChart draws. */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        // A fixed-size list, with no addDataSet as in MPAndroidChart.
        this.dataSets = Arrays.asList(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Points over all lines. */
    public int getEntryCount() {
        int n = 0;
        for (LineDataSet set : dataSets) {
            n += set.getEntryCount();
        }
        return n;
    }
}
