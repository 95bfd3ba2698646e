/*
 * Decides whether a device matches any entry in a firmware upgrade list that Gson fills from the
 * "deviceList" JSON key.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

import com.jaltatia.tplibcomm.bean.DeviceBeanForFirmwareUpgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tracelog.MethodTrace;

public class FirmwareUpgradeConfigBean implements Serializable {
    @SerializedName("deviceList")
    private List<DeviceBeanForFirmwareUpgrade> mDeviceList = null;

    public FirmwareUpgradeConfigBean() {

    }


    /**
     * Returns false when the list was never filled or the argument is null. An entry matches when
     * its model is non-null and equal to the checked model, and its hardware and firmware versions
     * are either null (acting as wildcards) or equal to the checked ones. For example, an entry
     * with a model set and both versions null matches every device of that model. The loop stops
     * at the first match.
     */
    public boolean containsDevice(DeviceBeanForFirmwareUpgrade checkedDevice) {
        MethodTrace.enter(31009);
        boolean contains = false;
        if (mDeviceList==null||checkedDevice == null) {
            MethodTrace.exit(31009);
            return contains;
        }
        for (DeviceBeanForFirmwareUpgrade device : mDeviceList) {
            if (device.getDeviceModel() != null && device.getDeviceModel().equals(checkedDevice.getDeviceModel()) &&
                    (device.getHardwareVersion() == null || device.getHardwareVersion().equals(checkedDevice.getHardwareVersion())) &&
                    (device.getFirmwareVersion() == null || device.getFirmwareVersion().equals(checkedDevice.getFirmwareVersion()))) {
                contains = true;
                break;
            }
        }
        MethodTrace.exit(31009);
        return contains;
    }
}
