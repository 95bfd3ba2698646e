// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. A bar series.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();
    int getColor(int index);
    String[] getStackLabels();
    YAxis.AxisDependency getAxisDependency();
    float getXMin();
    float getXMax();
    float getYMax();
}
