package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import app.async.ResponseCallback;
import app.velnodor.VelnoDorUtilsKt;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.galrinix.SettingWiFiActivity;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DeviceCoverManager;
import devicesetting.MusicSheetAdapter;

import java.util.ArrayList;

import router.RouteUtils;

import tracelog.MethodTrace;

import kotlin.Unit;

public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener {

    public static final String VISIT_ALARM_CONFIG_REQ_TAG;
    public static final String TAG;

    public boolean adapterDataChanged;
    public boolean isDeviceOnline;
    public int channelId;
    public boolean isLoadingSettings;
    public SettingItemView itemLocation;
    public int fishEyeLayout;
    public boolean pendingRefresh;
    public SettingItemView flowCardItem;
    public SettingItemView alarmItem;
    public SettingItemView greeterItem;
    public SettingItemView shadowItem;
    public int activeChannelId;
    public SettingItemView wifiItem;
    public Button actionButton2;
    public View rootView;
    public TextView statusText;
    public SettingItemView doorbellItem;
    public PicEditTextDialog editNameDialog;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public ChannelIdAdapter listAdapter;
    public int pendingOperationType;
    public boolean channelListInitialized;
    public int alarmChannelId;
    public int actionCode;
    public int actionSubCode;

    public final void requestDetectionConfig() {
        MethodTrace.begin(97688);
        DeviceCoverManager.INSTANCE.getDetectionConfig(getMainScope(), device.getCloudDeviceID(), channelId, deviceType,
                integer -> onRebootResult(integer));
        MethodTrace.end(97688);
    }

    /**
     * Builds the gun-ball calibration dialog and wires its callbacks but does not show it; the
     * caller decides when and where to display it.
     */
    public final GunBallDeviceCalibDialog showGunBallCalibDialog() {
        MethodTrace.begin(97690);
        GunBallDeviceCalibDialog calibDialog = new GunBallDeviceCalibDialog();
        calibDialog.setCalibCallback(new GunBallDeviceCalibDialog.CalibCallback() {
            @Override
            public void onConfirm() {
                MethodTrace.begin(97383);
                TipsDialog.newInstance(getString(StringRes.qp), "", true, false)
                        .addButton(1, getString(StringRes.Y2))
                        .addButton(2,
                                getString(StringRes.rp), ColorRes.e0)
                        .setOnClickListener((which, dialog) -> {
                            MethodTrace.begin(97384);
                            dialog.dismiss();
                            if (which == 2) {
                                setAlarmEnabled(IPCSettingFragment.this, true);
                                calibDialog.dismiss();
                                showPlaybackDialog(IPCSettingFragment.this);
                            }
                            MethodTrace.end(97384);
                        })
                        .show(getParentFragmentManager(), IPCSettingFragment.getDialogTag());
                MethodTrace.end(97383);
            }

            @Override
            public void onCancel() {
                MethodTrace.begin(97382);
                calibDialog.dismiss();
                setAlarmEnabled(IPCSettingFragment.this, true);
                TPViewUtils.setText(getCalibrationStatusText(IPCSettingFragment.this), getString(StringRes.Bp));
                MethodTrace.end(97382);
            }
        });
        MethodTrace.end(97690);
        return calibDialog;
    }

    /**
     * Shows the firmware-upgrade item only when the device supports the module spec protocol and
     * the target is online. A channel of an NVR-type device (type 1 with a real channel id) is
     * checked per channel, and hidden for subtype 3; anything else is checked against device-level
     * online state and hidden while a refresh is pending.
     */
    public final void initDoorbellItem2(View v) {
        MethodTrace.begin(97530);

        doorbellItem = v.findViewById(ViewIds.qv);

        if (device.isDoorbellDevice()) {
            doorbellItem.updateTitleTv(getString(StringRes.Mt));
        } else if (device.getSubType() == 5) {
            doorbellItem.updateTitleTv(getString(StringRes.o3));
        }

        doorbellItem.setOnItemViewClickListener(this);

        if (channelId != -1 && device.getType() == 1) {
            ChannelForSetting channelBean = device.getChannelBeanByID(channelId);
            if (device.isNotSupportModuleSpecProtocol() || channelBean == null || !channelBean.isOnline() || device.getSubType() == 3) {
                doorbellItem.setVisibility(View.GONE);
            } else {
                doorbellItem.updateRightDynamicIvVisibility(channelBean.needUpgrade())
                        .updateRightDynamicIv( ResourceIds.w3)
                        .setVisibility(View.VISIBLE);
            }
        } else {
            if (device.isNotSupportModuleSpecProtocol() || !isDeviceOnline || pendingRefresh) {
                doorbellItem.setVisibility(View.GONE);
            } else {
                // A battery doorbell can also need an upgrade of its weak repeater, so the upgrade
                // badge shows if either the device or the repeater needs one.
                boolean shouldShow = device.needUpgrade() || device.batteryDoorbellWeakRepeaterNeedUpgrade();
                doorbellItem.updateRightDynamicIvVisibility(shouldShow)
                        .updateRightDynamicIv( ResourceIds.w3)
                        .setVisibility(View.VISIBLE);
            }
        }
        MethodTrace.end(97530);
    }

    /**
     * For a strict multi-sensor IPC, the first channel whose setting supports the IPC alarm is
     * stored in alarmChannelId as a side effect before returning true. If no channel qualifies,
     * alarmChannelId is left unchanged and the answer falls back to the device-level flag.
     */
    public final boolean isAnyIpcAlarmSupported() {
        MethodTrace.begin(97527);
        if (device.isMultiSensorStrictIPC()) {
            // Remember the first sensor channel that supports the alarm
            for (Integer channel : device.getChannelIdList()) {
                DeviceForSetting deviceSetting = settingRepo.getDeviceSetting(device.getDevID(), channel, deviceType);
                if (deviceSetting.isSupportIPCAlarm()) {
                    alarmChannelId = channel;
                    MethodTrace.end(97527);
                    return true;
                }
            }
        }
        boolean result = device.isSupportIPCAlarm();
        MethodTrace.end(97527);
        return result;
    }

    /**
     * With separate alarms, the result is true if any supported sub-alarm (sound, light, red-blue
     * light) is enabled. Otherwise the single enabled flag decides. A missing AlarmInfoBean counts
     * as disabled in both cases.
     */
    public final boolean isAnyAlarmEnabled(int channel) {
        MethodTrace.begin(97525);
        DeviceForSetting deviceSetting = settingRepo.getDeviceSetting(device.getDevID(), channel, deviceType);
        AlarmInfoBean alarmInfo = SettingManagerContext.instance.getAlarmInfo(channel);

        if (deviceSetting.isSupportSeparateAlarm()) {
            boolean soundEnabled = deviceSetting.isSupportSeparateSoundAlarm() && alarmInfo != null && alarmInfo.getSoundAlarmEnabled();
            boolean lightEnabled = deviceSetting.isSupportSeparateLightAlarm() && alarmInfo != null && alarmInfo.getLightAlarmEnabled();
            boolean rbLightEnabled = deviceSetting.isSupportSeparateRBLightAlarm() && alarmInfo != null && alarmInfo.getRbLightAlarmEnabled();
            boolean result = soundEnabled || lightEnabled || rbLightEnabled;
            MethodTrace.end(97525);
            return result;
        } else {
            boolean result = alarmInfo != null && alarmInfo.getEnabled();
            MethodTrace.end(97525);
            return result;
        }
    }

    /**
     * On a strict multi-sensor IPC, the greeter page opens for the current channel only if that
     * channel supports it; otherwise it opens for the first channel that does. If no channel
     * supports it, the item is hidden and nothing opens.
     */
    public final void openGreeterSetting() {
        MethodTrace.begin(97581);
        int targetChannelId = channelId;
        if (device.isMultiSensorStrictIPC()) {
            ChannelForSetting channel = device.getChannelBeanByID(channelId);
            if (channel == null || !channel.isSupportGreeter()) {
                if (device.getFirstSupportGreeterChannel() != null) {
                    targetChannelId = device.getFirstSupportGreeterChannel();
                } else {
                    greeterItem.setVisibility(View.GONE);
                    MethodTrace.end(97581);
                    return;
                }
            }
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), targetChannelId, deviceType, 24, null);
        MethodTrace.end(97581);
    }


    /**
     * Error 0 means the status query succeeded and the right-hand text of itemLocation is updated;
     * any other code only shows the message as a toast and leaves the text unchanged.
     */
    public final void updatePeopleVisitFollowTv(int error, String msg) {
        MethodTrace.begin(97660);
        if (error == 0) {
            boolean isCloudUnderService = false;

            ServiceService serviceService = ServiceLocator.INSTANCE.getServiceService();
            // Channel id -1 (no channel) is clamped to 0 for the cloud-storage lookup, e.g.
            // max(-1, 0) = 0.
            CloudStorageServiceInfo cloudStorageInfo = serviceService.getCloudStorageInfo(device.getCloudDeviceID(), Math.max(channelId, 0));
            int cloudStatus = cloudStorageInfo != null ? cloudStorageInfo.getState() : 0;
            // Cloud states 1 and 2 both count as in service; a missing info object is treated as
            // state 0, which means not in service.
            isCloudUnderService = cloudStatus == 1 || cloudStatus == 2;
            if (device.isSupportPeopleVisitFollow()) {
                if (isCloudUnderService && SettingManagerContext.instance.getRingPeopleVisitConfig().isEnabled()) {
                    itemLocation.updateRightTv(getString(StringRes.Cq));
                } else {
                    itemLocation.updateRightTv(getString(StringRes.ng));
                }
            } else {
                if (settingStore.getFaceComparisonStatus().getEnable()) {
                    if (isCloudUnderService) {
                        itemLocation.updateRightTv(getString(settingStore.getFaceComparisonStatus().isWhiteMode() ? StringRes.Ak : StringRes.vk));
                    } else {
                        itemLocation.updateRightTv(getString(StringRes.Cq));
                    }
                } else {
                    itemLocation.updateRightTv(getString(StringRes.hq));
                }
            }
        } else {
            showToast(msg);
        }
        MethodTrace.end(97660);
    }

    /**
     * Both request paths share one callback and one request tag, so the result always goes through
     * invokeUpdateStatusText. Which request is sent depends on isSupportPeopleVisitFollow,
     * matching the branches in updatePeopleVisitFollowTv.
     */
    public final void requestCloudSetting() {
        MethodTrace.begin(97659);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onRequest() {
            }


            public void callback(int error, Unit result, String msg) {
                MethodTrace.begin(97346);
                // The response can arrive after the activity is gone, so view updates are skipped
                // in that case to avoid touching a dead UI.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(97346);
                    return;
                }
                IPCSettingFragment.invokeUpdateStatusText(IPCSettingFragment.this, error, msg);
                MethodTrace.end(97346);
            }

            // The untyped callback casts the payload to Unit and forwards it to the typed overload;
            // a payload of another type would throw ClassCastException.
            @Override
            public void callback(int i, Object obj, String str) {
                MethodTrace.begin(97347);
                callback(i, (Unit) obj, str);
                MethodTrace.end(97347);
            }
        };
        if (device.isSupportPeopleVisitFollow()) {
            settingStore.devReqQueryStatus(getMainScope(), device.getCloudDeviceID(),
                    channelId, callback, VISIT_ALARM_CONFIG_REQ_TAG);
        } else {
            settingStore.devReqClearAlarm(device.getCloudDeviceID(), channelId, callback, VISIT_ALARM_CONFIG_REQ_TAG);
        }
        MethodTrace.end(97659);
    }

    public final void requestThirdCallConfig() {
        MethodTrace.begin(97664);
        MusicSheetAdapter.INSTANCE.getThirdCallConfig(getMainScope(), device.getCloudDeviceID(),
                channelId, device.getType(), (error, bean) -> onThirdCallConfigResult(error, bean));
        MethodTrace.end(97664);
    }

    /**
     * The flow-card item is shown only for a TP card on a strict IPC device with deviceType 0, and
     * is marked when the card is abnormal. refreshFlowCardItem runs whether or not the item is
     * visible.
     */
    public final void initFlowCardItem(View view) {
        MethodTrace.begin(97598);
        FlowCardInfoBean bean = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        (flowCardItem = (SettingItemView) view.findViewById(ViewIds.wv)).setOnItemViewClickListener(this);
        if (bean.isTPCard() && device.isStrictIPCDevice() && deviceType == 0) {
            TPViewUtils.setVisibility(View.VISIBLE, flowCardItem);
            if (VelnoDorUtilsKt.isFlowCardAbnormal(bean, false)) {
                flowCardItem.updateRightTv(getString(StringRes.fl));
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, flowCardItem);
        }
        refreshFlowCardItem();
        MethodTrace.end(97598);
    }

    /**
     * Like isAnyIpcAlarmSupported, this records the first qualifying channel, here in
     * actionSubCode. If no channel qualifies, it falls back to the device-level check using
     * channel -1.
     */
    public final boolean hasEnabledMultiSensorChannel() {
        MethodTrace.begin(97646);
        if (device.isMultiSensorStrictIPC()) {
            for (Integer channel : device.getChannelIdList()) {
                if (SettingManagerContext.instance.isLensMaskScheduleSupported(channel)) {
                    actionSubCode = channel;
                    MethodTrace.end(97646);
                    return true;
                }
            }
        }
        boolean result = SettingManagerContext.instance.isLensMaskScheduleSupported(-1);
        MethodTrace.end(97646);
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(97406);
        // Request 407 only closes the rename dialog on success and returns early, skipping
        // refreshView.
        if (requestCode == 407) {
            if (resultCode == 1) {
                if (editNameDialog != null) {
                    editNameDialog.dismiss();
                }
            }
            MethodTrace.end(97406);
            return;
        }

        // Any other successful result may have changed the device, so the cached device is
        // reloaded before the request-specific handling below relies on it.
        if (resultCode == 1) {
            device = activity.getDeviceForSetting();
        }

        if (requestCode == 1802 && resultCode == 1) {
            isLoadingSettings = true;
        }

        // Request 301 navigates back to the main activity's first tab and returns without
        // refreshing this page.
        if (requestCode == 301) {
            k2.a_2.d().b("/ModuleMain/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("tab_index", 0)
                    .navigation(activity);
            MethodTrace.end(97406);
            return;
        }

        if (requestCode == 201) {
            device = activity.getDeviceForSetting();
        }

        if (requestCode == 508) {
            device = activity.getDeviceForSetting();
            SettingManagerContext.instance.setCloudConnected(device.getMediaEncryptStatus());
        }

        // This applies only to a successful bind verification of type 3 that carries a DELETE
        // security verification. In that case both device and channel are reloaded, and the
        // refresh path depends on whether the channel belongs to an NVR.
        boolean isVerify = requestCode == 205 && resultCode == 1
                && data != null && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3;
        if (isVerify) {
            int securityVerifyType = data.getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.getValue());
            if (securityVerifyType == IPCAppBaseConstants.SecurityVerifyType.DELETE.getValue()) {
                device = activity.getDeviceForSetting();
                channelId = activity.getChannelId();
                if (device.isNVRChannelDevice(channelId)) {
                    refreshStatus();
                } else {
                    fetchDeviceStatus();
                }
            }
        }

        if (requestCode == 56 && resultCode == 1) {
            loadWifiConnectionInfo();
        }

        if (requestCode == 415 && resultCode == 1 && data != null && wifiItem != null) {
            String currentSSID = data.getStringExtra("setting_ipc_current_ssid");
            int rssi = data.getIntExtra("setting_ipc_current_rssi", 0);
            // The SSID and signal icon change only when an SSID came back, but the connection info
            // is reloaded in either case.
            if (!TextUtils.isEmpty(currentSSID)) {
                wifiItem.updateRightTv(currentSSID);
                wifiItem.updateRightDynamicIv(getDeviceIconResId(rssi));
            }
            loadWifiConnectionInfo();
        }

        if (requestCode == 419 && resultCode == 1) {
            if (data != null) {
                if (data.getBooleanExtra("update_super_definition_config", false)) {
                    updateObvaZoText();
                }
                if (data.getBooleanExtra("update_people_detection_status", false)) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(3);
                    refreshChannels(list);
                }
            }
        }
        if (requestCode == 34) {
            refreshStatusText();
        }

        // Every path that does not return early ends by refreshing the whole view.
        refreshView();
        MethodTrace.end(97406);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(97410);
        TrackProxy.instance.onViewClicked(view);
        int id = view.getId();
        if (id == ViewIds.b6) {
            onB6Clicked();
        } else if (id == ViewIds.i4) {
            openRelatedSetting();
        } else if (id == ViewIds.A4) {
            showRemoveDeviceTips();
        } else if (id == ViewIds.m6) {
            // listAdapter can be null, in which case the click does nothing and adapterDataChanged
            // stays false.
            if (listAdapter != null) {
                listAdapter.setData(getDetectTypesByChannel(activeChannelId));
                setAiViewsVisible(false);
                adapterDataChanged = true;
            }
        } else if (id == ViewIds.a6) {
            showDeleteConfirmDialog();
        } else if (id == ViewIds.Ny || id == ViewIds.Iy) {
            handleSettingClick(id);
        } else if (id == ViewIds.TE) {
            handleShadowClick2();
        }
        MethodTrace.end(97410);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(97403);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView();
        View view = rootView;
        MethodTrace.end(97403);
        return view;
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(97405);
        super.onDestroy();
        // Pending repository jobs for this page are cancelled on destroy so their results do not
        // reach a fragment that is being torn down.
        settingRepo.cancelJobsByTag(getJobName());
        MethodTrace.end(97405);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        MethodTrace.begin(97412);
        int id = settingItemView.getId();
        if (id == ViewIds.qw) {
            toggleChannelHidden();
        } else if (id == ViewIds.pw) {
            checkSwitchMutex();
        } else if (id == ViewIds.ku) {
            checkShadowSetting();
        } else if (id == ViewIds.Tq) {
            toggleCloudFeature();
        } else if (id == ViewIds.uB) {
            checkBeforeToggleCloud();
        } else if (id == ViewIds.zr) {
            switchCloudDeviceState();
        } else if (id == ViewIds.DA) {
            togglePirLed();
        } else if (id == ViewIds.Ru) {
            toggleDeviceState();
        } else if (id == ViewIds.eA) {
            toggleFeature();
        }
        MethodTrace.end(97412);

    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        MethodTrace.begin(97411);
        int id = settingItemView.getId();
        if (id == ViewIds.py) {
            onPyItemClicked();
        } else if (id == ViewIds.Iw) {
            onIwItemClicked();
        } else if (id == ViewIds.uv) {
            onUvItemClicked();
        } else if (id == ViewIds.Et) {
            onEtItemClicked();
        } else if (id == ViewIds.NA) {
            onNAItemClicked();
        } else if (id == ViewIds.cB) {
            onCBItemClicked();
        } else if (id == ViewIds.Xz) {
            onXzItemClicked();
        } else if (id == ViewIds.tE) {
            onTEItemClicked();
        } else if (id == ViewIds.rF) {
            onRFItemClicked();
        } else if (id == ViewIds.Rv) {
            openGreeterSetting();
        } else if (id == ViewIds.HF) {
            onHFItemClicked();
        } else if (id == ViewIds.ZF) {
            onZFItemClicked();
        } else if (id == ViewIds.Oq) {
            onOqItemClicked();
        } else if (id == ViewIds.RB) {
            onRBItemClicked();
        } else if (id == ViewIds.fq) {
            onFqItemClicked();
        } else if (id == ViewIds.Au) {
            onAuItemClicked();
        } else if (id == ViewIds.qv) {
            openFirmwareUpgrade();
        } else if (id == ViewIds.GA) {
            onGAItemClicked();
        } else if (id == ViewIds.bB) {
            onBBItemClicked();
        } else if (id == ViewIds.EC) {
            onECItemClicked();
        } else if (id == ViewIds.xB) {
            onXBItemClicked();
        } else if (id == ViewIds.vv) {
            onVvItemClicked();
        } else if (id == ViewIds.Vr) {
            onVrItemClicked();
        } else if (id == ViewIds.pq) {
            onPqItemClicked();
        } else if (id == ViewIds.fA) {
            onFAItemClicked();
        } else if (id == ViewIds.Ou) {
            onOuItemClicked();
        } else if (id == ViewIds.Yu) {
            onYuItemClicked();
        } else if (id == ViewIds.vB) {
            onVBItemClicked();
        } else if (id == ViewIds.wB) {
            Bundle bundle = new Bundle();
            bundle.putInt("setting_page_type", 3);
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 201, bundle);
        } else if (id == ViewIds.sv) {
            onSvItemClicked();
        } else if (id == ViewIds.Wt) {
            onWtItemClicked();
        } else if (id == ViewIds.wC) {
            onWCItemClicked();
        } else if (id == ViewIds.AC) {
            onACItemClicked();
        } else if (id == ViewIds.Rt) {
            onRtItemClicked();
        } else if (id == ViewIds.Vq) {
            if (activity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_device_mac", device.getMac());
                bundle.putInt("extra_channel_id", channelId);
                bundle.putInt("extra_list_type", deviceType);
                RouteUtils.navigateForResult("bluetooth-setting", activity, 427, bundle);
            }
        } else if (id == ViewIds.Ar) {
            onArItemClicked();
        } else if (id == ViewIds.ry) {
            onRyItemClicked();
        } else if (id == ViewIds.oy) {
            onOyItemClicked();
        } else if (id == ViewIds.dB) {
            onDBItemClicked();
        } else if (id == ViewIds.wv) {
            openFlowCardPage();
        } else if (id == ViewIds.KC) {
            onKCItemClicked();
        } else if (id == ViewIds.ar) {
            startSettingModifyPage(53);
        } else if (id == ViewIds.Vy) {
            onVyItemClicked();
        } else if (id == ViewIds.wx) {
            onWxItemClicked();
        } else if (id == ViewIds.Sq) {
            onSqItemClicked();
        } else if (id == ViewIds.tG) {
            // Multi-SSID Wi-Fi settings need the loaded connection info; otherwise only doorbells
            // open their own Wi-Fi page, and other devices ignore the click.
            if (device.isSupportGalriNix() && wifiConnectionInfo != null) {
                SettingWiFiActivity.startFromFragment(activity, this, device.getDeviceID(), -1, deviceType,
                        wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid(),
                        wifiConnectionInfo.getRssi());
            } else if (device.isDoorbellDevice()) {
                openDoorbellWifiSetting();
            }
        } else if (id == ViewIds.Du) {
            onDuItemClicked();
        } else if (id == ViewIds.Kx) {
            onKxItemClicked();
        } else if (id == ViewIds.HA) {
            onHAItemClicked();
        } else if (id == ViewIds.Or) {
            onOrItemClicked();
        } else if (id == ViewIds.Tu) {
            onTuItemClicked();
        } else if (id == ViewIds.ku) {
            showConfirmDialog(() -> onEcCallResult());
        } else if (id == ViewIds.Pu) {
            onPuItemClicked();
        } else if (id == ViewIds.Rz) {
            onRzItemClicked();
        } else if (id == ViewIds.lq) {
            onLqItemClicked();
        } else if (id == ViewIds.Dv) {
            onDvItemClicked();
        } else if (id == ViewIds.hs) {
            activity.onHsItemClicked();
        } else if (id == ViewIds.Su) {
            Bundle bundle = new Bundle();
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 18, bundle);
        } else if (id == ViewIds.Tq) {
            onTqItemClicked();
        } else if (id == ViewIds.Ru) {
            startSettingModifyPage(75);
        } else if (id == ViewIds.jE) {
            onJEItemClicked();
        } else if (id == ViewIds.zq) {
            onZqItemClicked();
        } else if (id == ViewIds.uG) {
            activity.onUGItemClicked();
        } else if (id == ViewIds.QF) {
            onQFItemClicked();
        }
        MethodTrace.end(97411);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(97404);
        super.onResume();
        // Upgrade info is refreshed on every resume only while the upgrade item is visible and the
        // device has no shadow support.
        if (rootView.findViewById(ViewIds.qv).getVisibility() == View.VISIBLE && !device.isSupportShadow()) {
            refreshFirmwareUpgradeInfo();
        }
        // The flag set by request 1802 is consumed here once: settings are reloaded, the button is
        // hidden, and the flag is cleared so the reload does not repeat.
        if (isLoadingSettings) {
            reloadSettings();
            actionButton2.setVisibility(View.GONE);
            isLoadingSettings = false;
        }
        if (rootView.findViewById(ViewIds.HA).getVisibility() == View.VISIBLE) {
            refreshHAItem();
        }
        MethodTrace.end(97404);
    }

}
