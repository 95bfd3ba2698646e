package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.gson.TPGson;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellMsgNotifySwitch;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.bean.ObvaZoConfig;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppUtils;
import app.devicehelper.UiHelper;
import app.async.ResponseCallback;
import app.callback2.LoadCallback;
import app.velnodor.UsageState;
import app.res.LampSettingHelper;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import devicesetting.DeviceSettingsApi;
import devicesetting.DevResponseCallback;
import devicesetting.LowPowerRequests;
import java.util.LinkedList;
import java.util.List;

import tracelog.MethodTrace;

public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String ARG_KEY;
    public final SettingManagerContext settingManager;

    public SettingItemView itemLocation;
    public SettingItemView calibrationItem;
    public SettingItemView itemPrivacy;
    public SettingItemView itemAudio;
    public SettingItemView itemFlip;
    public SettingItemView itemAdvanced;
    public SettingItemView itemOther;
    public SettingItemView itemAiPlug;
    public SettingItemView itemNightVision2;
    public SettingItemView itemExposeOptimize;
    public SettingItemView itemRotate;
    public SettingItemView wifiItem;
    public SettingItemView disassembleDetItem;
    public SettingItemView cloudStorageSwitchItem;
    public View rootView;
    public int channelId;
    public int activeChannelId;
    public boolean isDeviceOnline;
    public TextView statusText;
    public PetDetectInfo petDetectInfo;
    public SettingItemView itemQuaternary;
    public TimeMiniatureInfo timeMiniatureInfo;
    public SecurityBulletinInfo securityBulletinInfo;
    public ChannelIdAdapter aiAdapter;
    public boolean isCloudStorageOn;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public final DeviceSettingsApi cacheContext;
    public boolean channelOnline;
    public DoorbellCapabilityBean doorbellCapability;

    public static final String DISMISS_TAG;
    public int actionCode;
    public boolean pendingRefresh;

    public interface BooleanCallback {
        void onResult(Boolean result);
    }

    public final void updateExposeOptimizeItem() {
        MethodTrace.enter(97511);
        // The item appears only for an online device that supports exposure optimization;
        // otherwise it is hidden (8 is View.GONE).
        if (this.device.isSupportExposeOptimize() && this.isDeviceOnline) {
            this.itemExposeOptimize.setOnItemViewClickListener(this).setEnable(this.activity.isSettingItemEnabled(78)).setVisibility(0);
            SettingManagerContext manager = SettingManagerContext.INSTANCE;
            boolean enabled = manager.isMotionAlarmEnabled();
            // When both optional modes are supported, the right text names the active mode; with
            // face enhancement plus smart face level, it shows a plain on/off; otherwise a switch
            // is shown, which is not clickable from here.
            if (this.device.isSupportExposeOptimizeFaceEnhanceType() && this.device.isSupportExposeOptimizeHDRType()) {
                this.itemExposeOptimize.setTwoLineWithRightTextStyle(enabled ? SettingUtil.INSTANCE.getExposeOptimizeText(manager.getPendingSystemLanguage()) : getString(StringRes.stateOff));
            } else if (this.device.isSupportExposeOptimizeFaceEnhanceType() && this.device.isSupportSmartFaceExposeLevel()) {
                this.itemExposeOptimize.setTwoLineWithRightTextStyle(enabled ? getString(StringRes.stateOn) : getString(StringRes.stateOff));
            } else {
                this.itemExposeOptimize.setTwoLineWithSwitchStyle(enabled).setClickable(false);
            }
        } else {
            TPViewUtils.setVisibility(8, this.itemExposeOptimize);
        }
        MethodTrace.exit(97511);
    }

    public final void setWifiItemDisconnected() {
        MethodTrace.enter(97564);
        // The wifi item may not be bound yet, so this does nothing until updateWifiInfo has run.
        if (this.wifiItem != null) {
            this.wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone).updateRightDynamicIvVisibility(true).setVisibility(0);
        }
        MethodTrace.exit(97564);
    }

    public final void onWifiAndSimItemClick() {
        MethodTrace.enter(97602);
        // A restricted service blocks navigation entirely. Multi-SIM devices open the plugin list
        // only when multiple SIM cards are present; every other case opens the SIM card page
        // directly.
        if (ServiceLocator.INSTANCE.getServiceService().isDeviceServiceRestricted(this.device.getCloudDeviceID())) {
            showToast(getString(StringRes.serviceRestrictedTip));
        } else if (!this.device.isMultipleSIMCardDevice() || !SettingUtil.INSTANCE.hasMultipleTpSimCards()) {
            ServiceLocator.INSTANCE.getServiceService().openSimCardPage(this, this.device.getDevID(), this.device.getChannelID(), this.device.getCloudDeviceID(), false, true);
        } else {
            openPluginList();
        }
        MethodTrace.exit(97602);
    }

    public final void fetchDoorbellMsgNotify() {
        MethodTrace.enter(97671);
        this.settingStore.requestDoorbellRingInfo(getMainScope(), this.device.getDevID(), this.channelId, this.deviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse result) {
                MethodTrace.enter(97360);
                // Only a successful response with a non-null ring and switch updates the state and
                // refreshes the views; a success that is missing either is ignored without a
                // message.
                if (result.getError() == 0) {
                    DoorBellResponseBean bean = TPGson.fromJson(result.getData(), DoorBellResponseBean.class);
                    if (bean != null && bean.getDoorBellRing() != null) {
                        DoorbellMsgNotifySwitch notifySw = bean.getDoorBellRing().getMsgNotifySwitch();
                        if (notifySw != null) {
                            boolean on = notifySw.getEnable();
                            SettingManagerContext.INSTANCE.setSirenPlaying(on);
                            IPCSettingFragment fragment = IPCSettingFragment.this;
                            IPCSettingFragment.invokeRefreshViews(fragment, IPCSettingFragment.getRootView(fragment));
                        }
                    }
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                }
                MethodTrace.exit(97360);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(97671);
    }

    public final void updateObvaZoText() {
        Boolean isMultiEnabled;
        MethodTrace.enter(97600);
        // Bails out when the item is not bound or the fragment is detached, because getString
        // needs an attached context.
        if (this.itemRotate != null && getActivity() != null) {
            if (!this.device.isMultiSensorStrictIPC()) {
                isMultiEnabled = isObvaZoEnabled(this.channelId);
            } else {
                // Channels with differing states show no text
                Boolean isOpened = null;
                boolean isMixed = false;
                for (Integer num : this.device.getSupportObvaZoChannels()) {
                    int id = num.intValue();
                    boolean isEnable = isObvaZoEnabled(id);
                    // The first channel sets the reference state; any later channel that differs
                    // ends the scan early, since the outcome can no longer change.
                    if (isOpened == null) {
                        isOpened = Boolean.valueOf(isEnable);
                    } else if (isOpened.booleanValue() != isEnable) {
                        isMixed = true;
                        break;
                    }
                }
                // Mixed channel states yield null, which the caller shows as empty text. An empty
                // channel list also leaves isOpened null, so no text is shown then either.
                isMultiEnabled = isMixed ? null : isOpened;
            }
            // Null clears the right-hand text, so both mixed and unknown states show nothing.
            this.itemRotate.updateRightTv(isMultiEnabled == null ? "" : getString(isMultiEnabled.booleanValue() ? StringRes.stateOn : StringRes.stateOff));
        }
        MethodTrace.exit(97600);
    }

    public final void removeDeviceAndFinish() {
        MethodTrace.enter(97486);
        this.settingRepo.removeDevice(this.device.getCloudDeviceID(), this.deviceType, new LoadCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97304);
                // The removal result is dropped if the activity is gone or destroyed, so no
                // navigation runs on a dead activity.
                if (IPCSettingFragment.this.getActivity() == null || IPCSettingFragment.this.getActivity().isDestroyed()) {
                    MethodTrace.exit(97304);
                    return;
                }
                // Goes back to the device list before finishing this activity.
                ServiceLocator.INSTANCE.getDeviceListService().returnToDeviceList(IPCSettingFragment.this.activity);
                IPCSettingFragment.this.activity.finish();
                MethodTrace.exit(97304);
            }
        });
        MethodTrace.exit(97486);
    }

    public final void updateGroupVisibility() {
        MethodTrace.enter(97512);
        LinearLayout groupVideoComponentsView = (LinearLayout) this.rootView.findViewById(ViewIds.videoGroupLayout);
        TextView groupVideoComponentsTextView = (TextView) this.rootView.findViewById(ViewIds.videoGroupTitleTv);
        // The group title depends only on the cloud storage flag, not on which items are visible.
        if (this.isCloudStorageOn) {
            groupVideoComponentsTextView.setText(getString(StringRes.videoGroupTitleAlt));
        } else {
            groupVideoComponentsTextView.setText(getString(StringRes.videoGroupTitle));
        }
        // The video group is hidden when none of its items is visible. Every item listed here must
        // already be bound, or this throws.
        if (this.itemLocation.getVisibility() == 0 || this.calibrationItem.getVisibility() == 0 || this.itemPrivacy.getVisibility() == 0 || this.itemFlip.getVisibility() == 0 || this.disassembleDetItem.getVisibility() == 0 || this.itemExposeOptimize.getVisibility() == 0 || this.itemQuaternary.getVisibility() == 0 || this.itemAudio.getVisibility() == 0) {
            groupVideoComponentsView.setVisibility(0);
        } else {
            groupVideoComponentsView.setVisibility(8);
        }
        MethodTrace.exit(97512);
    }

    public final void updateSubGroupVisibility() {
        boolean isAnySettingVisible;
        MethodTrace.enter(97420);
        // The sub-group container is shown only when at least one of its three rows is visible.
        if (this.rootView.findViewById(ViewIds.subGroupItemTop).getVisibility() == 0 || this.rootView.findViewById(ViewIds.subGroupItemMiddle).getVisibility() == 0 || this.rootView.findViewById(ViewIds.subGroupItemBottom).getVisibility() == 0) {
            isAnySettingVisible = true;
        } else {
            isAnySettingVisible = false;
        }
        if (isAnySettingVisible) {
            this.rootView.findViewById(ViewIds.subGroupLayout).setVisibility(0);
        } else {
            this.rootView.findViewById(ViewIds.subGroupLayout).setVisibility(8);
        }
        MethodTrace.exit(97420);
    }

    public final void openDeviceSettingModify2() {
        MethodTrace.enter(97495);
        DeviceSettingModifyActivity.s8(getActivity(), this, this.device.getDeviceID(), this.deviceType, 58, this.channelId);
        MethodTrace.exit(97495);
    }

    public final void requestDeviceInfo(final BooleanCallback callback) {
        MethodTrace.enter(97667);
        TPDeviceInfoStorageContext.INSTANCE.cloudGetDeviceOnlineStatus(getMainScope(), this.device.getCloudDeviceID(), new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.enter(97355);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97355);
            }

            @Override
            public void callback(int errorCode, Object data, String desc) {
                MethodTrace.enter(97357);
                handleResult(errorCode, (Boolean) data, desc);
                MethodTrace.exit(97357);
            }

            // Loading is dismissed before the callback runs, whatever the error code, so the
            // caller receives the data, possibly null, even on failure.
            public void handleResult(int errorCode, Boolean data, String desc) {
                MethodTrace.enter(97356);
                IPCSettingFragment.this.dismissLoading();
                callback.onResult(data);
                MethodTrace.exit(97356);
            }
        });
        MethodTrace.exit(97667);
    }

    public final void updateWifiInfo() {
        MethodTrace.enter(97565);
        // The view is looked up again on each call, so the field is set even if this runs before
        // any other binding.
        this.wifiItem = (SettingItemView) this.rootView.findViewById(ViewIds.wifiItem);
        this.wifiItem.setVisibility(0);
        if (this.wifiConnectionInfo != null) {
            this.wifiItem.updateRightDynamicIvVisibility(true);
            if (this.doorbellCapability.isRepeaterBatteryDoorbell()) {
                // A repeater battery doorbell counts as disconnected when either hop has no
                // signal, whether a raw RSSI of 0 or a level of 0 on the downstream link.
                if (getSignalLevel(this.wifiConnectionInfo.getDownstreamRssi()) == 0 || this.wifiConnectionInfo.getRssi() == 0 || this.wifiConnectionInfo.getDownstreamRssi() == 0) {
                    this.wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
                } else {
                    // The icon follows the weaker of the two links. For example, rssi -50 and
                    // downstream -70 give the icon for -70.
                    this.wifiItem.updateRightDynamicIv(getDeviceIconResId(Math.min(this.wifiConnectionInfo.getRssi(), this.wifiConnectionInfo.getDownstreamRssi())));
                    this.wifiItem.updateRightTv(this.wifiConnectionInfo.getSsid());
                }
            } else if (getSignalLevel(this.wifiConnectionInfo.getRssi()) == 0) {
                this.wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
            } else {
                this.wifiItem.updateRightDynamicIv(getDeviceIconResId(this.wifiConnectionInfo.getRssi()));
                this.wifiItem.updateRightTv(this.wifiConnectionInfo.getSsid());
            }
        }
        // Visibility is set again after the branches, so the item is shown even when no connection
        // info has arrived yet.
        this.wifiItem.setVisibility(0);
        updateSettingVisibility();
        MethodTrace.exit(97565);
    }

    /**
     * Builds the list for activeChannelId only. An offline device or missing detection info gives
     * an empty list, never null.
     */
    public final List<Integer> getDetectTypes() {
        MethodTrace.enter(97612);
        List<Integer> detectTypes = new LinkedList<>();
        if (this.isDeviceOnline) {
            // Missing detection info ends early, so type 27 is not added either, even if passenger
            // statistics are enabled.
            DetectionInfoBean detectionInfoBean = SettingManagerContext.INSTANCE.getDetectionInfo(this.activeChannelId);
            if (detectionInfoBean == null) {
                MethodTrace.exit(97612);
                return detectTypes;
            }
            if (detectionInfoBean.isSupportPeopleDet()) {
                detectTypes.add(3);
            }
            if (this.device.isSupportTalraVio() && this.isDeviceOnline) {
                detectTypes.add(26);
            }
            if (detectionInfoBean.isSupportEd()) {
                detectTypes.add(24);
            }
            if (detectionInfoBean.isSupportCd()) {
                detectTypes.add(18);
            }
            if (detectionInfoBean.isSupportFod() && this.isDeviceOnline) {
                detectTypes.add(25);
            }
            if (isPassengerStatisticsEnabled()) {
                detectTypes.add(27);
            }
        }
        MethodTrace.exit(97612);
        return detectTypes;
    }

    public final void initViews(View view) {
        MethodTrace.enter(97492);
        this.itemLocation = (SettingItemView) view.findViewById(ViewIds.itemLocation);
        this.calibrationItem = (SettingItemView) view.findViewById(ViewIds.calibrationItem);
        this.itemPrivacy = (SettingItemView) view.findViewById(ViewIds.itemPrivacy);
        this.itemAudio = (SettingItemView) view.findViewById(ViewIds.itemAudio);
        this.itemFlip = (SettingItemView) view.findViewById(ViewIds.itemFlip);
        this.itemQuaternary = (SettingItemView) view.findViewById(ViewIds.itemQuaternary);
        this.disassembleDetItem = (SettingItemView) view.findViewById(ViewIds.disassembleDetItem);
        this.itemOther = (SettingItemView) view.findViewById(ViewIds.itemOther);
        this.itemAdvanced = (SettingItemView) view.findViewById(ViewIds.itemAdvanced);
        this.itemAiPlug = (SettingItemView) view.findViewById(ViewIds.itemAiPlug);
        this.cloudStorageSwitchItem = (SettingItemView) view.findViewById(ViewIds.cloudStorageSwitchItem);
        this.itemNightVision2 = (SettingItemView) view.findViewById(ViewIds.itemNightVision2);
        this.itemExposeOptimize = (SettingItemView) view.findViewById(ViewIds.itemExposeOptimize);
        // While a refresh is pending, the per-item updates are skipped and only the quick audio
        // item, group visibility and warnings are refreshed. The find calls above always run, so
        // the fields are bound either way.
        if (!this.pendingRefresh) {
            updateVisitFollowItem();
            updateCallRecordItem();
            updateSoundSettingItem();
            updatePowerModeItem();
            updatePirLedItem();
            updateDisassembleDetItem();
            updatePanelItem();
            setupPanelItem();
            updateIndoorRingItem();
            updateNightVisionItem();
            updateExposeOptimizeItem();
            updateVoiceMessageItem();
        }
        updateQuickAudioItem();
        // Must run after the items above, because the group header is shown only if at least one
        // of its items is visible.
        updateGroupVisibility();
        refreshWarningVisibility();
        MethodTrace.exit(97492);
    }

    public final boolean isAiAnalysisEnabled(int channelId2) {
        boolean result;
        MethodTrace.enter(97475);
        if (this.device.isBatteryDoorbell()) {
            AiAnalysisServiceInfo aiAnalysisServiceInfo = ServiceLocator.INSTANCE.getServiceService().getAiAnalysisServiceInfo(this.device.getCloudDeviceID(), channelId2);
            if (aiAnalysisServiceInfo != null) {
                String usageState = aiAnalysisServiceInfo.getState();
                // Only these three usage states count as enabled; any other state, a missing
                // service info, or a device that is not a battery doorbell returns false.
                if (usageState.equals(UsageState.USING.getValue()) || usageState.equals(UsageState.PAUSED.getValue()) || usageState.equals(UsageState.UNUSED.getValue())) {
                    result = true;
                } else {
                    result = false;
                }
                MethodTrace.exit(97475);
                return result;
            }
        }
        MethodTrace.exit(97475);
        return false;
    }

    public final void openSettingPage() {
        MethodTrace.enter(97596);
        openModifyPage(74);
        MethodTrace.exit(97596);
    }

    public final void syncDoorbellState() {
        MethodTrace.enter(97679);
        LowPowerRequests.INSTANCE.getPowerMode(getMainScope(), this.device.getCloudDeviceID(), this.channelId, this.deviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse result) {
                MethodTrace.enter(97364);
                // On success the device info is refreshed; the response body itself is not read
                // here.
                if (result.getError() == 0) {
                    IPCSettingFragment.invokeRefreshDeviceInfo(IPCSettingFragment.this);
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                }
                MethodTrace.exit(97364);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(97679);
    }

    public final boolean isObvaZoEnabled(int channelId2) {
        MethodTrace.enter(97601);
        // Without an attached activity there is no context to read preferences from, so the
        // setting reports disabled.
        if (getActivity() == null) {
            MethodTrace.exit(97601);
            return false;
        }
        // The key embeds the account id only when deviceType is 0; for any other type the account
        // part is an empty string, so the same device and channel share one stored config across
        // accounts. The channel is formatted with %d, so -1 yields "channel-1".
        String ConfigKey = String.format("account%s_device%s_channel%d_super_definition_config", this.deviceType == 0 ? ServiceLocator.INSTANCE.getAccountService().getAccountId() : "", this.device.getDevID(), Integer.valueOf(channelId2));
        String configJson = SPUtils.getString(getActivity(), ConfigKey, "");
        ObvaZoConfig config = UiHelper.fromJson(configJson, ObvaZoConfig.class);
        // A missing or unparsable stored value falls back to a default ObvaZoConfig, so
        // this returns that default's enabled flag rather than failing.
        if (config == null) {
            config = new ObvaZoConfig();
        }
        boolean enabled = config.getEnabled();
        MethodTrace.exit(97601);
        return enabled;
    }

    public final void updateNightVisionItem() {
        MethodTrace.enter(97510);
        LampCapabilityBean lampCap = this.cacheContext.getLampCapability(this.device.getCloudDeviceID(), this.channelId, this.deviceType);
        LampInfoBean lampInfoBean = LampSettingHelper.INSTANCE.getLampInfoBean(this.channelId);
        // Optimization is reported only when it is both enabled on the lamp and supported by its
        // capability.
        boolean isOptimize = lampInfoBean.getFullColorPeopleEnhance() && lampCap.isSupportFullColorPeopleEnhance();
        String nightMode = AppUtils.nightVisionText(lampInfoBean.getNightVisionMode(), isOptimize, false);
        // Shown only for online dual doorbells that support at least two night vision modes.
        boolean visible = isDeviceOnline && this.device.isDoorbellDualDevice() && lampCap.isSupportAtLeastTwoNightVision();
        this.itemNightVision2.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(nightMode).setVisibility(visible ? 0 : 8);
        MethodTrace.exit(97510);
    }

    public final boolean isCloudStorageAvailable(int channelId2) {
        MethodTrace.enter(97471);
        if (this.device.isSupportCloudStorage()) {
            // Negative channel ids are clamped to 0, so a whole-device id of -1 queries channel 0.
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(this.device.getCloudDeviceID(), Math.max(channelId2, 0));
            if (cloudStorageServiceInfo != null) {
                // State 0 means unavailable, and states 3 and 5 are excluded as well; every other
                // state counts as available.
                boolean isAvailable = cloudStorageServiceInfo.getState() != 0;
                if (cloudStorageServiceInfo.getState() == 3 || cloudStorageServiceInfo.getState() == 5) {
                    isAvailable = false;
                }
                MethodTrace.exit(97471);
                return isAvailable;
            }
        }
        MethodTrace.exit(97471);
        return false;
    }

    public final void onConnectionInfoReceived(ConnectionBean bean) {
        MethodTrace.enter(97562);
        if (bean != null) {
            // Any link type other than "wifi", including null, maps to type 0.
            int type = "wifi".equals(bean.getLinkType()) ? 1 : 0;
            String ssid = bean.getSsid() != null ? StringExtensionUtilsKt.decodeToUTF8(bean.getSsid()) : "";
            // A missing RSSI becomes 0, which the wifi item treats as not connected.
            int rssi = bean.getRssi() != null ? TPTransformUtils.stringToInt(bean.getRssi()) : 0;
            int downstreamRssi = bean.getDownstreamRssi() != null ? TPTransformUtils.stringToInt(bean.getDownstreamRssi()) : 0;
            this.wifiConnectionInfo = new DeviceWifiConnectionInfo(type, ssid, rssi, downstreamRssi);
            // The info is stored before the UI refresh, so other readers of the storage see the
            // same values the item shows.
            TPDeviceInfoStorageContext.INSTANCE.updateWifiConnectionInfo(this.device.getDevID(), this.channelId, this.deviceType, this.wifiConnectionInfo);
            // Battery doorbells refresh the existing wifi item in place; other devices rebuild it
            // from the root view.
            if (this.device.isBatteryDoorbell()) {
                updateWifiInfo();
            } else {
                initWifiItem(this.rootView);
            }
        }
        MethodTrace.exit(97562);
    }

    public final void fetchDoorbellState() {
        MethodTrace.enter(97663);
        this.settingStore.requestCalibrationState(getMainScope(), this.device.getCloudDeviceID(), this.channelId, new ResponseCallback() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Object data, String desc) {
                MethodTrace.enter(97350);
                handleResult(errorCode, (Boolean) data, desc);
                MethodTrace.exit(97350);
            }

            public void handleResult(int errorCode, Boolean data, String desc) {
                MethodTrace.enter(97349);
                // Results that arrive after the activity is gone are ignored. Non-zero error codes
                // are also dropped silently, leaving the calibration state unchanged.
                if (IPCSettingFragment.this.getActivity() != null && !IPCSettingFragment.this.getActivity().isDestroyed()) {
                    if (errorCode == 0) {
                        IPCSettingFragment.setCalibrating(IPCSettingFragment.this, data);
                        IPCSettingFragment.invokeRefreshModes(IPCSettingFragment.this);
                    }
                    MethodTrace.exit(97349);
                    return;
                }
                MethodTrace.exit(97349);
            }
        });
        MethodTrace.exit(97663);
    }

    public final List<Integer> getDetectTypesByChannel(int channelId2) {
        MethodTrace.enter(97611);
        // The list keeps insertion order, so the order of these checks is the order in which the
        // types are listed.
        List<Integer> detectTypes = new LinkedList<>();
        // NVRs need both the recorder and the selected channel online; other devices need only the
        // device online.
        if (this.device.isNVR() ? this.isDeviceOnline && this.channelOnline : this.isDeviceOnline) {
            SettingManagerContext manager = SettingManagerContext.INSTANCE;
            DetectionInfoBean detectionInfoBean = manager.getDetectionInfo(channelId2);
            if (detectionInfoBean != null) {
                // On AI devices, types 3, 18, 24 and 25 are left out of this list even when
                // supported.
                if (detectionInfoBean.isSupportPeopleDet() && !this.device.isAIDevice()) {
                    detectTypes.add(3);
                }
                if (detectionInfoBean.isSupportFd()) {
                    detectTypes.add(17);
                }
                if (this.device.isSupportFaceComparison()) {
                    detectTypes.add(100);
                }
                // Doorbells never list type 0 here, even when the detection info supports it.
                if (detectionInfoBean.isSupportMd() && !this.device.isDoorbellDevice()) {
                    detectTypes.add(0);
                }
                if (detectionInfoBean.isSupportOd()) {
                    detectTypes.add(1);
                }
                boolean isSupportLcd = detectionInfoBean.isSupportLcd();
                // For multi-sensor devices, the whole-device view (channel -1) never lists type 4,
                // even when the detection info reports support for it.
                if (this.device.isSupportMultiSensor() && channelId2 == -1) {
                    isSupportLcd = false;
                }
                if (isSupportLcd) {
                    detectTypes.add(4);
                }
                if (detectionInfoBean.isSupportId()) {
                    detectTypes.add(2);
                }
                if (detectionInfoBean.isSupportEr()) {
                    detectTypes.add(5);
                }
                if (detectionInfoBean.isSupportLr()) {
                    detectTypes.add(6);
                }
                if (detectionInfoBean.isSupportWd()) {
                    detectTypes.add(7);
                }
                if (detectionInfoBean.isSupportPg()) {
                    detectTypes.add(8);
                }
                if (detectionInfoBean.isSupportFm()) {
                    detectTypes.add(9);
                }
                if (detectionInfoBean.isSupportPd()) {
                    detectTypes.add(10);
                }
                if (detectionInfoBean.isSupportCd() && !this.device.isAIDevice()) {
                    detectTypes.add(18);
                }
                if (detectionInfoBean.isSupportEd() && !this.device.isAIDevice()) {
                    detectTypes.add(24);
                }
                if (detectionInfoBean.isSupportTlt()) {
                    detectTypes.add(13);
                }
                if (detectionInfoBean.isSupportTl()) {
                    detectTypes.add(11);
                }
                if (detectionInfoBean.isSupportTt()) {
                    detectTypes.add(12);
                }
                if (detectionInfoBean.isSupportAe()) {
                    detectTypes.add(16);
                }
                if (detectionInfoBean.isSupportWfd()) {
                    detectTypes.add(14);
                }
                if (detectionInfoBean.isSupportSc()) {
                    detectTypes.add(15);
                }
                if (detectionInfoBean.isSupportCryDet()) {
                    detectTypes.add(19);
                }
                if (detectionInfoBean.isSupportPirDet()) {
                    detectTypes.add(20);
                }
                if (detectionInfoBean.isSupportFod() && !this.device.isAIDevice()) {
                    detectTypes.add(25);
                }
                if (detectionInfoBean.isSupportPackageDet() && this.device.isSupportPackageDetectionFromCloud()) {
                    detectTypes.add(31);
                }
                if (detectionInfoBean.isSupportFallRecognition()) {
                    detectTypes.add(32);
                }
            }
            // Pet, miniature and bulletin info are read and cached in fields even when the
            // detection info is null, so those entries can still appear on their own.
            this.petDetectInfo = manager.getPetDetectInfo(channelId2);
            if (this.petDetectInfo != null && this.petDetectInfo.isSupportPetDet()) {
                detectTypes.add(23);
            }
            this.timeMiniatureInfo = manager.getTimeMiniatureInfo(channelId2);
            // Types 33 and 35 are added only when deviceType is 0, in addition to device support.
            if (this.timeMiniatureInfo != null && this.device.isSupportTimeMiniature() && this.deviceType == 0) {
                detectTypes.add(33);
            }
            this.securityBulletinInfo = manager.getSecurityBulletinInfo();
            if (this.securityBulletinInfo != null && this.device.isSupportSecurityBulletin() && this.deviceType == 0) {
                detectTypes.add(35);
            }
        }
        MethodTrace.exit(97611);
        return detectTypes;
    }

    public final void updatePowerModeItem() {
        MethodTrace.enter(97504);
        // The mode text uses the pending channel id from the manager, not this fragment's
        // channelId.
        String modeStr = this.device.getLowPowerCapability().getPowerModeStr(SettingManagerContext.INSTANCE.getPendingChannelId());
        // Shown only when every condition holds: a battery doorbell with shadow and low power
        // support, a supported power mode list, and deviceType 0; otherwise it is hidden.
        this.itemOther.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(modeStr).setVisibility((!this.device.isBatteryDoorbell() || !this.device.isSupportShadow() || !this.device.isSupportLowPower() || !this.device.getLowPowerCapability().getPowerModeListSupport() || this.deviceType != 0) ? 8 : 0);
        MethodTrace.exit(97504);
    }
}
