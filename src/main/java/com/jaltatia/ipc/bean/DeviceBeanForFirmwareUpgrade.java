/*
 * Carries a device's model, hardware version and firmware version, set once by the constructor
 * with no setters, as a Serializable value that Gson can map to JSON.
 */
package com.jaltatia.ipc.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceBeanForFirmwareUpgrade implements Serializable {
    /**
     * Gson uses these annotated names, not the m-prefixed field names, when reading or writing
     * JSON.
     */
    @SerializedName("deviceModel")
    private String mDeviceModel;
    @SerializedName("hardwareVersion")
    private String mHardwareVersion;
    @SerializedName("firmwareVersion")
    private String mFirmwareVersion;

    public DeviceBeanForFirmwareUpgrade(String deviceModel, String hardwareVersion, String firmwareVersion) {
        mDeviceModel = deviceModel;
        mHardwareVersion = hardwareVersion;
        mFirmwareVersion = firmwareVersion;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }
}
