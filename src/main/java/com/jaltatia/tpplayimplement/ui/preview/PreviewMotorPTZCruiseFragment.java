/*
 * Drives the PTZ path cruise panel. On view creation it fetches the path tour info with
 * updatePathTour and caches it in the PanoramaTour singleton, and refreshViews then shows exactly
 * one of three containers: the no-preset row, the add-preset row or the info panel. The info panel
 * shows the active preset count and, when the device supports it, an on/off switch whose toggle is
 * sent with setPtzCruise. The loading flag stays true while a request is pending, so onDestroy can
 * dismiss the indicator. Returning from a launched page either redraws from the cache or fetches
 * again.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;

import app.device.DeviceInfo2;

import app.ui.binding3.SettingsScrollBinding;

import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.util.TPViewUtils;

import compat.ColorCompat;

import androidx.viewbinding.ViewBinding;

import panorama.PanoramaTour;

import com.alibaba.android.arouter.launcher.ARouter;

import tracelog.MethodTrace;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * 马达预览云台巡航管理
 */
public class PreviewMotorPTZCruiseFragment extends CommonBaseFragment implements View.OnClickListener {

    public static final String TAG;
    public String deviceId;
    public int channelId;
    public int listType;

    public ViewGroup panel;
    public AnimationSwitch cruiseSwitch;
    public TextView statusText;
    public TextView settingText;

    public View presetRow;
    public View emptyRow;
    public View switchRow;
    public TextView presetSelectText;

    /**
     * Reassigned from PresetManager on each refreshViews.
     */
    public ArrayList<PresetBean> presetList;
    /**
     * Copied from pathTourInfo.mEnable in refreshViews; after a failed toggle it is set back to
     * its value before the click.
     */
    public boolean cruiseEnabled;
    public IPCPathTourInfo pathTourInfo;
    public DeviceInfoServiceForPlay deviceInfoService;
    public DeviceInfo2 deviceInfo;
    /**
     * True from showLoading until a request callback runs.
     */
    public boolean loading;

    static {
        MethodTrace.begin(85099);
        TAG = PreviewMotorPTZCruiseFragment.class.getSimpleName();
        MethodTrace.end(85099);
    }

    //region 初始化
    public static PreviewMotorPTZCruiseFragment newInstance(String deviceId, int channelId, int listType) {
        MethodTrace.begin(85091);
        PreviewMotorPTZCruiseFragment fragment = new PreviewMotorPTZCruiseFragment();
        Bundle args = new Bundle();
        args.putString("bundle_device_id", deviceId);
        args.putInt("bundle_channel_id", channelId);
        args.putInt("bundle_list_type", listType);
        fragment.setArguments(args);
        MethodTrace.end(85091);
        return fragment;
    }

    public SettingsScrollBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.begin(85062);
        SettingsScrollBinding binding = SettingsScrollBinding.inflate(layoutInflater, viewGroup, false);
        MethodTrace.end(85062);
        return binding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MethodTrace.begin(85064);
        super.onViewCreated(view, savedInstanceState);
        // initData must come first because initViews calls fetchPathTourInfo, which needs
        // deviceInfoService and deviceInfo.
        initData();
        initViews(view);
        MethodTrace.end(85064);
    }

    public final void initData() {
        MethodTrace.begin(85070);
        deviceInfoService = (DeviceInfoServiceForPlay) ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation();
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("bundle_device_id");
            channelId = args.getInt("bundle_channel_id");
            listType = args.getInt("bundle_list_type");
        } else {
            deviceId = "";
            channelId = -1;
            listType = -1;
        }
        // The object returned here supplies isSupportDeviceAlarmOut to both the fetch and the
        // toggle requests.
        deviceInfo = deviceInfoService.getPlaybackTimeline(deviceId, channelId, listType);
        MethodTrace.end(85070);
    }

    public final void initViews(View rootView) {
        MethodTrace.begin(85076);
        panel = rootView.findViewById(ViewIds.motor_ptz_cruise_info_layout);

        cruiseSwitch = rootView.findViewById(ViewIds.motor_ptz_cruise_switch);
        cruiseSwitch.setOnClickListener(this);

        statusText = rootView.findViewById(ViewIds.motor_ptz_cruise_status_tv);

        settingText = rootView.findViewById(ViewIds.motor_ptz_cruise_setting_tv);
        settingText.setOnClickListener(this);

        presetRow = rootView.findViewById(ViewIds.motor_ptz_cruise_add_layout);
        presetRow.setOnClickListener(this);

        emptyRow = rootView.findViewById(ViewIds.motor_ptz_cruise_no_preset_layout);

        presetSelectText = rootView.findViewById(ViewIds.motor_ptz_cruise_add_preset_tv);
        presetSelectText.setOnClickListener(this);

        switchRow = rootView.findViewById(ViewIds.motor_ptz_cruise_switch_layout);

        // All three containers stay hidden until the first fetch result reaches refreshViews.
        presetRow.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
        emptyRow.setVisibility(View.GONE);
        fetchPathTourInfo();
        MethodTrace.end(85076);
    }
    //endregion

    //region 事件处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(85068);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2102 with any result other than 1 only redraws from cached data; every
        // other combination, such as 2102 with result 1, fetches from the device again.
        if (requestCode == 2102 && resultCode != 1) {
            refreshViews();
        } else {
            fetchPathTourInfo();
        }
        MethodTrace.end(85068);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(85066);
        super.onDestroy();
        // A request still in flight at destruction would otherwise leave its loading indicator
        // showing.
        if (loading) {
            dismissLoading();
        }
        MethodTrace.end(85066);
    }

    public final void setPathTourEnabled(boolean enabled) {
        MethodTrace.begin(85088);
        IPCPathTourInfo pathTourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
        // Toggling does nothing until a path tour info has been cached by a successful fetch.
        if (pathTourInfo == null) {
            MethodTrace.end(85088);
            return;
        }
        showLoading("");
        loading = true;
        // The cached mParkTime is sent back unchanged, so only the enabled state changes.
        deviceInfoService.setPtzCruise(getMainScope(), deviceId, channelId, listType, deviceInfo.isSupportDeviceAlarmOut(),
                enabled, pathTourInfo.mParkTime, errorCode -> onPathTourEnableResult(pathTourInfo, enabled, errorCode));
        MethodTrace.end(85088);
    }

    /**
     * On success the cached object is updated in place, and disabling also clears mParkEnable
     * before refreshViews redraws the switch from mEnable. On failure the switch is not animated
     * here. The Unit return satisfies the Kotlin callback type.
     */
    private Unit onPathTourEnableResult(IPCPathTourInfo pathTourInfo, boolean enabled, Integer errorCode) {
        MethodTrace.begin(85098);
        dismissLoading();
        loading = false;
        if (errorCode == 0) {
            pathTourInfo.mEnable = enabled;
            if (!enabled) {
                pathTourInfo.mParkEnable = false;
            }
            refreshViews();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            cruiseEnabled = !enabled;
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(85098);
        return result;
    }

    public final void fetchPathTourInfo() {
        MethodTrace.begin(85090);
        showLoading("");
        loading = true;
        deviceInfoService.updatePathTour(getMainScope(), deviceId, channelId, listType,
                deviceInfo.isSupportDeviceAlarmOut(), this::onPathTourSaveResult);
        MethodTrace.end(85090);
    }

    /**
     * A successful fetch replaces the singleton's path tour info, which refreshViews then reads
     * back; a failure leaves the hidden containers as they are.
     */
    private Unit onPathTourSaveResult(Integer errorCode, IPCPathTourInfo pathTourResp) {
        MethodTrace.begin(85096);
        dismissLoading();
        loading = false;
        if (errorCode == 0) {
            PanoramaTour.Companion.getInstance().setPathTourInfo(pathTourResp);
            refreshViews();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(85096);
        return result;
    }
    //endregion

    //region UI更新
    /**
     * 刷新页面初始化结果
     */
    public final void refreshViews() {
        // Every container is hidden first, so exactly one is made visible below.
        MethodTrace.begin(85084);
        presetRow.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
        emptyRow.setVisibility(View.GONE);
        presetList = new ArrayList<>();
        pathTourInfo = null;
        presetList = PresetManager.Companion.getInstance().getPresetList();
        pathTourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
        // With no cached info or no preset IDs, the add-preset row is shown when presets exist and
        // the no-preset row otherwise.
        if (pathTourInfo == null || pathTourInfo.mPresetIDs == null || pathTourInfo.mPresetIDs.length == 0) {
            if (presetList.isEmpty()) {
                emptyRow.setVisibility(View.VISIBLE);
            } else {
                presetRow.setVisibility(View.VISIBLE);
            }
        } else {
            cruiseEnabled = pathTourInfo.mEnable;
            if (presetList.isEmpty()) {
                statusText.setTextColor(ColorCompat.getColor(requireContext(), ColorRes.ptz_cruise_status_warning));
                statusText.setText(StringRes.ptz_cruise_no_preset);
            } else {
                // The status shows how many presets count as active; for example, 0 uses the
                // warning color and 3 uses the normal color.
                int activeCus = pathTourInfo.getActivePresetCount(presetList);
                statusText.setText(getString(StringRes.ptz_cruise_preset_count, activeCus));
                if (activeCus == 0) {
                    statusText.setTextColor(ColorCompat.getColor(requireContext(), ColorRes.ptz_cruise_status_warning));
                } else {
                    statusText.setTextColor(ColorCompat.getColor(requireContext(), ColorRes.ptz_cruise_status_normal));
                }
            }

            // 设备不支持的话，隐藏开关
            if (!pathTourInfo.mIsSupportGetPathTourStatus) {
                TPViewUtils.setVisibility(View.GONE, cruiseSwitch, switchRow);
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, cruiseSwitch, switchRow);
                cruiseSwitch.setEnabled(true);
                // The switch is re-enabled and animated to the device-reported state.
                cruiseSwitch.startSwitchAnimation(pathTourInfo.mEnable);
            }

            panel.setVisibility(View.VISIBLE);
        }
        MethodTrace.end(85084);
    }

    //endregion
    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.begin(85093);
        SettingsScrollBinding createBinding = createBinding(layoutInflater, viewGroup);
        MethodTrace.end(85093);
        return createBinding;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(85085);
        TrackProxy.instance.onViewClicked(view);
        int id = view.getId();
        if (id == ViewIds.motor_ptz_cruise_switch) {
            // cruiseEnabled is updated by refreshViews only after the device accepts the change.
            setPathTourEnabled(!cruiseEnabled);
        } else if (id == ViewIds.motor_ptz_cruise_setting_tv) {
            // The host is told a sub page is opening before the launch.
            if (getActivity() instanceof BasePreviewActivity) {
                ((BasePreviewActivity) getActivity()).setJumpToSubPage(true);
            }
            PreviewCruiseSettingActivity.start(this, deviceId, channelId, listType);
        } else if (id == ViewIds.motor_ptz_cruise_add_layout) {
            if (getActivity() instanceof BasePreviewActivity) {
                ((BasePreviewActivity) getActivity()).setJumpToSubPage(true);
            }
            // Opens preset selection from this fragment, passing true.
            PreviewCruisePresetSelectActivity.launchFromFragment(this, deviceId, channelId, listType, true);
        } else if (id == ViewIds.motor_ptz_cruise_add_preset_tv) {
            // Only a BasePreviewActivity host can open its preset page, called with 0 and true;
            // other hosts ignore the tap.
            if (getActivity() instanceof BasePreviewActivity) {
                ((BasePreviewActivity) getActivity()).openPresetPage(0, true);
            }
        }
        MethodTrace.end(85085);
    }
}
