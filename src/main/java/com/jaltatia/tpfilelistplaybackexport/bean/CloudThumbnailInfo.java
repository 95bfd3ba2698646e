/*
 * Holds, once and read-only, one cloud thumbnail's path, whether it is valid, and whether a car or
 * a human was detected in it.
 */
package com.jaltatia.tpfilelistplaybackexport.bean;

import tracelog.MethodTrace;

public class CloudThumbnailInfo {
    private final String mPath;
    private final boolean mIsValid;
    private final boolean mHasCar;
    private final boolean mHasHuman;

    public CloudThumbnailInfo(String path, boolean isValid, boolean hasCar, boolean hasHuman) {
        mPath = path;
        mIsValid = isValid;
        mHasCar = hasCar;
        mHasHuman = hasHuman;
    }

    public String getPath() {
        return mPath;
    }

    public boolean hasCar() {
        return mHasCar;
    }

    public boolean hasHuman() {
        return mHasHuman;
    }

    public boolean isValid() {
        return mIsValid;
    }

    @Override
    public String toString() {
        MethodTrace.begin(24211);
        // Plain string concatenation, so a null path prints as "null" and does not throw.
        String sb = "CloudThumbnailInfo{" + "mPath=" + mPath + ", mIsValid=" + mIsValid +
                ", mHasCar=" + mHasCar + ", mHasHuman=" + mHasHuman + "}";
        MethodTrace.end(24211);
        return sb;
    }
}
