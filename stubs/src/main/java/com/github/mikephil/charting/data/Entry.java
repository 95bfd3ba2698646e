// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: own small
// replacement with the members the cloud service statistics chart calls. One value at an x position.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    protected float y;

    public Entry(float x, float y) { this.x = x; this.y = y; }

    public float getX() { return x; }
    public float getY() { return y; }
}
