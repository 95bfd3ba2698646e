// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. A line series.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends BaseDataSet<Entry> {
    private int circleColor = 0xFF8CEAFF;
    private float lineWidth = 2.5f;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setCircleColor(int color) { circleColor = color; }
    public void setLineWidth(float width) { lineWidth = Math.max(0.2f, Math.min(10f, width)); }
    public float getLineWidth() { return lineWidth; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
}
