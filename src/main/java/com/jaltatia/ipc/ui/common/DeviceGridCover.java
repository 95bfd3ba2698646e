/*
 * Grid-style cover that adds an exception layout, a help link and an offline-time line to the base
 * cover. It turns gridMode on during inflation, so an offline multi-channel device gets the
 * default cover instead of tiles. bind looks up the offline time for offline shared devices before
 * delegating. It shows the help link only when the base bind returns true and the device's others
 * flag is false.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.util.TimeUtils;

import shared.lib.util.ViewUtils;

public class DeviceGridCover extends DeviceCover {

    protected View exceptionLayout;
    protected TextView helpText;
    protected TextView offlineTimeText;

    public DeviceGridCover(Context context) {
        super(context);
    }

    public DeviceGridCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceGridCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Set during inflation, which the base constructor runs, so the flag is in place before
        // any bind reads it.
        gridMode = true;
        exceptionLayout = findViewById(R.id.media_cover_exception_layout);
        helpText = findViewById(R.id.media_cover_help_tv);
        offlineTimeText = findViewById(R.id.media_cover_offline_time_tv);
    }

    @Override
    protected void resetViews() {
        super.resetViews();
        ViewUtils.setVisibility(View.GONE, new View[]{helpText, exceptionLayout, offlineTimeText});
    }

    @Override
    public boolean bind(DeviceBean deviceBean) {
        boolean isOnline = deviceBean.isOnline();
        boolean isShared = deviceBean.isIsShareEnable();
        // The offline time is fetched only for a device that is offline with sharing enabled.
        boolean disconnected = !isOnline && isShared;

        String offlineTime = "";
        if (disconnected) {
            offlineTime = IPCApplication.instance.getAppContext().devGetDeviceOfflineTime(deviceBean.getDeviceID(), 0);
            // The text is set before super.bind. resetViews there hides offlineTimeText but keeps
            // its text, so its visibility is restored below.
            offlineTimeText.setText(getResources().getString(R.string.devicelist_device_cover_offline_time_text, offlineTime));
        }

        boolean showHelp = super.bind(deviceBean);
        if (!showHelp || deviceBean.isOthers()) {
            helpText.setVisibility(View.GONE);
            // The line is visible only when the device is disconnected and a non-empty time came
            // back; both branches apply the same rule.
            offlineTimeText.setVisibility(offlineTime.isEmpty() || !disconnected ? View.GONE : View.VISIBLE);
            return false;
        }
        helpText.setVisibility(View.VISIBLE);
        offlineTimeText.setVisibility(offlineTime.isEmpty() || !disconnected ? View.GONE : View.VISIBLE);

        return true;
    }

    public boolean bindChannel(ChannelBean channel) {
        resetViews();
        setCloudIconVisible(TimeUtils.isChannelCloudServiceOn(channel));
        // An inactive channel is passed to bindCover as online with no cover URI, so bindCover
        // shows the default image and at most share-state text. That text is then replaced by the
        // inactive message, and any play button bindCover showed is hidden.
        if (!channel.isActive()) {
            //空通道
            showExceptionText();
            bindCover(channel.isInSharePeriod(), true, channel.isShareEnable(), "", channel.isSupportFishEye());
            channel.devDeleteCoverIfNeed();
            exceptionText.setText(showHint ? getContext().getString(R.string.devicelist_device_status_channel_inactive) : "");
            playIcon.setVisibility(GONE);
            return false;
        }
        boolean isOnline = channel.isOnline();
        String coverUri = channel.getCoverUri();
        bindCover(channel.isInSharePeriod(), isOnline, channel.isShareEnable(), coverUri, channel.isSupportFishEye());

        setAlarmIcon(channel.getMessagePushStatus(), channel.isOthers());
        // Always returns false, so callers never get a help signal for a channel.
        return false;
    }

    @Override
    protected int getMergeLayoutResID() {
        return R.layout.view_device_cover;
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_xl_light;
    }

    @Override
    protected int getDefaultNVRCoverResID() {
        return R.drawable.device_cover_xl_light;
    }

    @Override
    protected void showExceptionText() {
        super.showExceptionText();
        // Also reveals the surrounding exception layout.
        exceptionLayout.setVisibility(View.VISIBLE);
    }

    public void setHelpViewOnClickListener(OnClickListener onHelpClickListener) {
        helpText.setOnClickListener(onHelpClickListener);
    }
}
