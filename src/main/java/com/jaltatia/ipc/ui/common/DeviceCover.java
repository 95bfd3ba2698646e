/*
 * Abstract device cover that inflates a merge layout chosen by the subclass and fills it from a
 * DeviceBean along one of three paths. NVR or multi-sensor devices get one picture or a 2×2 grid
 * of channel tiles, OblaVik devices get a fixed drawable, and all other devices get a snapshot or
 * default image through bindCover. The show* flags are read from XML in the constructor or set
 * through setters, and they gate which icons and hint texts appear on the next bind. Every bind
 * starts with resetViews, so only the views the chosen path turns on stay visible. With hints off,
 * every bind path returns false.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.ui.album.ScaledFrameLayout;
import com.jaltatia.ipc.util.TimeUtils;

import shared.lib.image.loader.ImageLoadOptions;
import shared.lib.image.loader.ImageLoader;
import shared.lib.resources.Styleable;
import shared.lib.util.ViewUtils;

/**
 * 设备封面UI控制，cover和channelCover的顶级抽象类
 */
public abstract class DeviceCover extends ScaledFrameLayout {
    protected ImageView coverView;
    protected TextView exceptionText;
    protected ImageView alarmIcon;
    protected ImageView wifiIcon;
    protected ImageView cloudIcon;
    protected ImageView bluetoothIcon;
    protected ImageView playIcon;
    protected GridLayout gridLayout;
    /**
     * Pixel margin on all four sides of each grid tile. It is resolved as a field initializer, so
     * it is ready before the constructor body calls initViews.
     */
    protected final int gridMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.device_cover_grid_margin);

    protected boolean showHint = true;
    /**
     * Only DeviceGridCover sets this. In bindMultiChannel it sends an offline device straight to
     * the default cover instead of drawing its channel tiles.
     */
    protected boolean gridMode = false;
    /**
     * These flags are read from XML in the constructor and passed on to the grid tiles. Their
     * setters only take effect on the next bind.
     */
    protected boolean showPlayIcon;
    protected boolean showAlarm;
    protected boolean showWifi;
    protected boolean showCloud;
    protected boolean showBluetooth;

    public DeviceCover(Context context) {
        this(context, null);
    }

    public DeviceCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each flag is read by its index in the DeviceCover styleable and defaults to true when
        // the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.DeviceCover);
        showPlayIcon = typedArray.getBoolean(4, true);
        showAlarm = typedArray.getBoolean(0, true);
        showWifi = typedArray.getBoolean(3, true);
        showCloud = typedArray.getBoolean(2, true);
        showBluetooth = typedArray.getBoolean(1, true);
        typedArray.recycle();
        // Inflation runs here, so a subclass override of initViews runs before that subclass's own
        // constructor body.
        initViews();
    }

    protected void initViews() {
        // Inflates into this view itself; any id missing from the subclass's layout leaves its
        // field null.
        LayoutInflater.from(getContext()).inflate(getMergeLayoutResID(), this);
        coverView = findViewById(R.id.media_cover_iv);
        gridLayout = findViewById(R.id.media_cover_grid_layout);
        exceptionText = findViewById(R.id.media_cover_exception_tv);
        alarmIcon = findViewById(R.id.media_cover_alarm_iv);
        wifiIcon = findViewById(R.id.media_cover_wifi_iv);
        cloudIcon = findViewById(R.id.media_cover_cloud_iv);
        bluetoothIcon = findViewById(R.id.media_cover_blue_tooth_iv);
        playIcon = findViewById(R.id.media_cover_play_iv);
    }

    protected void resetViews() {
        gridLayout.removeAllViews();
        // Hides every view, coverView included, and clears the grid, so no tile or icon from an
        // earlier bind survives.
        ViewUtils.setVisibility(View.GONE, new View[]{gridLayout, alarmIcon, exceptionText, coverView, playIcon, wifiIcon, cloudIcon, bluetoothIcon});
    }

    protected abstract int getMergeLayoutResID();

    protected abstract int getDefaultIPCCoverResID();

    protected abstract int getDefaultNVRCoverResID();

    /**
     * 按设备类型绑定封面
     */
    public boolean bind(DeviceBean deviceBean) {
        resetViews();

        // Multi-channel is tested first, so an NVR or multi-sensor device never reaches the
        // OblaVik path; the chosen path's result is returned as is.
        if (deviceBean.isNVR() || deviceBean.isSupportMultiSensor()) {
            return bindMultiChannel(deviceBean);
        }
        if (deviceBean.isOblaVik()) {
            return bindOblaVik(deviceBean);
        }

        return bindIpc(deviceBean);
    }

    /**
     * Draws a fixed drawable centered on a light rounded background, with the cloud icon forced
     * off. It returns true only when the device is offline and hints are on.
     */
    protected boolean bindOblaVik(DeviceBean deviceBean) {
        boolean isOnline = deviceBean.isOnline();

        setAlarmIcon(deviceBean.getMessagePushStatus(), deviceBean.isOthers());
        setCloudIconVisible(false);

        coverView.setVisibility(View.VISIBLE);
        setBackgroundResource(R.drawable.shape_light_gray_1_with_2dp_corner);
        coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        coverView.setImageResource(R.drawable.solar_energy_control);

        if (!deviceBean.isOnline()) {
            showExceptionText();
            if (showHint) {
                if (!isOnline) {
                    exceptionText.setText(coverView.getContext().getString(R.string.video_status_fail_device_offline));
                } else {
                    return false;
                }

                return true;
            } else {
                exceptionText.setText("");
            }
        }

        return false;
    }

    protected boolean bindMultiChannel(DeviceBean multiChannel) {
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 宫格模式下设备不在线，或者没有通道时，显示默认封面
        if ((gridMode && !multiChannel.isOnline())
                || multiChannel.getChildCount() == 0) {
            // Reached for an offline device in grid mode, or for any device with no channels.
            showDefaultNvrCover();

            showExceptionText();
            boolean isOnline = multiChannel.isOnline();
            boolean isInSharePeriod = multiChannel.isInSharePeriod();
            Context context = coverView.getContext();
            if (showHint) {
                String desc = "";
                // Being online here means there are no channels, hence the hidden-channel text. An
                // offline device gets the share-period text when it is out of period and the
                // offline text otherwise.
                if (isOnline) {
                    desc = context.getString(R.string.video_status_fail_device_channel_hidden);
                } else {
                    if (!isInSharePeriod) {
                        desc = context.getString(R.string.devicelist_device_status_not_in_share_period);
                    } else {
                        desc = context.getString(R.string.video_status_fail_device_offline);
                    }
                }

                exceptionText.setText(desc);

                if (!isOnline) {
                    return isInSharePeriod;
                }
            } else {
                exceptionText.setText("");
            }
            return false;
        }

        // A single channel is drawn as one full picture rather than a one-tile grid. It uses the
        // same fish-eye and default-image rules as bindCover.
        if (multiChannel.getChildCount() == 1) {
            ChannelBean channel = multiChannel.getChildren().get(0);
            coverView.setVisibility(View.VISIBLE);
            String coverUri = channel.getCoverUri();
            if (!TextUtils.isEmpty(coverUri)) {
                if (channel.isSupportFishEye()) {
                    coverView.setBackgroundResource(R.drawable.shape_device_cover_black_with_corner);
                    coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    coverView.setBackgroundResource(R.drawable.shape_device_cover_with_corner);
                    coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } else {
                coverView.setBackgroundResource(R.drawable.shape_device_cover_with_corner);
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (TextUtils.isEmpty(coverUri)) {
                coverView.setImageResource(getDefaultIPCCoverResID());
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance();
                ImageLoadOptions options = new ImageLoadOptions();
                options.setCacheInMemory(false);
                options.setCacheOnDisk(false);
                imageLoader.loadImage(IPCApplication.instance, coverUri, coverView, options);
            }
        } else {
            // For example, a multi-sensor device with two channels gives size 2, so only the top
            // row is built. An NVR with three channels keeps size 4, and its fourth slot gets an
            // empty tile.
            int size = 4;
            if ((multiChannel.isSupportMultiSensor() || multiChannel.getSubType() == 3) && multiChannel.getChildCount() == 2) {
                size = 2;
            }

            gridLayout.setRowCount(2);
            gridLayout.setColumnCount(2);
            gridLayout.setOrientation(GridLayout.VERTICAL);
            gridLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {

                // Slot i goes to row i / 2 and column i % 2, so slots 0 to 3 map to (0,0), (0,1),
                // (1,0) and (1,1). Weight 1 with zero width and height splits the space evenly.
                GridLayout.Spec rowSpec = GridLayout.spec(i / gridLayout.getColumnCount(), 1f);
                GridLayout.Spec columnSpec = GridLayout.spec(i % gridLayout.getRowCount(), 1f);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                layoutParams.width = 0;
                layoutParams.height = 0;
                layoutParams.setMargins(gridMargin, gridMargin, gridMargin, gridMargin);

                ChannelCover channelCover = null;
                // Slots past the last channel get a blank tile. Channels beyond the fourth are
                // never drawn, since size is at most 4.
                if (i >= multiChannel.getChildCount()) {
                    //空通道
                    channelCover = createChannelCover(showPlayIcon, false, size == 2);
                    channelCover.setShowAlarm(false);
                    channelCover.setShowCloud(false);
                    channelCover.setShowBluetooth(false);
                    channelCover.setShowHint(false);
                    channelCover.showEmptyCover();
                } else {
                    ChannelBean item = multiChannel.getChildren().get(i);
                    // A tile is enterable only when its channel is active, online and in its share
                    // period. Alarm, cloud, bluetooth and hint are switched off before binding.
                    boolean canPlay = item.isActive() && item.isOnline() && item.isInSharePeriod();
                    channelCover = createChannelCover(showPlayIcon, canPlay, size == 2);
                    channelCover.setShowAlarm(false);
                    channelCover.setShowCloud(false);
                    channelCover.setShowBluetooth(false);
                    channelCover.setShowHint(false);
                    channelCover.bindChannel(item);
                }

                gridLayout.addView(channelCover, layoutParams);
            }
        }
        // An offline device here has channels and grid mode off, because the grid-mode offline
        // case returned above. The tiles stay drawn and the message is shown as well.
        if (!multiChannel.isOnline()) {
            showExceptionText();
            boolean isInSharePeriod = multiChannel.isInSharePeriod();
            Context context = coverView.getContext();
            if (showHint) {
                exceptionText.setText(context.getString(
                        isInSharePeriod ?
                                R.string.video_status_fail_device_offline :
                                R.string.devicelist_device_status_not_in_share_period));
                // For example, offline and in period with hints on shows the offline text and
                // returns true. Out of period shows the share-period text and returns false.
                return isInSharePeriod;
            } else {
                exceptionText.setText("");
            }
        }
        return false;
    }

    /**
     * Overridable tile factory. The third argument is true only for the two-tile layout in
     * bindMultiChannel.
     */
    @NonNull
    protected ChannelCover createChannelCover(boolean showPlayIcon, boolean isAbleEnter, boolean isScaledFrame) {
        return new ShrinkChannelCover(getContext(), showPlayIcon, isAbleEnter, isScaledFrame);
    }

    protected void showPlayButton() {
        if (showPlayIcon) {
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    protected void showDefaultNvrCover() {
        coverView.setVisibility(View.VISIBLE);
        coverView.setImageResource(getDefaultNVRCoverResID());
    }

    /**
     * Sets the icons from the device state, then lets bindCover draw the picture and the message
     * and supply the result.
     */
    protected boolean bindIpc(DeviceBean ipcBean) {
        boolean isOnline = ipcBean.isOnline();
        String coverUri = ipcBean.getCoverUri();

        setAlarmIcon(ipcBean.getMessagePushStatus(), ipcBean.isOthers());
        setCloudIconVisible(TimeUtils.isDeviceCloudServiceOn(ipcBean));
        setBluetoothIconVisible(ipcBean.isBlueToothEnable());
        return bindCover(ipcBean.isInSharePeriod(), isOnline, ipcBean.isIsShareEnable(), coverUri, ipcBean.isSupportFishEye());
    }

    protected void showExceptionText() {
        exceptionText.setVisibility(View.VISIBLE);
    }

    /**
     * 返回true表示提示已显示，且设备仅因离线而不可播放
     */
    protected boolean bindCover(boolean isInSharePeriod, boolean isOnline, boolean isEnable, String coverUri, boolean isSupportFishEye) {
        // The fish-eye look (black background, FIT_CENTER) is used only when a real cover URI
        // exists. The default image always gets the plain background with FIT_XY.
        coverView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(coverUri)) {
            if (isSupportFishEye) {
                coverView.setBackgroundResource(R.drawable.shape_device_cover_black_with_corner);
                coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                coverView.setBackgroundResource(R.drawable.shape_device_cover_with_corner);
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else {
            coverView.setBackgroundResource(R.drawable.shape_device_cover_with_corner);
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        boolean hasCover = true;
        if (TextUtils.isEmpty(coverUri)) {
            coverView.setImageResource(getDefaultIPCCoverResID());
            hasCover = false;
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoadOptions options = new ImageLoadOptions();
            options.setCacheInMemory(false);
            options.setCacheOnDisk(false);
            imageLoader.loadImage(IPCApplication.instance, coverUri, coverView, options);
        }
        // The three checks run in order and each one overwrites the text, so the last failing
        // check wins. For example, online with sharing disabled shows the share-unable text and
        // returns false, while offline alone shows the offline text and returns true.
        if (!isOnline || !isInSharePeriod || !isEnable) {
            showExceptionText();
            if (showHint) {
                boolean offlineOnly = true;
                if (!isOnline) {
                    exceptionText.setText(coverView.getContext().getString(R.string.video_status_fail_device_offline));
                } else {
                    offlineOnly = false;
                }
                if (!isInSharePeriod) {
                    exceptionText.setText(coverView.getContext().getString(R.string.devicelist_device_status_not_in_share_period));
                    offlineOnly = false;
                }
                if (!isEnable) {
                    exceptionText.setText(coverView.getContext().getString(R.string.devicelist_device_status_share_unable));
                    offlineOnly = false;
                }
                return offlineOnly;
            } else {
                exceptionText.setText("");
                return false;
            }
        } else {
            // The play button appears only over the default image, and only when every check
            // passed.
            if (!hasCover) {
                showPlayButton();
            }
        }
        return false;
    }

    /**
     * 云存服务图标可见性
     */
    public void setCloudIconVisible(boolean isVisible) {
        // When showCloud is false the icon stays hidden whatever isVisible says; the bluetooth
        // icon below follows the same rule with showBluetooth.
        if (!showCloud) {
            cloudIcon.setVisibility(GONE);
        } else {
            cloudIcon.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * 蓝牙图标可见性
     */
    public void setBluetoothIconVisible(boolean isVisible) {
        if (!showBluetooth) {
            bluetoothIcon.setVisibility(GONE);
        } else {
            bluetoothIcon.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * 播放按钮可见性
     */
    public void setShowPlayIcon(boolean isVisible) {
        // This only stores the flag. showPlayButton reads it on the next bind, and tiles created
        // afterwards receive it.
        showPlayIcon = isVisible;
    }

    public void setShowHint(boolean isShowHint) {
        showHint = isShowHint;
    }

    public void setShowAlarm(boolean showAlarm) {
        this.showAlarm = showAlarm;
    }

    public void setShowBluetooth(boolean showBluetooth) {
        this.showBluetooth = showBluetooth;
    }

    public void setShowCloud(boolean showCloud) {
        this.showCloud = showCloud;
    }

    public void setWifiIcon(boolean isWifiConnected, int level) {
        if (!showWifi || !isWifiConnected) {
            wifiIcon.setVisibility(GONE);
        } else {
            wifiIcon.setVisibility(VISIBLE);
            wifiIcon.setImageResource(getWifiIconRes(level));
        }
    }

    @DrawableRes
    public int getWifiIconRes(int level) {
        // Finds the drawable by name at run time, so level 3 looks up device_wifi_3. getIdentifier
        // returns 0 when no drawable has that name.
        return getResources().getIdentifier("device_wifi_" + level, "drawable", getContext().getPackageName());
    }

    protected DeviceListCover createDeviceCover(boolean showPlayIcon, boolean isAbleEnter) {
        return new ShrinkDeviceCover(getContext(), showPlayIcon, isAbleEnter);
    }


    /**
     * Hidden when alarms are off or others is true. Status 1 shows the on image, 2 shows the off
     * image, 0 hides the icon, and any other value leaves the icon as it was.
     */
    protected void setAlarmIcon(int msgPushStatus, boolean others) {
        if (!showAlarm || others) {
            alarmIcon.setVisibility(GONE);
        } else {
            switch (msgPushStatus) {
                case 0:
                    alarmIcon.setVisibility(GONE);
                    break;
                case 1:
                    alarmIcon.setVisibility(VISIBLE);
                    alarmIcon.setImageResource(R.drawable.device_alarm_on);
                    break;
                case 2:
                    alarmIcon.setVisibility(VISIBLE);
                    alarmIcon.setImageResource(R.drawable.device_alarm_off_white);
                    break;
            }
        }
    }

    public void showEmptyCover() {
        // Resets first so nothing from an earlier bind remains, then shows only the empty-slot
        // image.
        resetViews();
        coverView.setVisibility(View.VISIBLE);
        coverView.setImageResource(R.drawable.device_cover_empty);
    }
}
