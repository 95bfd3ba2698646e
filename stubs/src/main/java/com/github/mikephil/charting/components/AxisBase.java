// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. An axis: its range (fixed, or the
// data's), labels and lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private float min, max;
    private boolean fixedMin, fixedMax, drawGridLines = true, drawAxisLine = true, forceLabels;
    private int labelCount = 6, axisLineColor = 0xFF808080, gridColor = 0xFF808080;
    private ValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisMinimum(float min) { this.min = min; fixedMin = true; }
    public void setAxisMaximum(float max) { this.max = max; fixedMax = true; }
    public float getAxisMinimum() { return min; }
    public float getAxisMaximum() { return max; }
    public float getAxisRange() { return Math.abs(max - min); }

    /** The data's range, where no fixed end was set; an empty range is widened to one unit. */
    public void calculate(float dataMin, float dataMax) {
        if (!fixedMin) min = dataMin;
        if (!fixedMax) max = dataMax;
        if (max - min == 0f) { max += 0.5f; min -= 0.5f; }
    }

    public void setLabelCount(int count) { setLabelCount(count, false); }
    public void setLabelCount(int count, boolean force) { labelCount = Math.max(2, Math.min(25, count)); forceLabels = force; }
    public int getLabelCount() { return labelCount; }
    public boolean isForceLabelsEnabled() { return forceLabels; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void setGridColor(int color) { gridColor = color; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    /** The least step between two labels, where granularity is enabled. */
    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }
    public float getGranularity() { return granularity; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return granularityEnabled; }
    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public List<LimitLine> getLimitLines() { return limitLines; }

    /** The label of an axis value: the formatter's, else the value as text. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
