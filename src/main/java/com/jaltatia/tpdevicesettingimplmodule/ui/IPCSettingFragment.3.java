package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikLoadSettingFragment;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;
import devicesetting.DeviceSettingsApi;
import devicesetting.DevResponseCallback;
import devicesetting.DoorbellSettingProvider;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.SwitchState;

import app.devicehelper.AppUtils;
import tracelog.MethodTrace;

public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String DIALOG_TAG;
    public static final String REMOTE_PLAY_REQ_TAG;
    public static final String PAGE_TAG;
    public static final String RESULT_TAG;
    public static final String SUPER_DEFINITION_DISABLED_DIALOG_TAG;

    public boolean hasSwitchMutex;
    public boolean isDeviceOnline;
    public boolean isCallRecordOn;
    public int channelId;
    public SettingItemView alarmItem;
    public SettingItemView channelPasswordItem;
    public boolean isCloudPushOn;
    public SettingItemView itemPetDetect;
    public SettingItemView itemStreamQuality;
    public SettingItemView itemPrivacy;
    public int actionCode;
    public SettingItemView itemSoundSetting;
    public SettingItemView itemQuaternary;
    public boolean isUpdating;
    public boolean isCloudStorageOn;
    public DoorbellCapabilityBean doorbellCapability;
    public boolean pendingRefresh;
    public boolean isOsdEnabled;
    public SettingItemView itemOther;
    public SettingItemView cloudStorageSwitchItem;
    public SettingItemView itemAlarmSchedule;
    public SettingItemView itemMsgPush;
    public SettingItemView aiSettingItem;
    public SettingItemView itemMoreSetting;
    public SettingItemView cloudStorageItem;
    public View rootView;
    public SettingItemView itemMoreView;
    public TextView statusText;
    public SettingItemView doorbellItem;
    public SettingItemView doorbellItem2;
    public ChannelIdAdapter channelIdAdapter;
    public final SettingManagerContext settingManager;
    public final DeviceSettingsApi cacheContext;
    public int calibrationState;
    public boolean isMultiSimConfigSupported;

    public final void initLoadSupplyItem(View view) {
        MethodTrace.begin(97622);
        itemAlarmSchedule = view.findViewById(ViewIds.item_alarm_schedule);
        itemAlarmSchedule.setOnItemViewClickListener(this).setVisibility(isDeviceOnline ? View.VISIBLE : View.GONE);
        // The shared load-supply time text is shown only when the device has no independent time
        // setting.
        if (!device.isSupportLoadSupplyTimeIndependentSetting()) {
            itemAlarmSchedule.updateRightTv(OblaVikLoadSettingFragment.Companion.getLoadSupplyTimeDesc());
        }
        MethodTrace.end(97622);
    }

    public final void openNotificationWaySetting() {
        MethodTrace.begin(97651);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_notification_way_flag", 5);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 207, bundle);
        MethodTrace.end(97651);
    }

    public final void confirmRemoveDevice() {
        MethodTrace.begin(97626);
        // A single-load solar controller is cleared through a confirmation dialog. Every other
        // device opens modify page 4801 instead.
        if (isSingleLoadOblaVik()) {
            TipsDialog.newInstance(getString(StringRes.device_setting_clean_all_the_configuration), "", false, false)
                    .addButton(1, getString(StringRes.common_cancel))
                    .addButton(2, getString(StringRes.device_setting_clean_enter))
                    .setOnClickListener((index, dialog) -> onChannelDialogResult(index, dialog))
                    .show(getParentFragmentManager(), DIALOG_TAG);
        } else {
            openModifyPage(4801);
        }
        MethodTrace.end(97626);
    }

    public final void showPanoramicTrackingTip() {
        MethodTrace.begin(97693);
        // The panoramic text is used only when neither panoramic tracking nor the double-sensor
        // gun-ball layout is supported. Otherwise the double-sensor tip is shown.
        TipsDialog.newInstance(!device.isSupportPanoramicTracking() && !device.isDoubleSensorGunBallDevice() ? getString(StringRes.panoramic_tracking_tip) : getString(StringRes.double_sensor_tracking_tip)
                , "", true, false)
                .addButton(2, getString(StringRes.common_know))
                .setOnClickListener((index, dialog) -> dismissTipsOnly(index, dialog))
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97693);
    }

    public final void initAudioCommandItem(View view) {
        MethodTrace.begin(97589);
        alarmItem = view.findViewById(ViewIds.item_audio_command);
        if (device.isSupportAudioCommand() && isDeviceOnline) {
            alarmItem.setOnItemViewClickListener(this)
                    .setEnable(activity.hasPermission(47))
                    .updateRightTv(((SwitchState) SwitchState.Companion.getInstance()).getEnabled() ? getString(StringRes.common_enabled) : getString(StringRes.common_disabled))
                    .setVisibility(View.VISIBLE);
        } else {
            alarmItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97589);
    }

    public final void updateQuickAudioItem() {
        MethodTrace.begin(97502);
        // All four conditions must hold. Quick audio with remote user-defined audio applies only
        // to battery doorbells.
        if (isDeviceOnline && device.isBatteryDoorbell() && device.isSupportQuickAudioPlay() && device.isSupportQuickAudioPlayRemoteUserDefine()) {
            itemQuaternary.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            itemQuaternary.setVisibility(View.GONE);
        }
        MethodTrace.end(97502);
    }

    public final void showFrequencyWheelDialog() {
        MethodTrace.begin(97652);
        ArrayList<String> options = SettingUtil.INSTANCE.getDurationOptions2();
        // The selected row is found by matching the description of the current limit config
        // against the option texts. If no option matches, indexOf returns -1 and that value is
        // passed unchanged to the wheel builder.
        int index = options.indexOf(SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.Companion.getCloudPushLimitConfig(channelId)));
        new TPSingleWheelDialog.Builder(activity)
                .add(options, false, index)
                .setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onCancelClicked() {
                    }

                    @Override
                    public void onConfirmClicked(String text) {
                        MethodTrace.begin(97336);
                        // Starts from the disabled config (first argument 0, no values) and only
                        // replaces it when a positive minute count is read. For example, choosing
                        // the "5" minute option yields a config of (1, 5, 1).
                        CloudMsgPushLimitConfig config = new CloudMsgPushLimitConfig(0, null, null);
                        // The "off" entry is compared by its localized text, so it has to be
                        // exactly the string the option list uses for off. Otherwise it would fall
                        // through to number parsing.
                        if (!TextUtils.equals(text, getString(StringRes.common_off))) {
                            // Wheel options carry a unit suffix, so it is stripped before parsing.
                            // Text that still fails to parse, or gives zero or a negative, leaves
                            // the config at its disabled default, so a bad option switches the
                            // limit off instead of applying it.
                            int min = StringExtensionUtilsKt.toIntSafe(text.replace("分钟", ""));
                            if (min > 0) {
                                config = new CloudMsgPushLimitConfig(1, min, 1);
                            }
                        }
                        applyMsgPushLimit(IPCSettingFragment.this, config);
                        MethodTrace.end(97336);
                    }
                })
                .build()
                .showFromBottom();
        MethodTrace.end(97652);
    }

    public final void openDeviceSettingModify() {
        MethodTrace.begin(97655);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 46, new Bundle());
        MethodTrace.end(97655);
    }

    public final void confirmSwitchDialog(boolean isDetectionConfig) {
        MethodTrace.begin(97448);
        TipsDialog.newInstance(getString(StringRes.cancel_tip4), null, true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_sure))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                        MethodTrace.begin(97277);
                        clickBtnDialog.dismiss();
                        // Button 2 is confirm. Cancel, button 1, only dismisses the dialog.
                        if (currentBtn == 2) {
                            // Picks which refresh runs after confirm: detection settings when
                            // true, the alarm schedule otherwise.
                            if (isDetectionConfig) {
                                refreshDetectionSettings(IPCSettingFragment.this);
                            } else {
                                refreshAlarmSchedule(IPCSettingFragment.this);
                            }
                        }
                        MethodTrace.end(97277);
                    }
                }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97448);
    }

    public final void updatePanelItem() {
        MethodTrace.begin(97507);
        itemOther.setOnItemViewClickListener(this).setVisibility(isDeviceOnline && device.isSupportPanelCapability() ? View.VISIBLE : View.GONE);
        MethodTrace.end(97507);
    }

    public final void initDoorbellItem(View view) {
        MethodTrace.begin(97551);
        doorbellItem2 = (SettingItemView) view.findViewById(ViewIds.item_doorbell2);
        if (device.isDoorbellDevice()) {
            doorbellItem2.updateTitleTv(getString(StringRes.device_setting_doorbell));
        } else if (device.getType() == 5) {
            doorbellItem2.updateTitleTv(getString(StringRes.device_setting_camera_extended_doorbell));
        }
        // Hidden for cheap battery doorbells and single-channel devices even when online.
        boolean visible = isDeviceOnline && !device.isCheapBatteryDoorbell() && !device.isSingleChannel();
        doorbellItem2.setOnItemViewClickListener(this).setVisibility(visible ? View.VISIBLE : View.GONE);
        // The subtitle reflects isUpdating at the moment this runs. It does not change by itself
        // when updating finishes, so this method must be called again.
        if (isUpdating) {
            doorbellItem2.updateSubTitleTv(getString(StringRes.item_getting_status));
        } else {
            doorbellItem2.updateSubTitleTv(getString(StringRes.datadiagnose_success));
        }
        MethodTrace.end(97551);
    }

    public final void switchCloudDeviceState() {
        MethodTrace.begin(97423);
        cacheContext.setIntBoolSwitch(device.getCloudDeviceID(), channelId, deviceType, !settingManager.isMsgPushEnabled(channelId), new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(97293);
                dismissLoading();
                // Negative error codes are failures. Zero and positive codes both count as success
                // here, while the other callbacks in this class accept only zero.
                if (devResponse.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                } else {
                    // The new state is computed from the cached value at response time, by
                    // negating what the context holds now, not from the value sent in the request.
                    // The request itself sent the negation of the same cached flag, so the two
                    // agree only while nothing else changes the cache between request and
                    // response.
                    getSettingContext(IPCSettingFragment.this).setChannelMsgPushInfo(
                            !getSettingContext(IPCSettingFragment.this).isMsgPushEnabled(IPCSettingFragment.getSelectedChannel(IPCSettingFragment.this))
                            , device.getCloudDeviceID(), IPCSettingFragment.getSelectedChannel(IPCSettingFragment.this), deviceType);
                    invokeToggleClick(IPCSettingFragment.this, getRootView(IPCSettingFragment.this));
                }
                MethodTrace.end(97293);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(97292);
                showLoading(null);
                MethodTrace.end(97292);
            }
        });
        MethodTrace.end(97423);
    }

    public final void openSoundSettingPage() {
        MethodTrace.begin(97488);
        openModifyPage(11);
        MethodTrace.end(97488);
    }

    public final void showChangePwdDialog() {
        MethodTrace.begin(97428);
        ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
        DeviceForSetting setting = null;
        // The verification-code path needs the parent device of the channel. Without a channel,
        // the help option is disabled and the jump handler does nothing.
        if (channelForSetting != null) {
            setting = settingRepo.getDeviceById(channelForSetting.getDeviceIdUnderChannel(), 0);
        }
        // Copied into an effectively final local so the anonymous listener below can capture it.
        DeviceForSetting finalSetting = setting;
        CommonWithPicEditTextDialog picDialog = CommonWithPicEditTextDialog.newInstanceWithHelp(getString(StringRes.home_change_pwd),
                true, false, 4,
                getString(StringRes.home_change_pwd), getString(StringRes.device_moda_pwd_dialog_tips), setting != null && setting.isSupportVerificationChangePwd());
        picDialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog dialog) {
                MethodTrace.begin(97351);
                dialog.dismiss();
                String text = picDialog.getEditText().getText();
                applyLocation(IPCSettingFragment.this, text);
                MethodTrace.end(97351);
            }
        }).setOnJumpClickListener(new PicEditTextDialog.OnJumpClickListener() {
            @Override
            public void onJumpClick(PicEditTextDialog dialog) {
                MethodTrace.begin(97330);
                // Guards the jump, because the help link may still be tapped when no parent device
                // was found.
                if (finalSetting != null) {
                    SettingModifyDevPwdByVerifyCodeActivity.startFromActivity(activity, finalSetting.getCloudDeviceID(), finalSetting.getChannelID(), 0);
                    setEditNameDialog(IPCSettingFragment.this, dialog);
                }
                MethodTrace.end(97330);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97428);
    }


    public final void initLowPowerItem(View view) {
        MethodTrace.begin(97435);
        itemMoreView = (SettingItemView) view.findViewById(ViewIds.item_low_power);
        // Uses device.isOnline() rather than isDeviceOnline, so the two online sources can give
        // different results here.
        if (device.isSupportBattery() && device.isSupportLowPower() && device.isOnline() && !device.isBatteryDoorbell()) {
            itemMoreView.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
        } else {
            itemMoreView.setVisibility(View.GONE);
        }
        MethodTrace.end(97435);
    }

    public final void initOblaVikItem(View view) {
        MethodTrace.begin(97623);
        itemMsgPush = view.findViewById(ViewIds.item_msg_push);
        // The next arrow is hidden for single-load solar controllers. The click listener is still
        // attached.
        itemMsgPush.setRightNextIvVisible(!isSingleLoadOblaVik());
        itemMsgPush.setOnItemViewClickListener(this).setVisibility(isDeviceOnline && device.isSupportOblaVikCapability() ? View.VISIBLE : View.GONE);
        MethodTrace.end(97623);
    }

    public final void onDeviceInfoLoaded(DevResponse it) {
        MethodTrace.begin(97536);
        // The response can arrive after the hosting activity is gone. Returning early keeps the
        // code below from touching views or replacing the device on a destroyed screen.
        if (activity.isDestroyed()) {
            MethodTrace.end(97536);
            return;
        }
        if (it.getError() == 0) {
            // The device object is replaced with a fresh copy from the activity. Code after this
            // line therefore reads the newly loaded capabilities, not the ones the fragment
            // started with.
            device = activity.getDeviceForSetting();
            // Subtype 7 takes a separate refresh path and skips the upgrade-badge update below.
            if (device.getSubType() == 7) {
                refreshGatewayInfo();
            } else {
                // May be null when the channel id is not found. The expression below only
                // dereferences it after a null check.
                ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
                // Channels of an NVR follow their own upgrade state, everything else follows the device
                doorbellItem.updateRightDynamicIvVisibility(channelId != -1 ?
                        device.getType() == 1 ? channelForSetting != null && channelForSetting.needUpgrade() : device.needUpgrade() :
                        device.needUpgrade());
            }
        }
        MethodTrace.end(97536);
    }

    public final void toggleCloudPush() {
        MethodTrace.begin(97606);
        settingHelper.setCloudPushEnabled(device.getCloudDeviceID(), deviceType, channelId, !isCloudPushOn, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse it) {
                MethodTrace.begin(97327);
                dismissLoading();
                if (it.getError() == 0) {
                    // After a successful toggle, the disconnected flag is derived from the SD card
                    // being absent. Channel listeners are then notified so the dependent items
                    // redraw.
                    SettingManagerContext.Companion.setDeviceDisconnected(!isSdCardPresent(IPCSettingFragment.this));
                    invokeOnChannelsChanged(IPCSettingFragment.this);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(it.getError()));
                }
                MethodTrace.end(97327);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(97326);
                showLoading(null);
                MethodTrace.end(97326);
            }
        }, REMOTE_PLAY_REQ_TAG);
        MethodTrace.end(97606);
    }

    public final void showVerifyTip() {
        MethodTrace.begin(97695);
        TipsDialog.newInstance(getString(StringRes.allow_41_tips2)
                , "", true, false)
                .addButton(2, getString(StringRes.common_know))
                .setOnClickListener((index, dialog) -> dismissTipsAndClose(index, dialog))
                .show(getParentFragmentManager(), SUPER_DEFINITION_DISABLED_DIALOG_TAG);
        MethodTrace.end(97695);
    }

    @Override
    public void onSettingChanged() {
        MethodTrace.begin(97407);
        super.onSettingChanged();
        // Wi-Fi info is loaded only for the device itself or for non-type-1 devices. It is skipped
        // for deviceType 2 and for shared channels.
        if (isDeviceOnline && device.isSupportConnectWifi()
                && (channelId == -1 || device.getType() != 1)
                && deviceType != 2 && !device.isSharedDevice(channelId)) {
            loadWifiConnectionInfo();
        }
        // Cloud call settings need a logged-in account, a device not marked as "others" and
        // call-record support. The third-party call config is fetched only when that feature flag
        // is on.
        if (settingRepo.isLoggedIn() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isDeviceOnline) {
            requestCloudSetting();
            fetchDoorbellState();
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                requestThirdCallConfig();
            }
        }
        // Multi-sensor devices are queried once per channel in the list. Other devices are queried
        // only for the selected channel.
        if (deviceType == 0) {
            if (device.isMultiSensorStrictIPC()) {
                for (Integer integer : device.getChannelIdList()) {
                    queryMultiSensorStatus(integer);
                }
            } else {
                queryMultiSensorStatus(channelId);
            }
        }


        if (device.isSupportSecurityBulletin() && deviceType == 0) {
            queryMultiSensorDetail();
        }
        if (device.isSupportMutexDetection()) {
            requestMutexDetection();
        }
        if (device.isSupportApplicationMarket() && isDeviceOnline) {
            updatePluginUpdateState();
        }
        // pendingRefresh gates the message-notify fetch here. In updateCallRecordItem it hides the
        // call-record item while set.
        if (isDeviceOnline && pendingRefresh) {
            fetchDoorbellMsgNotify();
        }
        // The doorbell state is synced while the device is offline, which relies on shadow support
        // and a supported power-mode list.
        if (!isDeviceOnline && device.isSupportShadow() && device.isSupportLowPower() && device.getLowPowerCapability().getPowerModeListSupport()) {
            syncDoorbellState();
        }
        if (device.isSupportPackageDetectionFromCloud()) {
            requestPackageDetection();
        }

        if (deviceType == 0 && device.isSupportTimeMiniature()) {
            loadCloudDeviceStatus();
        }

        if (device.isGunBallDevice() && device.isIPC()) {
            requestDetectionConfig();
        }

        // Recomputed on every settings change, so the flag follows the current device. Cloud state
        // is then requested only while the device is online.
        isMultiSimConfigSupported = device.isMultipleSIMCardDevice() && device.isSupportGetSIMConfig() && !device.isOthers() && deviceType == 0;
        if (isMultiSimConfigSupported && device.isOnline()) {
            requestCloudState();
        }

        // doorbellCapability is dereferenced unconditionally here, so it must be set before
        // onSettingChanged runs.
        if (doorbellCapability.isSupportVoiceMessage()) {
            requestDoorbellStatus();
        }
        MethodTrace.end(97407);
    }

    public final void updateCallRecordItem() {
        MethodTrace.begin(97500);
        if (device.isSupportCallRecord(deviceType) && isDeviceOnline && !pendingRefresh) {
            itemPrivacy.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
            // When the third-party call feature is on, the item shows status text instead of a
            // switch. The text is computed with a fixed true and does not reflect isCallRecordOn.
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                itemPrivacy.setTwoLineWithRightTextStyle(SettingUtil.INSTANCE.getStatusText(true));
            } else
                itemPrivacy.setTwoLineWithSwitchStyle(isCallRecordOn);
        } else {
            itemPrivacy.setVisibility(View.GONE);
        }
        MethodTrace.end(97500);
    }

    public final void initLocalStorageItem(View view) {
        MethodTrace.begin(97635);
        cloudStorageItem = (SettingItemView) view.findViewById(ViewIds.item_real_time_alarm_record);
        boolean visible = (device.isNVR() || device.isSupportLocalStorage()) && isDeviceOnline;
        if (visible) {
            // Without permission 13 the item is shown disabled. The right text is cleared here and
            // filled in by updateRecordPlan.
            cloudStorageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setEnable(activity.hasPermission(13)).setVisibility(View.VISIBLE);
            updateRecordPlan();
        } else {
            cloudStorageItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97635);
    }

    public final void onChannelInfoLoaded(DevResponse it) {
        MethodTrace.begin(97537);
        // Same guard as in onDeviceInfoLoaded: late responses on a destroyed activity are ignored.
        if (activity.isDestroyed()) {
            MethodTrace.end(97537);
            return;
        }
        if (it.getError() == 0) {
            device = activity.getDeviceForSetting();
            // The badge is shown when either the device itself or its battery-doorbell weak
            // repeater reports a pending upgrade.
            doorbellItem.updateRightDynamicIvVisibility(device.needUpgrade() || device.batteryDoorbellWeakRepeaterNeedUpgrade());
        }
        MethodTrace.end(97537);
    }

    public final void checkBeforeToggleCloud() {
        MethodTrace.begin(97427);
        // The ownership and activation checks run only when push is being turned on. Turning it
        // off always goes straight to the request.
        if (!isCloudPushOn) {
            ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
            // A channel that is not owned by this account cannot enable push. The tip dialog
            // replaces the request entirely, and nothing is sent.
            if (channelForSetting != null && !channelForSetting.isOurOwnDevice()) {
                TipsDialog.newInstance(getString(StringRes.shared_device_no_power_tips), "", false, false)
                        .addButton(2, getString(StringRes.common_know))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                                MethodTrace.begin(97309);
                                clickBtnDialog.dismiss();
                                MethodTrace.end(97309);
                            }
                        })
                        .show(getParentFragmentManager(), DIALOG_TAG);
                MethodTrace.end(97427);
                return;
            } else if (settingRepo.isLoggedIn() && channelForSetting != null && channelForSetting.isActive()) {
                DeviceForSetting cloudParentForSetting = settingRepo.getDeviceById(channelForSetting.getDeviceIdUnderChannel(), 0);
                // A parent device id of -1 means the cloud device is not active, so the toggle is
                // refused with a toast. The lookup result is dereferenced without a null check.
                if (cloudParentForSetting.getDeviceID() == -1L) {
                    showToast(getString(StringRes.device_setting_cloud_device_not_active_tip));
                    MethodTrace.end(97427);
                    return;
                }

            }
        }
        toggleCloudPush();
        MethodTrace.end(97427);
    }

    public final void onOnlineStatusLoaded(DevResponse it) {
        MethodTrace.begin(97701);
        SuccessResponseBean responseBean = TPGson.fromJson(it.getData(), SuccessResponseBean.class);
        // Defaults to online when the payload, its result or the online field is missing. In that
        // case the wake-up dialog is decided as if the device were reachable.
        boolean online = true;
        if (responseBean != null && responseBean.getResult() != null && responseBean.getResult().getOnline() != null) {
            online = responseBean.getResult().getOnline();
        }

        if (AppUtils.isDryDoorbellWakeUp(online, device.isSupportShadow(), device.getSubType())) {
            AppUtils.showDeviceStatusDialog(getParentFragmentManager(), RESULT_TAG, true, null);
        }
        MethodTrace.end(97701);
    }

    public final void confirmDeviceAction() {
        MethodTrace.begin(97456);
        TipsDialog.newInstance(getString(StringRes.action_empty_card_replace_tip), "", false, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_confirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                        MethodTrace.begin(97278);
                        clickBtnDialog.dismiss();
                        // Only the confirm button, 2, triggers the cloud storage refresh.
                        if (currentBtn == 2) {
                            refreshCloudStorage(IPCSettingFragment.this);
                        }
                        MethodTrace.end(97278);
                    }
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97456);
    }

    public final void updateSoundSettingItem() {
        MethodTrace.begin(97501);
        // Requires both the doorbell capability flag on the device and sound-setting support in
        // doorbellCapability, which must therefore be set.
        if (device.isSupportCallRecord(deviceType) && isDeviceOnline
                && device.isSupportDoorbellCapability() && doorbellCapability.isSupportSoundSetting()) {
            itemSoundSetting.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            itemSoundSetting.setVisibility(View.GONE);
        }
        MethodTrace.end(97501);
    }

    public final void initSubItems() {
        MethodTrace.begin(97425);
        // The divider is visible only when switch mutex is present. refreshDoorbellItems runs
        // after the item views are bound, so it can use them.
        rootView.findViewById(ViewIds.view_divide).setVisibility(hasSwitchMutex ? View.VISIBLE : View.GONE);
        channelPasswordItem = (SettingItemView) rootView.findViewById(ViewIds.item_channel_password_change);
        itemPetDetect = rootView.findViewById(ViewIds.item_pet_detect);
        itemStreamQuality = (SettingItemView) rootView.findViewById(ViewIds.item_stream_quality);
        refreshDoorbellItems();
        MethodTrace.end(97425);
    }

    public final void openRecordSetting2() {
        MethodTrace.begin(97497);
        openModifyPageWithType(64, -1);
        MethodTrace.end(97497);
    }

    public final void confirmUnbindDevice() {
        MethodTrace.begin(97490);
        TipsDialog.newInstance(getString(StringRes.ptz_home_point_reset_confirm), "", false, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_confirm), ColorRes.device_modify_red_dialog_font)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                        MethodTrace.begin(97305);
                        clickBtnDialog.dismiss();
                        // Only the confirm button, 2, which is drawn in red, triggers the PTZ
                        // refresh.
                        if (currentBtn == 2) {
                            invokeRefreshPtz(IPCSettingFragment.this);
                        }
                        MethodTrace.end(97305);
                    }
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97490);
    }

}
