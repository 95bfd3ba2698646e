/*
 * Renders a device or channel thumbnail: a cover image with overlay icons for message push, Wi-Fi
 * and 4G signal, cloud storage, battery, alarm, play and a hint line. Subclasses supply the
 * inflated layout and the default images. The constructor reads the XML switches and then inflates
 * the layout and caches every child view. Callers usually go through bindDeviceCover, which clears
 * the views with resetViews and then routes to one of three paths: the multi-channel grid, the
 * smart-device image or the camera snapshot. Each path returns a boolean that the code sets true
 * only for certain offline or sleeping hints. Paths that add grid cells rely on resetViews having
 * emptied the grid first.
 */
package com.jaltatia.tplibcomm.ui.view.devicecover;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.uifoundation.layout.ScaledFrameLayout;
import com.jaltatia.util.TPViewUtils;

import app.res.ArrayRes;
import app.resources.DimenRes;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds;
import resid.StringIds;
import app.resources5.StyleableRes;

import config.AppConfig;

import app.devicehelper.UiHelper;

public abstract class BaseDeviceCover extends ScaledFrameLayout {
    public ImageView coverImage;
    public GridLayout channelGridLayout;
    public TextView hintText;
    public ImageView messagePushIcon;
    public ImageView wifiIcon;
    public ImageView signal4gIcon;
    public ImageView cloudStorageIcon;

    public ImageView playIcon;

    public ImageView batteryIcon;
    public TextView batteryText;
    public RelativeLayout batteryLayout;

    public ImageView alarmIcon;
    public TextView alarmText;
    public RelativeLayout alarmLayout;

    public ImageView cloudIcon;
    public TextView cloudText;
    public ConstraintLayout cloudStorageContainer;

    /**
     * Margin around each grid cell, in pixels. As a field initializer it runs after the superclass
     * constructor has set the context and before the constructor body below.
     */
    public final int cellMargin = getContext().getResources().getDimensionPixelOffset(DimenRes.cover_cell_margin);

    /**
     * When false, the bind methods clear the hint text instead of writing a status message.
     */
    public boolean showHint = true;
    /**
     * Only when true does an offline multi-channel device fall back to the NVR default cover with
     * a hint instead of drawing its channels.
     */
    public boolean offlineHintEnabled = false;
    public String groupID = "";

    /**
     * playIconEnabled, messagePushEnabled, wifiEnabled, signal4gEnabled and cloudEnabled gate
     * their icons in showPlayIcon and the update methods. playIconEnabled is also passed to each
     * grid cell.
     */
    public boolean playIconEnabled;
    public boolean messagePushEnabled;
    public boolean wifiEnabled;
    public boolean signal4gEnabled;
    public boolean cloudEnabled;
    public boolean hideInactive;
    /**
     * Set once from XML. In the grid, padding cells are left blank when this is true and get the
     * placeholder image when it is false.
     */
    public final boolean nvrMode;

    public BaseDeviceCover(Context context) {
        this(context, null);
    }

    public BaseDeviceCover(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDeviceCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attribute set, each flag takes the default given below: nvrMode and hideInactive
        // false, the show switches true. recycle returns the pooled array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.BaseDeviceCover);
        nvrMode = typedArray.getBoolean(StyleableRes.BaseDeviceCover_nvrMode, false);
        playIconEnabled = typedArray.getBoolean(StyleableRes.BaseDeviceCover_showPlayIcon, true);
        messagePushEnabled = typedArray.getBoolean(StyleableRes.BaseDeviceCover_showMessagePush, true);
        wifiEnabled = typedArray.getBoolean(StyleableRes.BaseDeviceCover_showWifi, true);
        signal4gEnabled = typedArray.getBoolean(StyleableRes.BaseDeviceCover_showSignal4g, true);
        cloudEnabled = typedArray.getBoolean(StyleableRes.BaseDeviceCover_showCloudStorage, true);
        hideInactive = typedArray.getBoolean(StyleableRes.BaseDeviceCover_hideInactive, false);
        typedArray.recycle();
        // Runs from the constructor, so a subclass override of getMergeLayoutResID is called
        // before the subclass's own field initializers. It must not depend on those fields, as the
        // shown subclasses, which return constants, do not.
        initViews();
    }

    public String getGroupID() {
        return groupID;
    }

    /**
     * Attaches the subclass layout to this view as its root, then caches each child. An id absent
     * from that layout leaves its field null.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(getMergeLayoutResID(), this);
        coverImage = findViewById(ResourceIds.cover_image);
        channelGridLayout = findViewById(ResourceIds.channel_grid);
        hintText = findViewById(ResourceIds.hint_text);
        messagePushIcon = findViewById(ResourceIds.message_push_icon);
        wifiIcon = findViewById(ResourceIds.wifi_icon);
        signal4gIcon = findViewById(ResourceIds.signal_4g_icon);
        cloudStorageIcon = findViewById(ResourceIds.cloud_storage_icon);
        playIcon = findViewById(ResourceIds.play_icon);
        batteryIcon = findViewById(ResourceIds.battery_icon);
        batteryText = findViewById(ResourceIds.battery_text);
        batteryLayout = findViewById(ResourceIds.battery_layout);
        alarmIcon = findViewById(ResourceIds.alarm_icon);
        alarmText = findViewById(ResourceIds.alarm_text);
        alarmLayout = findViewById(ResourceIds.alarm_layout);
        cloudIcon = findViewById(ResourceIds.cloud_icon);
        cloudText = findViewById(ResourceIds.cloud_text);
        cloudStorageContainer = findViewById(ResourceIds.cloud_storage_container);
    }

    /**
     * Layout that initViews inflates into this view.
     */
    public abstract int getMergeLayoutResID();

    /**
     * Image used by updateCover, loadCover and the single-channel path when there is no cover URL.
     */
    public abstract int getDefaultIPCCoverResID();

    /**
     * Image shown by showNvrDefaultCover for an offline, sleeping or childless multi-channel
     * device.
     */
    public abstract int getDefaultNVRCoverResID();

    /**
     * Picks the scale mode from the lens and aspect traits, loads the URL or the default image,
     * then shows either the play icon or a hint. It returns false when shared, online and awake.
     * Otherwise it returns the flag of the last matching hint check: offline but in period and
     * enabled gives device_offline and true, while offline with sharing disabled ends on
     * share_disabled and false.
     */
    public boolean updateCover(boolean inSharePeriod, boolean online, boolean shareEnable, String coverUrl,
                        boolean isSupportFishEye, boolean isSupportDualStitch, boolean isOfflineWithoutCover,
                        boolean isSupportCorridor, int flipType, int rotateType, boolean only4To3Ratio, float playerHeightWidthRatio) {
        coverImage.setVisibility(VISIBLE);
        boolean hintShown = false;
        boolean showCover = true;
        // Fish-eye or 4:3-only snapshots are cropped to fill the view over the letterbox
        // background. This test runs first, so it wins over the fit-center cases.
        boolean fishEyeOrBigRatio = !TextUtils.isEmpty(coverUrl) && (isSupportFishEye || only4To3Ratio);
        // Stitched, corridor or taller-than-wide players keep the whole image. For example, a
        // player 1080 wide and 1920 high gives a ratio of 1.78, which is above 1.0.
        boolean needFitCenterProcess = !TextUtils.isEmpty(coverUrl)
                && (isSupportDualStitch || isSupportCorridor || playerHeightWidthRatio > 1.0F);
        if (fishEyeOrBigRatio) {
            coverImage.setBackgroundResource(ResourceIdTable.cover_letterbox_background);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (needFitCenterProcess) {
            coverImage.setBackgroundResource(ResourceIdTable.cover_letterbox_background);
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            coverImage.setBackgroundResource(ResourceIdTable.cover_fill_background);
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // A corridor snapshot switches to FIT_CENTER when mapStatusCode turns the flip and rotate
        // values into 0 or 1, even if the fish-eye branch had chosen CENTER_CROP.
        if (!TextUtils.isEmpty(coverUrl) && isSupportCorridor) {
            int statusCode = UiHelper.mapStatusCode(flipType, rotateType);
            if (statusCode == 0 || statusCode == 1) {
                coverImage.setBackgroundResource(ResourceIdTable.cover_letterbox_background);
                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        // showCover records whether a real snapshot is loaded; it is used only to decide the play
        // icon below.
        if (TextUtils.isEmpty(coverUrl)) {
            coverImage.setImageResource(getDefaultIPCCoverResID());
            showCover = false;
        } else {
            // Memory and disk caching are both turned off for each load.
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, coverUrl, coverImage, new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false));
        }
        // All four conditions must hold to skip the hint. The play icon then appears only when
        // there was no snapshot, and only if playIconEnabled is set.
        if (inSharePeriod && online && shareEnable && !isOfflineWithoutCover) {
            if (!showCover) {
                showPlayIcon();
            }
        } else {
            // Reaching this branch means at least one of the four checks below matches, so some
            // hint text is always set.
            if (showHint) {
                hintText.setVisibility(VISIBLE);
                // later checks override the hint text and the returned flag of earlier ones
                if (!online) {
                    hintText.setText(coverImage.getContext().getString(StringIds.device_offline));
                    hintShown = true;
                }

                if (!inSharePeriod) {
                    hintText.setText(coverImage.getContext().getString(StringIds.share_period_expired));
                    hintShown = false;
                }

                if (!shareEnable) {
                    hintText.setText(coverImage.getContext().getString(StringIds.share_disabled));
                    hintShown = false;
                }
                if (isOfflineWithoutCover) {
                    hintText.setText(getContext().getString(StringIds.device_sleeping));
                    hintShown = true;
                }
            } else {
                // With hints off the text is cleared but its visibility is left as it was, and the
                // method returns false.
                hintText.setText("");
            }
            return hintShown;
        }
        return false;
    }

    /**
     * The device kinds that bindDeviceCover sends to bindSmartDeviceCover instead of the camera
     * path.
     */
    public boolean isSmartDevice(DeviceForCover device) {
        return device.isOblaVik() || device.isSmartLock() || device.isRobot() || device.isSmartLight()
                || device.isRouter() || device.isSmartLightGroup() || device.isSmartCenterControl() || device.isSmartRelay()
                || device.isPanelSwitch() || device.isDoorSensor() || device.isSmokeSensor() || device.isGasSensor() || device.isChargingStation();
    }

    /**
     * Shows a fixed product image, picked by the first matching kind, with FIT_CENTER on the
     * smart-device background. The cloud icon is always hidden here. Returns true only when the
     * device is offline and hints are on.
     */
    public boolean bindSmartDeviceCover(DeviceForCover device) {
        boolean online = device.isOnline();
        updateMessagePushStatus(device.getMessagePushStatus(), device.isOthers());
        updateCloudStorage(false, false, false);
        coverImage.setVisibility(VISIBLE);
        setBackgroundResource(ResourceIdTable.smart_device_cover_background);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (device.isOblaVik()) {
            coverImage.setImageResource(ResourceIdTable.solar_controller_cover);
        } else if (device.isSmartLock()) {
            coverImage.setImageResource(ResourceIdTable.smart_lock_cover);
        } else if (device.isRobot()) {
            coverImage.setImageResource(ResourceIdTable.robot_cover);
        } else if (device.isSmartLight()) {
            // A light uses the on image only when it is online and reports on, so an offline light
            // shows the off image.
            boolean isON = device.isOnline() && device.getLightStatus();
            coverImage.setImageResource(isON ? ResourceIdTable.smart_light_on_cover : ResourceIdTable.smart_light_off_cover);
        } else if (device.isCloudRouter()) {
            coverImage.setImageResource(ResourceIdTable.cloud_router_cover);
        } else if (device.isSmbRouter()) {
            coverImage.setImageResource(ResourceIdTable.smb_router_cover);
        } else if (device.isSmartLightGroup()) {
            boolean isON = device.isOnline() && device.getLightStatus();
            coverImage.setImageResource(isON ? ResourceIdTable.light_group_on_cover : ResourceIdTable.light_group_off_cover);
        } else if (device.isSmartCenterControl()) {
            coverImage.setImageResource(ResourceIdTable.center_control_cover);
        } else if (device.isSmartRelay()) {
            // The relay image comes from UiHelper, chosen by user icon, relay status and online
            // state.
            int resId = UiHelper
                .getRelayIconResByModel(device.getDeviceUserIcon(), device.getRelayStatus(), device.isOnline());
            coverImage.setImageResource(resId);
        } else if (device.isPanelSwitch()) {
            coverImage.setImageResource(ResourceIdTable.panel_switch_cover);
        } else if (device.isDoorSensor()) {
            coverImage.setImageResource(ResourceIdTable.door_sensor_cover);
        } else if (device.isSmokeSensor()) {
            coverImage.setImageResource(ResourceIdTable.smoke_sensor_cover);
        } else if (device.isGasSensor()) {
            coverImage.setImageResource(ResourceIdTable.gas_sensor_cover);
        } else if (device.isChargingStation()) {
            coverImage.setImageResource(ResourceIdTable.charging_station_cover);
        }
        // The hint view is shown for any offline device, even with hints off, in which case its
        // text is cleared.
        if (!device.isOnline()) {
            hintText.setVisibility(VISIBLE);
            if (showHint) {
                if (!online) {
                    hintText.setText(coverImage.getContext().getString(StringIds.device_offline));
                    return true;
                }
            } else {
                hintText.setText("");
            }
        }
        return false;
    }

    /**
     * Uses itemDevice's snapshot, looked up with channel -1, but deviceForCover's online state.
     * With no snapshot it falls back to deviceForCover's smart-device image. Sharing is treated as
     * in period and enabled, so only being offline produces a hint.
     */
    public boolean bindWithItemDevice(DeviceForCover deviceForCover, DeviceForCover itemDevice) {
        resetViews();
        String coverUrl = IPCPlayerManager.INSTANCE.getDeviceCover(itemDevice.getDevID(), -1);
        if (TextUtils.isEmpty(coverUrl)) {
            return bindSmartDeviceCover(deviceForCover);
        } else {
            return updateCover(true, deviceForCover.isOnline(), true, coverUrl, itemDevice.isSupportFishEye(),
                    itemDevice.isSupportDualStitch(), false, itemDevice.isSupportCorridor(), itemDevice.getFlipType(), itemDevice.getRotateType(),
                    itemDevice.isOnlySupport4To3Ratio(), itemDevice.getPlayerHeightWidthRatio());
        }
    }

    public boolean bindDevice(DeviceForCover device) {
        return bindDeviceCover(device, false);
    }

    /**
     * The checks run in order: empty ID first, then NVR or multi-sensor devices go to the grid
     * before the smart-device test, and anything left is drawn as a camera.
     */
    public boolean bindDeviceCover(DeviceForCover device, boolean showChildChannels) {
        resetViews();
        // A device with an empty ID returns false here, unless it is a light group or a relay.
        if (device.getDevID().isEmpty() && !device.isSmartLightGroup() && !device.isSmartRelay()) {
            return false;
        }
        if (device.isNVR() || device.isSupportMultiSensor()) {
            return bindMultiChannelCover(device, showChildChannels);
        }

        if (isSmartDevice(device)) {
            return bindSmartDeviceCover(device);
        }

        // The online state is passed as bindCameraCover's second argument, which updateCover
        // receives as its online flag.
        boolean online = device.isOnline();
        return bindCameraCover(device, online);
    }

    /**
     * With autoClear false the earlier overlay state is kept and only the camera fields are
     * rewritten. isListMode is forwarded as updateCover's online flag.
     */
    public boolean refreshCameraCover(DeviceForCover device, boolean isListMode, boolean autoClear) {
        if (autoClear) {
            resetViews();
        }
        return bindCameraCover(device, isListMode);
    }

    /**
     * Looks up the snapshot for the device's own channel and refreshes the push and cloud icons
     * before calling updateCover. It does not call resetViews itself.
     */
    public boolean bindCameraCover(DeviceForCover device, boolean isListMode) {
        String coverUrl = IPCPlayerManager.INSTANCE.getDeviceCover(device.getDevID(), device.getChannelID());
        updateMessagePushStatus(device.getMessagePushStatus(), device.isOthers());
        updateCloudStorage(device.needShowCloudStorageIcon(), false, false);
        return updateCover(device.isInSharePeriod(), isListMode, device.isShareEnable(), coverUrl, device.isSupportFishEye(),
                device.isSupportDualStitch(), device.isSleep(), device.isSupportCorridor(), device.getFlipType(), device.getRotateType(),
                device.isOnlySupport4To3Ratio(), device.getPlayerHeightWidthRatio());
    }

    /**
     * Draws an NVR or multi-sensor device in one of two ways. With several visible children and
     * showChildChannels false, it builds a 2x2 grid of ChannelCover cells; otherwise it shows
     * channel 0's snapshot directly. Returns true only when the device is offline, in its share
     * period and hints are on.
     */
    public boolean bindMultiChannelCover(DeviceForCover device, boolean showChildChannels) {
        ChannelForCover channel;
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        int visibleChildCount = getVisibleChildCount(device);

        // && binds tighter than ||, so being offline counts only when offlineHintEnabled is set,
        // while having no visible children or sleeping always takes this branch.
        if (offlineHintEnabled && !device.isOnline() || visibleChildCount == 0 || device.isSleep()) {
            showNvrDefaultCover();
            showHintText();
            boolean online = device.isOnline();
            boolean needShared = device.isInSharePeriod();
            Context context = coverImage.getContext();
            if (showHint) {
                // The hint is chosen in this order: sleeping, then online, then offline within the
                // share period, else share period expired.
                String hint = device.isSleep() ? context.getString(StringIds.device_sleeping)
                        : online ? context.getString(StringIds.device_online)
                        : needShared ? context.getString(StringIds.device_offline) : context.getString(StringIds.share_period_expired);
                hintText.setText(hint);
                if (!online) {
                    return needShared;
                }
            } else {
                hintText.setText("");
            }
            return false;
        }

        if (visibleChildCount != 1 && !showChildChannels) {
            // The cell count can exceed visibleChildCount, with the extra cells becoming
            // placeholders, or cap it at 4, in which case later children are not drawn.
            int gridCellCount = getGridCellCount(device, visibleChildCount);
            channelGridLayout.setRowCount(2);
            channelGridLayout.setColumnCount(2);
            channelGridLayout.setOrientation(GridLayout.VERTICAL);
            channelGridLayout.setVisibility(VISIBLE);
            for (int i = 0; i < gridCellCount; i++) {
                // With two cells they sit side by side: i=0 at row 0 col 0, i=1 at row 0 col 1.
                // Otherwise cells fill column by column: i=0 at (0,0), 1 at (1,0), 2 at (0,1), 3
                // at (1,1).
                GridLayout.Spec rowSpec = gridCellCount == 2
                        ? GridLayout.spec(i / channelGridLayout.getColumnCount(), 1.0F)
                        : GridLayout.spec(i % channelGridLayout.getColumnCount(), 1.0F);
                GridLayout.Spec colSpec = gridCellCount == 2
                        ? GridLayout.spec(i % channelGridLayout.getRowCount(), 1.0F)
                        : GridLayout.spec(i / channelGridLayout.getRowCount(), 1.0F);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
                // Zero size plus weight 1.0 in both specs makes the cells share the grid space
                // equally.
                params.width = 0;
                params.height = 0;
                params.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);

                if (i < visibleChildCount) {
                    channel = device.getChannel(i);
                    // The second argument is true only for an active, online channel within its
                    // share period. Cells never show their own push, cloud or hint views.
                    ChannelCover channelCover = createChannelCover(playIconEnabled, channel.isActive() && channel.isOnline() && channel.isInSharePeriod());
                    channelCover.setMessagePushEnabled(false);
                    channelCover.setCloudEnabled(false);
                    channelCover.setShowHint(false);
                    // The device's sleep state is passed as the cell's isOffline argument.
                    channelCover.bindChannel(channel, device.isSupportDeposit(), device.isSleep());
                    channelGridLayout.addView(channelCover, params);
                } else {
                    ChannelCover channelCover = createChannelCover(playIconEnabled, false);
                    channelCover.setMessagePushEnabled(false);
                    channelCover.setCloudEnabled(false);
                    channelCover.setShowHint(false);
                    if (nvrMode) {
                        channelCover.showBlankCover();
                    }else {
                        channelCover.showDefaultCover();
                    }
                    channelGridLayout.addView(channelCover, params);
                }
            }
        } else {
            // Single-channel path: channel 0 is drawn directly in this view's cover image.
            channel = device.getChannel(0);
            coverImage.setVisibility(VISIBLE);
            String coverUri = channel.getCoverUri();
            // The letterbox background is used only when there is a snapshot and the channel is
            // fish-eye, stitched or exactly 4/3f height to width. Fish-eye crops; the others fit.
            if (!TextUtils.isEmpty(coverUri)
                    && (channel.isSupportFishEye() || channel.isStitching() || (channel.getChannelDevicePlayerHeightWidthRatio() == 4/3f))) {
                coverImage.setBackgroundResource(ResourceIdTable.cover_letterbox_background);
                coverImage.setScaleType(channel.isSupportFishEye() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            } else {
                coverImage.setBackgroundResource(ResourceIdTable.cover_fill_background);
                coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (!TextUtils.isEmpty(coverUri)) {
                TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, coverUri, coverImage, new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false));
            } else {
                coverImage.setImageResource(getDefaultIPCCoverResID());
            }
        }
        // Reached after drawing the grid or the single snapshot. An offline device then gets
        // offline or share-expired text.
        if (!device.isOnline()) {
            hintText.setVisibility(VISIBLE);
            boolean needShared = device.isInSharePeriod();
            if (showHint) {
                hintText.setText(coverImage.getContext().getString(needShared ? StringIds.device_offline : StringIds.share_period_expired));
                return needShared;
            } else {
                hintText.setText("");
            }
        }
        return false;
    }

    /**
     * Does nothing when the play icon is disabled, so callers need not check playIconEnabled.
     */
    public void showPlayIcon() {
        if (playIconEnabled) {
            playIcon.setVisibility(VISIBLE);
        }
    }

    public void showHintText() {
        hintText.setVisibility(VISIBLE);
    }

    public void showNvrDefaultCover() {
        coverImage.setVisibility(VISIBLE);
        coverImage.setImageResource(getDefaultNVRCoverResID());
    }

    /**
     * Resets first, so any grid cells and overlay icons are removed before the placeholder is
     * shown.
     */
    public void showDefaultCover() {
        resetViews();
        coverImage.setVisibility(VISIBLE);
        coverImage.setImageResource(ResourceIdTable.channel_placeholder_cover);
    }

    /**
     * Resource 0 clears the image, leaving an empty cover after the reset.
     */
    public void showBlankCover() {
        resetViews();
        coverImage.setVisibility(VISIBLE);
        coverImage.setImageResource(0);
    }

    /**
     * Hides every overlay, including the cover image itself, and empties the grid. Each bind path
     * then turns back on only what it needs.
     */
    public void resetViews() {
        channelGridLayout.removeAllViews();
        TPViewUtils.setVisibility(View.GONE,
                channelGridLayout, messagePushIcon, hintText, coverImage, playIcon, wifiIcon,
                signal4gIcon, cloudStorageIcon, batteryLayout, alarmLayout, cloudStorageContainer);
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    /**
     * Affects only later binds; a play icon already shown stays visible.
     */
    public void setShowPlayIcon(boolean showPlayIcon) {
        this.playIconEnabled = showPlayIcon;
    }

    public void hideHint() {
        TPViewUtils.setVisibility(View.GONE, hintText);
    }

    /**
     * Same URL-or-default choice as updateCover, without changing the scale type or the overlays.
     */
    public void loadCover(String coverUri) {
        if (TextUtils.isEmpty(coverUri)) {
            coverImage.setImageResource(getDefaultIPCCoverResID());
        } else {
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, coverUri, coverImage, new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false));
        }
    }

    public void setHintText(String hint) {
        hintText.setText(hint);
    }

    public void setCloudStorageClickListener(View.OnClickListener listener) {
        TPViewUtils.setOnClickListenerTo(listener, cloudStorageContainer);
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setMessagePushEnabled(boolean messagePushEnabled) {
        this.messagePushEnabled = messagePushEnabled;
    }

    public void setCloudEnabled(boolean cloudEnabled) {
        this.cloudEnabled = cloudEnabled;
    }

    /**
     * Factory for grid cells; a subclass can override it to return a different ChannelCover.
     */
    public ChannelCover createChannelCover(boolean showPlayIcon, boolean isInShare) {
        return new ShrinkChannelCover(getContext(), showPlayIcon, isInShare);
    }

    public DeviceListCover createDeviceListCover(boolean showPlayIcon, boolean isInShare) {
        return new ShrinkDeviceCover(getContext(), showPlayIcon, isInShare);
    }

    /**
     * Counts only the children the device does not mark as hidden.
     */
    public int getVisibleChildCount(DeviceForCover device) {
        return device.getNotHiddenChildrenCount();
    }

    /**
     * Multi-sensor devices get one cell per visible child, up to 4. Others get 4 cells, except
     * subtype 3 with exactly two children, which gets 2. For example, 3 visible children on a
     * non-multi-sensor device give 4 cells, the fourth a placeholder.
     */
    public int getGridCellCount(DeviceForCover device, int visibleChildCount) {
        if (device.isSupportMultiSensor()) {
            return Math.min(visibleChildCount, 4);
        } else {
            return device.getSubType() == 3 && visibleChildCount == 2 ? 2 : 4;
        }
    }

    /**
     * Builds a drawable name from the level and resolves it by name. Level 3 looks up signal_4g_3,
     * and getIdentifier returns 0 when no such drawable exists.
     */
    public int getSignal4gResId(int signal4gLevel) {
        String resName = "signal_4g_" + signal4gLevel;
        return getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
    }

    /**
     * Same lookup as getSignal4gResId; for example, level 2 gives device_wifi_2.
     */
    public int getWifiSignalResId(int wifiSignalLevel) {
        String resName = "device_wifi_" + wifiSignalLevel;
        return getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
    }

    /**
     * Turns a percentage into a drawable name and resolves it by name. Visitor devices and other
     * devices use different level arrays and name patterns.
     */
    public int getBatteryResId(int batteryLevelPercent, boolean isCharging, boolean isSupportVisitor) {
        if (isSupportVisitor) {
            // picks the configured level closest to the given percentage
            StringBuilder resName = new StringBuilder();
            resName.append("battery_");
            int[] batteries = getContext().getResources().getIntArray(ArrayRes.visitor_battery_levels);
            // 0 starts as the candidate, and ties keep the earlier value because the comparison is
            // strict. For example, with levels 30, 60 and 100 at 50 percent, 30 beats 0, then 60
            // beats 30, giving battery_60, or battery_60_charge while charging.
            int min = 0;
            for (int i = 0; i < batteries.length; i++) {
                if (Math.abs(batteryLevelPercent - min) > Math.abs(batteryLevelPercent - batteries[i])) {
                    min = batteries[i];
                }
            }
            resName.append(min);
            if (isCharging) {
                resName.append("_charge");
            }
            return getResources().getIdentifier(resName.toString(), "drawable", getContext().getPackageName());
        } else {
            // picks the index of the first range whose upper bound covers the percentage
            StringBuilder resName = new StringBuilder();
            resName.append("battery_");
            // Index 0 is never used as a bound, and the level stays 0 if no bound reaches the
            // percentage. For example, with bounds 0, 20, 40, 60, 80, 100, a value of 30 stops at
            // i=2 and gives battery_1in5_white_16.
            int level = 0;
            int[] batteries = getContext().getResources().getIntArray(ArrayRes.battery_levels);
            for (int i = 1; i < batteries.length; i++) {
                if (batteryLevelPercent <= batteries[i]) {
                    level = i - 1;
                    break;
                }
            }
            resName.append(level).append("in5_white_16");
            return getResources().getIdentifier(resName.toString(), "drawable", getContext().getPackageName());
        }
    }

    public boolean isCloudStorageShown() {
        // Checks for null because the cached view is null when the layout lacks it.
        return cloudStorageContainer != null && cloudStorageContainer.getVisibility() == VISIBLE;
    }

    /**
     * A disabled switch or isStandby hides the icon. Status 0 hides it, 1 and 2 each pick an icon,
     * and any other value leaves the icon as it was.
     */
    public void updateMessagePushStatus(int messagePushStatus, boolean isStandby) {
        if (!messagePushEnabled || isStandby) {
            messagePushIcon.setVisibility(GONE);
        } else {
            switch (messagePushStatus) {
                case 0:
                    messagePushIcon.setVisibility(GONE);
                    break;
                case 1:
                    messagePushIcon.setVisibility(VISIBLE);
                    messagePushIcon.setImageResource(ResourceIdTable.message_push_closed);
                    break;
                case 2:
                    messagePushIcon.setVisibility(VISIBLE);
                    messagePushIcon.setImageResource(ResourceIdTable.message_push_specified);
                    break;
            }
        }
    }

    /**
     * Needs both the XML switch and the caller's flag to show the icon; the level picks the
     * drawable by name.
     */
    public void updateWifiSignal(boolean showWifiSignal, int wifiSignalLevel) {
        if (!wifiEnabled || !showWifiSignal) {
            TPViewUtils.setVisibility(GONE, wifiIcon);
            return;
        }
        TPViewUtils.setVisibility(VISIBLE, wifiIcon);
        TPViewUtils.setImageSource(wifiIcon, getWifiSignalResId(wifiSignalLevel));
    }

    public void updateSignal4g(boolean showSignal4g, int signal4gLevel) {
        if (!signal4gEnabled || !showSignal4g) {
            TPViewUtils.setVisibility(GONE, signal4gIcon);
            return;
        }
        TPViewUtils.setVisibility(VISIBLE, signal4gIcon);
        TPViewUtils.setImageSource(signal4gIcon, getSignal4gResId(signal4gLevel));

    }

    /**
     * Both cloud views are hidden first, so an early return leaves neither visible. Three gates
     * must pass: the XML switch, needShow and the app-wide cloud storage setting. showText then
     * picks the labelled container over the bare icon.
     */
    public void updateCloudStorage(boolean needShow, boolean hasEvent, boolean showText) {
        TPViewUtils.setVisibility(GONE, cloudStorageContainer, cloudStorageIcon);
        if (!cloudEnabled || !needShow || !AppConfig.getInstance().isCloudStorageEnabled()) {
            return;
        }
        if (showText) {
            TPViewUtils.setVisibility(VISIBLE, cloudStorageContainer);
            TPViewUtils.setImageSource(cloudIcon, hasEvent ? ResourceIdTable.cloud_storage_event : ResourceIdTable.cloud_storage_normal);
            TPViewUtils.setText(this.cloudText, hasEvent ? StringIds.cloud_storage_event_text : StringIds.cloud_storage_text);
        } else {
            TPViewUtils.setVisibility(VISIBLE, cloudStorageIcon);
        }
    }

    /**
     * showBatteryInfo gates the alarm views here. The count text is always filled in but shown
     * only when the count is above zero, which also selects the active icon.
     */
    public void updateAlarm(boolean showBatteryInfo, int count) {
        if (!showBatteryInfo) {
            TPViewUtils.setVisibility(GONE, alarmLayout, alarmIcon, alarmText);
            return;
        }
        TPViewUtils.setVisibility(VISIBLE, alarmLayout, alarmIcon);
        TPViewUtils.setVisibility(count > 0 ? VISIBLE : GONE, alarmText);
        TPViewUtils.setText(alarmText, getContext().getString(StringIds.alarm_count, count));
        TPViewUtils.setImageSource(alarmIcon, count > 0 ? ResourceIdTable.alarm_active : ResourceIdTable.alarm_inactive);
    }

    /**
     * The percentage text is filled in but stays visible only for visitor devices, whose battery
     * images are also chosen from a separate level array.
     */
    public void updateBattery(boolean showBatteryInfo, int batteryLevel, boolean isCharging, boolean isSupportVisitor) {
        if (!showBatteryInfo) {
            TPViewUtils.setVisibility(GONE, batteryLayout, batteryIcon, batteryText);
            return;
        }
        TPViewUtils.setVisibility(VISIBLE, batteryLayout, batteryIcon, batteryText);
        TPViewUtils.setImageSource(batteryIcon, getBatteryResId(batteryLevel, isCharging, isSupportVisitor));

        TPViewUtils.setText(batteryText, getContext()
                .getString(StringIds.battery_percent, batteryLevel));
        TPViewUtils.setVisibility(isSupportVisitor ? View.VISIBLE : View.GONE, batteryText);
    }
}
