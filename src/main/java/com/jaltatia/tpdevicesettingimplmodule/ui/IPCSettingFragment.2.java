package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.async.ResponseCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import app.devicehelper.UiHelper;
import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BatteryStatisticsDetailsActivity;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingsApi;
import java.util.Collections;

import kotlin.Pair;
import kotlin.Unit;

public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String DIALOG_TAG;
    public static final String DISMISS_TAG;
    public TextView statusText;
    public SettingItemView itemAlarmSchedule;
    public SettingItemView itemLocation;
    public SettingItemView itemAudio;
    public SettingItemView panelItem;
    public SettingItemView passengerFlowItem;
    public SettingItemView channelItem;
    public SettingItemView itemCloudService;
    public SettingItemView itemLensCover;
    public SettingItemView disassembleDetItem;

    public SettingItemView aiPlugUpgradeItem;
    public SettingItemView aiAnalysisItem;
    public SettingItemView applicationMarketItem;

    public int channelId;
    public boolean isDeviceOnline;
    public int fishEyeLayout;
    public int alarmLevel;
    public int actionCode;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public ServiceService serviceService;
    public boolean isOsdEnabled;
    public boolean isCloudStorageOn;
    public boolean alarmEnabled;
    public SettingItemView appMallItem;
    public int actionSubCode;
    public boolean cameraDisplayEnabled;
    public int brightnessNum;
    public int calibrationState;
    public boolean calibrating;
    public boolean pendingRefresh;
    public View rootView;
    public DoorbellCapabilityBean doorbellCapability;
    public final SettingManagerContext settingManagerContext;
    public final DeviceSettingsApi deviceSettingsApi;

    public final void setupPanelItem() {
        tracelog.MethodTrace.begin(97508);
        boolean supportPanelCapability = device.isSupportPanelCapability();
        SettingItemView settingItemView = panelItem.setOnItemViewClickListener(this);
        DeviceSettingActivity deviceSettingActivity = activity;
        // With no host activity the item is disabled rather than crashing; setting 73 must be
        // enabled for it to be clickable.
        boolean isSuperAdmin = ((deviceSettingActivity != null) && deviceSettingActivity.isSettingEnabled(73));
        // The item is hidden when the device is offline or lacks panel capability, whatever the
        // enable state is.
        settingItemView.setEnable(isSuperAdmin)
                .setVisibility(!isDeviceOnline || !supportPanelCapability ? View.GONE : View.VISIBLE);
        // The displayed brightness step is taken from the device country code; an empty or null
        // code leaves brightnessNum and the right text unchanged.
        String deviceCountryCode = SettingManagerContext.instance.getDeviceCountryCode();
        if (!TextUtils.isEmpty(deviceCountryCode)) {
            brightnessNum = SettingUtil.INSTANCE.convertLevelToStep(deviceCountryCode);
            panelItem.updateRightTv(String.valueOf(brightnessNum));
        }
        tracelog.MethodTrace.end(97508);
    }

    public final void openWifiSettings() {
        tracelog.MethodTrace.begin(97494);
        Bundle ssidBundle = new Bundle();
        if (wifiConnectionInfo != null) {
            ssidBundle.putString("wifi_ssid", wifiConnectionInfo.getSsid());
        }
        // The SSID is passed only when connection info is known; otherwise the page gets an empty
        // bundle.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 56, ssidBundle);
        tracelog.MethodTrace.end(97494);
    }

    public final void openRecordSetting() {
        tracelog.MethodTrace.begin(97595);
        openModifyPage(45);
        tracelog.MethodTrace.end(97595);
    }

    public final void openAdvancedSetting() {
        tracelog.MethodTrace.begin(97493);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 55, null);
        tracelog.MethodTrace.end(97493);
    }

    public final void showConfirmTips(boolean isRecovery) {
        tracelog.MethodTrace.begin(97692);
        // During recovery only a toast is shown, with no cancel or confirm choice.
        if (isRecovery) {
            showToast(getString(StringRes.confirm_tips_title));
            tracelog.MethodTrace.end(97692);
            return;
        }
        TipsDialog.newInstance(getString(StringRes.confirm_tips_title), "", true, false)
                .addButton(1, getString(StringRes.tips_cancel))
                .addButton(2, getString(StringRes.tips_confirm))
                .setOnClickListener((tag, tipsDialog) -> {
                    onCalibrationAdjustConfirmed(tag, tipsDialog);
                })
                .show(getParentFragmentManager(), DIALOG_TAG);

        tracelog.MethodTrace.end(97692);
    }

    public final void initAiPlugUpgradeItem(View rootView) {
        tracelog.MethodTrace.begin(97531);
        aiPlugUpgradeItem = rootView.findViewById(ViewIds.ai_plug_upgrade_item);
        aiPlugUpgradeItem.setOnItemViewClickListener(this);
        aiPlugUpgradeItem.setVisibility(device.isOnline() && device.isSupportAIPlugUpgrade() ? View.VISIBLE : View.GONE);
        // The upgrade info is requested only when the item is shown, using the same online and
        // support checks as the visibility.
        if (device.isOnline() && device.isSupportAIPlugUpgrade()) {
            requestAiPlugUpgradeInfo();
        }
        tracelog.MethodTrace.end(97531);
    }

    public final void initRecordItem(View rootView) {
        tracelog.MethodTrace.begin(97573);
        passengerFlowItem = rootView.findViewById(ViewIds.passenger_flow_item);
        // The switch text reads off when no passenger flow config is cached.
        if (isPassengerStatisticsEnabled()) {
            SettingManagerContext instance = SettingManagerContext.instance;
            boolean isOpened = instance.getPassengerFlow() != null && instance.getPassengerFlow().getEnable();
            passengerFlowItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(14))
                    .updateRightTv(getString(isOpened ? StringRes.setting_status_on : StringRes.setting_status_off))
                    .setVisibility(View.VISIBLE);
        } else {
            passengerFlowItem.setVisibility(View.GONE);
        }
        tracelog.MethodTrace.end(97573);
    }

    public final void openBatteryStatistics() {
        tracelog.MethodTrace.begin(97436);
        BatteryInfoBean batteryInfo = SettingManagerContext.instance.getBatteryInfo();
        // A solar battery opens the statistics page for a result back to this fragment; other
        // batteries open it without a result, and only while the fragment is attached.
        if (batteryInfo != null && SettingManagerContext.instance.getBatteryInfo().isSolarBattery()) {
            // Strict multi-sensor IPCs pass -1 so the statistics cover the device rather than one
            // channel.
            BatteryStatisticsDetailsActivity.Companion.startForResult(getActivity(), this, 0, device.getDeviceID(), !device.isMultiSensorStrictIPC() ? channelId : -1, deviceType, false);
        } else if (getActivity() != null) {
            BatteryStatisticsDetailsActivity.Companion.start(getActivity(), device.getDeviceID(), !device.isMultiSensorStrictIPC() ? channelId : -1, deviceType);
        }
        tracelog.MethodTrace.end(97436);
    }

    public final void togglePirLed() {
        tracelog.MethodTrace.begin(97670);
        // The request carries the negation of the current flag, and the same negation is applied
        // locally on success, so the two stay in step as long as no other toggle runs in between.
        deviceSettingsApi.setBoolSwitchEx(getMainScope(), device.getDevID(), channelId, deviceType, !cameraDisplayEnabled, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                tracelog.MethodTrace.begin(97359);
                dismissLoading();
                // Local state is flipped only after the device reports error 0, so a failed
                // request leaves cameraDisplayEnabled and the cached infrared config as they were.
                if (response.getError() == 0) {
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    IPCSettingFragment.setCameraDisplayEnabled(fragment, !IPCSettingFragment.getCameraDisplayEnabled(fragment));
                    SettingManagerContext instance = SettingManagerContext.instance;
                    // The cached infrared config may be absent; then only the fragment flag
                    // changes and the next updatePirLedItem call reads false again.
                    if (instance.getInfraredDetectionConfig() != null) {
                        instance.getInfraredDetectionConfig().setPirLedEnabled(IPCSettingFragment.getCameraDisplayEnabled(IPCSettingFragment.this));
                    }
                    IPCSettingFragment.invokeOnGunBallReset(IPCSettingFragment.this);
                    IPCSettingFragment.invokeOnCalibrationResponse(IPCSettingFragment.this, response);
                    tracelog.MethodTrace.end(97359);
                    return;
                }
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                tracelog.MethodTrace.end(97359);
            }

            @Override
            public void onLoading() {
                tracelog.MethodTrace.begin(97358);
                showLoading("");
                tracelog.MethodTrace.end(97358);
            }
        });
        tracelog.MethodTrace.end(97670);
    }

    public final void showLayoutDialog() {
        tracelog.MethodTrace.begin(97467);
        // Showing a dialog on a missing or destroyed activity would fail, so the call quietly does
        // nothing then.
        if (getActivity() == null || getActivity().isDestroyed()) {
            tracelog.MethodTrace.end(97467);
            return;
        }
        CustomLayoutDialog customLayoutDialog = CustomLayoutDialog.init();
        customLayoutDialog.setLayoutId(LayoutRes.dialog_setting_layout)
                .setConvertViewHolder((customLayoutDialogViewHolder, baseCustomLayoutDialog) -> bindDialogButtons(customLayoutDialog, customLayoutDialogViewHolder, baseCustomLayoutDialog))
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getActivity().getSupportFragmentManager());

        tracelog.MethodTrace.end(97467);
    }

    public final void initChannelItem(View rootView) {
        tracelog.MethodTrace.begin(97540);
        channelItem = rootView.findViewById(ViewIds.channel_item);
        if (device.isDoorbellDevice()) {
            channelItem.updateTitleTv(getString(StringRes.doorbell_channel_title));
        }
        boolean isTypeTwelve = false;
        // A channelId of -1 means no specific channel, so the type check is skipped and only the
        // other conditions decide visibility.
        if (channelId != -1) {
            ChannelForSetting channelInfo = device.getChannelBeanByID(channelId);
            if (channelInfo != null && UiHelper.isTypeTwelve(channelInfo.getChannelBindedDevSubType())) {
                isTypeTwelve = true;
            }
        }
        // The channel row is hidden while a refresh is pending, for single-channel devices, or
        // when the bound channel device is of type twelve.
        boolean gone = pendingRefresh || device.isSingleChannel() || isTypeTwelve;
        channelItem.setOnItemViewClickListener(this).setVisibility(gone ? View.GONE : View.VISIBLE);
        tracelog.MethodTrace.end(97540);
    }

    public final void initPeopleRoiItem(View rootView) {
        tracelog.MethodTrace.begin(97591);
        itemCloudService = rootView.findViewById(ViewIds.people_roi_item);
        if (device.isSupportPeopleRoi() && isDeviceOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, itemCloudService);
            itemCloudService.setTwoLineWithSwitchStyle(SettingManagerContext.instance.getLampInfosPlaceholder(channelId))
                    .setSubTitleTvSingleLine(false)
                    .setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, itemCloudService);
        }
        tracelog.MethodTrace.end(97591);
    }

    public final void toggleCloudFeature() {
        tracelog.MethodTrace.begin(97516);
        // The new value sent is the opposite of calibrating; on success the same opposite is
        // stored, so the switch only moves after the cloud accepts it.
        settingStore.setDoorbellCallingEnabled(getMainScope(), device.getCloudDeviceID(), channelId, !calibrating, new ResponseCallback() {
            public void onCloudResult(int error, Unit arg1, String message) {
                tracelog.MethodTrace.begin(97311);
                dismissLoading();
                // The shared doorbell-calling value is written before the local flag is flipped,
                // because both use the pre-flip value negated; swapping the two lines would store
                // the old value in SettingManagerContext.
                if (error == 0) {
                    SettingManagerContext.instance.setDoorbellCalling(!IPCSettingFragment.getCalibrating(IPCSettingFragment.this));
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    IPCSettingFragment.setCalibrating(fragment, !IPCSettingFragment.getCalibrating(fragment));
                    IPCSettingFragment.getCalibrationItem(IPCSettingFragment.this)
                            .updateSwitchStatus(IPCSettingFragment.getCalibrating(IPCSettingFragment.this));
                    tracelog.MethodTrace.end(97311);
                    return;
                } else {
                    showToast(message);
                    tracelog.MethodTrace.end(97311);
                    return;
                }
            }

            @Override
            public void callback(int error, Object arg1, String message) {
                tracelog.MethodTrace.begin(97312);
                // The untyped callback is narrowed here; a result object of another type would
                // throw ClassCastException.
                onCloudResult(error, (Unit) arg1, message);
                tracelog.MethodTrace.end(97312);
            }

            @Override
            public void onRequest() {
                tracelog.MethodTrace.begin(97310);
                showLoading("");
                tracelog.MethodTrace.end(97310);
            }
        });
        tracelog.MethodTrace.end(97516);
    }

    public final void openPluginList() {
        tracelog.MethodTrace.begin(97496);
        (ARouter.getInstance().build("/TPPluginMarket/PluginListActivity"))
                .withInt("setting_plugin_list_type", deviceType)
                .withString("setting_plugin_dev_token", device.getToken())
                .withString("setting_plugin_ip", device.getIP())
                .withString("setting_plugin_dev_id", device.getCloudDeviceID())
                .navigation();
        tracelog.MethodTrace.end(97496);
    }

    public final void showConfirmSwitchDialog() {
        tracelog.MethodTrace.begin(97440);
        SettingManagerContext instance = SettingManagerContext.instance;
        // The title and confirm button text both follow the current cloud connection state, read
        // separately, so a change between the two reads could mix them.
        String titleStr = instance.isCloudConnected() ? getString(StringRes.switch_tips_title_connected) : getString(StringRes.switch_tips_title_disconnected);
        String leftText = instance.isCloudConnected() ? getString(StringRes.switch_tips_button_connected) : getString(StringRes.switch_tips_button_disconnected);
        TipsDialog tipsDialog = TipsDialog.newInstance(titleStr, null, true, false);
        tipsDialog.addButton(1, getString(StringRes.tips_cancel))
                .addButton(2, leftText)
                .setOnClickListener((tag, dialog) -> onPtzTipsResult(tipsDialog, tag, dialog))
                .show(getParentFragmentManager(), DIALOG_TAG);
        tracelog.MethodTrace.end(97440);
    }

    public final void updateIndoorRingItem() {
        tracelog.MethodTrace.begin(97509);
        // doorbellCapability must be set before this runs when the device is online with subtype
        // 11, as it is read without a null check.
        boolean indoorRingVisible = isDeviceOnline && device.getSubType() == 11 && !doorbellCapability.isUnSupportPairIndoorRing();
        itemAlarmSchedule
                .setOnItemViewClickListener(this)
                .setVisibility(indoorRingVisible ? View.VISIBLE : View.GONE);
        tracelog.MethodTrace.end(97509);
    }

    public final void updateVisitFollowItem() {
        tracelog.MethodTrace.begin(97499);
        DetectionInfoBean detectionInfoBean = SettingManagerContext.instance.getDetectionInfo(channelId);
        boolean isSupportVisitor = detectionInfoBean != null && detectionInfoBean.isSupportPeopleVisitDet();
        // The row is shown only while cloud storage is off; the right text is still computed below
        // even when the row is hidden.
        if (device.isSupportCallRecord(deviceType) && isDeviceOnline && !isCloudStorageOn && isSupportVisitor) {
            itemLocation.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("").setVisibility(View.VISIBLE);
        } else {
            itemLocation.setVisibility(View.GONE);
        }
        // A negative channelId, such as -1 for a device-level page, is queried as channel 0.
        CloudStorageServiceInfo cloudStorageInfo = ServiceLocator.INSTANCE.getCloudService().getCloudStorageInfo(device.getCloudDeviceID(), channelId < 0 ? 0 : channelId);
        boolean isCloudServiceInService = false;
        if (cloudStorageInfo != null) {
            // States 1 and 2 both count as the cloud service being in service; any other state, or
            // no info, counts as not in service.
            isCloudServiceInService = cloudStorageInfo.getState() == 1 || cloudStorageInfo.getState() == 2;
        }
        // Devices with people-visit follow show on only when the cloud service is in service and
        // the ring visit config is enabled; otherwise the older visitor record config decides the
        // text.
        if (device.isSupportPeopleVisitFollow()) {
            // getRingPeopleVisitConfig is read without a null check, so it must be present
            // whenever people-visit follow is supported.
            if (isCloudServiceInService && SettingManagerContext.instance.getRingPeopleVisitConfig().isEnabled()) {
                itemLocation.updateRightTv(getString(StringRes.setting_status_on));
            } else {
                itemLocation.updateRightTv(getString(StringRes.setting_status_off));
            }
        } else if (settingStore.getVisitorRecordConfig().getEnable()) {
            // With visitor recording enabled, the mode name (white or normal) is shown only while
            // cloud service is active; without it the row just says on.
            if (isCloudServiceInService) {
                itemLocation.updateRightTv(getString(settingStore.getVisitorRecordConfig().isWhiteMode() ? StringRes.visit_record_white_mode : StringRes.visit_record_normal_mode));
            } else {
                itemLocation.updateRightTv(getString(StringRes.setting_status_on));
            }
        } else {
            itemLocation.updateRightTv(getString(StringRes.visit_record_off));
        }
        tracelog.MethodTrace.end(97499);
    }

    public final void openRelatedSetting() {
        tracelog.MethodTrace.begin(97455);
        // Only a type 1 device with a real channel opens the channel setting page; everything else
        // goes through the device action confirmation.
        if (channelId != -1 && device.getType() == 1) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startChannelSetting(this, device.getDeviceID(), deviceType, channelId);
        } else {
            confirmDeviceAction();
        }
        tracelog.MethodTrace.end(97455);
    }

    public final void openLoadSupplySetting() {
        tracelog.MethodTrace.begin(97625);
        // Devices that support independent load supply time use page 4802; others use the shared
        // page 48.
        if (device.isSupportLoadSupplyTimeIndependentSetting()) {
            openModifyPage(4802);
        } else {
            openModifyPage(48);
        }
        tracelog.MethodTrace.end(97625);
    }

    public final void openFishEyeConfig() {
        tracelog.MethodTrace.begin(97657);
        ChannelForSetting channelInfo = device.getChannelBeanByID(channelId);
        // Channels bound to the special subtype use the modify page instead of the in-place
        // fish-eye dialog.
        if (channelInfo != null && UiHelper.isSpecialType(channelInfo.getChannelBindedDevSubType())) {
            openModifyPage(31);
        } else {
            DisplaySetFishEyeConfigDialog displaySetFishEyeConfigDialog = DisplaySetFishEyeConfigDialog.newInstance(alarmLevel, fishEyeLayout);
            displaySetFishEyeConfigDialog.setListener(new DisplaySetFishEyeConfigDialog.OnModeChangeListener() {
                @Override
                public void onModeSelected(int i, int layout) {
                    tracelog.MethodTrace.begin(97343);
                    displaySetFishEyeConfigDialog.dismiss();
                    // The dialog is dismissed before applying the pair, so the apply step never
                    // runs against a still-visible dialog.
                    IPCSettingFragment.applyPairValues(IPCSettingFragment.this, i, layout);
                    tracelog.MethodTrace.end(97343);
                }

                @Override
                public void onCancelClicked() {
                    tracelog.MethodTrace.begin(97342);
                    displaySetFishEyeConfigDialog.dismiss();
                    tracelog.MethodTrace.end(97342);
                }
            }).setDimAmount(0.3f).setShowBottom(true);
            // The dialog is shown only from a CommonBaseActivity host; from any other host it is
            // built but never shown.
            if (getActivity() instanceof CommonBaseActivity) {
                displaySetFishEyeConfigDialog.show(getActivity().getSupportFragmentManager());
            }
        }
        tracelog.MethodTrace.end(97657);
    }

    public final void initAiAnalysisItem(View rootView) {
        tracelog.MethodTrace.begin(97638);
        aiAnalysisItem = rootView.findViewById(ViewIds.ai_analysis_item);
        // Shared devices (isOthers) never show AI analysis, even if the account supports it.
        if (device.isSupportAIAnalysisInAccount() && !device.isOthers()) {
            aiAnalysisItem.setSingleLineWithRightTextStyle("")
                    .setOnItemViewClickListener(IPCSettingFragment.this)
                    .setVisibility(View.VISIBLE);
            serviceService.requestAiAnalysisInfo(getMainScope(), device.getCloudDeviceID(), this.channelId, false, false, new ResponseCallback() {
                public void onAiInfoResult(int arg0, AiAnalysisServiceInfo arg1, String arg2) {
                    tracelog.MethodTrace.begin(97331);
                    if (getActivity() == null) {
                        tracelog.MethodTrace.end(97331);
                        return;
                    } else if ((getActivity().isDestroyed()) || arg0 != 0 || arg1 == null) {
                        tracelog.MethodTrace.end(97331);
                        return;
                    } else {
                        // The status tip helper takes a list, so the single service info is
                        // wrapped in a one-element list.
                        Pair<Integer, String> arg0_get = SettingUtil.INSTANCE.getAiServiceStatusTip(Collections.singletonList(arg1));
                        IPCSettingFragment fragment = IPCSettingFragment.this;
                        IPCSettingFragment.applyItemPair(fragment, IPCSettingFragment.getAiAnalysisItem(fragment), arg0_get);
                        tracelog.MethodTrace.end(97331);
                        return;
                    }
                }

                @Override
                public void callback(int arg0, Object arg1, String arg2) {
                    tracelog.MethodTrace.begin(97332);
                    // A result object that is not an AiAnalysisServiceInfo would throw
                    // ClassCastException here; null passes through and is rejected above.
                    onAiInfoResult(arg0, (AiAnalysisServiceInfo) arg1, arg2);
                    tracelog.MethodTrace.end(97332);
                }

                // No loading indicator is shown for this request, so the page stays usable while
                // the AI status loads.
                @Override
                public void onRequest() {
                }
            });
            tracelog.MethodTrace.end(97638);
        } else {
            aiAnalysisItem.setVisibility(View.GONE);
            tracelog.MethodTrace.end(97638);
        }
    }

    public final void updatePirLedItem() {
        tracelog.MethodTrace.begin(97505);
        SettingManagerContext instance = SettingManagerContext.instance;
        // The capability is used without a null check, so fetchInfraredDetectionCapability must
        // return an object whenever the device is online.
        InfraredDetectionCapability infrared = instance.fetchInfraredDetectionCapability(device.getCloudDeviceID(), deviceType, channelId);
        InfraredDetectionBean infraredDetection = instance.getInfraredDetectionConfig();
        // A missing infrared config reads as LED off.
        cameraDisplayEnabled = (infraredDetection != null && infraredDetection.getPirLedEnabled());
        itemAudio.setSingleLineWithSwitchStyle(cameraDisplayEnabled).setOnItemViewClickListener(this)
                .setVisibility(!isDeviceOnline || !infrared.isSupportLed() ? View.GONE : View.VISIBLE);
        tracelog.MethodTrace.end(97505);
    }

    public final void showRemoveDeviceTips() {
        tracelog.MethodTrace.begin(97459);
        // When a strict multi-sensor IPC or strict NVR has more than one cloud channel, removal
        // goes straight to the activity without a confirm dialog.
        boolean multipleDeviceOneSn = (device.isMultiSensorStrictIPC() || device.isStrictNVRDevice()) && getCloudChannelIds().size() > 1;
        if (multipleDeviceOneSn) {
            if (activity != null) {
                activity.removeDevice(true);
            }
        } else {
            // For the remaining cases the message depends on whether the device is a single-device
            // SN; a strict type with one channel or fewer still gets the multi text.
            boolean isSingleDeviceOneSn = !device.isMultiSensorStrictIPC() && !device.isStrictNVRDevice();
            String msg = isSingleDeviceOneSn ? getString(StringRes.remove_device_tips_single) : getString(StringRes.remove_device_tips_multi);
            TipsDialog.newInstance(getString(StringRes.remove_device), msg, false, false)
                    .addButton(1, getString(StringRes.remove_device_cancel))
                    .addButton(2, getString(StringRes.remove_device), ColorRes.remove_button_color)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int tag, TipsDialog dialog) {
                            tracelog.MethodTrace.begin(97281);
                            dialog.dismiss();
                            // Only button 2 (remove) continues; cancel and any other tag just
                            // close the dialog.
                            if (tag == 2) {
                                IPCSettingFragment.invokeOnRefreshRequested(IPCSettingFragment.this);
                            }
                            tracelog.MethodTrace.end(97281);
                        }
                    }).show(getParentFragmentManager(), DIALOG_TAG);
        }
        tracelog.MethodTrace.end(97459);
    }

    public final void openDeviceSetting() {
        tracelog.MethodTrace.begin(97518);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 5107, new Bundle());
        tracelog.MethodTrace.end(97518);
    }

    public final void showPicEditDialog() {
        tracelog.MethodTrace.begin(97445);
        // The name dialog opens with no preset content; the edited text is handled in
        // onEditTextConfirmed.
        CommonWithPicEditTextDialog.newInstanceWithContent(getString(StringRes.edit_name_title), true, false, 4, null)
                .setOnConfirmClickListener(dialog -> {
                    onEditTextConfirmed(dialog);
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        tracelog.MethodTrace.end(97445);
    }

    public final void syncContainerVisibility() {
        tracelog.MethodTrace.begin(97593);
        // The container mirrors the app mall item, so this must run after initAppMallItem has set
        // that item's visibility.
        boolean isContainerVisible = appMallItem.getVisibility() == View.VISIBLE;
        TPViewUtils.setVisibility(isContainerVisible ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.app_mall_container));
        tracelog.MethodTrace.end(97593);
    }

    public final void initApplicationMarketItem(View rootView) {
        tracelog.MethodTrace.begin(97553);
        applicationMarketItem = rootView.findViewById(ViewIds.application_market_item);
        boolean isVisible = device.isSupportApplicationMarket() && isDeviceOnline;
        applicationMarketItem.setOnItemViewClickListener(this).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tracelog.MethodTrace.end(97553);
    }

    public final void toggleChannelHidden() {
        tracelog.MethodTrace.begin(97422);
        ChannelForSetting channelInfo = device.getChannelBeanByID(channelId);
        // The requested value is the opposite of the channel's current hidden flag; if the channel
        // is not found, false is sent rather than a toggle.
        settingRepo.setChannelHidden(device.getCloudDeviceID(), deviceType, channelId, channelInfo != null && !channelInfo.isHidden(), new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                tracelog.MethodTrace.begin(97274);
                dismissLoading();
                // The device object is re-read from the activity before the switch is redrawn, so
                // the hidden flag shown comes from the refreshed copy and not from the one
                // captured when the request was sent.
                if (response.getError() == 0) {
                    device = activity.getSettingDevice();
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    ChannelForSetting channelBeanByID = fragment.device.getChannelBeanByID(IPCSettingFragment.getSelectedChannel(fragment));
                    IPCSettingFragment.getItemDeviceName(IPCSettingFragment.this)
                            .updateSwitchStatus(channelBeanByID != null && channelBeanByID.isHidden());
                } else {
                    // On failure the switch is left untouched, so the row keeps showing the state
                    // the device last confirmed.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                tracelog.MethodTrace.end(97274);
            }

            @Override
            public void onLoading() {
                tracelog.MethodTrace.begin(97273);
                showLoading("");
                tracelog.MethodTrace.end(97273);
            }
        }, DISMISS_TAG);
        tracelog.MethodTrace.end(97422);
    }

    public final void handleShadowClick() {
        tracelog.MethodTrace.begin(97554);
        // Only shadow-capable devices of deviceType 0 query the device first; all others go
        // straight to calibration setup.
        if (device.isSupportShadow() && deviceType == 0) {
            requestDeviceInfo(enable -> {
                handleRepeaterSwitch(enable);
            });
        } else {
            openCalibrationSetup();
        }
        tracelog.MethodTrace.end(97554);
    }

    public final void showUnsupportedTips() {
        tracelog.MethodTrace.begin(97605);
        // This dialog has a single button, tag 2, which only closes it.
        TipsDialog.newInstance(getString(StringRes.unsupported_tips_title), null, false, false)
                .addButton(2, getString(StringRes.unsupported_tips_button))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int tag, TipsDialog dialog) {
                        tracelog.MethodTrace.begin(97325);
                        dialog.dismiss();
                        tracelog.MethodTrace.end(97325);
                    }
                }).show(getParentFragmentManager(), DIALOG_TAG);
        tracelog.MethodTrace.end(97605);
    }

    public final void initAppMallItem(View rootView) {
        tracelog.MethodTrace.begin(97592);
        appMallItem = rootView.findViewById(ViewIds.app_mall_item);
        // App mall is hidden for channels shared with this account as well as for offline devices.
        boolean isVisible = device.isSupportAppMall() && isDeviceOnline && !device.isSharedDevice(channelId);
        if (isVisible) {
            TPViewUtils.setVisibility(View.VISIBLE, appMallItem);
            appMallItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, appMallItem);
        }
        tracelog.MethodTrace.end(97592);
    }
}
