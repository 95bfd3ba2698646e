/*
 * Holds one preset: its name, ID, display mode and JNI byte-array display parameters, plus UI
 * state for selection and for cruise membership and order. The ID has no setter. getFileUrl asks
 * the application context for the preset's picture URL using that ID.
 */
package com.jaltatia.ipc.bean;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.app.IPCApplication;

public class PresetBean {

    private String mName;
    private int mPresetID;
    private int mDisplayMode;
    private TPByteArrayJNI mDisplayParams;
    /**
     * The selection and cruise flags start false, and the cruise sequence starts at 0 until set.
     */
    private boolean mIsSelect = false;
    private boolean mIsInCruise = false;
    private int mCruiseSeq;

    public int getCruiseSeq() {
        return mCruiseSeq;
    }

    public void setCruiseSeq(int cruiseSeq) {
        this.mCruiseSeq = cruiseSeq;
    }

    public boolean isInCruise() {
        return mIsInCruise;
    }

    public void setInCruise(boolean inCruise) {
        this.mIsInCruise = inCruise;
    }

    public PresetBean(String name, int presetID, int mode, TPByteArrayJNI params) {
        this.mName = name;
        this.mPresetID = presetID;
        this.mDisplayMode = mode;
        this.mDisplayParams = params;
    }

    /**
     * Leaves the display mode at 0 and the display parameters null.
     */
    public PresetBean(String name, int presetID) {
        this.mName = name;
        this.mPresetID = presetID;
    }

    public int getmDisplayMode() {
        return mDisplayMode;
    }

    public void setmDisplayMode(int mDisplayMode) {
        this.mDisplayMode = mDisplayMode;
    }

    public TPByteArrayJNI getmDisplayParams() {
        return mDisplayParams;
    }

    public void setmDisplayParams(TPByteArrayJNI mDisplayParams) {
        this.mDisplayParams = mDisplayParams;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getPresetID() {
        return mPresetID;
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean select) {
        this.mIsSelect = select;
    }

    /**
     * Combines the caller's device ID, channel ID and picture type with this preset's ID; the URL
     * itself comes from the application context.
     */
    public String getFileUrl(long devID, int channelID, int pictureType) {
        return IPCApplication.instance.getAppContext().devGetPresetFileUrl(devID, channelID, mPresetID, pictureType);
    }

    @Override
    public String toString() {
        return "PresetBean{" +
                "mName='" + mName + '\'' +
                ", mPresetID=" + mPresetID +
                ", mDisplayMode=" + mDisplayMode +
                ", mDisplayParams=" + mDisplayParams +
                ", mIsSelect=" + mIsSelect +
                '}';
    }
}
