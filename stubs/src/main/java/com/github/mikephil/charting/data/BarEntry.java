// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. A bar: one value, or a stack of
// values whose sum is its height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) { super(x, y); yVals = null; }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
    }

    private static float sum(float[] vals) {
        float s = 0f;
        for (float v : vals) s += v;
        return s;
    }

    public float[] getYVals() { return yVals; }
    public boolean isStacked() { return yVals != null; }
}
