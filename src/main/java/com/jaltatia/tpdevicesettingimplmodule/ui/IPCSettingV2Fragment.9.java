package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset.CameraDisplayBindSuccessDialog;
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.ShareService;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.res.ColorRes;
import app.res.ViewIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.callback2.LoadCallback;
import app.constants.PlayEntranceType;
import app.devicehelper.AppUtils;
import deviceadd.DeviceBindCallback;
import deviceadd.LoadingListener;
import devicesetting.DeviceSettingsApi;
import devicesetting.DevResponseCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tracelog.MethodTrace;
import ui.binding2.IpcSettingV2Binding;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment<IpcSettingV2Binding> implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {
    public static final String dialogTag;
    public static final String REQUEST_TAG;
    public SettingItemView alarmItemView, alarmItem2, sirenItem;
    public GunBallDeviceCalibDialog calibDialog;
    public RelativeLayout alarmContainer, panoramicLayout;
    public SettingItemView channelItem2, extraSettingItem;
    public DoorbellCapabilityBean doorbellCapability;
    public View rootView;
    public boolean hasDeviceUpgrade;
    public SettingItemView alarmSettingItem;
    public TextView statusText;
    public SecurityBulletinInfo securityBulletinInfo;
    public boolean hasLoaded;
    public int pendingValue;
    public SettingItemView timingRebootItem;
    public boolean calibSuccess;
    public int channelId;
    public boolean dataReady;
    public boolean deviceBindFlag;
    public boolean canRemotePlay;
    public boolean channelOnline;
    public boolean hasPetDetection;
    public boolean callRecordOn;
    public boolean disassembleEnabled;
    public boolean firstInit;
    public boolean isFeatureEnabled;
    public int requestCode;
    public SettingItemView broadcastItem;
    public SettingItemView detailItem2;
    public SettingItemView alarmSettingItem2;
    public SettingItemView peopleVisitItem;
    public SettingItemView privacyItem;

    public final DeviceSettingsApi channelService;

    public boolean pirLedEnabled;

    /**
     * Sends the inverse of pirLedEnabled. On success the local state is flipped through the
     * setShadowEnabled/isShadowEnabled accessors rather than read back from the device, so local
     * state and device only stay in step if exactly one toggle is applied per response.
     */
    public final void togglePirLed() {
        MethodTrace.enter(98221);
        channelService.setBoolSwitchEx(getMainScope(), device.getDevID(), channelId, deviceType, !pirLedEnabled, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97895);
                dismissLoading();
                if (response.getError() == 0) {
                    IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                    // Flip the shadow flag first, so the cached infrared config and the refreshed
                    // item below both read the new value.
                    IPCSettingV2Fragment.setShadowEnabled(fragment, !IPCSettingV2Fragment.isShadowEnabled(fragment));
                    SettingManagerContext ctx = SettingManagerContext.instance;
                    // The cached infrared detection config may not be loaded yet; when it is null
                    // only the item is refreshed and the cache is left as is.
                    if (ctx.getInfraredDetectionConfig() != null) {
                        ctx.getInfraredDetectionConfig().setPirLedEnabled(IPCSettingV2Fragment.isShadowEnabled(IPCSettingV2Fragment.this));
                    }
                    refreshPirLedItem(IPCSettingV2Fragment.this);
                    applyDeviceResponse(IPCSettingV2Fragment.this, response);
                } else {
                    // On any non-zero error nothing local is changed, so the switch keeps showing
                    // the previous state.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97895);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97894);
                showLoading("");
                MethodTrace.exit(97894);
            }
        });
        MethodTrace.exit(98221);
    }

    /**
     * Runs the task behind the wake-up tips dialog, hosted on this fragment. Dismissing the dialog
     * reports back through onFragmentWakeUpTipsDismissed.
     */
    public final void showVerifyDialog(int verify, Function0<Unit> task) {
        MethodTrace.enter(98250);
        AppUtils.showWakeUpTipsForFragment(
                this,
                verify,
                device,
                getParentFragmentManager(),
                dialogTag,
                task,
                null,
                () -> onFragmentWakeUpTipsDismissed());
        MethodTrace.exit(98250);
    }

    /**
     * Binds a device reached over the LAN to the current account, using its IP, HTTP port and
     * stored password.
     */
    public final void bindDeviceAccount() {
        MethodTrace.enter(97997);
        ServiceLocator.INSTANCE.getDeviceAddService().reqBindDeviceToAccount(getMainScope(), device.getIP(), device.getHttpPort(), "admin", device.getPassword(), device.getType(), device.getMac(), new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97815);
                showLoading("");
                MethodTrace.exit(97815);
            }
        }, new DeviceBindCallback() {
            @Override
            public void onDeviceBound(int error, String deviceId, DeviceBindAccountTypeBean bean) {
                MethodTrace.enter(97816);
                dismissLoading();
                if (error == 0) {
                    // After a successful bind the device is removed from the device list under its
                    // returned id, and the action button is hidden so the bind cannot be started
                    // again from this screen.
                    ServiceLocator.INSTANCE.getDeviceListService().removeDeviceById(deviceId, 0);
                    showConfirmTips();
                    setRefreshResult();
                    getActionButton(IPCSettingV2Fragment.this).setVisibility(View.GONE);
                } else if (error == -20506) {
                    onBindFailTips(bean);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                // The device is re-read from the activity on every outcome, including failures, so
                // later reads in this fragment see the activity's current copy.
                device = activity.getDevice();
                MethodTrace.exit(97816);
            }
        });
        MethodTrace.exit(97997);
    }

    // The group is shown only while one of its items is visible.
    public final void updateDtVisibility() {
        MethodTrace.enter(97950);
        // A null item counts as not visible. This lets the method run before every item in the
        // group has been looked up.
        boolean visible = (extraSettingItem != null && extraSettingItem.getVisibility() == View.VISIBLE)
                || (panoramicLayout != null && panoramicLayout.getVisibility() == View.VISIBLE)
                || (alarmContainer != null && alarmContainer.getVisibility() == View.VISIBLE)
                || (channelItem2 != null && channelItem2.getVisibility() == View.VISIBLE)
                || (privacyItem != null && privacyItem.getVisibility() == View.VISIBLE)
                || (alarmContainer != null && alarmContainer.getVisibility() == View.VISIBLE);
        // rootView must be non-null here; this method dereferences it without a check.
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.generalSettingGroup));
        MethodTrace.exit(97950);
    }

    // The group is shown only while one of its items is visible.
    public final void updateOBVisibility() {
        MethodTrace.enter(97951);
        // Same rule as updateDtVisibility, for the alarm group: null items count as hidden.
        boolean visible = (alarmItemView != null && alarmItemView.getVisibility() == View.VISIBLE)
                || (alarmItem2 != null && alarmItem2.getVisibility() == View.VISIBLE)
                || (sirenItem != null && sirenItem.getVisibility() == View.VISIBLE);
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.alarmSettingGroup));
        MethodTrace.exit(97951);
    }

    public final void showRemoveDeviceTips() {
        MethodTrace.enter(97999);
        // Multi-sensor or strict NVR devices with more than one channel go to the activity's
        // channel removal flow instead of the single delete dialog.
        boolean tips = (device.isMultiSensorStrictIPC() || device.isStrictNVRDevice()) && getChannelIdList().size() > 1;
        if (tips) {
            if (activity != null) {
                activity.removeDeviceChannels(true);
            }
        } else {
            int msgId = StringRes.deleteDeviceTipsContent;
            // Still reached by multi-sensor or strict NVR devices with zero or one channel; they
            // get the multi-channel wording.
            if (device.isMultiSensorStrictIPC() || device.isStrictNVRDevice()) {
                msgId = StringRes.deleteMultiChannelDeviceTipsContent;
            }
            int titleId = StringRes.deleteDevice;
            TipsDialog.newInstance(getString(titleId), getString(msgId), false, false)
                    .addButton(1, getString(StringRes.commonCancel))
                    .addButton(2, getString(titleId), ColorRes.dangerText)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int button, TipsDialog dialog) {
                            MethodTrace.enter(97817);
                            dialog.dismiss();
                            // Button 2 is the destructive delete button added above; button 1
                            // (cancel) only dismisses.
                            if (button == 2) {
                                reloadDevice(IPCSettingV2Fragment.this);
                            }
                            MethodTrace.exit(97817);
                        }
                    })
                    .show(getParentFragmentManager(), dialogTag);
        }
        MethodTrace.exit(97999);
    }

    public final void openPluginList() {
        MethodTrace.enter(98034);
        // The route extras carry the list type, token, IP and cloud id under the keys the plugin
        // list page reads.
        ARouter.getInstance().build("/TPPluginMarket/PluginListActivity")
                .withInt("setting_plugin_list_type", deviceType)
                .withString("setting_plugin_dev_token", device.getToken())
                .withString("setting_plugin_ip", device.getIP())
                .withString("setting_plugin_dev_id", device.getCloudDeviceID())
                .navigation();
        MethodTrace.exit(98034);
    }

    /**
     * Like showVerifyDialog, but hosted without a fragment, and dismissal reports through
     * onWakeUpTipsDismissed.
     */
    public final void showConfirmDialog(Function0<Unit> operation) {
        MethodTrace.enter(98249);
        AppUtils.showWakeUpTips(
                getParentFragmentManager(),
                dialogTag,
                device,
                operation,
                null,
                () -> onWakeUpTipsDismissed());
        MethodTrace.exit(98249);
    }

    /**
     * Must run before initView. It caches the device, list type and channel from the hosting
     * DeviceSettingActivity, plus the flags that initView and the click handlers read.
     */
    public final void initData() {
        MethodTrace.enter(97944);
        // Throws if the fragment is not attached to a DeviceSettingActivity.
        activity = (DeviceSettingActivity) requireActivity();
        device = activity.getDevice();
        deviceType = activity.getListType();
        channelId = activity.getChannelId();
        isFeatureEnabled = activity.isFeatureEnabled();
        SettingManagerContext ctx = SettingManagerContext.instance;
        callRecordOn = ctx.isDoorbellCalling();
        disassembleEnabled = ctx.isSmartBoxOnline();
        hasLoaded = false;
        firstInit = true;
        calibSuccess = true;
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        CameraDisplayCapabilityBean capability = ServiceLocator.INSTANCE.getDeviceAddService().getCameraDisplayCapability(device.getDevID(), deviceType);
        // Remote play needs list type 0, an active channel, an online device, and no capability
        // flag that rules it out. capability is dereferenced without a null check.
        canRemotePlay = deviceType == 0 && channel != null && channel.isActive() && device.isOnline()
                && !capability.isUnSupportRemotePlaySetting();

        channelOnline = (channel != null) && channel.isActive() && channel.isOnline();
        // Connection info is loaded only when the feature is enabled and the device supports Wi-Fi
        // connection. It also requires that this is not a type 1 device viewed per channel, that
        // the list type is not 2, and that the channel is not shared.
        if ((isFeatureEnabled && device.isSupportConnectWifi() && (channelId == -1 || device.getType() != 1))
                && deviceType != 2 && !device.isSharedDevice(channelId)) {
            loadConnectionInfo();
        }

        boolean supportCall = settingRepo.isLoggedIn() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isFeatureEnabled;
        if (supportCall) {
            requestAlarmStatus();
        }

        // For type 1 devices timing reboot support is read per channel, and a missing channel
        // counts as unsupported. For other types it is read from the device.
        boolean supportTimingReboot = device.getType() == 1
                ? (channel != null && channel.isSupportTimingReboot())
                : device.isSupportTimingReboot();
        dataReady = supportTimingReboot;
        doorbellCapability = deviceSettingManager.getDoorbellCapability();

        deviceBindFlag = doorbellCapability.isSupportMsgNotifySwitch();
        hasDeviceUpgrade = device.isBatteryDoorbell() && deviceType == 1;
        // Starts equal to the current channel id.
        pendingValue = channelId;
        MethodTrace.exit(97944);
    }

    @Override
    public IpcSettingV2Binding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(98265);
        IpcSettingV2Binding binding = inflateViewBinding(inflater, container);
        MethodTrace.exit(98265);
        return binding;
    }

    public final void initView() {
        MethodTrace.enter(97949);
        // Returns early while there is no root view, so the item setup below never dereferences a
        // null rootView.
        if (rootView == null) {
            MethodTrace.exit(97949);
            return;
        }
        initAppMarketItem(rootView);

        // A logged-in type 5 device in list type 1 shows only this reduced item set and skips the
        // shared items and visibility updates at the end of the method.
        if (settingRepo.isLoggedIn() && device.getType() == 5 && deviceType == 1) {
            initSdCardItem(rootView);
            initCloudStorageItem(rootView);
            initSirenPairingItem(rootView);
            initReonboardItem(rootView);
            initChannelItem(rootView);
            updateDtVisibility();
            refreshObvaZoVisibility();
            MethodTrace.exit(97949);
            return;
        }

        ChannelForSetting channel = device.getChannelBeanByID(channelId);

        // A real channel (not -1) of a type 1 device gets the per-channel item set. Every other
        // case takes the device-level branch.
        if (channelId != -1 && device.getType() == 1) {
            initHiddenChannelItem();
            if (!device.isDepositFromOthers()) {
                initAlarmSettingItem(rootView);
                if (device.getSubType() != 3 && device.isSupportNVR4()) {
                    initMessagePushItems(rootView);
                    refreshMessagePushVisibility();
                }
            }
            if (device.getSubType() == 3) {
                if (!device.isSingleChannel()) {
                    initPlanItems();
                }
                refreshFishEyeItem();
            }
            // Channel-level plugin, channel and pet items need the channel to be active, online
            // and the device's own.
            if (channel != null && channel.isActive() && channel.isOnline() && channel.isOurOwnDevice()) {
                if (device.isSupportNVR4()) {
                    setupPluginItem(rootView);
                }
                if (channel.getChannelDevAddType() != 1) {
                    initChannelItem(rootView);
                }
                initPetDetectionItem(rootView);
            }
            if (deviceType == 0 && !device.isDepositFromOthers()) {
                initSoundDetectionItem(rootView);
                initCellularPairingItem(rootView);
                initFlowCardItem(rootView);
            }
            if (device.getSubType() != 3 && device.isSupportNVR4()) {
                initCloudServiceItem(rootView);
            }
            if (settingRepo.isLoggedIn() && device.getSubType() == 3 && channel != null && channel.isActive()) {
                DeviceForSetting dev = settingRepo.getDeviceByID(channel.getDeviceIdUnderChannel(), 0);
                // The siren pairing item appears only when no device is found under the channel,
                // which the repo reports as device id -1.
                if (dev.getDeviceID() == -1L) {
                    initSirenPairingItem(rootView);
                }
            }
            if (device.getSubType() != 3) {
                initRecordItem(rootView);
                if (deviceType == 0 && !device.isDepositFromOthers()) {
                    initSmartServiceItem(rootView);
                }
            }
        } else {
            initDeviceInfoItem(rootView);
            initWifiItem(rootView);
            if (device.isPanoramaCloseupDevice() || device.isGunBallDevice()) {
                initPanoramicItems(rootView);
            }
            if (device.getType() != 5) {
                setupPluginItem(rootView);
            } else {
                initChannelItem(rootView);
                initSdCardItem(rootView);
                initCloudStorageItem(rootView);
            }
            initNotificationItem(rootView);
            initGreeterItem(rootView);
            initCallItem(rootView);
            initVoiceItem(rootView);
            if (device.isBatteryDoorbell() && device.isSupportConnectWifi()) {
                initWifiConnectionItem(rootView);
            }
            if (!isSimplifiedSetting()) {
                initMotionDetectionItem(rootView);
            }
            initHumanDetectionItem(rootView);
            initLedIndicatorItem(rootView);
            if (device.getType() != 5) {
                initLightAlarmItem(rootView);
                initChannelItem(rootView);
                initAlarmLinkageItem(rootView);
            }
            updateOfflineAlarmItem(rootView);
            initMotionSensitivityItem(rootView);
            updateTargetTrackItem(rootView);
            initPowerSaveItem(rootView);
            initRecordItem(rootView);
            initDetectionScheduleItem(rootView);
            initAudioCommandItem(rootView);
            initSirenItem(rootView);
            initChimeItem(rootView);
            initMobileNetworkItem(rootView);
            initDoorbellItem(rootView);
            initMsgNotifyItem(rootView);
            initHeatMapItem(rootView);
            initGuardModeItem(rootView);
            initPelriNixItem(rootView);
            setupTimingRebootItem(rootView);
            initReonboardItem(rootView);
            initPeopleRoiItem(rootView);
            initPeopleCountItem(rootView);
            initFaceSettingItem(rootView);
            initWifiStrengthItem(rootView);
            initLensMaskItem(rootView);
            initNightVisionItem(rootView);
            initVideoQualityItem(rootView);
            initImageSettingItem(rootView);
            if (device.isSupportWifiSwitch()) {
                initWifiSwitchItem(rootView);
            }
            // List type 2 adds solar and low-power items; type 1 adds siren pairing and pet items;
            // all other types get the sound, cellular, pet, flow card and smart service items.
            if (deviceType == 2) {
                initSolarItem(rootView);
                initLowPowerItem(rootView);
            } else if (deviceType == 1) {
                boolean showSirenPairing = settingRepo.isLoggedIn() && (!device.isSupportMultiSensor() || channelId == -1);
                if (showSirenPairing) {
                    initSirenPairingItem(rootView);
                }
                initPetDetectionItem(rootView);
            } else {
                initSoundDetectionItem(rootView);
                initCellularPairingItem(rootView);
                initPetDetectionItem(rootView);
                initFlowCardItem(rootView);
                initSmartServiceItem(rootView);
            }
        }

        initGestureItem(rootView);
        initHourlyChimeItem(rootView);
        initStorageItem(rootView);
        setupShareItem(rootView);
        initAiAssistantItem(rootView);
        // Group visibility is computed only after all item init calls above, because it reads the
        // visibility those calls set.
        updateDtVisibility();
        updateOBVisibility();
        initAlgorithmUpgradeHint();
        refreshHeatMapStatus();
        refreshObvaZoVisibility();
        refreshDeviceOperationItems();
        initMultiSensorCamera();
        initCallRecordItem();
        initLedStatusItem();
        updateFooterVisibility();
        updateSettingItems();
        MethodTrace.exit(97949);
    }

    public final void shareDevice() {
        MethodTrace.enter(98000);
        ShareService service = (ShareService) ARouter.getInstance().build("/Share/ShareService").navigation();
        int channel = channelId;
        // Multi-sensor strict IPCs share through their first channel. With an empty channel list
        // sharing is skipped entirely.
        if (device.isMultiSensorStrictIPC()) {
            if (getChannelIdList().isEmpty()) {
                MethodTrace.exit(98000);
                return;
            } else {
                channel = getChannelIdList().get(0);
            }
        }
        service.reqShareDeviceList(true, device.getCloudDeviceID(), channel, new ShareReqCallback() {
            @Override
            public void onFinish(int error) {
                MethodTrace.enter(97819);
                onShareReqFinished(IPCSettingV2Fragment.this, error);
                MethodTrace.exit(97819);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97818);
                showLoading(null);
                MethodTrace.exit(97818);
            }
        });
        MethodTrace.exit(98000);
    }

    public final void setupPluginItem(View rootView) {
        MethodTrace.enter(98176);
        extraSettingItem = rootView.findViewById(ViewIds.extraSettingItem);
        boolean isBatteryDoorbell = device.isBatteryDoorbell();
        // A channel of a subType 3 device, or any battery doorbell, never shows the plugin item.
        boolean hidden = (device.getSubType() == 3 && channelId != -1) || isBatteryDoorbell;
        boolean shouldShow = false;
        // SubType 1 channels show the item only when the feature is enabled and the channel is
        // both online and active.
        if (device.getSubType() == 1 && channelId != -1) {
            ChannelForCover channel = device.getChannelBeanByID(channelId);
            shouldShow = isFeatureEnabled && channel != null && channel.isOnline() && channel.isActive();
        } else if (!hidden) {
            shouldShow = isFeatureEnabled;
        } else {
            shouldShow = false;
        }
        if (shouldShow) {
            extraSettingItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            extraSettingItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98176);
    }

    public final void setupShareItem(View rootView) {
        MethodTrace.enter(98087);
        alarmSettingItem = rootView.findViewById(ViewIds.shareSettingItem);
        if (device.isDoorbellDevice()) {
            alarmSettingItem.updateTitleTv(getString(StringRes.shareDoorbell));
        }
        boolean shouldShow = isFeatureEnabled && !device.isOthers()
                && device.isSupportShare() && deviceType == 0;
        // The click listener is attached even when the item is hidden, so it is ready once the
        // item is shown.
        alarmSettingItem.setOnItemViewClickListener(this);
        TPViewUtils.setVisibility(shouldShow ? View.VISIBLE : View.GONE, alarmSettingItem);
        MethodTrace.exit(98087);
    }

    public final void setChannelHidden() {
        MethodTrace.enter(97962);
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        // Requests the opposite of the channel's current hidden state. A missing channel sends
        // false.
        boolean currentHidden = (channel != null) && !channel.isHidden();
        settingRepo.reqSetChannelHidden(device.getCloudDeviceID(), deviceType, channelId, currentHidden, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97810);
                dismissLoading();
                if (response.getError() == 0) {
                    device = activity.getDevice();
                    // The switch is updated from the channel re-read after the response, not from
                    // the requested value.
                    ChannelForSetting updated = device.getChannelBeanByID(IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this));
                    getChannelHiddenItem(IPCSettingV2Fragment.this).updateSwitchStatus(updated != null && updated.isHidden());
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97810);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97809);
                showLoading("");
                MethodTrace.exit(97809);
            }
        }, REQUEST_TAG);
        MethodTrace.exit(97962);
    }

    public final void openOblaVikPage() {
        MethodTrace.enter(98174);
        // Page 4802 is opened when the device supports solar controller capability; otherwise page
        // 48 is opened.
        if (device.isSupportOblaVikCapability()) {
            openModifyPage(4802);
        } else {
            openModifyPage(48);
        }
        MethodTrace.exit(98174);
    }

    public final void showCameraDisplayBindDialog() {
        MethodTrace.enter(98207);
        CameraDisplayBindSuccessDialog dialog = new CameraDisplayBindSuccessDialog();
        dialog.setListener(new CameraDisplayBindSuccessDialog.OnBindSuccessListener() {
            @Override
            public void onConfirm() {
                MethodTrace.enter(97876);
                // Uses channelId as an index into the channel list. It assumes channel ids match
                // list positions.
                DeviceForSetting ch = settingRepo.getDeviceByID(device.getChannelList().get(IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this)).getDeviceIdUnderChannel(), 0);
                boolean isCameraOrDoorbell = ch.isCameraDisplay() || ch.isDoorBell();
                ServiceLocator ctx = ServiceLocator.INSTANCE;
                ctx.getDeviceListService().loadDeviceChannels(0, PlayEntranceType.Home, isCameraOrDoorbell);
                VideoConfigureBean configure = new VideoConfigureBean();
                ctx.getDeviceDetailService().startVideoActivity(IPCSettingV2Fragment.this, ch.getCloudDeviceID(), ch.getChannelID(), 0, "0", configure, PlayEntranceType.Home, false);
                dialog.dismiss();
                MethodTrace.exit(97876);
            }

            @Override
            public void onCancel() {
                MethodTrace.enter(97877);
                dialog.dismiss();
                MethodTrace.exit(97877);
            }
        }).setDimAmount(0.3f).setShowBottom(true);
        // The dialog is shown only from a CommonBaseActivity host; otherwise it is created but
        // never shown.
        if (getActivity() instanceof CommonBaseActivity) {
            dialog.show(getActivity().getSupportFragmentManager());
        }
        MethodTrace.exit(98207);
    }

    public final void requestDeviceOperation() {
        MethodTrace.enter(98014);
        settingRepo.reqDeviceOperation(device.getCloudDeviceID(), deviceType, new LoadCallback() {
            @Override
            public void onFinish(int error) {
                MethodTrace.enter(97831);
                onDeviceOperationFinished(IPCSettingV2Fragment.this, error);
                MethodTrace.exit(97831);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97830);
                showLoading(getString(StringRes.loadingTips));
                MethodTrace.exit(97830);
            }
        });
        MethodTrace.exit(98014);
    }

    public final void setupTimingRebootItem(View rootView) {
        MethodTrace.enter(98194);
        timingRebootItem = rootView.findViewById(ViewIds.timingRebootItem);
        // The item is hidden for devices of others, unsupported devices, or when the feature is
        // disabled. Its listener and right-hand text are set either way.
        boolean shouldShow = !device.isOthers() && isSupportTimingRebootItem() && isFeatureEnabled;
        TPViewUtils.setVisibility(shouldShow ? View.VISIBLE : View.GONE, timingRebootItem);
        timingRebootItem.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        timingRebootItem.updateRightTv(getTimingRebootText());
        MethodTrace.exit(98194);
    }

}
