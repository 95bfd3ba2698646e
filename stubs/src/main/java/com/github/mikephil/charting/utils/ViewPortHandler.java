// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. The plot area's insets.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float width, height, top, side = 40f, bottom = 40f;

    public void setChartDimens(float width, float height, float extraTop) {
        this.width = width; this.height = height; this.top = extraTop;
    }

    public float offsetLeft() { return side; }
    /** The plot area's left and right edges. */
    public float contentLeft() { return side; }
    public float contentRight() { return width - side; }
    public float offsetTop() { return top; }
    public float offsetRight() { return side; }
    public float offsetBottom() { return bottom; }
    public float getChartWidth() { return width; }
    public float getChartHeight() { return height; }
}
