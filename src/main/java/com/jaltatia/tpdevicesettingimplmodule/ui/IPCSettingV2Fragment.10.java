package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.view.SettingChannelTabSelectViewV2;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;
import app.devicehelper.UiHelper;
import app.callback2.LoadCallback;
import app.callback3.SimpleCallback;
import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingsApi;
import devicesetting.SettingMsgDetectionImp;
import tracelog.MethodTrace;

import java.util.ArrayList;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {
    public static final String dialogTag;

    public static final String reqDisplayDelDevTag;
    public static final String deleteRequestTag;
    public static final String reqResetWiFiDirectModeTag;

    public SettingItemView channelItem;
    public boolean isFeatureEnabled;
    public boolean channelOnline;
    public int channelId;
    public boolean firstInit;
    public int currentMode;
    public SettingItemView offlineAlarmItemView;
    public int currentSubMode;
    public boolean hasDeviceUpgrade;
    public SettingItemView detectItem;
    public SettingItemView deviceInfoItemView;
    public boolean hasLoaded;
    public SettingItemView alarmItemView;
    public SettingItemView targetTrackItemView;
    public SettingItemView obvaZoItem;
    public int pendingValue;
    public View rootView;
    public SettingItemView mediaEncryptItemView;
    public SettingItemView faceSettingItem2;
    public SettingItemView mediaEncryptSecondItemView;
    public TextView statusText;
    public GunBallDeviceCalibDialog calibDialog;

    public final SettingManagerContext settingManagerContext;

    public final DeviceSettingsApi channelService;

    public boolean isChannelCountInitialized;
    public int lastChannelCount;

    public final void updateChannelTabs() {
        MethodTrace.begin(98157);
        SettingChannelTabSelectViewV2 channelTabView = rootView.findViewById(ViewIds.channelTabSelectView);
        ArrayList<Integer> availableChannels = new ArrayList<>();

        for (int id : device.getChannelIdList()) {
            if (!getDetectionTypes(id).isEmpty()) {
                availableChannels.add(id);
            }
        }

        // Pick the selection again only when the number of usable channels changes
        if (!isChannelCountInitialized || lastChannelCount != availableChannels.size()) {
            lastChannelCount = availableChannels.size();
            // If the current channel is no longer usable, the first usable one is chosen; if none
            // are usable, or the current one still is, the current channelId is kept. For example,
            // with usable channels [2, 5] and channelId 3, pendingValue becomes 2.
            pendingValue = (!availableChannels.isEmpty() && !availableChannels.contains(channelId))
                    ? availableChannels.get(0) : channelId;
            isChannelCountInitialized = true;
        }

        // The tab view is bound with channelId, not pendingValue, so the value picked above has no
        // effect on the tabs here.
        channelTabView.bindDevice(device, channelId, availableChannels, true);
        channelTabView.setListener(this::setSettingType);
        MethodTrace.end(98157);
    }


    public final void openNotificationWaySetting(){
        MethodTrace.begin(98200);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_notification_way_flag", 5);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, device.getDeviceID(), channelId, deviceType, 207, bundle);
        MethodTrace.end(98200);
    }

    public final void openSettingModifyPage() {
        MethodTrace.begin(98056);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, device.getDeviceID(), channelId, deviceType, 5107, new Bundle());
        MethodTrace.end(98056);
    }

    public final void showConfirmTipsDialog() {
        MethodTrace.begin(98235);
        TipsDialog.newInstance(
                        getString(StringRes.confirmTipsTitle),
                        "",
                        true,
                        false
                ).addButton(1, getString(StringRes.confirmTipsLeftButton))
                .addButton(2, getString(StringRes.confirmTipsRightButton), ColorRes.rightButtonColor)
                .setOnClickListener(this::onFirstTipsClick)
                .show(getParentFragmentManager(), dialogTag);
        MethodTrace.end(98235);
    }

    public final void requestDeviceRefresh() {
        MethodTrace.begin(98020);
        // On success the settings are re-rendered; on failure a toast shows the error. The loading
        // indicator is dismissed in both cases.
        settingRepo.loadDeviceSetting(getMainScope(),
                device.getDevID(), deviceType, channelId, new LoadCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.begin(97835);
                        dismissLoading();
                        if (errorCode == 0) {
                            IPCSettingV2Fragment.accessRefreshSettings(IPCSettingV2Fragment.this);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        MethodTrace.end(97835);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(97834);
                        showLoading("");
                        MethodTrace.end(97834);
                    }
                });
        MethodTrace.end(98020);
    }

    public final void updateVideoCallItem(View view) {
        MethodTrace.begin(98179);
        SettingItemView videoCallItemView = view.findViewById(ViewIds.videoCallItem);
        // The video call item requires deviceType 0 and a non-empty list of add-device methods, in
        // addition to video call support and the feature flag.
        if (device.isSupportVideoCall() && !device.getRemoteChmCapability().getAddDevMethodSupportList().isEmpty() && isFeatureEnabled && deviceType == 0) {
            videoCallItemView.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            videoCallItemView.setVisibility(View.GONE);
        }
        MethodTrace.end(98179);
    }

    public final void updateTargetTrackItem(View view) {
        MethodTrace.begin(98117);
        targetTrackItemView = view.findViewById(ViewIds.targetTrackItem);
        targetTrackItemView.setSubTitleTvSingleLine(false);
        // On an NVR the item also requires the channel to be online. Other devices need only the
        // feature flag.
        boolean targetOrSoundTrackVisible = device.isNVR() ? isFeatureEnabled && channelOnline : isFeatureEnabled;
        boolean targetTrackSupported = device.isSupportTargetTrack() || device.isSupportSoundTrack();
        targetOrSoundTrackVisible = targetOrSoundTrackVisible && targetTrackSupported;
        // On an NVR channel that is not in alarm mode and supports people-enhanced tracking, the
        // item is hidden even when tracking is supported.
        boolean isNvrAndSupportTargetTrackPeopleEnhance = device.isNVR() && !SettingManagerContext.INSTANCE.isChannelAlarmMode(channelId) && device.isSupportTargetTrackPeopleEnhance();
        targetOrSoundTrackVisible = !isNvrAndSupportTargetTrackPeopleEnhance &&
                targetOrSoundTrackVisible;
        if (targetOrSoundTrackVisible) {
            boolean isSoundTrackSupported = SettingUtil.isCapabilitySupported(device, channelId);
            targetTrackItemView.setOnItemViewClickListener(this)
                    .setEnable(activity.isFunctionEnabled(43))
                    .setTwoLineWithRightTextStyle(getString(isSoundTrackSupported ? StringRes.settingEnabled : StringRes.targetTrackDisabled))
                    .setVisibility(View.VISIBLE);
        } else {
            targetTrackItemView.setVisibility(View.GONE);
        }
        MethodTrace.end(98117);
    }

    public final void showPushLimitPicker() {
        MethodTrace.begin(98201);
        ArrayList<String> options = SettingUtil.INSTANCE.getDurationOptions2();
        TPSingleWheelDialog.Builder builder = new TPSingleWheelDialog.Builder(activity);
        // The wheel starts at the option matching the current limit. If the description is not
        // among the options, indexOf returns -1.
        builder.add(options, false,
                        options.indexOf(SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(
                                SettingManagerContext.INSTANCE.getCloudPushLimitConfig(channelId)
                        )))
                .setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onCancelClicked() {
                    }

                    @Override
                    public void onConfirmClicked(String selectedText) {
                        MethodTrace.begin(97872);
                        // The default config carries 0 and two nulls and is what gets sent for the
                        // "none" option. It is also sent when the text yields no positive number
                        // of minutes.
                        CloudMsgPushLimitConfig config = new CloudMsgPushLimitConfig(0, null, null);
                        if (!TextUtils.equals(selectedText, getString(StringRes.pushLimitNone))) {
                            // The option text is the number followed by a two-character unit
                            // suffix; the suffix is removed before parsing. For example, "10" plus
                            // the suffix gives 10, which is sent as config (1, 10, 1).
                            int minutes = StringExtensionUtilsKt.toIntSafe(selectedText.replace("\u5206\u949f", ""));
                            if (minutes > 0) {
                                config = new CloudMsgPushLimitConfig(1, minutes, 1);
                            }
                        }
                        IPCSettingV2Fragment.accessConfigMsgPushLimit(IPCSettingV2Fragment.this, config);
                        MethodTrace.end(97872);
                    }
                }).build().showFromBottom();
        MethodTrace.end(98201);
    }

    public final void checkShadowSetting() {
        MethodTrace.begin(98090);
        // The subscription state is fetched first only for shadow-capable devices of deviceType 0.
        // All others go straight to the secondary setting.
        if (device.isSupportShadow() && deviceType == 0) {
            fetchSwitchState(subscribed -> onSubscribeResult(subscribed));
        } else {
            openSecondarySetting();
        }
        MethodTrace.end(98090);
    }

    public final void showOfflineTipsDialog(boolean batteryOnlyNormal) {
        MethodTrace.begin(98244);
        // With only battery-normal status, a toast is shown in place of the confirmation dialog.
        if (batteryOnlyNormal) {
            showToast(getString(StringRes.offlineTipsText));
        } else {
            TipsDialog.newInstance(
                            getString(StringRes.offlineTipsText),
                            "",
                            true,
                            false
                    ).addButton(1, getString(StringRes.cancel))
                    .addButton(2, getString(StringRes.offlineTipsConfirm))
                    .setOnClickListener(this::onCalibTipsClick)
                    .show(getParentFragmentManager(), dialogTag);
        }
        MethodTrace.end(98244);
    }

    public final void requestDeleteDevice() {
        MethodTrace.begin(98023);
        settingRepo.deleteDevice(device.getCloudDeviceID(), deviceType, new SimpleCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.begin(97839);
                        dismissLoading();
                        // Besides 0, the codes -15, -2 and -600117 are also taken as a finished
                        // delete, so these failures still close the page as deleted rather than
                        // showing an error.
                        if (errorCode == 0
                                || errorCode == -15
                                || errorCode == -2
                                || errorCode == -600117) {
                            IPCSettingV2Fragment.accessDeleteSuccess(IPCSettingV2Fragment.this);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        MethodTrace.end(97839);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(97838);
                        showLoading("");
                        MethodTrace.end(97838);
                    }
                }, deleteRequestTag);
        MethodTrace.end(98023);
    }

    public final void updateOfflineAlarmItem(View view) {
        MethodTrace.begin(98193);
        offlineAlarmItemView = view.findViewById(ViewIds.offlineAlarmItem);
        // A battery doorbell hides the offline alarm item unless its setting subtype is 10.
        if (device.isBatteryDoorbell() && activity.deviceSetting.getSubType() != 10) {
            offlineAlarmItemView.setVisibility(View.GONE);
        } else {
            offlineAlarmItemView.setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean offlineAlarmBean = SettingManagerContext.INSTANCE.getOfflineAlarm(0, device.isNVR(), channelId);
            // The NVR subtitle is per channel only when a real channel is selected; channel -1
            // uses the device subtitle.
            if (device.isNVR() && channelId != -1) {
                offlineAlarmItemView.updateSubTitleTv(getString(StringRes.offlineAlarmChannelSubtitle));
            } else {
                offlineAlarmItemView.updateSubTitleTv(getString(StringRes.offlineAlarmDeviceSubtitle));
            }
            offlineAlarmItemView.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // The right-hand text is set only once the alarm data has loaded, so until then it
            // shows whatever text it already had.
            if (offlineAlarmBean != null && offlineAlarmBean.hasGetData()) {
                offlineAlarmItemView.updateRightTv(getString(offlineAlarmBean.isEnable() ? StringRes.settingEnabled : StringRes.settingDisabled));
            }
        }
        MethodTrace.end(98193);
    }

    public final void updateExtraItemVisibility() {
        MethodTrace.begin(97960);
        // The group container is shown while any of its items is visible, so these checks must run
        // after the item visibilities are updated.
        boolean visible = rootView.findViewById(ViewIds.extraGroupFirstItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.extraGroupSecondItem).getVisibility() == View.VISIBLE;
        if (visible) {
            rootView.findViewById(ViewIds.extraGroupLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.extraGroupLayout).setVisibility(View.GONE);
        }
        MethodTrace.end(97960);
    }

    public final void requestToggleSetting() {
        MethodTrace.begin(97963);
        // The request sends the opposite of the current push state. The local state is flipped
        // only after a non-negative response, so a failed request leaves the item unchanged.
        channelService.setIntBoolSwitch(device.getCloudDeviceID(), channelId, deviceType, !settingManagerContext.isMsgPushEnabled(channelId), new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.begin(97829);
                        dismissLoading();
                        // A negative error shows a toast. Zero or any positive value is treated as
                        // success.
                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            // The value is read again at this point, not captured before the call,
                            // so if the state changes while the request is pending, the flip
                            // applies to the newer value.
                            IPCSettingV2Fragment.accessSettingManagerContext(IPCSettingV2Fragment.this)
                                    .setChannelMsgPushInfo(!IPCSettingV2Fragment.accessSettingManagerContext(IPCSettingV2Fragment.this)
                                    .isMsgPushEnabled(IPCSettingV2Fragment.accessChannelId(IPCSettingV2Fragment.this)),
                                    device.getCloudDeviceID(),
                                    IPCSettingV2Fragment.accessChannelId(IPCSettingV2Fragment.this), deviceType);
                            IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                            IPCSettingV2Fragment.accessRefreshPushItem(fragment, IPCSettingV2Fragment.accessRootView(fragment));
                        }
                        MethodTrace.end(97829);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(97828);
                        showLoading(null);
                        MethodTrace.end(97828);
                    }
                }
        );
        MethodTrace.end(97963);
    }

    public final void showDisableConfirm() {
        MethodTrace.begin(98175);
        // The confirmation dialog appears only in single-channel mode; otherwise the modify page
        // opens directly.
        if (isSingleChannelMode()) {
            TipsDialog.newInstance(
                            getString(StringRes.disableConfirmTitle),
                            "",
                            false,
                            false
                    ).addButton(1, getString(StringRes.cancel))
                    .addButton(2, getString(StringRes.disableConfirmButton))
                    .setOnClickListener(this::onDialogChoice)
                    .show(getParentFragmentManager(), dialogTag);
        } else {
            openModifyPage(4801);
        }
        MethodTrace.end(98175);
    }

    public final void showBottomCustomDialog() {
        MethodTrace.begin(98007);
        // The dialog is skipped when the fragment is detached or its activity is destroyed,
        // because showing it would need a live fragment manager.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.end(98007);
            return;
        }
        CustomLayoutDialog expditem = CustomLayoutDialog.init();
        expditem.setLayoutId(LayoutRes.bottomCustomDialog)
                .setConvertViewHolder((holder, dialog) -> setDialogClickListeners(expditem, holder, dialog))
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getActivity().getSupportFragmentManager());
        MethodTrace.end(98007);
    }

    public final void requestDeleteAndExit() {
        MethodTrace.begin(98029);
        settingRepo.resetDevice(device.getCloudDeviceID(), deviceType, new SimpleCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.begin(97844);
                        dismissLoading();
                        // The callback can arrive after the activity has been destroyed; it
                        // returns early so that no navigation or dialog is started on a dead
                        // activity.
                        if (activity.isDestroyed()) {
                            MethodTrace.end(97844);
                            return;
                        }

                        // Only 0, -15 and -2 count as success here; unlike the delete path,
                        // -600117 is absent, so that code falls through to the retry dialog.
                        if (errorCode == 0 || errorCode == -15 || errorCode == -2) {
                            // SINGLE_TOP together with CLEAR_TOP brings back the existing main
                            // activity and drops every screen above it, so the settings pages
                            // cannot be reached with Back after the reset.
                            ARouter.getInstance().build("/ModuleMain/MainActivity").withFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).
                                    withInt("tab_index", 3)
                                    .navigation(activity);
                            activity.finish();
                        } else {
                            TipsDialog.newInstance(
                                            TPNetworkContext.INSTANCE.getErrorMessage(errorCode),
                                            "",
                                            false,
                                            false
                                    ).addButton(1, getString(StringRes.cancel))
                                    .addButton(2, getString(StringRes.retry))
                                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                        @Override
                                        public void onButtonClickListener(int which, TipsDialog dialog) {
                                            MethodTrace.begin(97842);
                                            switch (which) {
                                                case 1:
                                                    dialog.dismiss();
                                                    break;
                                                case 2:
                                                    IPCSettingV2Fragment.accessRetryResetRequest(IPCSettingV2Fragment.this);
                                                    dialog.dismiss();
                                                    break;
                                            }
                                            MethodTrace.end(97842);
                                        }
                                    }).show(getParentFragmentManager(), IPCSettingV2Fragment.accessDialogTag());
                        }
                        MethodTrace.end(97844);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(97843);
                        showLoading("");
                        MethodTrace.end(97843);
                    }
                }, reqResetWiFiDirectModeTag);
        MethodTrace.end(98029);
    }

    public final void updateGroupItemVisibility() {
        MethodTrace.begin(97957);
        // The encryption group container stays visible while at least one of its four items is
        // shown, and is hidden once none are.
        boolean visible = rootView.findViewById(ViewIds.mediaEncryptItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.mediaEncryptSecondItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.faceSettingItem2).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.encryptGroupOtherItem).getVisibility() == View.VISIBLE;
        if (visible) {
            rootView.findViewById(ViewIds.encryptGroupLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.encryptGroupLayout).setVisibility(View.GONE);
        }
        MethodTrace.end(97957);
    }

    public final void updateSecondGroupItemVisibility() {
        MethodTrace.begin(97952);
        // The same rule for the second group: the container is hidden only when all three items
        // are gone.
        boolean visible = rootView.findViewById(ViewIds.secondGroupFirstItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.secondGroupSecondItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.secondGroupThirdItem).getVisibility() == View.VISIBLE;
        if (visible) {
            rootView.findViewById(ViewIds.secondGroupLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.secondGroupLayout).setVisibility(View.GONE);
        }
        MethodTrace.end(97952);
    }

    public final void updateUpgradeIndicator(DevResponse result) {
        MethodTrace.begin(98073);
        // An early return is used because the response can arrive after the activity is gone.
        if (activity.isDestroyed()) {
            MethodTrace.end(98073);
            return;
        }

        int upgradeStatus = result.getError();
                // Only error 0 refreshes the device; any other result leaves the indicator as it
                // was. Subtype 7 fetches the full configuration instead of updating the indicator
                // directly.
                if (upgradeStatus == 0) {
                    device = activity.getDeviceForSetting();
                    if (device.getSubType() == 7) {
                        requestDeviceConfig();
            } else {
                ChannelForSetting channelBean = device.getChannelBeanByID(channelId);
                // Channel -1 means the device itself. For a type-1 device the flag follows the
                // selected channel, and a channel missing from the device shows no flag. For any
                // other type, the device's own flag is used.
                channelItem.updateRightDynamicIvVisibility(channelId == -1 ? device.needUpgrade() :
                device.getType() == 1 ? (channelBean != null && channelBean.needUpgrade()) :
                device.needUpgrade());
                    }
                }
                MethodTrace.end(98073);
            }

    public final void openSettingModifyActivity(){
        MethodTrace.begin(98204);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                activity, this, device.getDeviceID(), channelId, deviceType, 46, new Bundle());
        MethodTrace.end(98204);
            }

    public final void showSwitchTipsDialog() {
        MethodTrace.begin(97980);
        String rightTreplaceToText = SettingManagerContext.INSTANCE.isCloudConnected()
                ? getString(StringRes.switchTipsOnButton)
                : getString(StringRes.switchTipsOffButton);
        String tipspushMsgNoticeText = SettingManagerContext.INSTANCE.isCloudConnected()
                ? getString(StringRes.switchTipsOnTitle)
                : getString(StringRes.switchTipsOffTitle);

        TipsDialog dialog = TipsDialog.newInstance(
                tipspushMsgNoticeText,
                null,
                true,
                false
        );

        dialog.addButton(1, getString(StringRes.cancel))
                .addButton(2, rightTreplaceToText)
                .setOnClickListener(
                        (which, clickedDialog) -> onSecondTipsClick(dialog, which, clickedDialog)
                )
                .show(getParentFragmentManager(), dialogTag);
        MethodTrace.end(97980);
    }

    public final void finishWithDeleteSuccess() {
        MethodTrace.begin(98017);
        Intent result = new Intent();
        result.putExtra("setting_delete_success", true);
        // RESULT_FIRST_USER together with the "setting_delete_success" extra tells the caller that
        // the device was deleted.
        activity.setResult(Activity.RESULT_FIRST_USER, result);
        activity.finish();
        MethodTrace.end(98017);
    }

    public final void updateMediaEncryptItems(View view) {
        MethodTrace.begin(97970);
        mediaEncryptItemView = view.findViewById(ViewIds.mediaEncryptItem);
        mediaEncryptSecondItemView = view.findViewById(ViewIds.mediaEncryptSecondItem);
        faceSettingItem2 = view.findViewById(ViewIds.faceSettingItem2);

        // A pending device upgrade hides all three encryption items, regardless of what the device
        // supports.
        boolean isVisible = isFeatureEnabled && !hasDeviceUpgrade;
        if (isVisible) {
            boolean isSupportMediaEncrypt = device.isSupportMediaEncrypt();
            // faceSettingItem2 appears only when media encryption is not supported. On deviceType
            // 0 it also needs support for verified password change; types 1 and 2 need nothing
            // more.
            boolean isMediaEncryptVisible = !device.isSupportMediaEncrypt()
                    && ((deviceType == 0 && device.isSupportVerificationChangePwd())
                    || (deviceType == 1 || deviceType == 2)
            );

            // A cheap battery doorbell without function 18 shows a plain row with no arrow in
            // place of the switch.
            if (device.isCheapBatteryDoorbell() && !activity.isFunctionEnabled(18)) {
                mediaEncryptItemView.setSingleLineWithRightTextStyle("").setRightNextIvVisible(false);
            } else {
                mediaEncryptItemView.setEnable(activity.isFunctionEnabled(18))
                        .setSingleLineWithSwitchStyle(SettingManagerContext.INSTANCE.isCloudConnected())
                        .setClickable(false);
            }

            mediaEncryptItemView.setOnItemViewClickListener(this)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);
            mediaEncryptSecondItemView.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle(getString(StringRes.mediaEncryptSecondTitle),
                            "", 0)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);

            faceSettingItem2.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(isMediaEncryptVisible ? View.VISIBLE : View.GONE);
        } else {
            mediaEncryptItemView.setVisibility(View.GONE);
            mediaEncryptSecondItemView.setVisibility(View.GONE);
            faceSettingItem2.setVisibility(View.GONE);
        }
        MethodTrace.end(97970);
    }

    public final void updateObvaZoItem(View view) {
        MethodTrace.begin(98148);
        obvaZoItem = view.findViewById(ViewIds.obvaZoItem);
        obvaZoItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setVisibility(device.isSupportObvaZo() ? View.VISIBLE : View.GONE);
        updateObvaZoItem();
        MethodTrace.end(98148);
    }

    public final void updateDeviceUpgradeIndicator(DevResponse result) {
        MethodTrace.begin(98074);
        // The same guard as in updateUpgradeIndicator: a late response after the activity is
        // destroyed is ignored.
        if (activity.isDestroyed()) {
            MethodTrace.end(98074);
            return;
        }

        int upgradeStatus = result.getError();
        if (upgradeStatus == 0) {
            device = activity.getDeviceForSetting();
            // Here the indicator also lights when the weak repeater of a battery doorbell needs an
            // upgrade, not only when the device does.
            channelItem.updateRightDynamicIvVisibility((device.needUpgrade() || device.batteryDoorbellWeakRepeaterNeedUpgrade()));
        }
        MethodTrace.end(98074);
    }

    public final void openFeatureSettingPage() {
        MethodTrace.begin(98026);
        openModifyPage(11);
        MethodTrace.end(98026);
    }

    public final void showFishEyeConfigDialog() {
        MethodTrace.begin(98208);
        ChannelForSetting channelBean = device.getChannelBeanByID(channelId);

        // Special bound-device subtypes go straight to the modify page. The mode dialog is used
        // only when the channel exists and its bound subtype is not special.
        boolean shouldOpenDirectly = channelBean != null && UiHelper.isSpecialType(
                channelBean.getChannelBindedDevSubType()
        );

        if (shouldOpenDirectly) {
            openModifyPage(31);
        } else {
            DisplaySetFishEyeConfigDialog dialog = DisplaySetFishEyeConfigDialog.newInstance(currentMode, currentSubMode);
            dialog.setListener(new DisplaySetFishEyeConfigDialog.OnModeChangeListener() {
                @Override
                public void onModeSelected(int mode, int viewId) {
                    MethodTrace.begin(97879);
                    dialog.dismiss();
                    IPCSettingV2Fragment.accessOnFisheyeModeSelect(IPCSettingV2Fragment.this, mode, viewId);
                    MethodTrace.end(97879);
                }

                @Override
                public void onCancelClicked() {
                    MethodTrace.begin(97878);
                    dialog.dismiss();
                    MethodTrace.end(97878);
                }
            }).setDimAmount(0.3f).setShowBottom(true);

            // The dialog is shown only when the host is a CommonBaseActivity; with any other host,
            // nothing appears.
            if (getActivity() instanceof CommonBaseActivity) {
                dialog.show(getActivity().getSupportFragmentManager());
            }
        }
        MethodTrace.end(98208);
    }
}
