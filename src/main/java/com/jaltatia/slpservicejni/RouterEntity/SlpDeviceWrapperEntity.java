/*
 * Bundles a device list with a separate count and an error code, so one object returns the whole
 * query outcome.
 */
package com.jaltatia.slpservicejni.RouterEntity;

import java.util.ArrayList;

public class SlpDeviceWrapperEntity {
    private ArrayList<SlpDeviceEntity> mSlpDeviceList;
    /**
     * Stored exactly as passed, and neither derived from nor checked against the list's size, so
     * the two can differ. The list itself is kept and returned by reference.
     */
    private int mNumDevice;
    private int mErrorCode;

    public SlpDeviceWrapperEntity(ArrayList<SlpDeviceEntity> slpDeviceList, int numDevice, int errorCode) {
        mSlpDeviceList = slpDeviceList;
        mNumDevice = numDevice;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getNumDevice() {
        return mNumDevice;
    }

    public ArrayList<SlpDeviceEntity> getSlpDeviceList() {
        return mSlpDeviceList;
    }
}
