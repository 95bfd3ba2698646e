package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;

import app.async.ResponseCallback;
import app.callback3.RequestStateListener;
import app.callback3.ResultCallback;
import app.constants.PlayEntranceType;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import app.devicehelper.AppUtils;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DoorbellSettingProvider;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.SwitchState;
import tracelog.MethodTrace;
import kotlinx.coroutines.JobKt;
import kotlin.Unit;

import kotlin.Pair;

import java.util.ArrayList;

/**
 * description: 摄像机设置页
 */

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String TAG;
    public static final String DEVICE_REQUEST_TAG;
    public static final String ALARM_REQUEST_TAG;

    public View rootView;
    public SettingItemView wifiItem;
    public SettingItemView channelItem2;
    public SettingItemView peopleVisitItem;
    public SettingItemView alarmItem;
    public SettingItemView detectItem;
    public SettingItemView lightItem;
    public SettingItemView quickAudioItem;
    public SettingItemView batteryItem;
    public SettingItemView panelItem;
    public SettingItemView alarmLinkageItem;
    public SettingItemView appMarketItem;
    public SettingItemView cloudAccountItem;
    public SettingItemView audioCommandItem;
    public SettingItemView obvaZoItem;

    public boolean isFeatureEnabled;

    public SecurityBulletinInfo securityBulletinInfo;
    public int requestCode;
    public boolean pirLedEnabled;
    public boolean callRecordOn;
    public int channelId;
    public DoorbellCapabilityBean doorbellCapability;
    public TimeMiniatureInfo timeMiniatureInfo;
    public int sensorChannelId;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public boolean deviceBindFlag;

    public TextView statusText;

    public int pendingValue;
    public boolean calibrationPending;

    public boolean calibrationRunning;


    public boolean firstInit;

    public GunBallDeviceCalibDialog calibDialog;//弹框


    public boolean dataReady;

    public final void setupAudioCommandItem(View root) {
        MethodTrace.begin(98139);
        audioCommandItem = root.findViewById(ViewIds.audioCommandItem);
        // The audio-command row shows only when the device supports it and the feature flag is on;
        // it is enabled by setting 47 on the host activity.
        if (device.isSupportAudioCommand() && isFeatureEnabled) {
            audioCommandItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(47))
                    .updateRightTv(getString(SwitchState.Companion.getInstance().getEnabled() ? StringRes.statusOn : StringRes.statusOff))
                    .setVisibility(View.VISIBLE);
        } else {
            audioCommandItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98139);
    }

    public final void updateCallRecordItem() {
        MethodTrace.begin(98037);
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        DetectionInfoBean detectionInfo = settingManagerContext.getDetectionInfo(channelId);
        // Call-record visitor row shows only when detection info exists for this channel and
        // supports people-visit detection; a null detection info hides it.
        boolean z = detectionInfo != null && detectionInfo.isSupportPeopleVisitDet();
        if (device.isSupportCallRecord(deviceType) && isFeatureEnabled && !deviceBindFlag && z) {
            peopleVisitItem.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("").setVisibility(View.VISIBLE);
        } else {
            peopleVisitItem.setVisibility(View.GONE);
        }

        // Cloud storage lookup clamps the channel to 0, so a negative channel id (for example -1
        // for a whole device) queries channel 0 instead.
        CloudStorageServiceInfo serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(device.getCloudDeviceID(), Math.max(channelId, 0));
        // Cloud service counts as active only for state 1 or 2; any other state, or no service
        // info, leaves it inactive.
        boolean enable = serviceInfo != null && (serviceInfo.getState() == 1 || serviceInfo.getState() == 2) ? true : false;

        // Devices with people-visit follow read the ring config and need active cloud storage to
        // show "on"; other devices read the local people-visit info.
        if (device.isSupportPeopleVisitFollow()) {
            if (enable && settingManagerContext.getRingPeopleVisitConfig().isEnabled()) {
                peopleVisitItem.updateRightTv(getString(StringRes.statusOn));
            } else {
                peopleVisitItem.updateRightTv(getString(StringRes.statusOff));
            }
        } else {
            // When the local people-visit info is enabled, the mode text (white or normal) is
            // shown only with active cloud storage; without it the row just shows "on".
            if (settingStore.getPeopleVisitInfo().getEnable()) {
                if (enable) {
                    peopleVisitItem.updateRightTv(getString(settingStore.getPeopleVisitInfo().isWhiteMode() ? StringRes.peopleVisitWhiteMode : StringRes.peopleVisitNormalMode));
                } else {
                    peopleVisitItem.updateRightTv(getString(StringRes.statusOn));
                }
            } else {
                peopleVisitItem.updateRightTv(getString(StringRes.statusClosed));
            }
        }
        MethodTrace.end(98037);
    }

    public final void requestSettings() {
        MethodTrace.begin(97983);
        ServiceLocator.INSTANCE
                .getStartDeviceAddActivity()
                .startDeviceAddPage(
                        this,
                        1,
                        device.getDeviceID(),
                        deviceType,
                        false
                );
        MethodTrace.end(97983);
    }

    public final void openHourlyChimePage() {
        MethodTrace.begin(98127);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            // Extras are keyed by MAC, channel and list type; 425 is the request code for the
            // hourly-chime bridge.
            bundle.putString("extra_device_mac", device.getDevID());
            bundle.putInt("extra_channel_id", channelId);
            bundle.putInt("extra_list_type", deviceType);
            AppUtils.openBridgeCommon("hourly-chime", activity, 425, bundle);
        }
        MethodTrace.end(98127);
    }

    public final void subscribeCloudServiceState() {
        MethodTrace.begin(98256);
        ServiceLocator.INSTANCE.getShareService().requestCloudServiceState(
                getMainScope(),
                device.getCloudDeviceID(),
                channelId,
                (code, state) -> {
                    return onToggleResult(code, state);
                    }
        );
        MethodTrace.end(98256);
    }

    public final void bindRightText(SettingItemView itemView, Pair<Integer, String> result) {
        MethodTrace.begin(98188);
        // A null row is skipped; the result pair itself is not checked for null.
        if (itemView == null) {
            MethodTrace.end(98188);
            return;
        }
        // The background and text size are reset first so that a badge or color set earlier on
        // this row does not carry over.
        itemView.updateRightTvTextSize(16)
                .updateRightTvWithSpecifiedBackground("", androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.itemRightTextBackground), 0, 0, null);
        String text = result.getSecond();
        int color = result.getFirst();

        // The "new" badge text gets badge styling instead of colored text; all other text uses the
        // color from the pair.
        if (TextUtils.equals(text, getString(StringRes.newBadgeText))) {
            updateNewBadge(itemView);
        } else {
            itemView.updateRightTv(text, androidx.core.content.ContextCompat.getColor(requireContext(), color));
        }
        MethodTrace.end(98188);
    }

    public final void updatePanelItem() {
        MethodTrace.begin(98045);
        panelItem.setOnItemViewClickListener(this)
                .setVisibility(isFeatureEnabled && device.isSupportPanelCapability() && device.isBatteryDoorbell() ? View.VISIBLE : View.GONE);
        MethodTrace.end(98045);
    }

    public final void updateLedItem() {
        MethodTrace.begin(98043);
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        InfraredDetectionCapability infraredCapability = settingManagerContext.fetchInfraredDetectionCapability(device.getCloudDeviceID(), deviceType, channelId);
        InfraredDetectionBean bean = settingManagerContext.getInfraredDetectionConfig();
        pirLedEnabled = (bean != null && bean.getPirLedEnabled());
        // The LED row is hidden when the feature is off or the infrared capability has no LED; the
        // switch reflects pirLedEnabled, which counts a missing config as off.
        detectItem.setSingleLineWithSwitchStyle(pirLedEnabled).setOnItemViewClickListener(this).setVisibility(!isFeatureEnabled || !infraredCapability.isSupportLed() ? View.GONE : View.VISIBLE);
        MethodTrace.end(98043);
    }

    public final void openCyveNix(int type) {
        MethodTrace.begin(98052);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_album_type", type);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(),
                channelId, deviceType, 27, bundle);
        MethodTrace.end(98052);
    }

    public final void openDetectionSettings() {
        MethodTrace.begin(98066);
        int targetChannel = channelId;
        // Multi-sensor devices without IPC alarm support open detection settings on the sensor
        // channel rather than the current channel.
        if (device.isMultiSensorStrictIPC() && !device.isSupportIPCAlarm()) {
            targetChannel = sensorChannelId;
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(),
                deviceType, 4, targetChannel);
        MethodTrace.end(98066);
    }

    public final void requestAlarmStatus() {
        MethodTrace.begin(98210);
        ResponseCallback respCallback = new ResponseCallback<Unit>() {

            @Override
            public void onRequest() {

            }

            public void onResult(int code, Unit result, String errorMsg) {
                MethodTrace.begin(97882);
                // The response can arrive after the screen is gone, so results are dropped when
                // the activity is null or destroyed.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(97882);
                    return;
                }
                handleAlarmStatusResult(IPCSettingV2Fragment.this, code, errorMsg);
                MethodTrace.end(97882);
            }

            @Override
            public void callback(int errorCode, Unit reslut, String errorMessage) {
                MethodTrace.begin(97883);
                onResult(errorCode, reslut, errorMessage);
                MethodTrace.end(97883);
            }};
        // Devices with people-visit follow query the status with the main scope; other devices
        // send the clear-alarm request. Both share ALARM_REQUEST_TAG and the same callback.
        if (device.isSupportPeopleVisitFollow()) {
            settingStore.devReqQueryStatus(
                    getMainScope(),
                    device.getCloudDeviceID(),
                    channelId,
                    respCallback,
                    ALARM_REQUEST_TAG
            );
        } else {
            settingStore.devReqClearAlarm(
                    device.getCloudDeviceID(),
                    channelId,
                    respCallback,
                    ALARM_REQUEST_TAG
            );
        }
        MethodTrace.end(98210);
    }

    public final void updateObvaZoItem() {
        MethodTrace.begin(98149);
        // Returns early when the row is missing or the fragment is detached, because getString
        // needs an attached context.
        if (obvaZoItem == null || getActivity() == null) {
            MethodTrace.end(98149);
            return;
        }
        Boolean isEnabled = null;
        if (device.isMultiSensorStrictIPC()) {
            // Multi-sensor devices show one combined state: if every super-definition channel
            // agrees, that value is shown; any mismatch resets to null and stops the scan.
            for (Integer superChannel : device.getSupportObvaZoChannels()) {
                boolean temp = isObvaZoEnabled(superChannel);
                if (isEnabled == null) {
                    isEnabled = temp;
                } else if (isEnabled != temp) {
                    isEnabled = null;
                    break;
                }
            }
        } else {
            isEnabled = isObvaZoEnabled(channelId);
        }
        // A null state (mixed channels, or an empty channel list) shows an empty right text
        // instead of on or off.
        obvaZoItem.updateRightTv(isEnabled == null ? "" : getString(isEnabled ? StringRes.statusOn : StringRes.statusOff));
        MethodTrace.end(98149);
    }

    public final void showPrimaryConfirmDialog() {
        MethodTrace.begin(97996);
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.firstConfirmTitle),
                "", false, false)
                .addButton(1,
                        getString(StringRes.commonCancel))
                .addButton(2,
                        getString(StringRes.commonConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        MethodTrace.begin(97814);
                        tipsDialog.dismiss();
                        // Only button 2 (confirm) reloads the channel; cancel just dismisses.
                        if (2 == which) {
                            reloadChannel(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.end(97814);
                    }
                });
        dialog.show(getParentFragmentManager(), TAG);
        MethodTrace.end(97996);
    }

    public final void initBatteryItem(View root) {
        MethodTrace.begin(97975);
        batteryItem = root.findViewById(ViewIds.batteryItem);
        // Battery doorbells are left out here; their battery row is handled elsewhere, for example
        // by the panel item.
        if (device.isSupportBattery() && device.isSupportBatteryCapability() && !device.isBatteryDoorbell()) {
            batteryItem.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
        } else {
            batteryItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97975);
    }

    public final void initAppMarketItem(View root) {
        MethodTrace.begin(98088);
        appMarketItem = root.findViewById(ViewIds.appMarketItem);
        int visibility = (device.isSupportApplicationMarket() && isFeatureEnabled) ? View.VISIBLE : View.GONE;
        appMarketItem.setOnItemViewClickListener(this).setVisibility(visibility);
        MethodTrace.end(98088);
    }

    public final void openPrimarySetting() {
        MethodTrace.begin(98071);
        // Subtype 7 opens its own modify page (1402) and skips the channel handling below.
        if (device.getSubType() == 7) {
            openModifyPage(1402);
            MethodTrace.end(98071);
            return;
        }
        int channelIdTemp = channelId;
        // Multi-sensor devices pass -1 as the channel so the page covers the whole device instead
        // of one sensor.
        if (device.isMultiSensorStrictIPC()) {
            channelIdTemp = -1;
        }
        openModifyPageWithType(14, channelIdTemp);
        MethodTrace.end(98071);
    }

    public final void showSecondaryConfirmDialog() {
        MethodTrace.begin(98022);
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.secondConfirmTitle),
                        "", false, false)
                .addButton(1,
                        getString(StringRes.commonCancel))
                .addButton(2,
                        getString(StringRes.commonConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        MethodTrace.begin(97837);
                        tipsDialog.dismiss();
                        // Only confirm (button 2) runs the secondary action.
                        if (2 == which) {
                            onSecondaryConfirm(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.end(97837);
                    }
                });
        dialog.show(getParentFragmentManager(), TAG);
        MethodTrace.end(98022);
    }

    public final void openPrivacySettings() {
        MethodTrace.begin(97972);
        // Privacy settings use -1 as the channel for multi-sensor devices, as the primary and
        // secondary setting pages do.
        int targetChannel = device.isMultiSensorStrictIPC() ? -1 : channelId;
        DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(),
                deviceType,
                6101, targetChannel);
        MethodTrace.end(97972);
    }

    public final void requestThirdCallConfig() {
        MethodTrace.begin(98215);
        DoorbellSettingProvider.INSTANCE.getThirdCallConfig(getMainScope(),
                device.getCloudDeviceID(),
                channelId,
                device.getType(),
                (code, value) -> {
                    return onCallModeResult(code, value);
                });
        MethodTrace.end(98215);
    }

    public final void updateWifiItem() {
        MethodTrace.begin(98106);
        wifiItem = (SettingItemView) rootView.findViewById(ViewIds.wifiItem);
        wifiItem.setVisibility(View.VISIBLE);
        // With no connection info the row stays visible and keeps its previous icon and text.
        if (wifiConnectionInfo != null) {
            wifiItem.updateRightDynamicIvVisibility(true);
            // Repeater battery doorbells have two links; the device counts as not connected if
            // either RSSI is 0 or the downstream level maps to 0.
            if (doorbellCapability.isRepeaterBatteryDoorbell()) {
                if (getChannelAiType(wifiConnectionInfo.getDownstreamRssi()) == 0
                        || wifiConnectionInfo.getRssi() == 0
                        || wifiConnectionInfo.getDownstreamRssi() == 0) {
                    wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
                } else {
                    // The icon follows the weaker of the two links, for example RSSI -50 and
                    // downstream -70 give the icon for -70.
                    wifiItem.updateRightDynamicIv(getAddWifiIconResId(Math.min(wifiConnectionInfo.getRssi(), wifiConnectionInfo.getDownstreamRssi())));
                    wifiItem.updateRightTv(wifiConnectionInfo.getSsid());
                }
            } else {
                if (getChannelAiType(wifiConnectionInfo.getRssi()) == 0) {
                    wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
                } else {
                    wifiItem.updateRightDynamicIv(getAddWifiIconResId(wifiConnectionInfo.getRssi()));
                    wifiItem.updateRightTv(wifiConnectionInfo.getSsid());
                }
            }
        }
        // Visibility is set again after the updates, and the shadow layout is refreshed to match.
        wifiItem.setVisibility(View.VISIBLE);
        updateShadowLayoutVisibility();
        MethodTrace.end(98106);

    }

    public final void startCalibration2() {
        MethodTrace.begin(98237);
        // The running flag is set before the async sync starts; both success and failure clear it.
        calibrationRunning = true;
        DeviceSettingManagerImpl.INSTANCE.syncCalibGroups(getCoroutineScope(), device.getCloudDeviceID(), device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess() {
                MethodTrace.begin(97905);
                setCalibrationRunning(IPCSettingV2Fragment.this, false);
                JobKt.cancel(getCalibBinding(IPCSettingV2Fragment.this).f0(), null);
                // Success reports status 3 with progress 100, and failure reports status 0 with
                // the error code and progress 0.
                updateCalibStatus(IPCSettingV2Fragment.this, 3, 0, 100);
                // The loading dialog is dismissed only if this flow started it, so another flow's
                // loading stays open.
                if (isCalibLoadingActive(IPCSettingV2Fragment.this)) {
                    IPCSettingV2Fragment.this.dismissLoading();
                    setCalibLoadingActive(IPCSettingV2Fragment.this, false);
                }
                MethodTrace.end(97905);
            }

            @Override
            public void onFailure(int error) {
                MethodTrace.begin(97906);
                setCalibrationRunning(IPCSettingV2Fragment.this, false);
                JobKt.cancel(getCalibBinding(IPCSettingV2Fragment.this).f0(), null);
                updateCalibStatus(IPCSettingV2Fragment.this, 0, error, 0);
                if (isCalibLoadingActive(IPCSettingV2Fragment.this)) {
                    IPCSettingV2Fragment.this.dismissLoading();
                    setCalibLoadingActive(IPCSettingV2Fragment.this, false);
                }
                MethodTrace.end(97906);
            }

            @Override
            public void onUpdate(int step, int progress) {
                MethodTrace.begin(97904);
                // Progress updates report status 2, with the current step passed as the progress
                // argument.
                setCalibProgress(IPCSettingV2Fragment.this, progress);
                updateCalibStatus(IPCSettingV2Fragment.this, 2, 0, step);
                MethodTrace.end(97904);
            }
        });
        MethodTrace.end(98237);
    }

    public final void updateCallRecordSwitch() {
        MethodTrace.begin(98038);
        // The call-record switch is hidden while deviceBindFlag is set, the same as the visitor
        // row.
        if (device.isSupportCallRecord(deviceType) && isFeatureEnabled && !deviceBindFlag) {
            alarmItem.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
            // When WeChat call is enabled, the row shows fixed status text instead of a switch, so
            // callRecordOn is not shown.
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                alarmItem.setTwoLineWithRightTextStyle(SettingUtil.INSTANCE.getStatusText(true));
            } else {
                alarmItem.setTwoLineWithSwitchStyle(callRecordOn);
            }
        } else {
            alarmItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98038);
    }

    public final void initChannelItem(View root) {
        MethodTrace.begin(98171);
        channelItem2 = (SettingItemView) root.findViewById(ViewIds.channelItem);
        channelItem2.setOnItemViewClickListener(this).setVisibility(isFeatureEnabled ? View.VISIBLE : View.GONE);
        MethodTrace.end(98171);
    }

    public final void openAlarmSettings() {
        MethodTrace.begin(98053);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(), this, device.getDeviceID(), deviceType, 5108, channelId);
        MethodTrace.end(98053);

    }

    public final boolean hasCloudStorage() {
        MethodTrace.begin(98010);
        if (device.isSupportCloudStorage()) {
            if (device.isMultiSensorStrictIPC()) {
                // Multi-sensor devices count as having cloud storage if any one channel has an
                // active service; this loop variable shadows the field.
                for (Integer channelId : device.getChannelIdList()) {
                    if (hasCloudServiceActive(channelId)) {
                        MethodTrace.end(98010);
                        return true;
                    }
                }
            } else {
                boolean t = hasCloudServiceActive(channelId);
                MethodTrace.end(98010);
                return t;
            }
        }
        MethodTrace.end(98010);
        return false;
    }

    public final void openChannelMsgPush() {
        MethodTrace.begin(98199);
        Bundle bundle = new Bundle();
        // The selected channel is passed both in the bundle and as the page channel.
        bundle.putInt("setting_channel_msg_push_selected_channel", channelId);
        bundle.putInt("setting_page_type", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(),
                channelId, deviceType, 201, bundle);
        MethodTrace.end(98199);
    }

    public final void deleteDevice() {
        MethodTrace.begin(98021);
        settingRepo.setDeviceGroup(device.getCloudDeviceID(),
                deviceType,
                device.isHideInactiveChannels(),
                new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.begin(97836);
                        // Delete results that come after the activity is destroyed are ignored, so
                        // nothing is finished or started on a dead activity.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.end(97836);
                            return;
                        }
                        if (response.getError() == 0) {
                            // When the main page is available, the user goes back to it (Mine tab
                            // for device type 1, otherwise Home); if not, the flag
                            // "setting_delete_success" is returned with result code 1 and the
                            // activity finishes.
                            if (ServiceLocator.INSTANCE.getDeviceListService().isMainPageAvailable()) {
                                ServiceLocator.INSTANCE.getDeviceListService()
                                        .startMainActivity(getActivity(), true, -1, deviceType == 1 ? PlayEntranceType.Mine : PlayEntranceType.Home);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("setting_delete_success", true);
                                activity.setResult(1, intent);
                                activity.finish();
                            }
                        } else {
                            // A non-zero error keeps the user on this page and shows the network
                            // error message.
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.end(97836);
                    }

                    @Override
                    public void onLoading() {

                    }
                },
                DEVICE_REQUEST_TAG
        );
        MethodTrace.end(98021);
    }

    public final void refreshSmartDetectionStatus() {
        MethodTrace.begin(98227);
        SettingMsgDetectionImp.INSTANCE.requestDeviceString(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, new ResultCallback<String>() {
            public void onResult(int errorCode, String response, String errorMessage) {
                MethodTrace.begin(97898);
                // Only a successful, non-empty response is parsed; errors or empty bodies change
                // nothing.
                if (errorCode == 0 && !TextUtils.isEmpty(response)) {
                    // These ids are detections that conflict with this one; each currently enabled
                    // one is collected so it can be turned off.
                    ArrayList<Integer> idList = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(response);
                    if (idList != null && !idList.isEmpty()) {
                        ArrayList<Integer> autoList = new ArrayList<>();
                        for (int id : idList) {
                            // Id 26 is read from the passenger-flow config rather than the
                            // smart-detection map.
                            if (id == 26) {
                                PassengerFlow bean = SettingManagerContext.INSTANCE.getPassengerFlow();
                                if (bean != null && bean.getEnable()) {
                                    autoList.add(id);
                                }
                                continue;
                            }
                            // Id 39 is collected only while local record sync is running.
                            if (id == 39) {
                                boolean localSync = SettingManagerContext.INSTANCE.isLocalRecordSyncing();
                                if (localSync) {
                                    autoList.add(id);
                                }
                                continue;
                            }
                            // Any other id is looked up by a key built from device, channel, type
                            // and the device event code converted from the id.
                            String detectKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), getChannelId(IPCSettingV2Fragment.this), deviceType, SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(id));
                            SmartDetectionBean bean = SettingManagerContext.INSTANCE.getSmartDetectionMap() != null ?
                                    SettingManagerContext.INSTANCE.getSmartDetectionMap().get(detectKey) : null;
                            if (bean != null && bean.getEnabled()) {
                                autoList.add(id);
                            }
                        }
                        // With no enabled conflicting detections, no request is sent.
                        if (autoList.isEmpty()) {
                            MethodTrace.end(97898);
                            return;
                        }
                        SettingMsgDetectionImp.INSTANCE.setSmartDetection(device.getCloudDeviceID(), getChannelId(IPCSettingV2Fragment.this), deviceType, autoList, false, true, new DevResponseCallback() {
                            @Override
                            public void onLoading() {

                            }

                            @Override
                            public void onResponse(DevResponse response) {
                                MethodTrace.begin(97897);
                                // The local detection list is updated only after the device
                                // accepts the change, so the UI does not show an unapplied state.
                                if (response.getError() == 0) {
                                    applyDetectionList(IPCSettingV2Fragment.this, autoList);
                                }
                                MethodTrace.end(97897);
                            }
                        });
                    }
                }

                MethodTrace.end(97898);
            }

            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, String result, String errorMessage) {
                MethodTrace.begin(97899);
                onResult(errorCode, result, errorMessage);
                MethodTrace.end(97899);
            }
        });
        MethodTrace.end(98227);
    }

    public final void updateSoundSettingItem() {
        MethodTrace.begin(98039);
        // The sound-setting row needs call-record and doorbell capability support, and
        // doorbellCapability must be non-null here.
        if (device.isSupportCallRecord(deviceType) && isFeatureEnabled && device.isSupportDoorbellCapability() && doorbellCapability.isSupportSoundSetting()) {
            lightItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            lightItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98039);
    }

    public final void updateQuickAudioItem() {
        MethodTrace.begin(98040);
        // Quick audio needs both quick play and remote user-defined audio support on a battery
        // doorbell.
        if (isFeatureEnabled && device.isBatteryDoorbell() && device.isSupportQuickAudioPlay() && device.isSupportQuickAudioPlayRemoteUserDefine()) {
            quickAudioItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            quickAudioItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98040);
    }

    public final void openSecondarySetting() {
        MethodTrace.begin(98091);
        int targetChannel = channelId;
        // Same whole-device channel rule as openPrimarySetting, here with page type 13.
        if (device.isMultiSensorStrictIPC()) {
            targetChannel = -1;
        }
        openModifyPageWithType(13, targetChannel);
        MethodTrace.end(98091);
    }

}
