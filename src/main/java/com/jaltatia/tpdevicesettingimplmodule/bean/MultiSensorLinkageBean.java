/*
 * Holds one sensor's linkage setting: a fixed ID, an enabled flag and the IDs of the sensors
 * linked to it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import tracelog.MethodTrace;

public class MultiSensorLinkageBean {
    private boolean mEnabled;
    private final int mID;
    /**
     * Null until set. The setter stores the caller's array, not a copy, and toString leaves it
     * out.
     */
    private int[] mLinkageSensorIdList;

    public MultiSensorLinkageBean(int ID, boolean enabled) {
        this.mID = ID;
        this.mEnabled = enabled;
    }

    public int getID() {
        return this.mID;
    }

    public int[] getLinkageSensorIdList() {
        return this.mLinkageSensorIdList;
    }

    public boolean isEnabled() {
        return this.mEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public void setLinkageSensorIdList(int[] linkageSensorIdList) {
        this.mLinkageSensorIdList = linkageSensorIdList;
    }

    @Override
    public String toString() {
        MethodTrace.enter(21380);
        String str = "MultiSensorLinkageBean{mID=" + this.mID + ", mEnabled=" + this.mEnabled + '}';
        MethodTrace.exit(21380);
        return str;
    }
}
