/*
 * A device cover view that keeps the base cover's behaviour and supplies its own resources. It
 * returns one layout id and the same default drawable for both IPC and NVR covers. Binding is
 * delegated to the base class inside a method trace.
 */
package com.jaltatia.tpdepositimplmodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover;

import app.res.ids3.DrawableResources;
import app.res.attr.IntegerResources;

import tracelog.MethodTrace;

public class DepositDeviceCover extends BaseDeviceCover {

    public DepositDeviceCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DepositDeviceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean bindDevice(DeviceForCover deviceForCover) {
        MethodTrace.begin(22394);
        super.bindDevice(deviceForCover);
        MethodTrace.end(22394);
        // The base class's own return value is discarded, so this override always reports false to
        // its caller.
        return false;
    }

    @Override
    public int getMergeLayoutResID() {
        return IntegerResources.deviceCoverLayout;
    }

    @Override
    public int getDefaultIPCCoverResID() {
        return DrawableResources.defaultDeviceCover;
    }

    @Override
    public int getDefaultNVRCoverResID() {
        return DrawableResources.defaultDeviceCover;
    }
}
