/*
 * Immutable, Serializable record of a device's model, hardware version and firmware version. Gson
 * maps these to the keys deviceModel, hardwareVersion and firmwareVersion.
 */
package com.jaltatia.tplibcomm.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceBeanForFirmwareUpgrade implements Serializable {

    @SerializedName("deviceModel")
    private final String mDeviceModel;

    @SerializedName("firmwareVersion")
    private final String mFirmwareVersion;

    @SerializedName("hardwareVersion")
    private final String mHardwareVersion;

    /**
     * Arguments come in model, hardware, firmware order, which differs from the field declaration
     * order. Swapping the two version strings still compiles.
     */
    public DeviceBeanForFirmwareUpgrade(String deviceModel, String hwVer, String firmwareVer) {
        this.mDeviceModel = deviceModel;
        this.mHardwareVersion = hwVer;
        this.mFirmwareVersion = firmwareVer;
    }

    public String getDeviceModel() {
        return this.mDeviceModel;
    }

    public String getHardwareVersion() {
        return this.mHardwareVersion;
    }

    public String getFirmwareVersion() {
        return this.mFirmwareVersion;
    }
}
