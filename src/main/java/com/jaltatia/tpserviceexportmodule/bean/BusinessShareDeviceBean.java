/*
 * Describes one shareable device channel, identified by device ID and channel number, with display
 * names, a device type and a checked flag. It implements Serializable, so every field, including
 * the checked flag, is part of its serialized form. The short constructor fills the names with
 * empty strings and the type with 0. toString lists all fields except the checked flag.
 */
package com.jaltatia.tpserviceexportmodule.bean;

import java.io.Serializable;

import tracelog.MethodTrace;

public class BusinessShareDeviceBean implements Serializable {
    private String mDeviceID;
    private int mChannelID;
    private String mDeviceName;
    private String mChannelName;
    /**
     * Neither constructor sets this, so every new bean starts unchecked.
     */
    private boolean mIsChecked;
    private int mDeviceType;

    /**
     * For example, ("d1", 3) gives names "" and "", type 0, and checked false.
     */
    public BusinessShareDeviceBean(String deviceID, int channelID){
        this(deviceID, channelID, "", "", 0);
    }

    /**
     * Fields are assigned directly, with no null or range checks on any argument.
     */
    public BusinessShareDeviceBean(String deviceID, int channelID, String deviceName, String channelName, int deviceType){
        this.mDeviceName = deviceName;
        this.mChannelName = channelName;
        this.mChannelID = channelID;
        this.mDeviceID = deviceID;
        this.mDeviceType = deviceType;
    }

    public int getChannelID() {
        return mChannelID;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChannelID(int channelID) {
        this.mChannelID = channelID;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
    }

    public void setDeviceID(String deviceID) {
        this.mDeviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    @Override
    public String toString() {
        MethodTrace.enter(31422);
        // The checked flag is left out, so two beans that differ only in selection print the same.
        String bean = "BusinessShareDeviceBean{" +
                "deviceID=" + mDeviceID +
                ", channelID=" + mChannelID +
                ", deviceName=" + mDeviceName +
                ", channelName=" + mChannelName +
                ", deviceType=" + mDeviceType +
                '}';
        MethodTrace.exit(31422);
        return bean;
    }
}
