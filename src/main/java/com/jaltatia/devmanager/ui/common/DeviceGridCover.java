package com.jaltatia.devmanager.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.view.devicecover.DeviceListCover;
import com.jaltatia.util.TPViewUtils;

import app.devicelist.util.DeviceTagUtils;
import app.resources5.ResourceIdTable;
import resid.StringIds;

/**
 * The device list's cover (DeviceListMixAdapter's rows, detailed and thumbnail): the list cover
 * with a help link and an offline-since line under an offline hint, as the older
 * ipc.ui.common.DeviceGridCover showed them for a DeviceBean.
 */
public class DeviceGridCover extends DeviceListCover {

    @Nullable
    protected TextView helpText;
    @Nullable
    protected TextView offlineTimeText;

    public DeviceGridCover(Context context) {
        super(context);
    }

    public DeviceGridCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceGridCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        helpText = findViewById(R.id.media_cover_help_tv);
        offlineTimeText = findViewById(R.id.media_cover_offline_time_tv);
    }

    @Override
    public void resetViews() {
        super.resetViews();
        TPViewUtils.setVisibility(View.GONE, helpText, offlineTimeText);
    }

    /**
     * Binds the device's cover; a thumbnail row draws a multi-channel device's channels on the
     * cover (a detailed row lists them beside it). Under an offline hint of the user's own device
     * the help link and the time it went offline show. Returns whether the offline hint shows.
     */
    public boolean showDeviceCover(DeviceForList device, boolean thumb) {
        boolean offline = bindDeviceCover(device, thumb);
        boolean showHelp = offline && !device.isOthers();
        String offlineTime = showHelp ? DeviceTagUtils.getOfflineTimeText(device) : "";
        if (offlineTimeText != null && !offlineTime.isEmpty()) {
            offlineTimeText.setText(getResources().getString(R.string.devicelist_device_cover_offline_time_text, offlineTime));
        }
        TPViewUtils.setVisibility(showHelp ? View.VISIBLE : View.GONE, helpText);
        TPViewUtils.setVisibility(offlineTime.isEmpty() ? View.GONE : View.VISIBLE, offlineTimeText);
        return offline;
    }

    /** An offline device that only takes video calls: no camera picture, the default cover and the offline hint. */
    public void showContactDeviceCover(DeviceForList device, boolean thumb) {
        resetViews();
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageResource(getDefaultIPCCoverResID());
        if (showHint && !device.isOnline()) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(getContext().getString(StringIds.device_offline));
        }
    }

    /** A dual-lens stitched picture is wide: letterboxed whole rather than cropped. */
    public void showDualStitchCover() {
        coverImage.setBackgroundResource(ResourceIdTable.cover_letterbox_background);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /** Whether the status icons over the cover (message push, Wi-Fi, 4G signal) may show. */
    public void setStatusIconEnabled(boolean enabled) {
        messagePushEnabled = enabled;
        wifiEnabled = enabled;
        signal4gEnabled = enabled;
    }

    public void setHelpViewOnClickListener(View.OnClickListener onHelpClickListener) {
        TPViewUtils.setOnClickListenerTo(onHelpClickListener, helpText);
    }
}
