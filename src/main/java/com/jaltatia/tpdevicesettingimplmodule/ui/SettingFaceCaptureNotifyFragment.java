/*
 * Drives the face-capture notification page: a master switch, with album, message-notify, push and
 * alarm rows beneath it whose visibility depends on the master flag and on their own flags cached
 * in SettingManagerContext. On view creation it fires four view model requests and one
 * settingManager request. startObserve routes the view model's update codes to updateNotifyStatus,
 * updateMsgPushStatus or updateAlarmPlanStatus. Switch taps do not change a row directly; they
 * send the negated cached value to the view model, and the row is redrawn when the event arrives.
 * Detail rows open other screens, and two of their results are applied in onActivityResult.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DeviceSettingModule;
import devicesetting.SettingDrawables;
import devicesetting.SettingLayouts;
import devicesetting.SettingStrings;
import devicesetting.SettingViewIds;

import java.util.ArrayList;
import java.util.Map;

import util.SettingUtil;

import viewmodel.BaseDeviceSettingViewModel;
import viewmodel.FaceCaptureSettingViewModel;

public class SettingFaceCaptureNotifyFragment extends BaseDeviceDetailSettingVMFragment implements SettingItemView.OnItemViewClickListener {

    public static final String TAG = SettingFaceCaptureNotifyFragment.class.getSimpleName();

    public SettingItemView notifySwitchItem;
    public SettingItemView cyveNixItem;
    public SettingItemView msgNotifySwitchItem;
    public SettingItemView msgPushSwitchItem;
    public SettingItemView msgPushConfigItem;
    public SettingItemView alarmSwitchItem;
    public SettingItemView alarmPlanItem;
    public SettingItemView alarmTargetItem;
    /**
     * Album type passed to the album and target screens; stays 1 unless initData finds another
     * value in the host intent's bundle.
     */
    public int cyveNixType = 1;

    public SettingFaceCaptureNotifyFragment() {
        super(false);
    }

    @Override
    public int getLayoutResId() {
        return SettingLayouts.fragment_setting_face_capture_notify;
    }

    @Override
    public void initView() {
        initTitle();

        notifySwitchItem = rootView.findViewById(SettingViewIds.setting_face_capture_notify_item);
        notifySwitchItem.setSingleLineWithSwitchStyle(
                SettingManagerContext.INSTANCE.isFaceCaptureNotifyEnabled());
        notifySwitchItem.setOnItemViewClickListener(this);

        cyveNixItem = rootView.findViewById(SettingViewIds.setting_face_album_item);
        cyveNixItem.setOnItemViewClickListener(this);

        msgNotifySwitchItem = rootView.findViewById(SettingViewIds.setting_face_msg_notify_item);
        msgNotifySwitchItem.setTwoLineWithSwitchStyle();
        msgNotifySwitchItem.setOnItemViewClickListener(this);

        msgPushSwitchItem = rootView.findViewById(SettingViewIds.setting_face_msg_push_item);
        msgPushSwitchItem.setTwoLineWithSwitchStyle();
        msgPushSwitchItem.setOnItemViewClickListener(this);

        msgPushConfigItem = rootView.findViewById(SettingViewIds.setting_face_msg_push_config_item);
        msgPushConfigItem.setOnItemViewClickListener(this);

        alarmSwitchItem = rootView.findViewById(SettingViewIds.setting_face_alarm_item);
        alarmSwitchItem.setTwoLineWithSwitchStyle();
        alarmSwitchItem.setOnItemViewClickListener(this);

        alarmPlanItem = rootView.findViewById(SettingViewIds.setting_face_alarm_plan_item);
        alarmPlanItem.setOnItemViewClickListener(this);

        alarmTargetItem = rootView.findViewById(SettingViewIds.setting_face_alarm_target_item);
        alarmTargetItem.setOnItemViewClickListener(this);

        // Applies whatever flags are cached when the view is built; later update events redraw the
        // rows.
        updateNotifyStatus();
    }

    @Override
    public void initData() {
        Bundle bundle = deviceSettingActivity.getIntent().getBundleExtra("setting_device_bundle");
        if (bundle != null) {
            // A missing bundle and a missing key both leave the type at 1.
            cyveNixType = bundle.getInt("extra_face_album_type", 1);
        }
    }

    @Override
    public BaseDeviceSettingViewModel initVM() {
        return createViewModel();
    }

    public FaceCaptureSettingViewModel createViewModel() {
        FaceCaptureSettingViewModel vm = new ViewModelProvider(this).get(FaceCaptureSettingViewModel.class);
        return vm;
    }

    @Override
    public boolean onBackPressed() {
        prepareFinish();
        deviceSettingActivity.finish();
        return super.onBackPressed();
    }

    public final void initTitle() {
        titleBar.updateCenterText(getString(SettingStrings.setting_face_capture_notify_title));
        titleBar.updateLeftImage(SettingDrawables.title_bar_back, v -> SettingFaceCaptureNotifyFragment.this.onBackPressed());
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        int id = view.getId();
        // Each branch sends the negation of one current value and null for the others, e.g. with
        // message notify cached true the call carries false first; the push branch reads its
        // current value from the detection notify bean instead of SettingManagerContext.
        if (id == SettingViewIds.setting_face_capture_notify_item) {
            ((FaceCaptureSettingViewModel) getViewModel()).setFaceCaptureConfig(null,
                    !SettingManagerContext.INSTANCE.isFaceCaptureNotifyEnabled());
        } else if (id == SettingViewIds.setting_face_msg_notify_item) {
            ((FaceCaptureSettingViewModel) getViewModel()).setFaceCaptureMsgPush(
                    !SettingManagerContext.INSTANCE.isFaceCaptureMsgNotifyEnabled(), null, null, null);
        } else if (id == SettingViewIds.setting_face_msg_push_item) {
            ((FaceCaptureSettingViewModel) getViewModel()).setFaceCaptureMsgPush(null,
                    !getDetectionNotifyListBean().getMsgPushEnabled(), null, null);
        } else if (id == SettingViewIds.setting_face_alarm_item) {
            ((FaceCaptureSettingViewModel) getViewModel()).setFaceCaptureAlarmEnabled(
                    !SettingManagerContext.INSTANCE.isFaceCaptureAlarmEnabled());
        }
    }

    /**
     * Looks up the bean keyed by device, list type, channel and detection type 101; a null map or
     * missing key yields a fresh DetectionNotifyListBean, so callers always get a non-null object.
     */
    public final DetectionNotifyListBean getDetectionNotifyListBean() {
        Map<String, DetectionNotifyListBean> detectionNotifyListBeanMap = SettingManagerContext.INSTANCE.getDetectionNotifyListMap();
        if (detectionNotifyListBeanMap != null) {
            // Type 101 matches the setting_detection_type passed to the push config screen in
            // onItemViewClicked.
            String id = SettingUtil.INSTANCE.getDetectionNotifyKey(
                    deviceBean.getDevID(), listType, channelID, 101);
            DetectionNotifyListBean detectionNotifyListBean = detectionNotifyListBeanMap.get(id);
            if (detectionNotifyListBean != null) {
                return detectionNotifyListBean;
            }
        }
        return new DetectionNotifyListBean();
    }

    @Override
    public void startObserve() {
        super.startObserve();
        ((FaceCaptureSettingViewModel) getViewModel()).getUpdateEvent().observe(getViewLifecycleOwner(), s -> {
            // Codes 2 and 3 touch only the push rows, and 4, 5 and 7 only the alarm rows. Code 1
            // redraws everything because updateNotifyStatus calls both narrower updates.
            switch (s) {
                case 1:
                    updateNotifyStatus();
                    break;
                case 2:
                case 3:
                    updateMsgPushStatus();
                    break;
                case 4:
                case 5:
                case 7:
                    updateAlarmPlanStatus();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        int id = view.getId();
        if (id == SettingViewIds.setting_face_album_item) {
            // The album and target screens are started through the module's service with the cloud
            // device ID, not the device ID used for the modify screens.
            DeviceSettingModule.INSTANCE.getCyveNixService().startCyveNixActivity(this, deviceBean.getCloudDeviceID(), listType, channelID, cyveNixType);
        } else if (id == SettingViewIds.setting_face_msg_push_config_item) {
            Bundle bundle = new Bundle();
            // Opens the push config page for detection type 101 with the alarm entrance flag set
            // to false.
            bundle.putInt("setting_detection_type", 101);
            bundle.putBoolean("setting_entrance_is_alarm", false);
            DeviceSettingModifyActivity.startForResult(deviceSettingActivity, this, deviceBean.getDeviceID(), listType, channelID, 1502, bundle);
        } else if (id == SettingViewIds.setting_face_alarm_plan_item) {
            Bundle bundle = new Bundle();
            // Opens the time plan page in modify mode with page type 2; result code 1 for request
            // 208 redraws the plan rows.
            bundle.putBoolean("setting_is_modify_mode", true);
            bundle.putInt("setting_time_plan_page_type", 2);
            DeviceSettingModifyActivity.startForResult(getActivity(), this, deviceBean.getDeviceID(), listType, channelID, 208, bundle);
        } else if (id == SettingViewIds.setting_face_alarm_target_item) {
            DeviceSettingModule.INSTANCE.getCyveNixService().startFaceTargetSelectActivity(this, deviceBean.getCloudDeviceID(), listType, channelID, cyveNixType);
        }

    }

    public final void updateNotifyStatus() {
        boolean enable = SettingManagerContext.INSTANCE.isFaceCaptureNotifyEnabled();
        notifySwitchItem.updateSwitchStatus(enable);
        // With the master flag off, the album, message-notify and alarm rows and their dividers
        // become GONE. The two calls below then hide the push and plan rows as well, since each
        // also checks the master flag.
        TPViewUtils.setVisibility((enable ? View.VISIBLE : View.GONE), rootView.findViewById(SettingViewIds.setting_face_album_divider), cyveNixItem, rootView.findViewById(SettingViewIds.setting_face_msg_notify_divider), msgNotifySwitchItem,
                rootView.findViewById(SettingViewIds.setting_face_alarm_divider), alarmSwitchItem);
        updateMsgPushStatus();
        updateAlarmPlanStatus();
    }

    public final void updateAlarmPlanStatus() {
        // check detection time plan state
        boolean showPlanTimeRow = SettingManagerContext.INSTANCE.isFaceCaptureNotifyEnabled() && SettingManagerContext.INSTANCE.isFaceCaptureAlarmEnabled();
        TPViewUtils.setVisibility((showPlanTimeRow ? View.VISIBLE : View.GONE), alarmPlanItem, alarmTargetItem);
        alarmSwitchItem.updateSwitchStatus(showPlanTimeRow);
        // update time plan items text
        ArrayList<PlanBean> planBeanList = SettingManagerContext.INSTANCE.getAlarmPlanList();
        // A null list leaves the count text as it was; with three plans the format resource
        // receives 3.
        if (planBeanList != null) {
            alarmPlanItem.updateRightTv(String.format(getString(SettingStrings.setting_face_alarm_plan_count), planBeanList.size()));
        }
    }

    public final void updateMsgPushStatus() {
        // check detection msg push state
        boolean showPushRow = SettingManagerContext.INSTANCE.isFaceCaptureNotifyEnabled() && SettingManagerContext.INSTANCE.isFaceCaptureMsgNotifyEnabled();
        TPViewUtils.setVisibility((showPushRow ? View.VISIBLE : View.GONE), msgPushSwitchItem, msgPushConfigItem);
        msgNotifySwitchItem.updateSwitchStatus(showPushRow);
        msgPushSwitchItem.updateSwitchStatus(getDetectionNotifyListBean().getMsgPushEnabled());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the base setup, asks the view model for notify, plan, alarm and message-push
        // config, and asks settingManager for the detection notify list on the main scope.
        super.onViewCreated(view, savedInstanceState);
        ((FaceCaptureSettingViewModel) getViewModel()).requestNotifyConfig();
        ((FaceCaptureSettingViewModel) getViewModel()).requestPlanList();
        ((FaceCaptureSettingViewModel) getViewModel()).requestAlarmConfig();
        ((FaceCaptureSettingViewModel) getViewModel()).requestMsgPushConfig();
        settingManager.requestDetectionNotifyList(this.getMainScope(), deviceBean.getDevID(), listType, channelID, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1 is ignored for every request.
        if (resultCode == 1) {
            switch (requestCode) {
                case 208:
                    // update time plan ui
                    updateAlarmPlanStatus();
                    break;
                case 2004:
                    // The target list is read from the result intent; a null list leaves the row
                    // text unchanged.
                    ArrayList<String> targetList = data.getStringArrayListExtra("extra_face_detectino_target");
                    if (targetList != null) {
                        // Zero targets show the empty text, one shows its name, and more show the
                        // first name with the total, e.g. [A, B, C] formats A and 3.
                        if (targetList.size() == 0) {
                            alarmTargetItem.updateRightTv(getString(SettingStrings.setting_face_alarm_target_empty));
                        } else if (targetList.size() == 1) {
                            alarmTargetItem.updateRightTv(targetList.get(0));
                        } else {
                            alarmTargetItem.updateRightTv(String.format(getString(SettingStrings.setting_face_alarm_target_multiple), targetList.get(0), targetList.size()));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
