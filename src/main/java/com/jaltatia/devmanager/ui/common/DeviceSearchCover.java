package com.jaltatia.devmanager.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devmanager.ui.bean.DeviceSearchBean;
import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover;
import com.jaltatia.util.TPViewUtils;

/**
 * The cover of a device search result (devmanager DeviceListAdapter's rows): a channel's picture
 * for a channel row, else the device's cover; the selection boxes of the rows' pick mode sit over it.
 * The newer form of ipc.ui.common.DeviceSearchCover's bindSearchResult.
 */
public class DeviceSearchCover extends ChannelCover {

    @Nullable
    protected View checkBox;
    @Nullable
    protected View selectBox;

    public DeviceSearchCover(Context context) {
        super(context);
    }

    public DeviceSearchCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceSearchCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        checkBox = findViewById(R.id.checkbox);
        selectBox = findViewById(R.id.check_iv);
    }

    public void setShowCheckBox(boolean show) {
        TPViewUtils.setVisibility(show ? View.VISIBLE : View.GONE, checkBox);
    }

    public void setShowSelectBox(boolean show) {
        TPViewUtils.setVisibility(show ? View.VISIBLE : View.GONE, selectBox);
    }

    /** Binds the result's picture: a channel row its channel, any other device row its device. */
    public void updateData(DeviceSearchBean bean) {
        if (bean.getType() == DeviceSearchBean.Type.CHANNEL && bean.getChannelBean() != null) {
            bindChannel(bean.getChannelBean(), true, false);
        } else if (bean.getDeviceBean() != null) {
            bindDeviceCover(bean.getDeviceBean(), false);
        }
    }

    /** Devices with no camera picture (smart devices, routers) show their model's picture instead. */
    public boolean shouldShowCover(DeviceForList device) {
        return isSmartDevice(device);
    }
}
