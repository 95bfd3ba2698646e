package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.bean.ObvaZoConfig;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.callback2.LoadCallback;
import common.CommonUtils;
import common.PageRouter;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import java.util.LinkedList;
import java.util.List;
import app.res.ColorRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {
    public static final String DIALOG_TAG;
    public static final String REQ_SET_DISPLAY_FISHEYE_CONFIG_TAG;
    public static final String REQ_GET_WIFI_STATUS_TAG;
    public static final String REBOOT_DIALOG_TAG;
    public SettingDeviceChannelSwitchDialog channelSwitchDialog;
    public boolean isFeatureEnabled;
    public boolean channelOnline;
    public boolean smartSwitchOn;
    public boolean disassembleEnabled;
    public SettingItemView detectItem;
    public int channelId;
    public SettingItemView alarmItem;
    public SettingItemView lightItem;
    public SettingItemView quickAudioItem;
    public SettingItemView fishEyeItem;
    public SettingItemView peopleVisitItem;
    public int statusValue;
    public boolean hasDeviceUpgrade;
    public boolean useAlternateTitle;
    public SettingItemView disassembleItem;
    public SettingItemView videoCallItem;
    public SettingItemView channelCountItem;
    public SecurityBulletinInfo securityBulletinInfo;
    public boolean deviceBindFlag;
    public SettingItemView exposeOptimizeItem;
    public SettingItemView deviceNameItem;
    public SettingItemView videoMessageItem;
    public int pendingValue;
    public Button calibButton;
    public Button actionButton;
    public Button msgButton;
    public View rootView;
    public GunBallDeviceCalibDialog calibDialog;
    public int multiSensorChannelId;

    public final void initVideoCallItem(View view) {
        MethodTrace.enter(98124);
        videoCallItem = (SettingItemView) view.findViewById(ViewIds.setting_video_call_item);
        // Video call is offered only for list type 0 devices that support it and are online.
        if (device.isSupportVideoCall() && isFeatureEnabled && deviceType == 0) {
            videoCallItem.setOnItemViewClickListener(this)
                    .updateRightTv(getString(SettingManagerContext.INSTANCE.isVideoCallOn() ? StringRes.common_on : StringRes.common_off)).setVisibility(0);
        } else {
            videoCallItem.setVisibility(8);
        }
        MethodTrace.exit(98124);
    }

    public final void openContactManager() {
        MethodTrace.enter(98130);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", device.getCloudDeviceID());
            bundle.putInt("extra_channel_id", channelId);
            PageRouter.navigateForResult("contact-manager", activity, 423, bundle);
        }
        MethodTrace.exit(98130);
    }

    public final void showRemoveConfirmDialog() {
        MethodTrace.enter(98028);
        TipsDialog.newInstance(getString(StringRes.setting_remove_device_confirm), "", false, false).addButton(1, getString(StringRes.common_text_confirm))
                .addButton(2, getString(StringRes.common_remove), ColorRes.text_warning)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                MethodTrace.enter(97841);
                dialog.dismiss();
                // Button 2 is the warning-coloured remove button. Confirm only dismisses the
                // dialog.
                if (buttonId == 2) {
                    IPCSettingV2Fragment.performDeviceRemoval(IPCSettingV2Fragment.this);
                }
                MethodTrace.exit(97841);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(98028);
    }

    public final void showTrackingTipsDialog() {
        MethodTrace.enter(98245);
        TipsDialog.newInstance(!device.isSupportPanoramicTracking() && !device.isDoubleSensorGunBallDevice()
                ? getString(StringRes.setting_tips_single_sensor) : getString(StringRes.setting_tips_multi_sensor), "", true, false).addButton(2, getString(StringRes.common_known))
                .setOnClickListener((buttonId, dialog) -> onTipsDismissA(buttonId, dialog)).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(98245);
    }

    @Override
    public void refreshView() {
        MethodTrace.enter(97945);
        // Each refresh takes a fresh device from the activity and caches its online state in
        // isFeatureEnabled. Most item builders below read that flag instead of asking the device
        // again, so this must run before initView.
        isFeatureEnabled = (device = activity.getDevice()).isOnline();
        boolean nvr = device.isNVR();
        int hideFlag = 1;
        if (nvr) {
            ChannelForCover channelBeanByID = device.getChannelBeanByID(channelId);
            // An NVR channel counts as online only when its bean exists and is both active and
            // online.
            channelOnline = channelBeanByID != null && channelBeanByID.isActive() && channelBeanByID.isOnline();
            activity.updateChannelInfo();
        }
        SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
        smartSwitchOn = settingContext.isSmartSwitchOn();
        disassembleEnabled = settingContext.isSmartBoxOnline();
        // The wifi item is only kept for online non-doorbell, battery doorbell or shared devices
        if ((isFeatureEnabled && !device.isDoorBell() || device.isBatteryDoorbell() || device.isSharedDevice(channelId) ? 0 : hideFlag) != 0) {
            rootView.findViewById(ViewIds.setting_wifi_item).setVisibility(8);
        }
        initView();
        MethodTrace.exit(97945);
    }

    public final void requestConnectionInfo() {
        MethodTrace.enter(98102);
        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97852);
                // The response can arrive after the screen has gone. Once the activity is null or
                // destroyed, nothing is touched and the response is dropped.
                if (IPCSettingV2Fragment.this.getActivity() != null
                        && !IPCSettingV2Fragment.this.getActivity().isDestroyed()) {
                    if (response.getError() == 0) {
                        ConnectionBean bean;
                        if (IPCSettingV2Fragment.this.device.isSupportGetHistoryWifiInfo()) {
                            NetworkInfo info = TPGson.fromJson(response.getData(), NetworkInfo.class);
                            // With history wifi info the connection bean sits two levels down. If
                            // either level is missing, null is passed on instead of throwing, so
                            // applyWifiConnection must accept a null bean.
                            bean = info != null && info.getNetworkInfoBean() != null
                                    ? info.getNetworkInfoBean().getConnectionInfoBean() : null;
                        } else {
                            // Without history wifi support the payload is the connection bean
                            // itself. The parse type has to match the request chosen at the bottom
                            // of this method.
                            bean = TPGson.fromJson(response.getData(), ConnectionBean.class);
                        }
                        IPCSettingV2Fragment.applyWifiConnection(IPCSettingV2Fragment.this, bean);
                    } else {
                        IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                        // On any non-zero error the wifi item is looked up again from the root
                        // view, and its right text is cleared so no stale value stays on screen.
                        IPCSettingV2Fragment.setWifiItem(fragment,
                                (SettingItemView) IPCSettingV2Fragment.getRootView(fragment).findViewById(ViewIds.setting_wifi_item));
                        IPCSettingV2Fragment.getWifiItem(IPCSettingV2Fragment.this).updateRightTv("");
                    }
                    MethodTrace.exit(97852);
                    return;
                }
                MethodTrace.exit(97852);
            }

            @Override
            public void onLoading() {}
        };
        // The request and the parsing branch in the callback both depend on
        // isSupportGetHistoryWifiInfo, so the two checks must stay in step.
        if (device.isSupportGetHistoryWifiInfo()) {
            settingRepo.reqGetHistoryWifiInfo(device.getCloudDeviceID(), channelId, deviceType, callback, REQ_GET_WIFI_STATUS_TAG, getMainScope());
        } else {
            settingRepo.reqGetConnectionInfo(device.getCloudDeviceID(), channelId, deviceType, callback, REQ_GET_WIFI_STATUS_TAG, getMainScope());
        }
        MethodTrace.exit(98102);
    }

    public final void refreshDisassembleItem() {
        MethodTrace.enter(98044);
        SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
        DetectionInfoBean bean = settingContext.fetchDetectionInfo(device.getCloudDeviceID(), channelId, deviceType);
        // This refreshes the cached disassembleEnabled field as well as deciding the label.
        boolean enabled = disassembleEnabled = settingContext.isSmartBoxOnline();
        disassembleItem.updateRightTv(getString(enabled ? StringRes.common_on : StringRes.common_off)).setOnItemViewClickListener(this)
                .setVisibility(isFeatureEnabled && bean != null && bean.isSupportDisassembleDet() ? 0 : 8);
        MethodTrace.exit(98044);
    }

    public final void initVideoMessageItem(View view) {
        MethodTrace.enter(98119);
        videoMessageItem = (SettingItemView) view.findViewById(ViewIds.setting_video_message_item);
        // Video message follows the same rule as video call. The item is also disabled without
        // permission 16.
        if (device.isSupportVideoMsg() && isFeatureEnabled && deviceType == 0) {
            videoMessageItem.setOnItemViewClickListener(this).setEnable(activity.hasPermission(16))
                    .updateRightTv(getString(SettingManagerContext.INSTANCE.isVideoMessageOn() ? StringRes.common_on : StringRes.common_off)).setVisibility(0);
        } else {
            videoMessageItem.setVisibility(8);
        }
        MethodTrace.exit(98119);
    }

    public final void verifyAccountSecurity() {
        MethodTrace.enter(98008);
        showLoading("");
        AccountService service = ServiceLocator.INSTANCE.getAccountService();
        // An already verified account skips the status query and goes straight to the operation.
        // Otherwise the result arrives asynchronously in onSecurityVerifyResult. In both cases the
        // loading indicator shown above is left for later code to hide.
        if (service.isSecurityVerified()) {
            requestDeviceOperation();
        } else {
            IPCSettingV2Fragment fragment = this;
            service.querySecurityVerifyStatus(getMainScope(), requireContext(), (integer, bean) -> fragment.onSecurityVerifyResult(integer, bean));
        }
        MethodTrace.exit(98008);
    }

    public final void handleItemClick() {
        MethodTrace.enter(98153);
        if (device.isOnline()) {
            // Offline devices cannot open this page and get the cannot-remove dialog instead.
            openModifyPage(76);
        } else {
            showCannotRemoveDialog();
        }
        MethodTrace.exit(98153);
    }

    public final void showSwitchConfirmDialog(boolean isOpen) {
        MethodTrace.enter(97988);
        TipsDialog.newInstance(getString(StringRes.device_setting_recheck_after_turn_on), null, true, false).addButton(1, getString(StringRes.common_text_confirm))
                .addButton(2, getString(StringRes.common_text_cancel)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                MethodTrace.enter(97813);
                dialog.dismiss();
                // Button 2 is cancel. It restores the previous switch state: a cancelled turn-on
                // refreshes the UI, and a cancelled turn-off refreshes the pet state.
                if (buttonId == 2) {
                    if (isOpen) {
                        IPCSettingV2Fragment.refreshUi(IPCSettingV2Fragment.this);
                    } else {
                        IPCSettingV2Fragment.refreshPetState(IPCSettingV2Fragment.this);
                    }
                }
                MethodTrace.exit(97813);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97988);
    }

    public final void requestFirmwareInfo() {
        MethodTrace.enter(98259);
        showLoading("");
        IPCSettingV2Fragment fragment = this;
        DeviceSettingManagerImpl.INSTANCE.requestFirmwareStatus(getMainScope(), device.getDevID(), channelId, deviceType, (integer, integer1) -> fragment.onFirmwareResult(integer, integer1));
        MethodTrace.exit(98259);
    }

    public final void initFishEyeItem() {
        MethodTrace.enter(97992);
        ChannelForSetting channelBeanByID = device.getChannelBeanByID(channelId);
        fishEyeItem = (SettingItemView) rootView.findViewById(ViewIds.setting_fish_eye_item);
        DeviceForSetting setting = settingRepo.getDeviceSettingByChannel(device.getDeviceID(), deviceType, channelId);
        // The fish-eye section needs a camera display, an active channel, and both fish-eye
        // support flags on the channel's setting.
        if (device.isCameraDisplay() && channelBeanByID != null && channelBeanByID.isActive() && setting.isSupportFishEye()
                && setting.isSupportSetFishEyeConfig()) {
            rootView.findViewById(ViewIds.setting_fish_eye_layout).setVisibility(0);
            fishEyeItem.setVisibility(0);
            fishEyeItem.setTwoLineWithRightTextStyle("").setOnItemViewClickListener(this).setEnable(true);
            updateStretchModeText(CommonUtils.isFishEyeSubType(channelBeanByID.getChannelBindedDevSubType()));
        } else {
            rootView.findViewById(ViewIds.setting_fish_eye_layout).setVisibility(8);
            fishEyeItem.setVisibility(8);
        }
        MethodTrace.exit(97992);
    }

    public final void bindPrimaryButton(View view) {
        MethodTrace.enter(97994);
        // The visibility is worked out from the device held before the refresh on the next line,
        // so it reflects the previous device object rather than the one just fetched from the
        // activity. Moving the reassignment above this line would change which state decides
        // whether the button shows.
        boolean visible = device.getSubType() == 3 ? device.isOnline() : device.isOnline() && !device.isBind();
        device = activity.getDevice();
        (actionButton = (Button) view.findViewById(ViewIds.setting_bind_button)).setVisibility(!visible ? 8 : 0);
        actionButton.setText(getString(StringRes.device_bind_now));
        actionButton.setOnClickListener(this);
        MethodTrace.exit(97994);
    }

    public final void handleDeviceRemoval() {
        MethodTrace.enter(98006);
        int listType = deviceType;
        // List type 2 always takes the local removal path, whatever the device supports.
        if (listType != 2) {
            // Verification is only considered for list type 0, and only when the device supports
            // media encryption or verified password change.
            int supportVerify = listType == 0 && (device.isSupportMediaEncrypt() || device.isSupportVerificationChangePwd()) ? 1 : 0;
            // The verify dialog also needs the device online, a type other than 5, and a device
            // that is not a cheap battery doorbell. Every other case removes the device without
            // verification.
            if (isFeatureEnabled && device.getType() != 5 && supportVerify != 0 && !device.isCheapBatteryDoorbell()) {
                showRemoveVerifyDialog();
            } else {
                prepareDeviceRemoval();
            }
        } else {
            handleLocalDeviceRemoval();
        }
        MethodTrace.exit(98006);
    }

    public final void openScreenApplication() {
        MethodTrace.enter(98128);
        Bundle bundle = new Bundle();
        bundle.putString("extra_device_mac", device.getDevID());
        bundle.putInt("extra_channel_id", channelId);
        bundle.putInt("extra_list_type", deviceType);
        PageRouter.navigate("screen-application", bundle);
        MethodTrace.exit(98128);
    }

    public final void showChannelSwitchDialog() {
        MethodTrace.enter(98264);
        // The dialog is built once and reused. Its channel and people ROI lists are captured on
        // first creation and are not rebuilt on later shows.
        if (channelSwitchDialog == null) {
            channelSwitchDialog = new SettingDeviceChannelSwitchDialog(device.getChannelTabStringList(), device.getSupportPeopleRoiChannelIDList(),
                    StringRes.setting_select_channel, SettingManagerContext.INSTANCE::isPeopleRoiEnabled);
        }
        channelSwitchDialog.setShowBottom(true).setDimAmount(0.3F);
        // The listener and styling are applied on every show, so a reused dialog still reports
        // back to this fragment.
        channelSwitchDialog.setSwitchStatusListener(this);
        channelSwitchDialog.show(getParentFragmentManager());
        MethodTrace.exit(98264);
    }

    public final void removeDevice() {
        MethodTrace.enter(98024);
        settingRepo.deleteDevice(device.getCloudDeviceID(), deviceType, new LoadCallback() {
            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97840);
                if (IPCSettingV2Fragment.this.getActivity() != null
                        && !IPCSettingV2Fragment.this.getActivity().isDestroyed()) {
                    ServiceLocator.INSTANCE.getDeviceListService().notifyDeviceRemoved(IPCSettingV2Fragment.this.activity);
                    IPCSettingV2Fragment.this.activity.finish();
                    MethodTrace.exit(97840);
                    return;
                }
                MethodTrace.exit(97840);
            }

            @Override
            public void onLoading() {}
        });
        MethodTrace.exit(98024);
    }

    public final void updateExtraItemVisibility2() {
        MethodTrace.enter(98051);
        // The divider line follows the channel count item's visibility.
        TPViewUtils.setVisibility(channelCountItem.getVisibility() == 0 ? 0 : 8, rootView.findViewById(ViewIds.chart_setting_channel_count_line));
        MethodTrace.exit(98051);
    }

    public final void bindSecondaryButton(View view) {
        MethodTrace.enter(98018);
        msgButton = (Button) view.findViewById(ViewIds.use_setting);
        ChannelForCover channelBeanByID = device.getChannelBeanByID(channelId);
        // A channel id of -1 means no channel is selected, so the button stays in whatever
        // visibility the layout gives it. The click listener is attached either way.
        if (channelId != -1 && channelBeanByID != null && channelBeanByID.isActive()
                && (device.isStrictNVRDevice() || device.isCameraDisplay() && device.isOnline())) {
            msgButton.setVisibility(0);
        }
        msgButton.setOnClickListener(this);
        MethodTrace.exit(98018);
    }

    public final void openDetectionSetting(int detectionType) {
        MethodTrace.enter(98163);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        bundle.putString("setting_snapshot_uri", activity.getSnapshotUri());
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), this.pendingValue, deviceType, 15, bundle);
        MethodTrace.exit(98163);
    }

    public final void openSdCardSetting() {
        MethodTrace.enter(98085);
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status", activity.hasPermission(2));
        bundle.putBoolean("setting_sdcard_record_enable_status", activity.hasPermission(13));
        int channel = channelId;
        if (device.isMultiSensorStrictIPC() && !device.isSupportRecordPlan()) {
            // For a multi-sensor IPC without a record plan, the SD card page opens on the
            // multi-sensor channel, refreshed just before use, instead of the selected channel.
            updateMultiSensorChannelId();
            channel = multiSensorChannelId;
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channel, deviceType, 26, bundle);
        MethodTrace.exit(98085);
    }

    public final void showDevicePasswordDialog() {
        MethodTrace.enter(97968);
        ChannelForSetting channelBeanByID = device.getChannelBeanByID(channelId);
        boolean supportVerify = false;
        DeviceForSetting setting;
        if (channelBeanByID != null) {
            // The password applies to the device under the channel and is looked up with list type
            // 0. With no channel bean there is no setting, and the forget link is hidden.
            setting = settingRepo.getDeviceSetting(channelBeanByID.getDeviceIdUnderChannel(), 0);
        } else {
            setting = null;
        }
        int passwordTitle = StringRes.device_password;
        CommonWithPicEditTextDialog passwordDialog = CommonWithPicEditTextDialog.newInstance(getString(passwordTitle), true, false, 4, getString(passwordTitle),
                getString(StringRes.device_password_forget), setting != null && setting.isSupportVerificationChangePwd() ? true : supportVerify);
        DeviceForSetting deviceSetting = setting;
        passwordDialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog dialog) {
                MethodTrace.enter(97887);
                dialog.dismiss();
                // The typed password is read from the outer dialog after dismissing it and passed
                // on for applying.
                String text = passwordDialog.getEditText().getText();
                IPCSettingV2Fragment.applyCbSetting(IPCSettingV2Fragment.this, text);
                MethodTrace.exit(97887);
            }
        }).setOnJumpClickListener(new PicEditTextDialog.OnJumpClickListener() {
            @Override
            public void onJumpClick(PicEditTextDialog dialog) {
                MethodTrace.enter(97866);
                DeviceForCover cover = deviceSetting;
                // The jump does nothing without a channel device setting.
                if (cover != null) {
                    SettingModifyDevPwdByVerifyCodeActivity.launch(IPCSettingV2Fragment.this.activity, cover.getCloudDeviceID(),
                            deviceSetting.getChannelID(), 0);
                    IPCSettingV2Fragment.handleJumpResult(IPCSettingV2Fragment.this, dialog);
                }
                MethodTrace.exit(97866);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97968);
    }

    /**
     * Returns the detection types to list, in display order. The list is empty when the device is
     * offline or no detection info is cached. The AI types are only added when AI detection is
     * available, while the recognition, care, doorway and pet types are checked regardless.
     */
    public final List<Integer> getSupportedDetectionTypes() {
        MethodTrace.enter(98161);
        List<Integer> list = new LinkedList<>();
        if (!isFeatureEnabled) {
            MethodTrace.exit(98161);
            return list;
        }
        // Detection support is looked up by pendingValue, not channelId. This is the same value
        // openDetectionSetting passes as the channel.
        DetectionInfoBean bean = SettingManagerContext.INSTANCE.getDetectionInfoByChannel(pendingValue);
        if (bean == null) {
            MethodTrace.exit(98161);
            return list;
        }
        if (isAiDetectionAvailable()) {
            if (bean.isSupportPeopleDet()) {
                list.add(Integer.valueOf(3));
            }
            if (isSecondaryDetectionSupported() && isFeatureEnabled) {
                list.add(Integer.valueOf(26));
            }
            if (bean.isSupportEd()) {
                list.add(Integer.valueOf(24));
            }
            if (bean.isSupportCd()) {
                list.add(Integer.valueOf(18));
            }
            if (bean.isSupportFod() && isFeatureEnabled) {
                list.add(Integer.valueOf(25));
            }
            if (isTertiaryDetectionSupported()) {
                list.add(Integer.valueOf(27));
            }
        }
        if (bean.isSupportPeopleRecognition()) {
            list.add(Integer.valueOf(39));
        }
        if (bean.isSupportSoloLivingCare()) {
            list.add(Integer.valueOf(41));
        }
        if (bean.isSupportDoorwayMonitoring()) {
            list.add(Integer.valueOf(42));
        }
        if (bean.isSupportPetDetection()) {
            list.add(Integer.valueOf(40));
        }
        MethodTrace.exit(98161);
        return list;
    }

    public final void refreshExposeOptimizeItem() {
        MethodTrace.enter(98049);
        if (device.isSupportExposeOptimize() && device.isBatteryDoorbell() && isFeatureEnabled) {
            exposeOptimizeItem.setOnItemViewClickListener(this).setEnable(activity.hasPermission(78)).setVisibility(0);
            SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
            boolean enabled = settingContext.isExposeOptimizeOn();
            // Three display forms are used. With both face enhance and HDR types, the selected
            // type name is shown. With face enhance and smart face level, on or off text is shown.
            // Otherwise an inline switch is shown that is not clickable itself.
            if (device.isSupportExposeOptimizeFaceEnhanceType() && device.isSupportExposeOptimizeHDRType()) {
                exposeOptimizeItem.setTwoLineWithRightTextStyle(enabled ? SettingUtil.INSTANCE.getExposeOptimizeTypeText(settingContext.getExposeOptimizeType()) : getString(StringRes.common_off));
            } else if (device.isSupportExposeOptimizeFaceEnhanceType() && device.isSupportSmartFaceExposeLevel()) {
                exposeOptimizeItem.setTwoLineWithRightTextStyle(getString(enabled ? StringRes.common_on : StringRes.common_off));
            } else {
                exposeOptimizeItem.setTwoLineWithSwitchStyle(enabled).setClickable(false);
            }
        } else {
            TPViewUtils.setVisibility(8, exposeOptimizeItem);
        }
        MethodTrace.exit(98049);
    }

    public final void bindActionButton(View view) {
        MethodTrace.enter(98003);
        Button button = calibButton = (Button) view.findViewById(ViewIds.full_screen_button);
        int shown = 0;
        button.setVisibility(0);
        if (deviceType != 2) {
            calibButton.setText(getString(StringRes.play_end_calibration));
            calibButton.setTag(getString(StringRes.voip_sdk_has_upgrade));
            calibButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.icon_2));
            // For non-local list types the calibration button is hidden while a device upgrade is
            // pending.
            calibButton.setVisibility(hasDeviceUpgrade ? 8 : shown);
        } else {
            calibButton.setText(getString(StringRes.common_data_sync));
            calibButton.setTag(getString(StringRes.voip_sdk_network_error));
            calibButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.icon_1));
            // For the local list type the data sync button is only shown while the device is
            // online.
            calibButton.setVisibility(!device.isOnline() ? 8 : shown);
        }
        calibButton.setOnClickListener(this);
        initDeviceInfoText(view);
        MethodTrace.exit(98003);
    }

    public final void openExtendedSettingPage() {
        MethodTrace.enter(98180);
        openModifyPage(803);
        MethodTrace.exit(98180);
    }

    public final void checkShadowStateAndProceed() {
        MethodTrace.enter(97981);
        // Devices with shadow support, and cheap battery doorbells, first fetch the switch state
        // and continue in onShadowStateResult. All others proceed at once.
        if (!device.isSupportShadow() && !device.isCheapBatteryDoorbell()) {
            proceedWithSetting();
        } else {
            IPCSettingV2Fragment fragment = this;
            fetchSwitchState(state -> fragment.onShadowStateResult(state));
        }
        MethodTrace.exit(97981);
    }

    public final void showFinishTipsDialog() {
        MethodTrace.enter(98247);
        TipsDialog.newInstance(getString(StringRes.setting_finish_tips), "", true, false).addButton(2, getString(StringRes.common_known))
                .setOnClickListener((buttonId, dialog) -> onTipsDismissB(buttonId, dialog)).show(getParentFragmentManager(), REBOOT_DIALOG_TAG);
        MethodTrace.exit(98247);
    }

    public final boolean isObvaZoEnabled(int channel) {
        MethodTrace.enter(98150);
        // Without an attached activity there is no context for SharedPreferences, so the feature
        // is reported as off.
        if (getActivity() == null) {
            MethodTrace.exit(98150);
            return false;
        }
        // Settings are stored per account, device and channel. For example, with account id 123,
        // dev id AB and channel 2, the key is
        // account123_deviceAB_channel2_super_definition_config. For list types other than 0 the
        // account part is left out.
        String key = String.format("account%s_device%s_channel%d_super_definition_config",
                deviceType == 0 ? ServiceLocator.INSTANCE.getAccountService().getAccountId() : "", device.getDevID(), Integer.valueOf(channel));
        ObvaZoConfig config = CommonUtils.parseJson(SPUtils.getString(getActivity(), key, ""), ObvaZoConfig.class);
        // A missing or unparsable entry falls back to a default config, so the result is never
        // taken from null.
        boolean enabled = (config == null ? new ObvaZoConfig() : config).getEnabled();
        MethodTrace.exit(98150);
        return enabled;
    }

    public final void refreshItemGroupVisibility() {
        MethodTrace.enter(98050);
        View view = (LinearLayout) rootView.findViewById(ViewIds.setting_item_group_layout);
        TextView titleView = (TextView) rootView.findViewById(ViewIds.setting_item_group_title);
        if (useAlternateTitle) {
            titleView.setText(getString(StringRes.setting_group_title_secondary));
        } else {
            titleView.setText(getString(StringRes.setting_group_title));
        }
        // The group is hidden when none of its items is visible
        if (detectItem.getVisibility() != 0 && alarmItem.getVisibility() != 0 && lightItem.getVisibility() != 0 && quickAudioItem.getVisibility() != 0
                && disassembleItem.getVisibility() != 0 && exposeOptimizeItem.getVisibility() != 0 && peopleVisitItem.getVisibility() != 0) {
            view.setVisibility(8);
        } else {
            view.setVisibility(0);
        }
        MethodTrace.exit(98050);
    }
}
