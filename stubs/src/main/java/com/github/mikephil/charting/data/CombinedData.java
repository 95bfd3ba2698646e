// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. The bar and line data one combined
// chart draws, with their extent.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class CombinedData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) { barData = data; }
    public void setData(LineData data) { lineData = data; }
    public BarData getBarData() { return barData; }
    public LineData getLineData() { return lineData; }

    public int getEntryCount() {
        int n = 0;
        if (barData != null) for (IBarDataSet s : barData.getDataSets()) n += s.getEntries().size();
        if (lineData != null) for (LineDataSet s : lineData.getDataSets()) n += s.getEntryCount();
        return n;
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        if (barData != null) for (IBarDataSet s : barData.getDataSets()) m = Math.min(m, s.getXMin());
        if (lineData != null) for (LineDataSet s : lineData.getDataSets()) m = Math.min(m, s.getXMin());
        return m == Float.MAX_VALUE ? 0f : m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        if (barData != null) for (IBarDataSet s : barData.getDataSets()) m = Math.max(m, s.getXMax());
        if (lineData != null) for (LineDataSet s : lineData.getDataSets()) m = Math.max(m, s.getXMax());
        return m == -Float.MAX_VALUE ? 0f : m;
    }

    /** The highest value drawn against one side's axis. */
    public float getYMax(YAxis.AxisDependency side) {
        float m = 0f;
        if (barData != null) for (IBarDataSet s : barData.getDataSets()) if (s.getAxisDependency() == side) m = Math.max(m, s.getYMax());
        if (lineData != null) for (LineDataSet s : lineData.getDataSets()) if (s.getAxisDependency() == side) m = Math.max(m, s.getYMax());
        return m;
    }
}
