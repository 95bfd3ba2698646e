// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the flow card statistics chart calls. A horizontal line at a value of a
// vertical axis (the average), solid or dashed.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;
    private int lineColor = 0xFFED5B56;
    private float lineWidth = 2f;
    private float[] dash;
    private float dashPhase;

    public LimitLine(float limit, String label) { this.limit = limit; this.label = label; }

    public float getLimit() { return limit; }
    public String getLabel() { return label; }
    public void setLineColor(int color) { lineColor = color; }
    public int getLineColor() { return lineColor; }
    public void setLineWidth(float width) { lineWidth = Math.max(0.2f, Math.min(12f, width)); }
    public float getLineWidth() { return lineWidth; }

    /** Dashes of lineLength drawn with gaps of spaceLength, starting at phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[] { lineLength, spaceLength };
        dashPhase = phase;
    }

    /** The dash intervals, or null for a solid line. */
    public float[] getDashIntervals() { return dash; }
    public float getDashPhase() { return dashPhase; }
}
