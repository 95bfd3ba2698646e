/*
 * Carries the on/off options that configure a video view, plus one integer mode. It passes them
 * between components by copy constructor or Parcel. A no-argument bean starts from the field
 * defaults; callers change options through the setters and readers query them through the getters.
 * The copy constructor and the Parcel pair each handle all thirteen fields, so a new field must be
 * added in all three places.
 */
package com.jaltatia.tplibcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置video属性是否支持
 */
public class VideoConfigureBean implements Parcelable {
    /**
     * A fresh bean turns on speech, window-count switching, share, settings, single-window start
     * and database update. Edit-share, speed, multi-sensor, stitching, history playback and
     * single-page lock start off.
     */
    private boolean mSupportSpeech = true;
    private boolean mSupportSwitchWindowNum = true;
    private boolean mSupportShare = true;
    private boolean mSupportSetting = true;
    private boolean mSupportEditShare = false;
    private boolean mSupportSpeed = false;
    private boolean mSupportMultiSensor = false;
    private boolean mSupportMultiSensorStitch = false;
    private boolean mDefaultSingleWindow = true;
    private boolean mIsPlayHistory = false;
    private boolean mIsLockInSinglePage = false;
    private boolean mUpdateDatabase = true;
    /**
     * Starts at 0, and the setter stores any int without a range check.
     */
    private int mSwitchOptionMode = 0;


    public boolean isSupportSpeech() {
        return mSupportSpeech;
    }

    public void setSupportSpeech(boolean supportSpeech) {
        this.mSupportSpeech = supportSpeech;
    }

    public boolean isSupportSwitchWindowNum() {
        return mSupportSwitchWindowNum;
    }

    public void setSupportSwitchWindowNum(boolean supportSwitchWindowNum) {
        this.mSupportSwitchWindowNum = supportSwitchWindowNum;
    }

    public boolean isSupportShare() {
        return mSupportShare;
    }

    public void setSupportShare(boolean supportShare) {
        this.mSupportShare = supportShare;
    }

    public boolean isSupportSetting() {
        return mSupportSetting;
    }

    public void setSupportSetting(boolean supportSetting) {
        this.mSupportSetting = supportSetting;
    }

    /**
     * Copies all thirteen fields one by one, so the argument must be non-null. Every field is a
     * primitive, so later changes to the copy never reach the source.
     */
    public VideoConfigureBean(VideoConfigureBean videoConfigureBean) {
        mSupportSpeech = videoConfigureBean.mSupportSpeech;
        mSupportSwitchWindowNum = videoConfigureBean.mSupportSwitchWindowNum;
        mSupportShare = videoConfigureBean.mSupportShare;
        mSupportSetting = videoConfigureBean.mSupportSetting;
        mSupportEditShare = videoConfigureBean.mSupportEditShare;
        mSupportSpeed = videoConfigureBean.mSupportSpeed;
        mSupportMultiSensor = videoConfigureBean.mSupportMultiSensor;
        mSupportMultiSensorStitch = videoConfigureBean.mSupportMultiSensorStitch;
        mDefaultSingleWindow = videoConfigureBean.mDefaultSingleWindow;
        mIsPlayHistory = videoConfigureBean.mIsPlayHistory;
        mIsLockInSinglePage = videoConfigureBean.mIsLockInSinglePage;
        mUpdateDatabase = videoConfigureBean.mUpdateDatabase;
        mSwitchOptionMode = videoConfigureBean.mSwitchOptionMode;
    }

    /**
     * Leaves every option at its field default.
     */
    public VideoConfigureBean() {
    }

    public boolean isSupportEditShare() {
        return mSupportEditShare;
    }

    public void setSupportEditShare(boolean supportEditShare) {
        this.mSupportEditShare = supportEditShare;
    }

    public boolean isSupportSpeed() { return mSupportSpeed;}

    public void setSupportSpeed(boolean mSupportSpeed) { this.mSupportSpeed = mSupportSpeed;}

    public boolean isSupportMultiSensor() {
        return mSupportMultiSensor;
    }

    public void setSupportMultiSensor(boolean supportMultiSensor) {
        this.mSupportMultiSensor = supportMultiSensor;
    }

    public boolean isSupportMultiSensorStitch() {
        return mSupportMultiSensorStitch;
    }

    public void setSupportMultiSensorStitch(boolean mSupportMultiSensorStitch) {
        this.mSupportMultiSensorStitch = mSupportMultiSensorStitch;
    }

    public boolean isDefaultSingleWindow() {
        return mDefaultSingleWindow;
    }

    public void setDefaultSingleWindow(boolean defaultSingleWindow) {
        mDefaultSingleWindow = defaultSingleWindow;
    }

    public boolean isPlayHistory() {
        return mIsPlayHistory;
    }

    public void setPlayHistory(boolean playHistory) {
        mIsPlayHistory = playHistory;
    }

    public boolean isLockInSinglePage() {
        return mIsLockInSinglePage;
    }

    public void setLockInSinglePage(boolean lockInSinglePage) {
        mIsLockInSinglePage = lockInSinglePage;
    }

    public boolean isUpdateDatabase() {
        return mUpdateDatabase;
    }

    public void setUpdateDatabase(boolean updateDatabase) {
        mUpdateDatabase = updateDatabase;
    }

    public int getSwitchOptionMode() {
        return mSwitchOptionMode;
    }

    public void setSwitchOptionMode(int switchOptionMode) {
        mSwitchOptionMode = switchOptionMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0. mSupportSpeed is written after the two
        // multi-sensor flags rather than in declaration order. The Parcel constructor reads in
        // this exact sequence, so moving a line on one side shifts every later field.
        dest.writeByte(this.mSupportSpeech ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportSwitchWindowNum ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportSetting ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportEditShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportMultiSensor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportMultiSensorStitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mSupportSpeed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mDefaultSingleWindow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsPlayHistory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsLockInSinglePage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mUpdateDatabase ? (byte) 1 : (byte) 0);
        // The mode integer goes last, after the twelve flag bytes.
        dest.writeInt(this.mSwitchOptionMode);
    }

    /**
     * Parcel readers use this to rebuild beans through the Parcel constructor and to size arrays
     * of them.
     */
    public static final Creator<VideoConfigureBean> CREATOR = new Creator<VideoConfigureBean>() {
        @Override
        public VideoConfigureBean createFromParcel(Parcel in) {
            return new VideoConfigureBean(in);
        }

        @Override
        public VideoConfigureBean[] newArray(int size) {
            return new VideoConfigureBean[size];
        }
    };

    public VideoConfigureBean(Parcel in) {
        // Any nonzero byte reads as true. The order mirrors writeToParcel, including mSupportSpeed
        // after the multi-sensor flags.
        this.mSupportSpeech = in.readByte() != 0;
        this.mSupportSwitchWindowNum = in.readByte() != 0;
        this.mSupportShare = in.readByte() != 0;
        this.mSupportSetting = in.readByte() != 0;
        this.mSupportEditShare = in.readByte() != 0;
        this.mSupportMultiSensor = in.readByte() != 0;
        this.mSupportMultiSensorStitch = in.readByte() != 0;
        this.mSupportSpeed = in.readByte() != 0;
        this.mDefaultSingleWindow = in.readByte() != 0;
        this.mIsPlayHistory = in.readByte() != 0;
        this.mIsLockInSinglePage = in.readByte() != 0;
        this.mUpdateDatabase = in.readByte() != 0;
        this.mSwitchOptionMode = in.readInt();
    }
}
