/*
 * Holds a visit alarm setting as an on/off flag and an integer comparison type, with plain
 * accessors and a toString for logging. Implementing Serializable lets it pass through Java
 * serialization.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import java.io.Serializable;

import tracelog.MethodTrace;

public class VisitAlarmConfigBean implements Serializable {
    private boolean mIsEnabled;
    /**
     * Stored exactly as given; this class assigns no meaning or range to the value.
     */
    private int mActiveComparisonType;

    public VisitAlarmConfigBean(boolean enabled, int activeComparisonType) {
        mIsEnabled = enabled;
        mActiveComparisonType = activeComparisonType;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getActiveComparisonType() {
        return mActiveComparisonType;
    }

    public void setActiveComparisonType(int activeComparisonType) {
        mActiveComparisonType = activeComparisonType;
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    /**
     * Prints both fields on one line for logs.
     */
    @Override
    public String toString() {
        MethodTrace.enter(31080);
        String str = "VisitAlarmConfigBean{" +
                "mIsEnabled=" + mIsEnabled +
                ", mActiveComparisonType=" + mActiveComparisonType +
                '}';
        MethodTrace.exit(31080);
        return str;
    }
}
