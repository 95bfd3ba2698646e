package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.ShareService;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.res.ViewIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.velnodor.VelnoDorUtilsKt;
import app.async.ResponseCallback;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingFeature;
import devicesetting.DeviceSettingsApi;
import devicesetting.FlipStatusCallback;
import devicesetting.SettingDataHelper;
import deviceadd.DeviceBindCallback;
import deviceadd.LoadingListener;
import share.ShareEntryType;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener {
    public static final String TAG;
    public static final String REQUEST_KEY;
    public static final String RESULT_KEY;
    public static final String ARGUMENT_KEY;
    public boolean isOnline;
    public SettingItemView shareItem;
    public boolean isChannelOnline;
    public int channelId;
    public int settingType;
    public int calibrationState;
    public boolean isLoadingDone;
    public boolean pendingRefresh;
    public boolean alarmEnabled;
    public SettingItemView msgPushItem;
    public SettingItemView msgPushPlanItem;
    public SettingItemView msgPushTypeItem;
    public SettingItemView msgPushLimitItem;
    public SettingItemView itemStorage;
    public SettingItemView passengerFlowItem;
    public SettingItemView packageDetectionItem;
    public SettingItemView clientRecordItem;
    public SettingItemView targetTrackItem;
    public SettingItemView advancedItem;
    public int activeChannelId;
    public SettingItemView cloudStorageItem;
    public View rootView;
    public TextView statusText;
    public TextView calibrationStatusText;
    public final SettingManagerContext settingManager;
    public final SettingDataHelper settingHelper;
    public boolean channelListInitialized;
    public int channelListSize;
    public int fishEyeLayout;
    public int fallbackChannelId;
    public boolean autoCalibrating;

    public final void requestPackageDetectionConfig() {
        MethodTrace.enter(97689);
        // Multi-sensor devices that fetch package detection from the cloud preview a channel the
        // device picks itself. All other devices use the channel currently shown.
        int previewChannelId = device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud()
                ? device.getPackageDetectionPreviewChannelId() : channelId;
        DeviceSettingsApi.INSTANCE.reqPackageDetectionPreview(getMainScope(), device.getCloudDeviceID(), previewChannelId,
                new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97381);
                if (response.getError() != 0) {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    // Flag index 71 in the activity's update flags is set only on success, so the
                    // activity can tell the package detection setting changed.
                    IPCSettingFragment.this.activity.getSettingUpdateFlags()[71] = true;
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    IPCSettingFragment.updatePackageDetectionView(fragment,
                            IPCSettingFragment.getPackageDetectionLayout(fragment));
                }
                MethodTrace.exit(97381);
            }

            @Override
            public void onLoading() {}
        });
        MethodTrace.exit(97689);
    }

    public final void initMsgPushViews(View view) {
        MethodTrace.enter(97524);
        // Nothing is looked up or bound once the activity is gone or being destroyed. The msg push
        // fields then keep their earlier values, which may be null.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            msgPushItem = (SettingItemView) view.findViewById(ViewIds.msg_push_item);
            msgPushPlanItem = (SettingItemView) view.findViewById(ViewIds.msg_push_plan_item);
            msgPushTypeItem = (SettingItemView) view.findViewById(ViewIds.msg_push_type_item);
            msgPushLimitItem = (SettingItemView) view.findViewById(ViewIds.msg_push_limit_item);
            boolean supportMessagePush = device.isSupportMessagePush();
            // The push switch is shown only for a cloud login, list type 0, a device that supports
            // message push, and an online device. Any one failing hides all four push items.
            if (settingRepo.isCloudLogin() && listType == 0 && supportMessagePush && isOnline) {
                TPViewUtils.setVisibility(0, msgPushItem);
                msgPushItem.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(6))
                        .setSingleLineWithSwitchStyle(settingManager.isMsgPushEnabled(channelId));
                // The plan, type and limit rows appear only while push is on for this channel.
                // They are hidden again when push is turned off.
                if (settingManager.isMsgPushEnabled(channelId)) {
                    TPViewUtils.setVisibility(0, msgPushPlanItem, msgPushTypeItem, msgPushLimitItem);
                    // When the plan is enabled, the right text is the formatted start, end and
                    // weekdays. Otherwise it shows the all-day text.
                    msgPushPlanItem.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(6))
                            .setSingleLineWithRightTextStyle(settingManager.getMsgPushPlan(channelId).isPlanEnable()
                            ? getString(StringRes.msg_push_plan_format,
                            settingManager.getMsgPushPlan(channelId).getStartTimeString(getActivity()),
                            settingManager.getMsgPushPlan(channelId).getEndTimeString(getActivity()),
                            settingManager.getMsgPushPlan(channelId).getWeekdaysString(getActivity()))
                            : getString(StringRes.msg_push_plan_all_day));
                    msgPushTypeItem.setOnItemViewClickListener(this)
                            .setSingleLineWithRightTextStyle(getMsgPushTypeText(channelId));
                    msgPushLimitItem.setOnItemViewClickListener(this);
                    updateMsgPushLimitItem();
                } else {
                    TPViewUtils.setVisibility(8, msgPushPlanItem, msgPushTypeItem, msgPushLimitItem);
                }
            } else {
                TPViewUtils.setVisibility(8, msgPushItem, msgPushPlanItem, msgPushTypeItem, msgPushLimitItem);
            }
            // The whole push section, title included, follows the visibility of the main push
            // switch. This check must run after the branches above have set that visibility.
            if (msgPushItem.getVisibility() == 0) {
                ((TextView) view.findViewById(ViewIds.msg_push_title_tv)).setText(StringRes.msg_push_section_title);
                view.findViewById(ViewIds.msg_push_layout).setVisibility(0);
            } else {
                view.findViewById(ViewIds.msg_push_layout).setVisibility(8);
            }
            MethodTrace.exit(97524);
            return;
        }
        MethodTrace.exit(97524);
    }

    public final void initShareItem(View view) {
        MethodTrace.enter(97552);
        shareItem = (SettingItemView) view.findViewById(ViewIds.share_item);
        if (device.isDoorbellDevice()) {
            shareItem.updateTitleTv(getString(StringRes.share_item_doorbell_title));
        }
        // Sharing is hidden for devices shared from others, strict multi-sensor IPCs, devices
        // without share support, offline devices, and list types other than 0.
        boolean showShare = isOnline && !device.isOthers() && !device.isMultiSensorStrictIPC()
                && device.isSupportShare() && listType == 0;
        shareItem.setOnItemViewClickListener(this);
        TPViewUtils.setVisibility(showShare ? 0 : 8, shareItem);
        MethodTrace.exit(97552);
    }

    public final void openChannelSettingPage() {
        MethodTrace.enter(97649);
        int channel = channelId;
        // strict multi-sensor devices fall back to another channel when this one is not supported
        updateCurrentIndex(66, device.isMultiSensorStrictIPC()
                && !SettingManagerContext.INSTANCE.isChannelSettingSupported(channel) ? fallbackChannelId : channel);
        MethodTrace.exit(97649);
    }

    public final void openSettingModifyPage() {
        MethodTrace.enter(97700);
        // The modify page opens only while the device setting feature is enabled. Otherwise this
        // does nothing.
        if (DeviceSettingFeature.INSTANCE.isEnabled()) {
            DeviceSettingModifyActivity.startForResult(activity, this, device.getDeviceID(), channelId, listType, 210, null);
        }
        MethodTrace.exit(97700);
    }

    public final void updateCalibrationStatus() {
        MethodTrace.enter(97619);
        // The assignment inside the condition stores the latest calibration status in
        // calibrationState on every call, even when no refresh follows. A refresh runs only for
        // status 2 and only while autoCalibrating is false. The mode title text is set in both
        // cases.
        if ((calibrationState = SettingManagerContext.INSTANCE.getCalibrationStatus()) == 2 && !autoCalibrating) {
            refreshCalibrationState();
        }
        TPViewUtils.setText(calibrationStatusText, getModeTitleText());
        MethodTrace.exit(97619);
    }

    public final void checkDevTimeMiniatureStatus() {
        MethodTrace.enter(97699);
        IPCSettingFragment fragment = this;
        deviceTimeRepo.checkDevTimeMiniatureStatus(getMainScope(), device.getCloudDeviceID(), channelId,
                (integer, response) -> fragment.onDevTimeMiniatureStatusChecked(integer, response));
        MethodTrace.exit(97699);
    }

    public final void initClientRecordItem(View view) {
        MethodTrace.enter(97451);
        clientRecordItem = (SettingItemView) view.findViewById(ViewIds.client_record_item);
        // Client record support depends on the list type as well as on the device.
        if (device.isSupportClientRecord(listType)) {
            clientRecordItem.setVisibility(0);
            clientRecordItem.setOnItemViewClickListener(this);
        } else {
            clientRecordItem.setVisibility(8);
        }
        MethodTrace.exit(97451);
    }

    public final void initChannelTabView() {
        MethodTrace.enter(97608);
        // Only channels with at least one detect type become tabs. A device with three channels
        // where one has none shows two tabs.
        SettingChannelTabSelectView tabSelectView =
                (SettingChannelTabSelectView) rootView.findViewById(ViewIds.channel_tab_select_view);
        ArrayList<Integer> channelList = new ArrayList<>();
        for (Integer channel : device.getChannelIdList()) {
            int id = channel;
            if (!getDetectTypesByChannel(id).isEmpty()) {
                channelList.add(Integer.valueOf(id));
            }
        }
        // The active channel is chosen again only on the first build or when the number of
        // channels with detect types changes. A rebuild with the same count keeps the user's
        // current activeChannelId. A different set of channels with the same size is not noticed.
        if (!channelListInitialized || channelListSize != channelList.size()) {
            channelListSize = channelList.size();
            // If channelId has no detect types, the first listed channel becomes active. If the
            // list is empty, activeChannelId falls back to channelId even though no tab will show
            // it.
            if (!channelList.isEmpty() && !channelList.contains(channelId)) {
                activeChannelId = channelList.get(0).intValue();
            } else {
                activeChannelId = channelId;
            }
            channelListInitialized = true;
        }
        // The tab view is bound with channelId, not activeChannelId, so the two values can differ
        // after the fallback above.
        tabSelectView.bindDevice(device, channelId, channelList);
        IPCSettingFragment fragment = this;
        tabSelectView.setListener(selected -> fragment.onChannelTabSelected(selected));
        MethodTrace.exit(97608);
    }

    public final void openHeatMapSetting() {
        MethodTrace.enter(97648);
        startSettingPage(47);
        MethodTrace.exit(97648);
    }

    public final void startShare() {
        MethodTrace.enter(97556);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        ServiceService serviceService = serviceLocator.getServiceService();
        CloudStorageServiceInfo info;
        // Channels that use a shared service read the shared storage info rather than this
        // channel's own info.
        if (serviceService.isUsingSharedService(device.getCloudDeviceID(), channelId)) {
            info = serviceService.getSharedCloudStorageInfo();
        } else {
            info = serviceService.getCloudStorageInfo(device.getCloudDeviceID(), channelId);
        }
        ShareDeviceBeanInfo shareInfo = new ShareDeviceBeanInfo(device.getCloudDeviceID(), device.getDeviceID(), channelId,
                device.getAlias(), device.getDeviceShare(), device.isSupportFishEye(), device.isSupportMultiSensor(),
                device.isDoorbellDualDevice(), device.isSupportLTE(), device.getSubType());
        ShareService shareService = serviceLocator.getShareService();
        // When no cloud storage info exists, the service type passed to sharing defaults to 1.
        int serviceType = info == null ? 1 : info.getServiceType();
        // Sharing starts only while the fragment is attached to an activity. Otherwise the call
        // does nothing.
        if (getActivity() != null) {
            shareService.startShare(getActivity(), this, shareInfo, serviceType, ShareEntryType.SHARE_GENERAL_SETTING);
        }
        MethodTrace.exit(97556);
    }

    /**
     * This builds the push type label. With notification and alarm both on, it gives notification,
     * separator, alarm. With only one on, it gives just that one. With neither on, it gives the
     * none text.
     */
    public final String getMsgPushTypeText(int channel) {
        MethodTrace.enter(97678);
        StringBuilder builder = new StringBuilder();
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        if (manager.isPushNotificationEnabled(channel)) {
            builder.append(getString(StringRes.push_type_notification));
        }
        if (manager.isPushAlarmEnabled(channel)) {
            if (builder.length() > 0) {
                builder.append(getString(StringRes.push_type_separator));
            }
            builder.append(getString(StringRes.push_type_alarm));
        }
        if (builder.length() <= 0) {
            builder.append(getString(StringRes.push_type_none));
        }
        String text = builder.toString();
        MethodTrace.exit(97678);
        return text;
    }

    public final void reqSetMsgPushLimitConfig(CloudMsgPushLimitConfig config) {
        MethodTrace.enter(97653);
        DeviceSettingsApi settingsApi = DeviceSettingsApi.INSTANCE;
        String cloudDeviceID = device.getCloudDeviceID();
        int channel = channelId;
        // An empty list is sent together with the current push on/off state. The stored limit
        // config is only replaced after the request succeeds, and only when config is non-null. A
        // null config can still succeed on the device without touching local state.
        settingsApi.reqSetMsgPush(cloudDeviceID, channel, this.settingManager.isMsgPushEnabled(channel), new ArrayList<>(),
                config, new ResponseCallback() {
            public void onResult(int errorCode, String result, String message) {
                MethodTrace.enter(97338);
                IPCSettingFragment.this.dismissLoading();
                if (errorCode == 0) {
                    if (config != null) {
                        SettingManagerContext.INSTANCE.setMsgPushLimitConfig(
                                IPCSettingFragment.getChannelId(IPCSettingFragment.this), config);
                        IPCSettingFragment.refreshMsgPushViews(IPCSettingFragment.this);
                    }
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(97338);
            }

            @Override
            public void callback(int errorCode, Object result, String message) {
                MethodTrace.enter(97339);
                onResult(errorCode, (String) result, message);
                MethodTrace.exit(97339);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(97337);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97337);
            }
        });
        MethodTrace.exit(97653);
    }

    public final void initCloudStorageItem(View view) {
        MethodTrace.enter(97633);
        cloudStorageItem = (SettingItemView) view.findViewById(ViewIds.cloud_storage_item);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        FlowCardInfoBean bean = serviceLocator.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        // Cloud storage shows only for list type 0, devices that support it, and devices that are
        // not pure flow card devices. The right text is cleared before the request so no stale
        // value stays.
        if (device.isSupportCloudStorage() && listType == 0 && !VelnoDorUtilsKt.isPureFlowCardDevice(bean, true)) {
            cloudStorageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setVisibility(0);
            // Strict multi-sensor devices request storage info through their own path. Other
            // devices request it for the current channel.
            if (device.isMultiSensorStrictIPC()) {
                cloudReqMultiSensorDeviceStorageInfo();
            } else {
                serviceLocator.getServiceService().reqCloudStorageServiceInfo(getMainScope(), device.getCloudDeviceID(),
                        channelId, new ResponseCallback() {
                    public void onResult(int errorCode, CloudStorageServiceInfo info, String message) {
                        MethodTrace.enter(97328);
                        // A response that arrives after the activity is destroyed is dropped. A
                        // failed or empty response leaves the blank right text in place.
                        if (IPCSettingFragment.this.getActivity() != null
                                && !IPCSettingFragment.this.getActivity().isDestroyed()) {
                            if (errorCode == 0 && info != null) {
                                IPCSettingFragment.onCloudStorageUpdated(IPCSettingFragment.this, info);
                                IPCSettingFragment.checkSecurityPwdVerify(IPCSettingFragment.this);
                            }
                            MethodTrace.exit(97328);
                            return;
                        }
                        MethodTrace.exit(97328);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        MethodTrace.enter(97329);
                        onResult(errorCode, (CloudStorageServiceInfo) result, message);
                        MethodTrace.exit(97329);
                    }

                    @Override
                    public void onRequest() {}
                });
            }
        } else {
            TPViewUtils.setVisibility(8, cloudStorageItem);
        }
        MethodTrace.exit(97633);
    }

    public final void initTargetTrackItem(View view) {
        MethodTrace.enter(97576);
        (targetTrackItem = (SettingItemView) view.findViewById(ViewIds.target_track_item)).setSubTitleTvSingleLine(false);
        boolean online = device.isNVR() ? isOnline && isChannelOnline : isOnline;
        boolean supportTrack = device.isSupportTargetTrack() || device.isSupportSoundTrack();
        boolean showItem = online && supportTrack;
        // On an NVR, the item is hidden when the channel lacks target track support but the device
        // supports people enhance. Otherwise it shows when the device is online and supports
        // target or sound tracking. For an NVR, "online" also needs the channel to be online.
        if (!(device.isNVR() && !SettingManagerContext.INSTANCE.isChannelTargetTrackSupported(channelId)
                && device.isSupportTargetTrackPeopleEnhance()) && showItem) {
            targetTrackItem.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(43))
                    .setTwoLineWithRightTextStyle(getString(SettingUtil.isTargetTrackEnabled(device, channelId)
                            ? StringRes.target_track_on : StringRes.target_track_off))
                    .setVisibility(0);
        } else {
            targetTrackItem.setVisibility(8);
        }
        MethodTrace.exit(97576);
    }

    public final void syncShadowAndOpenSetting() {
        MethodTrace.enter(97439);
        // Devices with a shadow are synced first, and the result callback decides whether to
        // continue. Devices without a shadow open the setting page at once.
        if (device.isSupportShadow()) {
            IPCSettingFragment fragment = this;
            checkShadowSync(synced -> fragment.onShadowSyncChecked(synced));
        } else {
            openDeviceSettingPage();
        }
        MethodTrace.exit(97439);
    }

    public final void openTargetTrackSetting() {
        MethodTrace.enter(97577);
        int channel = channelId;
        // On strict multi-sensor devices, an unknown channel, or one with neither target nor sound
        // track support, is swapped for the first channel that supports either.
        if (device.isMultiSensorStrictIPC()) {
            ChannelForSetting channelBean = device.getChannelBeanByID(channel);
            boolean noTrackSupport = channelBean != null && !channelBean.isSupportTargetTrack()
                    && !channelBean.isSupportSoundTrack();
            if (channelBean == null || noTrackSupport) {
                channel = device.getFirstSupportTargetOrSoundTrackChannel();
            }
        }
        DeviceSettingModifyActivity.startForResult(getActivity(), this, device.getDeviceID(), channel, listType, 36, null);
        MethodTrace.exit(97577);
    }

    public final void disableDetection(int detectionType) {
        MethodTrace.enter(97677);
        // Detection type 27 turns off passenger flow and type 30 turns off package detection.
        // Every other type turns off a smart detection entry keyed by device, channel, list type
        // and type.
        if (detectionType != 27) {
            if (detectionType != 30) {
                String key = DeviceSettingsApi.INSTANCE.getSmartDetectionKey(device.getDevID(), channelId, listType,
                        detectionType);
                Map<String, SmartDetectionBean> map = SettingManagerContext.INSTANCE.getSmartDetectionMap();
                if (map != null) {
                    SmartDetectionBean bean = map.get(key);
                    if (bean != null) {
                        bean.setEnabled(false);
                    } else {
                        // A missing entry is added already disabled, so the off state is kept even
                        // before any config was loaded. When the map itself is null, nothing is
                        // stored.
                        map.put(key, new SmartDetectionBean(false, Integer.valueOf(0), 0, ""));
                    }
                }
            } else {
                SettingManagerContext.INSTANCE.setPackageDetectionEnabled(false);
                // packageDetectionItem is used without a null check, so it must be set up before
                // type 30 is disabled.
                packageDetectionItem.updateSwitchStatus(false);
            }
        } else {
            PassengerFlow flow = SettingManagerContext.INSTANCE.getPassengerFlow();
            if (flow != null) {
                PassengerFlowSetting setting = new PassengerFlowSetting(flow);
                setting.setEnable(false);
                flow.update(setting);
                // AI devices keep their passenger flow right text unchanged. Only the stored
                // setting is turned off for them.
                if (!device.isAIDevice()) {
                    SettingItemView flowItem = passengerFlowItem;
                    if (flowItem != null) {
                        flowItem.updateRightTv(getString(StringRes.passenger_flow_off));
                    }
                }
            }
        }
        MethodTrace.exit(97677);
    }

    public final void bindDeviceAccount() {
        MethodTrace.enter(97457);
        // The bind request always sends the literal account name "admin" together with the
        // device's stored password.
        ServiceLocator.INSTANCE.getDeviceAddService()
                .bindDevice(getMainScope(), device.getIP(), device.getHttpPort(), "admin", device.getPassword(),
                        device.getType(), device.getMac(),
                new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97279);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97279);
            }
        }, new DeviceBindCallback() {
            @Override
            public void onBindResult(int errorCode, String deviceId, DeviceBindAccountTypeBean bean) {
                MethodTrace.enter(97280);
                IPCSettingFragment.this.dismissLoading();
                if (errorCode == 0) {
                    ServiceLocator.INSTANCE.getDeviceListService().updateDeviceBindState(deviceId, 0);
                    IPCSettingFragment.this.reloadDevice();
                    IPCSettingFragment.this.refreshViews();
                    IPCSettingFragment.getBindButton(IPCSettingFragment.this).setVisibility(8);
                } else if (errorCode == -20506) {
                    IPCSettingFragment.this.onBindFailTips(bean);
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                // The device is re-read from the activity after every bind result, success or
                // failure. This runs after reloadDevice and refreshViews, so those calls see the
                // device object held before this line.
                BaseDeviceSettingFragment fragment = IPCSettingFragment.this;
                fragment.device = fragment.activity.getDevice();
                MethodTrace.exit(97280);
            }
        });
        MethodTrace.exit(97457);
    }

    public final void initAdvancedItem(View view) {
        MethodTrace.enter(97594);
        (advancedItem = (SettingItemView) view.findViewById(ViewIds.advanced_item)).setOnItemViewClickListener(this)
                .setVisibility(activity.isAdvancedSettingVisible() ? 0 : 8);
        MethodTrace.exit(97594);
    }

    public final void updateServiceSectionVisibility() {
        MethodTrace.enter(97415);
        // The service section stays visible while any one of cloud storage, cloud service or flow
        // card is visible. Call this after those items have their final visibility.
        if (rootView.findViewById(ViewIds.cloud_storage_item).getVisibility() == 0
                || rootView.findViewById(ViewIds.cloud_service_item).getVisibility() == 0
                || rootView.findViewById(ViewIds.flow_card_item).getVisibility() == 0) {
            rootView.findViewById(ViewIds.service_section_layout).setVisibility(0);
        } else {
            rootView.findViewById(ViewIds.service_section_layout).setVisibility(8);
        }
        MethodTrace.exit(97415);
    }

    public final void openSmartLinkageSetting() {
        MethodTrace.enter(97665);
        // With no linkages at all, a confirm dialog is shown instead of opening the page. With
        // linkages, shadow devices sync first before the linkage page opens.
        if (ServiceLocator.INSTANCE.getLinkageService().getLinkageList().isEmpty()) {
            IPCSettingFragment fragment = this;
            TipsDialog.newInstance(getString(StringRes.linkage_empty_tips), "", true, false)
                    .addButton(1, getString(StringRes.common_cancel))
                    .addButton(2, getString(StringRes.common_confirm))
                    .setOnClickListener((clickedButton, dialog) -> fragment.onLinkageTipsDialogClicked(clickedButton, dialog))
                    .show(getParentFragmentManager(), TAG);
        } else if (device.isSupportShadow()) {
            IPCSettingFragment fragment = this;
            checkShadowSync(synced -> fragment.onLinkageShadowSyncChecked(synced));
        } else {
            updateCurrentIndex(57, -1);
        }
        MethodTrace.exit(97665);
    }

    public final void openObvaZoSetting() {
        MethodTrace.enter(97696);
        if (device.isMultiSensorStrictIPC()) {
            // Strict multi-sensor devices skip the scene flip check and open on the first channel
            // with super definition when this one lacks it.
            int channel = channelId;
            int targetChannel = !device.isChannelSupportObvaZo(channel)
                    ? device.getFirstSupportObvaZoChannel() : channel;
            SettingObvaZoActivity.start(this, device.getDevID(), targetChannel, listType);
            MethodTrace.exit(97696);
            return;
        }
        // Scene flip status is only requested when the channel supports scene flip. Otherwise the
        // page opens directly.
        if (!device.isSupportScenceFlip(channelId)) {
            SettingObvaZoActivity.start(this, device.getDevID(), channelId, listType);
            MethodTrace.exit(97696);
            return;
        }
        settingRepo.reqSceneFlipStatus(getMainScope(), device.getCloudDeviceID(),
                new ArrayList<>(Collections.singletonList(Integer.valueOf(channelId))), listType,
                new FlipStatusCallback() {
            @Override
            public void onResult(int errorCode, boolean flipEnabled, boolean needShowTips) {
                MethodTrace.enter(97388);
                IPCSettingFragment.this.dismissLoading();
                if (errorCode == 0) {
                    // A successful response that asks for tips shows them instead of opening the
                    // page. The page is not opened in that case.
                    if (needShowTips) {
                        IPCSettingFragment.showSceneFlipTips(IPCSettingFragment.this);
                    } else {
                        BaseDeviceSettingFragment fragment = IPCSettingFragment.this;
                        SettingObvaZoActivity.start(fragment, fragment.device.getDevID(),
                                IPCSettingFragment.getChannelId(IPCSettingFragment.this), IPCSettingFragment.this.listType);
                    }
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(97388);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97387);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97387);
            }
        });
        MethodTrace.exit(97696);
    }

    public final void reqServiceState() {
        MethodTrace.enter(97634);
        ServiceService service = ServiceLocator.INSTANCE.getServiceService();
        IPCSettingFragment fragment = this;
        service.reqServiceState(getMainScope(), 0, result -> fragment.onServiceStateResult(service, result));
        MethodTrace.exit(97634);
    }

    public final void requestShareInfo() {
        MethodTrace.enter(97460);
        ShareService service = (ShareService) ARouter.getInstance().build("/Share/ShareService").navigation();
        int channel = channelId;
        // Strict multi-sensor devices ask for share info on the first channel that supports
        // sharing. When no channel supports it, no request is made.
        if (device.isMultiSensorStrictIPC()) {
            if (getSupportShareChannels().isEmpty()) {
                MethodTrace.exit(97460);
                return;
            }
            channel = getSupportShareChannels().get(0);
        }
        service.reqShareInfo(true, device.getCloudDeviceID(), channel, new ShareReqCallback() {
            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97283);
                IPCSettingFragment.onShareInfoFinished(IPCSettingFragment.this, result);
                MethodTrace.exit(97283);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97282);
                IPCSettingFragment.this.showLoading(null);
                MethodTrace.exit(97282);
            }
        });
        MethodTrace.exit(97460);
    }
}
