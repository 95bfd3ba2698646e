/*
 * A DeviceCover variant that supplies its own merge layout and uses the same light default cover
 * drawable for both IPC and NVR devices. Its bind always returns false.
 */
package com.jaltatia.ipc.ui.deposit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.ui.common.DeviceCover;

public class DepositDeviceCover extends DeviceCover {

    public DepositDeviceCover(Context context) {
        super(context);
    }

    public DepositDeviceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DepositDeviceCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getMergeLayoutResID() {
        return R.layout.view_deposit_device_cover;
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    @Override
    protected int getDefaultNVRCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    @Override
    public boolean bind(DeviceBean deviceBean) {
        super.bind(deviceBean);
        // False is returned whatever super.bind reported, after the superclass has bound the
        // device.
        return false;
    }
}
