/*
 * Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.LineDataSet
 * (com.github.PhilJay:MPAndroidChart is served only from JitPack). Written from the app's caller
 * (LineChartHelper); not copied from the library.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled line of points. */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }
}
