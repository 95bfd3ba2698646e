package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.gson.TPGson;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellMsgNotifySwitch;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.async.ResponseCallback;
import res.ResourceColors;
import app.callback3.ResultCallback;
import res.Colors;
import res.Layouts;
import app.res.ServiceLocator;
import res.Strings;
import app.res.ViewIds;

import devicesetting.DevResponseCallback;
import devicesetting.DoorbellSettingProvider;
import devicesetting.LowPowerRequests;
import devicesetting.SettingMsgDetectionImp;

import tracelog.MethodTrace;

import java.util.ArrayList;

/**
 * device setting item list for the IPC device
 */
public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String TAG;

    public DeviceWifiConnectionInfo wifiConnectionInfo;

    public SettingItemView aiPlugUpgradeItem;

    public IconGridAdapter channelAdapter2;

    public boolean showChannelSwitch;

    public boolean isFeatureEnabled;

    public SettingItemView peopleVisitItem;

    public SettingItemView switchItem;

    public int channelId;

    public SettingItemView detailItem;

    public SettingItemView extraItem;

    public boolean hasPetDetection;

    public int requestCode;

    public SettingItemView lteItem;

    public SettingItemView planDetailItem;

    public DeviceStorageInfo storageInfo;

    public SettingItemView channelCountItem;

    public SettingItemView securityBulletinItem;

    public SecurityBulletinInfo securityBulletinInfo;

    public boolean firstInit;

    public int brightnessNum;

    public SettingItemView faceSettingItem;

    public SettingItemView greeterItem;

    public SettingItemView peopleRoiItem;

    public SettingItemView appMallItem;

    public int pendingValue;

    public SettingItemView recordItem;

    public View rootView;

    public TextView statusText;

    public SettingItemView lowPowerItem;

    public boolean calibrationPending;

    public interface BooleanCallback {
        void onResult(Boolean result);
    }

    public final void initLowPowerItem(View v) {
        MethodTrace.begin(97973);
        lowPowerItem = v.findViewById(ViewIds.setting_low_power);
        if (device.isOnline() && device.isLowPowerIPC() && device.getLowPowerCapability().getPowerModeListSupport()
                && device.getLowPowerCapability().isOnlySupportNightVisionMode()) {
            // The low-power row shows on only for power mode 7. It is offered only on online
            // low-power IPCs that support a power mode list and only night-vision mode.
            lowPowerItem.setOnItemViewClickListener(this).setEnable(true).setSingleLineWithRightTextStyle(getString(SettingManagerContext.INSTANCE.getLowPowerMode() == 7 ?
                    Strings.common_on : Strings.common_off)).setVisibility(View.VISIBLE);
        } else {
            lowPowerItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97973);
    }

    public final boolean canUseLocationSetting() {
        MethodTrace.begin(98100);
        // Location settings need location support, an online device and deviceType 0.
        boolean canUse = isLocationSupported() && device.isOnline() && deviceType == 0;
        MethodTrace.end(98100);
        return canUse;
    }

    public final void openSecondaryPage() {
        MethodTrace.begin(98145);
        openModifyPage(74);
        MethodTrace.end(98145);
    }

    public final void queryChannelSettings() {
        MethodTrace.begin(98255);
        DoorbellSettingProvider.INSTANCE.fetchVoiceMessage(getMainScope(), device.getCloudDeviceID(), channelId, deviceType,
                status -> handleVoiceMessageResult(status));
        MethodTrace.end(98255);
    }

    public final void loadSettingsData() {
        MethodTrace.begin(98111);
        showLoading("");
        // This is an NVR channel request only when a real channel is selected. A channelId of -1
        // on an NVR is sent as a device request, and multi-sensor data is asked for only in the
        // non-NVR case. The cache flag is inverted, so the request is forced when no settings are
        // cached.
        final boolean isNVR = device.isNVR() && channelId != -1;
        settingRepo.requestDeviceSettings(getMainScope(), device.getCloudDeviceID(), deviceType, channelId,
                (!isNVR && device.isSupportMultiSensor()),
                isNVR, !SettingManagerContext.INSTANCE.isSettingCached(), (status) -> handleSettingLoadResult(status));
        MethodTrace.end(98111);
    }

    public final void handleActionButtonClick(View rootView) {
        MethodTrace.begin(98116);
        // This returns before building the adapter when the fragment is detached, since the
        // adapter needs an activity context.
        if (getActivity() == null) {
            MethodTrace.end(98116);
            return;
        }
        RecyclerView channelList = rootView.findViewById(ViewIds.setting_ipc_channel_list);
        channelAdapter2 = new IconGridAdapter(getActivity(), Layouts.detection_type_item);
        // Detection types are laid out in a four-column grid.
        channelList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        channelList.setAdapter(channelAdapter2);
        channelAdapter2.setData(getDetectionTypeList());
        MethodTrace.end(98116);
    }

    public final void refreshChannelState() {
        MethodTrace.begin(97955);
        // The "more" group stays visible while any of its four child items is visible. Call this
        // after changing their visibility.
        boolean hasVisibleItem = (rootView.findViewById(ViewIds.setting_ipc_alarm).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.setting_abnormal_alarm).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.setting_ai_plug_upgrade).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.multi_sensor_setting).getVisibility() == View.VISIBLE);
        if (hasVisibleItem) {
            rootView.findViewById(ViewIds.setting_more_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.setting_more_layout).setVisibility(View.GONE);
        }
        MethodTrace.end(97955);
    }

    public final boolean isSingleChannelMode() {
        MethodTrace.begin(98173);
        boolean canIndependentControl = false;
        if (device.isSupportOblaVikCapability()) {
            int loadIndependentControlNum = device.getOblaVikCapability().getLoadIndependentControlNum();
            // Single-channel mode needs exactly one independently controlled load. Devices without
            // solar controller capability always return false.
            canIndependentControl = loadIndependentControlNum == 1;
        }
        MethodTrace.end(98173);
        return canIndependentControl;
    }

    public final void applyWifiConnection(ConnectionBean wifi) {
        MethodTrace.begin(98103);
        if (wifi != null) {
            // A null SSID becomes an empty string, and a null RSSI or downstream RSSI becomes 0.
            // The SSID is decoded to UTF-8 before it is stored.
            wifiConnectionInfo = new DeviceWifiConnectionInfo(SettingUtil.INSTANCE.parseNetworkTypeCode(wifi.getLinkType()), wifi.getSsid() != null ?
                    StringExtensionUtilsKt.decodeToUTF8(wifi.getSsid()) : "", wifi.getRssi() != null ? TPTransformUtils.stringToInt(wifi.getRssi()) : 0,
                    wifi.getDownstreamRssi() != null ? TPTransformUtils.stringToInt(wifi.getDownstreamRssi()) : 0);

            // The info is saved to the device storage before the item is redrawn. Battery
            // doorbells refresh their existing item, and other devices rebind it from rootView.
            TPDeviceInfoStorageContext.INSTANCE.updateWifiConnectionInfo(device.getDevID(), channelId, deviceType, wifiConnectionInfo);

            if (device.isBatteryDoorbell()) {
                updateWifiItem();
            } else {
                bindWifiItem(rootView);
            }
        }
        MethodTrace.end(98103);
    }

    public final void requestDoorbellMsgSwitch() {
        MethodTrace.begin(98222);
        settingStore.devReqGetGalriNixInfo(getMainScope(), device.getDevID(), channelId, deviceType, new DevResponseCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(97896);
                // Only a successful response is parsed. Either a missing doorbell-ring section or
                // a missing notify switch leaves the state unchanged without a message, while a
                // nonzero error shows its text.
                if (devResponse.getError() == 0) {
                    DoorBellResponseBean bean = TPGson.fromJson(devResponse.getData(), DoorBellResponseBean.class);
                    if (bean != null && bean.getDoorBellRing() != null) {
                        DoorbellMsgNotifySwitch msgNotifySwitch = bean.getDoorBellRing().getMsgNotifySwitch();

                        if (msgNotifySwitch != null) {
                            boolean isPlay = msgNotifySwitch.getEnable();
                            SettingManagerContext.INSTANCE.setSirenPlaying(isPlay);

                            handleViewClick(IPCSettingV2Fragment.this, getRootView(IPCSettingV2Fragment.this));
                        }
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.end(97896);
            }
        });
        MethodTrace.end(98222);
    }

    public final void refreshRecordMode() {
        MethodTrace.begin(98203);
        String recordModeTxt = SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.INSTANCE.getLimitConfig(channelId));
        if (planDetailItem != null) {
            planDetailItem.updateRightTv(recordModeTxt);
            // Comparing against the localized "none" text decides whether the subtitle shows, so
            // both must come from the same string resources.
            if (TextUtils.equals(recordModeTxt, getString(Strings.record_plan_none))) {
                planDetailItem.setSubTitleTvVisible(false);
            } else {
                planDetailItem.setSubTitleTvVisible(true);
                planDetailItem.updateSubTitleTv(getString(Strings.record_plan_desc, recordModeTxt));
            }
        }
        MethodTrace.end(98203);
    }

    public final void initAiPlugUpgrade(View rootView) {
        MethodTrace.begin(98068);
        aiPlugUpgradeItem = rootView.findViewById(ViewIds.setting_ai_plug_upgrade);
        aiPlugUpgradeItem.setOnItemViewClickListener(this);
        aiPlugUpgradeItem.setVisibility(device.isOnline() && device.isSupportAIPlugUpgrade() ? View.VISIBLE : View.GONE);
        if (device.isOnline() && device.isSupportAIPlugUpgrade()) {
            checkAiPlugUpdate();
        }
        MethodTrace.end(98068);
    }

    public final void refreshChannelCount() {
        MethodTrace.begin(98046);
        channelCountItem
                .setOnItemViewClickListener(this)
                .setEnable(activity != null && activity.isItemEnabled(73))
                .setVisibility(!isFeatureEnabled || !device.isSupportPanelCapability() || !device.isBatteryDoorbell() ? View.GONE : View.VISIBLE);
        String countryCode = SettingManagerContext.INSTANCE.getPanelLevelText();
        // Brightness is updated only when a panel level text exists. Otherwise brightnessNum keeps
        // its earlier value.
        if (!TextUtils.isEmpty(countryCode)) {
            int level = SettingUtil.INSTANCE.convertLevelToStep(countryCode);
            brightnessNum = level;
            channelCountItem.updateRightTv(String.valueOf(level));
        }
        MethodTrace.end(98046);
    }

    public final boolean isLocationSupported() {
        MethodTrace.begin(98260);
        boolean isLocationSupported = device.isSupportLocation() || device.isSupportSetLocationByCityId();

        MethodTrace.end(98260);
        return isLocationSupported;
    }

    public final void updatePeopleVisitStatus(int result, final String errorMessage) {
        MethodTrace.begin(98211);
        if (result == 0) {
            // 云服务信息
            CloudStorageServiceInfo serviceInfo = ServiceLocator.INSTANCE.getServiceService().f5(device.getCloudDeviceID(), Math.max(channelId, 0));
            int serviceState = serviceInfo == null ? 0 : serviceInfo.getState();
            boolean isSupportCloudStorage = serviceState == 1 || serviceState == 2;

            // People-visit-follow support takes priority over face comparison. With it, the item
            // shows on only when both cloud storage and the follow config are on. Without it, an
            // enabled face comparison shows its white or black list mode only when cloud storage
            // is present, and shows plain "on" otherwise.
            if (device.isSupportPeopleVisitFollow()) {
                if (isSupportCloudStorage && SettingManagerContext.INSTANCE.getPeopleVisitFollowConfig().isEnabled()) {
                    peopleVisitItem.updateRightTv(getString(Strings.common_on));
                } else {
                    peopleVisitItem.updateRightTv(getString(Strings.common_off));
                }
            } else if (settingStore.getFaceComparisonStatus().getEnable()) {
                if (isSupportCloudStorage) {
                    peopleVisitItem.updateRightTv(getString(settingStore.getFaceComparisonStatus().isWhiteMode() ? Strings.face_comparison_white_list : Strings.face_comparison_black_list));
                } else {
                    peopleVisitItem.updateRightTv(getString(Strings.common_on));
                }
            } else {
                peopleVisitItem.updateRightTv(getString(Strings.face_comparison_closed));
            }
        } else {
            showToast(errorMessage);
        }
        MethodTrace.end(98211);
    }

    public final void fetchSwitchState(final BooleanCallback callback) {
        MethodTrace.begin(98218);
        TPDeviceInfoStorageContext.INSTANCE.cloudGetDeviceOnlineStatus(getMainScope(), device.getCloudDeviceID(), new ResponseCallback<Boolean>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(97891);
                showLoading("");
                MethodTrace.end(97891);
            }

            @Override
            public void callback(int error, Boolean retBean, String msg) {
                MethodTrace.begin(97892);
                dismissLoading();
                // The error code and message are ignored here, so the caller gets retBean as is
                // and must handle a null result when the request fails.
                callback.onResult(retBean);
                MethodTrace.end(97892);
            }
        });
        MethodTrace.end(98218);
    }

    public final void updateChannelSwitchItems() {
        MethodTrace.begin(97966);
        // When the channel switch is hidden, its detail and extra rows are hidden too, so they
        // never show without it.
        if (!showChannelSwitch) {
            switchItem.setVisibility(View.GONE);
            detailItem.setVisibility(View.GONE);
            extraItem.setVisibility(View.GONE);
            MethodTrace.end(97966);
            return;
        }

        hasPetDetection = settingHelper.isPetDetectionEnabled();
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        final boolean channelSupported = channel != null && !channel.isChannelPwdError();
        String desc = device.isDoorbellMate() ? getString(Strings.doorbell_mate_switch_desc) : getString(Strings.channel_switch_desc);

        switchItem
                .setOnItemViewClickListener(this)
                .setTwoLineWithSwitchStyle(getString(Strings.channel_switch_title), desc, hasPetDetection)
                .setVisibility(showChannelSwitch ? View.VISIBLE : View.GONE);

        if (hasPetDetection) {
            // A channel that is usable takes no click and shows no arrow. Only a missing channel
            // or a password error makes the detail row clickable, in warning colour.
            detailItem
                    .setOnItemViewClickListener(channelSupported ? null : this)
                    .setSingleLineWithRightTextStyle("")
                    .setNextIvVisibility(!channelSupported)
                    .setVisibility(View.VISIBLE);
            detailItem.updateRightTv(getString(channelSupported ? Strings.channel_password_normal : Strings.channel_password_error),
                    ResourceColors.getColor(requireContext(), channelSupported ? Colors.text_normal : Colors.text_warning));

            // The extra row gets its listener and style here but stays hidden in this method.
            extraItem.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(View.GONE);
        } else {
            detailItem.setVisibility(View.GONE);
            extraItem.setVisibility(View.GONE);
        }

        MethodTrace.end(97966);
    }

    public final void refreshSensorItem() {
        MethodTrace.begin(98047);
        securityBulletinItem.setOnItemViewClickListener(this).setVisibility(isFeatureEnabled && device.getSubType() == 11 ? View.VISIBLE : View.GONE);
        MethodTrace.end(98047);
    }

    public final void initFaceSettingItem(View rootView) {
        MethodTrace.begin(98114);
        faceSettingItem = rootView.findViewById(ViewIds.setting_face_mode);

        if (isPassengerStatisticsEnabled()) {
            boolean enabled = SettingManagerContext.INSTANCE.getPassengerStatisticsConfig() != null
                    && SettingManagerContext.INSTANCE.getPassengerStatisticsConfig().getEnable();
            faceSettingItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isItemEnabled(14))
                    .updateRightTv(getString(enabled ? Strings.common_on : Strings.common_off))
                    .setVisibility(View.VISIBLE);
        } else {
            faceSettingItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98114);
    }

    public final boolean isTalraVioSupported() {
        MethodTrace.begin(98263);
        boolean supportTalraVio = device.isMultiSensorStrictIPC() ? device.isMultiSensorChannelSupportTalraVio(pendingValue) : device.isSupportTalraVio();

        MethodTrace.end(98263);
        return supportTalraVio;
    }

    public final void openGreeterSetting() {
        MethodTrace.begin(98125);
        int channel = channelId;

        // On a strict multi-sensor IPC whose current channel lacks greeter support, the page opens
        // for the first channel that has it. If no channel supports it, the item is hidden and
        // nothing opens.
        if (device.isMultiSensorStrictIPC()) {
            ChannelForSetting curChannel = device.getChannelBeanByID(channel);
            if (curChannel == null || !curChannel.isSupportGreeter()) {
                if (device.getFirstSupportGreeterChannel() != null) {
                    channel = device.getFirstSupportGreeterChannel();
                } else {
                    greeterItem.setVisibility(View.GONE);
                    MethodTrace.end(98125);
                    return;
                }
            }
        }

        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(),
                IPCSettingV2Fragment.this, device.getDeviceID(), channel, deviceType, 24, null);
        MethodTrace.end(98125);
    }

    public final void resetSettings() {
        MethodTrace.begin(98231);
        LowPowerRequests.INSTANCE.getPowerMode(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, new DevResponseCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(97900);
                if (devResponse.getError() == 0) {
                    refreshPowerModeItem(IPCSettingV2Fragment.this);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.end(97900);
            }
        });
        MethodTrace.end(98231);
    }

    public final void updateStorageStatus() {
        MethodTrace.begin(98081);
        // The right text is cleared first, so an early return leaves the item blank rather than
        // showing a stale status.
        recordItem.updateRightTv(null);
        // the first refresh waits until storage info is available
        if (firstInit) {
            firstInit = false;
            if (storageInfo == null) {
                MethodTrace.end(98081);
                return;
            }
        }

        // A null storageInfo is treated as status 0 and so shows the no-card text. Statuses 0, 5
        // and 8 share that text, and any code not listed here falls through to the generic
        // exception text.
        switch (storageInfo != null ? storageInfo.getStatus() : 0) {
            case 0:
            case 5:
            case 8:
                updateRecordItem(getString(Strings.storage_no_card), Colors.text_warning, true);
                break;
            case 1:
                updateRecordItem(getString(Strings.storage_unformatted), Colors.text_warning, true);
                break;
            case 2:
                // Status 2 counts as low space when the available space, whole-divided by
                // 1073741824 (2^30 bytes, one GiB), is under 8. Integer division floors, so 8.9
                // GiB gives 8 and shows normal, while 7.99 GiB gives 7 and shows low space.
                if (storageInfo != null && storageInfo.getAvaliableTotalSpace() / 1073741824L < 8L) {
                    updateRecordItem(getString(Strings.storage_low_space), Colors.text_warning, true);
                } else {
                    updateRecordItem(getString(Strings.storage_normal), Colors.text_success, true);
                }
                break;
            case 3:
                updateRecordItem(getString(Strings.storage_low_space), Colors.text_warning, true);
                break;
            case 4:
                updateRecordItem(getString(Strings.storage_normal), Colors.text_success, true);
                break;
            case 7:
                if (SettingManagerContext.INSTANCE.isStorageQuotaValid(device.isSupportSdQuota())) {
                    updateRecordItem(getString(Strings.storage_normal), Colors.text_success, true);
                } else {
                    updateRecordItem(getString(Strings.storage_abnormal), Colors.text_warning, true);
                }
                break;
            case 9:
                updateRecordItem(getString(Strings.storage_card_error), Colors.text_warning, true);
                break;
            default:
                updateRecordItem(getString(Strings.storage_exception), Colors.text_warning, true);
                break;
        }

        // These two checks run after the switch and overwrite its text, so the order sets the
        // priority. The isStorageAbnormal result wins over SettingUtil's check, and SettingUtil's
        // check wins over the status text. Status 1 (unformatted) is kept out of the SettingUtil
        // check so its text is not replaced there.
        if (storageInfo != null && storageInfo.getStatus() != 1) {
            if (SettingUtil.INSTANCE.isStorageAbnormal(storageInfo)) {
                updateRecordItem(getString(Strings.storage_exception), Colors.text_warning, true);
            }
        }
        if (isStorageAbnormal()) {
            updateRecordItem(getString(Strings.storage_abnormal), Colors.text_warning, true);
        }
        MethodTrace.end(98081);
    }

    public final void initAppMallItem(View rootView) {
        MethodTrace.begin(98143);
        appMallItem = rootView.findViewById(ViewIds.setting_ipc_app_mall);
        if (device.isSupportAppMall() && isFeatureEnabled && !device.isSharedDevice(channelId)) {
            TPViewUtils.setVisibility(View.VISIBLE, appMallItem);
            appMallItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, appMallItem);
        }
        MethodTrace.end(98143);
    }

    public final void initPeopleRoiItem(View rootView) {
        MethodTrace.begin(98141);
        peopleRoiItem = rootView.findViewById(ViewIds.setting_people_roi);
        if (device.isSupportPeopleRoi() && isFeatureEnabled) {
            TPViewUtils.setVisibility(View.VISIBLE, peopleRoiItem);
            // When more than one channel supports people ROI, the item shows as a text row, since
            // one switch cannot stand for several channels. With a single channel it shows that
            // channel's switch state, and the switch is made non-clickable so taps go to the item
            // listener.
            if (device.isMultiSensorStrictIPC() && device.getSupportPeopleRoiChannelIDList().size() > 1) {
                peopleRoiItem.setTwoLineWithRightTextStyle("");
            } else {
                peopleRoiItem.setTwoLineWithSwitchStyle(SettingManagerContext.INSTANCE.isPeopleRoiEnabled(getPeopleRoiChannelId())).setClickable(false);
            }
            peopleRoiItem.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, peopleRoiItem);
        }
        MethodTrace.end(98141);
    }

    public final void openModifyPassword() {
        MethodTrace.begin(97982);
        // Strict multi-sensor IPCs change the password for the whole device (-1), not per channel.
        DeviceModifyPwdActivity.startForResultFromFragment(this, activity, device.getDeviceID(), deviceType, device.isMultiSensorStrictIPC() ? -1 : channelId);
        MethodTrace.end(97982);
    }

    /**
     * 判断是否和其他智能检测开关互斥
     */
    public final void checkSwitchMutex() {
        MethodTrace.begin(98109);
        // The mutex query is skipped when settings are already cached or the device has no mutex
        // detection. In that case the load goes straight ahead.
        if (SettingManagerContext.INSTANCE.isSettingCached() || !device.isSupportMutexDetection()) {
            loadSettingsData();
        } else {
            SettingMsgDetectionImp.INSTANCE.requestSwitchMutexConfig(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, 39, new ResultCallback<SwitchMutexConfigBean>() {
                @Override
                public void onRequest() {
                    MethodTrace.begin(97853);
                    showLoading("");
                    MethodTrace.end(97853);
                }

                @Override
                public void callback(int error, SwitchMutexConfigBean bean, String msg) {
                    MethodTrace.begin(97854);
                    dismissLoading();
                    // An empty mutex id means no switch conflicts, so the check passes at once.
                    // Otherwise the user is shown the conflicting detections, and only a dialog
                    // choice of id 2 goes on with the conflict handling. Any other choice only
                    // closes the dialog.
                    if (error == 0 && bean != null) {
                        if (TextUtils.isEmpty(bean.getSupportMutexId())) {
                            onMutexCheckPassed(IPCSettingV2Fragment.this);
                        } else {
                            ArrayList list = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(bean.getSupportMutexId());
                            // The dialog needs a live activity for its fragment manager, and a
                            // null list has nothing to show, so the callback stops here without
                            // feedback.
                            if (list == null || getActivity() == null) {
                                MethodTrace.end(97854);
                                return;
                            }
                            SettingMsgDetectionImp.INSTANCE.showMutexDetectionDialog(getString(Strings.mutex_detection_title), list, getActivity().getSupportFragmentManager(), (id, dialog) -> {
                                MethodTrace.begin(97856);
                                dialog.dismiss();
                                if (id == 2) {
                                    onMutexConflictConfirmed(IPCSettingV2Fragment.this, list, bean.getSupportMutexId());
                                }
                                MethodTrace.end(97856);
                            });
                        }
                    } else {
                        showToast(msg);
                    }
                    MethodTrace.end(97854);
                }
            });
        }
        MethodTrace.end(98109);
    }

    public final void fetchMultiSensorState() {
        MethodTrace.begin(98214);
        settingStore.devReqIsSupported(getMainScope(), device.getCloudDeviceID(), channelId, new ResponseCallback<Boolean>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int error, Boolean retBean, String msg) {
                MethodTrace.begin(97885);
                // The response may arrive after the screen has gone. Touching views then would act
                // on a destroyed activity, so the result is dropped.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(97885);
                    return;
                }
                if (error == 0) {
                    setSubDeviceFlag(IPCSettingV2Fragment.this, retBean);
                    refreshSubDeviceItems(IPCSettingV2Fragment.this);
                }
                MethodTrace.end(97885);
            }
        });
        MethodTrace.end(98214);
    }

    public final void updateLteItem() {
        MethodTrace.begin(98225);
        // The right text is blank only when LTE switching is supported and the switch is off.
        // Devices without LTE switching always show the description.
        if (device.isSupportLteSwitch() && !SettingManagerContext.INSTANCE.isLteSwitchOn()) {
            lteItem.updateRightTv("");
        } else {
            lteItem.updateRightTv(SettingUtil.INSTANCE.getSensitivityText(Strings.lte_switch_desc));
        }
        MethodTrace.end(98225);
    }
}
