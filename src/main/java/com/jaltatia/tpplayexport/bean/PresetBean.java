/*
 * Holds one preset point: a fixed numeric ID plus a mutable name, cruise sequence, display mode
 * and display parameters, and two UI flags for selection and cruise membership. It is plain
 * get/set state with no validation, and toString builds a debug string between trace enter and
 * exit calls.
 */
package com.jaltatia.tpplayexport.bean;

import com.jaltatia.applibs.util.TPByteArrayJNI;

import tracelog.MethodTrace;

/**
 * 预置点对象
 *
 */
public class PresetBean {
    /**
     * Final and with no setter, so a preset's ID cannot change after construction.
     */
    private final int mPresetID;
    private String mName;
    /**
     * Neither constructor sets this, so it stays 0 until setCruiseSeq is called.
     */
    private int mCruiseSeq;
    private int mDisplayMode;
    private TPByteArrayJNI mDisplayParams;
    private boolean mIsSelect = false;
    private boolean mIsInCruise = false;
    /**
     * Leaves display mode at 0, display params null and both flags false.
     */
    public PresetBean(String name, int presetId) {
        mName = name;
        mPresetID = presetId;
    }
    public PresetBean(String name, int presetId, int displayMode, TPByteArrayJNI displayParams) {
        mName = name;
        mPresetID = presetId;
        mDisplayMode = displayMode;
        mDisplayParams = displayParams;
    }

    public int getCruiseSeq() {
        return mCruiseSeq;
    }

    public void setCruiseSeq(int cruiseSeq) {
        mCruiseSeq = cruiseSeq;
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public TPByteArrayJNI getDisplayParams() {
        return mDisplayParams;
    }

    public void setDisplayParams(TPByteArrayJNI displayParams) {
        mDisplayParams = displayParams;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getPresetID() {
        return mPresetID;
    }

    public boolean isInCruise() {
        return mIsInCruise;
    }

    public void setInCruise(boolean inCruise) {
        mIsInCruise = inCruise;
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    @Override
    public String toString() {
        MethodTrace.enter(37752);
        // mCruiseSeq and mIsInCruise are not part of the string, and a null mDisplayParams prints
        // as "null".
        String rlt = "PresetBean{" +
                "mName='" + mName + '\'' +
                ", mPresetID=" + mPresetID +
                ", mDisplayMode=" + mDisplayMode +
                ", mDisplayParams=" + mDisplayParams +
                ", mIsSelect=" + mIsSelect +
                '}';
        MethodTrace.exit(37752);
        return rlt;
    }
}
