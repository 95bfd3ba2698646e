// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. The bar series of a chart and their
// bar width (a share of one x unit).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private int valueTextColor = 0xFF000000;

    public BarData(List<IBarDataSet> dataSets) { this.dataSets = dataSets == null ? new ArrayList<>() : dataSets; }

    public BarData(IBarDataSet... dataSets) {
        this.dataSets = new ArrayList<>();
        for (IBarDataSet s : dataSets) if (s != null) this.dataSets.add(s);
    }

    public List<IBarDataSet> getDataSets() { return dataSets; }
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
}
