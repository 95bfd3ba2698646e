/*
 * Holds one property descriptor in eleven fields, each with one getter and no setter. Unlike
 * CloudPropertyEntity, it keeps a display-name list and a table value but no input mode or
 * big-data type.
 */
package com.jaltatia.slpservicejni.RouterEntity;

import java.util.ArrayList;

public class SlpPropertyEntity {
    private String mId;
    private String mDisplayName;
    private int mAccess;
    private int mType;
    private int mMin;
    private int mMax;
    private int mOutputMode;
    private int mSubType;
    /**
     * Kept and returned by reference, so a caller that edits the list changes this entity.
     */
    private ArrayList<String> mDisplayNameList;
    private int mIfMultiInstance;
    private int mTable;

    /**
     * Here min and max come before outputMode, whereas CloudPropertyEntity takes outputMode and
     * inputMode first. Check the order when moving values between the two classes.
     */
    public SlpPropertyEntity(String id, String displayName, int access, int type, int min, int max, int outputMode, int subType, ArrayList<String> displayNameList, int ifMultiInstance, int table) {
        mId = id;
        mDisplayName = displayName;
        mAccess = access;
        mType = type;
        mMin = min;
        mMax = max;
        mOutputMode = outputMode;
        mSubType = subType;
        mDisplayNameList = displayNameList;
        mIfMultiInstance = ifMultiInstance;
        mTable = table;
    }

    public int getAccess() {
        return mAccess;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public ArrayList<String> getDisplayNameList() {
        return mDisplayNameList;
    }

    public String getId() {
        return mId;
    }

    public int getIfMultiInstance() {
        return mIfMultiInstance;
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public int getOutputMode() {
        return mOutputMode;
    }

    public int getSubType() {
        return mSubType;
    }

    public int getTable() {
        return mTable;
    }

    public int getType() {
        return mType;
    }
}
