package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ResetLoadResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.ViewIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import devicesetting.OperationCallback;
import devicesetting.BroadcastAssistantHolder;
import devicesetting.OblaVikRepository;
import devicesetting.DevResponseCallback;

import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;
import kotlinx.coroutines.JobKt;

import tracelog.MethodTrace;

import kotlin.Unit;

import app.devicehelper.AppUtils;
import app.devicehelper.BridgeNavigator;
import activityguard.JsonUtils;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {
    public static final String cloudRequestTag;
    public static final String reqRebootLoadTag;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public SettingItemView doorbellItem;
    public boolean isFeatureEnabled;
    public SettingItemView alarmSettingItem2;
    public SettingItemView peopleVisitItem;
    public int channelId;
    public int requestCode;
    public int calibrationState;
    public SettingItemView messagePushItem;
    public boolean calibSuccess;
    public SettingItemView broadcastItem;
    public SettingItemView bluetoothItem;
    public DoorbellCapabilityBean doorbellCapability;
    public SecurityBulletinInfo securityBulletinInfo;
    public SettingItemView privacyItem;
    public int pendingValue;
    public SettingItemView debugItem;
    public SettingItemView storageItem;
    public Button actionButton2;
    public View rootView;
    public TextView statusText;
    public GunBallDeviceCalibDialog calibDialog;
    public boolean calibrationPending;
    public final ServiceService serviceService;

    public final boolean isChannelShareEnabled() {
        MethodTrace.enter(98012);
        if (!this.device.isSupportShare()) {
            MethodTrace.exit(98012);
            return false;
        }
        // Not strict multi-sensor: only the current channel decides. Strict multi-sensor: sharing
        // is enabled if any channel in the device's list supports linkage, and an empty list gives
        // false.
        if (!this.device.isMultiSensorStrictIPC()) {
            boolean isChannelLinkageSupported = isChannelLinkageSupported(this.channelId);
            MethodTrace.exit(98012);
            return isChannelLinkageSupported;
        }
        for (Integer num : this.device.getChannelIdList()) {
            if (isChannelLinkageSupported(num)) {
                MethodTrace.exit(98012);
                return true;
            }
        }
        MethodTrace.exit(98012);
        return false;
    }

    public final void openMessagePushSetting() {
        MethodTrace.enter(98065);
        // Devices with the notify-switch capability use modify page 63 and skip the per-channel
        // fallback entirely.
        if (this.doorbellCapability.isSupportMsgNotifySwitch()) {
            openModifyPage(63);
        } else {
            int channelId = this.channelId;
            if (this.device.isMultiSensorStrictIPC()) {
                ChannelForSetting channelBeanByID = this.device.getChannelBeanByID(channelId);
                // On a strict multi-sensor device, when the current channel is missing or cannot
                // push messages, the page opens for the first channel that can. If no channel can,
                // the item is hidden and no page opens.
                if (channelBeanByID == null || !channelBeanByID.isSupportMessagePush()) {
                    if (this.device.getFirstSupportMsgPushChannel() == null) {
                        this.messagePushItem.setVisibility(8);
                        MethodTrace.exit(98065);
                        return;
                    }
                    // Read a second time rather than cached, so the value used is the one just
                    // checked for null.
                    channelId = this.device.getFirstSupportMsgPushChannel().intValue();
                }
            }
            DeviceSettingModifyActivity.startModifyActivityFromFragment(this.activity, this, this.device.getDeviceID(), this.deviceType, 2, channelId);
        }
        MethodTrace.exit(98065);
    }

    public final void requestResetLoad(int status) {
        MethodTrace.enter(98232);
        OblaVikRepository.INSTANCE.startLoadingChartPoints(this.device.getCloudDeviceID(), this.channelId, this.deviceType, status, reqRebootLoadTag, new DevResponseCallback() {
            @Override // devicesetting.DevResponseCallback
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97902);
                IPCSettingV2Fragment.this.dismissLoading();
                // Loading is dismissed before the error check, so the spinner clears on both the
                // success and failure paths.
                if (devResponse.getError() == 0) {
                    ResetLoadResponseBean resetLoadResponseBean = JsonUtils.fromJson(devResponse.getData(), ResetLoadResponseBean.class);
                    // Success needs all four checks: the body parses, errorCode is present,
                    // errorCode is 0, and status is the string "0". A missing field or unparsable
                    // data counts as failure, even though the transport error was 0.
                    if (resetLoadResponseBean == null || resetLoadResponseBean.getErrorCode() == null || resetLoadResponseBean.getErrorCode().intValue() != 0 || !TextUtils.equals(resetLoadResponseBean.getStatus(), "0")) {
                        IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                        iPCSettingV2Fragment.showToast(iPCSettingV2Fragment.getString(StringRes.resetLoadFailed));
                    } else {
                        IPCSettingV2Fragment iPCSettingV2Fragment2 = IPCSettingV2Fragment.this;
                        iPCSettingV2Fragment2.showToast(iPCSettingV2Fragment2.getString(StringRes.resetLoadSuccess));
                    }
                } else {
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.exit(97902);
            }

            @Override // devicesetting.DevResponseCallback
            public void onLoading() {
                MethodTrace.enter(97901);
                IPCSettingV2Fragment.this.showLoading("");
                MethodTrace.exit(97901);
            }
        });
        MethodTrace.exit(98232);
    }

    public void refreshObvaZoVisibility() {
        MethodTrace.enter(98254);
        if (ServiceLocator.INSTANCE.getShareService().hasSharePermissionLimit(this.device.getCloudDeviceID(), this.channelId) && this.device.isSupportObvaZo()) {
            View view = this.rootView;
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Keep only the super-definition container (with its item) and the header visible
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    boolean z = true;
                    boolean z2 = childAt.getId() == ViewIds.obvaZoContainer;
                    if (z2 && (childAt instanceof ViewGroup)) {
                        ViewGroup viewGroup2 = (ViewGroup) childAt;
                        for (int i2 = 0; i2 < viewGroup2.getChildCount(); i2++) {
                            View childAt2 = viewGroup2.getChildAt(i2);
                            TPViewUtils.setVisibility(childAt2.getId() == ViewIds.obvaZoItem ? 0 : 8, childAt2);
                        }
                    }
                    // z stays true for the header or the container and becomes false for every
                    // other child, which is then set to gone (8).
                    if (childAt.getId() != ViewIds.obvaZoHeader && !z2) {
                        z = false;
                    }
                    TPViewUtils.setVisibility(z ? 0 : 8, childAt);
                }
            }
        }
        MethodTrace.exit(98254);
    }

    public final void initBluetoothItem(View view) {
        MethodTrace.enter(98135);
        SettingItemView settingItemView = (SettingItemView) view.findViewById(ViewIds.bluetoothItem);
        this.bluetoothItem = settingItemView;
        if (this.device.isSupportBlueTooth() && this.isFeatureEnabled) {
            // Enabled state depends on setting 49; the right-hand text shows the device's current
            // Bluetooth state.
            settingItemView.setOnItemViewClickListener(this).setEnable(this.activity.isSettingEnabled(49)).updateRightTv(getString(this.device.isBlueToothEnable() ? StringRes.statusOn : StringRes.statusOff)).setVisibility(0);
        } else {
            this.bluetoothItem.setVisibility(8);
        }
        MethodTrace.exit(98135);
    }

    public final void initDoorbellItem(View view) {
        MethodTrace.enter(98086);
        this.doorbellItem = (SettingItemView) view.findViewById(ViewIds.doorbellItem);
        if (this.device.isDoorbellDevice()) {
            this.doorbellItem.updateTitleTv(getString(StringRes.doorbellTitle));
        } else if (this.device.getType() == 5) {
            this.doorbellItem.updateTitleTv(getString(StringRes.alternateDeviceTitle));
        }
        // Hidden for cheap battery doorbells, single-channel devices, or when the feature flag is
        // off. The title changes only for doorbells or type 5; otherwise the layout's title is
        // kept.
        this.doorbellItem.setOnItemViewClickListener(this).setVisibility((this.isFeatureEnabled && !this.device.isCheapBatteryDoorbell() && !this.device.isSingleChannel()) ? 0 : 8);
        MethodTrace.exit(98086);
    }

    public final void openWifiSettings() {
        MethodTrace.enter(98032);
        Bundle bundle = new Bundle();
        DeviceWifiConnectionInfo deviceWifiConnectionInfo = this.wifiConnectionInfo;
        // The SSID extra is added only when connection info is known; otherwise the page gets an
        // empty bundle.
        if (deviceWifiConnectionInfo != null) {
            bundle.putString("wifi_ssid", deviceWifiConnectionInfo.getSsid());
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, this.device.getDeviceID(), this.channelId, this.deviceType, 56, bundle);
        MethodTrace.exit(98032);
    }

    public final boolean isPassengerStatisticsEnabled() {
        MethodTrace.enter(98113);
        // Hidden when the plugin handles passenger flow itself, even if the device supports
        // statistics.
        boolean z = this.device.isSupportPassengerStatistics() && !this.device.isPluginSupportPassengerFlow() && this.isFeatureEnabled;
        MethodTrace.exit(98113);
        return z;
    }

    public final void startPtzCalibration() {
        MethodTrace.enter(98233);
        // State 2 reuses one lazily created dialog and resets calibSuccess before showing it, so a
        // result left from an earlier run is not read as success.
        if (this.calibrationState == 2) {
            if (this.calibDialog == null) {
                this.calibDialog = createCalibDialog();
            }
            this.calibSuccess = false;
            this.calibDialog.show(getParentFragmentManager());
        } else if (this.device.needAdjustPtzBeforeCalibration()) {
            showChannelDialog();
        } else {
            showConfirmTipsDialog();
        }
        MethodTrace.exit(98233);
    }

    public final void requestSwitchState() {
        MethodTrace.enter(98223);
        showLoading("");
        // The value is captured before the request, so the new state sent is its inverse. The same
        // captured value goes to the handler, letting it interpret the response against the state
        // that was toggled.
        final boolean isMotionAlarmEnabled = SettingManagerContext.instance.isMotionAlarmEnabled();
        this.settingStore.setSwitchStatus(getMainScope(), this.device.getDevID(), this.channelId, this.deviceType, !isMotionAlarmEnabled, null, devResponse -> handleDeviceResponse(isMotionAlarmEnabled, devResponse));
        MethodTrace.exit(98223);
    }

    public final void initBroadcastItem(View view) {
        MethodTrace.enter(98132);
        SettingItemView settingItemView = (SettingItemView) view.findViewById(ViewIds.broadcastAssistantItem);
        this.broadcastItem = settingItemView;
        if (this.device.isSupportBroadcastAssistant() && this.isFeatureEnabled) {
            // The on/off text comes from the shared broadcast assistant holder, not the device
            // object.
            settingItemView.setOnItemViewClickListener(this).setEnable(this.activity.isSettingEnabled(50)).updateRightTv(getString(((BroadcastAssistantHolder) BroadcastAssistantHolder.Companion.getInstance()).getAssistant().getBAssistantEnable() ? StringRes.statusOn : StringRes.statusOff)).setVisibility(0);
        } else {
            this.broadcastItem.setVisibility(8);
        }
        MethodTrace.exit(98132);
    }

    public final void initSolarItem(View view) {
        MethodTrace.enter(98172);
        SettingItemView settingItemView = (SettingItemView) view.findViewById(ViewIds.oblaVikItem);
        // Despite the field name, this holds the solar controller item. The arrow is hidden in
        // single-channel mode.
        this.privacyItem = settingItemView;
        settingItemView.setRightNextIvVisible(!isSingleChannelMode());
        this.privacyItem.setOnItemViewClickListener(this).setVisibility((this.isFeatureEnabled && this.device.isSupportOblaVikCapability()) ? 0 : 8);
        MethodTrace.exit(98172);
    }

    public final boolean isWifiConnected() {
        MethodTrace.enter(98097);
        // True only when the SSID is non-empty and either the device lacks a Wi-Fi switch or the
        // NVR is running. A null info object or an empty SSID gives false.
        boolean z = (!this.device.isSupportWifiSwitch() || SettingManagerContext.instance.isNvrRunning()) && this.wifiConnectionInfo != null && !this.wifiConnectionInfo.getSsid().isEmpty();
        MethodTrace.exit(98097);
        return z;
    }

    public final void openLinkageSettings() {
        MethodTrace.enter(98167);
        MultiSensorLinkageBean findLinkageBean = findLinkageBean(this.settingRepo.getLinkageList(1));
        // When calibration state is 2, the call on the coroutine scope runs before the linkage
        // page is opened.
        if (this.calibrationState == 2) {
            JobKt.cancel(getCoroutineScope().f0(), null);
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, this.device.getDeviceID(), getLinkageIndex(findLinkageBean), this.deviceType, 34, null);
        MethodTrace.exit(98167);
    }

    public final void setChannelSetting(final int commandType, final int value) {
        MethodTrace.enter(98209);
        this.settingHelper.setChannelCommand(getMainScope(), this.device.getCloudDeviceID(), this.deviceType, this.channelId, commandType, new DevResponseCallback() {
            @Override // devicesetting.DevResponseCallback
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97881);
                IPCSettingV2Fragment.this.dismissLoading();
                if (devResponse.getError() == 0) {
                    // Only command type 0 writes the value into the cached channel state. The
                    // other types just refresh the settings view.
                    if (commandType == 0) {
                        IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                        iPCSettingV2Fragment.settingHelper.updateChannelValue(iPCSettingV2Fragment.device.getDevID(), IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this), value);
                    }
                    IPCSettingV2Fragment.refreshSettingState(IPCSettingV2Fragment.this, false);
                } else {
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.exit(97881);
            }

            @Override // devicesetting.DevResponseCallback
            public void onLoading() {
                MethodTrace.enter(97880);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97880);
            }
        });
        MethodTrace.exit(98209);
    }

    public final void requestCloudDeviceList() {
        MethodTrace.enter(98152);
        final ArrayList arrayList = new ArrayList();
        // The flow-card request is sent for a single-element list holding only this device's cloud
        // id.
        arrayList.add(this.device.getCloudDeviceID());
        showLoading("");
        ServiceLocator.INSTANCE.getServiceService().requestFlowCardInfoList(getMainScope(), arrayList, (integer, list) -> handleFlowCardInfoResult(integer, list));
        MethodTrace.exit(98152);
    }

    public final void initActionButton(View view) {
        MethodTrace.enter(97998);
        this.actionButton2 = (Button) view.findViewById(ViewIds.actionButton);
        // The button shows when the device is shared to this user, or when a strict multi-sensor
        // device has at least one selected channel.
        boolean showButton = ServiceLocator.INSTANCE.getShareService().isSharedToMe(this.device.getCloudDeviceID(), this.channelId)
                || (this.device.isMultiSensorStrictIPC() && !getSelectedChannelIds().isEmpty());
        if (showButton) {
            this.actionButton2.setVisibility(0);
            this.actionButton2.setOnClickListener(this);
        } else {
            this.actionButton2.setVisibility(8);
        }
        MethodTrace.exit(97998);
    }

    public final void initStorageItem(View view) {
        MethodTrace.enter(98183);
        this.storageItem = (SettingItemView) view.findViewById(ViewIds.storageItem);
        // Local storage appears for NVRs or devices with local storage, and only with the feature
        // flag on; the state is refreshed only while the item is visible.
        boolean z = (this.device.isNVR() || this.device.isSupportLocalStorage()) && this.isFeatureEnabled;
        if (z) {
            this.storageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setEnable(this.activity.isSettingEnabled(13)).setVisibility(0);
            refreshLocalStorageState();
        } else {
            this.storageItem.setVisibility(8);
        }
        MethodTrace.exit(98183);
    }

    public final void openDeviceRecord() {
        int i;
        MethodTrace.enter(98192);
        Activity activity = this.activity;
        // The navigation needs a live activity; a null or destroyed one ends the call without any
        // request.
        if (activity == null || activity.isDestroyed()) {
            MethodTrace.exit(98192);
            return;
        }
        this.serviceService.getAiAnalysisServiceInfo(this.device.getCloudDeviceID(), this.channelId);
        // For a strict multi-sensor device, channel -1 is mapped to 0 before navigating. Any other
        // channel id is passed through unchanged.
        if (this.device.isMultiSensorStrictIPC() && this.channelId == -1) {
            i = 0;
        } else {
            i = this.channelId;
        }
        BridgeNavigator.openDeviceServiceState(this.activity, this.device.getCloudDeviceID(), i, "");
        MethodTrace.exit(98192);
    }

    public final void toggleChannelFeature(final int itemId) {
        MethodTrace.enter(98246);
        // On fisheye devices the linkage item opens its settings directly, skipping the status
        // query.
        if (this.device.isDeviceSupportFishEye() && itemId == ViewIds.linkageItem) {
            openLinkageSettings();
        } else {
            ArrayList<ChannelForSetting> channelList = this.device.getChannelList();
            final ArrayList<Integer> arrayList = new ArrayList<>();
            for (ChannelForSetting channelForSetting : channelList) {
                // The status query covers every channel of the device, not only the current one.
                arrayList.add(Integer.valueOf(channelForSetting.getChannelID()));
            }
            this.settingRepo.reqChannelsLinkageStatus(getMainScope(), this.device.getCloudDeviceID(), arrayList, this.deviceType, new OperationCallback() {
                @Override // devicesetting.OperationCallback
                public void onResult(int errorCode, boolean result, boolean allowMultiple) {
                    MethodTrace.enter(97922);
                    IPCSettingV2Fragment.this.dismissLoading();
                    if (errorCode == 0) {
                        // A true result shows the linkage conflict instead of toggling. Otherwise
                        // the action depends on which item was tapped; any item other than linkage
                        // or track does nothing.
                        if (result) {
                            IPCSettingV2Fragment.showLinkageConflict(IPCSettingV2Fragment.this);
                        } else {
                            int i = itemId;
                            if (i == ViewIds.linkageItem) {
                                IPCSettingV2Fragment.onLinkageItemChecked(IPCSettingV2Fragment.this);
                            } else if (i == ViewIds.trackItem) {
                                IPCSettingV2Fragment.onTrackItemChecked(IPCSettingV2Fragment.this);
                            }
                        }
                    } else {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    MethodTrace.exit(97922);
                }

                @Override // devicesetting.OperationCallback
                public void onLoading() {
                    MethodTrace.enter(97921);
                    IPCSettingV2Fragment.this.showLoading("");
                    MethodTrace.exit(97921);
                }
            });
        }
        MethodTrace.exit(98246);
    }

    public final void updateChannelSwitches(Map<Integer, Boolean> flagMap) {
        MethodTrace.enter(98206);
        showLoading("");
        this.settingRepo.setChannelsSwitch(getMainScope(), this.device.getCloudDeviceID(), flagMap, this.deviceType, integer -> handleChannelSwitchResult(integer));
        MethodTrace.exit(98206);
    }

    public final void initHiddenChannelItem() {
        MethodTrace.enter(97961);
        SettingItemView settingItemView = (SettingItemView) this.rootView.findViewById(ViewIds.hiddenChannelItem);
        this.alarmSettingItem2 = settingItemView;
        ChannelForSetting channelBeanByID = this.device.getChannelBeanByID(this.channelId);
        SettingItemView onItemViewClickListener = settingItemView.setOnItemViewClickListener(this);
        boolean z = false;
        if (channelBeanByID != null && channelBeanByID.isHidden()) {
            z = true;
        }
        // The switch reflects the channel's hidden flag, and a missing channel shows it off. The
        // whole item is gone on single-channel devices.
        onItemViewClickListener.setTwoLineWithSwitchStyle(z).setVisibility(this.device.isSingleChannel() ? 8 : 0);
        MethodTrace.exit(97961);
    }

    public final void initDebugItem(View view) {
        MethodTrace.enter(98089);
        this.debugItem = (SettingItemView) view.findViewById(ViewIds.debugItem);
        // Shown only for device type 0, devices not flagged as others, with system debug support
        // and the feature flag on.
        TPViewUtils.setVisibility((this.isFeatureEnabled && this.deviceType == 0 && !this.device.isOthers() && this.device.isSupportSystemDebug()) ? 0 : 8, this.debugItem);
        this.debugItem.setOnItemViewClickListener(this);
        MethodTrace.exit(98089);
    }

    public final void openAIPlugUpgrade() {
        MethodTrace.enter(98072);
        SettingAIPlugUpgradeActivity.Companion.launch(this, this.device.getDeviceID(), this.deviceType);
        MethodTrace.exit(98072);
    }

    public final void openMultiSensorSetting() {
        MethodTrace.enter(97974);
        // Strict multi-sensor devices open the page with channel -1; all others use the current
        // channel.
        DeviceSettingModifyActivity.startModifyActivityFromFragment(this.activity, this, this.device.getDeviceID(), this.deviceType, 6102, this.device.isMultiSensorStrictIPC() ? -1 : this.channelId);
        MethodTrace.exit(97974);
    }

    public final void bindChannelDevice(final String bindKey) {
        MethodTrace.enter(97969);
        this.settingHelper.reqBindChannel(this.device.getCloudDeviceID(), 0, this.channelId, bindKey, new DevResponseCallback() {
            private Unit onRetryBind(String key) {
                MethodTrace.enter(97914);
                IPCSettingV2Fragment.retryBindChannel(IPCSettingV2Fragment.this, key);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97914);
                return unit;
            }

            private Unit onRebindDevice(DeviceForSetting setting) {
                MethodTrace.enter(97913);
                if (setting.isSmartLock()) {
                    LaunchOptions launchOptions = new LaunchOptions();
                    launchOptions.setDevModel(setting.getModel());
                    // Base info is marked with the lock's MAC and mode 2, and the current home id
                    // is passed so the plugin opens in that home.
                    launchOptions.setBaseInfo(true, setting.getMac(), 2);
                    launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
                    RnPluginLauncher.openSmartLockFromFragment(IPCSettingV2Fragment.this, launchOptions);
                } else {
                    StartDeviceAddActivity startDeviceAddActivity = ServiceLocator.INSTANCE.getStartDeviceAddActivity();
                    IPCSettingV2Fragment iPCSettingV2Fragment4 = IPCSettingV2Fragment.this;
                    startDeviceAddActivity.startDeviceAddFromFragment(iPCSettingV2Fragment4, iPCSettingV2Fragment4.deviceType, iPCSettingV2Fragment4.device.getDeviceID());
                }
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97913);
                return unit;
            }

            @Override // devicesetting.DevResponseCallback
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97912);
                IPCSettingV2Fragment.this.dismissLoading();
                if (devResponse.getError() == 0) {
                    IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                    iPCSettingV2Fragment.settingRepo.setDeviceNeedRefresh(true, iPCSettingV2Fragment.device.getDevID());
                    IPCSettingV2Fragment iPCSettingV2Fragment2 = IPCSettingV2Fragment.this;
                    // After a successful bind, the device is marked for refresh and this.device is
                    // replaced with the activity's copy before the view refreshes, so later reads
                    // use the updated device.
                    iPCSettingV2Fragment2.device = iPCSettingV2Fragment2.activity.getDeviceForSetting();
                    IPCSettingV2Fragment.refreshAfterBind(IPCSettingV2Fragment.this);
                } else {
                    IPCSettingV2Fragment iPCSettingV2Fragment3 = IPCSettingV2Fragment.this;
                    ChannelForSetting channelBeanByID = iPCSettingV2Fragment3.device.getChannelBeanByID(IPCSettingV2Fragment.getChannelId(iPCSettingV2Fragment3));
                    // The bind tip is shown only when the channel exists, the device under it is
                    // found, and the error and subtype call for a tip. Any other failure goes to
                    // the generic bind-failure path.
                    DeviceForSetting d = channelBeanByID != null ? IPCSettingV2Fragment.this.settingRepo.getDeviceById(channelBeanByID.getDeviceIdUnderChannel(), 0) : null;
                    if (d == null || !AppUtils.needShowBindTip(devResponse.getError(), d.getSubType())) {
                        IPCSettingV2Fragment.onBindChannelFailed(IPCSettingV2Fragment.this, true);
                    } else {
                        // The retry callback reuses the same bindKey. The rebind callback opens
                        // the smart-lock plugin for smart locks and the generic add-device flow
                        // for everything else.
                        AppUtils.showBindTipDialog(IPCSettingV2Fragment.this.getParentFragmentManager(), IPCSettingV2Fragment.getLogTag(), d,
                                () -> onRetryBind(bindKey), null, () -> onRebindDevice(d));
                    }
                }
                MethodTrace.exit(97912);
            }

            @Override // devicesetting.DevResponseCallback
            public void onLoading() {
                MethodTrace.enter(97911);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97911);
            }
        }, cloudRequestTag);
        MethodTrace.exit(97969);
    }

    public final void cloudReqMultiSensorDeviceStorageInfo() {
        MethodTrace.enter(98187);
        ServiceLocator.INSTANCE.getServiceService().requestCloudStorageDetail(getMainScope(), this.device.getCloudDeviceID(), this.deviceType, new ResponseCallback() {
            public int completedCount;
            public List<CloudStorageServiceInfo> storageInfos;

            {
                MethodTrace.enter(97867);
                completedCount = 0;
                storageInfos = new ArrayList<>();
                MethodTrace.exit(97867);
            }

            public void collectStorageInfo(int errorCode, CloudStorageServiceInfo storageServiceInfo, String cloudDeviceId) {
                MethodTrace.enter(97868);
                Activity activity = IPCSettingV2Fragment.this.getActivity();
                // Returns before the counter is incremented, so a response that arrives after the
                // activity is gone is never counted and the summary is skipped for that request.
                if (activity == null || activity.isDestroyed()) {
                    MethodTrace.exit(97868);
                    return;
                }
                // The counter and list belong to this one callback object, so each call to
                // cloudReqMultiSensorDeviceStorageInfo starts again from zero with an empty list.
                this.completedCount++;
                if (errorCode == 0 && storageServiceInfo != null) {
                    this.storageInfos.add(storageServiceInfo);
                }
                // Counts every callback, failed or not, so the summary runs once the number of
                // responses equals the channel count; a failed channel adds nothing to
                // storageInfos but still counts. If fewer callbacks arrive than there are
                // channels, the item is never updated, and extra callbacks past that count never
                // trigger it again.
                if (this.completedCount == IPCSettingV2Fragment.this.device.getChannelList().size()) {
                    Pair<Integer, String> cloudStorageStatus = SettingUtil.INSTANCE.getCloudStorageStatus(this.storageInfos);
                    IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                    IPCSettingV2Fragment.updateCloudStorageItem(iPCSettingV2Fragment, IPCSettingV2Fragment.getCloudStorageItem(iPCSettingV2Fragment), cloudStorageStatus);
                    IPCSettingV2Fragment.onCloudStorageStatusUpdated(IPCSettingV2Fragment.this);
                }
                MethodTrace.exit(97868);
            }

            @Override // app.async.ResponseCallback
            public void callback(int i, Object result, String str) {
                MethodTrace.enter(97869);
                collectStorageInfo(i, (CloudStorageServiceInfo) result, str);
                MethodTrace.exit(97869);
            }

            @Override // app.async.ResponseCallback
            public void onRequest() {
            }
        });
        MethodTrace.exit(98187);
    }

    public final void requestLinkageStatus() {
        MethodTrace.enter(98258);
        OblaVikRepository.INSTANCE.queryDeviceAddress(getMainScope(), this.device.getCloudDeviceID(), (integer, bean) -> handleLocationResult(integer, bean));
        MethodTrace.exit(98258);
    }
}
