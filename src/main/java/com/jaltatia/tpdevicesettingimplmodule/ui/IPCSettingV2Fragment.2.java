package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.devicehelper.AppUtils;
import app.callback3.RequestStateListener;
import app.callback3.SimpleCallback;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import deviceadd.ResultCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.GreeterConfig;
import devicesetting.SettingMsgDetectionImp;
import app.velnodor.VelnoDorUtilsKt;
import app.res.ColorRes;
import res.Drawables;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.Dispatchers;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String TAG;

    public boolean isFeatureEnabled;
    public boolean firstInit;
    public boolean calibrationPending;
    public int brightnessNum;

    public View rootView;

    public SettingItemView heatMapItem;
    public SettingItemView detectItem;
    public SettingItemView appMarketItem;
    public SettingItemView passengerFlowItem;
    public SettingItemView gestureItem;
    public SettingItemView hourlyChimeItem;

    public SettingItemView reonboardItem;
    public SettingItemView simCardItem;
    public SettingItemView wifiItem;
    public SettingItemView greeterItem;

    public View peopleRoiContainer;
    public TextView statusText;
    public View peopleRoiHint;
    public TextView calibrationStatusText;

    public GunBallDeviceCalibDialog calibDialog;
    public int calibrationState;
    public boolean calibrationRunning;
    public int calibProgress;
    public boolean calibSuccess;
    public boolean calibFinished;
    public boolean dataReady;
    public DeviceStorageInfo storageInfo;
    public SecurityBulletinInfo securityBulletinInfo;
    public boolean hasDeviceUpgrade;

    public CoroutineScope coroutineScope;
    public int requestCode;
    public int channelId;
    public int pendingValue;

    public final void startCalibration() {
        MethodTrace.enter(98238);
        if (calibDialog == null) {
            calibDialog = createCalibDialog();
        }
        calibDialog.show(getParentFragmentManager());
        calibSuccess = false;
        calibFinished = false;
        // Every dialog run clears calibSuccess and calibFinished first, so results from an earlier
        // run cannot count for this one. The dialog is made once and then reused on later calls.
        DeviceSettingManagerImpl.INSTANCE.startCalibrationLoad(getCoroutineScope(), device.getCloudDeviceID(), device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97907);
                showLoading("");
                MethodTrace.exit(97907);
            }

            @Override
            public void onFailure(int error) {
                MethodTrace.enter(97910);
                // On failure the calibration coroutine scope's context is passed to y1_2.e before
                // the dialog is updated. This runs ahead of setCalibrating(false), so no further
                // progress callbacks arrive after the dialog shows the error.
                JobKt.cancel(IPCSettingV2Fragment.coroutineScopeOf(IPCSettingV2Fragment.this).getCoroutineContext(), null);
                dismissLoading();
                // State 0 tells the dialog the run failed, and the error code goes with it. The
                // progress argument is 0 here.
                IPCSettingV2Fragment.updateCalibDialog(IPCSettingV2Fragment.this, 0, error, 0);
                IPCSettingV2Fragment.setCalibrating(IPCSettingV2Fragment.this, false);
                MethodTrace.exit(97910);
            }

            @Override
            public void onUpdate(int percent, int progress) {
                MethodTrace.enter(97908);
                // The running flag and the progress are recorded even when the dialog is
                // cancelled. startCalibCheck later sends calibProgress to stopCalibrate.
                IPCSettingV2Fragment.setCalibrationRunning(IPCSettingV2Fragment.this, true);
                IPCSettingV2Fragment.setCalibProgress(IPCSettingV2Fragment.this, progress);
                // While the user has cancelled, the dialog is left alone and the loading indicator
                // stays up. Only the stored progress keeps moving.
                if (!IPCSettingV2Fragment.isCalibrationCancelled(IPCSettingV2Fragment.this)) {
                    dismissLoading();
                    IPCSettingV2Fragment.updateCalibDialog(IPCSettingV2Fragment.this, 2, 0, percent);
                }
                MethodTrace.exit(97908);
            }

            @Override
            public void onSuccess() {
                MethodTrace.enter(97909);
                // On success the scope is handled the same way as on failure. Then the dialog
                // shows state 3 at a fixed 100 percent, whatever the last reported percent was.
                JobKt.cancel(IPCSettingV2Fragment.coroutineScopeOf(IPCSettingV2Fragment.this).getCoroutineContext(), null);
                dismissLoading();
                IPCSettingV2Fragment.updateCalibDialog(IPCSettingV2Fragment.this, 3, 0, 100);
                IPCSettingV2Fragment.setCalibrating(IPCSettingV2Fragment.this, false);
                MethodTrace.exit(97909);
            }
        });
        MethodTrace.exit(98238);
    }

    public final int getChannelAiType(int channelId) {
        MethodTrace.enter(98107);
        int aiType = settingStore.getChannelAiType(channelId);
        MethodTrace.exit(98107);
        return aiType;
    }

    public final void openBrightnessSetting() {
        MethodTrace.enter(98058);
        Bundle args = new Bundle();
        args.putInt("setting_panel_brightness_num", brightnessNum);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 73, args);
        MethodTrace.exit(98058);
    }

    public final void showWifiStrengthTip() {
        MethodTrace.enter(98105);
        if (wifiItem != null) {
            wifiItem.updateRightTv(getString(StringRes.selfcheck_wifi_signal_warn))
                    .updateRightDynamicIv(Drawables.drawable_lower_wifi).updateRightDynamicIvVisibility(true).setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(98105);
    }

    public final void openPowerModeSetting() {
        MethodTrace.enter(97964);
        Bundle args = new Bundle();
        args.putInt("setting_power_mode_set_jump_from", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 6101, args);
        MethodTrace.exit(97964);
    }

    public final void initReonboardItem(View view) {
        MethodTrace.enter(98098);
        reonboardItem = view.findViewById(ViewIds.device_setting_category_ipc_reonboard_item);
        // The reonboard row shows only when all of these hold: the device is offline, it is not an
        // NVR channel, it supports some form of reonboarding, it is not an "others" device, and
        // deviceType is not 2.
        boolean show = !device.isOnline()
                && !device.isNVRChannelDevice(channelId)
                && (device.isSupportReonboarding() || device.isSupportOfflineReonboarding())
                && !device.isOthers()
                && deviceType != 2;
        if (show) {
            reonboardItem
                    .setOnItemViewClickListener(this)
                    .updateRightTv(getString(StringRes.device_offline_body), androidx.core.content.ContextCompat.getColor(activity, ColorRes.device_offline_text))
                    .setVisibility(View.VISIBLE);
        } else {
            TPViewUtils.setVisibility(View.GONE, reonboardItem);
        }
        updateShadowLayoutVisibility();
        MethodTrace.exit(98098);
    }

    public final void initFlowCardItem(View view) {
        MethodTrace.enter(98147);
        FlowCardInfoBean flowCard = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        simCardItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_sim_card_item);
        simCardItem.setOnItemViewClickListener(this);
        // The SIM row shows only for a TP card on a strict IPC with deviceType 0. Lifetime service
        // takes priority. With more than one SIM card, the row shows no right-hand text.
        boolean show = flowCard.isTPCard() && device.isStrictIPCDevice() && deviceType == 0;
        if (show) {
            TPViewUtils.setVisibility(View.VISIBLE, simCardItem);
            if (VelnoDorUtilsKt.hasLifetimeAllowedService(flowCard, false)) {
                simCardItem.updateRightTv(getString(StringRes.service_service_flow_card_type_lifetime));
            } else if (device.getSIMCardSum() <= 1) {
                Pair<Integer, String> flowCardPrice = ServiceLocator.INSTANCE.getServiceService().getFlowCardPriceInfo(flowCard);
                simCardItem.updateRightTv(flowCardPrice.getSecond(), flowCardPrice.getFirst());
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, simCardItem);
        }
        updateShadowLayoutVisibility();
        MethodTrace.exit(98147);
    }

    public final void bindServiceCallback() {
        MethodTrace.enter(98182);
        ServiceService serviceService = ServiceLocator.INSTANCE.getServiceService();
        IPCSettingV2Fragment fragment = this;
        serviceService.requestFlowCardStatus(getMainScope(), 0, (statusCode) -> fragment.onCloudStorageResult(serviceService, statusCode));
        MethodTrace.exit(98182);
    }

    public final void refreshDeviceConfig() {
        MethodTrace.enter(98059);
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAdd(activity, device.getDeviceID(), deviceType, true);
        MethodTrace.exit(98059);
    }

    public final void checkLowPowerOrShadow() {
        MethodTrace.enter(97978);
        // A low-power device of type 1 is woken up first, and the channel info is refreshed once
        // the wake-up result arrives. Otherwise the shadow state is checked if the device supports
        // it. If neither applies, the Wi-Fi settings open directly.
        if (device.isSupportLowPower() && deviceType == 1) {
            settingRepo.wakeUpLowPowerDevice(getMainScope(), 5, device.getIP(), new ResultCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.enter(97925);
                    showLoading("");
                    MethodTrace.exit(97925);
                }

                @Override
                public void onError(int error) {
                    MethodTrace.enter(97926);
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    MethodTrace.exit(97926);
                }

                @Override
                public void onResult(Object result) {
                    MethodTrace.enter(97928);
                    // This assumes the wake-up result is an Integer. Any other type throws
                    // ClassCastException.
                    handleResult((Integer) result);
                    MethodTrace.exit(97928);
                }

                public void handleResult(Integer result) {
                    MethodTrace.enter(97927);
                    dismissLoading();
                    IPCSettingV2Fragment.refreshChannelInfo(IPCSettingV2Fragment.this);
                    MethodTrace.exit(97927);
                }
            });
        } else if (device.isSupportShadow()) {
            IPCSettingV2Fragment fragment = this;
            fetchSwitchState((enabled) -> fragment.onShadowStateChecked(enabled));
        } else {
            openWifiSettings();
        }
        MethodTrace.exit(97978);
    }

    public final void openSettingCode23() {
        MethodTrace.enter(98120);
        openModifyPageWithType(23, -1);
        MethodTrace.exit(98120);
    }

    public final void refreshLensMode() {
        MethodTrace.enter(98168);
        // The value read here is the shared PTZ speed level, and it is used as the calibration
        // state.
        calibrationState = SettingManagerContext.instance.getPtzSpeedLevel();
        // State 2 starts a recalibration automatically, but only when no calibration is already
        // running. This stops a run from being restarted while it is in progress.
        if (calibrationState == 2 && !calibrationRunning) {
            recalibrate();
        }
        TPViewUtils.setText(calibrationStatusText, getLensModeText());
        MethodTrace.exit(98168);
    }

    public final void startCalibCheck() {
        MethodTrace.enter(98239);
        // This passes calibProgress, the value last stored by startCalibration's onUpdate. It is 0
        // if no update ever arrived.
        DeviceSettingManagerImpl.INSTANCE.stopCalibrate(getMainScope(), device.getCloudDeviceID(), calibProgress, deviceType, device.getCalibGroupMap(), new SimpleCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97915);
                showLoading(getString(StringRes.device_setting_ptz_checking));
                MethodTrace.exit(97915);
            }

            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97916);
                // A negative result counts as failure. Zero and positive results count as success.
                if (result < 0) {
                    dismissLoading();
                    showToast(getString(StringRes.device_setting_ptz_check_fail));
                } else {
                    IPCSettingV2Fragment.setCalibrating(IPCSettingV2Fragment.this, true);
                    TPViewUtils.setText(IPCSettingV2Fragment.getCalibrationStatusView(IPCSettingV2Fragment.this), getString(StringRes.device_setting_ptz_calibrating));
                    // On success the shared PTZ level and the local calibrationState are both
                    // reset to 0. Keeping them equal means refreshLensMode will not start another
                    // recalibration.
                    SettingManagerContext.instance.setPtzSpeedLevel(0);
                    IPCSettingV2Fragment.setCalibrationState(IPCSettingV2Fragment.this, 0);
                }
                MethodTrace.exit(97916);
            }
        });
        MethodTrace.exit(98239);
    }

    /**
     * States 0 and 1 show "calibrating" and state 2 shows "abnormal". Any other value gives an
     * empty string.
     */
    public final String getLensModeText() {
        MethodTrace.enter(98236);
        int value = calibrationState;
        if (value == 0 || value == 1) {
            String text = getString(StringRes.device_setting_ptz_calibrating);
            MethodTrace.exit(98236);
            return text;
        }
        if (value == 2) {
            String text = getString(StringRes.device_setting_ptz_abnormal);
            MethodTrace.exit(98236);
            return text;
        }
        MethodTrace.exit(98236);
        return "";
    }

    /**
     * For a multi-sensor device, only channels that support the lens mask schedule count. The set
     * can hold at most the two Boolean values. For example, channels reporting {true, true} give
     * "on", while {true, false} or no supported channel give "".
     */
    public final String getMultiSensorStatusText() {
        MethodTrace.enter(98196);
        if (device.isSupportMultiSensor()) {
            HashSet<Boolean> statusSet = new HashSet<>();
            for (int currentChannelId : device.getChannelIdList()) {
                SettingManagerContext settingManagerContext = SettingManagerContext.instance;
                if (settingManagerContext.isLensMaskScheduleSupported(currentChannelId)) {
                    statusSet.add(settingManagerContext.isChannelFlag(currentChannelId));
                }
            }
            boolean containsOn = statusSet.contains(Boolean.TRUE);
            // Channels disagree, or none reported a state: show nothing.
            if (containsOn == statusSet.contains(Boolean.FALSE)) {
                MethodTrace.exit(98196);
                return "";
            }
            if (containsOn) {
                String text = getString(StringRes.common_on);
                MethodTrace.exit(98196);
                return text;
            }
            String text = getString(StringRes.common_off);
            MethodTrace.exit(98196);
            return text;
        }
        // A device that is not multi-sensor uses just the flag of the current channel. This path
        // never returns an empty string.
        String text = getString(SettingManagerContext.instance.isChannelFlag(channelId) ? StringRes.common_on : StringRes.common_off);
        MethodTrace.exit(98196);
        return text;
    }

    /**
     * For a strict multi-sensor IPC with exactly one people-ROI channel, that channel is returned.
     * An empty list returns -1. With two or more channels, or on any other device, the current
     * channelId is returned.
     */
    public final int getPeopleRoiChannelId() {
        MethodTrace.enter(98142);
        if (device.isMultiSensorStrictIPC()) {
            List<Integer> peopleRoiChannels = device.getSupportPeopleRoiChannelIDList();
            if (peopleRoiChannels.size() == 1) {
                int onlyChannel = peopleRoiChannels.get(0);
                MethodTrace.exit(98142);
                return onlyChannel;
            }
            if (peopleRoiChannels.isEmpty()) {
                MethodTrace.exit(98142);
                return -1;
            }
        }
        int current = channelId;
        MethodTrace.exit(98142);
        return current;
    }

    public final void refreshFaceStatus() {
        MethodTrace.enter(98162);
        FaceComparisonStatusBean bean = SettingManagerContext.instance.getFaceComparisonStatus();
        // If the alarm comes from the device, the album opens in mode 1. Otherwise, including when
        // there is no status bean, it opens in mode 2.
        openCyveNix(bean != null && bean.getAlarmSourceFromDevice() ? 1 : 2);
        MethodTrace.exit(98162);
    }

    public final void openModifyCode78() {
        MethodTrace.enter(98165);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(), this, device.getDeviceID(), deviceType, 78, channelId);
        MethodTrace.exit(98165);
    }

    public final void openSettingCode72() {
        MethodTrace.enter(98057);
        openModifyPage(72);
        MethodTrace.exit(98057);
    }

    public final void openDoorbellSetting() {
        MethodTrace.enter(98055);
        if (device.isBatteryDoorbell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 5104, new Bundle());
        } else if (device.isDoorBell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 51, new Bundle());
        }
        MethodTrace.exit(98055);
    }

    public final void openSettingCode41() {
        MethodTrace.enter(98134);
        openModifyPageWithType(41, -1);
        MethodTrace.exit(98134);
    }

    public final void openSettingCode37() {
        MethodTrace.enter(98138);
        openModifyPageWithType(37, -1);
        MethodTrace.exit(98138);
    }

    public final void openVoiceCommand() {
        MethodTrace.enter(98126);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle args = new Bundle();
            args.putString("extra_device_mac", device.getDevID());
            args.putInt("extra_channel_id", channelId);
            args.putInt("extra_list_type", deviceType);
            AppUtils.openBridgeCommon("voice-command", activity, 424, args);
        }
        MethodTrace.exit(98126);
    }

    public final void initHeatMapItem(View view) {
        MethodTrace.enter(98108);
        heatMapItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_heat_map_item);
        if (device.isSupportHeatMap() && isFeatureEnabled) {
            heatMapItem.setOnItemViewClickListener(this)
                    .setTwoLineWithSwitchStyle(SettingManagerContext.instance.isLocalRecordSyncing())
                    .setEnable(activity.isItemEnabled(15))
                    .setVisibility(View.VISIBLE);
        } else {
            heatMapItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98108);
    }

    // Shows the group header when at least one of its items is visible.
    public final void updateGroupHeaderVisibility() {
        MethodTrace.enter(97958);
        if (rootView.findViewById(ViewIds.group_item_top).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.group_item_middle).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.group_item_bottom).getVisibility() == View.VISIBLE) {
            rootView.findViewById(ViewIds.group_header).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.group_header).setVisibility(View.GONE);
        }
        MethodTrace.exit(97958);
    }

    public final void initGestureItem(View view) {
        MethodTrace.enter(98140);
        gestureItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_gesture_item);
        DetectionInfoBean detectionInfo = SettingManagerContext.instance.fetchDetectionInfo(device.getCloudDeviceID(), channelId, deviceType);
        // The gesture row needs three things: detection info that supports gestures, a non-empty
        // list of supported functions, and the feature flag. Null detection info hides the row.
        boolean show = detectionInfo != null && detectionInfo.isSupportGestureRecognition()
                && !device.getGestureRecognitionSupportFuctionList().isEmpty()
                && isFeatureEnabled;
        if (show) {
            gestureItem.setVisibility(View.VISIBLE);
            gestureItem.setEnable(activity.isItemEnabled(74));
            GestureRecognitionInfoBean gestureRecognitionInfoBean = SettingManagerContext.instance.getGestureRecognitionInfo();
            gestureItem.updateRightTv(getString(gestureRecognitionInfoBean != null && gestureRecognitionInfoBean.isEnabled()
                            ? StringRes.common_on : StringRes.common_off))
                    .setOnItemViewClickListener(this);
        } else {
            gestureItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98140);
    }

    public final void initGreeterItem(View view) {
        MethodTrace.enter(98121);
        greeterItem = view.findViewById(ViewIds.device_setting_category_ipc_greeter_item);
        if (device.isSupportGreeter() && isFeatureEnabled) {
            greeterItem.setOnItemViewClickListener(this).setEnable(activity.isItemEnabled(17)).updateRightTv(((GreeterConfig) GreeterConfig.Companion.getInstance()).getStatusText()).setVisibility(View.VISIBLE);
        } else {
            greeterItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98121);
    }

    /**
     * Type 27 turns off passenger flow and type 30 turns off local record syncing. Every other
     * type turns off the smart-detection entry under its detection key.
     */
    public final void disableSmartDetection(int detectionType) {
        MethodTrace.enter(98229);
        Map<String, SmartDetectionBean> smartDetectionMap;
        SmartDetectionBean stateBean;
        switch (detectionType) {
            case 27:
                PassengerFlow passengerFlow = SettingManagerContext.instance.getPassengerFlow();
                if (passengerFlow != null) {
                    PassengerFlowSetting setting = new PassengerFlowSetting(passengerFlow);
                    setting.setEnable(false);
                    passengerFlow.update(setting);
                    // The passenger flow row's text is updated only on non-AI channels, and only
                    // when the row exists. The stored setting is turned off either way.
                    if (!isAiChannel() && passengerFlowItem != null) {
                        passengerFlowItem.updateRightTv(getString(StringRes.common_off));
                    }
                    break;
                }
                break;
            case 30:
                SettingManagerContext.instance.setSyncingLocalRecord(false);
                // heatMapItem is used here with no null check. It must already be set up by
                // initHeatMapItem before type 30 is disabled.
                heatMapItem.updateSwitchStatus(false);
                break;
            default:
                String detectionKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), channelId, deviceType, detectionType);
                smartDetectionMap = SettingManagerContext.instance.getSmartDetectionMap();
                // If there is no stored entry for this key, a disabled entry is added. That way
                // the key still reads as off later. If the map itself is null, nothing is
                // recorded.
                if (smartDetectionMap != null) {
                    stateBean = smartDetectionMap.get(detectionKey);
                    if (stateBean != null) {
                        stateBean.setEnabled(false);
                        break;
                    } else {
                        smartDetectionMap.put(detectionKey, new SmartDetectionBean(false, Integer.valueOf(0), 0, ""));
                        break;
                    }
                }
                break;
        }
        MethodTrace.exit(98229);
    }

    /**
     * Builds a comma-joined list of the enabled sub-items. For example, push and alarm record both
     * on give "push, record". If neither is on, the "off" text is used.
     */
    public final String buildSmartDetectionSummary(int channelId) {
        MethodTrace.enter(98230);
        StringBuilder summary = new StringBuilder();
        boolean pushSubItem = SettingManagerContext.instance.isPushEnabled(channelId);
        if (pushSubItem) {
            summary.append(getString(StringRes.com_set_phone_push));
        }
        boolean linkageSubItem = SettingManagerContext.instance.isAlarmRecordEnabled(channelId);
        if (linkageSubItem) {
            if (summary.length() > 0) {
                summary.append(getString(StringRes.common_comma2));
            }
            summary.append(getString(StringRes.alarm_record2));
        }
        if (summary.length() <= 0) {
            summary.append(getString(StringRes.common_led_off));
        }
        String text = summary.toString();
        MethodTrace.exit(98230);
        return text;
    }

    // Lazily builds a scope supervised by the main scope's job and running on the main dispatcher.
    @SuppressLint("NewApi")
    public final CoroutineScope getCoroutineScope() {
        MethodTrace.enter(97937);
        CoroutineScope scope = this.coroutineScope;
        if (scope != null) {
            MethodTrace.exit(97937);
            return scope;
        }
        // The new scope is built from the main scope's context element at Job.Key, wrapped by
        // t2_2.a and combined with Dispatchers.getMain(). It is cached, so every calibration callback uses the
        // same scope.
        CoroutineScope newScope = this.coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(getMainScope().getCoroutineContext().get(Job.Key)).plus(Dispatchers.getMain()));
        MethodTrace.exit(97937);
        return newScope;
    }

    public final void setDynamicIconVisible(Boolean visible) {
        MethodTrace.enter(98213);
        appMarketItem.updateRightDynamicIvVisibility(visible);
        MethodTrace.exit(98213);
    }

    public final void initWifiStrengthItem(View view) {
        MethodTrace.enter(98104);
        wifiItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_wifi_strength_item);
        wifiItem.setVisibility(View.VISIBLE);
        wifiItem.updateTitleTv(getString(StringRes.ping_details_signal_intensity));
        if (device.isSupportShowWifiStrengthDetail()) {
            wifiItem.setOnItemViewClickListener(this);
        }
        // When the feature is disabled, the Wi-Fi row shows the weak-signal warning instead of a
        // strength value.
        if (!isFeatureEnabled) {
            showWifiStrengthTip();
        }
        updateShadowLayoutVisibility();
        MethodTrace.exit(98104);
    }

    public final void initHourlyChimeItem(View view) {
        MethodTrace.enter(98123);
        hourlyChimeItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_hourly_chime_item);
        if (device.isSupportHourlyChime() && isFeatureEnabled) {
            hourlyChimeItem
                    .setOnItemViewClickListener(this)
                    .setEnable(activity.isItemEnabled(84))
                    .setSubTitleTvSingleLine(false)
                    .updateRightTv(getString(SettingManagerContext.instance.isHourlyChimeEnabled() ? StringRes.common_on : StringRes.common_off))
                    .setVisibility(View.VISIBLE);
        } else {
            hourlyChimeItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98123);
    }

    /**
     * A multi-sensor strict IPC checks the AI type of the channel in pendingValue, where 2 means
     * AI. Other devices use the device-wide AI flag.
     */
    public final boolean isAiChannel() {
        MethodTrace.enter(98261);
        boolean aiChannel = device.isMultiSensorStrictIPC()
                ? device.getMultiSensorChannelAiType(pendingValue) == 2
                : device.isAIDevice();
        MethodTrace.exit(98261);
        return aiChannel;
    }

    public final void initPeopleRoiSection(View view) {
        MethodTrace.enter(98156);
        peopleRoiContainer = rootView.findViewById(ViewIds.device_setting_category_ipc_people_details_container);
        peopleRoiHint = rootView.findViewById(ViewIds.device_setting_category_ipc_people_details_hint_text);
        statusText = rootView.findViewById(ViewIds.device_setting_category_ipc_people_details_item_right_tv);
        statusText.setOnClickListener(this);
        if (device.isMultiSensorStrictIPC()) {
            updateChannelTabs();
        } else {
            TPViewUtils.setVisibility(View.GONE, view.findViewById(ViewIds.device_setting_people_data_multi_sensor_tablayout));
        }
        List<Integer> detectionTypes = getDetectionTypes(pendingValue);
        RecyclerView channelType = view.findViewById(ViewIds.device_setting_people_data_recyclerview);
        View planTitle = view.findViewById(ViewIds.device_setting_people_data_channel_title);
        TextView deviceUpgrade = view.findViewById(ViewIds.device_setting_people_data_channel_tv);
        // Any one of these device kinds, a pending device upgrade, or a shared channel hides the
        // people-data plan section, even when detection types exist.
        boolean hideAll = device.isCameraDisplay() || device.isTesterIPCamera() || device.isDoorbell()
                || hasDeviceUpgrade || device.isSharedDevice(channelId);
        if (detectionTypes.isEmpty() || hideAll) {
            planTitle.setVisibility(View.GONE);
            channelType.setVisibility(View.GONE);
            updatePlanVisibility(false);
        } else {
            planTitle.setVisibility(View.VISIBLE);
            channelType.setVisibility(View.VISIBLE);
            updateChannelGrid();
            TPViewUtils.setText(deviceUpgrade, getString(device.isDoorbellDevice() ? StringRes.device_setting_people_data_show_doorbell_plan : StringRes.device_setting_people_data_show_ipc_plan));
        }
        MethodTrace.exit(98156);
    }

    public final DeviceStorageInfo getStorageInfo() {
        MethodTrace.enter(98078);
        ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.instance.fetchStorageInfos(device.getCloudDeviceID(), deviceType, channelId);
        // An empty list clears the cached storageInfo to null. Otherwise only the first entry is
        // kept.
        if (storageInfos.isEmpty()) {
            storageInfo = null;
        } else {
            storageInfo = storageInfos.get(0);
        }
        DeviceStorageInfo info = storageInfo;
        MethodTrace.exit(98078);
        return info;
    }

    public final boolean hasCloudServiceActive(int targetChannelId) {
        MethodTrace.enter(98011);
        if (device.isSupportCloudStorage()) {
            // A negative channel id is clamped to 0 for the lookup.
            CloudStorageServiceInfo cloudStorage = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfo(device.getCloudDeviceID(), Math.max(targetChannelId, 0));
            if (cloudStorage != null) {
                int state = cloudStorage.getState();
                // States 0, 3 and 5 count as inactive, and every other state counts as active. A
                // null service info returns false.
                boolean active = !(state == 0 || state == 3 || state == 5);
                MethodTrace.exit(98011);
                return active;
            }
        }
        MethodTrace.exit(98011);
        return false;
    }
}
