package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanoramicTrackingConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import devicesetting.SettingSIMCardManagerImpl;
import devicesetting.DevResponseCallback;
import devicesetting.DoorbellSettingProvider;
import app.async.ResponseCallback;
import app.velnodor.VelnoDorUtilsKt;
import tracelog.MethodTrace;

/**
 * Settings page for a device or channel. It builds its items from the device capabilities and from
 * feature flags such as isFeatureEnabled, and it handles clicks, item clicks and channel switch
 * results itself.
 */
public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener,
    SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String dialogTag;
    public static final String SETTING_TAG;

    public IconGridAdapter channelAdapter;
    public IconGridAdapter extraChannelAdapter;
    public boolean isDetectEnabled;
    public boolean isFeatureEnabled;
    public SettingItemView alarmSettingItem;
    public int channelId;
    public boolean hasLoaded;
    public SettingItemView fishEyeItem;
    public int currentMode;
    public int requestCode;
    public int calibrationState;
    public SettingItemView messagePushItem;
    public boolean calibSuccess;
    public SettingItemView featureItem;
    public DoorbellCapabilityBean doorbellCapability;
    public boolean hasMessageService;
    public boolean calibFinished;
    public DeviceStorageInfo storageInfo;
    public int pendingValue;
    public SettingItemView aiAnalysisItem;
    public View rootView;
    public TextView infoTextView;
    public RelativeLayout panoramicLayout;
    public TextView panoramicStatusText;
    public TextView statusText;
    public RelativeLayout gunBallDescText;
    public TextView calibrationStatusText;
    public GunBallDeviceCalibDialog calibDialog;
    public int multiSensorChannelId;
    public boolean calibrationPending;
    public final ServiceService serviceService;

    /**
     * The adapters and their 4-column grids are created once, on the first call. Later calls only
     * replace the data, so this method can be called again whenever pendingValue changes.
     */
    public final void updateChannelGrid() {
        MethodTrace.begin(98158);
        List<Integer> modes = getIconList(pendingValue);
        showExpandButton(false);
        if (channelAdapter == null) {
            channelAdapter = new IconGridAdapter(getActivity(), LayoutRes.iconGridItem);
            RecyclerView gridView = rootView.findViewById(ViewIds.iconGridView);
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            gridView.setAdapter(channelAdapter);
        }
        if (channelAdapter != null) {
            // With more than 8 icons, only the first 8 are shown until the grid is expanded. The
            // expand button is hidden first, just above, so it only stays visible in the collapsed
            // case.
            if (modes.size() > 8) {
                if (isDetectEnabled) {
                    channelAdapter.setData(modes);
                }else {
                    // 未展开时只显示前8个
                    showExpandButton(true);
                    // subList is a view backed by modes, not a copy. modes.size() > 8 is checked
                    // above, so subList(0, 8) cannot go out of bounds.
                    channelAdapter.setData(modes.subList(0, 8));
                }
            }else {
                channelAdapter.setData(modes);
            }
        }
        if (extraChannelAdapter == null) {
            extraChannelAdapter = new IconGridAdapter(getActivity(), LayoutRes.iconGridItem);
            RecyclerView gridView = rootView.findViewById(ViewIds.extraIconGridView);
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            gridView.setAdapter(extraChannelAdapter);
        }
        // The secondary grid always gets its full list and is never truncated.
        BaseRecyclerAdapter adapter = extraChannelAdapter;
        if (adapter != null) {
            adapter.setData(getSecondaryIconList());
        }
        MethodTrace.end(98158);
    }

    /**
     * Reloads every section whose capability checks pass. Each load is guarded by its own support,
     * online or deviceType condition, so unsupported devices send no request.
     */
    @Override
    public void onSettingChanged() {
        MethodTrace.begin(97943);
        super.onSettingChanged();
        if (isFeatureEnabled){
            // Wi-Fi info is loaded only when the device can connect to Wi-Fi, is not a shared
            // channel, and either channelId is -1 or the device type is not 1.
            boolean scanQr = device.isSupportConnectWifi() && (channelId == -1 || device.getType() != 1) && deviceType != 2 && !device.isSharedDevice(channelId);
            if (scanQr) {
                loadWifiInfo();
            }
        }
        if (settingRepo.isReady() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isFeatureEnabled) {
            loadCallRecordConfig();
            loadCallRecordList();
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                loadExtraCallConfig();
            }
        }
        // A multi-sensor IPC refreshes every channel in its list. Any other device refreshes only
        // the current channelId.
        if (deviceType == 0) {
            if (device.isMultiSensorStrictIPC()) {
                for (Integer channel : device.getChannelIdList()) {
                    refreshChannelStatus(channel);
                }
            } else {
                refreshChannelStatus(channelId);
            }
        }

        if (device.isSupportSecurityBulletin() && deviceType == 0) {
            loadSecurityBulletin();
        }
        if (device.isSupportMutexDetection()){
            loadMutexDetection();
        }
        if (device.isSupportApplicationMarket() && isFeatureEnabled) {
            openApplicationMarket();
        }
        if (isFeatureEnabled) {
            if (hasMessageService) {
                loadMessageServiceInfo();
            }
        } else {
            // The power mode list is loaded only when the feature is off, and only for shadow,
            // low-power devices whose capability lists power modes.
            if (device.isSupportShadow() && device.isSupportLowPower() && device.getLowPowerCapability().getPowerModeListSupport()) {
                loadPowerModeList();
            }
        }
        if (device.isSupportPackageDetectionFromCloud()) {
            loadPackageDetection();
        }

        // On multi-sensor devices, time miniature is loaded only for the channels that support it.
        // Other devices load it for channelId without a per-channel check.
        if (deviceType == 0) {
            if (device.isMultiSensorStrictIPC()) {
                for (ChannelForSetting setting : device.getChannelList()) {
                    if (setting.isSupportTimeMiniature()) {
                        loadTimeMiniature(setting.getChannelID());
                    }
                }
            }else {
                loadTimeMiniature(channelId);
            }
        }
        if (device.isGunBallDevice() && device.isIPC()){
            loadGunBallCalibInfo();
        }
        // The result is kept in calibrationPending for later use. The SIM config is requested only
        // when the device is also online. Ethernet-connected devices never qualify.
        calibrationPending = (device.isMultipleSIMCardDevice() &&
            device.isSupportGetSIMConfig() &&
            !device.isOthers() &&
            deviceType == 0 &&
            !TextUtils.equals(device.getNetworkConnectType(), "ethernet"));
        if (calibrationPending && device.isOnline()) {
            loadSimCardConfig();
        }
        // doorbellCapability is dereferenced without a null check, so it must be set before this
        // method runs.
        if (doorbellCapability.isSupportVoiceMessage()){
            loadVoiceMessage();
        }
        if(device.isSupportVideoCall() && device.isOnline() && deviceType == 0) {
            loadVideoCallConfig();
            loadChannelStatus();
        }
        if(needRequestDeviceInfo() && device.isOnline() && deviceType == 0) {
            requestDeviceInfo();
        }
        MethodTrace.end(97943);
    }

    /**
     * Requests the account bind for the current cloud account ID. Only on code 0 does it open the
     * binding flow for the same username. Any other code shows the error text as a toast.
     */
    public final void bindCloudAccount() {
        MethodTrace.begin(98217);
        ServiceLocator locator = ServiceLocator.INSTANCE;
        String username = locator.getAccountService().getCloudAccountId();
        locator.getAccountService().requestAccountBind(getMainScope(), username, new ResponseCallback() {

            public void handleResult(int code, String data, String error) {
                MethodTrace.begin(97889);
                IPCSettingV2Fragment.this.dismissLoading();
                if (code == 0) {
                    ServiceLocator.INSTANCE.getAccountService().startAccountBinding(IPCSettingV2Fragment.this.activity, username, 1);
                } else {
                    IPCSettingV2Fragment.this.showToast(error);
                }
                MethodTrace.end(97889);
            }

            @Override
            public void callback(int code, Object data, String error) {
                MethodTrace.begin(97890);
                handleResult(code, (String) data, error);
                MethodTrace.end(97890);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(97888);
                // The loading indicator is shown in onRequest and dismissed in handleResult, so
                // every result path dismisses it.
                IPCSettingV2Fragment.this.showLoading("");
                MethodTrace.end(97888);
            }
        });
        MethodTrace.end(98217);
    }

    /**
     * Sets up both the message push item and the storage item. Each one is hidden with GONE when
     * its conditions fail, so it never keeps stale visibility.
     */
    public final void initMessagePushItem(View rootView) {
        MethodTrace.begin(98060);
        boolean isSupport = false;
        if (!device.isNVRChannelDevice(channelId)) {
            isSupport = device.isSupportMessagePush() || (device.isMultiSensorStrictIPC() && device.getSupportMsgPushChannelNum() > 0);
        } else {
            ChannelForSetting nvrChild = device.getChannelBeanByID(channelId);
            isSupport = nvrChild != null && nvrChild.isSupportMessagePush();
        }
        // An available message service enables the item even on a battery doorbell or without push
        // support.
        isSupport = (!device.isBatteryDoorbell() && isSupport) || hasMessageService;
        messagePushItem = rootView.findViewById(ViewIds.messagePushItem);
        if (settingRepo.isReady() && deviceType == 0 && isSupport && isFeatureEnabled) {
            messagePushItem.setOnItemViewClickListener(this).updateRightTv(SettingUtil.INSTANCE.getMsgPushStatusText(device))
                .setVisibility(View.VISIBLE);
            if (!hasMessageService) {
                // The item is enabled by permission 5 only when there is no message service. With
                // the service present, the enable state is left as it is.
                messagePushItem.setEnable(activity.hasPermission(5));
            }
        } else {
            messagePushItem.setVisibility(View.GONE);
        }

        // 存储设置
        featureItem = rootView.findViewById(ViewIds.storageSettingItem);
        // The storage item is hidden on doorbell devices even when cloud storage is supported.
        isSupport = isFeatureEnabled && (isCloudStorageSupported()) && !device.isDoorbellDevice();
        if (isSupport) {
            featureItem.setOnItemViewClickListener(this).setEnable(activity.hasPermission(7))
                .setVisibility(View.VISIBLE);
            updateStorageItem();
        } else {
            featureItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98060);
    }

    /**
     * Returns true only for shareable devices that have cloud storage info whose state is not 0, 3
     * or 5. Missing info returns false.
     */
    public final boolean isChannelLinkageSupported(int virtualID){
        MethodTrace.begin(98013);
        boolean isShare = device.isSupportShare();
        if (isShare) {
            // A negative virtualID, such as -1, is clamped to 0 for the lookup.
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(device.getCloudDeviceID(), Math.max(virtualID, 0));
            if (cloudStorageServiceInfo != null) {
                int state = cloudStorageServiceInfo.getState();
                boolean result = state != 0 && state != 3 && state != 5;
                MethodTrace.end(98013);
                return result;
            }
        }
        MethodTrace.end(98013);
        return false;
    }

    /**
     * Paths: a channel goes to password verification. deviceType 0 runs an auth request. Other
     * types set a password when none is stored, and otherwise verify it.
     */
    public final void checkDeviceAuth() {
        MethodTrace.begin(97984);
        if (channelId != -1) {
            goToVerifyPassword();
        } else if (deviceType == 0) {
            settingRepo.requestDeviceAuth(device.getCloudDeviceID(), channelId, deviceType, "", false, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.begin(97929);
                    IPCSettingV2Fragment.this.showLoading(null);
                    MethodTrace.end(97929);
                }

                @Override
                public void onResponse(DevResponse response) {
                    MethodTrace.begin(97930);
                    IPCSettingV2Fragment.this.dismissLoading();
                    // Error -40407 is handled the same way as success. -40401 refreshes the time
                    // state instead. Every other code shows its mapped message.
                    if (response.getError() == 0 || response.getError() == -40407) {
                        IPCSettingV2Fragment.refreshDeviceState(IPCSettingV2Fragment.this);
                    } else if (response.getError() == -40401) {
                        IPCSettingV2Fragment.refreshTimeState(IPCSettingV2Fragment.this);
                    } else {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    }
                    MethodTrace.end(97930);
                }
            });
        } else if (TextUtils.isEmpty(device.getPassword())) {
            goToSetPassword();
        } else {
            goToVerifyPassword();
        }
        MethodTrace.end(97984);
    }

    /**
     * Multi-sensor devices request the list for all channel IDs in one call. Other devices request
     * only channelId.
     */
    public final void loadAiAnalysisInfo() {
        MethodTrace.begin(98191);
        if (device.isMultiSensorStrictIPC()) {
            IPCSettingV2Fragment fragment = this;
            serviceService.requestAiAnalysisList(getMainScope(), device.getCloudDeviceID(), device.getChannelIdList(), false, false,
                (result, list) -> fragment.onAiAnalysisListResult(result, list));
        } else {
            serviceService.requestAiAnalysisInfo(getMainScope(), device.getCloudDeviceID(), channelId, false, false, new ResponseCallback() {
                public void handleResult(int error, AiAnalysisServiceInfo data, String msg) {
                    MethodTrace.begin(97870);
                    // Results that arrive after the activity is gone, or with null data, are
                    // dropped before any UI update. No toast is shown even when the error is
                    // nonzero.
                    if (IPCSettingV2Fragment.this.getActivity() == null || IPCSettingV2Fragment.this.getActivity().isDestroyed() || data == null) {
                        MethodTrace.end(97870);
                        return;
                    }
                    if (error != 0) {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    } else {
                        Pair<Integer, String> pair = SettingUtil.INSTANCE.getAiServiceStatusTip(Collections.singletonList(data));
                        IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                        IPCSettingV2Fragment.showAiAnalysisResult(fragment, IPCSettingV2Fragment.getAiAnalysisView(fragment), pair);
                    }
                    MethodTrace.end(97870);
                }

                @Override
                public void callback(int error, Object data, String msg) {
                    MethodTrace.begin(97871);
                    handleResult(error, (AiAnalysisServiceInfo) data, msg);
                    MethodTrace.end(97871);
                }

                @Override
                public void onRequest() {
                }
            });
        }
        MethodTrace.end(98191);
    }

    /**
     * With a config, the text only tells corrected from original. Without one, it is chosen from
     * currentMode. An unknown mode leaves it empty.
     */
    public final void updateStretchModeText(boolean isGetConfigSuccess) {
        MethodTrace.begin(97993);
        currentMode = settingHelper.getCurrentMode();
        requestCode = settingHelper.getChannelRequestCode(device.getDevID(), channelId);
        String text = "";
        if (isGetConfigSuccess) {
            boolean isCorrected;
            if (device.isSupportSetFishEyeConfig()) {
                // With fish-eye config support, mode 5 counts as uncorrected. Otherwise stretch
                // mode 0 does.
                isCorrected = settingHelper.getCurrentMode() != 5;
            }else {
                isCorrected = settingHelper.getStretchConfig().getStretchMode() != 0;
            }
            text = getString(isCorrected ? StringRes.displayModeCorrected : StringRes.displayModeOriginal);
        } else {
            switch (currentMode) {
                case 0:
                    // Mode 0 has two texts, chosen by whether the channel request code is 0.
                    text = requestCode == 0 ? getString(StringRes.displayModeDefault) : getString(StringRes.displayModeDefaultAlternative);
                    break;
                case 1:
                    text = getString(StringRes.displayModeTypeOne);
                    break;
                case 2:
                    text = getString(StringRes.displayModeTypeTwo);
                    break;
                case 3:
                    text = getString(StringRes.displayModeTypeThree);
                    break;
                case 4:
                    text = getString(StringRes.displayModeTypeFour);
                    break;
                case 5:
                    text = getString(StringRes.displayModeTypeFive);
                    break;
                default:
                    break;
            }
        }
        fishEyeItem.updateRightTv(text);
        MethodTrace.end(97993);
    }

    /**
     * Applies calibration progress to the dialog, the status text and the shared context. Any
     * state other than 0, 2 or 3 still pushes the unchanged calibrationState to the context.
     */
    public final void onCalibrationStateChanged(int state, int error, int progress) {
        MethodTrace.begin(98243);
        switch (state) {
            case 0:
                // Visibility is read before the dismiss below. showCalibrationResult therefore
                // sees whether the dialog was hidden before this update.
                boolean isDialogInvisible = this.calibDialog == null || !this.calibDialog.isVisible();
                // The dialog is only touched when calibration has not already succeeded.
                if (!calibSuccess && calibDialog != null) {
                    calibDialog.dismiss();
                }
                if (error == 0) {
                    if (!calibFinished) {
                        showCalibrationResult(isDialogInvisible);
                    }
                } else {
                    if (error == -67214) {
                        showToast(getString(StringRes.calibrationErrorTip));
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    }
                }
                calibrationState = 0;
                TPViewUtils.setText(calibrationStatusText, getCalibrationStatusText());
                break;
            case 2:
                if (!calibSuccess && calibDialog != null) {
                    calibDialog.updateProgress(progress);
                }
                TPViewUtils.setText(calibrationStatusText, getString(StringRes.calibratingText));
                calibrationState = 2;
                break;
            case 3:
                if (!calibSuccess && calibDialog != null) {
                    // Progress is set to 100 before the dismiss, so the dialog ends full even on a
                    // failure.
                    calibDialog.updateProgress(100);
                    calibDialog.dismiss();
                }
                if (!calibFinished) {
                    showToast(getString(StringRes.calibrationFailedTip));
                }
                calibrationState = 3;
                TPViewUtils.setText(calibrationStatusText, "");
                break;
            default:
                break;
        }
        SettingManagerContext.INSTANCE.updateCalibrationStatus(calibrationState);
        MethodTrace.end(98243);
    }

    /**
     * Support comes from linkage bean 1 on panorama close-up devices, and from the panoramic
     * tracking config otherwise. A missing bean or config hides the item and shows the off text.
     */
    public final void initPanoramicItems(View rootView) {
        MethodTrace.begin(98166);
        boolean panoramicOpen = false;
        boolean isSupport = false;
        if (device.isPanoramaCloseupDevice()){
            MultiSensorLinkageBean trackingConfig = getLinkageBean(settingRepo.getMultiSensorLinkages(1));
            isSupport = trackingConfig != null;
            panoramicOpen = isSupport ? trackingConfig.isEnabled() : panoramicOpen;
        }else if (device.isSupportPanoramicTracking() || device.isDoubleSensorGunBallDevice()) {
            PanoramicTrackingConfigBean config = SettingManagerContext.INSTANCE.getPanoramicTrackingConfig();
            isSupport = config != null;
            // Tracking counts as on only when the enabled field is exactly "on".
            panoramicOpen = isSupport ? TextUtils.equals(config.getEnabled(), "on") : panoramicOpen;
        }

        panoramicLayout = (RelativeLayout) rootView.findViewById(ViewIds.panoramicTrackingLayout);
        TPViewUtils.setVisibility((isSupport && isFeatureEnabled) ? View.VISIBLE : View.GONE, panoramicLayout);
        // The layout is enabled by permission 42. When that permission is missing, the mask below
        // is shown.
        TPViewUtils.setEnabled(activity.hasPermission(42), panoramicLayout);
        TPViewUtils.setOnClickListenerTo(this, panoramicLayout);
        panoramicStatusText = rootView.findViewById(ViewIds.panoramicTrackingStatusTv);
        TPViewUtils.setText(panoramicStatusText, getString(isSupport && panoramicOpen ? StringRes.panoramicTrackingOn : StringRes.panoramicTrackingOff));

        gunBallDescText = (RelativeLayout) rootView.findViewById(ViewIds.gunBallCalibLayout);
        TPViewUtils.setVisibility(device.isGunBallDevice() && isFeatureEnabled ? View.VISIBLE : View.GONE, gunBallDescText);
        TPViewUtils.setOnClickListenerTo(this, gunBallDescText);
        // This local variable shadows the calibrationState field. It only picks the title text.
        boolean calibrationState = device.isSupportCalibration();
        TextView calibrationTitleText = rootView.findViewById(ViewIds.gunBallCalibTitleTv);
        TPViewUtils.setText(calibrationTitleText, getString(calibrationState ? StringRes.calibrationTitle : StringRes.adjustmentTitle));
        calibrationStatusText = rootView.findViewById(ViewIds.gunBallCalibStatusTv);

        refreshLensMode();
        statusText = rootView.findViewById(ViewIds.linkageDescTv);
        TPViewUtils.setText(statusText, device.isGunBallDevice() ? getString(StringRes.gunBallLinkageText) : getString(StringRes.panoramicLinkageText));

        TPViewUtils.setVisibility(activity.hasPermission(42) ? View.GONE : View.VISIBLE, rootView.findViewById(ViewIds.noPermissionMask));
        MethodTrace.end(98166);
    }


    /**
     * A null storageInfo returns true here, while isStorageAbnormal returns false for the same
     * null. Callers see the two null cases differently.
     */
    public final boolean isStorageFull() {
        MethodTrace.begin(98079);
        if (storageInfo == null) {
            MethodTrace.end(98079);
            return true;
        }
        boolean isEnough;
        if (storageInfo.getStatus() == 4 || storageInfo.getStatus() == 2) {
            // The available space is divided by 1073741824 (2^30 bytes) using integer division, so
            // it is compared in whole GiB. For example, 8,589,934,591 bytes gives 7, which is
            // below 8 and sets the flag. 8,589,934,592 bytes gives exactly 8, which does not.
            isEnough = storageInfo.getAvaliableTotalSpace() / 1073741824L < 8L;
        } else if (storageInfo.getStatus() == 7) {
            isEnough = SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota());
        } else {
            isEnough = true;
        }
        // The status 1 case is excluded first. Any other status that SettingUtil reports as
        // abnormal forces a true result, whatever the space check above returned.
        isEnough = storageInfo.getStatus() != 1 && SettingUtil.INSTANCE.isStorageAbnormal(storageInfo) || isEnough;
        // The local abnormal check is ORed in last, so it can only turn the result to true, never
        // back to false.
        isEnough = isStorageAbnormal() || isEnough;
        MethodTrace.end(98079);
        return isEnough;
    }

    /**
     * A true result from isCloudStorageSupported leads to the unavailable toast. Only multi-SIM
     * devices with several SIM cards get the picker.
     */
    public final void startCalreRio() {
        MethodTrace.begin(98151);
        ServiceLocator locator = ServiceLocator.INSTANCE;
        if (locator.getServiceService().isCloudServiceSupported(device.getCloudDeviceID())) {
            showToast(getString(StringRes.serviceUnavailableTip));
        } else if (device.isMultipleSIMCardDevice() && SettingUtil.INSTANCE.hasMultipleTpSimCards()) {
            showSimCardSelectDialog();
        } else {
            locator.getServiceService().startFlowCardServiceActivity(this, device.getDevID(), device.getChannelID(), device.getCloudDeviceID(), false, true);
        }
        MethodTrace.end(98151);
    }

    public final void loadSimCardConfig() {
        MethodTrace.begin(98224);
        IPCSettingV2Fragment fragment = this;
        SettingSIMCardManagerImpl.INSTANCE.reqGetSIMCardAllInfo(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, result -> fragment.onSimCardInfoResult(result));
        MethodTrace.end(98224);
    }

    /**
     * Keeps the first channel that supports record plans. If none does, multiSensorChannelId keeps
     * its previous value.
     */
    public final void findRecordPlanChannel() {
        MethodTrace.begin(98083);
        if (device.isMultiSensorStrictIPC()) {
            for (Integer chlId : device.getChannelIdList()){
                if (settingRepo.getRecordPlanCapability(device.getDevID(), chlId, deviceType).isSupportRecordPlan()){
                    multiSensorChannelId = chlId;
                    break;
                }
            }
        }
        MethodTrace.end(98083);
    }

    /**
     * Looks up a drawable by the name "device_add_wifi" followed by the number. An unknown name
     * gives 0 from getIdentifier.
     */
    public int getAddWifiIconResId(int enableWifi) {
        MethodTrace.begin(98101);
        String iconName = "device_add_wifi" + enableWifi;
        int resId = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
        MethodTrace.end(98101);
        return resId;
    }

    /**
     * The entry section is shown when at least one of its five entries is visible, and hidden with
     * GONE otherwise.
     */
    public final void updateShadowLayoutVisibility(){
        MethodTrace.begin(97956);
        boolean visible = rootView.findViewById(ViewIds.sectionEntryFirst).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntrySecond).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntryThird).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntryFourth).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntryFifth).getVisibility() == View.VISIBLE;
        if (visible){
            rootView.findViewById(ViewIds.entrySection).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(ViewIds.entrySection).setVisibility(View.GONE);
        }
        MethodTrace.end(97956);
    }

    public final boolean isStorageAbnormal() {
        MethodTrace.begin(98080);
        if (storageInfo == null) {
            MethodTrace.end(98080);
            return false;
        }
        boolean abnormal = storageInfo.getStatus() == 2 || storageInfo.getStatus() == 4 || storageInfo.getStatus() == 3;
        // Space counts as full only when storage looping is not active and the free space is
        // exactly 0 bytes. Both conditions must hold.
        boolean isSpaceFull = !SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota()) && storageInfo.getAvaliableFreeSpace() == 0L;
        // Both the status match and the zero free space are required. A matching status with some
        // free space left returns false.
        boolean result = abnormal && isSpaceFull;
        MethodTrace.end(98080);
        return result;
    }

    public final void openDeviceSettingsPage() {
        MethodTrace.begin(98033);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(),this,device.getDeviceID(),deviceType,58,channelId);
        MethodTrace.end(98033);
    }

    public final void loadChannelStatus() {
        MethodTrace.begin(98257);
        IPCSettingV2Fragment fragment = this;
        ServiceLocator.INSTANCE.getShareService().queryShareStatus(getMainScope(), device.getCloudDeviceID(), channelId, null, (result, data) -> fragment.onShareStatusResult(result, data));
        MethodTrace.end(98257);
    }

    /**
     * Null is ignored. The badge uses a 12 dp corner shape, 12 dp and 4 dp padding, and 13 size
     * text.
     */
    public final void updateNewBadge(SettingItemView itemView) {
        MethodTrace.begin(98189);
        if (itemView == null) {
            MethodTrace.end(98189);
            return;
        }
        GradientDrawable bgDrawable = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(12), ContextCompat.getColor(requireContext(), ColorRes.newBadgeBackground));
        itemView.updateRightTvWithSpecifiedBackground(getString(StringRes.newBadgeText), ContextCompat.getColor(requireContext(), ColorRes.newBadgeTextColor), TPScreenUtils.dp2px(12), TPScreenUtils.dp2px(4), bgDrawable)
                .updateRightTvTextSize(13);
        MethodTrace.end(98189);
    }

    /**
     * The item is hidden for shared devices, for deviceType other than 0, and when the flow card
     * has a lifetime-allowed device. Info is loaded only when the item is shown.
     */
    public final void initAiAnalysisItem(View rootView) {
        MethodTrace.begin(98190);
        aiAnalysisItem = rootView.findViewById(ViewIds.aiAnalysisItem);
        FlowCardInfoBean flowCardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        if (device.isSupportAIAnalysisInAccount() && !device.isOthers() && deviceType == 0 && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(flowCardInfo, true)) {
            aiAnalysisItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this)
                    .setVisibility(View.VISIBLE);
            loadAiAnalysisInfo();
        } else {
            aiAnalysisItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98190);
    }
}
