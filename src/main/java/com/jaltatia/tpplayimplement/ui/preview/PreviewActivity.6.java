package com.jaltatia.tpplayimplement.ui.preview;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ColorRes;
import res.LayoutIds;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tpfilelistplaybackexport.router.FileListService;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpplayimplement.ui.playback.PlaybackActivity;
import com.jaltatia.tpplayimplement.ui.playback.PlaybackSyncActivity;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.track2.TrackProxy;
import tracelog.MethodTrace;
import androidx.core.content.ContextCompat;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {
    public static final String TAG104;
    public ImageView ivActionOne;
    public ImageView collapseIcon;
    public ImageView ivActionEight;
    public TextView textOptionLabel;
    public boolean showThirdOption;
    public boolean channelSpeechSupported;
    public boolean isFourWindowMode;
    public View floatingView;
    public View floatingMaskView;
    public ImageView firstMarkImage;
    public ImageView secondMarkImage;
    public View batteryLayout;
    public TextView primaryVolumeLabel;
    public ImageView statusIcon;
    public View bottomPanel;
    public View controlPanel2;
    public FileListService fileListService;
    public LinearLayout channelLayout;
    public View contentView;
    public TextView titleText;
    public TextView subtitleText;
    public int nightVisionMode;
    public TPSettingCheckBox cbOption2;
    public TPSettingCheckBox autoCheckBox;
    public TPSettingCheckBox audioCheckBox3;
    public TPSettingCheckBox bluetoothCheckBox;
    public TPSettingCheckBox cbOption6;
    public View viewOption6;
    public int windowMode;
    public boolean floatPermissionPending;
    public SparseArray<ImageView> corridorIcons;
    public SparseArray<ImageView> iconCache;

    /**
     * Builds the window mode popup anchored at the channel layout's screen position. Each item is
     * shown only when its flag allows it, and picking one sends mode 3, 2 or 1 to the view model
     * and closes the popup.
     */
    public final void showWindowOptionPopup() {
        MethodTrace.begin(83073);
        // The popup is anchored to this layout, so nothing is shown without it.
        if (channelLayout == null) {
            MethodTrace.end(83073);
            return;
        }

        final View popupView = LayoutInflater.from(this).inflate(LayoutIds.preview_window_mode_popup, null);
        int[] location = new int[2];
        channelLayout.getLocationOnScreen(location);
        View item1 = popupView.findViewById(ViewIds.window_mode_three_item);
        View item2 = popupView.findViewById(ViewIds.window_mode_two_item);
        View item3 = popupView.findViewById(ViewIds.window_mode_one_item);
        final FingertipPopupWindow windowPopup = new FingertipPopupWindow(PreviewActivity.this, popupView, channelLayout, location[0], location[1]);
        if (windowMode == 2) {
            TPViewUtils.setVisibility(View.VISIBLE, popupView.findViewById(ViewIds.window_mode_two_check));
        } else if (windowMode == 1) {
            TPViewUtils.setVisibility(View.VISIBLE, popupView.findViewById(ViewIds.window_mode_one_check));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, popupView.findViewById(ViewIds.window_mode_three_check));
        }
        if (isFourWindowMode) {
            TPViewUtils.setVisibility(View.VISIBLE, item1);
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(80905);
                    TrackProxy.instance.onViewClicked(v);
                    ((PreviewViewModel) borrowPresenterForAudio(PreviewActivity.this)).getWindowModeData().update(3);
                    windowPopup.dismiss();
                    MethodTrace.end(80905);
                }
            }, item1);
        } else {
            TPViewUtils.setVisibility(View.GONE, item1);
        }
        if (channelSpeechSupported) {
            TPViewUtils.setVisibility(View.VISIBLE, item2);
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(80910);
                    TrackProxy.instance.onViewClicked(v);
                    ((PreviewViewModel) borrowPresenterForVolume(PreviewActivity.this)).getWindowModeData().update(2);
                    windowPopup.dismiss();
                    MethodTrace.end(80910);
                }
            }, item2);
        } else {
            TPViewUtils.setVisibility(View.GONE, item2);
        }
        if (showThirdOption) {
            TPViewUtils.setVisibility(View.VISIBLE, item3);
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(80925);
                    TrackProxy.instance.onViewClicked(v);
                    ((PreviewViewModel) borrowPresenterForWindow(PreviewActivity.this)).getWindowModeData().update(1);
                    windowPopup.dismiss();
                    MethodTrace.end(80925);
                }
            }, item3);
        } else {
            TPViewUtils.setVisibility(View.GONE, item3);
        }
        MethodTrace.end(83073);
    }

    /**
     * When super definition is on and the given cell is the sub cell of the super definition view,
     * the cell of the selected window is used in its place. Any other cell, or null, is returned
     * unchanged.
     */
    public final TorbeTixView resolveActiveTorbeTix(TorbeTixView torbeTixView) {
        MethodTrace.begin(81781);
        boolean isShare = false;
        if (torbeTixView != null && ((PreviewViewModel) getViewModel()).isObvaZoEnabled() && obvaZoView != null) {
            if (obvaZoView.getSubTorbeTixView() == torbeTixView) {
                isShare = true;
            }
        }
        if (isShare) {
            torbeTixView = getTorbeTixView(getSelectedWindowIndex());
        }
        MethodTrace.end(81781);
        return torbeTixView;
    }

    @Override
    public void onWindowStateChanged(int style, int windowState) {
        MethodTrace.begin(81522);
        super.onWindowStateChanged(style, windowState);
        updateNortaTroInVcv(style);
        MethodTrace.end(81522);
    }

    /**
     * Starts device settings with request code 4901 and the stream type in the bundle, then hides
     * both control panels.
     */
    public final void openStreamTypeSettings(int streamType) {
        MethodTrace.begin(81834);
        DeviceInfo2 device = getDeviceInfo();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_video_stream_type", streamType);
        ServiceRegistry.INSTANCE.getDeviceSettingService().startSettingActivityWithBundle(this, device.getDeviceID(), ((PreviewViewModel) getViewModel()).getListType(), 4901, device.getChannelID(), bundle);
        TPViewUtils.setVisibility(View.GONE, bottomPanel, controlPanel2);
        MethodTrace.end(81834);
    }

    public boolean isTalraVioAvailable() {
        MethodTrace.begin(81240);
        DeviceInfo2 device = getDeviceInfo();
        boolean result = device.isSupportTalraVio() && device.isSupportPlayback() && device.isOnline() && (!device.isOthers());
        MethodTrace.end(81240);
        return result;
    }

    public final void bindToolbarViews(boolean isPortrait) {
        MethodTrace.begin(82170);
        // Runs only in landscape. Portrait toolbar fields are left as they are.
        if (!isLandscape2()) {
            MethodTrace.end(82170);
            return;
        }

        View[] p = new View[]{
                findViewById(ViewIds.toolbar_action_one_secondary),
                findViewById(ViewIds.toolbar_option_two_secondary),
                findViewById(ViewIds.toolbar_audio_secondary),
                findViewById(ViewIds.toolbar_bluetooth_secondary),
                findViewById(ViewIds.toolbar_auto_secondary),
                findViewById(ViewIds.toolbar_option_six_layout_secondary),
                findViewById(ViewIds.toolbar_collapse_secondary),
                findViewById(ViewIds.toolbar_action_eight_secondary)
        };

        // Only the visible ones of these views replace the current fields
        if (isPortrait) {
            if (p[0] != null && p[0].getVisibility() == View.VISIBLE) {
                ivActionOne = (ImageView) p[0];
            }

            if (p[1] != null && p[1].getVisibility() == View.VISIBLE) {
                cbOption2 = (TPSettingCheckBox) p[1];
            }

            if (p[2] != null && p[2].getVisibility() == View.VISIBLE) {
                audioCheckBox3 = (TPSettingCheckBox) p[2];
            }

            if (p[3] != null && p[3].getVisibility() == View.VISIBLE) {
                bluetoothCheckBox = (TPSettingCheckBox) p[3];
            }

            if (p[4] != null && p[4].getVisibility() == View.VISIBLE) {
                autoCheckBox = (TPSettingCheckBox) p[4];
            }

            if (p[5] != null && p[5].getVisibility() == View.VISIBLE) {
                // The option-six checkbox and label are swapped only together with their layout,
                // so all three stay from the same set.
                viewOption6 = p[5];
                cbOption6 = (TPSettingCheckBox) findViewById(ViewIds.toolbar_option_six_checkbox_secondary);
                textOptionLabel = (TextView) findViewById(ViewIds.toolbar_option_six_label_secondary);
            }

            if (p[6] != null && p[6].getVisibility() == View.VISIBLE) {
                collapseIcon = (ImageView) p[6];
            }

            if (p[7] != null && p[7].getVisibility() == View.VISIBLE) {
                ivActionEight = (ImageView) p[7];
            }
        } else {
            ivActionOne = findViewById(ViewIds.toolbar_action_one);
            cbOption2 = findViewById(ViewIds.toolbar_option_two);
            audioCheckBox3 = findViewById(ViewIds.toolbar_audio);
            bluetoothCheckBox = findViewById(ViewIds.toolbar_bluetooth);
            autoCheckBox = findViewById(ViewIds.toolbar_auto);
            viewOption6 = findViewById(ViewIds.toolbar_option_six_layout);
            cbOption6 = findViewById(ViewIds.toolbar_option_six_checkbox);
            textOptionLabel = findViewById(ViewIds.toolbar_option_six_label);
            collapseIcon = findViewById(ViewIds.toolbar_collapse);
            ivActionEight = findViewById(ViewIds.toolbar_action_eight);
        }
        MethodTrace.end(82170);
    }

    /**
     * Hides the AR content view unless AR tags are supported. When the parameter is true, the AR
     * tag is also switched off before visibility is worked out.
     */
    public final void updateFeatureVisibility(boolean z) {
        MethodTrace.begin(82129);
        boolean isSupportCloud = ((PreviewViewModel) getViewModel()).isSupportNortaTro();
        if (isSupportCloud) {
            if (z) {
                ((PreviewViewModel) getViewModel()).setNortaTroOn(false);
            }
            TPViewUtils.setVisibility(((PreviewViewModel) getViewModel()).isArModeOn(getDeviceInfo().getChannelID()) ? View.VISIBLE : View.GONE, contentView);
        } else {
            TPViewUtils.setVisibility(View.GONE, contentView);
            // Feature view 11 cannot stay open without AR tag support, so the feature view is
            // switched back to 0.
            if (((PreviewViewModel) getViewModel()).getFeatureViewType() == 11) {
                switchFeatureView(0);
            }
        }
        MethodTrace.end(82129);
    }

    @Override
    public void onStreamTypeSwitched(int streamType, int mode) {
        MethodTrace.begin(81849);
        // The stream type is used as a string resource id for the toast, which lasts 2000 ms.
        showToastDuration(getString(streamType), 2000);
        ((PreviewViewModel) getViewModel()).changeVideoQuality(new int[]{getSelectedWindowIndex()}, mode);
        MethodTrace.end(81849);
    }

    public final void openCloudFileList() {
        MethodTrace.begin(83091);
        fileListService.openVideoConfigure(this, getDeviceInfo().getCloudDeviceID(), getDeviceInfo().getChannelID(), ((PreviewViewModel) getViewModel()).getVideoConfig());
        MethodTrace.end(83091);
    }

    public boolean isPeopleGalleryAvailable() {
        MethodTrace.begin(81234);
        DeviceInfo2 device = getDeviceInfo();
        boolean result = device.isSupportPeopleGallery() && device.isSupportPlayback() && (!device.isOthers());
        MethodTrace.end(81234);
        return result;
    }

    public final void updateWindowIndicators() {
        MethodTrace.begin(81452);
        // Keys are window indices, so exactly the icon of the selected tab stays visible and all
        // others are hidden.
        for (int i = 0; i < corridorIcons.size(); i++) {
            int windowIndex = corridorIcons.keyAt(i);
            ImageView icon = corridorIcons.get(windowIndex);
            if (windowIndex == ((PreviewViewModel) getViewModel()).getSelectedTab()) {
                TPViewUtils.setVisibility(View.VISIBLE, icon);
            } else {
                TPViewUtils.setVisibility(View.GONE, icon);
            }
        }
        MethodTrace.end(81452);
    }

    public final void updateDeviceCapabilityViews(DeviceInfo2 deviceInfo2) {
        MethodTrace.begin(82770);
        // The AR tag height flag is set when exactly one of microphone or speaker volume is
        // supported (XOR), or in window mode 3.
        setNortaTroHeight(deviceInfo2.isSupportMicrophoneVolume() ^ deviceInfo2.isSupportSpeakerVolume() || windowMode == 3);
        // In window mode 3 the microphone row is always hidden and the speaker row always shown,
        // whatever the device supports.
        TPViewUtils.setVisibility((deviceInfo2.isSupportMicrophoneVolume() && windowMode != 3) ? View.VISIBLE : View.GONE, findViewById(ViewIds.microphone_volume_layout));
        TPViewUtils.setVisibility((deviceInfo2.isSupportSpeakerVolume() || windowMode == 3) ? View.VISIBLE : View.GONE, findViewById(ViewIds.speaker_volume_layout));
        TPViewUtils.setText((TextView) findViewById(ViewIds.volume_title_tv), getString(windowMode == 3 ? StringRes.volume_title_mode_three : StringRes.volume_title));
        if (((PreviewViewModel) getViewModel()).isLayoutExpanded()) {
            animateLayoutChange();
        } else {
            fadeOutGuideView();
        }
        MethodTrace.end(82770);
    }

    @Override
    public long getRelayEndTime(TorbeTixView torbeTixView) {
        MethodTrace.begin(81756);
        // Resolves the sub cell first so relay end time is read from the selected window's cell.
        long relayEndTime = super.getRelayEndTime(resolveActiveTorbeTix(torbeTixView));
        MethodTrace.end(81756);
        return relayEndTime;
    }

    public final void showOfflineDeviceDialog(final DeviceInfo2 device) {
        MethodTrace.begin(81132);

        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.offline_dialog_title), "", false, false).addButton(1, getString(StringRes.offline_dialog_exit)).addButton(2, getString(StringRes.offline_dialog_readd)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int position, TipsDialog tipsDialog1) {
                MethodTrace.begin(80491);
                switch (position) {
                    case 0:
                    case 1:
                        PreviewActivity.this.finish();
                        break;
                    case 2:
                        ServiceRegistry.INSTANCE.getStartDeviceAddActivity().startDeviceAdd(PreviewActivity.this, 2, device.getDeviceID(), ((PreviewViewModel) borrowPresenterForDialog(PreviewActivity.this)).getDeviceKey(device.getDevID()), false);
                        break;
                    default:
                }
                tipsDialog1.dismiss();
                MethodTrace.end(80491);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG104);
        MethodTrace.end(81132);
    }

    public boolean isFaceFeatureAvailable() {
        MethodTrace.begin(81229);
        boolean isSupportFaces;
        DeviceInfo2 device = getDeviceInfo();
        isSupportFaces = (device.isSupportPelriNix() || device.isSupportFaceCapture()) && device.isSupportPlayback();
        MethodTrace.end(81229);
        return isSupportFaces;
    }

    /**
     * Shows only the cached icon whose key matches the current night vision mode and hides the
     * rest; in landscape nothing changes.
     */
    public final void updateStreamIndicators() {
        MethodTrace.begin(81459);
        if (!isLandscape2()) {
            nightVisionMode = ((PreviewViewModel) getViewModel()).getNightVisionMode();
            // Night vision mode 1 with auto enabled is shown with the icon under key 4, so the
            // cache needs an entry for 4 apart from the raw modes.
            if (nightVisionMode == 1 && ((PreviewViewModel) getViewModel()).isNightVisionAuto()) {
                nightVisionMode = 4;
            }

            for (int i = 0; i < iconCache.size(); i++) {
                int key = iconCache.keyAt(i);

                if (key == nightVisionMode) {
                    TPViewUtils.setVisibility(View.VISIBLE, iconCache.get(key));
                } else {
                    TPViewUtils.setVisibility(View.GONE, iconCache.get(key));
                }
            }
        }
        MethodTrace.end(81459);
    }

    /**
     * Rebuilds the battery label and icon from the latest info. The icon starts hidden and the
     * label visible, and each branch below changes only what differs from that.
     */
    public final void updateBatteryInfo(PreviewBatteryInfo previewBatteryInfo) {
        MethodTrace.begin(82918);
        TPViewUtils.setVisibility(View.GONE, statusIcon);
        TPViewUtils.setVisibility(View.VISIBLE, primaryVolumeLabel);
        // Missing or invalid data leaves the label visible but empty, and the icon hidden from the
        // reset above.
        if (previewBatteryInfo == null || !previewBatteryInfo.isDataValid()) {
            TPViewUtils.setText(primaryVolumeLabel, "");
            MethodTrace.end(82918);
            return;
        }
        if (!previewBatteryInfo.isConnected()) {
            TPViewUtils.setText(primaryVolumeLabel, getString(StringRes.battery_disconnected));
            MethodTrace.end(82918);
            return;
        }
        boolean isLowEnergy = false;
        DeviceSettingService devSettingService = ServiceRegistry.INSTANCE.getDeviceSettingService();
        StringBuilder sb = new StringBuilder();
        int status = previewBatteryInfo.getStatus();
        // Statuses 0 and 2 get no status text here; every other status starts the label with the
        // text the setting service builds from status and percent.
        if (!(status == 0 || status == 2)) {
            sb.append(devSettingService.devGetStringByInts(status, previewBatteryInfo.getPercent()));
        }
        // Only statuses 0, 1 and 2 look up a battery icon and add a percent; for any other status
        // the label keeps just the status text from above.
        if (status == 1 || status == 0 || status == 2) {
            DeviceInfo2 deviceInfo2 = getDeviceInfo();
            BatteryCapabilityBean batteryCapabilityBean = devSettingService.devGetBatteryCapability(deviceInfo2.getDevID(), deviceInfo2.getChannelID(), deviceInfo2.getListType());
            // An icon id of 0 means there is no icon for this state, so the branch below falls
            // back to text only.
            int iconId = devSettingService.devGetIntWithFlag(status, previewBatteryInfo.getPercent(), previewBatteryInfo.isLowEnergy(), batteryCapabilityBean.getPowerPerCell());
            // Low-energy colouring applies only to status 0, even when the info reports low energy
            // for another status.
            if (previewBatteryInfo.isLowEnergy() && status == 0) {
                isLowEnergy = true;
            }
            if (iconId != 0) {
                TPViewUtils.setVisibility(View.VISIBLE, statusIcon);
                TPViewUtils.setImageSource(statusIcon, iconId);
                // When the device shows battery by cell, the icon alone carries the level, so the
                // percent label is hidden (8 is GONE, 0 is VISIBLE).
                TPViewUtils.setVisibility(batteryCapabilityBean.isSupportDisplayByCell() ? 8 : 0, primaryVolumeLabel);
                // With an icon shown, the label is reset to the bare percent and the status text
                // built above is dropped.
                sb.replace(0, sb.length(), getString(StringRes.battery_percent, previewBatteryInfo.getPercent()));
            } else {
                TPViewUtils.setVisibility(android.view.View.GONE, statusIcon);
                // Adds the separator only when status text came first, so a text-only label never
                // starts with a separator.
                if (!sb.toString().isEmpty()) {
                    sb.append(getString(StringRes.battery_text_separator));
                }
                sb.append(getString(StringRes.battery_percent, previewBatteryInfo.getPercent()));
            }
        }
        // Both views are checked because the label text and colour are written directly here, not
        // through the null-tolerant helpers.
        if (!(primaryVolumeLabel == null || batteryLayout == null)) {
            primaryVolumeLabel.setText(sb.toString());
            primaryVolumeLabel.setTextColor(ContextCompat.getColor(this, isLowEnergy ? ColorRes.battery_low : ColorRes.battery_normal));
        }
        MethodTrace.end(82918);
    }

    @Override
    public void onPermissionCancelled() {
        MethodTrace.begin(82633);
        // A pending float-player permission is cleared once and its tips are marked as known.
        // Otherwise a cancel falls through to asking for the microphone permission.
        if (floatPermissionPending) {
            floatPermissionPending = false;
            SPUtils.putBoolean(this, "permission_tips_known_in_float_player", true);
            showTipsDialog();
            MethodTrace.end(82633);
            return;
        }
        requestPermissions("permission_tips_known_audio_talk_microphone", "android.permission.RECORD_AUDIO");
        MethodTrace.end(82633);
    }

    public final void openPlaybackActivity() {
        MethodTrace.begin(82530);
        DeviceInfo2 deviceInfo2 = getDeviceInfo();
        int windowIndex = getSelectedWindowIndex();
        int channelId = ((PreviewViewModel) getViewModel()).getChannelIdAt(windowIndex);
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        // Only strict NVR devices may leave the single page in playback.
        videoConfigureBean.setLockInSinglePage(!deviceInfo2.isStrictNVRDevice());
        videoConfigureBean.setSupportSpeed(((PreviewViewModel) getViewModel()).isSupportSpeed());
        videoConfigureBean.setUpdateDatabase(false);
        // The playback channel is recorded before launch, using the channel of the selected
        // window.
        ServiceRegistry.INSTANCE.getDeviceListService().recordPlaybackChannel(deviceInfo2.getDeviceID(), channelId, ((PreviewViewModel) getViewModel()).getListType());
        ((PreviewViewModel) getViewModel()).getVideoConfig().setDefaultSingleWindow(((PreviewViewModel) getViewModel()).isSingleWindow());
        PlaybackActivity.launchForResult(this, new String[]{((PreviewViewModel) getViewModel()).getChannelNameAt(windowIndex)}, new int[]{channelId}, new String[]{((PreviewViewModel) getViewModel()).getDeviceNameAt(windowIndex)}, ((PreviewViewModel) getViewModel()).getPlayTime(), ((PreviewViewModel) getViewModel()).getListType(), true, videoConfigureBean, ((PreviewViewModel) getViewModel()).getVideoConfig(), isLandscape2(), deviceInfo2.isSupportFishEye(), ((PreviewViewModel) getViewModel()).getEntranceType());
        MethodTrace.end(82530);
    }

    /**
     * A cell counts as active only while super definition is shown, and then only if it is that
     * view's main or sub cell or is in the foreground.
     */
    public final boolean isTorbeTixActive(TorbeTixView torbeTixView) {
        MethodTrace.begin(81776);
        boolean z = false;
        if (isObvaZoShown()) {
            if (obvaZoView.isMainOrSubVcv(torbeTixView) || onGetIsForeground(torbeTixView)) {
                z = true;
            }
        }
        MethodTrace.end(81776);
        return z;
    }

    /**
     * Accepts null. Shutdown lets queued tasks finish and does not wait for them.
     */
    public final void shutdownExecutor(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        MethodTrace.begin(82082);
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdown();
        }
        MethodTrace.end(82082);
    }

    public final void updateBatteryViewState() {
        MethodTrace.begin(82908);
        boolean isVisibility = getDeviceInfo().isSupportBatteryCapability() && getDeviceInfo().isLowPowerIPC() && getDeviceInfo().isOnline() && !getDeviceInfo().isOthers();
        TPViewUtils.setVisibility(isVisibility ? View.VISIBLE : 8, batteryLayout);
        // The battery layout is enabled only when battery info exists and is valid, whether or not
        // it is visible.
        TPViewUtils.setEnabled(((PreviewViewModel) getViewModel()).getBatteryInfo().getValue() != null && ((PreviewBatteryInfo) ((PreviewViewModel) getViewModel()).getBatteryInfo().getValue()).isDataValid(), batteryLayout);
        MethodTrace.end(82908);
    }

    public final void openPlaybackSyncActivity() {
        MethodTrace.begin(82554);
        int windowIndex = getSelectedWindowIndex();
        DeviceInfo2 deviceInfo2 = getDeviceInfo();
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setSupportSpeed(((PreviewViewModel) getViewModel()).isSupportSpeed());
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        videoConfigureBean.setUpdateDatabase(false);
        String channelName = ((PreviewViewModel) getViewModel()).getChannelNameAt(windowIndex);
        String deviceName = ((PreviewViewModel) getViewModel()).getDeviceNameAt(windowIndex);
        // Devices with alarm support sync all channel IDs; others sync only their multi-sensor
        // channels. With no IDs, nothing is launched and no entrance event is saved.
        int[] channelIDs = getDeviceInfo().isSupportAlarm() ? deviceInfo2.getChannelIDs() : deviceInfo2.getMultiSensorChannelID();
        if (channelIDs == null) {
            MethodTrace.end(82554);
            return;
        }
        DataRecordUtils.instance.saveEntranceEvent(getString(StringRes.playback_sync), this);
        PlaybackSyncActivity.startForResult(this, channelName, channelIDs, deviceName, ((PreviewViewModel) getViewModel()).getPlayTime(), ((PreviewViewModel) getViewModel()).getListType(), true, videoConfigureBean, buildVideoConfig(), isLandscape2(), deviceInfo2.isSupportFishEye(), ((PreviewViewModel) getViewModel()).getEntranceType());
        MethodTrace.end(82554);
    }

    public final void loadCloudFlowCardInfo() {
        MethodTrace.begin(82959);
        FlowCardInfoBean flowCardInfo = ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(getDeviceInfo().getCloudDeviceID());
        ((PreviewViewModel) getViewModel()).requestFlowCard(flowCardInfo);
        MethodTrace.end(82959);
    }
}
