/*
 * Drives the motor cruise panel: a cruise on/off switch plus two selectable cruise types, type 1
 * (the panorama item) and type 2 (the multi-point item), each marked by a check icon. initData
 * loads the starting state and initViews binds the views, and initData must run first. In fisheye
 * mode the state comes from the arguments, and every change goes straight to the host preview
 * activity and the local views. Otherwise the state comes from the PanoramaTour singleton, and
 * each change is sent with setSnapshotMode on a worker thread. The result is then posted back to
 * the UI thread, and pendingOperation and pendingTourType record which change was in flight.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;

import app.ui.binding3.ScrollSettingsBinding;

import com.jaltatia.storage.SPUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.IPCTourInfo;
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.tpplayimplement.ui.preview.panorama.PanoramaCruiseActivity;
import com.jaltatia.tpplayimplement.ui.preview.panorama.PanoramaMultiPointActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.util.TPViewUtils;

import androidx.viewbinding.ViewBinding;

import panorama.PanoramaTour;

import com.alibaba.android.arouter.launcher.ARouter;

import tracelog.MethodTrace;

import java.util.ArrayList;

/**
 * 马达预览巡航管理
 */
public class PreviewMotorCruiseFragment extends CommonBaseFragment implements View.OnClickListener {

    /**
     * Assigned once in the static block below to the class's simple name.
     */
    public static final String TAG;
    public String deviceId;
    public int channelId;
    public int listType;

    // 是否支持鱼眼
    public boolean supportFisheye;

    public boolean cruiseEnabled;
    public AnimationSwitch cruiseSwitch;
    public int tourType;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public View contentView;
    public TextView emptyHintText;

    /**
     * Set by onClick when the multi-point item is tapped while there are no multi-point records
     * but PresetManager has presets. The next updateLayoutByType in non-fisheye mode with a
     * non-empty presetList turns it into requestTourType(2), then clears it.
     */
    public boolean needPresetSwitch;
    /**
     * An empty new list in fisheye mode; otherwise the PanoramaTour records list, reloaded by
     * refreshTourInfo.
     */
    public ArrayList<PanoramaMultiPointRecordBean> presetList;
    public IPCTourInfo tourInfo;

    /**
     * Read only by onCruiseSetResult, so it matters only in non-fisheye mode, where the change
     * goes through the device request.
     */
    public int pendingOperation;  // 0: 巡航类型; 1: 巡航开关
    /**
     * Stored by requestTourType before the request; copied into tourType only after the device
     * reports success for a type change.
     */
    public int pendingTourType;   // 巡航类型
    public DeviceInfoServiceForPlay deviceInfoService;

    static {
        MethodTrace.begin(85050);
        TAG = PreviewMotorCruiseFragment.class.getSimpleName();
        MethodTrace.end(85050);
    }

    //region 初始化
    public static PreviewMotorCruiseFragment newInstance(String deviceId, int listType, int channelId, boolean isSupportFisheye, boolean isEnabled, int tourType) {
        MethodTrace.begin(85040);
        PreviewMotorCruiseFragment fragment = new PreviewMotorCruiseFragment();
        Bundle args = new Bundle();
        args.putString("bundle_device_id", deviceId);
        args.putInt("bundle_channel_id", channelId);
        args.putInt("bundle_list_type", listType);
        args.putBoolean("bundle_is_support_fisheye", isSupportFisheye);
        args.putBoolean("bundle_cruise_switch_status", isEnabled);
        args.putInt("bundle_cruise_type", tourType);
        fragment.setArguments(args);
        MethodTrace.end(85040);
        return fragment;
    }

    public ScrollSettingsBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.begin(84996);
        ScrollSettingsBinding binding = ScrollSettingsBinding.inflate(layoutInflater, viewGroup, false);
        MethodTrace.end(84996);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(84997);
        // initData runs before initViews because initViews reads cruiseEnabled, tourInfo and
        // presetList; a null root view skips view setup entirely.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        if (rootView != null) {
            initViews(rootView);
        }
        MethodTrace.end(84997);
        return rootView;
    }

    public final void initData() {
        MethodTrace.begin(85004);
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("bundle_device_id");
            channelId = args.getInt("bundle_channel_id");
            listType = args.getInt("bundle_list_type");
            supportFisheye = args.getBoolean("bundle_is_support_fisheye");
        } else {
            // Without arguments supportFisheye is false, so the state below is taken from
            // PanoramaTour rather than from the bundle.
            deviceId = "";
            channelId = -1;
            listType = -1;
            supportFisheye = false;
        }

        // The play-side device service is looked up by its router path and is used later by
        // sendCruiseRequest.
        deviceInfoService = (DeviceInfoServiceForPlay) ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation();

        needPresetSwitch = false;
        if (supportFisheye) {
            // supportFisheye can only be true when arguments were present, so getArguments() is
            // non-null here.
            cruiseEnabled = getArguments().getBoolean("bundle_cruise_switch_status");
            tourType = getArguments().getInt("bundle_cruise_type");
            tourInfo = new IPCTourInfo(cruiseEnabled, tourType);
            presetList = new ArrayList<>();
        } else {
            // Non-fisheye state mirrors the PanoramaTour singleton, so cruiseEnabled and tourType
            // start from its tour info.
            presetList = PanoramaTour.Companion.getInstance().getMultiPointRecords();
            tourInfo = PanoramaTour.Companion.getInstance().getTourInfo();
            cruiseEnabled = tourInfo.mEnabled;
            tourType = tourInfo.mTourType;
        }
        MethodTrace.end(85004);
    }

    public final void initViews(View rootView) {
        MethodTrace.begin(85007);
        cruiseSwitch = rootView.findViewById(ViewIds.motor_cruise_switch);
        firstIcon = rootView.findViewById(ViewIds.motor_cruise_panorama_check_iv);
        secondIcon = rootView.findViewById(ViewIds.motor_cruise_multi_point_check_iv);
        emptyHintText = rootView.findViewById(ViewIds.motor_cruise_multi_point_empty_tv);
        contentView = rootView.findViewById(ViewIds.motor_cruise_multi_point_setting_layout);

        if (supportFisheye) {
            // Fisheye mode hides both per-type setting rows and swaps the titles and descriptions
            // for the fisheye strings.
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(ViewIds.motor_cruise_panorama_setting_layout), rootView.findViewById(ViewIds.motor_cruise_multi_point_setting_layout));
            TPViewUtils.setText(rootView.findViewById(ViewIds.motor_cruise_panorama_title_tv), getResources().getString(StringRes.fisheye_cruise_panorama_title));
            TPViewUtils.setText(rootView.findViewById(ViewIds.motor_cruise_panorama_desc_tv), getResources().getString(StringRes.fisheye_cruise_panorama_desc));
            TPViewUtils.setText(rootView.findViewById(ViewIds.motor_cruise_multi_point_title_tv), getResources().getString(StringRes.fisheye_cruise_preset_title));
            TPViewUtils.setText(rootView.findViewById(ViewIds.motor_cruise_multi_point_desc_tv), getResources().getString(StringRes.fisheye_cruise_preset_desc));
        }

        // The switch, the two setting links and the two type rows all route to onClick.
        TPViewUtils.setOnClickListenerTo(this,
                cruiseSwitch,
                rootView.findViewById(ViewIds.motor_cruise_panorama_setting_tv),
                rootView.findViewById(ViewIds.motor_cruise_multi_point_setting_tv),
                rootView.findViewById(ViewIds.motor_cruise_panorama_item_layout),
                rootView.findViewById(ViewIds.motor_cruise_multi_point_item_layout)
        );
        // The switch starts from the state loaded by initData.
        cruiseSwitch.initAnimationSwitch(cruiseEnabled);

        // tourInfo.mTourType equals tourType at this point, since initData sets both from the same
        // source.
        updateLayoutByType(tourInfo.mTourType);
        MethodTrace.end(85007);
    }
    //endregion

    //region 事件处理
    public final boolean shouldShowFisheyeNotice() {
        MethodTrace.begin(85012);
        // True only when the host is one of the two preview activities, its preset list holds
        // fewer than 2 entries and the no-remind flag is unset. For example, 1 preset and no flag
        // gives true, while 2 presets gives false; any other host gives false.
        boolean should = ((getActivity() instanceof PreviewActivity && ((PreviewActivity) getActivity()).getPresetList().size() < 2) ||
                (getActivity() instanceof PreviewDoubleSensorSyncActivity && ((PreviewDoubleSensorSyncActivity) getActivity()).getPresetList().size() < 2))
                && !SPUtils.getBoolean(getActivity(), "spk_fish_eye_preset_cruise_notice", false);
        MethodTrace.end(85012);
        return should;
    }

    public final void openPanoramaMultiPoint() {
        MethodTrace.begin(85013);
        // With no presets in PresetManager, a single-button tips dialog that only dismisses itself
        // is shown instead of opening the multi-point page.
        if (PresetManager.Companion.getInstance().getPresetList().isEmpty()) {
            TipsDialog.newInstance(getString(StringRes.motor_cruise_tips_title), getString(StringRes.motor_cruise_no_preset_tips), false, false)
                    .addButton(2, getString(StringRes.common_confirm))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int buttonType, TipsDialog tipsDialog) {
                            MethodTrace.begin(84978);
                            tipsDialog.dismiss();
                            MethodTrace.end(84978);
                        }
                    }).show(getParentFragmentManager(), "TipsDialog");
        } else {
            // The host is told a sub page is opening only when it is one of the two preview
            // activity types.
            if (getActivity() instanceof PreviewActivity || getActivity() instanceof PreviewDoubleSensorSyncActivity) {
                ((BasePreviewActivity) getActivity()).setJumpToSubPage(true);
            }
            PanoramaMultiPointActivity.launch(getActivity(), deviceId, channelId, listType);
        }
        MethodTrace.end(85013);
    }

    public final void showFisheyeNoticeDialog() {
        MethodTrace.begin(85016);
        // Button 2 opens the host's preset page, and button 1 stores the no-remind flag that
        // shouldShowFisheyeNotice checks; the dialog is dismissed in both cases.
        TipsDialog.newInstance(getString(StringRes.motor_cruise_tips_title), getString(StringRes.fisheye_preset_cruise_notice), false, false)
                .addButton(2, getString(StringRes.fisheye_preset_cruise_notice_setting))
                .addButton(1, getString(StringRes.fisheye_preset_cruise_notice_no_remind))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int buttonType, TipsDialog tipsDialog) {
                        MethodTrace.begin(84984);
                        tipsDialog.dismiss();
                        switch (buttonType) {
                            case 2:
                                if (getActivity() instanceof PreviewActivity || getActivity() instanceof PreviewDoubleSensorSyncActivity) {
                                    ((BasePreviewActivity) getActivity()).openPresetPage(1, true);
                                }
                                break;
                            case 1:
                                SPUtils.putBoolean(BaseApplication.instance, "spk_fish_eye_preset_cruise_notice", true);
                                break;
                        }
                        MethodTrace.end(84984);
                    }
                }).show(getParentFragmentManager(), "TipsDialog");
        MethodTrace.end(85016);
    }

    /**
     * operationType 0 applies cruiseType and 1 applies cruiseStatus. In fisheye mode the change is
     * forwarded to the host and shown locally at once. Otherwise pendingOperation is saved, a
     * loading indicator is shown and the request runs on a worker thread.
     */
    public final void applyCruiseChange(int operationType, boolean cruiseStatus, int cruiseType) {
        MethodTrace.begin(85022);
        if (supportFisheye) {
            if (operationType == 0) {
                // 操作类型:type
                if (getActivity() instanceof PreviewActivity || getActivity() instanceof PreviewDoubleSensorSyncActivity) {
                    ((BasePreviewActivity) getActivity()).setFisheyeCruiseType(cruiseType);
                }
                setTourType(cruiseType);
            } else if (operationType == 1) {
                // 操作类型:switch
                if (getActivity() instanceof PreviewActivity || getActivity() instanceof PreviewDoubleSensorSyncActivity) {
                    ((BasePreviewActivity) getActivity()).setFisheyeCruiseEnabled(cruiseStatus);
                }
                setCruiseEnabled(cruiseStatus);
            }
        } else {
            pendingOperation = operationType;
            showLoading("");
            // setSnapshotMode returns its error code directly, so the call is kept off the UI
            // thread.
            TPThreadUtils.INSTANCE.execute(() -> sendCruiseRequest(cruiseStatus, cruiseType));
        }
        MethodTrace.end(85022);
    }

    private void sendCruiseRequest(boolean status, int type) {
        MethodTrace.begin(85045);
        // Status and type are always sent together, so a type change resends the current enabled
        // flag and a toggle resends the current tourType.
        int errorCode = deviceInfoService.setSnapshotMode(deviceId, channelId, listType, status, type);
        // Posting through cruiseSwitch puts the result on the UI thread; nothing is posted once
        // the fragment is detached.
        if (!isDetached()) {
            cruiseSwitch.post(() -> onCruiseSetResult(errorCode, type, status));
        }
        MethodTrace.end(85045);
    }

    private void onCruiseSetResult(int errorCode, int type, boolean status) {
        MethodTrace.begin(85049);
        dismissLoading();
        // On error code 0 the applied type and status are written into the PanoramaTour tour info
        // before the local views change. On failure only a toast appears and local state stays as
        // it was.
        if (errorCode == 0) {
            PanoramaTour.Companion.getInstance().getTourInfo().mTourType = type;
            PanoramaTour.Companion.getInstance().getTourInfo().mEnabled = status;
            if (pendingOperation == 1) {
                // Flipping the flag matches the sent status, because onClick requested
                // !cruiseEnabled.
                cruiseEnabled = !cruiseEnabled;
                cruiseSwitch.startSwitchAnimation(cruiseEnabled);
            } else {
                // pendingTourType rather than the type parameter is applied, but requestTourType
                // sets both to the same value.
                tourType = pendingTourType;
                updateLayoutByType(tourType);
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.end(85049);
    }

    public final void requestTourType(int type) {
        MethodTrace.begin(85019);
        // Re-selecting the current type sends nothing; for example, with tourType 1 a tap on the
        // panorama item returns here.
        if (type == tourType) {
            MethodTrace.end(85019);
            return;
        }
        pendingTourType = type;
        applyCruiseChange(0, cruiseEnabled, type);
        MethodTrace.end(85019);
    }
    //endregion

    //region 公开方法
    public void refreshTourInfo() {
        // Only non-fisheye state is reloaded here, which is also the point where a deferred
        // needPresetSwitch can fire. Fisheye state is pushed in through setCruiseEnabled and
        // setTourType instead.
        MethodTrace.begin(85030);
        if (!supportFisheye) {
            presetList = PanoramaTour.Companion.getInstance().getMultiPointRecords();
            tourInfo = PanoramaTour.Companion.getInstance().getTourInfo();
            cruiseEnabled = tourInfo.mEnabled;
            tourType = tourInfo.mTourType;
            updateLayoutByType(tourType);
        }
        MethodTrace.end(85030);
    }

    public void setCruiseEnabled(boolean enabled) {
        MethodTrace.begin(85024);
        // No device request is made; the view must already exist, since cruiseSwitch is set in
        // initViews.
        cruiseEnabled = enabled;
        cruiseSwitch.startSwitchAnimation(enabled);
        MethodTrace.end(85024);
    }

    public void setTourType(int type) {
        MethodTrace.begin(85023);
        tourType = type;
        updateLayoutByType(tourType);
        MethodTrace.end(85023);
    }
    //endregion

    //region UI更新
    public final void updateLayoutByType(int type) {
        MethodTrace.begin(85036);
        // In non-fisheye mode an empty presetList shows the empty hint instead of the multi-point
        // content and hides both check icons.
        if (presetList.isEmpty() && !supportFisheye) {
            contentView.setVisibility(View.GONE);
            emptyHintText.setVisibility(View.VISIBLE);
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.GONE);
        } else if (!supportFisheye) {
            contentView.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.GONE);
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.GONE);
            if (needPresetSwitch) {
                // In non-fisheye mode requestTourType sends its request asynchronously, so the
                // flag is cleared below before this method runs again from onCruiseSetResult.
                requestTourType(2);
            }
        }

        // The flag is cleared on every call, so a deferred switch fires at most once.
        needPresetSwitch = false;

        // Only type 2 checks the second icon, and any other type checks the first. Non-fisheye
        // with type 2 and no records keeps both icons hidden, as set in the first block.
        if (type != 2) {
            firstIcon.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.GONE);
        } else if (!presetList.isEmpty() || supportFisheye) {
            if (!supportFisheye) {
                contentView.setVisibility(View.VISIBLE);
            }
            emptyHintText.setVisibility(View.GONE);
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.VISIBLE);
        }
        MethodTrace.end(85036);
    }
    //endregion

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.begin(85042);
        // The binding is inflated without attaching to the parent.
        ScrollSettingsBinding createBinding = createBinding(layoutInflater, viewGroup);
        MethodTrace.end(85042);
        return createBinding;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(85011);
        TrackProxy.instance.onViewClicked(view);
        int id = view.getId();
        if (id == ViewIds.motor_cruise_switch) {
            // The switch asks for the opposite of cruiseEnabled; in non-fisheye mode the local
            // value flips only after the device accepts the change.
            applyCruiseChange(1, !cruiseEnabled, tourType);
        } else if (id == ViewIds.motor_cruise_panorama_setting_tv) {
            if (getActivity() instanceof PreviewActivity || getActivity() instanceof PreviewDoubleSensorSyncActivity) {
                ((BasePreviewActivity) getActivity()).setJumpToSubPage(true);
            }
            PanoramaCruiseActivity.start(getActivity(), deviceId, channelId, listType);
        } else if (id == ViewIds.motor_cruise_multi_point_setting_tv) {
            openPanoramaMultiPoint();
        } else if (id == ViewIds.motor_cruise_panorama_item_layout) {
            requestTourType(1);
        } else if (id == ViewIds.motor_cruise_multi_point_item_layout) {
            // Fisheye mode may show the notice, but it requests type 2 at once without waiting for
            // the dialog.
            if (supportFisheye) {
                if (shouldShowFisheyeNotice()) {
                    showFisheyeNoticeDialog();
                }
                requestTourType(2);
            } else if (presetList.isEmpty()) {
                // With no multi-point records, the user is first sent to record points, or shown
                // the no-preset tips when PresetManager is empty.
                openPanoramaMultiPoint();
                // 已有预置点时，待多点记录刷新后切换为类型2巡航
                if (!PresetManager.Companion.getInstance().getPresetList().isEmpty()) {
                    needPresetSwitch = true;
                }
            } else {
                requestTourType(2);
            }
        }
        MethodTrace.end(85011);
    }
}
