package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tppluginmarketexport.bean.PluginNumBean;
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginLocalResp;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.view.SettingItemView;

import app.callback3.ResultCallback;
import app.res.ColorRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import devicesetting.DevResponseCallback;
import devicesetting.SettingMsgDetectionImp;
import kotlin.Unit;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String TAG;

    public View rootView;

    public IconGridAdapter channelAdapter;
    public IconGridAdapter channelAdapter2;
    public DeviceWifiConnectionInfo wifiConnectionInfo;

    public int channelId;
    public int pendingValue;
    public boolean isFeatureEnabled;
    public boolean isChannelCountInitialized;
    public boolean firstInit;
    public TextView statusText;

    public SettingItemView deviceNameItem;
    public SettingItemView featureItem;
    public SettingItemView cloudStorageItem;
    public SettingItemView storageItem;
    public SettingItemView localRecordSyncItem;
    public SettingItemView mediaEncryptSecondItemView;
    public SecurityBulletinInfo securityBulletinInfo;
    public SettingItemView cloudAccountItem;
    public SettingItemView deviceSettingItem;
    public int sensorChannelId;
    public boolean calibrationPending;

    public int multiSensorChannelIndex;

    public final ArrayList<Integer> getSelectedChannelIds() {
        MethodTrace.enter(98002);
        ArrayList<Integer> result = new ArrayList<>();
        // Keeps only channel ids the share service reports as shared, in device order.
        for (Integer i : device.getChannelIdList()) {
            if (ServiceLocator.INSTANCE.getShareService().isChannelShared(device.getCloudDeviceID(), i)) {
                result.add(i);
            }
        }
        MethodTrace.exit(98002);
        return result;
    }

    // The group header is shown as long as at least one of its items is visible.
    public final void updateSmartGroupVisibility() {
        MethodTrace.enter(97953);
        // The group stays visible while any of its fourteen items is visible.
        if (rootView.findViewById(ViewIds.ITEM_1).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_2).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_3).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_4).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_5).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_6).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_7).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_8).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_9).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_10).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_11).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_12).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_13).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_14).getVisibility() == View.VISIBLE) {
            rootView.findViewById(ViewIds.SMART_GROUP).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.SMART_GROUP).setVisibility(View.GONE);
        }
        MethodTrace.exit(97953);
    }

    /**
     * Returns true if any alarm applicable to the channel is on; the alarm record may be null and
     * then counts as off.
     */
    public final boolean isAnyAlarmEnabled(int channelId) {
        MethodTrace.enter(98062);
        boolean enabled = false;
        DeviceForSetting deviceForSetting = this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType);
        AlarmInfoBean alarmInfo = SettingManagerContext.instance.getAlarmInfo(channelId);
        // Devices with separate sound or light alarms ignore the combined enabled flag; only the
        // separate flags the device supports are counted.
        if (deviceForSetting.isSupportSeparateSoundAlarm() || deviceForSetting.isSupportSeparateLightAlarm()) {
            // A missing alarm record is treated as disabled rather than failing.
            boolean z = deviceForSetting.isSupportSeparateSoundAlarm() && alarmInfo != null && alarmInfo.getSoundAlarmEnabled();
            boolean z2 = deviceForSetting.isSupportSeparateLightAlarm() && alarmInfo != null && alarmInfo.getLightAlarmEnabled();
            if (z || z2) {
                enabled = true;
            }
            MethodTrace.exit(98062);
            return enabled;
        }
        if (alarmInfo != null && alarmInfo.getEnabled()) {
            enabled = true;
        }
        MethodTrace.exit(98062);
        return enabled;
    }

    public final void onRequestResult(int error) {
        MethodTrace.enter(98001);
        // Loading is dismissed before the result is handled; zero refreshes the view and any other
        // code shows a message.
        dismissLoading();
        if (error == 0) {
            refreshView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(98001);
    }

    /**
     * Sends a string setting for the current channel; loading is shown while the request runs and
     * dismissed on every response before the result is handled.
     */
    public final void applyStringValue(String value) {
        MethodTrace.enter(97986);
        final String str = value;
        this.settingRepo.setStringConfig(this.device.getCloudDeviceID(), this.channelId, this.deviceType, value, false, new DevResponseCallback() {
            private Unit applyStringRetry(String value) {
                MethodTrace.enter(97933);
                IPCSettingV2Fragment.applyStringSetting(IPCSettingV2Fragment.this, value);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97933);
                return unit;
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97932);
                IPCSettingV2Fragment.this.dismissLoading();
                if (response.getError() < 0) {
                    // This error code hides the setting item instead of offering a retry; every
                    // other negative code either shows a retry prompt or, once the device is gone,
                    // only a toast.
                    if (response.getError() == -40401) {
                        IPCSettingV2Fragment.setSettingVisible(IPCSettingV2Fragment.this, false);
                    } else if (IPCSettingV2Fragment.this.device != null) {
                        // The retry captures the value from the first attempt, so repeated retries
                        // keep sending that same string.
                        IPCSettingV2Fragment.showErrorWithRetry(IPCSettingV2Fragment.this, response.getError(), () -> applyStringRetry(str));
                    } else {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    }
                } else {
                    // Any non-negative response counts as success and clears the enabled flag.
                    IPCSettingV2Fragment.setEnabledFlag(IPCSettingV2Fragment.this, false);
                }
                MethodTrace.exit(97932);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97931);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97931);
            }
        });
        MethodTrace.exit(97986);
    }

    /**
     * Writes the alarm summary on the feature item, either for all sensor channels or only for the
     * current channel.
     */
    public final void updateAlarmItemSummary() {
        MethodTrace.enter(98063);
        if (this.device.isMultiSensorStrictIPC()) {
            int enabledCount = 0;
            int supportCount = 0;
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType).isSupportIPCAlarm()) {
                    supportCount++;
                    if (isAnyAlarmEnabled(channelId)) {
                        enabledCount++;
                    }
                }
            }
            // For multi-sensor devices only channels that support the alarm are counted; with 3
            // supporting channels, 0 enabled shows off, 3 shows on and 1 shows the count.
            if (enabledCount == 0) {
                this.featureItem.updateRightTv(getString(StringRes.STATUS_OFF));
            } else if (enabledCount == supportCount) {
                this.featureItem.updateRightTv(getString(StringRes.STATUS_ON));
            } else {
                this.featureItem.updateRightTv(getString(StringRes.ALARM_COUNT_ENABLED, Integer.valueOf(enabledCount)));
            }
        } else if (isAnyAlarmEnabled(this.channelId)) {
            this.featureItem.updateRightTv(getString(StringRes.STATUS_ON));
        } else {
            this.featureItem.updateRightTv(getString(StringRes.STATUS_OFF));
        }
        MethodTrace.exit(98063);
    }

    // Returns the zero-based channel of the first linked fisheye sensor, or -1.
    public final int getLinkageIndex(MultiSensorLinkageBean linkageBean) {
        MethodTrace.enter(98170);
        // A null bean, a null id list or an empty id list all mean there is no linkage, reported
        // as -1.
        if (linkageBean == null || linkageBean.getLinkageSensorIdList() == null || linkageBean.getLinkageSensorIdList().length == 0) {
            MethodTrace.exit(98170);
            return -1;
        }
        for (int j = 0; j < linkageBean.getLinkageSensorIdList().length; j++) {
            // Linkage sensor ids are one-based while channel ids are zero-based, so each id is
            // shifted down by one before lookup; sensor id 2 maps to channel 1.
            ChannelForCover channel = this.device.getChannelBeanByID(linkageBean.getLinkageSensorIdList()[j] - 1);
            if (channel != null && channel.isSupportFishEye()) {
                // The returned value keeps the same one-based to zero-based shift used for the
                // lookup, so callers get a channel id and not a sensor id.
                int intValue = linkageBean.getLinkageSensorIdList()[j] - 1;
                MethodTrace.exit(98170);
                return intValue;
            }
        }
        MethodTrace.exit(98170);
        return -1;
    }

    public final void initCloudAccountItem(View view) {
        MethodTrace.enter(98099);
        this.cloudAccountItem = (SettingItemView) view.findViewById(ViewIds.CLOUD_ACCOUNT_ITEM);
        // The account item shows only when location settings can be used.
        this.cloudAccountItem.setOnItemViewClickListener(this).setVisibility(canUseLocationSetting() ? View.VISIBLE : View.GONE);
        MethodTrace.exit(98099);
    }

    public final boolean isIpcAlarmSupported() {
        MethodTrace.enter(98064);
        if (this.device.isMultiSensorStrictIPC()) {
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType).isSupportIPCAlarm()) {
                    // Remembers the first channel that supports the alarm as a side effect, so
                    // later alarm navigation can target it.
                    this.sensorChannelId = channelId;
                    MethodTrace.exit(98064);
                    return true;
                }
            }
        }
        // When no sensor channel supports the alarm, or the device is not multi-sensor, the
        // device-level flag decides.
        boolean isSupportIPCAlarm = this.device.isSupportIPCAlarm();
        MethodTrace.exit(98064);
        return isSupportIPCAlarm;
    }

    public final void onDeleteDeviceResult(int error) {
        MethodTrace.enter(98015);
        // Non-negative results count as success; battery doorbells must also remove their related
        // devices one by one before the screen closes, so loading stays up for that path.
        if (error >= 0) {
            if (this.device.isBatteryDoorbell()) {
                removeDevicesSequentially(this.settingRepo.getDevicesToRemove(this.device, this.deviceType));
            } else {
                dismissLoading();
                finishWithDeleteSuccess();
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(98015);
    }

    public final void requestChannelShare(int channel) {
        MethodTrace.enter(98219);
        this.settingDispatcher.requestShare(getMainScope(), this.device.getCloudDeviceID(), channel, (result, value) -> onChannelShare(channel, result, value));
        MethodTrace.exit(98219);
    }

    /**
     * A null info leaves the item unchanged; other states keep the reset empty text.
     */
    public final void updateStorageStatus(CloudStorageServiceInfo info) {
        MethodTrace.enter(98185);
        if (info == null) {
            MethodTrace.exit(98185);
            return;
        }
        // The right text is reset to an empty default first, so a state with no matching case, or
        // info not yet fetched, shows nothing stale.
        this.cloudStorageItem.updateRightTvTextSize(16).updateRightTvWithSpecifiedBackground("", ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL), 0, 0, null);
        if (!info.hasGetInfo()) {
            MethodTrace.exit(98185);
            return;
        }
        switch (info.getState()) {
            case 0:
                updateNewBadge(this.cloudStorageItem);
                break;
            case 1:
                // A remaining-day count of -1 or a subscription product skips the countdown and
                // just shows active.
                if (info.getRemainDay() != -1 && !info.isSubscriptionProduct()) {
                    // Seven or fewer remaining days shows a warning countdown; more days shows the
                    // plain active label, chosen by origin.
                    if (info.getRemainDay() <= 7) {
                        this.cloudStorageItem.updateRightTv(String.format(getString(StringRes.STATUS_EXPIRE_IN_DAYS), Long.valueOf(info.getRemainDay())), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                        break;
                    } else if (info.getOrigin() == 0) {
                        this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_ACTIVE_PRIMARY), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                        break;
                    } else {
                        this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_ACTIVE), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                        break;
                    }
                } else {
                    this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_ACTIVE), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                    break;
                }
            case 2:
                // An ended service shows a countdown only when an expiry warning is still wanted.
                if (!info.isNeedExpiredWarning()) {
                    this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_SERVICE_ENDED), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                    break;
                } else {
                    this.cloudStorageItem.updateRightTv(String.format(getString(StringRes.STATUS_EXPIRE_IN_DAYS), Long.valueOf(info.getRemainDay())), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                    break;
                }
            case 3:
                this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_SUSPENDED), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                break;
            case 5:
                this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_EXPIRED), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                break;
        }
        MethodTrace.exit(98185);
    }

    /**
     * Returns the first linkage bean that names at least one fisheye channel, or null for a null
     * or empty list or when none matches.
     */
    public final MultiSensorLinkageBean findLinkageBean(ArrayList<MultiSensorLinkageBean> linkageBeans) {
        MethodTrace.enter(98169);
        if (linkageBeans == null || linkageBeans.isEmpty()) {
            MethodTrace.exit(98169);
            return null;
        }
        for (MultiSensorLinkageBean bean : linkageBeans) {
            for (int j = 0; j < bean.getLinkageSensorIdList().length; j++) {
                // The same one-based sensor id shift as in getLinkageIndex applies here; the first
                // bean with any fisheye channel wins, in list order.
                ChannelForCover channel = this.device.getChannelBeanByID(bean.getLinkageSensorIdList()[j] - 1);
                if (channel != null && channel.isSupportFishEye()) {
                    MethodTrace.exit(98169);
                    return bean;
                }
            }
        }
        MethodTrace.exit(98169);
        return null;
    }

    public final void initDeviceSettingItem(View view) {
        MethodTrace.enter(97971);
        this.deviceSettingItem = (SettingItemView) view.findViewById(ViewIds.DEVICE_SETTING_ITEM);
        // The power mode item needs an online low-power device with a power mode list that is not
        // limited to night vision mode.
        if (this.device.isOnline() && this.device.isLowPowerIPC() && this.device.getLowPowerCapability().getPowerModeListSupport() && !this.device.getLowPowerCapability().isOnlySupportNightVisionMode()) {
            this.deviceSettingItem.setOnItemViewClickListener(this).setEnable(this.activity.isFeatureAvailable(59)).setSingleLineWithRightTextStyle(this.device.getLowPowerCapability().getPowerModeStr(SettingManagerContext.instance.getPendingChannelId())).setVisibility(View.VISIBLE);
        } else {
            this.deviceSettingItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97971);
    }

    /**
     * Reports lens mask schedule support, scanning sensor channels first and falling back to the
     * device-wide query.
     */
    public final boolean isLensMaskSupported() {
        MethodTrace.enter(98195);
        if (this.device.isMultiSensorStrictIPC()) {
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (SettingManagerContext.instance.isLensMaskScheduleSupported(channelId)) {
                    // Records the first channel supporting a lens mask schedule; -1 below asks
                    // about the device as a whole.
                    this.multiSensorChannelIndex = channelId;
                    MethodTrace.exit(98195);
                    return true;
                }
            }
        }
        boolean isLensMaskScheduleSupported = SettingManagerContext.instance.isLensMaskScheduleSupported(-1);
        MethodTrace.exit(98195);
        return isLensMaskScheduleSupported;
    }

    public final void onDeviceInfoUpdated(int error) {
        MethodTrace.enter(97989);
        dismissLoading();
        // The activity may already be gone when this callback arrives, and the device is reloaded
        // only after that check.
        if (this.activity.isDestroyed()) {
            MethodTrace.exit(97989);
            return;
        }
        this.device = this.activity.getCurrentDevice();
        this.isFeatureEnabled = this.device.isOnline();
        boolean isOpen = SettingManagerContext.instance.isCloudConnected();
        // The switch is updated from the shared state before the error is examined, so it reflects
        // the current connection status even on failure.
        this.deviceNameItem.updateSwitchStatus(isOpen);
        // This error code sends the user back to the device add flow instead of showing a message;
        // other non-zero codes show a verification dialog that retries the toggle.
        if (error == -66802) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().launchDeviceAdd(this, 1, this.device.getDeviceID(), this.deviceType, true);
        } else if (error == 0) {
            if (isOpen) {
                showToast(getString(StringRes.STATUS_ON));
            } else {
                showToast(getString(StringRes.STATUS_OFF));
            }
        } else {
            showVerifyDialog(error, () -> onEnableToggle());
        }
        MethodTrace.exit(97989);
    }

    public final void fetchPluginUpdateCount() {
        MethodTrace.enter(98212);
        this.settingConfig.fetchPluginCount(this.device.getCloudDeviceID(), this.channelId, this.deviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97884);
                // The response may arrive after the screen is closed, so it is dropped when no
                // live activity remains.
                if (IPCSettingV2Fragment.this.getActivity() == null || IPCSettingV2Fragment.this.getActivity().isDestroyed()) {
                    MethodTrace.exit(97884);
                    return;
                }
                if (response.getError() == 0) {
                    PluginLocalResp pluginRsp = TPGson.fromJson(response.getData(), PluginLocalResp.class);
                    // Only a parsed response with a zero error code and a plugin profile updates
                    // the badge; anything else leaves it as it was.
                    if (pluginRsp != null && pluginRsp.getErrorCode() == 0 && pluginRsp.getPluginConfig().getPluginProfile() != null) {
                        PluginNumBean numBean = pluginRsp.getPluginConfig().getPluginProfile().transTo();
                        IPCSettingV2Fragment.setPluginUpdateAvailable(IPCSettingV2Fragment.this, numBean.getCanUpdateNum() > 0);
                    }
                }
                MethodTrace.exit(97884);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(98212);
    }

    public final void refreshLocalStorageState() {
        MethodTrace.enter(98184);
        this.device = this.activity.getCurrentDevice();
        int i = this.device.getRecordPlan();
        this.storageItem.updateRightTv(SettingUtil.INSTANCE.getRecordPlanText(i));
        MethodTrace.exit(98184);
    }

    public final String getWifiSsid() {
        MethodTrace.enter(98096);
        // With a Wi-Fi switch and no NVR running, the item shows the off label instead of a
        // network name.
        if (this.device.isSupportWifiSwitch() && !SettingManagerContext.instance.isNvrRunning()) {
            String string = getString(StringRes.STATUS_OFF);
            MethodTrace.exit(98096);
            return string;
        }
        // Returns an empty string when connection info is missing or has no SSID.
        String str = (this.wifiConnectionInfo == null || this.wifiConnectionInfo.getSsid().isEmpty()) ? "" : this.wifiConnectionInfo.getSsid();
        MethodTrace.exit(98096);
        return str;
    }

    public final void initMediaEncryptSecondItem() {
        MethodTrace.enter(97977);
        this.mediaEncryptSecondItemView = (SettingItemView) this.rootView.findViewById(ViewIds.MEDIA_ENCRYPT_SECOND_ITEM);
        ChannelForSetting channelForSetting = this.device.getChannelBeanByID(this.channelId);
        // The password item appears only for an active, online, own channel; in every other case
        // both the item and its group are hidden together.
        if (channelForSetting != null && channelForSetting.isActive() && channelForSetting.isOnline() && channelForSetting.isOurOwnDevice()) {
            String encryptState = channelForSetting.isHasPwd() ? getString(StringRes.PASSWORD_SET) : getString(StringRes.PASSWORD_NOT_SET);
            this.rootView.findViewById(ViewIds.MEDIA_ENCRYPT_SECOND_GROUP).setVisibility(View.VISIBLE);
            this.mediaEncryptSecondItemView.setVisibility(View.VISIBLE);
            this.mediaEncryptSecondItemView.setOnItemViewClickListener(this).setEnable(true).setSingleLineWithRightTextStyle(getString(StringRes.PASSWORD_LABEL), encryptState, 0);
        } else {
            this.mediaEncryptSecondItemView.setVisibility(View.GONE);
            this.rootView.findViewById(ViewIds.MEDIA_ENCRYPT_SECOND_GROUP).setVisibility(View.GONE);
        }
        MethodTrace.exit(97977);
    }

    public final boolean isLocalStorageSupported() {
        MethodTrace.enter(98084);
        // Any single sensor channel with local storage is enough to report support; otherwise the
        // device-level flag decides.
        if (this.device.isMultiSensorStrictIPC()) {
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType).isSupportLocalStorage()) {
                    MethodTrace.exit(98084);
                    return true;
                }
            }
        }
        boolean isSupportLocalStorage = this.device.isSupportLocalStorage();
        MethodTrace.exit(98084);
        return isSupportLocalStorage;
    }

    public final void onLocalRecordSyncResult(int errno) {
        MethodTrace.enter(98112);
        // Results arriving after the activity is destroyed are ignored.
        if (this.activity.isDestroyed()) {
            MethodTrace.exit(98112);
            return;
        }
        if (errno == 0) {
            this.device = this.activity.getCurrentDevice();
            // On success the shared sync flag is flipped rather than read back from the device, so
            // the switch shows the opposite of its previous state.
            SettingManagerContext.instance.setSyncingLocalRecord(!SettingManagerContext.instance.isLocalRecordSyncing());
            this.localRecordSyncItem.updateSwitchStatus(SettingManagerContext.instance.isLocalRecordSyncing());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errno));
        }
        MethodTrace.exit(98112);
    }

    public final void fetchSecurityBulletinStatus() {
        MethodTrace.enter(98220);
        this.settingCache.fetchSecurityBulletin(getMainScope(), this.device.getCloudDeviceID(), this.channelId, (error, result, errorMsg) -> onSecurityBulletinStatusResult(error, result, errorMsg));
        MethodTrace.exit(98220);
    }

    public final void refreshChannelItems(ArrayList<Integer> channels) {
        MethodTrace.enter(98228);
        // AI channels use the fixed detection list and second adapter; others derive the list from
        // the pending value, so positions must come from the same list the adapter shows.
        List<Integer> enums = isAiChannel() ? getDetectionTypeList() : getDetectionTypes(this.pendingValue);
        RecyclerView.Adapter adapter = isAiChannel() ? channelAdapter2 : channelAdapter;
        Iterator<Integer> it = channels.iterator();
        while (it.hasNext()) {
            int code = SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(it.next());
            disableSmartDetection(code);
            int position = enums.indexOf(code);
            // Codes absent from the list or a missing adapter skip the refresh, but detection is
            // still disabled.
            if (adapter != null && position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
        MethodTrace.exit(98228);
    }

    public final void openDeviceSettingModify() {
        MethodTrace.enter(98005);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, this.device.getDeviceID(), -1, this.deviceType, 102, null);
        MethodTrace.exit(98005);
    }

    public final void updateOblaVikGroup() {
        MethodTrace.enter(97959);
        // The solar group and its mode text are shown only while at least one of its items is
        // visible.
        if (this.rootView.findViewById(ViewIds.SOLAR_ITEM_1).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_2).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_3).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_4).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_5).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_6).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_7).getVisibility() == View.VISIBLE) {
            ((TextView) this.rootView.findViewById(ViewIds.SOLAR_STATUS_TEXT)).setText(this.device.isOblaVik() ? StringRes.MODE_SOLAR_CONTROLLER : StringRes.MODE_NORMAL);
            this.rootView.findViewById(ViewIds.SOLAR_GROUP).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(ViewIds.SOLAR_GROUP).setVisibility(View.GONE);
        }
        MethodTrace.exit(97959);
    }

    public final boolean isLightAIChannel() {
        MethodTrace.enter(98262);
        boolean z;
        if (this.device.isMultiSensorStrictIPC()) {
            // For multi-sensor devices the AI type of the pending channel decides; type 1 counts
            // as light AI.
            z = this.device.getMultiSensorChannelAiType(this.pendingValue) == 1;
        } else {
            z = this.device.isLightAIDevice();
        }
        MethodTrace.exit(98262);
        return z;
    }

    public final void queryLinkageState() {
        MethodTrace.enter(98070);
        // Devices with shadow support must fetch the switch state first; others open the primary
        // setting directly.
        if (this.device.isSupportShadow()) {
            fetchSwitchState(result -> onNotificationResult(result));
        } else {
            openPrimarySetting();
        }
        MethodTrace.exit(98070);
    }

    public final void applySmartDetection(ArrayList<Integer> enums, String modeName) {
        MethodTrace.enter(98110);
        final ArrayList<Integer> arrayList = enums;
        // Loading is shown when the request starts and dismissed on every failure path and on the
        // mode status result.
        SettingMsgDetectionImp.INSTANCE.setSmartDetection(this.device.getCloudDeviceID(), this.channelId, this.deviceType, enums, false, true, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97860);
                if (response.getError() == 0) {
                    // Each requested detection is turned off locally only after the device accepts
                    // the change, and the mode status is set afterwards.
                    Iterator<Integer> it = arrayList.iterator();
                    while (it.hasNext()) {
                        int switchList = it.next().intValue();
                        int id = SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(switchList);
                        SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(id, false, IPCSettingV2Fragment.this.device.getDevID(), IPCSettingV2Fragment.getChannelIdOf(IPCSettingV2Fragment.this), IPCSettingV2Fragment.this.deviceType);
                    }
                    IPCSettingV2Fragment.applyListUpdate(IPCSettingV2Fragment.this, arrayList);
                    SettingMsgDetectionImp.INSTANCE.setModeStatus(IPCSettingV2Fragment.getRequestHandle(IPCSettingV2Fragment.this), IPCSettingV2Fragment.this.device.getCloudDeviceID(), IPCSettingV2Fragment.getChannelIdOf(IPCSettingV2Fragment.this), IPCSettingV2Fragment.this.deviceType, modeName, new ResultCallback() {
                        @Override
                        public void callback(int errorCode, Object obj, String errorMsg) {
                            MethodTrace.enter(97858);
                            onResult(errorCode, (Boolean) obj, errorMsg);
                            MethodTrace.exit(97858);
                        }

                        @Override
                        public void onRequest() {
                        }

                        public void onResult(int errorCode, Boolean success, String errorMsg) {
                            MethodTrace.enter(97857);
                            IPCSettingV2Fragment.this.dismissLoading();
                            if (success.booleanValue()) {
                                IPCSettingV2Fragment.onSettingsApplied(IPCSettingV2Fragment.this);
                            } else {
                                IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                            }
                            MethodTrace.exit(97857);
                        }
                    });
                } else {
                    IPCSettingV2Fragment.this.dismissLoading();
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97860);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97859);
                IPCSettingV2Fragment.this.showLoading("");
                MethodTrace.exit(97859);
            }
        });
        MethodTrace.exit(98110);
    }
}
