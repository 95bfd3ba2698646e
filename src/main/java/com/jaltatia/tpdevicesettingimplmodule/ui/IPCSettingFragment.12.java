package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.res.ServiceLocator;
import app.constants.PlayEntranceType;
import app.velnodor.CellViewContainer;
import app.async.ResponseCallback;
import app.devicehelper.AppUtils;
import app.devicehelper.BridgeNavigator;
import detailtab.DeviceDetailTab;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DevResponseCallback;
import devicesetting.OperationCallback;
import tracelog.MethodTrace;
import androidx.core.content.ContextCompat;
import kotlinx.coroutines.JobKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class IPCSettingFragment extends BaseDeviceSettingFragment
        implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    public static final String TAG;
    public SettingItemView settingItem;
    public View rootView;
    public View aiAnalysisLayout;
    public View aiAnalysisDivider;
    public SettingItemView powerModeItem;
    public TextView aiAnalysisTv;
    public TextView hintTv;
    public GunBallDeviceCalibDialog gunBallCalibDialog;
    public SettingItemView msgPushItem;
    public SettingItemView alarmItem;
    public SettingItemView statusItem;
    public ChannelIdAdapter channelAdapter;
    public boolean showExtraItems;
    public boolean calibFinished;
    public SettingItemView devicePwdItem;
    public DoorbellCapabilityBean doorbellCapability;
    public int selectedIndex;
    public boolean hideAiAnalysis;
    public DeviceStorageInfo storageInfo;
    public int channelId;

    public int calibType;
    public int aiChannelId;

    public boolean forceShowMsgPush;
    public static final String EXTRA_KEY;
    public static final String RESULT_KEY;

    /**
     * 初始化AI分析模块的相关view
     *
     * @param view ipc设备设置页面对应的view
     */
    public final void initAiAnalysisViews(View view) {
        MethodTrace.enter(97607);
        aiAnalysisLayout = rootView.findViewById(ViewIds.ai_analysis_layout);
        aiAnalysisDivider = rootView.findViewById(ViewIds.ai_analysis_divider);
        aiAnalysisTv = rootView.findViewById(ViewIds.ai_analysis_tv);
        aiAnalysisTv.setOnClickListener(this);
        // Channel tabs exist only for strict multi-sensor IPCs. Other devices hide the tab layout.
        if (device.isMultiSensorStrictIPC()) {
            initChannelTabs();
        } else {
            TPViewUtils.setVisibility(View.GONE, view.findViewById(ViewIds.channel_tab_layout));
        }
        // Detect types come from aiChannelId, while the shared-device check uses channelId. The
        // two can differ on multi-sensor devices.
        List<Integer> types = getDetectTypesByChannel(aiChannelId);
        RecyclerView rv = view.findViewById(ViewIds.ai_analysis_recycler_view);
        View view3 = view.findViewById(ViewIds.ai_analysis_title_layout);
        TextView tv = view.findViewById(ViewIds.ai_analysis_title_tv);
        // AI analysis is hidden for camera displays, tester cameras, doorbells, shared channels,
        // or when hideAiAnalysis is set, even if detect types exist.
        boolean isSupport = !(device.isCameraDisplay() || device.isTesterIPCamera() || device.isDoorbell() || hideAiAnalysis
                || device.isSharedDevice(channelId));
        // An empty detect type list for aiChannelId hides the whole AI block, regardless of
        // support.
        if (!types.isEmpty() && isSupport) {
            view3.setVisibility(View.VISIBLE);
            rv.setVisibility(View.VISIBLE);
            updateChannelList();
            TPViewUtils.setText(tv, getString(device.isDoorbellDevice() ? StringRes.ai_analysis_title_doorbell : StringRes.ai_analysis_title));
        } else {
            view3.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            setAiViewsVisible(false);
        }
        MethodTrace.exit(97607);
    }

    /**
     * 根据存储状态与剩余空间判断是否需要提醒用户
     *
     * @return boolean类型 true(存储状态为2、3、4且无空余空间) false(其他情况或无存储信息)
     */
    public final boolean isStorageFormatRequired() {
        MethodTrace.enter(97545);
        if (storageInfo == null) {
            MethodTrace.exit(97545);
            return false;
        }
        // Only storage status codes 2, 3 and 4 can require formatting. Every other status returns
        // false, even with zero free space.
        boolean hasFormatStatus = storageInfo.getStatus() == 2 || storageInfo.getStatus() == 4 || storageInfo.getStatus() == 3;
        // When the storage loop is active, zero free space does not count as "no space", so the
        // result is false whatever the status.
        boolean noAvailableSpace = !SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota())
                // 判断sd卡剩余可用空间是否为0
                && storageInfo.getAvaliableFreeSpace() == 0;
        // Both conditions must hold. For example, status 3 with 0 free space and no active loop
        // gives true; status 3 with 1 free unit gives false.
        boolean result = hasFormatStatus && noAvailableSpace;
        MethodTrace.exit(97545);
        return result;
    }

    /**
     * 判断低电门铃设备(当前通道或多sensor下任一通道)是否满足AI分析开启条件
     *
     * @return boolean类型 true(满足) false(不满足)
     */
    public final boolean isBatteryDoorbellEnabled() {
        MethodTrace.enter(97474);
        if (device.isBatteryDoorbell()) {
            // A battery doorbell without multi-sensor support checks only the current channel.
            // With multi-sensor, any enabled channel is enough.
            if (!device.isSupportMultiSensor()) {
                boolean result = isAiAnalysisEnabled(channelId);
                MethodTrace.exit(97474);
                return result;
            }
            List<Integer> channels = device.getChannelIdList();
            // An empty channel list falls through and returns false.
            for (Integer channel : channels) {
                boolean result = isAiAnalysisEnabled(channel);
                if (result) {
                    MethodTrace.exit(97474);
                    return true;
                }
            }
        }
        MethodTrace.exit(97474);
        return false;
    }

    /**
     * 点击消息推送项
     */
    public final void onMsgNotifyClick() {
        MethodTrace.enter(97528);
        // Devices with a message notify switch go to modify page 63 and skip the channel selection
        // below entirely.
        if (doorbellCapability.isSupportMsgNotifySwitch()) {
            openModifyPage(63);
        } else {
            int channelIndex = channelId;
            if (device.isMultiSensorStrictIPC()) {
                ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
                // 当前通道不支持消息推送时改用第一个支持的通道
                if (channelForSetting == null || !channelForSetting.isSupportMessagePush()) {
                    // If no channel supports message push, the item is hidden and no page is
                    // opened.
                    if (device.getFirstSupportMsgPushChannel() == null) {
                        msgPushItem.setVisibility(View.GONE);
                        MethodTrace.exit(97528);
                        return;
                    }
                    channelIndex = device.getFirstSupportMsgPushChannel();
                }
            }
            DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(), deviceType,
                    2, channelIndex);
        }
        MethodTrace.exit(97528);
    }

    /**
     * 设置AI分析相关view是否显示
     *
     * @param isVisible 是否显示AI分析整体布局
     */
    public final void setAiViewsVisible(boolean isVisible) {
        MethodTrace.enter(97610);
        TPViewUtils.setVisibility(isVisible ? View.VISIBLE : View.GONE, aiAnalysisLayout);
        if (device.isAIDevice()) {
            boolean show = rootView.findViewById(ViewIds.ai_analysis_recycler_view).getVisibility() == View.VISIBLE;
            // The divider shows only when the AI recycler view is visible and the AI layout is
            // being hidden. Showing both would stack two separators. Non-AI devices leave the
            // divider untouched.
            TPViewUtils.setVisibility((show && !isVisible) ? View.VISIBLE : View.GONE, aiAnalysisDivider);
        }
        MethodTrace.exit(97610);
    }

    /**
     * 获取满足条件的通道id列表
     */
    public final ArrayList<Integer> getCloudChannelIds() {
        MethodTrace.enter(97462);
        ArrayList<Integer> result = new ArrayList<>();
        List<Integer> channels = device.getChannelIdList();
        for (Integer channel : channels) {
            // Channels are kept in device list order. The result is empty when no channel is
            // enabled or the device has no channels.
            boolean isCloudEnabled = ServiceLocator.INSTANCE.getShareService().isChannelEnabled(device.getCloudDeviceID(), channel);
            if (isCloudEnabled) {
                result.add(channel);
            }
        }
        MethodTrace.exit(97462);
        return result;
    }

    /**
     * 任一检测项显示时显示其所在区域，否则隐藏
     */
    public final void updateEmptyViewVisibility2() {
        MethodTrace.enter(97416);
        // The section is hidden only when all fourteen items are not VISIBLE. INVISIBLE counts the
        // same as GONE here. Any item added to the section must also be added to this check.
        boolean allHidden = rootView.findViewById(ViewIds.human_feature_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.loitering_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.face_feature_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.region_intrusion_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.intrusion_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.item_left_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.item_lost_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.pet_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.vehicle_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.wifi_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.noise_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.elder_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.abnormal_sound_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.crowd_gather_item).getVisibility() != View.VISIBLE;

        if (!allHidden) {
            rootView.findViewById(ViewIds.detection_section_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.detection_section_layout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97416);
    }

    /**
     * 判断是否为仅有一路独立负载控制的太阳能控制器
     *
     * @return boolean类型 true(支持太阳能控制器能力且独立负载控制数为1) false(其他情况)
     */
    public final boolean isSingleLoadOblaVik() {
        MethodTrace.enter(97624);
        boolean result;
        if (device.isSupportOblaVikCapability()) {
            // Exactly one independently controlled load is required; 0 or 2 or more give false.
            result = device.getOblaVikCapability().getLoadIndependentControlNum() == 1;
        } else {
            result = false;
        }
        MethodTrace.exit(97624);
        return result;
    }

    /**
     * 判断是否支持云存储功能且(当前通道或多sensor下任一通道)满足条件
     *
     * @return boolean类型
     */
    public final boolean isCloudStorageEnabled() {
        MethodTrace.enter(97470);
        if (device.isSupportCloudStorage()) {
            // Non-multi-sensor devices check only channelId. Strict multi-sensor devices return
            // true as soon as one channel has cloud storage available.
            if (!device.isMultiSensorStrictIPC()) {
                boolean result = isCloudStorageAvailable(channelId);
                MethodTrace.exit(97470);
                return result;
            }
            List<Integer> channels = device.getChannelIdList();
            for (Integer channel : channels) {
                boolean result = isCloudStorageAvailable(channel);
                if (result) {
                    MethodTrace.exit(97470);
                    return true;
                }
            }
        }
        MethodTrace.exit(97470);
        return false;
    }

    /**
     * 判断是否支持客流统计
     *
     * @return boolean类型
     */
    public final boolean isPassengerStatisticsEnabled() {
        MethodTrace.enter(97572);
        /*
         * 该摄像头设备是否支持客流统计 && 插件不支持客流统计
         */
        boolean result = device.isSupportPassengerStatistics() && !device.isPluginSupportPassengerFlow() && showExtraItems;
        MethodTrace.exit(97572);
        return result;
    }

    /**
     * 开始校准
     */
    public final void startCalibration() {
        MethodTrace.enter(97681);
        if (calibType == 2) {
            // The gun-ball dialog is created once and reused on later calibrations.
            if (gunBallCalibDialog == null) {
                gunBallCalibDialog = showGunBallCalibDialog();
            }
            // calibFinished is reset before the dialog is shown, so a previous run's completion is
            // not carried over.
            calibFinished = false;
            gunBallCalibDialog.show(getParentFragmentManager());
        } else {
            // For other calibration types, devices that need PTZ adjustment first get the adjust
            // dialog. All others get the tips directly.
            if (device.needAdjustPtzBeforeCalibration()) {
                showAdjustPtzDialog();
            } else {
                showCalibrationTips();
            }

        }
        MethodTrace.exit(97681);
    }

    /**
     * 设置当前通道的开关状态
     *
     * @param enable 需要设置的开关状态 (true打开开关 false关闭开关)
     */
    public final void setSwitchState(final boolean enable) {
        MethodTrace.enter(97447);
        settingRepo.setChannelSnapshot(device.getCloudDeviceID(), channelId, deviceType, enable, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97276);
                // The cloud connection state is updated only on success. Disabling also marks the
                // device as disabled in the manager.
                if (devResponse.getError() == 0) {
                    SettingManagerContext.INSTANCE.setCloudConnected(enable);
                    if (!enable) {
                        DeviceSettingManagerImpl.INSTANCE.setDeviceEnabled(false, device.getDevID());
                    }
                }
                // This runs on both success and failure, with the error code passed through.
                applyChannelIndex(IPCSettingFragment.this, devResponse.getError());
                MethodTrace.exit(97276);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97275);
                showLoading(null);
                MethodTrace.exit(97275);
            }
        });
        MethodTrace.exit(97447);
    }

    /**
     * 获取联动sensor列表中第一个支持鱼眼的通道id
     *
     * @param bean 多sensor联动对象
     * @return int类型 第一个支持鱼眼的通道id，没有则为-1
     */
    public final int getFishEyeChannelIndex(MultiSensorLinkageBean bean) {
        MethodTrace.enter(97621);
        // A null bean, a null id array or an empty id array all yield -1, the same value as "no
        // fisheye channel found".
        if (bean == null || bean.getLinkageSensorIdList() == null || bean.getLinkageSensorIdList().length == 0) {
            MethodTrace.exit(97621);
            return -1;
        }
        for (int i = 0; i < bean.getLinkageSensorIdList().length; i++) {
            // Sensor ids in the linkage list are one above channel ids, so 1 is subtracted before
            // the lookup. For example, sensor id 3 maps to channel 2. Ids whose channel bean is
            // null are skipped.
            ChannelForCover channelForCover = device.getChannelBeanByID(bean.getLinkageSensorIdList()[i] - 1);
            if (channelForCover == null) continue;
            if (channelForCover.isSupportFishEye()) { // sensor的id等于通道id+1
                // Returns the channel id (sensor id minus 1), not the sensor id. It is the first
                // entry in list order whose channel supports fisheye.
                int result = bean.getLinkageSensorIdList()[i] - 1;
                MethodTrace.exit(97621);
                return result;
            }
        }
        MethodTrace.exit(97621);
        return -1;
    }

    /**
     * 初始化低功耗模式项的内容
     *
     * @param view ipc设备设置页面对应的view
     */
    public final void initLowPowerItem2(View view) {
        MethodTrace.enter(97431);
        powerModeItem = view.findViewById(ViewIds.power_mode_item);
        // The power mode item needs an online low-power IPC with a power mode list, and must not
        // be limited to night vision mode only.
        if (device.isOnline() && device.isLowPowerIPC() && device.getLowPowerCapability().getPowerModeListSupport() && !device.getLowPowerCapability().isOnlySupportNightVisionMode()) {    // 判断是否是在线&&低电摄像头&&支持低电模式列表&&不是仅支持夜视模式
            powerModeItem
                    .setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingItemEnabled(59))
                    .setSingleLineWithRightTextStyle(device.getLowPowerCapability().getPowerModeStr(SettingManagerContext.INSTANCE.getPendingSoundChannel()))
                    .setVisibility(View.VISIBLE);
        } else {
            powerModeItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97431);
    }

    /**
     * 打开修改设备密码页面
     */
    public final void openModifyPassword() {
        MethodTrace.enter(97442);
        // Strict multi-sensor IPCs pass -1 instead of a channel id, so the password page applies
        // to the whole device.
        DeviceModifyPwdActivity.startForResultFromFragment(this, activity, device.getDeviceID(), deviceType, device.isMultiSensorStrictIPC() ? -1 : channelId);
        MethodTrace.exit(97442);
    }

    /**
     * 判断是否支持共享功能且(当前通道或多sensor下任一通道)满足条件
     *
     * @return boolean类型
     */
    public final boolean isShareEnabled() {
        MethodTrace.enter(97472);
        if (device.isSupportShare()) {
            // The share check uses cloud storage activity per channel, with the same
            // single-channel versus any-channel rule as the cloud storage check.
            if (!device.isMultiSensorStrictIPC()) {
                boolean result = isCloudStorageActive(channelId);
                MethodTrace.exit(97472);
                return result;
            }
            List<Integer> channels = device.getChannelIdList();
            for (Integer channel : channels) {
                boolean result = isCloudStorageActive(channel);
                if (result) {
                    MethodTrace.exit(97472);
                    return true;
                }
            }
        }
        MethodTrace.exit(97472);
        return false;
    }

    /**
     * 打开鱼眼联动设置页面
     */
    public final void openFishEyeSettings() {
        MethodTrace.enter(97618);
        MultiSensorLinkageBean multiSensorLinkageBean =
                findFishEyeLinkage(settingRepo.getMultiSensorLinks(1));
        // In gun-ball calibration mode, the pending calibration check job is cancelled before
        // leaving for the fisheye page.
        boolean isCalibrationState = calibType == 2;
        if (isCalibrationState) {
            JobKt.cancel(getCalibViewModel().getCalibCheckJob(), null);
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(),
                this, device.getDeviceID(), getFishEyeChannelIndex(multiSensorLinkageBean), deviceType, 34, null);
        MethodTrace.exit(97618);
    }

    /**
     * 设置SettingItemView中的右侧文字部分内容
     *
     * @param text        右侧文本内容
     * @param colorResID  右侧文本内容的颜色
     * @param isClickable 是否可点击
     */
    public final void setItemRightText(String text, int colorResID, boolean isClickable) {
        MethodTrace.enter(97547);
        // The color resource id is resolved against the current context, so this call requires the
        // fragment to be attached.
        statusItem.updateRightTv(text, ContextCompat.getColor(requireContext(), colorResID));
        statusItem.setClickable(isClickable);
        MethodTrace.exit(97547);
    }

    /**
     * 遍历多sensor联动列表查看是否包含鱼眼通道的联动内容，若包含则返回该项，否则返回null
     */
    public final MultiSensorLinkageBean findFishEyeLinkage(ArrayList<MultiSensorLinkageBean> multiSensorLinkageList) {
        MethodTrace.enter(97620);
        if (multiSensorLinkageList == null || multiSensorLinkageList.isEmpty()) {
            MethodTrace.exit(97620);
            return null;
        }
        // The first linkage containing any fisheye channel wins; later linkages are not examined.
        for (MultiSensorLinkageBean bean : multiSensorLinkageList) {
            for (int i = 0; i < bean.getLinkageSensorIdList().length; i++) {
                // Uses the same sensor-id-minus-1 mapping as getFishEyeChannelIndex, so the two
                // methods agree on which linkage holds the fisheye channel.
                ChannelForCover channel = device.getChannelBeanByID(bean.getLinkageSensorIdList()[i] - 1);
                if (channel == null) continue;
                if (channel.isSupportFishEye()) { // sensor的id等于通道id+1
                    MethodTrace.exit(97620);
                    return bean;
                }
            }
        }
        MethodTrace.exit(97620);
        return null;
    }

    /**
     * 初始化设备密码项，仅在当前通道已激活、在线且为自有设备时显示
     */
    public final void initPasswordItem() {
        MethodTrace.enter(97437);
        devicePwdItem = rootView.findViewById(ViewIds.device_pwd_item);
        ChannelForSetting defaultChannel = device.getChannelBeanByID(channelId);

        // The password item requires a channel that exists, is active, is online and is the user's
        // own device. Otherwise the item and its divider are hidden.
        if (defaultChannel == null || !defaultChannel.isActive() || !defaultChannel.isOnline()
                || !defaultChannel.isOurOwnDevice()) {
            devicePwdItem.setVisibility(View.GONE);
            rootView.findViewById(ViewIds.device_pwd_divider).setVisibility(View.GONE);
        } else {
            String status = "";
            // The right text shows whether a custom password has been set or the default is still
            // in use.
            if (defaultChannel.isHasPwd()) {
                status = getString(StringRes.device_pwd_modified);
            } else {
                status = getString(StringRes.device_pwd_default);
            }
            rootView.findViewById(ViewIds.device_pwd_divider).setVisibility(View.VISIBLE);
            devicePwdItem.setVisibility(View.VISIBLE);
            devicePwdItem
                    .setOnItemViewClickListener(this)
                    .setEnable(true)
                    .setSingleLineWithRightTextStyle(
                            getString(StringRes.device_pwd_title), status, 0);
        }
        MethodTrace.exit(97437);
    }

    public final void openDeviceSettingDialog() {
        MethodTrace.enter(97443);
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().startForResult(this,
                1, device.getDeviceID(), deviceType, false);
        MethodTrace.exit(97443);
    }

    /**
     * 处理联动设置项的点击
     *
     * @param clickId 被点击项的id
     */
    public final void handleSettingClick(int clickId) {
        MethodTrace.enter(97694);
        // Only fisheye-capable devices open the fisheye page directly. Otherwise even a fisheye
        // item click goes through the alarm channel update.
        if (device.isDeviceSupportFishEye() && clickId == ViewIds.fish_eye_linkage_item) {
            openFishEyeSettings();
        } else {
            ArrayList<ChannelForSetting> channelList = device.getChannelList();
            ArrayList<Integer> alarmChannelList = new ArrayList<>();
            // Every channel in the device list is sent, not only the current one.
            for (ChannelForSetting channel : channelList) {
                alarmChannelList.add(channel.getChannelID());
            }
            settingRepo.setAlarmChannelList(getMainScope(), device.getCloudDeviceID(), alarmChannelList, deviceType, new OperationCallback() {
                @Override
                public void onResult(int error, boolean needRefresh, boolean needToast) {
                    MethodTrace.enter(97386);
                    // Loading is dismissed before the result is inspected, so it is cleared on
                    // both success and failure.
                    dismissLoading();
                    if (error == 0) {
                        // needRefresh takes priority over the click-specific refresh. A click id
                        // other than the two linkage items triggers no refresh.
                        if (needRefresh) {
                            refreshSafeMode(IPCSettingFragment.this);
                        } else {
                            if (clickId == ViewIds.fish_eye_linkage_item) {
                                refreshOsd(IPCSettingFragment.this);
                            } else if (clickId == ViewIds.channel_linkage_item) {
                                refreshPowerLine(IPCSettingFragment.this);
                            }
                        }
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    }
                    MethodTrace.exit(97386);
                }

                @Override
                public void onLoading() {
                    MethodTrace.enter(97385);
                    showLoading("");
                    MethodTrace.exit(97385);
                }
            });
        }
        MethodTrace.exit(97694);
    }

    /**
     * 校准前需调整云台时的提示弹窗 (按钮0进入预览页，按钮1继续校准)
     */
    public final void showAdjustPtzDialog() {
        MethodTrace.enter(97682);
        TipsDialog.newInstance(getString(StringRes.adjust_ptz_tips_title), "", false, false)
                .addButton(0, getString(StringRes.adjust_ptz_go_preview), ColorRes.dialog_button_primary)
                .addButton(1, getString(StringRes.adjust_ptz_continue_calib), ColorRes.dialog_button_primary)
                .addButton(2, getString(StringRes.common_cancel), ColorRes.dialog_button_secondary)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {

                    @Override
                    public void onButtonClickListener(int index, TipsDialog dialog) {
                        MethodTrace.enter(97367);
                        dialog.dismiss();
                        // Button 0 opens the preview on a single, locked window with multi-sensor
                        // support. Button 1 continues to the calibration tips. Button 2 only
                        // dismisses.
                        if (index == 0) {
                            // custom videoConfigureBean, then use DeviceDetail Service to jump to desired tab
                            // 多sensor，不可多选
                            VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
                            videoConfigureBean.setSupportSwitchWindowNum(false);
                            videoConfigureBean.setLockInSinglePage(true);
                            videoConfigureBean.setDefaultSingleWindow(true);
                            videoConfigureBean.setSupportMultiSensor(true);
                            videoConfigureBean.setSupportMultiSensorStitch(device.isSupportBackendStitchCapability());
                            videoConfigureBean.setSupportSetting(false);
                            videoConfigureBean.setSwitchOptionMode(2);

                            // The detail activity is started only while the fragment is still
                            // attached to an activity.
                            if (getActivity() != null) {
                                ServiceLocator.INSTANCE.getDeviceDetailService().startDeviceDetailActivity(getActivity(), device.getDevID(), -1, deviceType, "",
                                        videoConfigureBean, PlayEntranceType.Home, DeviceDetailTab.PREVIEW, false, false);
                            }

                        } else if (index == 1) {
                            invokeShowCalibrationTips(IPCSettingFragment.this);
                        }
                        MethodTrace.exit(97367);
                    }
                }).show(getParentFragmentManager());
        MethodTrace.exit(97682);
    }

    public final void openDeviceSettingActivity() {
        MethodTrace.enter(97465);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(),
                -1, deviceType, 102, null);
        MethodTrace.exit(97465);
    }

    public final void openRecordSetting3() {
        MethodTrace.enter(97434);
        // Same rule as the password page: -1 for strict multi-sensor IPCs, otherwise the current
        // channel.
        DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(), deviceType,
                6102, device.isMultiSensorStrictIPC() ? -1 : channelId);
        MethodTrace.exit(97434);
    }

    /**
     * 初始化消息推送项和报警项
     *
     * @param view ipc设备设置页面对应的view
     */
    public final void initMsgPushItems(View view) {
        MethodTrace.enter(97523);
        // 是否显示消息推送项
        boolean showMessagePush;
        if (device.isNVRChannelDevice(channelId)) {
            ChannelForSetting channel = device.getChannelBeanByID(channelId);
            // 判断指定通道id下是否支持信息推送功能
            showMessagePush = channel != null && channel.isSupportMessagePush();
        } else {
            // 设备支持信息推送，或多sensor设备中有支持信息推送的通道
            showMessagePush = device.isSupportMessagePush() || (device.isMultiSensorStrictIPC() && device.getSupportMsgPushChannelNum() > 0);
        }

        // forceShowMsgPush overrides everything above it. It shows the item even on battery
        // doorbells and even when no channel supports message push.
        showMessagePush = (!device.isBatteryDoorbell() && showMessagePush) || forceShowMsgPush;

        msgPushItem = view.findViewById(ViewIds.msg_push_item);
        if (settingRepo.isConnected()
                && deviceType == 0 && showMessagePush && showExtraItems) {
            msgPushItem.setOnItemViewClickListener(this)
                    .updateRightTv(SettingUtil.INSTANCE.getMsgPushStatusText(device))
                    .setVisibility(View.VISIBLE);
            // When the item is forced visible, its enabled state is left as is instead of
            // following setting item 5.
            if (!forceShowMsgPush) {
                msgPushItem.setEnable(activity.isSettingItemEnabled(5));
            }
        } else {
            msgPushItem.setVisibility(View.GONE);
        }

        // The alarm item is never shown for doorbell devices, even when an IPC alarm is supported.
        boolean showAlarmItem = showExtraItems && isAnyIpcAlarmSupported() && !device.isDoorbellDevice();

        alarmItem = view.findViewById(ViewIds.alarm_item);
        if (showAlarmItem) {
            alarmItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingItemEnabled(7))
                    .setVisibility(View.VISIBLE);
            updateAlarmStatus();
        } else {
            alarmItem.setVisibility(View.GONE);
        }

        // This check must run after both items have had their visibility set, or the section
        // header could show or hide using stale state.
        if (msgPushItem.getVisibility() == View.VISIBLE || alarmItem.getVisibility() == View.VISIBLE) {
            ((TextView) view.findViewById(ViewIds.msg_section_title_tv)).setText(device.isOblaVik() ? StringRes.msg_section_title_solar : StringRes.msg_section_title);
            view.findViewById(ViewIds.msg_section_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.msg_section_layout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97523);
    }

    /**
     * 按相册类型打开对应的设置页面
     */
    public final void openCyveNix(int cyveNixType) {
        MethodTrace.enter(97514);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_album_type", cyveNixType);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this,
                device.getDeviceID(), channelId,
                deviceType, 27, bundle);
        MethodTrace.exit(97514);
    }

    /**
     * 打开AI分析页面
     */
    public final void openAiAnalysis() {
        MethodTrace.enter(97639);
        // A null or destroyed activity skips navigation silently.
        if (activity != null && !activity.isDestroyed()) {
            BridgeNavigator.startAiAnalysisActivity(activity, device.getCloudDeviceID(), channelId, CellViewContainer.SETTING_AI_ANALYSIS_ITEM.getValue());
            MethodTrace.exit(97639);
        } else {
            MethodTrace.exit(97639);
        }
    }

    public final void runWithPermission(int operation, im.a_2<Unit> action) {
        MethodTrace.enter(97698);
        AppUtils.showWakeUpTipsForFragment(
                this,
                operation,
                device,
                this.getParentFragmentManager(),
                TAG,
                action,
                null,
                this::registerDeviceListener
        );
        MethodTrace.exit(97698);
    }

    public final void requestCloudAuth() {
        MethodTrace.enter(97666);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        String accountId = serviceLocator.getAccountService().getAccountID();
        serviceLocator.getAccountService().reqCloudAuthStatus(getMainScope(), accountId, new ResponseCallback() {

            @Override
            public void onRequest() {
                MethodTrace.enter(97352);
                showLoading("");
                MethodTrace.exit(97352);
            }

            public void handleResult(int error, String result, String errorMsg) {
                MethodTrace.enter(97353);
                dismissLoading();
                // On success, the cloud storage page opens for the same account id that was
                // queried. Otherwise the server's error message is shown.
                if (error == 0) {
                    ServiceLocator.INSTANCE.getAccountService().startCloudStorageActivity(activity, accountId, 1);
                } else {
                    showToast(errorMsg);
                }
                MethodTrace.exit(97353);
            }

            @Override
            public void callback(int error, Object result, String errorMsg) {
                MethodTrace.enter(97354);
                // The result object is cast to String. A non-String result would throw here.
                handleResult(error, (String) result, errorMsg);
                MethodTrace.exit(97354);
            }
        });
        MethodTrace.exit(97666);
    }
}
