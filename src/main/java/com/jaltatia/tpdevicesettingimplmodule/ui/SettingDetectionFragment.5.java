package com.jaltatia.tpdevicesettingimplmodule.ui;

import app.devicesetting.viewmodel.DeviceSettingViewModel;
import app.devicesetting.viewmodel.SettingDetectionViewModel;
import app.async.ResponseCallback;
import settingcore.AccountContext;
import app.res.ColorRes;
import settingcore.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpalbumexportmodule.core.AlbumService;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionEnhanceBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.MarkersCapability;
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DeviceSettingsApi;

import java.util.ArrayList;

public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String SHADOW_DIALOG_TAG;
    public static final String SETTING_TIPS_TAG;
    public static final int PREVIEW_HORIZONTAL_MARGIN;
    public static final String TAG;
    public static final String ENTRY_TAG;
    public boolean pushEnabled;
    public boolean hasHumanoidMarkers;
    public boolean hasCarMarkers;
    public boolean firstSwitchOn;
    public boolean hasAlarmSupport;
    public LinearLayout detectionLayoutFirst;
    public boolean isFullscreen;
    public boolean isLineCrossing;
    public boolean isRegionDisplaySupported;
    public LinearLayout alarmLayout;
    public boolean isLicensePlateOsdShown;
    public boolean isVehicleDetection;
    public FrameLayout previewContainer;
    public boolean supportVehicleDetectionType;
    public TPAVFrame lastFrame;
    public TPTextureGLRenderView renderView;
    public CustomLayoutDialog customDialog;
    public LinkageCapabilityBean linkageCapability;
    public MarkersCapability markersCapability;
    public String coverUri;
    public String detectionMode;
    public int detectionType;
    public int detectionSubType;
    public int screenWidth;
    public SettingItemView alarmItemView;
    public int previewHeight;
    public int recentRegionCount;  //  近期区域个数
    public boolean detectEnabled2;
    public boolean isDetectionEnabled;
    public SettingItemView detectionStatusItem;
    public SettingItemView alarmItem;
    public LinearLayout secondaryLayout;
    public SettingItemView alarmItem2;
    public SettingItemView secondSwitchItemView;
    public boolean detectEnabled;
    public boolean alarmEnabled;
    public ImageView previewImage;
    public boolean needRefresh;
    public ArrayList<LineCrossingDetectRegionInfo> lineCrossingRegions;
    public final ArrayList<RegionInfo> regionInfos;
    public final ArrayList<FlexibleBaseView> areaViews;
    public final ArrayList<FlexibleBaseView> bottomFlexibleViews;
    public String detectionParam;
    public boolean supportPtzRegion;
    public final Matrix drawMatrix;

    // 刷新 AVFrame 数据，用于预览封面
    public final void refreshAvFrame() {
        MethodTrace.enter(99711);
        // The frame is created lazily and reused, so initFishEyeView always gets a non-null
        // preview frame.
        if (lastFrame == null) {
            lastFrame = new TPAVFrame();
        }
        if (coverUri != null && !coverUri.isEmpty()) {
            AlbumService albumService = (AlbumService) k2.a_2.d().b("/Album/AlbumService").navigation();
            // The native frame is copied back only when the query returns 0; on any other result
            // lastFrame keeps its previous contents.
            if (albumService.queryFileIndex(coverUri, deviceForSetting.isSupportPrivacyCover(), lastFrame) == 0) {
                lastFrame.syncFromNative();
            }
        }
        MethodTrace.exit(99711);
    }

    public final void showConfirmTipsDialog() {
        MethodTrace.enter(99775);
        TipsDialog.newInstance(getString(StringRes.confirmTipsTitle), getString(StringRes.confirmTipsContent), false, false)
                .addButton(2, getString(StringRes.confirmTipsPositive), ColorRes.dialogButtonHighlight)
                .addButton(1, getString(StringRes.confirmTipsNegative))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        MethodTrace.enter(99654);
                        tipsDialog.dismiss();
                        if (id == 2) {
                            SettingDetectionFragment.accessConfirmTipsAction(SettingDetectionFragment.this);
                        }
                        MethodTrace.exit(99654);
                    }
                }).show(getParentFragmentManager(), SHADOW_DIALOG_TAG);
        MethodTrace.exit(99775);
    }

    public final void applyDetectionSwitch() {
        MethodTrace.enter(99759);
        SettingManagerContext ctx = SettingManagerContext.INSTANCE;
        // With message push enabled for the channel, the switch is sent only if some detection is
        // already on; otherwise the subscribe dialog is shown first. With push off, package
        // detection is updated instead.
        if (ctx.isChannelMsgPushEnabled(deviceForSetting.isMultiSensorStrictIPC(), channelId)) {
            if (isAnyDetectionEnabled()) {
                updateDetectionSwitch(1);
            } else {
                showSecurityBulletinSubscribeDialog();
            }
        } else {
            updatePackageDetection();
        }
        MethodTrace.exit(99759);
    }

    public final void showTipsDialog() {
        MethodTrace.enter(99810);
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.entryTipsTitle), null, true, false);
        dialog.addButton(1, getString(StringRes.commonCancel))
                .addButton(2, getString(StringRes.entryTipsConfirm))
                .setOnClickListener((id, tipsDialog) -> onEntryTipsClick(dialog, id, tipsDialog))
                .show(getChildFragmentManager(), ENTRY_TAG);
        MethodTrace.exit(99810);
    }

    @Override
    public void hideActivityProgress() {
        MethodTrace.enter(99702);
        dispatchDetectionType(false, false);
        loadCloudSettings(false);
        updateMutexDetection();
        MethodTrace.exit(99702);
    }

    public final void checkPetDetectionService(CloudStorageServiceInfo info) {
        MethodTrace.enter(99756);
        // States 1 and 4 pass; any other state shows the cloud service tips with code 23.
        if (info.getState() != 1 && info.getState() != 4) {
            showCloudServiceTips(23, info);
        } else {
            // The agreement flag is stored per account, so each account sees the pet detection
            // agreement once until it agrees.
            String key = AccountContext.Companion.getInstance().getAccountId() + "show_pet_detection_agreement";
            if (!SPUtils.getBoolean(BaseApplication.instance, key, false)) {
                PetDetectionAgreementDialog.newInstance().show(getParentFragmentManager(), "PET_DETECTION_AGREEMENT");
                PetDetectionAgreementDialog.setOnAgreeListener(dialog -> onPetDetectionAgreed(key, dialog));
            } else {
                openPetDetection(1);
            }
        }
        MethodTrace.exit(99756);
    }

    public final void showSettingTipsDialog() {
        MethodTrace.enter(99722);
        TipsDialog.newInstance(getString(StringRes.settingTipsTitle), "", true, false)
                .addButton(1, getString(StringRes.commonCancel))
                .addButton(2, getString(StringRes.settingTipsConfirm))
                .setOnClickListener((id, dialog) -> onSettingTipsClick(id, dialog))
                .show(getParentFragmentManager(), SETTING_TIPS_TAG);
        MethodTrace.exit(99722);
    }

    public final void loadCloudStorageService() {
        MethodTrace.enter(99754);
        requestCloudStorageService(new ResponseCallback<CloudStorageServiceInfo>() {
            public void onResult(int errCode, CloudStorageServiceInfo info, String msg) {
                MethodTrace.enter(99690);
                // Loading is dismissed only on the success path; on failure the view model is told
                // the service is missing with code 35.
                if (errCode == 0 && info != null && info.hasService()) {
                    SettingDetectionFragment.this.dismissLoading();
                    SettingDetectionFragment.accessHandleCloudStorageResult(SettingDetectionFragment.this, errCode, info, msg);
                } else {
                    ((SettingDetectionViewModel) SettingDetectionFragment.this.getViewModel()).onCloudServiceMissing(35);
                }
                MethodTrace.exit(99690);
            }

            @Override
            public void callback(int errCode, CloudStorageServiceInfo info, String msg) {
                MethodTrace.enter(99691);
                onResult(errCode, info, msg);
                MethodTrace.exit(99691);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(99689);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.exit(99689);
            }
        });
        MethodTrace.exit(99754);
    }

    public final void showCustomLayoutDialog() {
        MethodTrace.enter(99721);
        // The dialog is built once and reused; later calls only change its display options and
        // show it again.
        if (customDialog == null) {
            CustomLayoutDialog linkageDialog = CustomLayoutDialog.init();
            customDialog = linkageDialog;
            linkageDialog.setLayoutId(LayoutIds.customLayoutDialog).setConvertViewHolder((helper, dialog) -> {
                bindDialogButtons(helper, dialog);
            });
        }
        customDialog.setDimAmount(0.3f).setShowBottom(true).show(getChildFragmentManager());
        MethodTrace.exit(99721);
    }

    public final void checkSmartCloudStorageService(CloudStorageServiceInfo info) {
        MethodTrace.enter(99758);
        // Three outcomes: a service without smart cloud storage, a smart service that still needs
        // AI analysis enabled, and no service at all.
        if (info.hasService() && !info.isSmartCloudStorageService()) {
            showToast(getString(StringRes.noSmartCloudStorageTips));
        } else if (info.hasService()) {
            if (info.isAIAnalyseServiceEnable()) {
                applyDetectionSwitch();
            } else {
                showAiAnalyseServiceDialog(info);
            }
        } else {
            showToast(getString(StringRes.noCloudStorageTips));
        }
        MethodTrace.exit(99758);
    }

    public final void startDetectionRegionActivity() {
        MethodTrace.enter(99805);
        // PTZ region support takes precedence over the detection type; otherwise line crossing
        // (type 4) uses request code 406, pet care uses its own screen for type 40, and every
        // other type uses request code 404.
        if (supportPtzRegion) {
            SettingDetectionPTZRegionActivity.Companion.start(this, deviceForSetting.getCloudDeviceID(), channelId, listType, detectionType);
        } else {
            if (detectionType == 4) {
                SettingDetectionRegionActivity.startForResult(this, deviceForSetting.getCloudDeviceID(), channelId, listType,
                        detectionType, firstSwitchOn, hasAlarmSupport, isFullscreen, 406);
            } else if (detectionType == 40 && deviceForSetting.isSupportPetCare()) {
                SettingDetectionPetRegionActivity.Companion.start(this, deviceForSetting.getCloudDeviceID(), channelId, listType);
            } else {
                SettingDetectionRegionActivity.startForResult(this, deviceForSetting.getCloudDeviceID(), channelId, listType,
                        detectionType, firstSwitchOn, hasAlarmSupport, isFullscreen, 404);
            }
        }
        MethodTrace.exit(99805);
    }

    public final void handleCloudStorageResult(int errCode, CloudStorageServiceInfo info, String msg) {
        MethodTrace.enter(99755);
        if (errCode == 0 && info != null) {
            // State 2 and any state other than 1 each show their own toast and stop; only state 1
            // goes on to apply the switch.
            if (info.getState() == 2) {
                showToast(getString(StringRes.cloudStorageUnavailableTips));
                MethodTrace.exit(99755);
                return;
            }
            if (info.getState() != 1) {
                showToast(getString(StringRes.cloudStorageInactiveTips));
                MethodTrace.exit(99755);
                return;
            }
            applyDetectionSwitch();
        } else {
            showToast(msg);
        }
        MethodTrace.exit(99755);
    }

    public final void updateSwitchItemStatus(boolean isOn, boolean isFirst) {
        MethodTrace.enter(99730);
        SettingItemView itemView;
        // isFirst selects the first switch item; either item may be absent from the layout, in
        // which case nothing is updated.
        if (isFirst) {
            itemView = alarmItem2;
        } else {
            itemView = secondSwitchItemView;
        }
        if (itemView != null) {
            itemView.updateSwitchStatus(isOn);
        }
        MethodTrace.exit(99730);
    }

    public final void checkCloudServiceState(CloudStorageServiceInfo info) {
        MethodTrace.enter(99757);
        // Same state gate as pet detection, but failures use code 33.
        if (info.getState() != 1 && info.getState() != 4) {
            showCloudServiceTips(33, info);
        } else {
            openServiceDetection(1);
        }
        MethodTrace.exit(99757);
    }

    public final void initDetectionData() {
        MethodTrace.enter(99708);
        DeviceSettingModifyActivity activity = settingActivity;
        if (activity != null) {
            deviceForSetting = activity.getSettingDevice();
        }
        // Capabilities and enhance status load before the flags below, since supportPtzRegion
        // reads linkageCapability and isLicensePlateOsdShown reads hasAlarmSupport.
        updateDetectionCapability();
        updateLinkageCapability();
        loadEnhanceStatus();
        DeviceSettingsApi api = deviceSettingsApi;
        detectEnabled = api.getDetectEnabled(channelId, detectionType, false);
        alarmEnabled = deviceSettingsApi.getAlarmEnabled(channelId, detectionType, false);
        pushEnabled = deviceSettingsApi.getPushEnabled(channelId, detectionType, false);
        isLineCrossing = detectionType == 4;
        isVehicleDetection = detectionType == 18;
        supportVehicleDetectionType = isVehicleDetection && deviceForSetting.isSupportVehicleDetectionType();
        isRegionDisplaySupported = deviceForSetting.isSupportRegionDisplayType(detectionSubType);
        isLicensePlateOsdShown = deviceForSetting.isSupportVDLicensePlateOSD() && detectionType == 18
                && (((SettingDetectionViewModel) getViewModel()).isVehicleDetectionOn() || hasAlarmSupport);
        LinkageCapabilityBean bean = linkageCapability;
        supportPtzRegion = bean != null && bean.isSupportEventPTZRegion(detectionSubType);
        // Each detection type loads its own data; types matching no branch skip straight to the
        // mode and view update.
        if (detectionType == 0) {
            initMotionDetection();
        } else if (detectionType == 4) {
            loadLineRegions();
        } else if (((SettingDetectionViewModel) getViewModel()).isRegionDetectionType(detectionType)) {
            loadRegionList();
            // Markers are read only for types 3 and 18 among the region types.
            if (detectionType == 3 || detectionType == 18) {
                hasHumanoidMarkers = deviceForSetting.isSupportHumanoidMarkers();
                hasCarMarkers = deviceForSetting.isSupportCarMarkers();
                markersCapability = SettingManagerContext.INSTANCE.getMarkersCapability(deviceForSetting.getDevID(), channelId, listType);
            }
        } else if (detectionType == 31) {
            initSpecialDetection();
        }
        detectionMode = SettingManagerContext.INSTANCE.getDetectionMode();
        updateDetectionViews();
        MethodTrace.exit(99708);
    }

    public final void adjustPreviewLayoutSize() {
        MethodTrace.enter(99738);
        // Skipped when detached, because the screen size needs the activity.
        if (getActivity() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewContainer.getLayoutParams();
            // Width is the screen width minus PREVIEW_HORIZONTAL_MARGIN, so the preview spans the
            // screen less its side margins.
            screenWidth = TPScreenUtils.getScreenSize(getActivity())[0] - PREVIEW_HORIZONTAL_MARGIN;
            // Height follows the player aspect ratio; a 1000 px width at ratio 0.5625 gives 562
            // px, truncated by the int cast.
            previewHeight = (int) (screenWidth * getPlayerAspectRatio());
            layoutParams.width = screenWidth;
            layoutParams.height = previewHeight;
            previewContainer.setLayoutParams(layoutParams);
        }
        MethodTrace.exit(99738);
    }

    public final void updatePreviewBackground() {
        MethodTrace.enter(99731);
        if (previewContainer == null) {
            MethodTrace.exit(99731);
            return;
        }
        if (coverUri != null && !coverUri.isEmpty()) {
            // Fish-eye covers are drawn by the GL render view from the decoded frame, so the frame
            // is refreshed before the view is set up and the view takes slot 0 in place of the
            // image.
            if (deviceForSetting.isSupportFishEye()) {
                refreshAvFrame();
                initFishEyeView();
                previewContainer.removeView(previewImage);
                previewContainer.addView(renderView, 0, createMarginParams(0));
            } else {
                // This inner check repeats the outer one, so with the shown code the placeholder
                // colour branch is not reached.
                if (coverUri != null && !coverUri.isEmpty()) {
                    PictureUtils.loadImg(BaseApplication.instance, coverUri, previewImage);
                } else {
                    previewImage.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.coverPlaceholderBackground));
                }
            }
        } else {
            previewContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.previewEmptyBackground));
        }
        MethodTrace.exit(99731);
    }

    public final void addAreaViews() {
        MethodTrace.enter(99736);
        if (supportPtzRegion || getActivity() == null) {
            MethodTrace.exit(99736);
            return;
        }

        // Only the tracking list is cleared here; views added by an earlier call stay in
        // previewContainer.
        areaViews.clear();
        // The scale is applied only while the matrix is still identity, so repeated calls do not
        // compound it; a preview resized after the first call keeps the old scale.
        if (drawMatrix.isIdentity()) {
            // Map normalized region coordinates to preview pixels
            drawMatrix.postScale(screenWidth * 0.0001F, previewHeight * 0.0001F);
        }
        for (int i = 0; i < regionInfos.size(); i++) {
            DetectionFlexibleAreaView flexibleView = new DetectionFlexibleAreaView(getActivity(), drawMatrix, regionInfos.get(i));
            flexibleView.setCanEdit(false);
            areaViews.add(flexibleView);
            // Index i + 1 keeps slot 0 for the preview image or fish-eye render view, so each area
            // view stacks above the picture in region order.
            previewContainer.addView(flexibleView, i + 1);
        }

        MethodTrace.exit(99736);
    }

    public final void loadRegionList() {
        MethodTrace.enter(99714);
        // Cleared first so a reload replaces the list rather than appending to it.
        regionInfos.clear();
        recentRegionCount = SettingUtil.INSTANCE.getRegionMaxCount(detectionType, deviceForSetting);
        ArrayList<RegionInfo> tempRegionInfos = deviceSettingsApi.getRegionsList();
        // Only the newest recentRegionCount regions are kept: with 7 regions and a maximum of 4,
        // startIndex is 3 and indexes 3 to 6 are copied; with fewer regions than the maximum,
        // startIndex clamps to 0 and all are kept.
        int startIndex = Math.max(tempRegionInfos.size() - recentRegionCount, 0);
        for (int i = startIndex; i < tempRegionInfos.size(); i++) {
            regionInfos.add(tempRegionInfos.get(i));
        }
        MethodTrace.exit(99714);
    }

    public final void initSwitchViews() {
        MethodTrace.enter(99728);
        secondaryLayout = rootView.findViewById(ViewIds.switchContainer);
        alarmItem2 = rootView.findViewById(ViewIds.firstSwitchItem);
        secondSwitchItemView = rootView.findViewById(ViewIds.secondSwitchItem);

        if (((SettingDetectionViewModel) viewModel).isDetectionRegionSupported(detectionType) && alarmItem2 != null) {
            alarmItem2.setTwoLineWithSwitchStyle(SettingUtil.INSTANCE.getNotifyLabel(detectionType, true),
                    SettingUtil.INSTANCE.getDetectionLabel(detectionType, true), null).setOnItemViewClickListener(this);
            TPViewUtils.setVisibility(View.VISIBLE, alarmItem2);
        } else {
            TPViewUtils.setVisibility(View.GONE, alarmItem2);
        }

        if (((SettingDetectionViewModel) viewModel).isDetectionBoxSupported(detectionType) && secondSwitchItemView != null) {
            secondSwitchItemView.setTwoLineWithSwitchStyle(SettingUtil.INSTANCE.getNotifyLabel(detectionType, false),
                    SettingUtil.INSTANCE.getDetectionLabel(detectionType, false), null).setOnItemViewClickListener(this);
            TPViewUtils.setVisibility(View.VISIBLE, secondSwitchItemView);
        } else {
            TPViewUtils.setVisibility(View.GONE, secondSwitchItemView);
        }
        updateContainerVisibility();
        MethodTrace.exit(99728);
    }

    public final void updateContainerVisibility() {
        MethodTrace.enter(99729);
        // The container shows only when detection is on and at least one of the two switch items
        // is visible.
        boolean isDetectionRegionVisible = detectEnabled2
                && (((alarmItem2 != null) && (alarmItem2.getVisibility() == View.VISIBLE))
                || ((secondSwitchItemView != null) && (secondSwitchItemView.getVisibility() == View.VISIBLE)));
        TPViewUtils.setVisibility(isDetectionRegionVisible ? View.VISIBLE : View.GONE, secondaryLayout);
        MethodTrace.exit(99729);
    }

    public final void loadEnhanceStatus() {
        MethodTrace.enter(99718);
        SmartDetectionEnhanceBean bean = SettingManagerContext.INSTANCE.getSmartDetectionEnhance();
        if (bean != null) {
            firstSwitchOn = bean.getPeopleEnhanceStatus();
            hasAlarmSupport = bean.getVehicleEnhanceStatus();
            isFullscreen = bean.getNonvehicleEnhanceStatus();
        }
        MethodTrace.exit(99718);
    }

    public final void initFishEyeView() {
        MethodTrace.enter(99710);
        // The first call builds and starts the view; a later call releases the existing view from
        // its parent instead of rebuilding it.
        if (renderView == null) {
            renderView = new TPTextureGLRenderView(this.getActivity());
            TPDisplayInfoFishEye tpDisplayInfoFishEye = new TPDisplayInfoFishEye(deviceForSetting.isFishEyeCircle(), deviceForSetting.isFishEyeCenterCalibration(),
                    deviceForSetting.getFishEyeInvalidPixelRatio(), deviceForSetting.getFishEyeCirlceCenterX(), deviceForSetting.getFishEyeCircleCenterY(), deviceForSetting.getFishEyeRadius());
            renderView.setDisplayInfo(tpDisplayInfoFishEye);
            renderView.setScaleMode(1);
            renderView.setPreviewFrame(lastFrame);
            if (deviceForSetting.isSupportFishEye()) {
                renderView.setDisplayMode(8);
            } else {
                renderView.setDisplayMode(0);
            }
            renderView.start();
        } else {
            ViewGroup playWindowGroup = (ViewGroup) renderView.getParent();
            renderView.release(playWindowGroup);
        }
        MethodTrace.exit(99710);
    }

    public final void updateSpecialLayoutVisibility() {
        MethodTrace.enter(99768);
        // Only types 41 and 42 tie the first detection layout to detectEnabled2.
        if (detectionType == 41 || detectionType == 42) {
            TPViewUtils.setVisibility(detectEnabled2 ? View.VISIBLE : View.GONE, detectionLayoutFirst);
        }
        MethodTrace.exit(99768);
    }

    @Override
    public DeviceSettingViewModel createViewModel() {
        MethodTrace.enter(99812);
        SettingDetectionViewModel detectionViewModel = createDetectionViewModel();
        MethodTrace.exit(99812);
        return detectionViewModel;
    }

    public final void togglePeopleAlbum(boolean enabled) {
        MethodTrace.enter(99801);
        // Which LiveData is read depends on enabled: false reads the people album switch, true
        // reads the smart alarm switch.
        Boolean current = !enabled
                ? ((SettingDetectionViewModel) viewModel).getPeopleAlbumSwitchLiveData().f()
                : ((SettingDetectionViewModel) viewModel).getSmartAlarmSwitchLiveData().f();
        // A null LiveData value gives false; otherwise the stored state is inverted, so this sends
        // the toggled value.
        boolean newState = (current != null) && (!current);
        ((SettingDetectionViewModel) viewModel).setPeopleAlbumSwitch(detectionType, enabled, newState);
        MethodTrace.exit(99801);
    }

    public final void updateRightCount() {
        MethodTrace.enter(99746);
        SettingManagerContext ctx = SettingManagerContext.INSTANCE;
        int callCount = ctx.getChannelCallMode(channelId);
        // A zero call mode shows the "none" text in the normal colour; any other value is
        // formatted into the highlighted text.
        if (callCount != 0) {
            alarmItemView.updateRightTv(
                    this.getString(StringRes.callCountFormat, callCount),
                    androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorRes.rightTextHighlight)
            );
        } else {
            alarmItemView.updateRightTv(this.getString(StringRes.rightTextNone),
                    androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorRes.rightTextNormal)
            );
        }
        MethodTrace.exit(99746);
    }

    public final void addLineViews() {
        MethodTrace.enter(99740);
        if (supportPtzRegion || getActivity() == null) {
            MethodTrace.exit(99740);
            return;
        }

        bottomFlexibleViews.clear();
        // Shares drawMatrix with addAreaViews, so whichever runs first fixes the scale for both.
        if (drawMatrix.isIdentity()) {
            // Map normalized region coordinates to preview pixels
            drawMatrix.postScale(screenWidth * 0.0001F, previewHeight * 0.0001F);
        }
        for (int i = 0; i < lineCrossingRegions.size(); i++) {
            FlexibleBaseView view = new DetectionFlexibleLineView(getActivity(), drawMatrix, lineCrossingRegions.get(i));
            view.setCanEdit(false);
            bottomFlexibleViews.add(view);
            // As with area views, index i + 1 keeps the preview at slot 0 beneath the lines.
            previewContainer.addView(view, i + 1);
        }
        MethodTrace.exit(99740);
    }

    public final void confirmOrApplyDetection() {
        MethodTrace.enter(99800);
        // When either flag is on, the switch is sent at once as the inverse of isDetectionEnabled;
        // only when both are off does the user confirm first.
        if (isDetectionEnabled || detectEnabled2) {
            updateRemoteSwitch(detectionType, !isDetectionEnabled, detectionParam);
        } else {
            TipsDialog tipsDialog = TipsDialog.newInstance(this.getString(isVehicleDetection ? StringRes.vehicleDetectionOffTips : StringRes.detectionOffTips),
                            "",
                            false,
                            false)
                    .addButton(1, this.getString(StringRes.commonCancel))
                    .addButton(2, this.getString(StringRes.detectionOffConfirm))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int index, TipsDialog dialog) {
                            MethodTrace.enter(99673);
                            // Button 2 confirms; the dialog is dismissed whichever button was
                            // pressed.
                            if (index == 2) {
                                SettingDetectionFragment fragment = SettingDetectionFragment.this;
                                SettingDetectionFragment.accessUpdateRemoteSwitch(fragment,
                                        SettingDetectionFragment.accessDetectionType(fragment),
                                        !SettingDetectionFragment.accessDetectionEnabled(SettingDetectionFragment.this),
                                        SettingDetectionFragment.accessDetectionParam(SettingDetectionFragment.this));
                            }
                            dialog.dismiss();
                            MethodTrace.exit(99673);
                        }
                    });
            String tag = SHADOW_DIALOG_TAG;
            tipsDialog.show(getParentFragmentManager(), tag);
        }
        MethodTrace.exit(99800);
    }

    public final void loadLineRegions() {
        MethodTrace.enter(99715);
        lineCrossingRegions = deviceSettingsApi.getLineCrossingRegions();
        MethodTrace.exit(99715);
    }

}
