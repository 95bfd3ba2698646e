package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BatteryStatisticsDetailsActivity;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingMsgDetectionImp;

import app.velnodor.VelnoDorUtilsKt;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;

import netcallback.ResponseCallback;

import app.constants.PlayEntranceType;

import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;

import app.res.ColorRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import tracelog.MethodTrace;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {
    public static final String AI_PLUG_REQUEST_TAG;
    public View rootView;

    public SettingItemView alarmItemView;
    public SettingItemView recordItem;
    public SettingItemView cloudStorageItem;
    public SettingItemView sirenItem;
    public SettingItemView clientRecordItem;
    public SettingItemView deviceInfoItemView;
    public SettingItemView lteItem;
    public SettingItemView deviceSettingItem;
    public SettingItemView additionalItemView;
    public SettingItemView extraFeatureItem;
    public SettingItemView msgPushItem;
    public SettingItemView detailItem2; // 推送计划
    public SettingItemView planRepeatItem; // 智能告警类型
    public SettingItemView planDetailItem;
    public SettingItemView switchItem;
    public SettingItemView detailItem;
    public SettingItemView extraItem;
    public TextView tipsTextView;
    public int pendingValue;
    public int pendingState;
    public int channelId;
    public boolean isFeatureEnabled;
    public boolean canRemotePlay;
    public boolean hasDeviceUpgrade;
    public GunBallDeviceCalibDialog calibDialog;
    public boolean calibrationPending;
    public boolean callRecordOn;
    public View peopleRoiContainer;
    public View peopleRoiHint;

    public final SettingManagerContext settingManagerContext;

    public final void initMessagePushItems(View rootView) {
        MethodTrace.enter(98061);
        // Items are built only while the host activity is alive, because getActivity is used below
        // to format the plan times.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(98061);
            return;
        }
        msgPushItem = rootView.findViewById(ViewIds.message_push_item);
        detailItem2 = rootView.findViewById(ViewIds.push_plan_item);
        planRepeatItem = rootView.findViewById(ViewIds.smart_detection_type_item);
        planDetailItem = rootView.findViewById(ViewIds.push_detail_item);
        boolean supportMessagePush = device.isSupportMessagePush();
        // The message push group appears only when the repo is available, the list type is 0, the
        // device supports push and the feature flag is set; otherwise all four items are hidden.
        if (settingRepo.isAvailable() && deviceType == 0 && supportMessagePush && isFeatureEnabled) {
            TPViewUtils.setVisibility(View.VISIBLE, msgPushItem);
            // Permission 6 governs editing both the push switch and the push plan.
            msgPushItem.setOnItemViewClickListener(this).setEnable(activity.isAuthorized(6)).setSingleLineWithSwitchStyle(settingManagerContext.isMsgPushEnabled(channelId));
            //开启消息推送后才显示推送计划，以及智能告警类型、推送时段等
            if (settingManagerContext.isMsgPushEnabled(channelId)) {
                TPViewUtils.setVisibility(View.VISIBLE, detailItem2, planRepeatItem, planDetailItem);
                detailItem2.setOnItemViewClickListener(this).setEnable(activity.isAuthorized(6))
                        .setSingleLineWithRightTextStyle(settingManagerContext.getPushPlanBean(channelId).isPlanEnable()
                                ? getString(StringRes.push_plan_time_format,
                                settingManagerContext.getPushPlanBean(channelId).getStartTimeString(getActivity()),
                                settingManagerContext.getPushPlanBean(channelId).getEndTimeString(getActivity()),
                                settingManagerContext.getPushPlanBean(channelId).getWeekdaysString(getActivity()))
                                : getString(StringRes.push_plan_disabled));
                planRepeatItem.setOnItemViewClickListener(this)
                        .setSingleLineWithRightTextStyle(buildSmartDetectionSummary(channelId));
                planDetailItem.setOnItemViewClickListener(this);
                refreshRecordMode();
            } else {
                TPViewUtils.setVisibility(View.GONE, detailItem2, planRepeatItem, planDetailItem);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, msgPushItem, detailItem2, planRepeatItem, planDetailItem);
        }
        MethodTrace.exit(98061);
    }

    public final void initPlanItems() {
        MethodTrace.enter(97965);
        rootView.findViewById(ViewIds.remote_play_layout).setVisibility(canRemotePlay ? View.VISIBLE : View.GONE);
        switchItem = rootView.findViewById(ViewIds.channel_switch_item);
        detailItem = rootView.findViewById(ViewIds.channel_detail_item);
        extraItem = rootView.findViewById(ViewIds.channel_extra_item);
        updateChannelSwitchItems();
        MethodTrace.exit(97965);
    }

    public final void openSettingRequest() {
        MethodTrace.enter(98164);
        LaunchOptions launchOptions = new LaunchOptions();
        boolean isDefaultListType = false;
        if (deviceType == 0) {
            isDefaultListType = true;
        }
        launchOptions.setBaseInfo(isDefaultListType, device.getMac(), 0);
        launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
        launchOptions.setUuid(device.getDeviceUuid());
        launchOptions.setListType(deviceType);
        RnPluginLauncher.openAdvancedSettingFromFragment(this, launchOptions);
        MethodTrace.exit(98164);
    }

    public final void openPlanSetting() {
        MethodTrace.enter(98115);
        openModifyPage(16);
        MethodTrace.exit(98115);
    }

    public final void updatePlanVisibility(boolean hasRois) {
        MethodTrace.enter(98159);
        TPViewUtils.setVisibility(hasRois ? View.VISIBLE : View.GONE, peopleRoiContainer);
        // With no detection types, the ROI hint is always hidden; otherwise it shows only when the
        // ROI layout is visible and there are no ROIs yet.
        if (!getDetectionTypeList().isEmpty()) {
            boolean roiLayoutVisible = rootView.findViewById(ViewIds.people_roi_layout).getVisibility() == View.VISIBLE;
            TPViewUtils.setVisibility(roiLayoutVisible && !hasRois ? View.VISIBLE : View.GONE, peopleRoiHint);
        } else {
            TPViewUtils.setVisibility(View.GONE, peopleRoiHint);
        }
        MethodTrace.exit(98159);
    }

    public final void requestPackageDetectionPreview() {
        MethodTrace.enter(98241);
        // Multi-sensor devices that take package detection from the cloud preview a device-chosen
        // channel; all others use this fragment's channel.
        int previewChannelId = device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud()
                ? device.getPackageDetectionPreviewChannelId()
                : channelId;
        SettingMsgDetectionImp.INSTANCE.reqPackageDetectionPreview(getMainScope(), device.getCloudDeviceID(), previewChannelId,
                new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97917);
                if (response.getError() == 0) {
                    // Refresh flag 71 is set before refreshSettingItems so the refresh picks up
                    // the new preview.
                    activity.getRefreshFlags()[71] = true;
                    refreshSettingItems(IPCSettingV2Fragment.this, getRootView(IPCSettingV2Fragment.this));
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97917);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(98241);
    }



    public final void initClientRecordItem(View rootView) {
        MethodTrace.enter(97991);
        clientRecordItem = rootView.findViewById(ViewIds.client_record_item);
        if (device.isSupportClientRecord(deviceType)) {
            clientRecordItem.setVisibility(View.VISIBLE);
            clientRecordItem.setOnItemViewClickListener(this);
        } else {
            clientRecordItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97991);
    }

    public final void initExtraFeatureItem(View rootView) {
        MethodTrace.enter(98027);
        extraFeatureItem = rootView.findViewById(ViewIds.extra_feature_item);
        if (isFeatureEnabled) {
            extraFeatureItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            extraFeatureItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98027);
    }

    public final void openVideoSetting() {
        MethodTrace.enter(98144);
        openModifyPage(45);
        MethodTrace.exit(98144);
    }

    public final void updateDeviceSwitch(int target, boolean newValue) {
        MethodTrace.enter(98226);
        showLoading("");
        // The callback gets the requested value, because the result handler needs to know which
        // state was asked for.
        settingRepo.reqSetChannelEnabled(getMainScope(), device.getCloudDeviceID(), target, deviceType, newValue, arg -> onSwitchResult(newValue, arg));
        MethodTrace.exit(98226);
    }

    public final void saveSwitchState(final boolean state) {
        MethodTrace.enter(97987);
        settingRepo.reqSetSwitchEnabled(device.getCloudDeviceID(), channelId, deviceType, state, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97812);
                if (response.getError() == 0) {
                    // The cloud connection state is stored only on success; turning the switch off
                    // also marks the device disabled in the device setting manager.
                    SettingManagerContext.instance.setCloudConnected(state);
                    if (!state) {
                        DeviceSettingManagerImpl.INSTANCE.setDeviceEnabled(false, device.getDevID());
                    }
                }
                // applyIntSetting runs for both success and failure, so it receives the raw error
                // code and handles the result either way.
                applyIntSetting(IPCSettingV2Fragment.this, response.getError());
                MethodTrace.exit(97812);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97811);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97811);
            }
        });
        MethodTrace.exit(97987);
    }

    public final void initCloudStorageItem(View rootView) {
        MethodTrace.enter(98181);
        cloudStorageItem = rootView.findViewById(ViewIds.cloud_storage_item);
        FlowCardInfoBean cardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        // The cloud storage item is shown only for list type 0 devices that support cloud storage
        // and have no lifetime-allowed flow card.
        if (device.isSupportCloudStorage() && deviceType == 0 && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(cardInfo, true)) {
            // The right text starts empty and is filled in once storage info arrives.
            cloudStorageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // Strict multi-sensor devices query storage for every sensor; the others query only
            // the current channel.
            if (device.isMultiSensorStrictIPC()) {
                cloudReqMultiSensorDeviceStorageInfo();
            } else {
                ServiceLocator.INSTANCE.getServiceService().reqCloudStorageServiceInfo(getMainScope(),device.getCloudDeviceID(),channelId, new ResponseCallback() {
                    public void onStorageInfoResult(int error, CloudStorageServiceInfo info, String msg) {
                        MethodTrace.enter(97864);
                        // The reply can arrive after the activity has gone, so the views are not
                        // touched in that case.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.exit(97864);
                            return;
                        }
                        // A null info is treated like an error and leaves the item empty.
                        if (error == 0 && info != null) {
                            setCloudStorageInfo(IPCSettingV2Fragment.this, info);
                            updateCloudStorageItem(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.exit(97864);
                    }

                    @Override
                    public void callback(int error, Object result, String msg) {
                        MethodTrace.enter(97865);
                        onStorageInfoResult(error, (CloudStorageServiceInfo) result, msg);
                        MethodTrace.exit(97865);
                    }

                    @Override
                    public void onRequest() {
                    }
                });
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, cloudStorageItem);
        }
        MethodTrace.exit(98181);
    }

    public final void initRecordItem(View rootView) {
        MethodTrace.enter(98077);
        recordItem = rootView.findViewById(ViewIds.record_item);
        // The record item is hidden while a device upgrade is pending, even when recording is
        // supported.
        if (supportsRecordSetting() && isFeatureEnabled && !hasDeviceUpgrade) {
            getStorageInfo();
            // Either permission 13 or permission 2 enables the record item.
            boolean enabled = activity.isAuthorized(13) || activity.isAuthorized(2);
            // When storage is full, the right text starts empty and updateStorageStatus fills it
            // in; otherwise it shows whether the record plan is on.
            if (isStorageFull()) {
                recordItem.setSingleLineWithRightTextStyle(getString(StringRes.record_item_title), "",
                        ContextCompat.getColor(requireContext(), ColorRes.record_status_text));
                updateStorageStatus();
            } else {
                recordItem.setSingleLineWithRightTextStyle(getString(StringRes.record_item_title),
                        getString(device.isRecordPlanEnable() ? StringRes.record_plan_enabled : StringRes.record_plan_disabled),
                        ContextCompat.getColor(requireContext(), ColorRes.record_status_text));
            }
            recordItem.setOnItemViewClickListener(this).setEnable(enabled).setVisibility(View.VISIBLE);
        } else {
            recordItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98077);
    }

    public final void openBatteryStatistics() {
        MethodTrace.enter(97976);
        // Strict multi-sensor devices pass -1 as the channel so statistics cover the whole device
        // rather than one channel.
        BatteryStatisticsDetailsActivity.Companion.startForResult(getActivity(), this, 0, device.getDeviceID(), device.isMultiSensorStrictIPC()
                ? -1 : channelId, deviceType, false);
        MethodTrace.exit(97976);
    }

    public final void openPeopleVisitFollow() {
        MethodTrace.enter(98036);
        // Devices with visitor follow support go to alarm settings; the others open the face album
        // at index 0.
        if (device.isSupportPeopleVisitFollow()) {
            openAlarmSettings();
        } else {
            openCyveNix(0);
        }
        MethodTrace.exit(98036);
    }

    public final void updateRecordItem(String text, int colorRes, boolean clickable) {
        MethodTrace.enter(98082);
        recordItem.updateRightTv(text, ContextCompat.getColor(requireContext(), colorRes));
        recordItem.setClickable(clickable);
        MethodTrace.exit(98082);
    }

    public final void queryDeviceState(int kind) {
        MethodTrace.enter(98251);
        settingProvider.reqCheckDevTimeMiniatureStatus(getMainScope(), device.getCloudDeviceID(), kind,
                (arg, response) -> onTimeMiniatureResult(kind, arg, response));
        MethodTrace.exit(98251);
    }

    public final void initVideoCallItem(View rootView) {
        MethodTrace.enter(98178);
        sirenItem = rootView.findViewById(ViewIds.video_call_item);
        if (device.isSupportVideoCall() && isFeatureEnabled && deviceType == 0) {
            sirenItem.setOnItemViewClickListener(this).updateRightTv(
                    getString(StringRes.video_call_value_format, SettingManagerContext.instance.getBatteryLowLevel())).setVisibility(View.VISIBLE);
        } else {
            sirenItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98178);
    }

    public final void initPlanSwitchItem(View rootView) {
        MethodTrace.enter(98146);
        lteItem = rootView.findViewById(ViewIds.lte_item);
        // The LTE item is visible only while calibration is pending.
        lteItem.setOnItemViewClickListener(this).setEnable(true).setVisibility(calibrationPending ? View.VISIBLE : View.GONE);
        updateLteItem();
        updateShadowLayoutVisibility();
        MethodTrace.exit(98146);
    }

    public final void toggleSwitch() {
        MethodTrace.enter(98054);
        // The request asks for the opposite of callRecordOn; local state changes only after the
        // device reports success.
        settingStore.reqSetCallRecordEnabled(getMainScope(),device.getCloudDeviceID(), channelId, !callRecordOn, new ResponseCallback() {
            public void onToggleResult(int error, Unit unit, String msg) {
                MethodTrace.enter(97847);
                dismissLoading();
                if (error == 0) {
                    // The doorbell-calling state and the sub-device flag are both derived from the
                    // flag's value before it is flipped, so these three lines must stay in this
                    // order.
                    SettingManagerContext.instance.setDoorbellCalling(!isSubDeviceFlag(IPCSettingV2Fragment.this));
                    setSubDeviceFlag(IPCSettingV2Fragment.this, !isSubDeviceFlag(IPCSettingV2Fragment.this));
                    getAlarmItem(IPCSettingV2Fragment.this).updateSwitchStatus(isSubDeviceFlag(IPCSettingV2Fragment.this));
                } else {
                    IPCSettingV2Fragment.this.showToast(msg);
                }
                MethodTrace.exit(97847);
            }

            @Override
            public void callback(int error, Object result, String msg) {
                MethodTrace.enter(97848);
                onToggleResult(error, (Unit) result, msg);
                MethodTrace.exit(97848);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(97846);
                showLoading("");
                MethodTrace.exit(97846);
            }
        });
        MethodTrace.exit(98054);
    }

    public final void openDeviceSettingModify() {
        MethodTrace.enter(98031);
        DeviceSettingModifyActivity.startForResult(getActivity(), this, device.getDeviceID(), pendingValue, deviceType, 55, null);
        MethodTrace.exit(98031);
    }

    public final void showChannelDialog() {
        MethodTrace.enter(98234);
        TipsDialog.newInstance(getString(StringRes.multi_sensor_dialog_title), "", false, false)
                .addButton(0, getString(StringRes.multi_sensor_dialog_first_option), ColorRes.dialog_option_text)
                .addButton(1, getString(StringRes.multi_sensor_dialog_second_option), ColorRes.dialog_option_text)
                .addButton(2, getString(StringRes.multi_sensor_dialog_third_option), ColorRes.dialog_third_option_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int position, TipsDialog dialog) {
                        MethodTrace.enter(97903);
                        dialog.dismiss();
                        // Option 0 opens live view in locked single-window multi-sensor mode with
                        // settings off; option 1 has its own handler, and option 2 only closes the
                        // dialog.
                        if (position == 0) {
                            VideoConfigureBean config = new VideoConfigureBean();
                            config.setSupportSwitchWindowNum(false);
                            config.setLockInSinglePage(true);
                            config.setDefaultSingleWindow(true);
                            config.setSupportMultiSensor(true);
                            config.setSupportMultiSensorStitch(device.isSupportBackendStitchCapability());
                            config.setSupportSetting(false);
                            config.setSwitchOptionMode(2);
                            // The dialog can outlive the activity, so playback starts only while
                            // one is attached.
                            if (getActivity() != null) {
                                ServiceLocator.INSTANCE.getPlayService()
                                        .startVideoPlay(getActivity(), device.getDevID(), -1, deviceType, "", config, PlayEntranceType.Home, true);
                            }
                        } else if (position == 1) {
                            onMultiSensorSecondOption(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.exit(97903);
                    }
                })
                .show(getParentFragmentManager());
        MethodTrace.exit(98234);
    }

    @Override
    public void onSwitchChanged(Map<Integer, Boolean> switches) {
        MethodTrace.enter(98205);
        updateChannelSwitches(switches);
        MethodTrace.exit(98205);
    }

    public final void saveMsgPushConfig(final CloudMsgPushLimitConfig config) {
        MethodTrace.enter(98202);
        SettingMsgDetectionImp.INSTANCE.setCloudMsgPushLimit(device.getCloudDeviceID(),
                channelId, settingManagerContext.isMsgPushEnabled(channelId), new ArrayList<>(),
                config, new ResponseCallback() {
                    public void onSaveResult(int error, String result, String msg) {
                        MethodTrace.enter(97874);
                        dismissLoading();
                        if (error == 0) {
                            // A successful save with a null config leaves the cached config and
                            // the items as they were.
                            if (config != null) {
                                SettingManagerContext.instance.setCloudPushLimitConfig(getChannelId(IPCSettingV2Fragment.this), config);
                                refreshMsgPushItems(IPCSettingV2Fragment.this);
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                        MethodTrace.exit(97874);
                    }

                    @Override
                    public void callback(int error, Object data, String msg) {
                        MethodTrace.enter(97875);
                        onSaveResult(error, (String) data, msg);
                        MethodTrace.exit(97875);
                    }

                    @Override
                    public void onRequest() {
                        MethodTrace.enter(97873);
                        showLoading("");
                        MethodTrace.exit(97873);
                    }
                });
        MethodTrace.exit(98202);
    }

    public final void initDeviceInfoText(View rootView) {
        MethodTrace.enter(98004);
        TextView deviceInfoView = rootView.findViewById(ViewIds.device_info_tips_tv);
        // The tips text is shown for strict IPC devices that are not "others" and whose list type
        // is not 2.
        TPViewUtils.setVisibility(device.isStrictIPCDevice() && !device.isOthers() && deviceType != 2 ? View.VISIBLE : View.GONE, deviceInfoView);
        ClickableSpan qrSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.enter(97823);
                // When no QR code is cached on the device, it is requested first, and
                // refreshKbState runs only after a successful reply; with a cached code,
                // refreshKbState runs at once.
                if (TextUtils.isEmpty(device.getQRCode())) {
                    ServiceLocator.INSTANCE.getDeviceListService().reqDeviceQRCode(device.getCloudDeviceID(), new ResponseCallback() {
                                public void onQrCodeResult(int error, String qrCode, String msg) {
                                    MethodTrace.enter(97821);
                                    dismissLoading();
                                    if (error == 0) {
                                        refreshKbState(IPCSettingV2Fragment.this);
                                    } else {
                                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                                    }
                                    MethodTrace.exit(97821);
                                }

                                @Override
                                public void callback(int error, Object result, String msg) {
                                    MethodTrace.enter(97822);
                                    onQrCodeResult(error, (String) result, msg);
                                    MethodTrace.exit(97822);
                                }

                                @Override
                                public void onRequest() {
                                    MethodTrace.enter(97820);
                                    showLoading(null);
                                    MethodTrace.exit(97820);
                                }
                            });
                } else {
                    refreshKbState(IPCSettingV2Fragment.this);
                }
                MethodTrace.exit(97823);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.enter(97824);
                // Links keep the link colour but drop the default underline.
                ds.setUnderlineText(false);
                MethodTrace.exit(97824);
            }
        };
        final FlowCardInfoBean flowCardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        ClickableSpan iccSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.enter(97825);
                // The clipboard service is looked up by its string name and checked with
                // instanceof, so a missing or unexpected service shows the copy-failed toast
                // instead of throwing a cast exception.
                Object manager = activity.getSystemService("clipboard");
                if (manager instanceof ClipboardManager) {
                    ((ClipboardManager) manager).setPrimaryClip(ClipData.newPlainText(null, flowCardInfo.getIccID()));
                    showToast(getString(StringRes.copy_success));
                } else {
                    showToast(getString(StringRes.copy_failed));
                }
                MethodTrace.exit(97825);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.enter(97826);
                ds.setUnderlineText(false);
                MethodTrace.exit(97826);
            }
        };
        // The ICCID copy link is offered only for LTE devices in list type 0 whose flow card
        // reports isTPCard; this same flag also selects the longer tips template.
        boolean supportIccId = device.isSupportLTE() && deviceType == 0 && flowCardInfo.isTPCard();
        SpannableString text = StringUtils.setClickString(qrSpan,
                supportIccId ? StringRes.device_info_tips_with_iccid : StringRes.device_info_tips,
                StringRes.device_qrcode_link,
                activity,
                ColorRes.link_text,
                null);
        // The ICCID link is applied as a second pass over the text that already holds the QR code
        // link, so both clickable spans end up in one string; the template chosen here must match
        // the one used in the first pass.
        if (supportIccId) {
            text = StringUtils.setClickString(iccSpan,
                    supportIccId ? StringRes.device_info_tips_with_iccid : StringRes.device_info_tips,
                    StringRes.iccid_copy_link,
                    activity,
                    ColorRes.link_text,
                    text);
        }
        TPViewUtils.setText(deviceInfoView, text);
        // LinkMovementMethod is required for the ClickableSpans to receive taps; without it the
        // links render but do nothing.
        deviceInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        MethodTrace.exit(98004);
    }

    public final void initScreenSaverItem(View rootView) {
        MethodTrace.enter(98177);
        alarmItemView = rootView.findViewById(ViewIds.screen_saver_item);
        if (device.isSupportScreenSaver() && isFeatureEnabled) {
            alarmItemView.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            alarmItemView.setVisibility(View.GONE);
        }
        MethodTrace.exit(98177);
    }

    public final void handleRecordPlanClick() {
        MethodTrace.enter(97995);
        // Per-channel settings open only for a real channel on a type 1 device; otherwise a
        // confirmation dialog is shown.
        if (channelId != -1 && device.getType() == 1) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().openChannelSetting(this, device.getDeviceID(), deviceType, channelId);
        } else {
            showPrimaryConfirmDialog();
        }
        MethodTrace.exit(97995);
    }

}
