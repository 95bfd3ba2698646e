package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import app.callback2.LoadCallback;
import app.callback3.ResultCallback;
import app.devicehelper.UiHelper;

import devicesetting.DeviceSettingsApi;
import devicesetting.DevResponseCallback;
import devicesetting.DoorbellSettingProvider;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.SettingSIMCardManagerImpl;

import tracelog.MethodTrace;

import binding.IpcSettingBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    public static final String DIALOG_TAG;
    public static final String DISMISS_TAG;
    public static final String AI_PLUG_REQ_TAG;
    public static final String WIFI_INFO_TAG;

    public static final int DIALOG_WIDTH_PX;

    public View rootView;
    public final SettingManagerContext settingManager;
    public final DeviceSettingsApi cacheContext;

    public boolean hasSwitchMutex;

    public SettingItemView channelPasswordItem;
    public SettingItemView itemPetDetect;
    public boolean isCloudPushOn;

    public boolean isDeviceOnline;
    public boolean channelOnline;
    public boolean alarmEnabled;
    public boolean pendingRefresh;
    public boolean isCloudStorageOn;
    public boolean isOsdEnabled;
    public boolean isLoadingSettings;

    public int channelId;
    public int activeChannelId;
    public boolean calibrating;

    public boolean disassembleDetEnabled;
    public SettingItemView itemAdvanced;

    public boolean isWifiDirectOn;

    public DeviceStorageInfo storageInfo;

    public SettingItemView actionItem;

    public SettingItemView fishEyeItem;

    public SettingItemView wifiItem;

    public SettingItemView itemPtzPreset;

    public SettingItemView itemCloudUpgrade;

    public SettingItemView aiSettingItem;

    public DoorbellCapabilityBean doorbellCapability;

    public int actionCode;

    public TextView statusText;

    public SettingItemView heatMapItem;

    /**
     * Works through the queue one device at a time: each successful fetch removes the head and
     * hands the shortened list back via setDeviceList, so the next round fetches the new head. An
     * empty queue ends the chain by dismissing loading and finishing with delete success.
     */
    public final void processDeviceQueue(List<DeviceForList> queue) {
        MethodTrace.enter(97478);
        if (queue.isEmpty()) {
            dismissLoading();
            finishWithDeleteSuccess();
            MethodTrace.exit(97478);
            return;
        }
        // Only the first entry is fetched per call; the list is mutated in place, so callers must
        // not reuse the same list instance elsewhere while the chain runs.
        settingRepo.fetchDeviceInfo(getMainScope(), queue.get(0).getDevID(),
                deviceType, 0, new LoadCallback() {
                    @Override public void onFinish(int code) {
                        MethodTrace.enter(97296);
                        if (code == 0) {
                            // The head is removed only after a zero result code; on any failure
                            // the queue is left intact and the chain stops, so the remaining
                            // devices are never fetched in this run.
                            queue.remove(0);
                            IPCSettingFragment.setDeviceList(IPCSettingFragment.this, queue);
                        } else {
                            dismissLoading();
                            IPCSettingFragment.refreshCalibration(IPCSettingFragment.this);
                        }
                        MethodTrace.exit(97296);
                    }
                    @Override public void onLoading() {}
                });
        MethodTrace.exit(97478);
    }

    /**
     * Ignores results that arrive after the hosting activity is destroyed, since the device lookup
     * and item updates below go through the activity.
     */
    public final void handleSwitchResult(int errorCode) {
        MethodTrace.enter(97571);
        if (activity.isDestroyed()) {
            MethodTrace.exit(97571);
            return;
        }
        if (errorCode == 0) {
            // The device is re-read from the activity before toggling, so the fragment's copy
            // reflects the state after the switch succeeded.
            device = activity.getDevice();
            SettingManagerContext instance = SettingManagerContext.INSTANCE;
            // Flips the shared local-record syncing flag rather than setting it from the response,
            // so each successful result inverts it once; a duplicate success callback would flip
            // it back.
            instance.setSyncingLocalRecord(!instance.isLocalRecordSyncing());
            heatMapItem.updateSwitchStatus(instance.isLocalRecordSyncing());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(97571);
    }

    /**
     * Disables smart detection for every index in idxList, then pushes the mode payload; the
     * second request is sent only after the first succeeds, and loading is dismissed on whichever
     * step ends the chain.
     */
    public final void batchApplySettings(ArrayList<Integer> idxList, String payload) {
        MethodTrace.enter(97569);
        SettingMsgDetectionImp.INSTANCE.setSmartDetection(device.getCloudDeviceID(), channelId, deviceType, idxList, false, true,
                new DevResponseCallback() {
                    @Override public void onResponse(DevResponse r) {
                        MethodTrace.enter(97324);
                        if (r.getError() == 0) {
                            // Each index is converted to a device event code before the local
                            // detection flag is cleared, so idxList holds indices, not event
                            // codes.
                            for (int code : idxList) {
                                SettingMsgDetectionImp detection = SettingMsgDetectionImp.INSTANCE;
                                detection.setDetectionEnabled(detection.toDeviceEventCode(code), false, device.getDevID(),
                                        IPCSettingFragment.channelIdOf(IPCSettingFragment.this), deviceType);
                            }
                            IPCSettingFragment.applyIndexList(IPCSettingFragment.this, idxList);
                            SettingMsgDetectionImp.INSTANCE.setModeStatus(IPCSettingFragment.mainScopeOf(IPCSettingFragment.this),
                                    device.getCloudDeviceID(), IPCSettingFragment.channelIdOf(IPCSettingFragment.this), deviceType, payload,
                                    new ResultCallback<Boolean>() {
                                        @Override public void callback(int resultCode, Boolean ok, String msg) {
                                            MethodTrace.enter(97321);
                                            // Loading started by the first request's onLoading is
                                            // dismissed here, after the second request finishes,
                                            // whether it succeeded or not.
                                            dismissLoading();
                                            if (ok) IPCSettingFragment.refreshTimeMiniature(IPCSettingFragment.this);
                                            else showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                                            MethodTrace.exit(97321);
                                        }

                                        @Override public void onRequest() {}
                                    });
                        } else {
                            dismissLoading();
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(r.getError()));
                        }
                        MethodTrace.exit(97324);
                    }

                    @Override public void onLoading() {
                        MethodTrace.enter(97323);
                        showLoading("");
                        MethodTrace.exit(97323);
                    }
                });
        MethodTrace.exit(97569);
    }

    /**
     * Without hasSwitchMutex all three doorbell rows are hidden and nothing else is read; the flag
     * is computed in initData, so initData must run before this method.
     */
    public final void refreshDoorbellItems() {
        MethodTrace.enter(97426);
        boolean useChildSource = hasSwitchMutex;
        if (!useChildSource) {
            aiSettingItem.setVisibility(View.GONE);
            channelPasswordItem.setVisibility(View.GONE);
            itemPetDetect.setVisibility(View.GONE);
            MethodTrace.exit(97426);
            return;
        }
        isCloudPushOn = settingHelper.isPushEnabled();
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        // A missing channel counts as having no usable password, the same as a channel whose
        // password is in error.
        boolean hasPwd = channel != null && !channel.isChannelPwdError();
        String defaultTip = device.isDoorbellMate() ? getString(StringRes.remotePlayDoorbellMateTip) : getString(StringRes.remotePlayTip);
        aiSettingItem.setOnItemViewClickListener(this)
                .setTwoLineWithSwitchStyle(getString(StringRes.remotePlayTitle), defaultTip, isCloudPushOn)
                .setVisibility(useChildSource ? View.VISIBLE : View.GONE);

        if (isCloudPushOn) {
            // When the password is fine the row gets no click listener and no arrow, so it is
            // display-only; only the error state is tappable.
            channelPasswordItem.setOnItemViewClickListener(hasPwd ? null : this)
                    .setSingleLineWithRightTextStyle("")
                    .setNextIvVisibility(!hasPwd)
                    .setVisibility(View.VISIBLE);
            channelPasswordItem.updateRightTv(
                    getString(hasPwd ? StringRes.channelPasswordNormal : StringRes.channelPasswordError),
                    ContextCompat.getColor(requireContext(), hasPwd ? ColorRes.textNormal : ColorRes.textWarning));

            // The pet detection row is configured but kept GONE in both branches.
            itemPetDetect.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(View.GONE);
        } else {
            channelPasswordItem.setVisibility(View.GONE);
            itemPetDetect.setVisibility(View.GONE);
        }
        MethodTrace.exit(97426);
    }

    /**
     * The fish-eye section is shown only for camera-display devices with an active channel whose
     * settings allow both fish-eye support and fish-eye config; otherwise both the section and the
     * item are hidden.
     */
    public final void refreshFishEyeItem() {
        MethodTrace.enter(97452);
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        fishEyeItem = rootView.findViewById(ViewIds.fishEyeItem);
        // The returned setting object is dereferenced without a null check, so getDeviceSetting
        // must return an object for this device, type and channel.
        DeviceForSetting forSetting = settingRepo.getDeviceSetting(device.getDeviceID(), deviceType, channelId);
        if (device.isCameraDisplay() && channel != null && channel.isActive()
                && forSetting.isSupportFishEye() && forSetting.isSupportSetFishEyeConfig()) {
            rootView.findViewById(ViewIds.fishEyeSection).setVisibility(View.VISIBLE);
            fishEyeItem.setVisibility(View.VISIBLE);
            fishEyeItem.setTwoLineWithRightTextStyle("")
                    .setOnItemViewClickListener(this)
                    .setEnable(true);
            updateRecordModeText(UiHelper.isSpecialType(channel.getChannelBindedDevSubType()));
        } else {
            rootView.findViewById(ViewIds.fishEyeSection).setVisibility(View.GONE);
            fishEyeItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97452);
    }

    public final void initReonboardItem(View v) {
        MethodTrace.enter(97559);
        itemCloudUpgrade = v.findViewById(ViewIds.reonboardItem);
        // The re-onboarding row appears only for an offline device that is not an NVR channel,
        // supports online or offline re-onboarding, is not flagged isOthers, and whose deviceType
        // is not 2.
        boolean visible = !device.isOnline()
                && !device.isNVRChannelDevice(channelId)
                && (device.isSupportReonboarding() || device.isSupportOfflineReonboarding())
                && !device.isOthers()
                && deviceType != 2;
        if (visible) {
            itemCloudUpgrade.setOnItemViewClickListener(this)
                    .updateRightTv(getString(StringRes.reonboard),
                            ContextCompat.getColor(activity, ColorRes.textHighlight))
                    .setVisibility(View.VISIBLE);
        } else {
            TPViewUtils.setVisibility(View.GONE, itemCloudUpgrade);
        }
        // Called after changing this row's visibility so the surrounding group visibility follows
        // it.
        updateSettingVisibility();
        MethodTrace.exit(97559);
    }

    public final void checkShadowSetting() {
        MethodTrace.enter(97533);
        // With shadow support the flip switch is handled from fresh device info; without it the
        // sensor config page is opened directly.
        if (device.isSupportShadow()) {
            requestDeviceInfo(res -> handleFlipSwitch(res));
        } else {
            openSensorConfig();
        }
        MethodTrace.exit(97533);
    }

    public final void requestCloudState() {
        MethodTrace.enter(97673);
        SettingSIMCardManagerImpl.INSTANCE.reqGetSIMCardAllInfo(getMainScope(), device.getCloudDeviceID(),
                channelId, deviceType, res -> onSmartItemResult(res));
        MethodTrace.exit(97673);
    }

    public final void refreshStorageStatus() {
        MethodTrace.enter(97546);
        // Clears the right text first so a status that sets nothing leaves no stale value.
        itemPtzPreset.updateRightTv(null);
        // isWifiDirectOn starts true in initData, so the first call consumes it; if storage info
        // has not arrived yet that first call returns early and leaves the text cleared.
        if (isWifiDirectOn) {
            isWifiDirectOn = false;
            if (storageInfo == null) {
                MethodTrace.exit(97546);
                return;
            }
        }
        // Missing storage info is treated as status 0, which shows the no-card text.
        int status = storageInfo != null ? storageInfo.getStatus() : 0;
        switch (status) {
            case 1:
                setItemRightText(getString(StringRes.storageStatusUnformatted), ColorRes.textWarning, true);
                break;
            case 2:
                // The available space is divided by 1024³, so the check is in whole GiB, with
                // integer truncation: for example 8,589,934,591 bytes gives 7 and counts as
                // insufficient, 8,589,934,592 gives 8 and counts as normal.
                if (storageInfo != null && storageInfo.getAvaliableTotalSpace() / (1024 * 1024 * 1024) < 8) {
                    setItemRightText(getString(StringRes.storageSpaceInsufficient), ColorRes.textWarning, true);
                } else {
                    setItemRightText(getString(StringRes.storageStatusNormal), ColorRes.textHealthy, true);
                }
                break;
            case 3:
                setItemRightText(getString(StringRes.storageSpaceInsufficient), ColorRes.textWarning, true);
                break;
            case 4:
                setItemRightText(getString(StringRes.storageStatusNormal), ColorRes.textHealthy, true);
                break;
            case 9:
                setItemRightText(getString(StringRes.storageStatusReadOnly), ColorRes.textWarning, true);
                break;
            case 7:
                // Status 7 counts as normal only while the storage loop is active for this
                // device's SD quota support.
                if (SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota())) {
                    setItemRightText(getString(StringRes.storageStatusNormal), ColorRes.textHealthy, true);
                } else {
                    setItemRightText(getString(StringRes.storageStatusUnusable), ColorRes.textWarning, true);
                }
                break;
            case 0:
            case 5:
            case 8:
                setItemRightText(getString(StringRes.storageStatusNoCard), ColorRes.textWarning, true);
                break;
            default:
                setItemRightText(getString(StringRes.storageStatusAbnormal), ColorRes.textWarning, true);
                break;
        }
        // These two checks run after the switch and override its text, so their order sets
        // precedence: unusable wins over abnormal, which wins over the status text. Status 1 is
        // left out of the abnormal check so the unformatted text is kept.
        if (storageInfo != null && storageInfo.getStatus() != 1
                && SettingUtil.INSTANCE.isStorageAbnormal(storageInfo)) {
            setItemRightText(getString(StringRes.storageStatusAbnormal), ColorRes.textWarning, true);
        }
        if (isStorageUnavailable()) {
            setItemRightText(getString(StringRes.storageStatusUnusable), ColorRes.textWarning, true);
        }
        MethodTrace.exit(97546);
    }

    public final void showResetDialog() {
        MethodTrace.enter(97469);
        String title;
        String msg;
        // For deviceType 1 the dialog has a short title and no message.
        if (deviceType == 1) {
            title = getString(StringRes.resetTitleShort);
            msg = "";
        } else {
            title = getString(StringRes.resetTitle);
            // The generic message is used when cloud storage, sharing or battery doorbell is
            // enabled; otherwise the message names the device alias.
            msg = (isCloudStorageEnabled() || isShareEnabled() || isBatteryDoorbellEnabled() ? 1 : 0) != 0
                    ? getString(StringRes.resetMessage)
                    : String.format(getString(StringRes.resetMessageWithAlias), device.getAlias());
        }
        TipsDialog.newInstance(title, msg, false, false)
                .addButton(0, getString(StringRes.confirm), ColorRes.textWarning)
                .addButton(1, getString(StringRes.cancel), ColorRes.textPrimary, Typeface.DEFAULT)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int type, TipsDialog d) {
                        MethodTrace.enter(97291);
                        d.dismiss();
                        // Only button type 0 (confirm) acts; cancel just dismisses.
                        if (type == 0) {
                            if (deviceType == 0) IPCSettingFragment.onPowerChanged(IPCSettingFragment.this);
                            else IPCSettingFragment.refreshSubtitle(IPCSettingFragment.this);
                        }
                        MethodTrace.exit(97291);
                    }
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97469);
    }

    public final void refreshWarningVisibility() {
        MethodTrace.enter(97513);
        // The advanced divider follows the advanced item's visibility, so call this after that
        // item's visibility changes.
        boolean t = itemAdvanced.getVisibility() == View.VISIBLE;
        TPViewUtils.setVisibility(t ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.advancedDivider));
        MethodTrace.exit(97513);
    }

    public final void initWifiStrengthItem(View v) {
        MethodTrace.enter(97563);
        wifiItem = v.findViewById(ViewIds.wifiItem);
        wifiItem.setVisibility(View.VISIBLE);
        wifiItem.updateTitleTv(getString(StringRes.wifiTitle));
        // Limits the right-hand text width by DIALOG_WIDTH_PX so a long Wi-Fi value cannot push
        // the title aside.
        wifiItem.updateRightTvMaxLimit(DIALOG_WIDTH_PX);
        // The row is clickable only when the device supports Wi-Fi strength details.
        if (device.isSupportShowWifiStrengthDetail()) {
            wifiItem.setOnItemViewClickListener(this);
        }
        // isDeviceOnline comes from initData, so initData must run first for an offline device to
        // show the disconnected state.
        if (!isDeviceOnline) {
            setWifiItemDisconnected();
        }
        updateSettingVisibility();
        MethodTrace.exit(97563);
    }

    public final void onRemoveClick() {
        MethodTrace.enter(97444);
        // Any channel other than -1 goes straight to modify password; the channel-state check runs
        // only for deviceType 0 with no channel.
        if (channelId != -1) {
            openModifyPassword();
        } else if (deviceType == 0) {
            settingRepo.checkChannelState(device.getCloudDeviceID(), channelId, deviceType, "", false,
                    new DevResponseCallback() {
                        @Override public void onLoading() {
                            MethodTrace.enter(97393);
                            showLoading(null);
                            MethodTrace.exit(97393);
                        }

                        @Override public void onResponse(DevResponse r) {
                            MethodTrace.enter(97394);
                            dismissLoading();
                            // Error -40407 is handled like success; -40401 takes the anti-flicker
                            // path; any other error is shown as a toast.
                            if (r.getError() == 0 || r.getError() == -40407) {
                                IPCSettingFragment.refreshWatermark(IPCSettingFragment.this);
                            } else if (r.getError() == -40401) {
                                IPCSettingFragment.refreshAntiFlicker(IPCSettingFragment.this);
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(r.getError()));
                            }
                            MethodTrace.exit(97394);
                        }
                    });
        } else if (TextUtils.isEmpty(device.getPassword())) {
            openDeviceSettingDialog();
        } else {
            openModifyPassword();
        }
        MethodTrace.exit(97444);
    }

    public final void requestDoorbellStatus() {
        MethodTrace.enter(97703);
        DoorbellSettingProvider.INSTANCE.fetchVoiceMessage(getMainScope(), device.getCloudDeviceID(),
                channelId, deviceType, res -> onWifiItemResult(res));
        MethodTrace.exit(97703);
    }

    /**
     * A null view is ignored. The right text is reset to empty, with normal color and size 16,
     * before the new value is applied, so no earlier style stays behind.
     */
    public final void updateRightTvWithPair(SettingItemView view, Pair<Integer, String> pair) {
        MethodTrace.enter(97642);
        if (view == null) {
            MethodTrace.exit(97642);
            return;
        }
        view.updateRightTvTextSize(16).updateRightTvWithSpecifiedBackground("",
                ContextCompat.getColor(requireContext(), ColorRes.textNormal), 0, 0, null);
        String text = pair.getSecond();
        int color = pair.getFirst();
        // A pair whose text matches the badge label is drawn as a badge and its color is ignored.
        if (TextUtils.equals(text, getString(StringRes.badgeLabel))) {
            setBadgeStyle(view);
        } else {
            view.updateRightTv(text, ContextCompat.getColor(requireContext(), color));
        }
        MethodTrace.exit(97642);
    }

    /**
     * Must run before initView and the refresh methods: it fills device, deviceType, channelId and
     * the flags they read.
     */
    public final void initData() {
        MethodTrace.enter(97408);
        activity = (DeviceSettingActivity) requireActivity();
        device = activity.getDevice();
        deviceType = activity.getDeviceType();
        channelId = activity.getChannelId();
        isDeviceOnline = activity.isSettingOnline();
        SettingManagerContext mgr = SettingManagerContext.INSTANCE;
        calibrating = mgr.isDoorbellCalling();
        disassembleDetEnabled = mgr.isSmartBoxOnline();
        isLoadingSettings = false;
        // Set true so the first refreshStorageStatus knows storage info may not have loaded yet.
        isWifiDirectOn = true;
        alarmEnabled = true;
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        CameraDisplayCapabilityBean cameraForDisplay = ServiceLocator.INSTANCE.getDeviceAddService().getCameraDisplayCapability(device.getDevID(), deviceType);
        // Remote-play rows need deviceType 0, an active channel, an online device and display
        // capability that does not disable remote play; a null channel makes this false.
        hasSwitchMutex = (deviceType == 0 && channel != null
                && channel.isActive() && device.isOnline() && !cameraForDisplay.isUnSupportRemotePlaySetting());
        channelOnline = channel != null && channel.isActive() && channel.isOnline();
        // Wi-Fi info is fetched only for online devices that support Wi-Fi, excluding NVR channels
        // (channel not -1 on type 1), deviceType 2 and devices shared on this channel.
        if (isDeviceOnline && device.isSupportConnectWifi()
                && !(channelId != -1 && device.getType() == 1)
                && deviceType != 2
                && !device.isSharedDevice(channelId)) {
            loadWifiConnectionInfo();
        }
        if (settingRepo.isCloudLoggedIn() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isDeviceOnline) {
            requestCloudSetting();
        }
        // For type 1 devices the capability is read from the channel, which may be null; for
        // others it is read from the device.
        isOsdEnabled = (device.getType() == 1 && channel != null && channel.isSupportTimingReboot())
                || (device.getType() != 1 && device.isSupportTimingReboot());
        doorbellCapability = settingStore.getDoorbellCapability();
        // Assumes getDoorbellCapability never returns null; a null would fail here.
        isCloudStorageOn = doorbellCapability.isSupportMsgNotifySwitch();
        pendingRefresh = device.isBatteryDoorbell() && deviceType == 1;
        activeChannelId = channelId;
        MethodTrace.exit(97408);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(97704);
        IpcSettingBinding binding = inflateBinding(inflater, container);
        MethodTrace.exit(97704);
        return binding;
    }

    /**
     * Does nothing until rootView is set. Type-5 devices with deviceType 1 and a cloud login get a
     * short item set and return early, so none of the shared tail steps below run for them.
     */
    public final void initView() {
        MethodTrace.enter(97413);
        View root = rootView;
        if (root == null) {
            MethodTrace.exit(97413);
            return;
        }
        initApplicationMarketItem(root);
        if (settingRepo.isCloudLoggedIn() && device.getType() == 5 && deviceType == 1) {
            initAppMallItem(rootView);
            initOblaVikItem(rootView);
            initBindButton(rootView);
            initActionButton(rootView);
            initDoorbellItem(rootView);
            initGestureItem(rootView);
            initSirenItem(rootView);
            updateMoreVisibility();
            updateEmptyViewVisibility();
            MethodTrace.exit(97413);
            return;
        }

        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        // A specific channel on a type 1 device builds the channel layout; everything else builds
        // the full device layout.
        if (channelId != -1 && device.getType() == 1) {
            initChannelList();
            initFeatureItem(rootView);
            if (!device.isDepositFromOthers()) {
                initLinkButton(rootView);
                if (device.getSubType() != 3
                        && device.isSupportNVR4()) {
                    initPushSettingItems(rootView);
                    initNetworkItem();
                }
            }
            if (device.getSubType() == 3) {
                if (!device.isSingleChannel()) {
                    initSubItems();
                }
                refreshFishEyeItem();
            }
            if (channel != null && channel.isActive() && channel.isOnline() && channel.isOurOwnDevice()) {
                if (device.isSupportNVR4()) {
                    initAlarmItem(rootView);
                }
                if (channel.getChannelDevAddType() != 1) {
                    initDoorbellItem(rootView);
                }
                initDoorbellChimeItem(rootView);
                initChannelItem(rootView);
            }
            if (deviceType == 0 && !device.isDepositFromOthers()) {
                initCloudStorageItem(rootView);
                initSecurityItem(rootView);
            }
            if (device.getSubType() != 3
                    && device.isSupportNVR4()) {
                initLocalStorageItem(rootView);
            }
            if (settingRepo.isCloudLoggedIn()
                    && device.getSubType() == 3
                    && channel != null && channel.isActive()
                    && settingRepo.getDeviceUnderChannel(channel.getDeviceIdUnderChannel(), 0).getDeviceID() == -1) {
                initBindButton(rootView);
            }
            if (device.getSubType() != 3) {
                initTargetTrackItem(rootView);
                if (deviceType == 0 && !device.isDepositFromOthers()) {
                    initOfflineAlarm(rootView);
                }
            }
        } else {
            initViews(rootView);
            initMsgPushItems(rootView);
            if (device.isPanoramaCloseupDevice() || device.isGunBallDevice()) {
                initPanoramicRow(rootView);
            }
            if (device.getType() != 5) {
                initAlarmItem(rootView);
            } else {
                initDoorbellItem(rootView);
                initAppMallItem(rootView);
                initOblaVikItem(rootView);
                initGestureItem(rootView);
                initSirenItem(rootView);
            }
            if (device.isBatteryDoorbell() && device.isSupportConnectWifi()) {
                initWifiStrengthItem(rootView);
            }
            if (!device.isAIDevice()) {
                initAiPlugUpgradeItem(rootView);
            }
            initHeatMapItem(rootView);
            initChannelViews(rootView);
            if (device.getType() != 5) {
                initEncryptItems(rootView);
                initChannelItem(rootView);
                initDoorbellItem(rootView);
                initRecordItem(rootView);
            }
            initPowerSavingItem(rootView);
            initLowPowerItem(rootView);
            initAiAnalysisItem(rootView);
            initFeatureItem(rootView);
            initAlarmPlanItem(rootView);
            initTargetTrackItem(rootView);
            initVideoMsg(rootView);
            initGreeterItem(rootView);
            initVoiceAlarmItem(rootView);
            initWeatherItem(rootView);
            initPeopleRoiItem(rootView);
            initFlowCardItem(rootView);
            initPtzItem(rootView);
            initNightVisionItem(rootView);
            initAdvancedItems(rootView);
            initActionButton(rootView);
            initShortcutItem(rootView);
            initPasswordItem(rootView);
            initCloudServiceItems();
            initSmartHomeItem(rootView);
            initLightItem(rootView);
            initDeviceInfoItem(rootView);
            initReonboardItem(rootView);
            if (deviceType == 2) {
                initUpgradeItem(rootView);
                initIpcItem(rootView);
            } else if (deviceType == 1) {
                if (settingRepo.isCloudLoggedIn() && !(device.isSupportMultiSensor() && channelId != -1)) {
                    initBindButton(rootView);
                }
                initDoorbellChimeItem(rootView);
            } else {
                initCloudStorageItem(rootView);
                initCloudAiItem(rootView);
                initDoorbellChimeItem(rootView);
                initSecurityItem(rootView);
                initOfflineAlarm(rootView);
            }
        }
        // These visibility passes run after every item is set up, because they read the visibility
        // the init calls left behind.
        initObvaZo(rootView);
        initMoreSettingItem(rootView);
        syncContainerVisibility();
        updateMoreVisibility();
        updateSettingsGroupVisibility();
        updateEmptyViewVisibility();
        updateSettingsSectionVisibility();
        updateSubGroupVisibility();
        updateDividerVisibility();
        initShareItem(rootView);
        refreshUiState(rootView);
        // Setting data is requested last, once all items exist to receive it.
        requestSettingData();
        MethodTrace.exit(97413);
    }

    public final void loadWifiConnectionInfo() {
        MethodTrace.enter(97561);
        DevResponseCallback callback = new DevResponseCallback() {
            @Override public void onResponse(DevResponse res) {
                MethodTrace.enter(97316);
                // Drops responses that arrive after the activity is gone.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(97316);
                    return;
                }
                if (res.getError() == 0) {
                    ConnectionBean bean = null;
                    // The response shape depends on history support: with history the connection
                    // info is nested inside a NetworkInfo wrapper; without it the data is the
                    // ConnectionBean itself. Bean may be null when parsing yields nothing.
                    if (device.isSupportGetHistoryWifiInfo()) {
                        NetworkInfo info = TPGson.fromJson(res.getData(), NetworkInfo.class);
                        if (info != null && info.getNetworkInfoBean() != null) bean = info.getNetworkInfoBean().getConnectionInfoBean();
                    } else {
                        bean = TPGson.fromJson(res.getData(), ConnectionBean.class);
                    }
                    IPCSettingFragment.parseWifiConnectionInfo(IPCSettingFragment.this, bean);
                } else {
                    IPCSettingFragment.setItemAlarmRing(IPCSettingFragment.this,
                            IPCSettingFragment.rootViewOf(IPCSettingFragment.this).findViewById(ViewIds.wifiItem));
                    IPCSettingFragment.getAlarmItem(IPCSettingFragment.this).updateRightTv("");
                }
                MethodTrace.exit(97316);
            }

            @Override public void onLoading() {}
        };
        // The request path must match the parser above, so both branches test the same
        // isSupportGetHistoryWifiInfo flag.
        if (device.isSupportGetHistoryWifiInfo()) {
            settingRepo.fetchWifiInfoWithHistory(device.getCloudDeviceID(), channelId, deviceType, callback, WIFI_INFO_TAG, getMainScope());
        } else {
            settingRepo.fetchWifiInfo(device.getCloudDeviceID(), channelId, deviceType, callback, WIFI_INFO_TAG, getMainScope());
        }
        MethodTrace.exit(97561);
    }
}
