package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.async.ResponseCallback;
import app.callback2.LoadCallback;
import app.callback3.SimpleCallback;
import app.res.ColorRes;
import app.res.ResourceIds2;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import deviceadd.ResultCallback;
import devicesetting.DeviceSettingsApi;
import devicesetting.SettingMsgDetectionImp;
import java.util.ArrayList;
import java.util.List;
import ui.binding2.IpcSettingBinding;

/**
 * IPC设置页面
 */
public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    public static final String DISMISS_TAG;
    public static final String ARG_KEY;
    public Button rebootButton;
    public Button actionButton2;
    public View rootView;
    public boolean pendingRefresh;
    public final DeviceSettingsApi cacheContext;
    public int actionCode;

    public SettingItemView firstItem;
    public RelativeLayout firstLayout, calibrationLayout;
    public SettingItemView aiPlugUpgradeItem;
    public TextView statusText;
    public SettingItemView actionItem;
    public int brightnessNum;
    public boolean autoCalibrating;

    public ChannelIdAdapter listAdapter;
    public ChannelIdAdapter aiAdapter;
    public boolean adapterDataChanged;

    public SettingItemView itemMsgPush, itemOsd;
    public SettingItemView cloudStorageItem;
    public SettingItemView itemCloudStorage;
    public SettingItemView alarmItem2;
    public SettingItemView itemAlarmSchedule;
    public SettingItemView moreSettingItem;
    public SettingItemView itemObvaZo;

    public int activeChannelId;
    public int ipcChannelID;

    public boolean isDeviceOnline;

    public final void setupCardLinks(View view) {
        tracelog.MethodTrace.enter(97464);
        TextView tvIpcDetail = view.findViewById(ViewIds.ipcDetailTv);
        // The detail link shows only for strict IPC devices that are not "others" and whose
        // channelId is not 2.
        TPViewUtils.setVisibility(device.isStrictIPCDevice() && !device.isOthers() && channelId != 2 ? View.VISIBLE : View.GONE, tvIpcDetail);
        ClickableSpan nvrIdClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                tracelog.MethodTrace.enter(97287);
                String deviceQr = device.getQRCode();
                boolean isEmptyQr = TextUtils.isEmpty(deviceQr);

                // With no QR code cached, one is requested from the cloud before refreshing. The
                // refresh runs only when that request returns errCode 0; any other code shows its
                // error message instead.
                if (isEmptyQr) {
                    ServiceLocator.INSTANCE.getDeviceService().requestDeviceQRCode(device.getCloudDeviceID(), new ResponseCallback<String>() {
                        @Override
                        public void onRequest() {
                            tracelog.MethodTrace.enter(97284);
                            showLoading(null);
                            tracelog.MethodTrace.exit(97284);
                        }

                        @Override
                        public void callback(int errCode, String msg, String params) {
                            tracelog.MethodTrace.enter(97285);
                            dismissLoading();
                            if (errCode == 0) {
                                invokeRefreshChannelStatus(IPCSettingFragment.this);
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errCode));
                            }
                            tracelog.MethodTrace.exit(97285);
                        }
                    });
                } else {
                    invokeRefreshChannelStatus(IPCSettingFragment.this);
                }
                tracelog.MethodTrace.exit(97287);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                tracelog.MethodTrace.enter(97288);
                // Link text is drawn without an underline; only its color marks it.
                ds.setUnderlineText(false);
                tracelog.MethodTrace.exit(97288);
            }
        };

        FlowCardInfoBean flowCardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        ClickableSpan iccIdClickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                tracelog.MethodTrace.enter(97289);
                Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (systemService instanceof ClipboardManager) {
                    ClipboardManager clipboardManager = (ClipboardManager) systemService;
                    // Reads the flow card info captured when the spans were built, not a fresh
                    // lookup at click time.
                    ClipData data = ClipData.newPlainText(null, flowCardInfo.getIccID());
                    clipboardManager.setPrimaryClip(data);
                    showToast(getString(StringRes.copySuccess));
                } else {
                    showToast(getString(StringRes.copyFailed));
                }
                tracelog.MethodTrace.exit(97289);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                tracelog.MethodTrace.enter(97290);
                ds.setUnderlineText(false);
                tracelog.MethodTrace.exit(97290);
            }
        };

        // The ICCID link is added only for LTE devices on channelId 0 whose flow card is a TP
        // card. The ICCID span is then applied on top of the QR code spannable, so one text
        // carries both links.
        boolean showICCID = device.isSupportLTE() && channelId == 0 && flowCardInfo.isTPCard();
        int tipResId;
        if (showICCID) {
            tipResId = StringRes.ipcDetailWithIccid;
        } else {
            tipResId = StringRes.ipcDetail;
        }
        SpannableString nvrIdSpannableString = StringUtils.setClickString(nvrIdClickSpan, tipResId, StringRes.deviceQrCode, activity, ColorRes.linkText, null);
        TPViewUtils.setText(tvIpcDetail, showICCID
                ? StringUtils.setClickString(iccIdClickSpan, tipResId, StringRes.iccid, activity, ColorRes.linkText, nvrIdSpannableString)
                : nvrIdSpannableString);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvIpcDetail.setMovementMethod(LinkMovementMethod.getInstance());
        tracelog.MethodTrace.exit(97464);
    }

    public final void initObvaZo(View rootView) {
        tracelog.MethodTrace.enter(97599);
        itemObvaZo = rootView.findViewById(ViewIds.obvaZoItem);

        int visibility = device.isSupportObvaZo() ? View.VISIBLE : View.GONE;
        itemObvaZo.setOnItemViewClickListener(this).setSubTitleTvSingleLine(false).setVisibility(visibility);
        updateObvaZoText();
        tracelog.MethodTrace.exit(97599);
    }

    public final void resetDeviceSettings() {
        tracelog.MethodTrace.enter(97522);
        // Starts the device add flow for this device and channel, with the final flag set to true.
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().launchDeviceAdd(activity, device.getDeviceID(), channelId, true);
        tracelog.MethodTrace.exit(97522);
    }

    public final void openSetting23() {
        tracelog.MethodTrace.enter(97579);
        openModifyPageWithType(23, -1);
        tracelog.MethodTrace.exit(97579);
    }

    public final void updateAlarmStatus() {
        tracelog.MethodTrace.enter(97526);
        // Counts only the channels whose capability supports IPC alarm. The result shows "off"
        // when none have an alarm enabled, "on" when all do, and otherwise the count. For example,
        // 2 enabled out of 3 supported gives the onCount text with 2. Despite its name,
        // alarmCloseNum counts enabled channels. When no channel supports alarms, both counters
        // are 0 and the text is "off".
        if (device.isMultiSensorStrictIPC()) {
            int alarmCloseNum = 0;
            int itemNum = 0;
            for (int currentChannelId : device.getChannelIdList()) {
                boolean supportAlarm = settingRepo.getDeviceCapability(device.getDevID(), currentChannelId, channelId).isSupportIPCAlarm();
                if (supportAlarm) {
                    itemNum++;
                    if (isAnyAlarmEnabled(currentChannelId)) {
                        alarmCloseNum++;
                    }
                }

            }
            if (alarmCloseNum == 0) {
                alarmItem2.updateRightTv(getString(StringRes.off));
            } else if (alarmCloseNum == itemNum) {
                alarmItem2.updateRightTv(getString(StringRes.on));
            } else {
                alarmItem2.updateRightTv(getString(StringRes.onCount, alarmCloseNum));
            }
        } else if (isAnyAlarmEnabled(ipcChannelID)) {
            alarmItem2.updateRightTv(getString(StringRes.on));
        } else {
            alarmItem2.updateRightTv(getString(StringRes.off));
        }
        tracelog.MethodTrace.exit(97526);
    }

    public final void fetchDeviceStatus() {
        tracelog.MethodTrace.enter(97476);
        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onLoading() {
                tracelog.MethodTrace.enter(97294);
                showLoading(getString(StringRes.loading));
                tracelog.MethodTrace.exit(97294);
            }

            @Override
            public void onFinish(int errorCode) {
                tracelog.MethodTrace.enter(97295);
                // The error code is forwarded as is; dismissing the loading is left to
                // invokeUpdateStep.
                invokeUpdateStep(IPCSettingFragment.this, errorCode);
                tracelog.MethodTrace.exit(97295);
            }
        };

        settingRepo.requestDeviceStatus(device.getCloudDeviceID(), channelId, loadCallback);
        tracelog.MethodTrace.exit(97476);
    }

    public final void updateMoreVisibility() {
        tracelog.MethodTrace.enter(97414);
        // The "more" section stays visible while any one of its child items is visible. Null
        // checks cover items that have not been initialized yet.
        boolean isShow = firstItem != null && firstItem.getVisibility() == View.VISIBLE
                || firstLayout != null && firstLayout.getVisibility() == View.VISIBLE
                || calibrationLayout != null && calibrationLayout.getVisibility() == View.VISIBLE
                || itemAlarmSchedule != null && itemAlarmSchedule.getVisibility() == View.VISIBLE
                || moreSettingItem != null && moreSettingItem.getVisibility() == View.VISIBLE
                || calibrationLayout != null && calibrationLayout.getVisibility() == View.VISIBLE;
        TPViewUtils.setVisibility(isShow ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.moreSettingLayout));
        tracelog.MethodTrace.exit(97414);

    }

    public IpcSettingBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        tracelog.MethodTrace.enter(97402);
        IpcSettingBinding binding = IpcSettingBinding.inflate(inflater, container, false);
        tracelog.MethodTrace.exit(97402);
        return binding;
    }

    public final void openSetting72() {
        tracelog.MethodTrace.enter(97520);
        openModifyPage(72);
        tracelog.MethodTrace.exit(97520);
    }

    public final void openSetting41() {
        tracelog.MethodTrace.enter(97585);
        openModifyPageWithType(41, -1);
        tracelog.MethodTrace.exit(97585);
    }

    public final void updateCloudStorage(CloudStorageServiceInfo cloudServiceStorageInfo) {
        tracelog.MethodTrace.enter(97637);
        if (cloudServiceStorageInfo == null) {
            tracelog.MethodTrace.exit(97637);
            return;
        }
        // 先重置右侧文字，再根据云存储状态填充
        cloudStorageItem.updateRightTvTextSize(16).updateRightTvWithSpecifiedBackground("", ContextCompat.getColor(requireContext(), ColorRes.normalText), 0, 0, null);
        if (!cloudServiceStorageInfo.hasGetInfo()) {
            tracelog.MethodTrace.exit(97637);
            return;
        }
        switch (cloudServiceStorageInfo.getState()) {
            case 5:
                cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageExpired), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                break;
            case 0:
                setBadgeStyle(cloudStorageItem);
                break;
            case 3:
                cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageOverdue), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                break;
            case 2:
                // In this state the remaining days are shown only when isNeedExpiredWarning is
                // set. Otherwise a generic "impending" text is shown.
                if (cloudServiceStorageInfo.isNeedExpiredWarning()) {
                    cloudStorageItem.updateRightTv(String.format(getString(StringRes.cloudStorageRemainDays), cloudServiceStorageInfo.getRemainDay()), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                } else {
                    cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageImpending), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                }
                break;
            case 1:
                // A remaining-day value of -1, or a subscription product, always shows "using"
                // without any day count.
                if (cloudServiceStorageInfo.getRemainDay() == -1 || cloudServiceStorageInfo.isSubscriptionProduct()) {
                    cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageUsing), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                } else {
                    // Above 7 days the text depends on origin: 0 gives the "bought" wording, any
                    // other origin the plain "using". At 7 days or fewer, the remaining days are
                    // shown in the warning color.
                    if (cloudServiceStorageInfo.getRemainDay() > 7) {
                        if (cloudServiceStorageInfo.getOrigin() == 0) {
                            cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageUsingBought), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                        } else {
                            cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageUsing), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                        }
                    } else {
                        // 剩余天数不超过7天时显示剩余天数
                        cloudStorageItem.updateRightTv(String.format(getString(StringRes.cloudStorageRemainDays), cloudServiceStorageInfo.getRemainDay()), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                    }
                }
                break;
        }
        tracelog.MethodTrace.exit(97637);
    }

    public final void refreshStatus() {
        tracelog.MethodTrace.enter(97482);
        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onLoading() {
                tracelog.MethodTrace.enter(97298);
                showLoading("");
                tracelog.MethodTrace.exit(97298);
            }

            @Override
            public void onFinish(int err) {
                tracelog.MethodTrace.enter(97299);
                dismissLoading();
                if (err == 0) {
                    invokeUpdateSettingVisibility(IPCSettingFragment.this);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                }
                tracelog.MethodTrace.exit(97299);
            }
        };
        // Setting visibility is updated only when the request succeeds. Any other error is shown
        // as a toast and the current views are kept.
        settingRepo.requestChannelSettings(getMainScope(), device.getDevID(), channelId, ipcChannelID, loadCallback);
        tracelog.MethodTrace.exit(97482);
    }

    public final void initAlarmItem(View rootView) {
        tracelog.MethodTrace.enter(97631);
        firstItem = rootView.findViewById(ViewIds.firstSettingItem);
        boolean isBatteryPlug = device.getSubType() == 3 && ipcChannelID != -1;
        boolean invisibleFirstItem = isBatteryPlug || device.isBatteryDoorbell();
        boolean visibleFirstItem;
        // For subType 1 with a real channel (ipcChannelID not -1), the item needs the device
        // online and the channel both online and active. A missing channel bean hides it. Every
        // other device hides it when it is a battery doorbell, or subType 3 with a channel, and
        // otherwise follows isDeviceOnline.
        if (device.getSubType() == 1 && ipcChannelID != -1) {
            ChannelForCover channel = device.getChannelBeanByID(ipcChannelID);
            visibleFirstItem = isDeviceOnline && channel != null && channel.isOnline() && channel.isActive();
        } else {
            visibleFirstItem = invisibleFirstItem ? false : isDeviceOnline;
        }
        if (visibleFirstItem) {
            firstItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            firstItem.setVisibility(View.GONE);
        }
        tracelog.MethodTrace.exit(97631);
    }

    public final void initVideoMsg(View rootView) {
        tracelog.MethodTrace.enter(97578);
        itemMsgPush = rootView.findViewById(ViewIds.videoMsgItem);
        if (device.isSupportVideoMsg()) {
            // Video message push shows only for supported devices that are online on channelId 0.
            // Its enabled state comes from setting 16 in the activity.
            if (isDeviceOnline && channelId == 0) {
                itemMsgPush.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(16))
                        .updateRightTv(getString(SettingManagerContext.INSTANCE.isAudioOnline() ? StringRes.on : StringRes.off)).setVisibility(View.VISIBLE);
            } else {
                itemMsgPush.setVisibility(View.GONE);
            }
        } else {
            itemMsgPush.setVisibility(View.GONE);
        }
        tracelog.MethodTrace.exit(97578);
    }

    public final void openBrightnessSettings() {
        tracelog.MethodTrace.enter(97521);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_panel_brightness_num", brightnessNum);
        // The current brightness number is passed in the bundle under
        // "setting_panel_brightness_num" for the modify page to read.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), ipcChannelID, channelId, 73, bundle);
        tracelog.MethodTrace.exit(97521);
    }

    public final void openRecordSettings() {
        tracelog.MethodTrace.enter(97616);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(), this, device.getDeviceID(), channelId, 78, ipcChannelID);
        tracelog.MethodTrace.exit(97616);
    }

    public final void updateRecordPlan() {
        tracelog.MethodTrace.enter(97636);
        // Reloads the latest device before reading the record plan, so the text matches any change
        // made on the modify page.
        device = activity.getLatestDevice();
        int recordPlan = device.getRecordPlan();
        String recordPlanText = SettingUtil.INSTANCE.getRecordPlanText(recordPlan);
        actionItem.updateRightTv(recordPlanText);
        tracelog.MethodTrace.exit(97636);
    }

    public final void initStatusItem(View rootView) {
        tracelog.MethodTrace.enter(97645);
        itemOsd = rootView.findViewById(ViewIds.osdItem);
        // Visibility depends on support and online state, but the listener and the status text are
        // always set, so they are ready whenever the item is shown.
        boolean showOsd = !device.isOthers() && isSupportOsd() && isDeviceOnline;
        TPViewUtils.setVisibility(showOsd ? View.VISIBLE : View.GONE, itemOsd);
        itemOsd.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        itemOsd.updateRightTv(getOsdStatusText());
        tracelog.MethodTrace.exit(97645);
    }

    public final void initBindButton(View rootView) {
        tracelog.MethodTrace.enter(97454);
        boolean visibleBindButton = true;
        // For subType 3 the button shows whenever the device is online, whether it is bound or
        // not. Other types need the device online and not yet bound.
        if (device.getSubType() == 3) {
            visibleBindButton = device.isOnline();
        } else if (!device.isOnline() || device.isBind()) {
            visibleBindButton = false;
        }

        // The visibility above was computed from the previous device object. The latest device is
        // fetched only afterwards, so the refreshed state does not affect this button until the
        // next call.
        device = activity.getLatestDevice();
        actionButton2 = rootView.findViewById(ViewIds.bindButton);
        actionButton2.setVisibility(visibleBindButton ? View.VISIBLE : View.GONE);
        actionButton2.setText(getString(StringRes.bindDevice));
        actionButton2.setOnClickListener(this);
        tracelog.MethodTrace.exit(97454);
    }

    public final void openPowerModeSettings() {
        tracelog.MethodTrace.enter(97424);
        Bundle bundle = new Bundle();
        // Passes 0 as the jump-from marker in the bundle for the power mode page.
        bundle.putInt("setting_power_mode_set_jump_from", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), ipcChannelID, channelId, 6101, bundle);
        tracelog.MethodTrace.exit(97424);
    }

    public final void openSetting37() {
        tracelog.MethodTrace.enter(97588);
        openModifyPageWithType(37, -1);
        tracelog.MethodTrace.exit(97588);
    }

    public final void refreshChannels(ArrayList<Integer> updateTypeList) {
        tracelog.MethodTrace.enter(97676);
        List<Integer> detectTypeList;
        // Both the source of the type list and the adapter depend on isAIDevice. That way the
        // index found below refers to a row in the same adapter that gets notified.
        if (device.isAIDevice()) {
            detectTypeList = getDetectTypes();
        } else {
            detectTypeList = getDetectTypesByChannel(activeChannelId);
        }

        RecyclerView.Adapter<?> adapter;
        if (device.isAIDevice()) {
            adapter = aiAdapter;
        } else {
            adapter = listAdapter;
        }

        for (Integer type : updateTypeList) {
            // Types arrive in the setting-side code and are converted to device event codes before
            // the lookup. detectTypeList is compared against that converted value, so without the
            // conversion indexOf would not find a match.
            type = SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(type);
            disableSmartDetection(type);
            // Types absent from the shown list (index -1) are still disabled, but no adapter row
            // is refreshed for them.
            int index = detectTypeList.indexOf(type);
            if (adapter != null && index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
        tracelog.MethodTrace.exit(97676);
    }

    public final void removeDevice() {
        tracelog.MethodTrace.enter(97485);
        SimpleCallback simpleCallback = new SimpleCallback() {
            @Override
            public void onLoading() {
                tracelog.MethodTrace.enter(97302);
                showLoading("");
                tracelog.MethodTrace.exit(97302);
            }

            @Override
            public void onFinish(int err) {
                tracelog.MethodTrace.enter(97303);
                dismissLoading();
                // Besides 0, the codes -15, -2 and -600117 are treated as success and lead to the
                // refresh instead of an error toast.
                if (err != 0 && err != -15 && err != -2 && err != -600117) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                } else {
                    invokeRefreshPeopleVisit(IPCSettingFragment.this);
                }
                tracelog.MethodTrace.exit(97303);
            }
        };
        settingRepo.requestDeviceConfig(device.getCloudDeviceID(), channelId, simpleCallback, ARG_KEY);
        tracelog.MethodTrace.exit(97485);
    }

    public final void initOfflineAlarm(View rootView) {
        tracelog.MethodTrace.enter(97644);
        //设备离线告警
        itemCloudStorage = rootView.findViewById(ViewIds.offlineAlarmItem);
        // Battery doorbells hide the offline alarm unless the current device's subType is 10.
        if (device.isBatteryDoorbell() && activity.currentDevice.getSubType() != 10) {
            itemCloudStorage.setVisibility(View.GONE);
        } else {
            itemCloudStorage.setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean offlineAlarm = SettingManagerContext.INSTANCE.getOfflineAlarm(0, device.isNVR(), ipcChannelID);
            // NVR devices with a real channel (ipcChannelID not -1) get the per-channel tip. The
            // on/off text is written only once the alarm data has been fetched.
            if (device.isNVR() && ipcChannelID != -1) {
                itemCloudStorage.updateSubTitleTv(getString(StringRes.offlineAlarmChannelTip));
            } else {
                itemCloudStorage.updateSubTitleTv(getString(StringRes.offlineAlarmTip));
            }
            itemCloudStorage.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // Until the alarm data has been fetched, the right text is left unchanged.
            if (offlineAlarm != null && offlineAlarm.hasGetData()) {
                itemCloudStorage.updateRightTv(getString(offlineAlarm.isEnable() ? StringRes.on : StringRes.off));
            }
        }
        tracelog.MethodTrace.exit(97644);
    }

    public final void initLinkButton(View rootView) {
        tracelog.MethodTrace.enter(97480);
        rebootButton = rootView.findViewById(ViewIds.linkButton);
        boolean visibleLinkButton = false;
        // The channel bean is looked up before the -1 check, but it is used only when the ID is a
        // real channel.
        ChannelForCover channel = device.getChannelBeanByID(ipcChannelID);
        if (ipcChannelID != -1) {
            if (channel != null && channel.isActive()) {
                if (device.isStrictNVRDevice()) {
                    visibleLinkButton = true;
                } else if (device.isCameraDisplay() && device.isOnline()) {
                    visibleLinkButton = true;
                }
            }
        }
        // The button is only ever switched to visible here and never hidden. If it should start
        // hidden, that has to come from the layout.
        if (visibleLinkButton) {
            rebootButton.setVisibility(View.VISIBLE);
        }
        // The click listener is attached even when the button stays hidden.
        rebootButton.setOnClickListener(this);
        tracelog.MethodTrace.exit(97480);
    }

    public final void openDoorbellSettings() {
        tracelog.MethodTrace.enter(97517);
        // The battery doorbell check comes first, so a device matching both checks opens 5104.
        // Devices matching neither open nothing.
        if (device.isBatteryDoorbell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), ipcChannelID, channelId, 5104, new Bundle());
        } else if (device.isDoorBell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), ipcChannelID, channelId, 51, new Bundle());
        }
        tracelog.MethodTrace.exit(97517);
    }

    public final void loadShadowState() {
        tracelog.MethodTrace.enter(97438);
        // Low power devices on channelId 1 query low-power info; shadow devices request device
        // info. All others go straight to the WiFi settings.
        if (device.isSupportLowPower() && channelId == 1) {
            ResultCallback<Integer> resultCallback = new ResultCallback<Integer>() {
                @Override
                public void onLoading() {
                    tracelog.MethodTrace.enter(97389);
                    showLoading("");
                    tracelog.MethodTrace.exit(97389);
                }

                @Override
                public void onSuccess(Integer result) {
                    tracelog.MethodTrace.enter(97391);
                    dismissLoading();
                    refreshChannelInfo(IPCSettingFragment.this);
                    tracelog.MethodTrace.exit(97391);
                }

                @Override
                public void onError(int errorCode) {
                    tracelog.MethodTrace.enter(97390);
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    tracelog.MethodTrace.exit(97390);
                }


            };
            settingRepo.requestLowPowerInfo(getMainScope(), 5, device.getIP(), resultCallback);
        } else if (device.isSupportShadow()) {
            requestDeviceInfo(result -> handleRebootSwitch(result));
        } else {
            openWifiSettings();
        }
        tracelog.MethodTrace.exit(97438);
    }

    public final void updateChannelList() {
        tracelog.MethodTrace.enter(97609);
        List<Integer> dataList = getDetectTypesByChannel(activeChannelId);
        // The "more" views are hidden first and only shown again in the collapsed branch with more
        // than 8 items. Lists of 8 or fewer, and the expanded list, therefore never show them.
        setAiViewsVisible(false);
        // The adapter, the 4-column grid manager and the RecyclerView binding are created once and
        // reused. Later calls only replace the data.
        if (listAdapter == null) {
            listAdapter = new ChannelIdAdapter(getActivity(), ResourceIds2.detectTypeItem);
            RecyclerView alarmRecyclerView = rootView.findViewById(ViewIds.detectTypeRecyclerView);
            alarmRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            alarmRecyclerView.setAdapter(listAdapter);
        }
        if (listAdapter != null) {
            // The list shows at most 8 items while collapsed, which is two rows of the 4-column
            // grid. When there are more than 8, adapterDataChanged picks between the full list
            // (expanded) and the first 8 with the "more" views shown. With 11 types collapsed,
            // only indices 0 to 7 are bound.
            if (dataList.size() > 8) {
                if (adapterDataChanged) {
                    // 更新数据
                    listAdapter.setData(dataList);
                } else {
                    // 折叠状态显示更多按钮, 只显示前8个
                    setAiViewsVisible(true);
                    // subList is a view backed by dataList, not a copy. Changes to dataList after
                    // this call show through in the adapter.
                    listAdapter.setData(dataList.subList(0, 8));
                }
            } else {
                listAdapter.setData(dataList);
            }
        }
        tracelog.MethodTrace.exit(97609);
    }

}
