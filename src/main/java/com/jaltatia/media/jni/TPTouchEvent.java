/*
 * Holds one touch gesture as plain mutable data: a type code, an action code, two points'
 * coordinates, a zoom-final code and a long time value. The constructor sets every field at once,
 * and each field can be replaced afterwards through its own setter. No value is checked, so
 * consumers must handle codes outside the listed constants themselves.
 */
package com.jaltatia.media.jni;

public class TPTouchEvent {

    //mTouchType 的取值
    public static final int SINGLE_TOUCH = 0;
    public static final int DOUBLE_TOUCH = 1;
    public static final int DOUBLE_CLICK = 2;

    private int mTouchType;
    private int mAction;
    private int mP1x;       //第一个点的位置
    private int mP1y;
    /**
     * The second point is stored whatever the touch type, so for a single touch it holds whatever
     * the caller passed.
     */
    private int mP2x;       //第二个点的位置
    private int mP2y;
    private int mZoomFinalType;
    private long mSingleTouchTime;

    public TPTouchEvent(int touchType, int action, int p1x , int p1y, int p2x, int p2y, int zoomFinalType, long singleTouchTime) {
        mTouchType = touchType;
        mAction = action;
        mP1x = p1x;
        mP1y = p1y;
        mP2x = p2x;
        mP2y = p2y;
        mZoomFinalType = zoomFinalType;
        mSingleTouchTime = singleTouchTime;
    }

    public int getAction() {
        return mAction;
    }

    public int getP1x() {
        return mP1x;
    }

    public int getP1y() {
        return mP1y;
    }

    public int getP2x() {
        return mP2x;
    }

    public int getP2y() {
        return mP2y;
    }

    public long getSingleTouchTime() {
        return mSingleTouchTime;
    }

    public int getTouchType() {
        return mTouchType;
    }

    public int getZoomFinalType() {
        return mZoomFinalType;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setP1x(int p1x) {
        mP1x = p1x;
    }

    public void setP1y(int p1y) {
        mP1y = p1y;
    }

    public void setP2x(int p2x) {
        mP2x = p2x;
    }

    public void setP2y(int p2y) {
        mP2y = p2y;
    }

    public void setSingleTouchTime(long singleTouchTime) {
        mSingleTouchTime = singleTouchTime;
    }

    public void setTouchType(int touchType) {
        mTouchType = touchType;
    }

    public void setZoomFinalType(int zoomFinalType) {
        mZoomFinalType = zoomFinalType;
    }
}
