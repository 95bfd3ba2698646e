/*
 * Holds the start and end points of a line in four integer coordinates. The points are set either
 * by the four-argument constructor or by init, which replaces all four values at once. toString is
 * provided for logging.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import tracelog.MethodTrace;

public class GreeterLine {
    private int mStartX;
    private int mStartY;
    private int mEndX;
    private int mEndY;

    public GreeterLine(int startX, int startY, int endX, int endY) {
        MethodTrace.enter(18658);
        init(startX, startY, endX, endY);
        MethodTrace.exit(18658);
    }

    /**
     * Leaves all four coordinates at 0 until init is called, which is how GreeterBean fills its
     * default instance.
     */
    public GreeterLine() {
    }

    public int getEndX() {
        return mEndX;
    }

    public int getEndY() {
        return mEndY;
    }

    public int getStartX() {
        return mStartX;
    }

    public int getStartY() {
        return mStartY;
    }

    /**
     * Takes the arguments as given, without checking their range or order.
     */
    public void init(int startX, int startY, int endX, int endY) {
        mStartX = startX;
        mStartY = startY;
        mEndX = endX;
        mEndY = endY;
    }

    @Override
    public String toString() {
        MethodTrace.enter(18672);
        String greeterLine = "GreeterLine{mStartX=" + mStartX +
                ", mStartY=" + mStartY +
                ", mEndX=" + mEndX +
                ", mEndY=" + mEndY +
                '}';
        MethodTrace.exit(18672);
        return greeterLine;
    }
}
