package com.jaltatia.tpplayimplement.ui.preview;

import device.DeviceInfo;
import app.device.JoyStickListener;
import app.device.ValueListener;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpfilelistplaybackexport.router.FileListService;
import com.jaltatia.tplibcomm.bean.AppBroadcastEvent;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.ui.dialog.PresetAddDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import kotlin.Pair;

import tracelog.MethodTrace;
import tracker.DeviceChannelTracker;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements
        FeatureController.OnFeatureClickListener,
        FeatureController.OnDrawListener,
        TouchButton.OnUpdateButtonStatus,
        JoyStick.DirectionEventListener,
        JoyStickListener,
        DialogInterface.OnDismissListener,
        MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFooterClickListener,
        PreviewCustomFeatureView.ItemMovedListener,
        ValueListener {

    public static final String TAG;
    public ImageView motorButton;
    public View musicPlayerView;
    public boolean isLocalPlayback;
    public ImageView moreButton;
    public View musicGuideView;
    public boolean isFirstLaunch;
    public ImageView collapseIcon;
    public boolean canEdit;
    public boolean showThirdOption;
    public boolean channelSpeechSupported;
    public boolean isFourWindowMode;
    public ViewGroup fishEyeLayout;
    public ViewGroup dualStitchLayout;
    public PreviewCustomFeatureView customFeatureView;
    public ImageView vadButton;
    public TouchButton actionButton;
    public ImageView featureImageView;
    public FileListService fileListService;
    public Fragment fileListFragment;
    public LinearLayout bottomBarLayout;
    public ImageView shareButton;
    public ImageView coverImageView;
    public TPSettingCheckBox optionCheckBox;
    public LampCapabilityBean lampCapability;
    public TPSettingCheckBox entrustCheckBox;
    public TPSettingCheckBox cruiseCheckBox;
    public Context appContext;
    public TPSettingCheckBox autoCheckBox;
    public int currentChannelIndex;
    public TPSettingCheckBox audioCheckBox;
    public boolean isDeviceSelecting;
    public TPSettingCheckBox bluetoothCheckBox;
    public ViewGroup featureContainer;
    public View countdownSwitchView;
    public int windowMode;
    public ImageView entrustView;
    public int currentWindowIndex;
    public final DeviceChannelTracker deviceChannelTracker;

    @Override
    public void updateSupportFeature() {
        MethodTrace.begin(82079);
        // There is nothing to update without a selected window. Preview state 5 also skips the
        // whole refresh.
        if (getSelectedWindowIndex() < 0) {
            MethodTrace.end(82079);
            return;
        }
        if (((PreviewViewModel) getViewModel()).getPreviewState() == 5) {
            MethodTrace.end(82079);
            return;
        }
        isLocalPlayback = false;
        // The file-list fragment is detached only in portrait.
        if (fileListFragment != null && !isLandscape()) {
            if (fileListService != null) {
                fileListService.detachFragment(fileListFragment);
            }
        }

        refreshWindowInfo();

        DeviceInfo deviceInfo = getCurrentDevice();
        if (deviceInfo.isDeviceSupportSwitchZoomMultiple()) {
            // The zoom bar is refreshed in place only when the same channel stays selected and no
            // device switch is in progress. Otherwise the channel state is resynced first.
            if (currentChannelIndex == getSelectedWindowIndex() && !isDeviceSelecting) {
                updateZoomSeekBar();
            } else {
                syncChannelState();
            }
        }

        // isFourWindowMode is set only when the network speaker list is non-empty, the channel is
        // unchanged and playback is not paused. In every other case it is cleared, and speaker
        // playback is marked stopped.
        if (deviceInfo.isSupportNetworkSpeaker()) {
            if (!((PreviewViewModel) getViewModel()).getNetworkSpeakerList().isEmpty()
                    && currentChannelIndex == getSelectedWindowIndex()
                    && !((PreviewViewModel) getViewModel()).isNetworkSpeakerPaused()) {
                isFourWindowMode = true;
            } else {
                isFourWindowMode = false;
                ((PreviewViewModel) getViewModel()).setNetworkSpeakerPlaying(false);
            }
        } else {
            isFourWindowMode = false;
        }
        if (deviceInfo.isDeviceSupportSetCloudSpeed()) {
            ((PreviewViewModel) getViewModel()).setCloudSpeed(getCurrentDevice().getCloudSpeed());
        }

        deviceChannelTracker.update(deviceInfo.getDevID(), deviceInfo.getChannelID());
        boolean fishEye = deviceInfo.isSupportFishEye();
        boolean supportCountdown = deviceInfo.isSupportCountdownSwitch();
        boolean supportSetting = ((PreviewViewModel) getViewModel()).isWindowSettingEnabled(getSelectedWindowIndex())
                && ((PreviewViewModel) getViewModel()).getFeatureConfig().isSupportSetting();
        boolean supportShare = deviceInfo.isSupportShare()
                && ((PreviewViewModel) getViewModel()).getFeatureConfig().isSupportShare()
                && !deviceInfo.isOthers();

        boolean supportMotor = ((PreviewViewModel) getViewModel()).isSupportMotor(deviceInfo);

        boolean supportPreset = fishEye || deviceInfo.isDeviceSupportPreset();

        showThirdOption = deviceInfo.isNVRSupportSpeech()
                && ((PreviewViewModel) getViewModel()).getFeatureConfig().isSupportSpeech();
        // The ternary binds first. On NVR devices only the channel capability counts, while other
        // devices also need the feature-config speech flag.
        channelSpeechSupported = deviceInfo.isNVR() ? deviceInfo.isNVRChannelSupportSpeech()
                : deviceInfo.isDeviceSupportSpeech()
                && ((PreviewViewModel) getViewModel()).getFeatureConfig().isSupportSpeech();
        boolean supportAudio = channelSpeechSupported || showThirdOption || isFourWindowMode; // 显示音频
        // canEdit can only be true on NVR devices. There it needs at least two of the three audio
        // sources: channel speech, NVR speech, and the active network speaker.
        canEdit = deviceInfo.isNVR() ? (channelSpeechSupported && isFourWindowMode)
                || (showThirdOption && isFourWindowMode)
                || (showThirdOption && channelSpeechSupported) : false;

        // On a channel change with audio support, windowMode resets to 0 before the VAD check
        // reads it. Without this, the previous channel's mode would decide whether the VAD button
        // shows.
        if (currentChannelIndex != getSelectedWindowIndex() && supportAudio) {
            windowMode = 0;
        }
        // VAD is hidden in window mode 3 even when the view model reports support for it.
        boolean supportVAD = ((PreviewViewModel) getViewModel()).isSupportVad(windowMode) && windowMode != 3;

        boolean supportDoorBell = deviceInfo.isDoorbellDevice() || deviceInfo.isSmartLock()
                || deviceInfo.isIPC() && deviceInfo.isSupportMeshCall();

        // Without doorbell-style support, the stored window index is reset to -1.
        if (!supportDoorBell) {
            currentWindowIndex = -1;
        }
        boolean isDualStitchingDevice = deviceInfo.isDualStitching();

        boolean supportCruise = fishEye && !deviceInfo.isDoorbellDevice();

        boolean supportAuto = deviceInfo.isSupportAuto();

        boolean isPassengerFlowDevice = deviceInfo.isDeviceSupportPassengerFlow() || deviceInfo.isDeviceSupportHeatMap();
        boolean supportBlueTooth = deviceInfo.isSupportBlueTooth() && !deviceInfo.isOtherDevice() && deviceInfo.isIPC();
        boolean supportSceneFlip = ((PreviewViewModel) this.getViewModel()).isSupportSceneFlip();
        boolean supportPIR = ((PreviewViewModel) this.getViewModel()).isSupportPir();
        lampCapability = ServiceRegistry.INSTANCE.getDeviceSettingService().getLampCapability(
                deviceInfo.getDevID(), deviceInfo.getChannelID(),
                ((PreviewViewModel) getViewModel()).getDeviceListType());
        boolean supportLamp = ((PreviewViewModel) getViewModel()).isSupportLamp(lampCapability);

        boolean supportObvaZo = deviceInfo.isSupportObvaZo();

        // The base count comes from G6Count, and the flags below are added to it. The same total
        // drives the landscape overflow threshold (more than 4) and the portrait footer threshold
        // (6 or more).
        int supportFeatureCount = G6Count(supportSceneFlip, supportPIR, supportLamp, supportObvaZo, fishEye);

        // Each supported flag adds one to the count. For example, motor, audio and auto on top of
        // a base of 2 gives 5.
        supportFeatureCount += (supportMotor ? 1 : 0) + (supportAuto ? 1 : 0)
                + (supportAudio ? 1 : 0) + (supportBlueTooth ? 1 : 0) + (isPassengerFlowDevice ? 1 : 0)
                + (supportCountdown ? 1 : 0);
        // supportCruise already requires fishEye, so this guard only restates that condition.
        if (fishEye) {
            supportFeatureCount += (supportCruise ? 1 : 0);
        }

        boolean supportMusicPlay = deviceInfo.isSupportMusicPlay() && !deviceInfo.isOtherDevice() && deviceInfo.isIPC();

        boolean supportPlayback = deviceInfo.isSupportPlayback();
        TPLog.d(TAG, "updateSupportFeature # supportSetting = " + supportSetting
                + "; supportShare = " + supportShare + "; supportMotor = " + supportMotor
                + "; supportPreset = " + supportPreset + "; supportAudio = " + supportAudio
                + "; supportVAD = " + supportVAD + "; supportFishEye = " + fishEye + "; supportCruise = " + supportCruise
                + "; supportPlayback = " + supportPlayback
                + "; mIsSinglePage = " + ((PreviewViewModel) getViewModel()).isSinglePage()
                + "; supportMusicPlay = " + supportMusicPlay);
        TPViewUtils.setVisibility(supportSetting ? View.VISIBLE : View.GONE, coverImageView);
        TPViewUtils.setVisibility(supportShare ? View.VISIBLE : View.GONE, shareButton);
        TPViewUtils.setVisibility(supportVAD ? View.VISIBLE : View.GONE, vadButton);
        TPViewUtils.setVisibility(supportDoorBell ? View.VISIBLE : View.GONE, bottomBarLayout);
        TPViewUtils.setVisibility(supportMusicPlay ? View.VISIBLE : View.GONE, musicPlayerView);

        if (isLandscape()) {
            View[] moreLayouts = new View[]{findViewById(ViewIds.moreLayoutItem1), findViewById(ViewIds.moreLayoutItem2), findViewById(ViewIds.moreLayoutItem3), findViewById(ViewIds.moreLayoutItem4), findViewById(ViewIds.moreLayoutItem5), findViewById(ViewIds.moreLayoutItem6), findViewById(ViewIds.moreLayoutItem7), findViewById(ViewIds.moreLayoutItem8)};
            View[] featureLayouts = new View[]{findViewById(ViewIds.featureLayoutItem1), findViewById(ViewIds.featureLayoutItem2), findViewById(ViewIds.featureLayoutItem3), findViewById(ViewIds.featureLayoutItem4), findViewById(ViewIds.featureLayoutItem5), findViewById(ViewIds.featureLayoutItem6), findViewById(ViewIds.featureLayoutItem7), findViewById(ViewIds.featureLayoutItem8)};
            TPViewUtils.setVisibility(deviceInfo.isEntrustDevice() ? View.GONE : View.VISIBLE, entrustCheckBox, entrustView);
            TPViewUtils.setVisibility(View.GONE, moreButton);
            // The toolbar is unbound before visibilities change and rebound afterwards. This keeps
            // it from reacting to the intermediate states.
            bindToolbarViews(false);
            TPViewUtils.setVisibility(supportMotor ? View.VISIBLE : View.GONE, motorButton);

            TPViewUtils.setVisibility(supportAudio ? View.VISIBLE : View.GONE, audioCheckBox);
            TPViewUtils.setVisibility(supportBlueTooth ? View.VISIBLE : View.GONE, bluetoothCheckBox);
            TPViewUtils.setVisibility(fishEye ? View.VISIBLE : View.GONE, fishEyeLayout);
            TPViewUtils.setVisibility(isDualStitchingDevice ? View.VISIBLE : View.GONE, dualStitchLayout);
            TPViewUtils.setVisibility(supportCruise ? View.VISIBLE : View.GONE, cruiseCheckBox);
            TPViewUtils.setVisibility(supportAuto ? View.VISIBLE : View.GONE, autoCheckBox);
            TPViewUtils.setVisibility(isPassengerFlowDevice ? View.VISIBLE : View.GONE, collapseIcon);
            TPViewUtils.setVisibility(supportCountdown ? View.VISIBLE : View.GONE, countdownSwitchView);
            TPViewUtils.setVisibility(((PreviewViewModel) getViewModel()).isSupportConfigurableAlarm() ? View.VISIBLE : View.GONE, rootLayout);
            // All feature-row slots start hidden. Only the overflow loop below reveals them.
            TPViewUtils.setVisibility(View.GONE, featureLayouts);

            // Landscape only: with more than four supported features, the toolbar shows the "more"
            // button and moves visible entries from the more-panel into the feature row, scanning
            // slots 8 down to 1. At most eight slots are checked. Example: a count of 6 moves two
            // visible items (count 6 to 5 to 4) and stops once it reaches 3.
            if (supportFeatureCount > 4) {
                TPViewUtils.setVisibility(View.VISIBLE, moreButton);
                int iter = 7;
                // The loop tests >= 4 although the guard above tests > 4, so one more item moves
                // than the guard alone would suggest. Slots whose more-layout is missing or not
                // visible are skipped without lowering the count.
                while (supportFeatureCount >= 4 && iter >= 0) {
                    if (moreLayouts[iter] != null && moreLayouts[iter].getVisibility() == View.VISIBLE) {
                        TPViewUtils.setVisibility(View.GONE, moreLayouts[iter]);
                        TPViewUtils.setVisibility(View.VISIBLE, featureLayouts[iter]);
                        --supportFeatureCount;
                    }
                    --iter;
                }
            }
            bindToolbarViews(true);
            updateStatusIcon(supportPlayback);
        } else {

            if (featureController != null) {
                // List type 5 leaves out feature 18 from the base portrait feature set.
                if (((PreviewViewModel) getViewModel()).getDeviceListType() == 5) {
                    featureController.setFeatures(1, 2, 21);
                } else {
                    featureController.setFeatures(18, 1, 2, 21);
                }

                if (fishEye) {
                    featureController.addFeature(getFishEyeFeature(getFishEyeMode(getSelectedWindowIndex())));
                }
                if (isDualStitchingDevice) {
                    featureController.addFeature(isStitched(getSelectedWindowIndex()) ? 20 : 19);
                }
                if (supportMotor) {
                    featureController.addFeature(3);
                }
                if (supportCruise) {
                    featureController.addFeature(12);
                }
                if (supportAudio) {
                    featureController.addFeature(4);
                }
                if (supportBlueTooth) {
                    featureController.addFeature(5);
                }
                if (supportAuto) {
                    featureController.addFeature(13);
                }
                if (isPassengerFlowDevice) {
                    featureController.addFeature(14);
                }
                if (supportCountdown) {
                    featureController.addSwitchFeature(((PreviewViewModel) getViewModel()).isCountdownSwitchOn(), 15);
                }
                if (supportSceneFlip) {
                    ((PreviewViewModel) getViewModel()).loadLinkageConfig(3, 3);
                    featureController.addFeature(22);
                    featureController.setFeatureEnabled(22, deviceInfo.isOnline());
                }
                if (supportPIR) {
                    featureController.addFeature(26);
                }
                if (supportLamp) {
                    featureController.addFeature(27);
                }
                if (supportObvaZo) {
                    featureController.addFeature(28);
                }
                if (((PreviewViewModel) getViewModel()).isSupportConfigurableAlarm()) {
                    featureController.addFeature(29);
                }
                // A saved custom order replaces the default order. Features 3, 4 and 18 are passed
                // into the merge, and the custom view receives that same list.
                if (!((PreviewViewModel) getViewModel()).getCustomFeatureList(this).isEmpty()) {
                    ((PreviewViewModel) getViewModel()).mergeCustomFeatures(appContext, featureController.getFeatureData(), 3, 4, 18);
                    ArrayList<Integer> customFeatureList = ((PreviewViewModel) getViewModel()).getCustomFeatureList(this);
                    featureController.setFeatureOrder(customFeatureList);
                    customFeatureView.setSelectedFeatures(customFeatureList);
                } else {
                    customFeatureView.setSelectedFeatures(featureController.getFeatureData());
                }
                featureController.notifyFeaturesChanged();
                // The footer is added only once, and it is removed when fewer than six features
                // remain. This keeps repeated calls from stacking footers.
                if (supportFeatureCount >= 6) {
                    if (!featureController.hasFooter()) {
                        featureController.enableFooter(this).setFooterView(this);
                    }
                } else {
                    if (featureController.hasFooter()) {
                        featureController.removeFooter();
                    }
                }
                if (!((PreviewViewModel) getViewModel()).getFeatureCustomList(appContext).isEmpty()) {
                    featureController.setCustomMode(true).setCustomFeatures(((PreviewViewModel) getViewModel()).getFeatureCustomList(appContext));
                    if (customFeatureView != null) {
                        customFeatureView.setFeatureCustom(true);
                    }
                }
                if (customFeatureView != null) {
                    customFeatureView.setData(featureController.getFeatureData());
                }
            }

            // Any running countdown is cancelled before restarting. The new countdown runs from
            // the remaining seconds, converted to milliseconds (30 s gives 30000 ms), and ticks
            // every 1000 ms.
            if (supportCountdown) {
                ((PreviewViewModel) getViewModel()).getCountdownTimer().cancel();
                ((PreviewViewModel) getViewModel()).setCountdownSwitchOn(hasPermission());
                if (((PreviewViewModel) getViewModel()).isCountdownSwitchOn()) {
                    ((PreviewViewModel) getViewModel()).startCountdown(getRemainingSeconds() * 1000L, 1000L);
                }
            }

            updateFileListPanel();
            // A device switch in progress selects the window and forces a full refresh, then
            // clears the flag. The first launch does a one-time refresh without the lens-mask
            // update. On later calls, a full refresh happens only when the selected channel
            // changed.
            if (isDeviceSelecting) {
                ((PreviewViewModel) getViewModel()).selectWindow(getSelectedWindowIndex(), 2);
                isDeviceSelecting = false;
                refreshMusicPlayback(false);
                checkCloudService(false);
                updateLensMaskButton(true);
                refreshTimeLapseVisibility();
                ((PreviewViewModel) getViewModel()).refreshWindow(getSelectedWindowIndex());
                refreshDecorationDiaryEntry();
            } else {
                if (isFirstLaunch) {
                    isFirstLaunch = false;
                    refreshMusicPlayback(false);
                    checkCloudService(false);
                    updateLensMaskButton(false);
                    refreshTimeLapseVisibility();
                    refreshDecorationDiaryEntry();
                } else {
                    if (currentChannelIndex == getSelectedWindowIndex()) {
                        refreshMusicPlayback(true);
                        checkCloudService(true);
                        refreshDecorationDiaryEntry();
                    } else {
                        refreshMusicPlayback(false);
                        checkCloudService(false);
                        updateLensMaskButton(true);
                        refreshTimeLapseVisibility();
                        refreshDecorationDiaryEntry();
                    }
                }
            }

        }

        // hiddenViews is rebuilt from scratch on every call, so it never keeps entries from an
        // earlier device.
        hiddenViews.clear();
        if (!supportShare) {
            if (shareButton != null) {
                hiddenViews.add(shareButton);
            }
        }
        if (!supportSetting) {
            if (coverImageView != null) {
                hiddenViews.add(coverImageView);
            }
        }

        if (fishEye) {
            refreshFishEyeViews();
        }
        if (!isFeatureLocked()) {
            resetFeatureViews();
        }

        updateFeatureViews();

        if (supportAuto) {
            autoFeatureSupported = true;
        }
        if (!isLandscape() && supportSceneFlip) {
            updateCorridorViews(currentChannelIndex == getSelectedWindowIndex());
        }
        // currentChannelIndex is recorded only in portrait. Until this point in the method it
        // still holds the previous channel, which the comparisons above depend on.
        if (!isLandscape()) {
            currentChannelIndex = getSelectedWindowIndex();
        }
        updatePageChange(deviceInfo.isSupportPageChange());
        setupLinkageTabs();
        updateLinkageTabVisibility(((PreviewViewModel) getViewModel()).getPreviewState());
        switchChannelIfAllowed(getSelectedWindowIndex());
        refreshPlayerToolbar();
        ((PreviewViewModel) getViewModel()).setFeatureChanged(false);
        applyVideoScale(((PreviewViewModel) getViewModel()).getVideoScaleMode());

        refreshFeatureState();
        notifySupportFeatureUpdated(true);
        MethodTrace.end(82079);
    }

    /**
     * Status 1 marks cruise as running on the AR mode icon. Any other status restores the action
     * button, with its label following the pressed state.
     */
    public final void updateCruiseButton(int mCruiseStatus) {
        MethodTrace.begin(82618);
        if (mCruiseStatus == 1) {
            updateSpeechMode(((PreviewViewModel) getViewModel()).getSpeechMode(), true);
            TPViewUtils.setText(arModeLabel, getString(StringRes.cruiseRunningText));
            TPViewUtils.setEnabled(true, arModeIcon);
            TPViewUtils.setImageSource(arModeIcon, DrawableRes.cruiseRunningIcon);
        } else {
            updateSpeechMode(((PreviewViewModel) getViewModel()).getSpeechMode(), true);
            TPViewUtils.setText(arModeLabel, actionButton.isPressed() ? getString(StringRes.buttonPressedText) : getString(StringRes.buttonReleasedText));
            TPViewUtils.setEnabled(true, actionButton);
            TPViewUtils.setImageSource(actionButton, DrawableRes.actionButtonIcon);
        }
        MethodTrace.end(82618);
    }

    public final void observePresetChange() {
        MethodTrace.begin(82832);
        ((PreviewViewModel) getViewModel()).getPresetChangeLiveData().observe(this, new Observer<Pair<Integer, PresetBean>>() {
            @Override
            public void onChanged(Pair<Integer, PresetBean> presetChangeInfo) {
                MethodTrace.begin(80734);
                int index = presetChangeInfo.getFirst().intValue();
                PreviewActivity.this.applyPreset(index, presetChangeInfo.getSecond());
                MethodTrace.end(80734);
            }
        });
        MethodTrace.end(82832);
    }

    public final boolean showMusicPlayerGuide() {
        MethodTrace.begin(81511);
        // The guide is shown while the preference is unset (default true). Returns whether the
        // guide was shown.
        if (!SPUtils.getBoolean(this, "spk_preview_music_player_guide", true)) {
            MethodTrace.end(81511);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, musicGuideView);
        TPViewUtils.setOnClickListenerTo(this, musicGuideView);
        MethodTrace.end(81511);
        return true;
    }

    public final void adjustTopMargin() {
        MethodTrace.begin(82333);
        // A top of 0 means layout hasn't placed the controller yet, so the margin would be wrong.
        if (featureController == null || featureController.getTop() == 0) {
            MethodTrace.end(82333);
            return;
        }
        View left = findViewById(ViewIds.featureTipLayout);
        Rect rect = new Rect();
        featureController.getGlobalVisibleRect(rect);
        if (left != null) {
            ViewGroup.MarginLayoutParams tmp = (ConstraintLayout.LayoutParams) left.getLayoutParams();
            // The tip sits 60 dp below the controller's on-screen top. This cast assumes the tip's
            // parent is a ConstraintLayout.
            tmp.topMargin = rect.top + TPScreenUtils.dp2px(60, this);
            left.setLayoutParams(tmp);
        }
        MethodTrace.end(82333);
    }

    @Override
    public void onBroadcastEvent(AppBroadcastEvent event) {
        MethodTrace.begin(81190);
        super.onBroadcastEvent(event);
        if (event == null) {
            MethodTrace.end(81190);
            return;
        }
        // Event 12 for the device in the selected window shows a toast only while the page is at
        // least STARTED. It then treats the refresh as a first launch.
        if (event.getParam0() == 12) {
            if (((PreviewViewModel) getViewModel()).getWindowDeviceId(getSelectedWindowIndex()) == event.getLparam()) {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    showToast(getString(StringRes.deviceRemovedText));
                }
                isFirstLaunch = true;
                updateSupportFeature();
            }
        } else if (event.getParam0() == 10000) {
            // Event 10000 switches to selected device 0, and only in single-page mode.
            if (((PreviewViewModel) getViewModel()).isSinglePage()) {
                switchDevice(ServiceRegistry.INSTANCE.getDeviceListService().getSelectedDevice(0),
                        1, 1, false);
            }
        }
        MethodTrace.end(81190);
    }

    @Override
    public void onPresetSnapshotted(String uriStr) {
        MethodTrace.begin(82301);
        PresetAddDialog dialog = getPresetAddDialog();
        if (dialog != null) {
            TPLog.d(TAG, "### presetSnapshotted: " + uriStr);
            dialog.setSnapshotUri(uriStr);
        }
        MethodTrace.end(82301);
    }

    public final void refreshPreviewState(int reason) {
        MethodTrace.begin(83010);
        int channelIndex = getSelectedWindowIndex();
        if (!isWindowValid(channelIndex)) {
            MethodTrace.end(83010);
            return;
        }
        // Reason 1 always switches channel, and reason 0 switches only in landscape. Reason 2 in
        // landscape single-page mode runs the calibration check instead.
        boolean channelChanged = reason == 1
                || (reason == 0 && isLandscape());
        if (channelChanged) {
            switchChannel(channelIndex);
        } else if (reason == 2 && isLandscape() && ((PreviewViewModel) getViewModel()).isSinglePage()) {
            checkCalibrationForChannel(channelIndex);
        }
        MethodTrace.end(83010);
    }

    public final void observeLoadingDialog() {
        MethodTrace.begin(82856);
        ((PreviewViewModel) getViewModel()).getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                MethodTrace.begin(80863);
                // Unboxes the Boolean, so a null value would throw. A false value does nothing
                // here.
                if (visible) {
                    String message = PreviewActivity.this.getString(StringRes.loadingText);
                    ((PreviewViewModel) PreviewActivity.viewModelOf(PreviewActivity.this))
                            .showLoading(message, PreviewActivity.this, null);
                    PreviewActivity.refreshFeatureLayout(PreviewActivity.this);
                }
                MethodTrace.end(80863);
            }
        });
        MethodTrace.end(82856);
    }

}
