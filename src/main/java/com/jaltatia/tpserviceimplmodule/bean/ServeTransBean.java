/*
 * Carries one device channel's service-transfer state, filled either by Gson from JSON or by the
 * full constructor, and is Serializable so it can be passed between components. The SerializedName
 * annotations map each field to a JSON key, and some also accept an alternate key so two payload
 * shapes fill the same field. The alias, device id and device type getters turn null into an empty
 * string. The service end timestamp is offered both raw and as a date string formatted with a
 * pattern taken from app resources.
 */
package com.jaltatia.tpserviceimplmodule.bean;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPTimeUtils;

import java.io.Serializable;

import app.res.StringRes;

import tracelog.MethodTrace;

public class ServeTransBean implements Serializable {
    @SerializedName(value = "deviceId")
    private String mDeviceID;
    @SerializedName(value = "channelId")
    private int mChannelID;
    @SerializedName(value = "boundStatus")
    private int mBoundStatus;
    @SerializedName(value = "isOnline")
    private boolean mOnline;
    /**
     * Filled from either isPause or isAiAnalysisPaused; if a payload carries both keys, Gson keeps
     * the value it reads last.
     */
    @SerializedName(value = "isPause", alternate = "isAiAnalysisPaused")
    private boolean mPaused;
    @SerializedName(value = "deviceType")
    private String mDeviceType;
    @SerializedName(value = "alias")
    private String mAlias;
    @SerializedName(value = "transferablePackageNum", alternate = "packageNum")
    private int mTransferableNum;
    /**
     * Treated as epoch milliseconds, since getServiceEndTimestampStr hands it to a DateFormat as a
     * Long.
     */
    @SerializedName(value = "serviceEndTimestamp", alternate = "aiAnalysisEndTimestamp")
    private long mServiceEndTimestamp;
    @SerializedName(value = "hasLifeTimeFreeVelnoDor")
    private boolean mHasLifeTimeFreeVelnoDor;

    /**
     * Gson can use this no-argument constructor, so fields absent from the JSON keep Java
     * defaults: null strings, 0 numbers and false flags.
     */
    public ServeTransBean() {
    }

    public ServeTransBean(String _deviceID, int _channelID, int boundStatus, boolean online, boolean paused, String deviceType, String alias, int transNum, long endTimestamp, boolean hasLifeTimeFreeVelnoDor) {
        mDeviceID = _deviceID;
        mChannelID = _channelID;
        mBoundStatus = boundStatus;
        mOnline = online;
        mPaused = paused;
        mDeviceType = deviceType;
        mAlias = alias;
        mTransferableNum = transNum;
        mServiceEndTimestamp = endTimestamp;
        mHasLifeTimeFreeVelnoDor = hasLifeTimeFreeVelnoDor;
    }

    /**
     * Returns an empty string rather than null so callers can show or compare it without a null
     * check.
     */
    public String getAlias() {
        return mAlias == null ? "" : mAlias;
    }

    public int getBoundStatus() {
        return mBoundStatus;
    }

    public int getChannelID() {
        return mChannelID;
    }

    public String getDeviceID() {
        return mDeviceID == null ? "" : mDeviceID;
    }

    public String getDeviceType() {
        return mDeviceType == null ? "" : mDeviceType;
    }

    public long getServiceEndTimestamp() {
        return mServiceEndTimestamp;
    }

    /**
     * Formats mServiceEndTimestamp with the service_end_date_format pattern through a date format
     * obtained from TPTimeUtils. A timestamp of 0 still formats to a date, the epoch, not to an
     * empty string. BaseApplication.instance must already be set when this runs.
     */
    public String getServiceEndTimestampStr() {
        MethodTrace.enter(19045);
        String format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication
                .instance.getString(StringRes.service_end_date_format)).format(Long.valueOf(mServiceEndTimestamp));
        MethodTrace.exit(19045);
        return format;
    }

    public int getTransferableNum() {
        return mTransferableNum;
    }

    public boolean hasLifeTimeFreeVelnoDor() {
        return mHasLifeTimeFreeVelnoDor;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public void setBoundStatus(int boundStatus) {
        mBoundStatus = boundStatus;
    }

    public void setChannelID(int channelID) {
        mChannelID = channelID;
    }

    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setHasLifeTimeFreeVelnoDor(boolean hasLifeTimeFreeVelnoDor) {
        mHasLifeTimeFreeVelnoDor = hasLifeTimeFreeVelnoDor;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public void setServiceEndTimestamp(long serviceEndTimestamp) {
        mServiceEndTimestamp = serviceEndTimestamp;
    }

    public void setTransferableNum(int transferableNum) {
        mTransferableNum = transferableNum;
    }
}
