/*
 * Builds the list of zoom levels offered by a zoom control from the device zoom range and an
 * optional app zoom range. The app range defaults to 1 to 3 unless both given values are non-zero.
 * It scales the minimum and the outermost level. When the app maximum is 1, the constructor
 * instead splits the device range into up to four levels itself. The current zoom value is stored
 * separately and can be changed later.
 */
package com.jaltatia.ipc.bean;

import java.util.ArrayList;
import java.util.List;

public class PtzZoomMultipleBean {
    private float mZoomMultipleRangeMin;
    private float mZoomMultipleRangeMax;
    private float mZoomMultipleRangeMiddle;
    private float mZoomMultipleRangeMaxx;
    private List<Float> mZoomMultipleRangeList;
    private float mZoomMultiple;

    private static final float DEFAULT_APP_ZOOM_RANG_MAX = 3.0F;
    private static final float DEFAULT_APP_ZOOM_RANG_MIN = 1.0F;

    private float mAppZoomMultipleRangeMin;
    private float mAppZoomMultipleRangeMax;

    public PtzZoomMultipleBean(float zoomMultipleRangeMin, float zoomMultipleRangeMax, float zoomMultiple,
                               float appZoomMultipleRangeMin, float appZoomMultipleRangeMax) {
        this.mAppZoomMultipleRangeMin = DEFAULT_APP_ZOOM_RANG_MIN;
        this.mAppZoomMultipleRangeMax = DEFAULT_APP_ZOOM_RANG_MAX;

        if (appZoomMultipleRangeMin != 0 && appZoomMultipleRangeMax != 0) {
            this.mAppZoomMultipleRangeMin = appZoomMultipleRangeMin;
            this.mAppZoomMultipleRangeMax = appZoomMultipleRangeMax;
        }
        this.mZoomMultipleRangeMin = zoomMultipleRangeMin * mAppZoomMultipleRangeMin;
        this.mZoomMultipleRangeMax = zoomMultipleRangeMax;

        this.mZoomMultipleRangeMiddle = 2.0F;

        this.mZoomMultiple = zoomMultiple;

        this.mZoomMultipleRangeMaxx = mZoomMultipleRangeMax * mAppZoomMultipleRangeMax;

        boolean isAddRangeMax = true;
        boolean isAddRangeMaxx = true;
        // With an app maximum of 1, the levels depend on the device maximum alone. Up to 2 gives
        // [min, 2], up to 4 adds the maximum, and up to 5 also moves the middle to 3. Above 5 it
        // uses thirds, so an app range of 1 to 1 with device range 1 to 12 gives [1, 4, 8, 12].
        if (isNotHybridZoomRange()) {
            if (mZoomMultipleRangeMax <= 2) {
                isAddRangeMax = false;
                isAddRangeMaxx = false;
            } else if (mZoomMultipleRangeMax <= 4) {
                isAddRangeMax = true;
                isAddRangeMaxx = false;
            } else if (mZoomMultipleRangeMax <= 5) {
                isAddRangeMax = true;
                isAddRangeMaxx = false;
                mZoomMultipleRangeMiddle = 3.0F;
            } else {
                isAddRangeMax = true;
                isAddRangeMaxx = true;
                mZoomMultipleRangeMiddle = (int) (mZoomMultipleRangeMax / 3);

                mZoomMultipleRangeMaxx = mZoomMultipleRangeMax;
                mZoomMultipleRangeMax = (int) (mZoomMultipleRangeMax * 2 / 3);
            }
        }

        // In the other case all four levels are kept: device range 1 to 4 with the default app
        // range gives [1, 2, 4, 12].
        mZoomMultipleRangeList = new ArrayList<>();
        mZoomMultipleRangeList.add(mZoomMultipleRangeMin);
        mZoomMultipleRangeList.add(mZoomMultipleRangeMiddle);
        if (isAddRangeMax) {
            mZoomMultipleRangeList.add(mZoomMultipleRangeMax);
        }
        if (isAddRangeMaxx) {
            mZoomMultipleRangeList.add(mZoomMultipleRangeMaxx);
        }
    }

    public List<Float> getZoomMultipleRangeList() {
        return mZoomMultipleRangeList;
    }

    /**
     * Uses the maximum after any split above, so for device range 1 to 12 with app range 1 to 1
     * the length is 8 - 1 = 7.
     */
    public float getZoomMultipleRangeLength() {
        return mZoomMultipleRangeMax - mZoomMultipleRangeMin;
    }

    public float getZoomMultipleRangeMax() {
        return mZoomMultipleRangeMax;
    }

    public float getZoomMultipleRangeMin() {
        return mZoomMultipleRangeMin;
    }

    public float getZoomMultipleRangeMaxx() {
        return mZoomMultipleRangeMaxx;
    }

    public boolean isNotHybridZoomRange() {
        return mAppZoomMultipleRangeMin != 0 && mAppZoomMultipleRangeMax != 0 && mAppZoomMultipleRangeMax == 1;
    }

    public float getZoomMultiple() {
        return mZoomMultiple;
    }

    public void setZoomMultiple(float zoomMultiple) {
        this.mZoomMultiple = zoomMultiple;
    }
}
