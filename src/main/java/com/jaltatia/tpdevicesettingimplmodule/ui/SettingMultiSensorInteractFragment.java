/*
 * Drives a settings screen for sensor-to-sensor linkage on multi-sensor cameras, with one path for
 * gun-ball devices and another for devices with a fish-eye channel. onSettingViewCreated runs
 * initData, which reads the device, cover and cached detection state, and then bindViews, which
 * sizes the preview and draws the read-only line and region overlays. Device requests report back
 * through DevResponseCallback or RequestStateListener objects, which update fields such as
 * lcdDetectEnabled or calibStatus and then redraw the affected rows, overlays and switch. For
 * gun-ball devices, turning linkage on first goes through a calibration flow: checkCalibrate, then
 * onCalibrateCompletion, then the prompt dialogs, then startFullCalibration or
 * startCalibrateCheck. Its state lives in calibStatus, calibrating and calibSilent, and is written
 * back through setPtzSpeedLevel so a later screen can resume it.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanoramicTrackingConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.recordplan.SettingRecordPlanCustomActivity;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import app.constants.PlayEntranceType;
import app.callback3.RequestStateListener;
import app.callback3.SimpleCallback;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.Dispatchers;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import ui.binding2.SettingsScrollBinding2;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingMsgDetectionImp;

/**
 * Acts as the click listener for the plain views and the item listener for the SettingItemView
 * rows. Row state is split across public fields that network callbacks mutate, so a view field may
 * still be null until bindViews has run.
 */
public class SettingMultiSensorInteractFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    /**
     * Used as the fragment tag for each TipsDialog this screen shows.
     */
    public static final String TAG;
    /**
     * Horizontal space taken from the screen width in adjustPreviewSize. It is converted from 32
     * dp once, at class load, using the application context rather than any activity.
     */
    public static final int previewMarginPx;

    // --- View: Main layout ---
    public TextView hintText;
    /**
     * Shows isLinkageEnabled(). It is set once without animation in bindViews and animated after
     * each successful load or linkage request.
     */
    public AnimationSwitch mainSwitch;
    public LinearLayout regionLayout;
    /**
     * Each shows a set or not-set label through setCountText, based on whether its list is empty.
     */
    public TextView lineCountText, regionCountText;

    // --- View: Detection and linkage items ---
    public SettingItemView lcdDetectItem, lcdLinkageItem;
    public SettingItemView idDetectItem, idLinkageItem;
    /**
     * Visible only on gun-ball devices whose type-4 detection supports people enhance. Its switch
     * mirrors lineCrossingPeopleEnhance.
     */
    public SettingItemView lineCrossingItem;
    /**
     * Type-2 counterpart of lineCrossingItem. Its switch mirrors regionPeopleEnhance.
     */
    public SettingItemView regionItem;
    /**
     * Gun-ball only. recordPlanGunBallItem opens the schedule editor for type 4 and
     * linkageRecordItem opens it for type 2.
     */
    public SettingItemView recordPlanGunBallItem, linkageRecordItem;

    // --- View: Preview & Canvas ---
    public TPTextureGLRenderView renderView;
    public ImageView coverImage;          // cover inside the preview container
    public ImageView gunBallCoverImage;   // cover inside the overlay container
    public FrameLayout previewContainer;
    public FrameLayout overlayContainer;

    // --- From DeviceSettingModifyActivity ---
    public String coverUrl;

    // --- Preview ---
    public int previewWidth;
    /**
     * Set together with previewWidth by adjustPreviewSize. Both must be known before the first
     * overlay pass, because they build the viewMatrix scale.
     */
    public int previewHeight;
    /**
     * Filled from the cover by prepareAvFrame on the fish-eye path and pushed into the render
     * view. Its width and height set the preview aspect ratio.
     */
    public TPAVFrame avFrame;

    // --- Flags ---
    public boolean viewInitialized;
    /**
     * Set in initData from the device; most branches in this class depend on it.
     */
    public boolean isGunBallDevice;
    /**
     * When true, non-fish-eye previews use half the usual height ratio, and onClick passes
     * linkedChannelId to the region editor instead of the category.
     */
    public boolean hasDualStitchChannel;
    /**
     * If several channels support dual stitch, the last one in the list wins. The value also
     * targets sendLinkageTrack and the getDetectionInfo lookup. It stays 0 when no channel
     * matches.
     */
    public int linkedChannelId; // ChannelId of channel that supports dual-stitch

    // --- LCD / ID linkage enable flags ---
    public boolean lcdLinkageEnabled;
    /**
     * Cached device value. onItemSwitchClicked uses it to choose between the disable confirmation
     * and a direct enable request.
     */
    public boolean idLinkageEnabled;

    // --- Line crossing / flexible area ---
    public ArrayList<LineCrossingDetectRegionInfo> lineCrossingRegions;
    /**
     * Holds at most the last four regions and is refilled in place by refreshRegionState. It is
     * final, so callers must clear it rather than replace it.
     */
    public final ArrayList<RegionInfo> regionInfos;
    /**
     * The overlay views currently attached, kept so they can be removed from their container
     * before the next redraw.
     */
    public final ArrayList<FlexibleBaseView> lineViews;
    public final ArrayList<FlexibleBaseView> regionViews;
    /**
     * Shared by every overlay view. It is scaled only while it is still the identity, so the first
     * overlay pass fixes the scale for the life of the fragment.
     */
    public final Matrix viewMatrix;

    /**
     * True when any line region has people enhance enabled. It is shown on lineCrossingItem and
     * handed to the region editor when it is launched.
     */
    public boolean lineCrossingPeopleEnhance;
    /**
     * Like the people flag, this is an OR over all line regions. It is sent back unchanged with
     * each people-enhance request.
     */
    public boolean lineCrossingVehicleEnhance;
    public boolean lineCrossingNonVehicleEnhance;
    /**
     * Region counterparts of the line-crossing enhance flags, computed over the regions in
     * regionInfos.
     */
    public boolean regionPeopleEnhance;
    public boolean regionVehicleEnhance;
    public boolean regionNonVehicleEnhance;

    /**
     * Loaded per category in initData. It decides whether the linkage rows can appear and which
     * tracks turning linkage on enables. bindViews reads it without a null check on gun-ball
     * devices.
     */
    public LinkageCapabilityBean linkageCapability;
    /**
     * Created lazily by createCalibDialog and reused across calibration runs.
     */
    public GunBallDeviceCalibDialog calibDialog;
    /**
     * True while the progress dialog is not meant to be on screen. The progress and dismiss calls
     * in updateCalibrationStatus are skipped while it is set.
     */
    public boolean calibDialogDismissed;
    /**
     * Calibration state as written by updateCalibrationStatus: 0 after failure, 2 while running, 3
     * after success. Each update is persisted through setPtzSpeedLevel and restored from
     * getPtzSpeedLevel in initData.
     */
    public int calibStatus;

    // --- Calibration ---
    public int calibChannelIndex;
    /**
     * Set after a successful stop request. It mutes the success toast and the failure dialog for
     * the terminal callback that follows, which then resets it to false.
     */
    public boolean calibSilent;
    /**
     * Created on demand by getCoroutineScope for calibration work, so that cancelling it does not
     * cancel the main scope.
     */
    public CoroutineScope coroutineScope;
    /**
     * Guards startCalibrateCheck against starting a second sync while a calibration listener is
     * still running.
     */
    public boolean calibrating;

    /**
     * Read from the smart-detection map in refreshDetectionState. supportsLcdTrack comes from the
     * provider for type 4 in initData. Both must hold for the line row to show.
     */
    public boolean lcdDetectEnabled;
    public boolean supportsLcdTrack;

    /**
     * Type-2 counterparts: idDetectEnabled gates regionItem, and supportsIdTrack is read for type
     * 2.
     */
    public boolean idDetectEnabled;
    public boolean supportsIdTrack;

    /**
     * Schedule row used only on non-gun-ball devices; gun-ball devices use recordPlanGunBallItem
     * instead.
     */
    public SettingItemView recordPlanItem;

    static {
        // Each method brackets its body with MethodTrace enter and exit using one fixed id, and
        // every early return also calls exit with the same id.
        MethodTrace.enter(102117);
        TAG = SettingMultiSensorInteractFragment.class.getSimpleName();
        previewMarginPx = TPScreenUtils.dp2px(32, BaseApplication.instance);
        MethodTrace.exit(102117);
    }

    /**
     * calibChannelIndex starts at -1 and only becomes a real channel index once a calibration
     * listener reports onUpdate.
     */
    public SettingMultiSensorInteractFragment() {
        MethodTrace.enter(102043);
        calibChannelIndex = -1;
        lineCrossingRegions = new ArrayList<>();
        regionInfos = new ArrayList<>();
        lineViews = new ArrayList<>();
        regionViews = new ArrayList<>();
        viewMatrix = new Matrix();
        calibrating = false;
        MethodTrace.exit(102043);
    }

    // --- Lifecycle ---

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(102045);
        // initData must run before bindViews, because bindViews reads isGunBallDevice,
        // linkageCapability, the support flags and the line and region lists that initData fills.
        super.onSettingViewCreated(savedInstanceState);
        initData();
        bindViews(rootView);
        MethodTrace.exit(102045);
    }

    // ===== View creation and event binding =====

    public final void initTitleBar() {
        // Hides the divider, clears the title and makes the back image finish the hosting
        // activity.
        MethodTrace.enter(102064);
        this.titleBar.updateDividerVisibility(View.GONE);
        this.titleBar.updateCenterText("");
        this.titleBar.updateLeftImage(ResourceIds.title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(102015);
                TrackProxy.instance.onViewClicked(v);
                SettingMultiSensorInteractFragment.this.settingActivity.finish();
                MethodTrace.exit(102015);
            }
        });
        MethodTrace.exit(102064);
    }

    /**
     * Inflates without attaching to the container; initVB returns this binding to the base
     * fragment.
     */
    public SettingsScrollBinding2 createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(102046);
        SettingsScrollBinding2 binding = SettingsScrollBinding2.inflate(layoutInflater, viewGroup, false);
        MethodTrace.exit(102046);
        return binding;
    }

    public final void bindViews(View view) {
        // Binds and configures every row, sizes the preview and draws the overlays, then sets
        // viewInitialized. Load callbacks call it again in full when they land before the first
        // bind.
        MethodTrace.enter(102056);
        // 1. Init title bar
        initTitleBar();

        // 2. Bind all view references
        mainSwitch = view.findViewById(ViewIds.linkage_switch);
        // Initial switch state, without animation; later changes animate through
        // startSwitchAnimation.
        mainSwitch.initAnimationSwitch(isLinkageEnabled());
        lineCountText = view.findViewById(ViewIds.line_count_tv);
        regionLayout = view.findViewById(ViewIds.region_layout);
        // Region overlays and their count exist only for gun-ball devices.
        TPViewUtils.setVisibility(isGunBallDevice ? View.VISIBLE : View.GONE, regionLayout);
        regionCountText = view.findViewById(ViewIds.region_count_tv);
        hintText = view.findViewById(ViewIds.hint_tv);
        TPViewUtils.setText(hintText,
                this.isGunBallDevice ? getString(StringRes.linkage_hint_gun_ball) : getString(StringRes.linkage_hint));
        lcdDetectItem = view.findViewById(ViewIds.lcd_detect_item);
        previewContainer = view.findViewById(ViewIds.preview_container);
        lcdLinkageItem = view.findViewById(ViewIds.lcd_linkage_item);
        overlayContainer = view.findViewById(ViewIds.overlay_container);
        idDetectItem = view.findViewById(ViewIds.id_detect_item);
        idLinkageItem = view.findViewById(ViewIds.id_linkage_item);
        coverImage = view.findViewById(ViewIds.cover_iv);
        gunBallCoverImage = view.findViewById(ViewIds.gun_ball_cover_iv);

        // Only gun-ball devices get the detection and linkage rows configured here. On other
        // devices these rows keep whatever the layout declares.
        if (this.isGunBallDevice) {
            lcdDetectItem.setSingleLineWithSwitchStyle(getString(StringRes.lcd_detection))
                    .setOnItemViewClickListener(this).updateLeftIvSize(24, 24).updateLeftIv(ResourceIds.lcd_detection_icon)
                    .setVisibility(View.VISIBLE);
            idDetectItem.setSingleLineWithSwitchStyle(getString(StringRes.id_detection))
                    .setOnItemViewClickListener(this).updateLeftIvSize(24, 24).updateLeftIv(ResourceIds.id_detection_icon)
                    .setVisibility(View.VISIBLE);
            // The capability flags decide first visibility. refreshDetectionState narrows it later
            // using the detection and linkage state.
            lcdLinkageItem.setSingleLineWithSwitchStyle(getString(StringRes.linkage_track))
                    .setOnItemViewClickListener(this)
                    .setVisibility(this.linkageCapability.isSupportLcdLinkageTrack() ? View.VISIBLE : View.GONE);
            idLinkageItem.setSingleLineWithSwitchStyle(getString(StringRes.linkage_track))
                    .setOnItemViewClickListener(this)
                    .setVisibility(this.linkageCapability.isSupportIdLinkageTrack() ? View.VISIBLE : View.GONE);
        }

        lineCrossingItem = view.findViewById(ViewIds.line_crossing_item);
        // Visible only on gun-ball devices whose type-4 detection supports people enhance.
        // regionItem below follows the same rule with supportsIdTrack.
        lineCrossingItem.setSingleLineWithSwitchStyle(this.lineCrossingPeopleEnhance)
                .updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.sub_item_bg))
                .setOnItemViewClickListener(this).setVisibility(isGunBallDevice && supportsLcdTrack ? View.VISIBLE : View.GONE);
        regionItem = view.findViewById(ViewIds.region_item);
        regionItem.setSingleLineWithSwitchStyle(this.regionPeopleEnhance)
                .updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.sub_item_bg))
                .setOnItemViewClickListener(this)
                .setVisibility(isGunBallDevice && supportsIdTrack ? View.VISIBLE : View.GONE);

        // This must run before adjustPreviewSize: on the fish-eye path it fills avFrame, and
        // adjustPreviewSize reads that frame's size to pick the aspect ratio.
        refreshCover();

        // 3. Calculate preview dimensions, draw overlays
        adjustPreviewSize();
        // Overlays are added after sizing. The shared matrix takes its scale from previewWidth and
        // previewHeight on first use and is not rescaled afterwards.
        addLineViews();
        if (this.isGunBallDevice) {
            addRegionViews();
        }
        // The argument is "is empty": an empty list shows the not-set text in the highlight
        // colour.
        setCountText(lineCountText, this.lineCrossingRegions.isEmpty());
        setCountText(regionCountText, this.regionInfos.isEmpty());

        recordPlanItem = view.findViewById(ViewIds.record_plan_item);
        // Exactly one schedule row shows: recordPlanItem on other devices, and
        // recordPlanGunBallItem with linkageRecordItem on gun-ball devices.
        TPViewUtils.setVisibility(isGunBallDevice ? View.GONE : View.VISIBLE, recordPlanItem);
        recordPlanItem.setOnItemViewClickListener(this)
                .updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.record_plan_item_bg));
        recordPlanGunBallItem = view.findViewById(ViewIds.record_plan_gun_ball_item);
        TPViewUtils.setVisibility(isGunBallDevice ? View.VISIBLE : View.GONE, recordPlanGunBallItem);
        recordPlanGunBallItem.setOnItemViewClickListener(this)
                .updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.record_plan_item_bg));
        linkageRecordItem = view.findViewById(ViewIds.linkage_record_item);
        TPViewUtils.setVisibility(isGunBallDevice ? View.VISIBLE : View.GONE, linkageRecordItem);
        linkageRecordItem.setOnItemViewClickListener(this) 
                .updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.record_plan_item_bg));

        // 4. Bind click listeners
        TPViewUtils.setOnClickListenerTo(this, mainSwitch, regionLayout,
                view.findViewById(ViewIds.line_layout), lcdDetectItem,
                lcdLinkageItem, idDetectItem, idLinkageItem);
        // 5. Mark view as initialized
        viewInitialized = true;
        MethodTrace.exit(102056);
    }

    // ===== Linkage check =====

    public final boolean isLinkageEnabled() {
        // Gun-ball devices read the shared panoramic tracking config. Other devices use the
        // linkage entry whose sensors include a fish-eye channel. A missing config or entry counts
        // as disabled.
        MethodTrace.enter(102081);
        if (this.isGunBallDevice) {
            PanoramicTrackingConfigBean panoramicConfig = SettingManagerContext.instance.getPanoramicTrackingConfig();
            boolean enabled = (panoramicConfig == null || !panoramicConfig.isEnabled()) ? false : true;
            MethodTrace.exit(102081);
            return enabled;
        }
        MultiSensorLinkageBean fishEyeLinkage = findFishEyeLinkageBean(this.settingStateProvider.getMultiSensorLinkageList(1));
        boolean enabled = fishEyeLinkage != null && fishEyeLinkage.isEnabled();
        MethodTrace.exit(102081);
        return enabled;
    }

    // ===== Data initialization =====

    public final void initData() {
        // Resolves the host activity, device, channel and cover, reads cached capabilities, then
        // starts the detection loads. All the flags bindViews needs are set here.
        MethodTrace.enter(102050);
        // The cast throws ClassCastException if the host is some other activity. A null host is
        // handled by the else branch.
        DeviceSettingModifyActivity activity = (DeviceSettingModifyActivity) getActivity();
        this.settingActivity = activity;

        if (activity != null) {
            this.deviceForSetting = activity.getDeviceForSetting();
            this.deviceChannelId = this.settingActivity.getListType();
            this.coverUrl = this.settingActivity.getSnapshotUri();
            // With no snapshot from the activity, the cover falls back to the player manager's
            // cached cover for this device and category.
            if (TextUtils.isEmpty(this.coverUrl)) {
                this.coverUrl = IPCPlayerManager.INSTANCE.getDeviceCover(
                        this.deviceForSetting.getDevID(), this.deviceSettingCategory);
            }
        } else {
            // Without a host, the provider's own device is used, the channel is -1 and the cover
            // is empty, so refreshCover later paints only the placeholder background.
            this.deviceForSetting = this.settingStateProvider.getDeviceSettingForSelf();
            this.deviceChannelId = -1;
            this.coverUrl = "";
        }

        this.linkageCapability = SettingManagerContext.instance.getLinkageCapability(this.deviceSettingCategory);

        this.isGunBallDevice = this.deviceForSetting.isGunBallDevice();
        // Starts the line-detection load with the loading dialog. The cached line state is then
        // applied right away so bindViews has data even before the response arrives.
        loadLcdDetection(true);
        refreshLineCrossingState();
        if (this.isGunBallDevice) {
            ArrayList<ChannelForSetting> channels = this.deviceForSetting.getChannelList();
            // There is no break, so the last dual-stitch channel wins. With none,
            // hasDualStitchChannel stays false.
            for (ChannelForSetting channel : channels) {
                if (channel.isSupportDualStitch()) {
                    this.linkedChannelId = channel.getChannelID();
                    this.hasDualStitchChannel = true;
                }
            }
            // The progress dialog starts out hidden.
            this.calibDialogDismissed = true;

            SettingManagerContext manager = SettingManagerContext.instance;
            // Restores the calibration state that an earlier screen persisted with
            // setPtzSpeedLevel.
            this.calibStatus = manager.getPtzSpeedLevel();
            // Support is queried per detection type: 4 for the line-crossing side, 2 for the
            // region side.
            this.supportsLcdTrack = this.batterySettingProvider.isDetectionSupportPeopleEnhance(this.deviceSettingCategory, 4, false);
            this.supportsIdTrack = this.batterySettingProvider.isDetectionSupportPeopleEnhance(this.deviceSettingCategory, 2, false);
            // Empties the manager's cached region list in place when one exists; the list object
            // itself is kept.
            ArrayList<RegionInfo> regionInfos = manager.getRegionInfosList();
            if (regionInfos != null) {
                regionInfos.clear();
            }

            loadIdDetection(true);
            refreshRegionState();
        }

        // Reset here and set by bindViews. A load response that arrives while it is false builds
        // the whole view instead of patching it.
        this.viewInitialized = false;
        MethodTrace.exit(102050);
    }

    // ===== Data loading and refresh methods =====

    public final void loadLcdDetection(boolean showLoading) {
        // Requests type-4 detection data. With showLoading true, the callback drives the loading
        // dialog; with false, it ends the activity progress shown by the base class.
        MethodTrace.enter(102069);
        int sensorIndex = deviceSettingCategory;
        MultiSensorLinkageBean linkage = null;
        // Non-gun-ball devices query the fish-eye sensor of the linkage entry. The index is -1
        // when no fish-eye channel is found.
        if (!isGunBallDevice) {
            linkage = findFishEyeLinkageBean(settingStateProvider.getMultiSensorLinkageList(1));
            sensorIndex = findFishEyeSensorIndex(linkage);
        }

        SettingMsgDetectionImp.INSTANCE.getDetection(
                getMainScope(), deviceForSetting.getCloudDeviceID(), sensorIndex,
                deviceChannelId, 4, true, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(102031);
                        if (showLoading) {
                            dismissLoading();
                        } else {
                            setActivityProgress(false);
                        }
                        // Only error 0 counts as success here. Any other value shows the network
                        // error text and leaves every view unchanged.
                        if (response.getError() == 0) {
                            refreshLineCrossingState();
                            // Only gun-ball devices have the detection rows that
                            // refreshDetectionState updates.
                            if (isGunBallDevice) {
                                refreshDetectionState(4);
                            }
                            if (viewInitialized) {
                                mainSwitch.startSwitchAnimation(isLinkageEnabled());
                                // Old line views are removed before addLineViews, which clears its
                                // list without detaching anything itself.
                                removeLineViews();
                                addLineViews();
                                setCountText(lineCountText, lineCrossingRegions.isEmpty());
                            } else {
                                bindViews(rootView);
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.exit(102031);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(102030);
                        if (showLoading) {
                            SettingMultiSensorInteractFragment.this.showLoading("");
                        }
                        MethodTrace.exit(102030);
                    }
                });

        MethodTrace.exit(102069);
    }

    public final void loadIdDetection(boolean showLoading) {
        // Type-2 counterpart of loadLcdDetection. It is only called on gun-ball devices, so it
        // always uses the category as the sensor index.
        MethodTrace.enter(102070);
        int sensorIndex = deviceSettingCategory;
        SettingMsgDetectionImp.INSTANCE.getDetection(getMainScope(), deviceForSetting.getCloudDeviceID(),
                sensorIndex, deviceChannelId, 2, true,
                new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(102033);
                if (showLoading) {
                    dismissLoading();
                } else {
                    setActivityProgress(false);
                }
                if (response.getError() == 0) {
                    refreshDetectionState(2);
                    refreshRegionState();
                    if (viewInitialized) {
                        mainSwitch.startSwitchAnimation(isLinkageEnabled());
                        // Removal must precede re-adding. addRegionViews drops its references to
                        // the old views, which would otherwise stay attached.
                        removeRegionViews();
                        addRegionViews();
                        setCountText(regionCountText, regionInfos.isEmpty());
                    } else {
                        bindViews(rootView);
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(102033);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(102032);
                if (showLoading) {
                    SettingMultiSensorInteractFragment.this.showLoading("");
                }
                MethodTrace.exit(102032);
            }
        });

        MethodTrace.exit(102070);
    }

    public final void refreshRegionState() {
        // Rebuilds regionInfos from the provider's region list. On gun-ball devices it also
        // recomputes the three enhance flags and updates the region row switch.
        MethodTrace.enter(102055);
        this.regionInfos.clear();
        ArrayList<RegionInfo> regionsList = batterySettingProvider.getRegionsList();
        // Keeps only the last four entries. For example, with 6 regions i runs from 2 to 5; with 3
        // regions it starts at 0 and keeps all of them.
        for (int i = Math.max(regionsList.size() - 4, 0); i < regionsList.size(); i++) {
            this.regionInfos.add(regionsList.get(i));
        }

        if (this.isGunBallDevice) {
            this.regionPeopleEnhance = false;
            this.regionVehicleEnhance = false;
            this.regionNonVehicleEnhance = false;
            // Each flag is an OR over the regions. The loop stops early once all three are true,
            // since no later region can change them.
            Iterator<RegionInfo> it = this.regionInfos.iterator();
            while (it.hasNext()) {
                RegionInfo region = it.next();
                if (region.getPeopleEnhanceEnabled()) {
                    this.regionPeopleEnhance = true;
                }
                if (region.getVehicleEnhanceEnabled()) {
                    this.regionVehicleEnhance = true;
                }
                if (region.getNonVehicleEnhanceEnabled()) {
                    this.regionNonVehicleEnhance = true;
                }
                if (this.regionPeopleEnhance && this.regionVehicleEnhance && this.regionNonVehicleEnhance) {
                    break;
                }
            }
            // The row is null when this runs before bindViews; the flag is then applied when
            // bindViews builds the row.
            if (this.regionItem != null) {
                this.regionItem.setSingleLineWithSwitchStyle(this.regionPeopleEnhance);
            }
        }
        MethodTrace.exit(102055);
    }

    public final void refreshCover() {
        // Chooses among a placeholder background, a fish-eye render view fed from the cover, and
        // plain image loads. It does nothing before the preview container is bound.
        MethodTrace.enter(102053);
        if (previewContainer == null) {
            MethodTrace.exit(102053);
            return;
        }
        // With no cover URL, the containers get the placeholder colour and any existing child
        // views stay as they are.
        if (this.coverUrl == null || this.coverUrl.isEmpty()) {
            previewContainer.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), ColorRes.preview_placeholder_bg));
            if (isGunBallDevice) {
                overlayContainer.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), ColorRes.preview_placeholder_bg));
            }
        } else if (deviceForSetting.isSupportFishEye()) {
            prepareAvFrame();
            renderView = createRenderView(renderView);
            previewContainer.removeView(coverImage);
            previewContainer.addView(renderView, 0, createMarginParams(0));
        } else if (this.coverUrl == null || this.coverUrl.isEmpty()) {
            this.coverImage.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), ColorRes.cover_placeholder_bg));
            if (this.isGunBallDevice) {
                this.gunBallCoverImage.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), ColorRes.cover_placeholder_bg));
            }
        } else {
            // The same cover is loaded into both images, so on gun-ball devices the overlay
            // container shows the same picture as the preview.
            PictureUtils.loadImg(BaseApplication.instance, this.coverUrl, this.coverImage);
            if (this.isGunBallDevice) {
                PictureUtils.loadImg(BaseApplication.instance, this.coverUrl, this.gunBallCoverImage);
            }
        }
        MethodTrace.exit(102053);
    }

    public final void refreshLineCrossingState() {
        // Points lineCrossingRegions at the detection singleton's current list. On gun-ball
        // devices it then ORs the three enhance flags across the regions in the same way as
        // refreshRegionState.
        MethodTrace.enter(102054);
        this.lineCrossingRegions = SettingMsgDetectionImp.INSTANCE.getLineCrossingRegions();
        if (this.isGunBallDevice) {
            this.lineCrossingPeopleEnhance = false;
            this.lineCrossingVehicleEnhance = false;
            this.lineCrossingNonVehicleEnhance = false;
            Iterator it = lineCrossingRegions.iterator();
            while (it.hasNext()) {
                LineCrossingDetectRegionInfo info = (LineCrossingDetectRegionInfo) it.next();
                if (info.isPeopleEnhanceEnabled()) {
                    this.lineCrossingPeopleEnhance = true;
                }
                if (info.isVehicleEnhanceEnabled()) {
                    this.lineCrossingVehicleEnhance = true;
                }
                if (info.isNonVehicleEnhanceEnabled()) {
                    this.lineCrossingNonVehicleEnhance = true;
                }
                if (this.lineCrossingPeopleEnhance && this.lineCrossingVehicleEnhance && this.lineCrossingNonVehicleEnhance) {
                    break;
                }
            }

            // Before bindViews the row does not exist yet, and bindViews applies the flag when it
            // builds the row.
            if (this.lineCrossingItem != null) {
                this.lineCrossingItem.setSingleLineWithSwitchStyle(this.lineCrossingPeopleEnhance);
            }
        }

        MethodTrace.exit(102054);
    }

    public final void refreshDetectionState(int detectionType) {
        // Applies cached detection and linkage state for one type (4 or 2) to its switch rows. It
        // reads the shared maps by the same key that sendLinkageTrack writes to.
        MethodTrace.enter(102065);
        // The key combines device id, category, channel and type, so each type and channel pair
        // has its own entries.
        String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(
                deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
        SettingManagerContext manager = SettingManagerContext.instance;
        Map<String, SmartDetectionBean> smartMap = manager.getSmartDetectionMap();
        Map<String, DetectionNotifyListBean> notifyMap = manager.getDetectionNotifyMap();
        // If a map is missing, the rows it controls keep their current state.
        if (smartMap != null) {
            SmartDetectionBean smartBean = smartMap.get(key);
            if (detectionType == 4) {
                // A missing bean reads as disabled.
                boolean enabled = smartBean != null && smartBean.getEnabled();
                lcdDetectEnabled = enabled;
                lcdDetectItem.updateSwitchStatus(enabled);
                // The line sub-row shows only when type-4 detection is on and people enhance is
                // supported. For example, detection on with no support keeps it hidden.
                int detectVisibility = (lcdDetectEnabled && supportsLcdTrack) 
                        ? View.VISIBLE : View.GONE;
                TPViewUtils.setVisibility(detectVisibility, lineCrossingItem);
                // The linkage row needs three things at once: detection on, linkage on and device
                // capability. Turning detection off therefore hides the row even if tracking is
                // still set.
                int lcdLinkageVisibility = (lcdDetectEnabled && isLinkageEnabled()) && this.linkageCapability.isSupportLcdLinkageTrack() ? View.VISIBLE : View.GONE;
                TPViewUtils.setVisibility(lcdLinkageVisibility, lcdLinkageItem);

            } else if (detectionType == 2) {
                boolean enabled = smartBean != null && smartBean.getEnabled();
                idDetectEnabled = enabled;
                idDetectItem.updateSwitchStatus(enabled);
                int detectVisibility = (idDetectEnabled && supportsIdTrack) 
                        ? View.VISIBLE : View.GONE;
                TPViewUtils.setVisibility(detectVisibility, regionItem);
                int idLinkageVisibility = (idDetectEnabled && isLinkageEnabled()) && this.linkageCapability.isSupportIdLinkageTrack() ? View.VISIBLE : View.GONE;
                TPViewUtils.setVisibility(idLinkageVisibility, idLinkageItem);
            }
        }

        if (notifyMap != null) {
            DetectionNotifyListBean notifyBean = notifyMap.get(key);
            if (detectionType == 4) {
                // getLinkageTrackEnabled returns a Boolean that may be null; the null check avoids
                // an unboxing NullPointerException and treats null as off.
                boolean enabled = notifyBean != null
                        && notifyBean.getLinkageTrackEnabled() != null
                        && notifyBean.getLinkageTrackEnabled();
                lcdLinkageEnabled = enabled;
                lcdLinkageItem.updateSwitchStatus(enabled);
            } else if (detectionType == 2) {
                boolean enabled = notifyBean != null
                        && notifyBean.getLinkageTrackEnabled() != null
                        && notifyBean.getLinkageTrackEnabled();
                idLinkageEnabled = enabled;
                idLinkageItem.updateSwitchStatus(enabled);
            }
        }

        MethodTrace.exit(102065);
    }

    // ===== Setting-related actions =====

    public final void sendDetectionNotify(final int detectionType, boolean enabled,
                                     boolean vehicleEnhance, boolean nonVehicleEnhance) {
        // Sends the people-enhance setting for one type while re-sending the current vehicle and
        // non-vehicle flags, and restores the local switch if the request fails.
        MethodTrace.enter(102073);
        batterySettingProvider.setMultiBoolInt(
                getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                deviceChannelId, !enabled, vehicleEnhance, nonVehicleEnhance, detectionType,
                null, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(102039);
                        dismissLoading();
                        // Only a negative error is treated as failure here. The flag and switch
                        // then return to the pre-tap value, undoing the optimistic flip.
                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                            if (detectionType == 4) {
                                lineCrossingPeopleEnhance = enabled;
                                lineCrossingItem.updateSwitchStatus(enabled);
                            } else {
                                regionPeopleEnhance = enabled;
                                regionItem.updateSwitchStatus(enabled);
                            }
                        }
                        MethodTrace.exit(102039);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(102038);
                        showLoading("");
                        MethodTrace.exit(102038);
                    }
                }
        );
        MethodTrace.exit(102073);
    }

    public final void sendDetectionSwitch(ArrayList<Integer> detectionList, boolean enable) {
        // Switches the listed detection types on or off. On success it records each new state in
        // the detection singleton and re-applies it, so the dependent sub-rows and linkage rows
        // follow.
        MethodTrace.enter(102071);
        batterySettingProvider.setIntListSwitch(
                getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                deviceChannelId, detectionList, enable, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(102035);
                        dismissLoading();

                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            Iterator<Integer> it = detectionList.iterator();
                            while (it.hasNext()) {
                                int detectionType = it.next();
                                SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(
                                        detectionType, enable, deviceForSetting.getDevID(),
                                        deviceSettingCategory, deviceChannelId);
                                // Re-reading state rather than setting switches directly also
                                // re-evaluates the sub-row and linkage-row visibility for that
                                // type.
                                refreshDetectionState(detectionType);
                            }
                        }
                        MethodTrace.exit(102035);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(102034);
                        showLoading("");
                        MethodTrace.exit(102034);
                    }
                });

        MethodTrace.exit(102071);
    }

    public final void sendLinkageTrack(ArrayList<Integer> detectionList, boolean enable) {
        // Turns linkage tracking on or off for the listed types on the linked dual-stitch channel.
        // On success it updates the local switches, the flags and the shared notify beans.
        MethodTrace.enter(102072);
        batterySettingProvider.setSettingList(
                deviceForSetting.getCloudDeviceID(), linkedChannelId, deviceChannelId,
                detectionList, enable, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(102037);
                        dismissLoading();

                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            Iterator<Integer> it = detectionList.iterator();
                            while (it.hasNext()) {
                                int detectionType = it.next();
                                // Any type other than 4 is treated as the type-2 side.
                                if (detectionType == 4) {
                                    lcdLinkageItem.updateSwitchStatus(enable);
                                    lcdLinkageEnabled = enable;
                                } else {
                                    idLinkageItem.updateSwitchStatus(enable);
                                    idLinkageEnabled = enable;
                                }
                                String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(
                                        deviceForSetting.getDevID(), deviceSettingCategory,
                                        deviceChannelId, detectionType);
                                Map<String, DetectionNotifyListBean> notifyMap = SettingManagerContext.instance.getDetectionNotifyMap();
                                if (notifyMap != null) {
                                    DetectionNotifyListBean notifyBean = notifyMap.get(key);
                                    // Writing the cached bean keeps a later refreshDetectionState
                                    // from restoring the old linkage value.
                                    if (notifyBean != null) {
                                        notifyBean.setLinkageTrackEnabled(enable);
                                    }
                                }
                            }
                        }
                        MethodTrace.exit(102037);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(102036);
                        showLoading("");
                        MethodTrace.exit(102036);
                    }
                });

        MethodTrace.exit(102072);
    }

    public final void setLinkageEnabled(final int linkageId, boolean enable) {
        // Sends the linkage on/off request for one linkage id. On gun-ball devices a successful
        // enable also switches on every supported detection and track.
        MethodTrace.enter(102074);

        int configType = isGunBallDevice ? 8 : 1;
        settingStateProvider.reqSetChannelParam(
                deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId,
                linkageId, enable, configType, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(102041);
                        if (response.getError() == 0) {
                            // The switch animates to isLinkageEnabled(), the re-read state, rather
                            // than to the requested value.
                            mainSwitch.startSwitchAnimation(isLinkageEnabled());
                            if (isGunBallDevice) {
                                // The enable path does not dismiss the loading here. The two
                                // follow-up requests are sent back to back, and their callbacks
                                // each dismiss it.
                                if (enable) {
                                    DetectionInfoBean detectionInfo = SettingManagerContext.instance.getDetectionInfo(linkedChannelId);
                                    ArrayList<Integer> detectionList = new ArrayList<>();
                                    // Each detection type is added only if the linked channel
                                    // reports support for it. An empty list still sends a request.
                                    if (detectionInfo != null && detectionInfo.isSupportLcd()) {
                                        detectionList.add(4);
                                    }
                                    if (detectionInfo != null && detectionInfo.isSupportId()) {
                                        detectionList.add(2);
                                    }
                                    sendDetectionSwitch(detectionList, true);
                                    ArrayList<Integer> track = new ArrayList<>();
                                    if (linkageCapability.isSupportLcdLinkageTrack()) {
                                        track.add(4);
                                    }
                                    if (linkageCapability.isSupportIdLinkageTrack()) {
                                        track.add(2);
                                    }

                                    sendLinkageTrack(track, true);
                                } else {
                                    // Disabling hides both linkage rows, because a linkage row
                                    // needs linkage to be on.
                                    dismissLoading();
                                    TPViewUtils.setVisibility(View.GONE, 
                                            lcdLinkageItem, 
                                            idLinkageItem);
                                }
                            } else {
                                dismissLoading();
                            }
                        } else {
                            dismissLoading();
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.exit(102041);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(102040);
                        showLoading("");
                        MethodTrace.exit(102040);
                    }
                });

        MethodTrace.exit(102074);
    }

    // ===== Calibration flow =====

    public final void startFullCalibration() {
        // Runs a calibration for the device's calibration group. The listener shows the progress
        // dialog on the first update and finishes through updateCalibrationStatus with 3 on
        // success or 0 on failure.
        MethodTrace.enter(102082);
        if (this.calibDialog == null) {
            this.calibDialog = createCalibDialog();
        }
        DeviceSettingManagerImpl.INSTANCE.startCalibrationLoad(
                getCoroutineScope(), this.deviceForSetting.getCloudDeviceID(),
                this.deviceForSetting.getCalibGroupFirstChannel(), this.deviceChannelId,
                this.deviceForSetting.getCalibGroupMap(),
                new RequestStateListener() {
                    // Scoped to this listener, so the progress dialog opens once per calibration
                    // run, on the first update.
                    private boolean dialogShown = false;

                    @Override
                    public void onFailure(int error) {
                        MethodTrace.enter(102020);
                        calibrating = false;
                        // Cancelling the dedicated scope's job ends the calibration coroutine.
                        // getCoroutineScope then builds a new scope on its next call because this
                        // one is no longer active.
                        JobKt.cancel(getCoroutineScope().getCoroutineContext(), null);
                        dismissLoading();
                        updateCalibrationStatus(0, 0, error);
                        calibSilent = false;
                        MethodTrace.exit(102020);
                    }

                    @Override
                    public void onUpdate(int calibStatus, int index) {
                        MethodTrace.enter(102018);
                        calibrating = true;
                        // The latest reported index is kept so that startCalibrate can target the
                        // channel that is currently being calibrated.
                        calibChannelIndex = index;
                        if (!this.dialogShown) {
                            dismissLoading();
                            calibDialog.show(SettingMultiSensorInteractFragment.this.getParentFragmentManager());
                            calibDialogDismissed = false;
                            this.dialogShown = true;
                        }
                        // After a successful stop, progress updates are not shown.
                        if (!calibSilent) {
                            updateCalibrationStatus(2, calibStatus, 0);
                        }
                        MethodTrace.exit(102018);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(102017);
                        showLoading("");
                        MethodTrace.exit(102017);
                    }

                    @Override
                    public void onSuccess() {
                        MethodTrace.enter(102019);
                        calibrating = false;
                        JobKt.cancel(getCoroutineScope().getCoroutineContext(), null);
                        dismissLoading();
                        updateCalibrationStatus(3, 100, 0);
                        calibSilent = false;
                        MethodTrace.exit(102019);
                    }
                });
        MethodTrace.exit(102082);
    }


    public final void startCalibrate() {
        // Sends the stop request for calibChannelIndex. On success it sets calibSilent and
        // persists status 0, so the running listener's final callback reports quietly and closes
        // the loading shown here.
        MethodTrace.enter(102086);
        DeviceSettingManagerImpl.INSTANCE.stopCalibrate(
                getMainScope(), deviceForSetting.getCloudDeviceID(),
                calibChannelIndex, deviceChannelId,
                deviceForSetting.getCalibGroupMap(),
                new SimpleCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(102024);
                        showLoading(getString(StringRes.calib_stopping));
                        MethodTrace.exit(102024);
                    }

                    @Override
                    public void onFinish(int error) {

                        MethodTrace.enter(102025);
                        // A failed stop dismisses the loading right away. A successful stop leaves
                        // it up until the calibration listener ends.
                        if (error < 0) {
                            showToast(getString(StringRes.calib_stop_fail));
                            dismissLoading();
                        } else {
                            calibSilent = true;
                            SettingManagerContext.instance.setPtzSpeedLevel(0);
                            calibStatus = 0;
                        }
                        MethodTrace.exit(102025);
                    }
                });

        MethodTrace.exit(102086);
    }

    public final void startCalibrateCheck() {
        // Follows a calibration that is already running on the device (status 2) without starting
        // a new one. The calibrating flag makes repeat calls return at once.
        MethodTrace.enter(102085);
        if (calibrating) {
            MethodTrace.exit(102085);
            return;
        }
        calibrating = true;
        DeviceSettingManagerImpl.INSTANCE.syncCalibGroups(
                getCoroutineScope(), deviceForSetting.getCloudDeviceID(),
                deviceForSetting.getCalibGroupFirstChannel(), deviceChannelId,
                deviceForSetting.getCalibGroupMap(),
                new RequestStateListener() {
                    // Left empty on purpose: checkCalibrateState shows the progress dialog itself,
                    // so no loading spinner is needed.
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onFailure(int error) {
                        MethodTrace.enter(102023);
                        calibrating = false;
                        JobKt.cancel(getCoroutineScope().getCoroutineContext(), null);
                        updateCalibrationStatus(0, 0, error);
                        // Only a stop request issued during this sync leaves a loading indicator
                        // up, so it is dismissed only in that case.
                        if (calibSilent) {
                            dismissLoading();
                            calibSilent = false;
                        }
                        MethodTrace.exit(102023);
                    }

                    @Override
                    public void onUpdate(int calibStatus, int index) {
                        MethodTrace.enter(102021);
                        calibChannelIndex = index;
                        updateCalibrationStatus(2, calibStatus, 0);
                        MethodTrace.exit(102021);
                    }

                    @Override
                    public void onSuccess() {
                        MethodTrace.enter(102022);
                        calibrating = false;
                        JobKt.cancel(getCoroutineScope().getCoroutineContext(), null);
                        updateCalibrationStatus(3, 100, 0);
                        if (calibSilent) {
                            dismissLoading();
                            calibSilent = false;
                        }
                        MethodTrace.exit(102022);
                    }
                });

        MethodTrace.exit(102085);
    }

    public final void checkCalibrate() {
        // First step of turning linkage on for a gun-ball device. The completion code goes to
        // onCalibrateCompletion, which enables linkage directly when calibration has already
        // succeeded.
        MethodTrace.enter(102083);
        showLoading("");
        DeviceSettingManagerImpl.INSTANCE.startCalibration(
                getMainScope(), deviceForSetting.getCloudDeviceID(),
                deviceForSetting.getCalibGroupFirstChannel(), deviceChannelId,
                errorCode -> onCalibrateCompletion(errorCode));
        MethodTrace.exit(102083);
    }

    public final void checkCalibrateState() {
        // Status 0 or 1 asks the user to start calibrating. Status 2 resumes following the running
        // calibration and reopens its progress dialog. Any other value does nothing.
        MethodTrace.enter(102084);
        switch (calibStatus) {
            case 0:
            case 1:
                TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.calib_required_tip), "", true, false);
                tipsDialog.addButton(1, getString(StringRes.common_cancel))
                        .addButton(2, getString(StringRes.calib_start))
                        .setOnClickListener((buttonId, dialog) -> onPtzAdjustDialogClicked(buttonId, dialog));

                tipsDialog.show(getParentFragmentManager(), TAG);
                break;
            case 2:
                startCalibrateCheck();
                if (calibDialog == null) {
                    calibDialog = createCalibDialog();
                }
                calibDialogDismissed = false;
                calibDialog.show(getParentFragmentManager());
                break;
        }
        MethodTrace.exit(102084);
    }

    public final void updateCalibrationStatus(int calibStatus, int channelIndex, int error) {
        // Maps a listener outcome to the dialog, a toast and the stored status. The calibStatus
        // parameter hides the field, so the field is written as this.calibStatus.
        MethodTrace.enter(102089);
        boolean dialogNull = false;
        switch (calibStatus) {
            case 0:
                // When the progress dialog is not visible, the failure is reported with a toast
                // instead of a retry dialog.
                if (this.calibDialog == null || !this.calibDialog.isVisible()) {
                    dialogNull = true;
                }
                if (!this.calibDialogDismissed && this.calibDialog != null) {
                    this.calibDialog.dismiss();
                }
                // Error 0 with status 0 means the request itself worked but calibration failed, so
                // a calibration failure is shown. A non-zero error shows the network message
                // instead.
                if (error == 0) {
                    if (!this.calibSilent) {
                        showCalibrateError(dialogNull);
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                this.calibStatus = 0;
                break;
            // Status 1 and any unknown value leave the field unchanged, but it is still persisted
            // below.
            case 1:
            default:
                break;
            case 2:
                if (!this.calibDialogDismissed && this.calibDialog != null) {
                    // In the listeners, the second argument receives the first value that onUpdate
                    // reports, and that value goes straight to updateProgress.
                    this.calibDialog.updateProgress(channelIndex);
                }
                this.calibStatus = 2;
                break;
            case 3:
                if (!this.calibDialogDismissed && this.calibDialog != null) {
                    this.calibDialog.updateProgress(100);
                    this.calibDialog.dismiss();
                }
                if (!this.calibSilent) {
                    showToast(getString(StringRes.calib_success));
                }
                this.calibStatus = 3;
                break;
        }
        // Each call persists the resulting status, including ones that do not change it.
        SettingManagerContext.instance.setPtzSpeedLevel(this.calibStatus);

        MethodTrace.exit(102089);
    }

    // ===== Line / Region view management =====

    public final void addRegionViews() {
        // Builds one non-editable area view per region inside the overlay container. It returns
        // early when the fragment is detached because the views need an activity context.
        MethodTrace.enter(102062);
        if (getActivity() == null) {
            MethodTrace.exit(102062);
            return;
        }
        this.regionViews.clear();
        if (this.viewMatrix.isIdentity()) {
            // Region coordinates are scaled by one ten-thousandth of the preview size. For
            // example, a 1000-px width gives 0.1, so an x of 5000 draws at 500 px and 10000
            // reaches the right edge.
            this.viewMatrix.postScale(previewWidth * 0.0001f, previewHeight * 0.0001f);
        }
        for (int i = 0; i < this.regionInfos.size(); i++) {
            DetectionFlexibleAreaView areaView = new DetectionFlexibleAreaView(getActivity(), viewMatrix, regionInfos.get(i));
            areaView.setCanEdit(false);
            this.regionViews.add(areaView);
            // Views go in at index i + 1 so the cover at index 0 stays underneath every overlay.
            this.overlayContainer.addView(areaView, i + 1);
        }

        MethodTrace.exit(102062);
    }

    public final void addLineViews() {
        // Line counterpart of addRegionViews. It draws into the preview container with the same
        // shared matrix.
        MethodTrace.enter(102060);
        if (getActivity() == null) {
            MethodTrace.exit(102060);
            return;
        }
        // Only the reference list is cleared. Callers must run removeLineViews first, or the old
        // views stay attached and are no longer tracked.
        lineViews.clear();
        if (viewMatrix.isIdentity()) {
            viewMatrix.postScale(previewWidth * 0.0001f, previewHeight * 0.0001f);
        }
        for (int i = 0; i < lineCrossingRegions.size(); i++) {
            DetectionFlexibleLineView lineView = new DetectionFlexibleLineView(
                    getActivity(), viewMatrix, lineCrossingRegions.get(i));
            lineView.setCanEdit(false);
            lineViews.add(lineView);
            previewContainer.addView(lineView, i + 1);
        }

        MethodTrace.exit(102060);
    }

    public final void removeLineViews() {
        // Detaches the tracked line views from the preview container. The list itself is cleared
        // later by addLineViews.
        MethodTrace.enter(102061);
        Iterator<FlexibleBaseView> it = lineViews.iterator();
        while (it.hasNext()) {
            FlexibleBaseView view = it.next();
            if (view != null) {
                previewContainer.removeView(view);
            }
        }
        MethodTrace.exit(102061);
    }

    public final void removeRegionViews() {
        // Detaches the tracked region views from the overlay container.
        MethodTrace.enter(102063);
        Iterator<FlexibleBaseView> it = regionViews.iterator();
        while (it.hasNext()) {
            FlexibleBaseView view = it.next();
            if (view != null && previewContainer != null) {
                overlayContainer.removeView(view);
            }
        }
        MethodTrace.exit(102063);
    }

    public final void setCountText(TextView textView, boolean isEmpty) {
        // An empty list shows the not-set text in the highlight colour; otherwise it shows the set
        // text in the secondary colour.
        MethodTrace.enter(102059);
        if (isEmpty) {
            textView.setText(getString(StringRes.region_not_set));
            textView.setTextColor(
                    ContextCompat.getColor(requireContext(), ColorRes.highlight_text));
        } else {
            textView.setText(getString(StringRes.region_set));
            textView.setTextColor(
                    ContextCompat.getColor(requireContext(), ColorRes.secondary_text));
        }
        MethodTrace.exit(102059);
    }

    // ===== Preview =====

    public final TPTextureGLRenderView createRenderView(TPTextureGLRenderView renderView) {
        // With no view yet, it builds a GL render view from the device's fish-eye geometry, pushes
        // avFrame and starts it. An existing view is released from its parent and returned as the
        // same object.
        MethodTrace.enter(102051);
        if (renderView == null) {
            renderView = new TPTextureGLRenderView(getActivity());
            TPDisplayInfoFishEye displayInfo = new TPDisplayInfoFishEye(
                    this.deviceForSetting.isFishEyeCircle(),
                    this.deviceForSetting.isFishEyeCenterCalibration(),
                    this.deviceForSetting.getFishEyeInvalidPixelRatio(),
                    this.deviceForSetting.getFishEyeCirlceCenterX(),
                    this.deviceForSetting.getFishEyeCircleCenterY(),
                    this.deviceForSetting.getFishEyeRadius());
            renderView.setDisplayInfo(displayInfo);
            // Scale mode 1 is chosen for fish-eye devices and 0 for all others.
            if (deviceForSetting.isSupportFishEye()) {
                renderView.setScaleMode(1);
            } else {
                renderView.setScaleMode(0);
            }
            // avFrame must already hold the decoded cover; refreshCover calls prepareAvFrame just
            // before this.
            renderView.pushFrame(this.avFrame);
            renderView.setDisplayMode(0);
            renderView.start();
        } else {
            renderView.release((ViewGroup)renderView.getParent());
        }
        MethodTrace.exit(102051);
        return renderView;
    }

    public final void adjustPreviewSize() {
        // Sets the width to the screen width minus the margin and derives the height from a ratio.
        // It applies the same params object to both containers, so the overlays line up with the
        // preview.
        MethodTrace.enter(102058);
        if (getActivity() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewContainer.getLayoutParams();
            this.previewWidth = TPScreenUtils.getScreenSize(getActivity())[0] - previewMarginPx;
            double ratio = 1.0d;
            // Fish-eye previews use the frame's height divided by its width. For example, a 1280
            // by 720 frame gives 0.5625. An empty or missing frame falls back to 1.0, a square
            // preview.
            if (this.avFrame != null && this.avFrame.width > 0 && this.avFrame.height > 0) {
                ratio = (this.avFrame.height * 1.0d) / this.avFrame.width;
            }

            if (!this.deviceForSetting.isSupportFishEye()) {
                // Other devices use a fixed ratio: 0.5625 (9/16), or 0.28125 (9/32) with a
                // dual-stitch channel. For example, a width of 1000 gives heights of 562 and 281,
                // truncated by the int cast.
                ratio = hasDualStitchChannel ? 0.28125 : 0.5625;
            }

            this.previewHeight = (int) (previewWidth * ratio);
            layoutParams.width = this.previewWidth;
            layoutParams.height = this.previewHeight;
            previewContainer.setLayoutParams(layoutParams);
            overlayContainer.setLayoutParams(layoutParams);
        }

        MethodTrace.exit(102058);
    }

    public final RelativeLayout.LayoutParams createMarginParams(int margin) {
        // Builds match-parent params with the same margin on all four sides. refreshCover passes
        // 0, so the render view fills the container.
        MethodTrace.enter(102057);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        MethodTrace.exit(102057);
        return layoutParams;
    }

    // ===== Dialogs =====

    public final void showAdjustPtzDialog() {
        MethodTrace.enter(102077);
        // Button 0 opens a single-window live preview so the PTZ can be adjusted. Button 1 skips
        // to the start-calibration prompt. Button 2 only closes the dialog.
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.adjust_ptz_tip), "", false, false);
        tipsDialog.addButton(0, getString(StringRes.adjust_ptz_go), ColorRes.button_text).addButton(1, getString(StringRes.adjust_ptz_skip), ColorRes.button_text).addButton(2, getString(StringRes.common_cancel), ColorRes.cancel_text).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog tipsDialog) {
                MethodTrace.enter(102016);
                tipsDialog.dismiss();
                if (buttonId == 0) {
                    VideoConfigureBean options = new VideoConfigureBean();
                    options.setSupportSwitchWindowNum(false);
                    options.setLockInSinglePage(true);
                    options.setDefaultSingleWindow(true);
                    options.setSupportMultiSensor(true);
                    options.setSupportMultiSensorStitch(deviceForSetting.isSupportBackendStitchCapability());
                    options.setSupportSetting(false);
                    options.setSwitchOptionMode(2);
                    openPreview(options);
                } else if (buttonId == 1) {
                    showCalibrateFailDialog();
                }
                MethodTrace.exit(102016);
            }
        }).show(getParentFragmentManager());

        MethodTrace.exit(102077);
    }

    public final void openPreview(VideoConfigureBean options) {
        // Opens the player for this device and channel with the given options. Nothing happens
        // once the fragment is detached.
        MethodTrace.enter(102078);
        if (getActivity() != null) {
            ServiceLocator.INSTANCE.getPlayService().startPreviewSimple(getActivity(), new String[]{deviceForSetting.getDevID()}, new int[]{-1},
                    new String[]{""}, deviceChannelId, options, PlayEntranceType.Home);
        }
        MethodTrace.exit(102078);
    }

    public final void showCalibrateFailDialog() {
        // Offers to start calibrating; button 2 runs startFullCalibration through
        // onCalibrateRetryClicked, and cancel just closes the dialog.
        MethodTrace.enter(102079);
        TipsDialog.newInstance(getString(StringRes.calib_start_tip), "", true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.calib_start), ColorRes.button_text)
                .setOnClickListener((buttonId, tipsDialog) ->
                    onCalibrateRetryClicked(buttonId, tipsDialog))
                .show(getParentFragmentManager(), TAG);
        MethodTrace.exit(102079);
    }


    public final void showCalibrateError(boolean silent) {
        // true shows only a toast. false shows a retry dialog whose retry button leads back into
        // the PTZ or calibration prompt through onDetectionDialogClicked.
        MethodTrace.enter(102087);
        if (silent) {
            showToast(this.getString(StringRes.calib_fail_tip));
        } else {
            TipsDialog.newInstance(this.getString(StringRes.calib_fail_tip), "", true, false)
                    .addButton(1, this.getString(StringRes.common_cancel))
                    .addButton(2, this.getString(StringRes.calib_retry))
                    .setOnClickListener((buttonId, tipsDialog) ->
                            onDetectionDialogClicked(buttonId, tipsDialog))
                    .show(this.getParentFragmentManager(), TAG);
        }
        MethodTrace.exit(102087);
    }


    public final void showLinkageConfirm(final int linkageId) {
        // Confirms turning linkage off. Only button 2 sends the disable request, and the dialog
        // closes either way.
        MethodTrace.enter(102067);

        String title = deviceForSetting.isSupportFishEye() ? getString(StringRes.linkage_close_tip_fish_eye) : getString(StringRes.linkage_close_tip);
        TipsDialog.newInstance(title, "", false, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_close), ColorRes.close_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int buttonId, TipsDialog tipsDialog) {
                        MethodTrace.enter(102029);

                        if (buttonId == 2) {
                            setLinkageEnabled(linkageId, false);
                        }
                        tipsDialog.dismiss();
                        MethodTrace.exit(102029);
                    }
                })
                .show(getParentFragmentManager(), TAG);

        MethodTrace.exit(102067);
    }

    public final void showLinkageDisableDialog(final int detectionType) {
        // Confirms turning off tracking for one type. Button 2 sends sendLinkageTrack with false
        // for that type alone.
        MethodTrace.enter(102080);
        String message = detectionType == 2 ? getString(StringRes.id_linkage_track_close_tip) : getString(StringRes.lcd_linkage_track_close_tip);
        TipsDialog.newInstance(message, "", true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.linkage_track_close), ColorRes.button_text)
                .setOnClickListener((buttonId, tipsDialog) ->
                    onLineRemoveDialogClicked(detectionType, buttonId, tipsDialog))
                .show(getParentFragmentManager(), TAG);
        MethodTrace.exit(102080);
    }

    // ===== Other helpers =====

    public final void prepareAvFrame() {
        // Reuses one frame object across calls. It is filled only when there is a cover and
        // queryFileIndex returns 0; otherwise the frame keeps its earlier contents.
        MethodTrace.enter(102052);
        if (this.avFrame == null) {
            this.avFrame = new TPAVFrame();
        }

        if (this.coverUrl != null && !this.coverUrl.isEmpty()) {
            if (ServiceLocator.INSTANCE.getAlbumService().queryFileIndex(
                    this.coverUrl, this.deviceForSetting.isSupportPrivacyCover(), this.avFrame) == 0) {
                this.avFrame.syncFromNative();
            }
        }

        MethodTrace.exit(102052);
    }

    @SuppressLint("NewApi")
    public final CoroutineScope getCoroutineScope() {
        MethodTrace.enter(102044);
        if (this.coroutineScope != null && CoroutineScopeKt.isActive(this.coroutineScope)) {
            MethodTrace.exit(102044);
            return this.coroutineScope;
        }
        // Lazily built and reused while active: a child of the main scope's Job (so it is cancelled with
        // it) running on the dispatcher from Dispatchers.getMain(). Calibration callbacks cancel this scope's
        // context through JobKt.cancel, so a later call builds a new scope.
        this.coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(getMainScope().getCoroutineContext().get(Job.Key))
                .plus(Dispatchers.getMain()));
        MethodTrace.exit(102044);
        return this.coroutineScope;
    }

    public final int findFishEyeSensorIndex(MultiSensorLinkageBean multiSensorLinkageBean) {
        // Returns the zero-based channel id of the first linked sensor whose channel is fish-eye,
        // or -1. Sensor ids are one-based, so for ids [1, 3] with a fish-eye channel 2, the result
        // is 2.
        MethodTrace.enter(102068);
        if (multiSensorLinkageBean == null || multiSensorLinkageBean.getLinkageSensorIdList() == null
                || multiSensorLinkageBean.getLinkageSensorIdList().length == 0) {
            MethodTrace.exit(102068);
            return -1;
        }
        for (int i = 0; i < multiSensorLinkageBean.getLinkageSensorIdList().length; i++) {
            ChannelForCover channelBean = deviceForSetting.getChannelBeanByID(
                    multiSensorLinkageBean.getLinkageSensorIdList()[i] - 1);
            if (channelBean != null && channelBean.isSupportFishEye()) {
                int sensorIndex = multiSensorLinkageBean.getLinkageSensorIdList()[i] - 1;
                MethodTrace.exit(102068);
                return sensorIndex;
            }
        }
        MethodTrace.exit(102068);
        return -1;
    }

    public final MultiSensorLinkageBean findFishEyeLinkageBean(ArrayList<MultiSensorLinkageBean> linkageList) {
        // Returns the first linkage entry with any fish-eye channel among its sensors, using the
        // same one-based id shift as findFishEyeSensorIndex, or null when there is none.
        MethodTrace.enter(102075);
        if (linkageList == null || linkageList.isEmpty()) {
            MethodTrace.exit(102075);
            return null;
        }
        for (MultiSensorLinkageBean bean : linkageList) {
            for (int i = 0; i < bean.getLinkageSensorIdList().length; i++) {
                ChannelForCover channelBean = deviceForSetting.getChannelBeanByID(
                        bean.getLinkageSensorIdList()[i] - 1);
                if (channelBean != null && channelBean.isSupportFishEye()) {
                    MethodTrace.exit(102075);
                    return bean;
                }
            }
        }
        MethodTrace.exit(102075);
        return null;
    }

    public final GunBallDeviceCalibDialog createCalibDialog() {
        // Confirming on the progress dialog asks whether to stop. Continue only closes that
        // prompt, while stop hides the dialog and sends the stop request. Cancel hides the dialog
        // but leaves calibration running, with progress updates suppressed.
        MethodTrace.enter(102088);
        GunBallDeviceCalibDialog dialog = new GunBallDeviceCalibDialog();
        dialog.setCalibCallback(new GunBallDeviceCalibDialog.CalibCallback() {
            @Override
            public void onConfirm() {
                MethodTrace.enter(102027);
                TipsDialog.newInstance(getString(StringRes.calib_stop_tip), "", true, false)
                        .addButton(1, getString(StringRes.calib_continue))
                        .addButton(2, getString(StringRes.calib_stop),
                                ColorRes.highlight_text)
                        .setOnClickListener((buttonId, tipsDialog) ->
                            handleConfirmClick(dialog, buttonId, tipsDialog))
                        .show(getParentFragmentManager(), TAG);
                MethodTrace.exit(102027);
            }

            @Override
            public void onCancel() {
                MethodTrace.enter(102026);
                dialog.dismiss();
                // Setting this flag stops updateCalibrationStatus from driving a dialog that the
                // user has closed.
                calibDialogDismissed = true;
                MethodTrace.exit(102026);
            }

            private void handleConfirmClick(GunBallDeviceCalibDialog dialog,
                                            int buttonId, TipsDialog tipsDialog) {
                MethodTrace.enter(102028);
                tipsDialog.dismiss();
                if (buttonId == 2) {
                    calibDialogDismissed = true;
                    dialog.dismiss();
                    startCalibrate();
                }
                MethodTrace.exit(102028);
            }
        });
        MethodTrace.exit(102088);
        return dialog;
    }

    private void onPtzAdjustDialogClicked(int buttonId, TipsDialog tipsDialog) {
        // Button 2 starts calibration. When the device needs the PTZ adjusted first, it goes
        // through the adjust dialog instead.
        MethodTrace.enter(102095);
        tipsDialog.dismiss();
        if (buttonId == 2) {
            if (this.deviceForSetting.needAdjustPtzBeforeCalibration()) {
                showAdjustPtzDialog();
            } else {
                showCalibrateFailDialog();
            }
        }
        MethodTrace.exit(102095);
    }

    private void onLineRemoveDialogClicked(int detectionType, int buttonId, TipsDialog tipsDialog) {
        // Button 2 turns tracking off for the type chosen in showLinkageDisableDialog.
        MethodTrace.enter(102097);
        tipsDialog.dismiss();
        if (buttonId == 2) {
            ArrayList<Integer> types = new ArrayList<>();
            types.add(detectionType);
            sendLinkageTrack(types, false);
        }
        MethodTrace.exit(102097);
    }

    /**
     * Returns Unit because it serves as a Kotlin completion lambda. On success it re-reads the
     * persisted status: a 3 enables linkage with id 0, and any other value runs
     * checkCalibrateState.
     */
    private Unit onCalibrateCompletion(Integer errorCode) {
        MethodTrace.enter(102096);
        dismissLoading();
        if (errorCode != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else {
            calibStatus = SettingManagerContext.instance.getPtzSpeedLevel();
            if (calibStatus == 3) {
                setLinkageEnabled(0, true);
            } else {
                checkCalibrateState();
            }
        }
        MethodTrace.exit(102096);
        return Unit.INSTANCE;
    }

    private void onCalibrateRetryClicked(int buttonId, TipsDialog tipsDialog) {
        // Button 2 starts a full calibration run.
        MethodTrace.enter(102098);
        tipsDialog.dismiss();
        if (buttonId == 2) {
            startFullCalibration();
        }
        MethodTrace.exit(102098);
    }

    private void onDetectionDialogClicked(int buttonId, TipsDialog tipsDialog) {
        // Same routing as onPtzAdjustDialogClicked, reached from the retry button of the
        // calibration error dialog.
        MethodTrace.enter(102094);
        tipsDialog.dismiss();
        if (buttonId == 2) {
            if (deviceForSetting.needAdjustPtzBeforeCalibration()) {
                showAdjustPtzDialog();
            } else {
                showCalibrateFailDialog();
            }
        }
        MethodTrace.exit(102094);
    }

    public final void onLinkageClicked() {
        // Toggles linkage from the main switch. A gun-ball device that is off goes through
        // calibration first. Turning linkage off always asks for confirmation, and turning it on
        // sends the request directly.
        MethodTrace.enter(102066);
        int targetSensorId = 0;
        boolean enabled = isLinkageEnabled();
        if (isGunBallDevice) {
            if (!enabled) {
                checkCalibrate();
                MethodTrace.exit(102066);
                return;
            }
            // Gun-ball devices use linkage id 0. Other devices use the id of their fish-eye
            // linkage entry and do nothing when there is no such entry.
            targetSensorId = 0;
        } else {
            ArrayList<MultiSensorLinkageBean> linkageList = settingStateProvider.getMultiSensorLinkageList(1);
            MultiSensorLinkageBean bean = findFishEyeLinkageBean(linkageList);
            if (bean == null) {
                MethodTrace.exit(102066);
                return;
            }
            targetSensorId = bean.getID();
        }
        if (enabled) {
            showLinkageConfirm(targetSensorId);
        } else {
            setLinkageEnabled(targetSensorId, true);
        }
        MethodTrace.exit(102066);
    }

    @Override
    public void hideActivityProgress() {
        // Reloads detection without the loading dialog; those callbacks end the activity progress
        // instead.
        MethodTrace.enter(102049);
        loadLcdDetection(false);
        if (this.isGunBallDevice) {
            loadIdDetection(false);
        }
        MethodTrace.exit(102049);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(102048);
        // The cover is reloaded after any returning activity, whatever its result.
        super.onActivityResult(requestCode, resultCode, data);
        coverUrl = IPCPlayerManager.INSTANCE.getDeviceCover(deviceForSetting.getDevID(), deviceSettingCategory);
        refreshCover();
        // A value of 1 equals Activity.RESULT_FIRST_USER. Overlays are redrawn only when that
        // result also carries the refresh extra set to true.
        boolean shouldRefresh = resultCode == 1 && data != null
                && data.getBooleanExtra("setting_need_refresh", false);
        if (shouldRefresh) {
            // These request codes match the ones onClick passes when it launches the line and
            // region editors.
            if (requestCode == 406) {
                refreshLineCrossingState();
                removeLineViews();
                addLineViews();
                setCountText(lineCountText, lineCrossingRegions.isEmpty());
            } else if (requestCode == 404) {
                refreshRegionState();
                removeRegionViews();
                addRegionViews();
                setCountText(regionCountText, regionInfos.isEmpty());
            }
        }
        MethodTrace.exit(102048);
    }

    @Override
    public void onClick(View v) {
        // Routes the main switch and the two layout taps. The line and region editors get the
        // current people-enhance flag and return through onActivityResult.
        MethodTrace.enter(102090);
        TrackProxy.instance.onViewClicked(v);
        int viewId = v.getId();
        int channelId = this.deviceSettingCategory;
        // Dual-stitch gun-ball devices edit regions on the linked channel rather than on the
        // category.
        if (isGunBallDevice && hasDualStitchChannel) {
            channelId = linkedChannelId;
        }
        if (viewId == ViewIds.line_layout) {
            SettingDetectionRegionActivity.launchDetection(SettingMultiSensorInteractFragment.this, deviceForSetting.getCloudDeviceID(), deviceChannelId, channelId, 4, lineCrossingPeopleEnhance, 406);
        } else if (viewId == ViewIds.linkage_switch) {
            onLinkageClicked();
        } else if (viewId == ViewIds.region_layout) {
            SettingDetectionRegionActivity.launchDetection(SettingMultiSensorInteractFragment.this, deviceForSetting.getCloudDeviceID(), deviceChannelId, channelId, 2, regionPeopleEnhance, 404);
        }
        MethodTrace.exit(102090);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(102047);
        // A calibration still in progress (status 2) has its dedicated coroutine scope cancelled
        // along with the fragment.
        super.onDestroy();
        if (this.calibStatus == 2) {
            JobKt.cancel(getCoroutineScope().getCoroutineContext(), null);
        }
        MethodTrace.exit(102047);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        // Hands the inflated scroll binding to the base fragment.
        MethodTrace.enter(102093);
        SettingsScrollBinding2 binding = createBinding(inflater, container);
        MethodTrace.exit(102093);
        return binding;
    }

    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
        MethodTrace.enter(102092);
        ArrayList<Integer> items = new ArrayList<>();
        int id = itemView.getId();
        if (id == ViewIds.line_crossing_item) {
            // The line row sends type 4 and the region row sends type 2, as elsewhere. The flag is
            // flipped locally before the response arrives, and failure reverts it.
            sendDetectionNotify(4, lineCrossingPeopleEnhance, lineCrossingVehicleEnhance, lineCrossingNonVehicleEnhance);
            lineCrossingPeopleEnhance ^= true;
            lineCrossingItem.updateSwitchStatus(lineCrossingPeopleEnhance);
        } else if (itemView.getId() == ViewIds.region_item) {
            sendDetectionNotify(2, regionPeopleEnhance, regionVehicleEnhance, regionNonVehicleEnhance);
            regionPeopleEnhance ^= true;
            regionItem.updateSwitchStatus(regionPeopleEnhance);
        } else if (itemView.getId() == ViewIds.lcd_detect_item) {
            items.add(Integer.valueOf(4));
            // The switch is not flipped here. sendDetectionSwitch updates it only after the device
            // confirms.
            sendDetectionSwitch(items, !lcdDetectEnabled);
        } else if (itemView.getId() == ViewIds.id_detect_item) {
            items.add(Integer.valueOf(2));
            sendDetectionSwitch(items, !idDetectEnabled);
        } else if (itemView.getId() == ViewIds.lcd_linkage_item) {
            // Turning tracking off goes through the confirmation dialog, while turning it on sends
            // the request right away.
            if (lcdLinkageEnabled) {
                showLinkageDisableDialog(4);
            } else {
                items.add(Integer.valueOf(4));
                sendLinkageTrack(items, true);
            }
        } else if (itemView.getId() == ViewIds.id_linkage_item) {
            if (idLinkageEnabled) {
                showLinkageDisableDialog(2);
            } else {
                items.add(2);
                sendLinkageTrack(items, true);
            }
        }
        MethodTrace.exit(102092);
    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {
        // Both schedule rows that use type 4 open the editor for that type, and the gun-ball
        // linkage record row opens it for type 2.
        MethodTrace.enter(102091);
        if (itemView.getId() == ViewIds.record_plan_item || itemView.getId() == ViewIds.record_plan_gun_ball_item) {
            SettingRecordPlanCustomActivity.startForDetection(getActivity(), this, 4, false, deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory);
        } else if (itemView.getId() == ViewIds.linkage_record_item) {
            SettingRecordPlanCustomActivity.startForDetection(getActivity(), this,  2, false, deviceForSetting.getDeviceID(), deviceChannelId,  deviceSettingCategory);
        }
        MethodTrace.exit(102091);
    }
}
