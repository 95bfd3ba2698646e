/*
 * Supplies the default cover images for a device-list cover: both the IPC and the NVR default
 * return the same multi-sensor image, and every constructor only passes its arguments to the
 * superclass.
 */
package com.jaltatia.tplibcomm.ui.view.devicecover;

import android.content.Context;
import android.util.AttributeSet;

import app.resources5.ResourceIdTable;

public class MultiSensorDeviceCover extends DeviceListCover {
    public MultiSensorDeviceCover(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    @Override
    public int getDefaultIPCCoverResID() {
        return ResourceIdTable.multiSensorDefaultCover;
    }

    @Override
    public int getDefaultNVRCoverResID() {
        return ResourceIdTable.multiSensorDefaultCover;
    }

    public MultiSensorDeviceCover(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
