/*
 * Channel-sized variant of DeviceCover that supplies its own layout and default cover images and
 * binds a ChannelBean. It resets the views and sets the cloud icon, then shows either the inactive
 * state or the cover with its online, share and alarm state.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.util.TimeUtils;

public class ChannelCover extends DeviceCover {

    public ChannelCover(Context context) {
        super(context);
    }

    public ChannelCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getMergeLayoutResID() {
        return R.layout.view_device_cover_channel;
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    @Override
    protected int getDefaultNVRCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    public void bindChannel(ChannelBean channel) {
        resetViews();
        setCloudIconVisible(TimeUtils.shouldShowCloudIcon(channel));
        // An inactive channel gets the inactive state, devDeleteCoverIfNeed is called, and the
        // method returns early, so no cover or alarm icon is bound.
        if (!channel.isActive()) {
            showInactive();
            channel.devDeleteCoverIfNeed();
            return;
        }
        final boolean online = channel.isOnline();
        final String coverUrl = channel.getCoverUri();
        bindCover(channel.isInSharePeriod(), online, channel.isShareEnable(), coverUrl, channel.isSupportFishEye());
        setAlarmIcon(channel.getMessagePushStatus(), channel.isOthers());
    }

    protected void showInactive() {
        showExceptionText();
        // Binds an empty cover url with in-share, online and share-enabled all true and fisheye
        // off; the text stays empty when showHint is false.
        bindCover(true, true, true, "", false);
        exceptionText.setText(showHint ? getContext().getString(R.string.devicelist_device_status_channel_inactive) : "");
        playIcon.setVisibility(GONE);
    }

    public void setHintSize(int size) {
        // The size is given in dp.
        exceptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
