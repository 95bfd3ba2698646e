/*
 * Device list variant of the cover view. It inflates its own list layout and uses one default
 * image for both camera and multi-channel devices; all binding logic comes from BaseDeviceCover.
 */
package com.jaltatia.tplibcomm.ui.view.devicecover;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import res.LayoutIds;
import app.resources5.ResourceIdTable;

public class DeviceListCover extends BaseDeviceCover {
    public DeviceListCover(Context context) {
        super(context);
    }

    public DeviceListCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceListCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMergeLayoutResID() {
        return LayoutIds.device_list_cover;
    }

    @Override
    public int getDefaultIPCCoverResID() {
        return ResourceIdTable.default_cover;
    }

    @Override
    public int getDefaultNVRCoverResID() {
        return ResourceIdTable.default_cover;
    }
}
