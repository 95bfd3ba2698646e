/*
 * List-style cover that only supplies resources to the base cover: the compact list layout and one
 * medium default image, used for both single-picture and multi-channel devices.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.ipc.R;

public class DeviceListCover extends DeviceCover {

    public DeviceListCover(Context context) {
        super(context);
    }

    public DeviceListCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceListCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getMergeLayoutResID() {
        // DeviceSearchCover inflates this same layout.
        return R.layout.view_device_cover_list;
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    @Override
    protected int getDefaultNVRCoverResID() {
        return R.drawable.device_cover_m_light;
    }
}
