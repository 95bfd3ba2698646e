package com.jaltatia.tpplayimplement.ui.preview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;

import app.motor.DimenRes;
import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import app.motor.StringRes;
import app.motor.ViewIds;

import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus;
import com.jaltatia.tpfilelistplaybackexport.router.FileListService;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.ToastButtonDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;

import norlalio.StartPage;

import kotlin.Pair;
import kotlin.Triple;

import tracelog.MethodTrace;

/**
 * Part of the preview screen activity. This section covers the file list panel, feature-bar clicks,
 * view binding, observers on the view model, zoom and fish-eye guides, channel and volume refresh,
 * sharing and the quality toast.
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener,
        FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener,
        DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener,
        PreviewCustomFeatureView.ItemMovedListener, ValueListener {
    public static final String TAG104;
    public View actionView;
    public View controlPanel2;
    public View fingerMotorGuideView;
    public TextView primaryVolumeValue;
    public VolumeSeekBar primaryVolumeSeekBar;
    public TextView primaryVolumeLabel;
    public ImageView ivLensMask;
    public View corridorLeftButton;
    public View corridorRightButton;
    public View corridorUpButton;
    public View corridorDownButton;
    public ViewGroup bottomContainer;
    public View bottomPanel;
    public View contentView;
    public ImageView collapseIcon;
    public View batteryLayout;
    public View featureDividerView;
    public View featureBar;
    public View btnTopAction;
    public ImageView ivClose;
    public FrameLayout flFileList;
    public FileListService fileListService;
    public Fragment currentFragment3;
    public SparseIntArray channelQualityMap;
    public ImageView ivFishEyeP;
    public TextView statusText;
    public TPSettingCheckBox cbLight;
    public TPSettingCheckBox cbOption2;
    public TPSettingCheckBox audioCheckBox2;
    public SettingItemView settingItemFeature;
    public TPSettingCheckBox autoCheckBox;
    public final StartPage deviceChannelTracker;
    public boolean isSingleMotor;
    public int windowMode;
    public boolean isLocalPlayback;
    public LinearLayout bottomBarLayout;
    public boolean isDevicePlaying;
    public boolean isPendingRefresh;
    public boolean isViewsReady;

    public final void updateFileListVisibility() {
        MethodTrace.enter(82099);
        // The file list panel is only managed in portrait. In landscape this returns before any
        // visibility change, so the panel keeps whatever state it had.
        if (isLandscape2()) {
            MethodTrace.exit(82099);
            return;
        }
        updateMessagePushEntry();
        DeviceInfo2 deviceInfo = getDeviceInfo();
        // The file list needs all of these: the view model allows it for the current window, at
        // least one list source exists (face or people galleries, cloud or local records on list
        // type 0, or extra files), the device is not shared, and the cloud service reports no
        // restriction for the device.
        boolean showFileList = ((PreviewViewModel) getViewModel()).canShowFileList(getCurrentWindowIndex())
                && (isFaceFeatureAvailable() || canShowCloudPelriNix() || isPeopleGalleryAvailable() || isTalraVioAvailable()
                || ((PreviewViewModel) getViewModel()).getListType3() == 0 && (isCalreRioEnabled() || isLocalPlayback)
                || ((PreviewViewModel) getViewModel()).shouldShowExtraFiles())
                && !getDeviceInfo().isSharedDevice()
                && !ServiceRegistry.INSTANCE.getCloudStorageService().hasServiceRestriction(deviceInfo.getCloudDeviceID(), true);
        if (!showFileList) {
            // With no file list, the feature controller takes the space back.
            TPViewUtils.setVisibility(View.VISIBLE, featureController);
            TPViewUtils.setVisibility(View.GONE, flFileList);
            if (isCloudFeatureEnabled()) {
                View controller = featureController;
                if (controller != null) {
                    // Posting delays the reset until after the visibility change above has been
                    // processed, so the controller is reset against its shown state.
                    controller.post(() -> resetFeatureController());
                }
            }
            MethodTrace.exit(82099);
            return;
        }
        TPViewUtils.setVisibility(View.VISIBLE, flFileList);
        // If the service or the fragment is still null, the panel is made visible but no tabs or
        // lists are loaded.
        if (flFileList != null) {
            FileListService service = this.fileListService;
            if (service != null) {
                Fragment fragment = this.currentFragment3;
                if (fragment != null) {
                    // The tab flags use the same conditions as showFileList. AI devices never get
                    // the gallery tab, even when a gallery feature is available.
                    service.updateTabs(fragment,
                            !deviceInfo.isAIDevice() && (canShowCloudPelriNix() || isFaceFeatureAvailable() || isPeopleGalleryAvailable()),
                            ((PreviewViewModel) getViewModel()).getListType3() == 0 && (isCalreRioEnabled() || isLocalPlayback),
                            ((PreviewViewModel) getViewModel()).shouldShowExtraFiles(), false);
                    // All three lists are loaded for the file list's own window index, which can
                    // differ from the current window.
                    int index = ((PreviewViewModel) getViewModel()).getFileListWindowIndex();
                    // Cloud files are loaded only for list type 0 with cloud records or local
                    // playback. Device files are always loaded below.
                    if (((PreviewViewModel) getViewModel()).getListType3() == 0 && (isCalreRioEnabled() || isLocalPlayback)) {
                        this.fileListService.showCloudFiles(this.currentFragment3,
                                ((PreviewViewModel) getViewModel()).getDeviceIdByIndex(index),
                                ((PreviewViewModel) getViewModel()).getChannelIdByIndex(index));
                    }
                    this.fileListService.showDeviceFiles(this.currentFragment3,
                            ((PreviewViewModel) getViewModel()).getDeviceIdByIndex(index),
                            ((PreviewViewModel) getViewModel()).getChannelIdByIndex(index),
                            ((PreviewViewModel) getViewModel()).getListType3());
                    if (((PreviewViewModel) getViewModel()).shouldShowExtraFiles()) {
                        this.fileListService.showExtraFiles(this.currentFragment3,
                                ((PreviewViewModel) getViewModel()).getDeviceIdByIndex(index),
                                ((PreviewViewModel) getViewModel()).getChannelIdByIndex(index));
                    }
                    // LTE and mobile-access devices hide the panel again once cloud info has been
                    // fetched and its state is 0. The lists above are still loaded.
                    if (getDeviceInfo().isSupportLTE() || getDeviceInfo().isMobileAccess()) {
                        int windowIndex = getCurrentWindowIndex();
                        int channelId = ((PreviewViewModel) getViewModel()).getChannelIdByIndex(windowIndex);
                        CloudStorageServiceInfo info = ServiceRegistry.INSTANCE.getCloudStorageService()
                                .getServiceInfo(getDeviceInfo().getCloudDeviceID(), Math.max(channelId, 0));
                        if (info != null && info.hasGetInfo() && info.getState() == 0) {
                            TPViewUtils.setVisibility(View.GONE, flFileList);
                        }
                    }
                    MethodTrace.exit(82099);
                    return;
                }
            }
        }
        MethodTrace.exit(82099);
    }

    @Override
    public void onFeatureClick(FeatureController.FeatureData data) {
        MethodTrace.enter(81899);
        // Status is read once before the switch. Only the record toggle in case 2 uses it.
        IPCAppBaseConstants.PlayerAllStatus playerAllStatus = ((PreviewViewModel) getViewModel())
                .getPlayerStatus2(getCurrentWindowIndex(), false, false);
        // Disabled features are ignored entirely, so a click on a greyed item has no effect.
        if (data.enabled) {
            switch (data.feature) {
                case 1: {
                    onSnapshotStart();
                    ((PreviewViewModel) getViewModel()).takeSnapshot(getCurrentWindowIndex());
                    break;
                }
                case 2: {
                    // A recordStatus of 1 means this window is recording, so the same button stops
                    // recording.
                    if (playerAllStatus.recordStatus == 1) {
                        ((PreviewViewModel) getViewModel()).stopRecordWindow(getCurrentWindowIndex());
                    } else {
                        ((PreviewViewModel) getViewModel()).startRecord2(getCurrentWindowIndex());
                    }
                    break;
                }
                case 3: {
                    showSettingTab(2);
                    if (getDeviceInfo().isDeviceSupportNeedReCalibrate()) {
                        ((PreviewViewModel) getViewModel()).getDeviceCalibStatus(false, true, false, null);
                    }
                    break;
                }
                case 4: {
                    TPLog.d(TAG104, "### do start microphone");
                    // windowMode is refreshed first because the fish-eye button's visibility
                    // depends on it right after.
                    initWindowMode();
                    TPViewUtils.setVisibility(getDeviceInfo().isDeviceSupportVAD() && windowMode == 2 ? View.VISIBLE : View.GONE,
                            ivFishEyeP);
                    break;
                }
                case 5: {
                    // The loading text describes the target state. If Bluetooth is on, the tip
                    // says it is closing, and switchBluetooth receives the negated flag.
                    String tip = getDeviceInfo().isBlueToothEnable() ? getString(StringRes.bluetooth_closing) : getString(StringRes.bluetooth_opening);
                    showLoading(tip);
                    ((PreviewViewModel) getViewModel()).switchBluetooth(!getDeviceInfo().isBlueToothEnable(), getCurrentWindowIndex(),
                            getDeviceInfo().isNVR());
                    break;
                }
                // These features all open the same settings tab, 6.
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 17: {
                    showSettingTab(6);
                    break;
                }
                case 12: {
                    showSettingTab(8);
                    break;
                }
                case 13: {
                    boolean isMaskOn = ((PreviewViewModel) getViewModel()).isLensMaskOn(getCurrentWindowIndex());
                    ((PreviewViewModel) getViewModel()).devReqSetLensMask(getCurrentWindowIndex(), !isMaskOn,
                            getString(isMaskOn ? StringRes.lens_mask_closing : StringRes.lens_mask_opening));
                    break;
                }
                case 14: {
                    openHeatMap();
                    break;
                }
                case 15: {
                    toggleAlarmState();
                    break;
                }
                case 18: {
                    openPlaybackActivity();
                    break;
                }
                case 19: {
                    // Features 19 and 20 mirror each other. Each swaps its id for the other, so
                    // the next click on the same slot runs the opposite branch.
                    onWindowStateChanged(getCurrentWindowIndex(), 10);
                    FeatureController featureController2 = featureController;
                    if (featureController2 != null) {
                        // The swap happens before updateSelection so the selection is computed
                        // against the new id.
                        featureController2.replaceFeatureState(19, 20, true);
                        featureController.updateSelection(getSelectedFeatureIds());
                    }
                    setMultiWindowMode(false);
                    break;
                }
                case 20: {
                    onWindowStateChanged(getCurrentWindowIndex(), 0);
                    FeatureController featureController2 = featureController;
                    if (featureController2 != null) {
                        featureController2.replaceFeatureState(20, 19, true);
                        featureController.updateSelection(getSelectedFeatureIds());
                    }
                    setMultiWindowMode(true);
                    break;
                }
                case 21: {
                    ServiceRegistry.INSTANCE.getAlbumService().openAlbum(this, 0);
                    break;
                }
                case 22:
                case 23:
                case 24:
                case 25: {
                    TPViewUtils.setVisibility(View.VISIBLE, featureBar, btnTopAction);
                    break;
                }
                case 26: {
                    TPViewUtils.setVisibility(View.VISIBLE, bottomPanel, controlPanel2);
                    break;
                }
                case 27: {
                    updateNightVisionButtons();
                    break;
                }
                case 28: {
                    DeviceInfo2 deviceInfo = getDeviceInfo();
                    ServiceRegistry.INSTANCE.getDeviceSettingService().openDeviceSetting(this, deviceInfo.getDevID(),
                            deviceInfo.getChannelID(), deviceInfo.getListType(), false);
                    break;
                }
                case 29: {
                    toggleArMode();
                    break;
                }
                default:
                    break;
            }
        }
        MethodTrace.exit(81899);
    }

    @Override
    public void onNortaTroFinished() {
        MethodTrace.enter(82116);
        checkAudioPermission();
        MethodTrace.exit(82116);
    }

    public final void bindViews() {
        MethodTrace.enter(81432);
        // These views exist only in the portrait layout. In landscape the fields are left
        // unchanged and may stay null.
        if (!isLandscape2()) {
            featureBar = findViewById(ViewIds.preview_feature_bar);
            btnTopAction = findViewById(ViewIds.preview_top_action);
            ivClose = (ImageView) findViewById(ViewIds.preview_close);
            corridorLeftButton = findViewById(ViewIds.corridor_left);
            corridorRightButton = findViewById(ViewIds.corridor_right);
            corridorUpButton = findViewById(ViewIds.corridor_up);
            corridorDownButton = findViewById(ViewIds.corridor_down);
            // The 4 dp elevation keeps the feature bar drawn above sibling views.
            TPViewUtils.setTranslationZ(featureBar, TPScreenUtils.dp2px(4));
            TPViewUtils.setOnClickListenerTo(this, btnTopAction, ivClose);
        }
        MethodTrace.exit(81432);
    }

    public final boolean showFingerMotorGuide() {
        MethodTrace.enter(81520);
        final int holderId = getCurrentWindowIndex();
        // The guide is shown only when the channel status is 2 and playback is allowed.
        if (((PreviewViewModel) getViewModel()).getPlayerStatus2(holderId, false, false).channelStatus != 2
                || !((PreviewViewModel) getViewModel()).isPlayStatusAllowed()) {
            MethodTrace.exit(81520);
            return false;
        }

        // The guide is not shown over an active lens mask on OSD-capable devices, or when playback
        // cache is supported.
        if ((getDeviceInfo().isSupportOsdSetting()
                && !((PreviewViewModel) getViewModel()).isLensMaskOff(holderId))
                || ((PreviewViewModel) getViewModel()).isSupportPlaybackCache()) {
            MethodTrace.exit(81520);
            return false;
        }

        // The stored flag records where the guide has already been seen. A value of 1 means
        // portrait, 2 means landscape and 3 means both. 0, the default, means neither, so the
        // guide is shown in either orientation.
        int status = SPUtils.getInt(this, "spk_preview_finger_motor_guide", 0);

        if (isLandscape2()) {
            if (status == 2 || status == 3) {
                MethodTrace.exit(81520);
                return false;
            }
        } else {
            if (status == 1 || status == 3) {
                MethodTrace.exit(81520);
                return false;
            }
        }

        // The mask view is shown together with the guide. Only the guide gets the click listener.
        TPViewUtils.setVisibility(View.VISIBLE, fingerMotorGuideView, findViewById(ViewIds.finger_motor_guide_mask));
        TPViewUtils.setOnClickListenerTo(this, fingerMotorGuideView);
        MethodTrace.exit(81520);
        return true;
    }

    /**
     * Multi-step zoom takes precedence over plain zoom. A device with neither gets no zoom view in
     * either orientation.
     */
    public final void updateZoomButtons(boolean landscapePanel) {
        MethodTrace.enter(82510);
        DeviceInfo2 deviceInfo = getDeviceInfo();
        if (landscapePanel) {
            if (!deviceInfo.isDeviceSupportSwitchZoomMultiple()) {
                if (deviceInfo.isDeviceSupportZoom()) {
                    updateLandscapeZoomView(true, findViewById(ViewIds.zoom_layout));
                }
            } else {
                updateLandscapeZoomView(true, findViewById(ViewIds.zoom_multiple_layout));
            }
        } else if (!deviceInfo.isDeviceSupportSwitchZoomMultiple()) {
            if (deviceInfo.isDeviceSupportZoom()) {
                updatePortraitZoomView(true, findViewById(ViewIds.zoom_layout));
            }
        } else {
            updatePortraitZoomView(true, findViewById(ViewIds.zoom_multiple_layout));
        }
        MethodTrace.exit(82510);
    }

    @Override
    public void onRelayCountDownUpdate(TorbeTixView mainCell, long remainingTime) {
        MethodTrace.enter(81753);
        super.onRelayCountDownUpdate(resolveActiveTorbeTix(mainCell), remainingTime);
        MethodTrace.exit(81753);
    }

    @Override
    public void onTorbeTixBound(TorbeTixView mainTorbeTixView) {
        MethodTrace.enter(81770);
        super.onTorbeTixBound(mainTorbeTixView);
        if (isSingleWindowMode() && getDeviceInfo().isStrictIPCDevice()) {
            // In single-window mode on strict IPC devices, landscape shows the status hint only on
            // the main cell. Portrait shows it on every cell.
            mainTorbeTixView.setStatusHintVisibility(mainTorbeTixView == videoContainer.getMainTorbeTixView() || !isLandscape2());
        }
        MethodTrace.exit(81770);
    }

    @Override
    public void onPlayerStatusUpdated(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        MethodTrace.enter(81647);
        // A lensMaskEnabled of -1 means unknown. Once the channel status is 2, it is filled in
        // from the view model (1 or 0) before the base class uses the status.
        if (status.lensMaskEnabled == -1 && status.channelStatus == 2) {
            status.lensMaskEnabled = ((PreviewViewModel) getViewModel()).isLensMaskOn(windowIndex) ? 1 : 0;
        }
        super.onPlayerStatusUpdated(windowIndex, status);
        MethodTrace.exit(81647);
    }

    @Override
    public int getInfoPosition() {
        MethodTrace.enter(81763);
        // Single-window mode uses a fixed dimension. Multi-window mode keeps the base position.
        int height = isSingleWindowMode() ? ((int) getResources().getDimension(DimenRes.preview_info_position)) : super.getInfoPosition();
        MethodTrace.exit(81763);
        return height;
    }

    public final void observeUpdateState() {
        MethodTrace.enter(82842);
        ((PreviewViewModel) getViewModel()).getUpdateState().observe(this, new Observer() {
            public void onStateChanged(Integer status) {
                MethodTrace.enter(80815);
                // Only a state of 0 triggers the reset. Other values are ignored.
                if (status.intValue() == 0) {
                    PreviewActivity.onUpdateStateReset(PreviewActivity.this);
                }
                MethodTrace.exit(80815);
            }

            @Override
            public void onChanged(Object obj) {
                MethodTrace.enter(80817);
                onStateChanged((Integer) obj);
                MethodTrace.exit(80817);
            }
        });
        MethodTrace.exit(82842);
    }

    public final boolean showFishEyeGuide() {
        MethodTrace.enter(81529);
        // The flag defaults to true, so the fish-eye guide appears until something stores false.
        boolean isFirst = SPUtils.getBoolean(this, "spk_preview_fish_guide", true);
        if (!isFirst) {
            MethodTrace.exit(81529);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, fishEyeGuideView);
        TPViewUtils.setOnClickListenerTo(this, fishEyeGuideView);
        MethodTrace.exit(81529);
        return true;
    }

    public final void refreshChannelStatus(int channel, boolean isDevicePlaying) {
        MethodTrace.enter(82815);
        // Updates for windows other than the current one are dropped, because the status views
        // show only the current window.
        if (channel != getCurrentWindowIndex()) {
            MethodTrace.exit(82815);
            return;
        }
        updatePlayerStatus(channel, ((PreviewViewModel) getViewModel()).getPlayerStatus2(getCurrentWindowIndex(), false, false),
                getDeviceInfo(), isDevicePlaying);
        MethodTrace.exit(82815);
    }

    @Override
    public void onRenderViewAdded(int windowIndex, TPTextureGLRenderView mRenderView) {
        MethodTrace.enter(81209);
        super.onRenderViewAdded(windowIndex, mRenderView);
        DeviceInfo2 deviceInfo = ((PreviewViewModel) getViewModel()).getDeviceBeanByIndex(windowIndex);
        if (deviceInfo.isSupportFishEye()) {
            TorbeTixView torbeTixView = getTorbeTixView(windowIndex);
            // Fish-eye cells need their feature set recomputed once a render view exists.
            updateFeatureByCell(torbeTixView);
        }
        if (((PreviewViewModel) getViewModel()).isGunBallMultiSensor(deviceInfo)) {
            // The lambda captures windowIndex, so guide rectangles are always posted for the
            // window this render view was added to.
            mRenderView.setDisplayAreaChangeListener((ox, oy, w, h) -> postGuideRect(windowIndex, ox, oy, w, h));
        }
        MethodTrace.exit(81209);
    }

    public final void observeLiveStatus() {
        MethodTrace.enter(82810);
        ((PreviewViewModel) getViewModel()).getStreamSwitchResult().observe(this, new Observer() {
            public void onResult(Triple<Integer, Integer, Boolean> result) {
                MethodTrace.enter(80658);
                // A nonzero first value is an error code and only produces a toast. The stream
                // state is applied only on success.
                if (result.getFirst().intValue() != 0) {
                    PreviewActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getFirst().intValue()));
                } else {
                    PreviewActivity.applyStreamState(PreviewActivity.this, result.getSecond().intValue(),
                            result.getThird().booleanValue());
                }
                MethodTrace.exit(80658);
            }

            @Override
            public void onChanged(Object obj) {
                MethodTrace.enter(80659);
                onResult((Triple) obj);
                MethodTrace.exit(80659);
            }
        });
        ((PreviewViewModel) getViewModel()).getStreamState().observe(this, new Observer() {
            public void onResult(Pair<Integer, Boolean> result) {
                MethodTrace.enter(80668);
                PreviewActivity.applyStreamState(PreviewActivity.this, result.getFirst().intValue(), result.getSecond().booleanValue());
                // Speed is reset to level 0 only when the new state's flag is true and the option
                // mode is not 0, 5 or 9.
                if (result.getSecond().booleanValue()
                        && ((PreviewViewModel) PreviewActivity.borrowPresenterForFullscreen(PreviewActivity.this)).getOptionMode() != 0
                        && ((PreviewViewModel) PreviewActivity.borrowPresenterForLink(PreviewActivity.this)).getOptionMode() != 5
                        && ((PreviewViewModel) PreviewActivity.borrowPresenterForCloud(PreviewActivity.this)).getOptionMode() != 9) {
                    PreviewActivity.applySpeedLevel(PreviewActivity.this, 0);
                }
                MethodTrace.exit(80668);
            }

            @Override
            public void onChanged(Object obj) {
                MethodTrace.enter(80669);
                onResult((Pair) obj);
                MethodTrace.exit(80669);
            }
        });
        MethodTrace.exit(82810);
    }

    public final void openShareMediaPage(int windowIndex) {
        MethodTrace.enter(83050);
        showLoading(getString(StringRes.share_loading));
        long deviceChannelId = ((PreviewViewModel) getViewModel()).getMediaPlayerPointer(windowIndex);
        // The close listener is registered only once. Its lambda keeps the player pointer and
        // window index from that first call, not from later ones.
        if (!isSingleMotor) {
            deviceChannelTracker.setOnCloseListener(() ->
                    finishWithBatteryDoorbell(deviceChannelId, windowIndex));
            isSingleMotor = true;
        }
        // The tracker is reset on every call, so values from a previous share do not carry over.
        deviceChannelTracker.reset();
        Bundle intentArg = new Bundle();
        intentArg.putParcelable("extra_video_config", ((PreviewViewModel) getViewModel()).getVideoConfig());
        intentArg.putSerializable("extra_play_entrance_type", ((PreviewViewModel) getViewModel()).getEntranceType());
        DeviceInfo2 deviceInfo = ((PreviewViewModel) getViewModel()).getDeviceBeanByIndex(windowIndex);
        deviceChannelTracker.setDeviceInfo(deviceInfo);
        deviceChannelTracker.setListType(((PreviewViewModel) getViewModel()).getListType3());
        deviceChannelTracker.setGroupId(((PreviewViewModel) getViewModel()).getGroupId2(windowIndex));
        // A player pointer of 0 means no player for this window. The share event, pointer and
        // render handle are skipped, but the page still opens.
        if (deviceChannelId != 0L) {
            DataRecordUtils.instance.trackEventById(getString(StringRes.share_event));
            deviceChannelTracker.setPlayerPointer(deviceChannelId);
            deviceChannelTracker.setRenderHandle(((PreviewViewModel) getViewModel()).getRenderHandle2(windowIndex));
        }

        // The render view comes from the current window, not from windowIndex. The display mode is
        // copied only for fish-eye devices.
        TPTextureGLRenderView render = getRenderView(getCurrentWindowIndex());
        if (render != null) {
            deviceChannelTracker.setRenderView(render);
            if (deviceInfo.isSupportFishEye()) {
                deviceChannelTracker.setDisplayMode(render.getDisplayMode());
            }
        }

        deviceChannelTracker.setExtras(intentArg);
        deviceChannelTracker.show();
        MethodTrace.exit(83050);
    }

    public final void refreshVolumeViews(int channel) {
        MethodTrace.enter(82757);
        // The same channel value drives both the seek bar position and the percentage text.
        setSeekBarProgress(primaryVolumeSeekBar, channel);
        setPercentText(primaryVolumeValue, channel);
        MethodTrace.exit(82757);
    }

    @Override
    public void onPreviewReady() {
        MethodTrace.enter(81965);
        super.onPreviewReady();
        // Option mode 1 opens settings tab 0 as soon as the preview is ready.
        if (((PreviewViewModel) getViewModel()).getOptionMode() == 1) {
            showSettingTab(0);
        }
        MethodTrace.exit(81965);
    }

    public final void observeLowPowerStatus() {
        MethodTrace.enter(82851);
        ((PreviewViewModel) getViewModel()).getLowPowerStatus().observe(this, new Observer() {
            public void onStatus(LowPowerStatus status) {
                MethodTrace.enter(80837);
                DeviceInfo2 deviceInfo = PreviewActivity.borrowDeviceInfoForSave(PreviewActivity.this);
                // Low-power status is applied only when it matches this device. The preview state
                // is reset for every update.
                if (TextUtils.equals(status.getDevId(), deviceInfo.getDevID())) {
                    PreviewActivity.applyLowPowerStatus(PreviewActivity.this, status);
                }
                PreviewActivity.resetPreviewState(PreviewActivity.this);
                MethodTrace.exit(80837);
            }

            @Override
            public void onChanged(Object obj) {
                MethodTrace.enter(80840);
                onStatus((LowPowerStatus) obj);
                MethodTrace.exit(80840);
            }
        });
        MethodTrace.exit(82851);
    }

    public final void showQualitySwitchToast() {
        MethodTrace.enter(82879);
        // The toast appears only when the view model reports that a single-stream fallback is
        // needed.
        if (!((PreviewViewModel) getViewModel()).needsSingleStreamFallback()) {
            MethodTrace.exit(82879);
            return;
        }
        int windowIndex = getCurrentWindowIndex();
        int quality = ((PreviewViewModel) getViewModel()).getPlayerStatus2(windowIndex, false, false).quality;
        int msgId = 0;
        boolean show = false;
        // Quality 1 picks the third-stream text when supported. Quality 2 always uses the plain
        // tip. Any other quality shows nothing.
        if (quality == 1) {
            msgId = getDeviceInfo().isSupportThirdStream() ? StringRes.quality_switch_tip_third_stream : StringRes.quality_switch_tip;
            show = true;
        } else if (quality == 2) {
            msgId = StringRes.quality_switch_tip;
            show = true;
        }
        if (show) {
            ToastButtonDialog toast = new ToastButtonDialog(this, false);
            toast.updateRightTextWithIcon(getString(StringRes.quality_switch_button), androidx.core.content.ContextCompat.getDrawable(this, DrawableRes.quality_switch_icon))
                    .setOnButtonClickListener(new ToastButtonDialog.OnBottonClickListener() {
                @Override
                public void onButtonClick(int buttonIndex, ToastButtonDialog toast) {
                    MethodTrace.enter(80886);
                    toast.dismiss();
                    // Button index 0 resets the video state. The toast is dismissed for any
                    // button.
                    if (buttonIndex == 0) {
                        PreviewActivity.resetVideoState(PreviewActivity.this);
                    }
                    MethodTrace.exit(80886);
                }
            });
            if (isLandscape2()) {
                // This shifts the toast left from the centre so it sits near the left edge. For
                // example, with a 1080 px wide screen, a toast width of 200 and a density of 3,
                // the offset is -(540 - dp2px(127)) = -(540 - 381) = -159. The toast width is
                // halved and treated as dp.
                int xOffset = -((TPScreenUtils.getScreenSize(this)[0] / 2) - TPScreenUtils.dp2px((toast.getToastWidth() / 2) + 27));
                toast.showToast(getString(msgId), 3000, getWindow().getDecorView(), xOffset, TPScreenUtils.dp2px(56));
            } else {
                toast.showToast(getString(msgId), 3000, getWindow().getDecorView(), 0,
                        TPScreenUtils.getScreenSize(this)[1] - bottomContainer.getTop() + TPScreenUtils.dp2px(100));
            }
        }
        MethodTrace.exit(82879);
    }
}
