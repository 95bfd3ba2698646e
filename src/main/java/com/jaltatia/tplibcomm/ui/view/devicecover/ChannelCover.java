/*
 * Draws a single channel's thumbnail, used as a cell in the multi-channel grid and wherever a
 * channel is drawn alone. bindChannel clears the view, updates the overlay icons, then either
 * marks the channel inactive or passes its snapshot and traits to updateCover. Each
 * MethodTrace.begin is matched by an end on every return path.
 */
package com.jaltatia.tplibcomm.ui.view.devicecover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.tplibcomm.bean.ChannelForCover;

import tracelog.MethodTrace;

import res.LayoutIds;
import app.resources5.ResourceIdTable;
import resid.StringIds;

public class ChannelCover extends BaseDeviceCover {
    public ChannelCover(Context context) {
        super(context);
    }

    public ChannelCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMergeLayoutResID() {
        return LayoutIds.channel_cover;
    }

    /**
     * isDepositSharePeriodSupport decides whether the real flip and rotate values reach
     * updateCover. Without it both are 0, which can change the corridor fit check. isOffline is
     * passed on as isOfflineWithoutCover, and updateCover's result is discarded.
     */
    public void bindChannel(ChannelForCover channel, boolean isDepositSharePeriodSupport, boolean isOffline) {
        MethodTrace.begin(83866);
        resetViews();
        // Doorbell dual devices keep the cloud and push icons hidden, as resetViews left them.
        if (!channel.isDoorbellDualDevice()) {
            updateCloudStorage(channel.needShowCloudStorageIcon(), false, false);
            updateMessagePushStatus(channel.getMessagePushStatus(), channel.isOthers());
        }

        if (!channel.isActive()) {
            showEmptyChannel();
            MethodTrace.end(83866);
            return;
        }

        final boolean isChannelOnline = channel.isOnline();
        final String coverUrl = channel.getCoverUri();
        float playerHeightWidthRatio = channel.getPlayerHeightWidthRatio();
        // Special remote-display channels use the channel device's ratio for fit decisions instead
        // of the player ratio.
        final float heightWidthRatioForDisplay = channel.isSpecialChannelInRemoteCameraDisplay() ? channel.getChannelDevicePlayerHeightWidthRatio() : playerHeightWidthRatio;
        if (isDepositSharePeriodSupport) {
            updateCover(channel.isInSharePeriod(), isChannelOnline, channel.isShareEnable(), coverUrl,
                    channel.isSupportFishEye(), channel.isStitching(), isOffline,
                    channel.isSupportCorridor(), channel.getFlipType(), channel.getRotateType(),
                    channel.isOnlySupport4To3Ratio(), heightWidthRatioForDisplay);
        } else {
            updateCover(channel.isInSharePeriod(), isChannelOnline, channel.isShareEnable(), coverUrl,
                    channel.isSupportFishEye(), channel.isStitching(), isOffline,
                    channel.isSupportCorridor(), 0, 0, channel.isOnlySupport4To3Ratio(),
                    heightWidthRatioForDisplay);
        }
        MethodTrace.end(83866);
    }

    /**
     * updateCover with an empty URL and all share flags true loads the default image and may show
     * the play icon. That is why the icon is hidden again afterwards.
     */
    public void showEmptyChannel() {
        MethodTrace.begin(83870);
        showHintText();
        updateCover(true, true, true, "", false, false, false, false, 0, 0, false, 0);
        hintText.setText(showHint ? getContext().getString(StringIds.channel_inactive) : "");
        playIcon.setVisibility(View.GONE);
        MethodTrace.end(83870);
    }


    @Override
    public int getDefaultIPCCoverResID() {
        return ResourceIdTable.default_cover;
    }

    @Override
    public int getDefaultNVRCoverResID() {
        return ResourceIdTable.default_cover;
    }

    public void setHintSize(int textSize) {
        MethodTrace.begin(83874);
        // The size is given in density-independent pixels.
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        MethodTrace.end(83874);
    }
}
