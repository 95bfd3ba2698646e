/*
 * Immutable result for one cloud thumbnail: its path, whether it is valid, and whether a car or a
 * human was flagged. All four values are fixed in the constructor and only read afterwards.
 */
package com.jaltatia.tplibcomm.bean;

import tracelog.MethodTrace;

public class CloudThumbnailInfo {

    private final String mPath;

    private final boolean mIsValid;

    private final boolean mHasCar;

    private final boolean mHasHuman;

    public CloudThumbnailInfo(String path, boolean isValid, boolean hasCar, boolean hasHuman) {
        this.mPath = path;
        this.mIsValid = isValid;
        this.mHasCar = hasCar;
        this.mHasHuman = hasHuman;
    }

    public String getPath() {
        return this.mPath;
    }

    public boolean isValid() {
        return this.mIsValid;
    }

    public boolean hasCar() {
        return this.mHasCar;
    }

    public boolean hasHuman() {
        return this.mHasHuman;
    }

    @Override
    public String toString() {
        // Lists all four fields on one line, with MethodTrace enter and exit around the string
        // building.
        MethodTrace.enter(47275);
        String str = "CloudThumbnailInfo{mPath=" + this.mPath + ", mIsValid=" + this.mIsValid + ", mHasCar=" + this.mHasCar + ", mHasHuman=" + this.mHasHuman + '}';
        MethodTrace.exit(47275);
        return str;
    }
}
