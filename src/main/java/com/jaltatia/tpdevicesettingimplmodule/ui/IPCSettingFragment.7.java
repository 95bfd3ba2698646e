package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tppluginmarketexport.bean.PluginNumBean;
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginLocalResp;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.res.ColorRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import app.callback3.SimpleCallback;
import app.async.ResponseCallback;
import devicesetting.AudioAlarmPlanHolder;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingRepo;
import devicesetting.DeviceSettingsApi;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.SettingsCache;
import tracelog.MethodTrace;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class IPCSettingFragment extends BaseDeviceSettingFragment
        implements View.OnClickListener, SettingItemView.OnItemViewClickListener{
    public static final String REMOTE_CHANNEL_PWD_REQ_TAG;
    public static final String DISMISS_TAG;
    public static final String RESET_WIFI_DIRECT_REQ_TAG;

    public boolean isDeviceOnline;
    public boolean disassembleDetEnabled;
    public SettingItemView itemNightVision;
    public SettingItemView itemFirmware;
    public int mChannelId;
    public int displayMode;
    public int displaySubMode;
    public SettingItemView fishEyeItem;
    public SettingItemView voiceMessageItem;
    public boolean mNeedRefreshDevice;
    public DoorbellCapabilityBean doorbellCapability;
    public SettingItemView disassembleDetItem; // 箱体拆卸检测
    public SettingItemView cloudPushItem;
    public CoroutineScope settingScope;
    public RelativeLayout changePwdLayout;
    public SettingItemView avInfoItem;
    public Button actionButton;
    public SettingItemView wifiItem;
    public SettingItemView encryptPwdItem; // 媒体加密
    public SettingItemView itemAccount;
    public View mRootView;
    public SettingItemView itemPlaybackView;
    public SettingItemView ipcItem;
    public TextView statusText;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public StatusHandler statusHandler;
    public final SettingManagerContext settingManager;
    public final DeviceSettingsApi cacheContext;
    public int actionCode;
    public int actionSubCode;
    public boolean refreshFlag;

    public final void initEncryptItems(View rootView) {
        MethodTrace.enter(97430);
        encryptPwdItem = rootView.findViewById(ViewIds.ku);
        itemPlaybackView = rootView.findViewById(ViewIds.vv);
        itemAccount = rootView.findViewById(ViewIds.uv);
        // Items are built only when the device is online and no refresh is pending; otherwise all
        // three are hidden so that no stale values show.
        if (isDeviceOnline && !mNeedRefreshDevice) {
            boolean isSupportMediaEncrypt = mDevice.isSupportMediaEncrypt();
            // The account item is shown only when media encryption is not supported: for type 0 it
            // also needs verification password change, while types 1 and 2 always qualify.
            boolean isShowAccountItem = !mDevice.isSupportMediaEncrypt() && ((mDeviceType == 0 && mDevice.isSupportVerificationChangePwd()) || mDeviceType == 1 || mDeviceType == 2);
            // A cheap battery doorbell without permission 18 gets a plain text row with no arrow
            // instead of a disabled switch.
            if (mDevice.isCheapBatteryDoorbell() && !activity.hasPermission(18)) {
                encryptPwdItem
                        .setTwoLineWithRightTextStyle("")
                        .setRightNextIvVisible(false);
            } else {
                encryptPwdItem
                        .setEnable(activity.hasPermission(18))
                        .setTwoLineWithSwitchStyle(SettingManagerContext.INSTANCE.isCloudConnected())
                        .setClickable(false);
            }

            encryptPwdItem.setOnItemViewClickListener(this)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);

            itemPlaybackView.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle(getString(StringRes.Xk), "", 0)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);

            itemAccount.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(isShowAccountItem ? View.VISIBLE : View.GONE);
        } else {
            encryptPwdItem.setVisibility(View.GONE);
            itemPlaybackView.setVisibility(View.GONE);
            itemAccount.setVisibility(View.GONE);
        }

        MethodTrace.exit(97430);
    }

    public final void initActionButton(View rootView) {
        MethodTrace.enter(97463);
        actionButton = rootView.findViewById(ViewIds.b6);
        actionButton.setVisibility(View.VISIBLE);
        // Type 2 gets a different label, tag and color, and its visibility follows whether the
        // device is online; the other types hide the button only while a refresh is pending.
        if (mDeviceType != 2) {
            actionButton.setText(getString(StringRes.Fg));
            // The tag carries a string that tells apart which action the shared click handler
            // should run.
            actionButton.setTag(getString(StringRes.Jc));
            actionButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.s));
            actionButton.setVisibility(mNeedRefreshDevice ? View.GONE : View.VISIBLE);
        } else {
            actionButton.setText(getString(StringRes.Cn));
            actionButton.setTag(getString(StringRes.Oc));
            actionButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.j));
            actionButton.setVisibility(!mDevice.isOnline() ? View.GONE : View.VISIBLE);
        }
        actionButton.setOnClickListener(this);
        setupCardLinks(rootView);
        MethodTrace.exit(97463);
    }

    public final void refreshAlarmSourceState() {
        MethodTrace.enter(97613);
        FaceComparisonStatusBean faceComparisonStatus = SettingManagerContext.INSTANCE.getFaceComparisonStatus();
        // A missing status counts as not from device, which opens album 2.
        boolean fromDevice = faceComparisonStatus != null && faceComparisonStatus.getAlarmSourceFromDevice();
        openCyveNix(fromDevice ? 1 : 2);
        MethodTrace.exit(97613);
    }

    public final void verifyPassword(String password) {
        MethodTrace.enter(97446);
        mSettingRepo.reqVerifyChannelPassword(mDevice.getCloudDeviceID(), mChannelId, mDeviceType, password, false, new DevResponseCallback() {
            // Retry target handed to applyDelayedAction; it reapplies the same password that this
            // request sent.
            private Unit retry(String password) {
                MethodTrace.enter(97397);
                IPCSettingFragment.applyDeviceName(IPCSettingFragment.this, password);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97397);
                return unit;
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97396);
                IPCSettingFragment.this.dismissLoading();

                // Only negative codes count as failure; zero and any positive code take the
                // success branch.
                if (response.getError() < 0) {
                    // Error -40401 has its own path and is never offered the delayed retry.
                    if (response.getError() == -40401) {
                        IPCSettingFragment.refreshMotionDetect(IPCSettingFragment.this, false);
                    } else {
                        IPCSettingFragment fragment = IPCSettingFragment.this;
                        // The retry through applyDelayedAction needs a device; without one, only
                        // the error text is shown.
                        if (fragment.mDevice != null) {
                            IPCSettingFragment.applyDelayedAction(fragment, response.getError(), () -> retry(password));
                        } else {
                            fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                    }
                } else {
                    IPCSettingFragment.setLensCoverEnabled(IPCSettingFragment.this, false);
                }

                MethodTrace.exit(97396);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97395);
                IPCSettingFragment.this.showLoading(null);
                MethodTrace.exit(97395);
            }
        });
        MethodTrace.exit(97446);
    }

    public final void updateRecordModeText(boolean isNeedStretch) {
        MethodTrace.enter(97453);
        displayMode = mSettingDataSource.getDisplayMode();
        // Both fields are refreshed on every call, so later readers see the values behind the
        // current label.
        int subMode = displaySubMode = mSettingDataSource.getDisplaySubMode(mDevice.getDevID(), mChannelId);
        String itemName;
        if (isNeedStretch) {
            // Without the fish-eye config setting, stretch mode 0 counts as default; with it,
            // display mode 5 is the default.
            boolean isNonDefaultMode = !mDevice.isSupportSetFishEyeConfig()
                    ? mSettingDataSource.getFishEyeConfig().getStretchMode() != 0
                    : mSettingDataSource.getDisplayMode() != 5;
            itemName = getString(isNonDefaultMode ? StringRes.nj : StringRes.oj);
        } else {
            // Only mode 0 uses the sub mode; modes outside 0 to 5 show an empty label.
            switch (displayMode) {
                case 0:
                    itemName = subMode == 0 ? getString(StringRes.W1) : getString(StringRes.X1);
                    break;
                case 1:
                    itemName = getString(StringRes.Y1);
                    break;
                case 2:
                    itemName = getString(StringRes.Z1);
                    break;
                case 3:
                    itemName = getString(StringRes.a2);
                    break;
                case 4:
                    itemName = getString(StringRes.b2);
                    break;
                case 5:
                    itemName = getString(StringRes.c2);
                    break;
                default:
                    itemName = "";
                    break;
            }
        }
        fishEyeItem.updateRightTv(itemName);
        MethodTrace.exit(97453);
    }

    public final void cloudReqMultiSensorDeviceStorageInfo() {
        MethodTrace.enter(97641);
        ServiceLocator.INSTANCE.getServiceService().reqCloudStorageServiceInfos(getMainScope(),
                mDevice.getCloudDeviceID(), mDeviceType, new ResponseCallback() {
                    public int count;
                    public List<CloudStorageServiceInfo> infos;

                    {
                        MethodTrace.enter(97333);
                        count = 0;
                        infos = new ArrayList<>();
                        MethodTrace.exit(97333);
                    }

                    public void handleInfo(int error, CloudStorageServiceInfo info, String msg) {
                        MethodTrace.enter(97334);
                        Activity activity = getActivity();
                        // Replies that arrive after the activity is gone are dropped without being
                        // counted, so the aggregate step is then never reached for this request.
                        if (activity != null && !activity.isDestroyed()) {
                            count++;
                            if (error == 0 && info != null) {
                                infos.add(info);
                            }
                            // The callback fires once per request, and each call raises count even
                            // when it failed or returned no info, so the aggregate runs only after
                            // every channel has answered; with 4 channels and 1 error, it runs on
                            // the fourth call with 3 infos.
                            if (count == mDevice.getChannelList().size()) {
                                Pair<Integer, String> p = SettingUtil.INSTANCE.getCloudStorageStatus(infos);
                                IPCSettingFragment fragment = IPCSettingFragment.this;
                                IPCSettingFragment.applyItemPair(fragment, IPCSettingFragment.getItemRecord(fragment), p);
                                IPCSettingFragment.refreshSecurityVerify(IPCSettingFragment.this);
                            }
                            MethodTrace.exit(97334);
                            return;
                        }
                        MethodTrace.exit(97334);
                    }

                    @Override
                    public void callback(int error, Object info, String msg) {
                        MethodTrace.enter(97335);
                        handleInfo(error, (CloudStorageServiceInfo) info, msg);
                        MethodTrace.exit(97335);
                    }

                    @Override
                    public void onRequest() {

                    }
                });
        MethodTrace.exit(97641);
    }

    public final void deleteDevice() {
        MethodTrace.enter(97491);
        mSettingRepo.sendDeviceRequestAsync(mDevice.getCloudDeviceID(), mDeviceType,
                new SimpleCallback() {
                    @Override
                    public void onFinish(int error) {
                        MethodTrace.enter(97308);
                        dismissLoading();
                        // Loading is dismissed before this check, so a destroyed activity still
                        // gets its spinner cleared while navigation and dialogs are skipped.
                        if (activity.isDestroyed()) {
                            MethodTrace.exit(97308);
                            return;
                        }
                        // Errors -15 and -2 are treated like success here: the user is still sent
                        // back to the main screen and this activity is finished.
                        if (error == 0 || error == -15 || error == -2) {
                            k2.a_2.d()
                                    .b("/ModuleMain/MainActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .withInt("tab_index", 3)
                                    .navigation(activity);
                            activity.finish();
                        } else {
                            TipsDialog.newInstance(TPNetworkContext.INSTANCE.getErrorMessage(error), "", false, false)
                                    .addButton(1, getString(StringRes.Y2))
                                    .addButton(2, getString(StringRes.Ut))
                                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                        @Override
                                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                                            MethodTrace.enter(97306);
                                            if (id == 1) {
                                                tipsDialog.dismiss();
                                            } else if (id == 2) {
                                                IPCSettingFragment.invokeRefreshPtz(IPCSettingFragment.this);
                                                tipsDialog.dismiss();
                                            }
                                            MethodTrace.exit(97306);
                                        }
                                    })
                                    .show(getParentFragmentManager(), IPCSettingFragment.getDialogTag());
                        }
                        MethodTrace.exit(97308);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97307);
                        showLoading("");
                        MethodTrace.exit(97307);
                    }
                }, RESET_WIFI_DIRECT_REQ_TAG);

        MethodTrace.exit(97491);
    }

    public final void updateSettingsGroupVisibility2() {
        MethodTrace.enter(97419);
        // The group container t7 is shown only while at least one of the five items is visible, so
        // it must run after those items have had their visibility set.
        boolean isNeedMaskPrivacy = (mRootView.findViewById(ViewIds.ku).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.vv).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.uv).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.TE).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.Or).getVisibility() == View.VISIBLE);

        if(isNeedMaskPrivacy){
            mRootView.findViewById(ViewIds.t7).setVisibility(View.VISIBLE);
        }else{
            mRootView.findViewById(ViewIds.t7).setVisibility(View.GONE);
        }
        MethodTrace.exit(97419);
    }

    public final void initVoiceAlarmItem(View rootView) {
        MethodTrace.enter(97584);
        itemNightVision = rootView.findViewById(ViewIds.HF);
        if (mDevice.isSupportVoiceAlarm() && isDeviceOnline) {
            ArrayList<AudioAlarmClockPlanBean> audioAlarmPlans = ((AudioAlarmPlanHolder) AudioAlarmPlanHolder.Companion.getInstance()).getAudioAlarmPlans();
            int selectedPlanNum = 0;
            // Only enabled plans are counted; with none enabled, the row shows the off text
            // instead of a count.
            for (int i = 0; i < audioAlarmPlans.size(); i++) {
                if (audioAlarmPlans.get(i).isEnabled()) {
                    selectedPlanNum++;
                }
            }
            itemNightVision.setOnItemViewClickListener(this)
                    .setEnable(activity.hasPermission(46))
                    .updateRightTv(selectedPlanNum == 0 ? getString(StringRes.ng) : getString(StringRes.Zy, selectedPlanNum))
                    .setVisibility(View.VISIBLE);
        } else {
            itemNightVision.setVisibility(View.GONE);
        }
        MethodTrace.exit(97584);
    }

    public final void handleSetResult(int error) {
        MethodTrace.enter(97461);
        dismissLoading();
        // Success redraws the whole view; failure keeps it and only shows the error text.
        if (error == 0) {
            refreshView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(97461);
    }

    public final void queryMultiSensorStatus(int subCode) {
        MethodTrace.enter(97668);
        mSettingDispatcher.reqPetDetectStatus(getMainScope(), mDevice.getCloudDeviceID(), subCode, (errCode, result) -> onPetDetectSwitchResult(subCode, errCode, result));
        MethodTrace.exit(97668);
    }

    public final void setBadgeStyle(SettingItemView itemView) {
        MethodTrace.enter(97643);
        // Null is accepted and ignored, so callers can pass items that may not exist.
        if (itemView == null) {
            MethodTrace.exit(97643);
            return;
        }

        GradientDrawable bgDra = TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(12),
                androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.v));
        itemView.updateRightTvWithSpecifiedBackground(
                        getString(StringRes.He),
                        androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.a1),
                        TPScreenUtils.dp2px(12),
                        TPScreenUtils.dp2px(4),
                        bgDra)
                .updateRightTvTextSize(13);
        MethodTrace.exit(97643);
    }

    public final void finishWithDeleteSuccess() {
        MethodTrace.enter(97479);
        Intent intent = new Intent();
        intent.putExtra("setting_delete_success", true);
        // Result code 1 plus the "setting_delete_success" extra tell the caller that the device
        // was deleted.
        activity.setResult(1, intent);
        activity.finish();
        MethodTrace.exit(97479);
    }

    public final void initChangePwdLayout(View rootView) {
        MethodTrace.enter(97450);
        changePwdLayout = rootView.findViewById(ViewIds.TE);
        boolean isNeedDrawAddressTipDot = (mDeviceType == 0 && (mDevice.isSupportMediaEncrypt() || mDevice.isSupportVerificationChangePwd()));
        // Type 0 only, and it needs media encryption or verification password change; cheap
        // battery doorbells never get this entry.
        if (isDeviceOnline && isNeedDrawAddressTipDot && !mDevice.isCheapBatteryDoorbell()) {
            changePwdLayout.setOnClickListener(this);
            changePwdLayout.setVisibility(View.VISIBLE);
        } else {
            changePwdLayout.setVisibility(View.GONE);
        }
        MethodTrace.exit(97450);
    }

    public final void initVoiceMessageItem() {
        MethodTrace.enter(97503);
        voiceMessageItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setTwoLineWithRightTextStyle(getString(SettingManagerContext.INSTANCE.isVoiceMessageEnabled() ? StringRes.Cq : StringRes.ng))
                .setVisibility(!isDeviceOnline || !mDevice.isBatteryDoorbell() || !doorbellCapability.isSupportVoiceMessage() ? View.GONE : View.VISIBLE);
        MethodTrace.exit(97503);
    }

    public final void onDeleteResult(int error) {
        MethodTrace.enter(97477);
        // Zero and positive codes both count as success. A battery doorbell removes its related
        // devices first, so loading is not dismissed and the activity is not finished on this
        // path.
        if (error >= 0) {
            if (mDevice.isBatteryDoorbell()) {
                removeRelatedDevices(mSettingRepo.getRelatedDeviceList(mDevice, mDeviceType));
            } else {
                dismissLoading();
                finishWithDeleteSuccess();
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(97477);
    }

    public final void updatePluginUpdateState() {
        MethodTrace.enter(97661);
        mSettingConfig.reqPluginLocalInfo(mDevice.getCloudDeviceID(), mChannelId, mDeviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97348);
                // Replies after the activity is gone or destroyed are ignored.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(97348);
                    return;
                }

                if (response.getError() == 0) {
                    PluginLocalResp pluginLocalResp = TPGson.fromJson(response.getData(), PluginLocalResp.class);
                    if (pluginLocalResp != null && pluginLocalResp.getErrorCode() == 0) {
                        // A missing plugin profile leaves the switch state unchanged; only a
                        // positive updatable count turns it on.
                        if (pluginLocalResp.getPluginConfig().getPluginProfile() != null) {
                            PluginNumBean pluginBean = pluginLocalResp.getPluginConfig().getPluginProfile().transTo();
                            IPCSettingFragment.invokeApplySwitchState(IPCSettingFragment.this, pluginBean.getCanUpdateNum() > 0);
                        }
                    }
                }

                MethodTrace.exit(97348);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(97661);
    }

    public final void refreshMultiSensorSetting() {
        MethodTrace.enter(97570);
        showLoading("");
        // A channel id of -1 on an NVR means the parent device; the multi-sensor flag and the
        // parent flag are never both true.
        boolean isMultiSensorNVRsParentDevice = (mDevice.isNVR() && mChannelId != -1);
        mSettingRepo.reqRefreshMultiSensor(getMainScope(), mDevice.getCloudDeviceID(), mDeviceType, mChannelId,
                (!isMultiSensorNVRsParentDevice && mDevice.isSupportMultiSensor()),
                isMultiSensorNVRsParentDevice, !SettingManagerContext.INSTANCE.isLocalRecordSyncing(),
                errCode -> onCalibrationFailed(errCode));
        MethodTrace.exit(97570);
    }

    public final void initIpcItem(View rootView) {
        MethodTrace.enter(97487);
        ipcItem = rootView.findViewById(ViewIds.Au);
        // Sub type 4 gets its own title, whether or not the device is online.
        if (mDevice.getSubType() == 4) ipcItem.updateTitleTv(getString(StringRes.Oj));
        if (isDeviceOnline) {
            ipcItem.setOnItemViewClickListener(this)
                    .setEnable(activity.hasPermission(4))
                    .setVisibility(View.VISIBLE);
        } else {
            ipcItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97487);
    }

    public final void initWeatherItem(View rootView) {
        MethodTrace.enter(97587);
        itemFirmware = rootView.findViewById(ViewIds.ZF);
        if (mDevice.isSupportWeather() && isDeviceOnline) {
            // A null enabled value is read as disabled.
            boolean isWeatherEnabled = ((SettingsCache) SettingsCache.Companion.getInstance()).getWeatherInfo().getEnabled() == null ? false : ((SettingsCache) SettingsCache.Companion.getInstance()).getWeatherInfo().getEnabled();
            itemFirmware.setOnItemViewClickListener(this)
                    .setEnable(activity.hasPermission(45))
                    .updateRightTv(getString(isWeatherEnabled ? StringRes.Cq : StringRes.ng))
                    .setVisibility(View.VISIBLE);
        } else {
            itemFirmware.setVisibility(View.GONE);
        }
        MethodTrace.exit(97587);
    }

    public final void onRefreshDeviceResult(int error) {
        MethodTrace.enter(97449);
        dismissLoading();
        if (activity.isDestroyed()) {
            MethodTrace.exit(97449);
            return;
        }
        // 刷新设备信息，以后从activity拿的device为新设备信息

        mDevice = activity.getCurrentDevice();
        isDeviceOnline = mDevice.isOnline();
        boolean mAutoRebootEnable = SettingManagerContext.INSTANCE.isCloudConnected();
        encryptPwdItem.updateSwitchStatus(mAutoRebootEnable);
        // Error -66802 opens the device-add flow for this device instead of showing a toast.
        if (error == -66802) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().navigateToDeviceAdd(IPCSettingFragment.this, 1, mDevice.getDeviceID(), mDeviceType, true);
        } else if (error == 0) {
            if (mAutoRebootEnable) {
                showToast(getString(StringRes.Cq));
            } else {
                showToast(getString(StringRes.ng));
            }
        } else {
            // Any other error goes through runWithPermission, with onPrivacyModeResult as the
            // follow-up action.
            runWithPermission(error, () -> onPrivacyModeResult());
        }
        MethodTrace.exit(97449);
    }

    public final void queryMultiSensorDetail() {
        MethodTrace.enter(97669);
        mSettingCache.reqSecurityBulletinStatus(getMainScope(), mDevice.getCloudDeviceID(), mChannelId, this::onSecurityBulletinResult);
        MethodTrace.exit(97669);
    }

    public final void updateServiceItem() {
        MethodTrace.enter(97654);
        String cloudPushServiceValue = SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.INSTANCE.getCloudPushLimitConfig(mChannelId));
        if (cloudPushItem != null) {
            cloudPushItem.updateRightTv(cloudPushServiceValue);

            // When the value equals the xa text, the subtitle is hidden; any other value is
            // repeated in the subtitle.
            if(TextUtils.equals(cloudPushServiceValue,getString(StringRes.xa))){
                cloudPushItem.setSubTitleTvVisible(false);
            }else{
                cloudPushItem.setSubTitleTvVisible(true);
                cloudPushItem.updateSubTitleTv(getString(StringRes.Wo, cloudPushServiceValue));
            }
        }
        MethodTrace.exit(97654);
    }

    public final void showDeleteConfirmDialog() {
        MethodTrace.enter(97481);
        ChannelForSetting channel = mDevice.getChannelBeanByID(mChannelId);
        // Unknown channel id falls back to an empty name in the message.
        String channelName = channel != null ? channel.getName() : "";
        String title = getString(StringRes.Fg);
        String message;

        // Multi-sensor NVRs use channel-specific wording, and custom IPC management also changes
        // the title.
        if (mDevice.isNVR() && mDevice.isSupportMultiSensor()) {
            if (mDevice.isSupportCustomIpcManage()) {
                title = getString(StringRes.Eg);
                message = getString(StringRes.Ga, channelName);
            } else {
                message = getString(StringRes.Xw, channelName);
            }
        } else {
            message = getString(StringRes.Fa, channelName);
        }

        TipsDialog.newInstance(title, message, true, false)
                .addButton(0, getString(StringRes.j3), ColorRes.e0)
                .addButton(1, getString(StringRes.Y2))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        MethodTrace.enter(97297);
                        tipsDialog.dismiss();
                        if (id == 0) {
                            IPCSettingFragment fragment = IPCSettingFragment.this;
                            // Confirm (id 0) triggers a different action for type 0 than for the
                            // other types; any other button only dismisses.
                            if (fragment.mDeviceType == 0) {
                                IPCSettingFragment.invokeOnPowerChanged(fragment);
                            } else {
                                IPCSettingFragment.invokeRefreshCallState(fragment);
                            }
                        }
                        MethodTrace.exit(97297);
                    }
                })
                .show(getChildFragmentManager());
        MethodTrace.exit(97481);
    }

    public final void updateDisassembleDetItem() {
        MethodTrace.enter(97506);
        SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
        DetectionInfoBean detectionInfoBean = settingContext.fetchDetectionInfo(mDevice.getCloudDeviceID(), mChannelId, mDeviceType);
        disassembleDetEnabled = settingContext.isSmartBoxOnline();
        disassembleDetItem.updateRightTv(getString(disassembleDetEnabled ? StringRes.Cq : StringRes.ng))
                .setOnItemViewClickListener(this)
                .setVisibility(isDeviceOnline && (detectionInfoBean != null && detectionInfoBean.isSupportDisassembleDet()) ? View.VISIBLE : View.GONE);
        MethodTrace.exit(97506);
    }

    public final void initWifiItem(View rootView) {
        MethodTrace.enter(97558);
        wifiItem = rootView.findViewById(ViewIds.tG);
        // Only network type 1 for an online, non-battery-doorbell device shows the row; it becomes
        // clickable only with multi-SSID support.
        if (wifiConnectionInfo != null && wifiConnectionInfo.getNetworkType() == 1 && isDeviceOnline && !mDevice.isBatteryDoorbell()) {
            wifiItem.updateRightTv(wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid())
                    .updateRightDynamicIv(getDeviceIconResId(wifiConnectionInfo.getRssi()))
                    .updateRightDynamicIvVisibility(true)
                    .setRightNextIvVisible(mDevice.isSupportGalriNix())
                    .setVisibility(View.VISIBLE);
            if (mDevice.isSupportGalriNix()) {
                wifiItem.setOnItemViewClickListener(this);
            }
        } else {
            wifiItem.setVisibility(View.GONE);
        }
        // Runs on both paths so the group visibility follows the new state of this row.
        updateSettingVisibility();
        MethodTrace.exit(97558);
    }
}
