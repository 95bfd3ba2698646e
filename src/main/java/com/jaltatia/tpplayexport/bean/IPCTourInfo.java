/*
 * Holds whether a tour is enabled and an integer tour type, both public and mutable, with toString
 * for logging.
 */
package com.jaltatia.tpplayexport.bean;

import tracelog.MethodTrace;

public class IPCTourInfo {
    public boolean mEnabled;
    public int mTourType;

    public IPCTourInfo(boolean enabled, int tourType) {
        mEnabled = enabled;
        mTourType = tourType;
    }


    @Override
    public String toString() {
        MethodTrace.enter(36977);
        String result = "IPCTourInfo"
                + "{mEnabled="
                + mEnabled
                + ", "
                + "mTourType="
                + mTourType
                + "}";
        MethodTrace.exit(36977);
        return result;
    }
}
