// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. A labelled series of entries with
// its colours (used in turn) and the axis it is drawn against.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a series' entries, label, colours, value settings and axis side; the x and y extremes are
 * found by walking every entry on each call, not kept between calls.
 */
public abstract class BaseDataSet<T extends Entry> {
    protected List<T> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true, highlightEnabled = true;
    private int valueTextColor = 0xFF000000;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public BaseDataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<T> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public T getEntryForIndex(int index) { return entries.get(index); }

    /** Takes another list of entries in place of the old ones. */
    public void setEntries(List<T> values) { entries = values == null ? new ArrayList<>() : values; }
    public String getLabel() { return label; }

    public void setColor(int color) { colors.clear(); colors.add(color); }

    public void setColors(int... values) {
        colors.clear();
        for (int c : values) colors.add(c);
    }

    public void addColor(int color) { colors.add(color); }
    public int getColor(int index) { return colors.get(index % colors.size()); }
    public int getColor() { return colors.get(0); }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public List<Integer> getColors() { return colors; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T e : entries) m = Math.min(m, e.getX());
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T e : entries) m = Math.max(m, e.getX());
        return m;
    }

    /**
     * Starts from 0, so a series whose values are all negative reports 0, unlike MPAndroidChart,
     * which reports the largest negative value.
     */
    public float getYMax() {
        float m = 0f;
        for (T e : entries) m = Math.max(m, e.getY());
        return m;
    }
}
