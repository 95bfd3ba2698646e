/*
 * Shows a channel's alarm settings: an on/off switch and, when on, rows for alarm mode, voice type
 * and active time. The rows are filled from the device object and the alarm plan cached by the IPC
 * manager, and updateAlarmUi redraws them from the alarmEnabled flag. The switch sends an async
 * alarm request carrying the device's current voice type and mode. Its reply, matched by
 * alarmRequestId, resyncs the flag from the latest device state whether it succeeded or not. The
 * mode, voice type and time rows open sub-screens, and a returned result code of 1 refreshes the
 * device and redraws.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.LogUtil;
import com.jaltatia.foundation.FileSizeFormatter;
import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MessagePushPlanBean;
import com.jaltatia.ipc.common.AnimationSwitch;

/**
 * IPC警报设置界面
 */
public class DeviceSettingIPCWarningFragment extends BaseModifyDeviceSettingInfoFragment
        implements View.OnClickListener {

    private RelativeLayout alarmModeLayout;
    private RelativeLayout timeSelectLayout;
    private RelativeLayout voiceTypeLayout;
    private AnimationSwitch alarmSwitch;
    private IPCAppEvent.AppEventHandler appEventHandler;
    /**
     * Local copy of the device's alarm status; the switch and the row visibility follow it.
     */
    private boolean alarmEnabled;
    /**
     * ID of the last alarm toggle request, used to pick its reply out of the event stream.
     */
    private int alarmRequestId;
    private TextView alarmModeTv;
    private TextView timeSelectTv;
    private TextView voiceTypeTv;
    private View rootView;
    /**
     * Alarm time plan, re-read from the IPC manager each time the alarm is drawn as enabled.
     */
    private MessagePushPlanBean alarmPlan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_setting_ipc_warning, container, false);

        // initData fills device, channelId and alarmEnabled and builds the handler; initViews and
        // the registration below need all of them.
        initData();
        initViews(rootView);
        ipcManager.registerEventListener(appEventHandler);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view because the handler updates views that belong to it.
        ipcManager.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sub-screens report a change with result code 1; the device is then re-read so the
        // rows show the new mode, voice type or plan.
        if (resultCode == 1) {
            device = activity.getLatestDevice();
            updateAlarmUi(alarmEnabled);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_ipc_warning_switch:
                toggleAlarm();
                break;
            case R.id.setting_device_alarm_mode_relativeLayout:
                openAlarmModeSelect();
                break;
            case R.id.warning_time_select_relativeLayout:
                openWarningTimeSelect();
                break;
            case R.id.warning_voice_type_select_relativeLayout:
                openVoiceTypeSelect();
                break;
            default:
                break;
        }
    }

    private void initData() {
        activity = ((DeviceSettingModifyActivity) getActivity());
        device = activity.getDevice();
        channelId = activity.getChannelId();
        // The switch starts from the status held by the activity's device object.
        alarmEnabled = device.getDeviceAlarmStatus();
        appEventHandler = new IPCAppEvent.AppEventHandler() {

            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                handleEvent(event);
            }

        };
    }

    private void handleEvent(IPCAppEvent.AppEvent event) {
        if (alarmRequestId == event.id) {
            LogUtil.log(TAG, event.toString());
            dismissLoading();

            // A non-zero param0 marks failure, and the error text comes from param1.
            if (event.param0 != 0) {
                showError(ipcManager.getErrorMessage(event.param1));
            }
            // The flag is re-read from the latest device rather than trusted. An optimistic flip
            // made in toggleAlarm is kept on success and undone on failure.
            alarmEnabled = activity.getLatestDevice().getDeviceAlarmStatus();
            alarmSwitch.animateTo(alarmEnabled);
            updateAlarmUi(alarmEnabled);
        }
    }


    private void initViews(View rootView) {
        initTitleBar();
        voiceTypeLayout = (RelativeLayout) rootView.findViewById(R.id.warning_voice_type_select_relativeLayout);
        voiceTypeLayout.setOnClickListener(this);
        voiceTypeTv = (TextView) rootView.findViewById(R.id.warning_voice_type_show_tv);
        alarmModeLayout = (RelativeLayout) rootView.findViewById(R.id.setting_device_alarm_mode_relativeLayout);
        alarmModeLayout.setOnClickListener(this);
        alarmModeTv = (TextView) rootView.findViewById(R.id.setting_device_alarm_mode_tv);
        timeSelectLayout = (RelativeLayout) rootView.findViewById(R.id.warning_time_select_relativeLayout);
        timeSelectLayout.setOnClickListener(this);
        timeSelectTv = (TextView) rootView.findViewById(R.id.warning_time_select_show_tv);
        alarmSwitch = (AnimationSwitch) rootView.findViewById(R.id.setting_ipc_warning_switch);
        alarmSwitch.setOnClickListener(this);
        alarmSwitch.initState(alarmEnabled);
        updateAlarmUi(alarmEnabled);
    }

    private void updateAlarmUi(boolean alarmEnabled) {
        if (alarmEnabled) {
            alarmPlan = ipcManager.devGetDeviceAlarmPlan(device.getDeviceID(), channelId);
            //报警声音类型参数需显示
            voiceTypeLayout.setVisibility(View.VISIBLE);
            // Voice type 0 shows the warning text; any other value shows the reminder text.
            voiceTypeTv.setText((device.getDeviceAlarmVoiceType() == 0) ? getString(R.string.setting_ipc_warning_voice_type_warning) : getString(R.string.setting_ipc_warning_voice_type_remind));
            //报警方式参数需显示
            alarmModeLayout.setVisibility(View.VISIBLE);
            // The mode text depends on what the device supports. Alarm without light shows sound;
            // light without sound shows light and hides the voice-type row. When both are
            // supported the stored mode decides: 1 sound, 2 light with the voice row hidden, 3
            // both. A stored mode outside 1 to 3 leaves the text unchanged.
            if (device.isSupportDeviceAlarm() && !device.isSupportLightAlarm()) {
                alarmModeTv.setText(getString(R.string.setting_ipc_warning_mode_sound));
            } else if (!device.isSupportSoundAlarm() && device.isSupportLightAlarm()) {
                voiceTypeLayout.setVisibility(View.GONE);
                alarmModeTv.setText(getString(R.string.setting_ipc_warning_mode_light));
            } else if (device.isSupportLightAlarm() && device.isSupportSoundAlarm()) {
                if (device.getDeviceAlarmMode() == 1) {
                    alarmModeTv.setText(getString(R.string.setting_ipc_warning_mode_sound));
                } else if (device.getDeviceAlarmMode() == 2) {
                    voiceTypeLayout.setVisibility(View.GONE);
                    alarmModeTv.setText(getString(R.string.setting_ipc_warning_mode_light));
                } else if (device.getDeviceAlarmMode() == 3) {
                    alarmModeTv.setText(getString(R.string.setting_ipc_warning_mode_sound_and_light));
                }
            }
            // For the two single-choice device types the mode cannot be changed. The arrow is
            // hidden, the row made unclickable, and the text moved to the right edge with a 12 dp
            // margin where the arrow was.
            if ((device.isSupportDeviceAlarm() && !device.isSupportLightAlarm())
                    || (!device.isSupportSoundAlarm() && device.isSupportLightAlarm())) {
                rootView.findViewById(R.id.setting_device_alarm_mode_next_iv).setVisibility(View.GONE);
                alarmModeLayout.setClickable(false);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmModeTv.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = FileSizeFormatter.dpToPx(12, getActivity());
                alarmModeTv.setLayoutParams(layoutParams);
            }

            //报警时间参数需显示
            timeSelectLayout.setVisibility(View.VISIBLE);
            // An enabled plan shows start time, end time and weekdays through the active-period
            // format string; otherwise the all-day text is shown.
            if (alarmPlan.isPlanEnable()) {
                timeSelectTv.setText(getString(R.string.device_motion_detect_active_time_period,
                        alarmPlan.getStartTimeString(activity), alarmPlan.getEndTimeString(activity),
                        alarmPlan.getWeekdaysString(activity)));
            } else {
                timeSelectTv.setText(getResources().getString(R.string.setting_msg_notification_24h));
            }
        } else {
            // When the alarm is off, all three detail rows are hidden and their contents are left
            // as they were.
            ViewUtils.setVisibility(View.GONE, new View[]{
                    alarmModeLayout,
                    voiceTypeLayout,
                    timeSelectLayout
            });
        }
    }

    private void openVoiceTypeSelect() {
        Bundle bundle = new Bundle();
        // Request code 401 opens the voice type screen with an empty bundle.
        DeviceSettingModifyActivity.startForResult(activity, this, device.getDeviceID(), channelId, 401, bundle);
    }

    private void openAlarmModeSelect() {
        Bundle bundle = new Bundle();
        // Request code 402 opens the alarm mode chooser with an empty bundle.
        DeviceSettingModifyActivity.startForResult(activity, this, device.getDeviceID(), channelId, 402, bundle);
    }

    private void openWarningTimeSelect() {
        Bundle bundle = new Bundle();
        // The time screen is told which setting it edits through setting_warning_type 1; its
        // result is handled in onActivityResult like the other sub-screens.
        bundle.putInt("setting_warning_type", 1);
        DeviceSettingModifyActivity.startForResult(activity, this, device.getDeviceID(), channelId, 2, bundle);
    }

    /**
     * Sends the opposite of alarmEnabled while passing through the device's current voice type and
     * alarm mode.
     */
    private void toggleAlarm() {
        // execute toggle alarm
        alarmRequestId = ipcManager.devReqSetDeviceAlarm(device.getDeviceID(),
                !alarmEnabled, device.getDeviceAlarmVoiceType(), device.getDeviceAlarmMode(), channelId);

        // An ID above 0 means the request was sent, so the flag flips at once and a loading
        // indicator waits for the reply. Otherwise the ID is turned into an error message and the
        // flag stays.
        if (alarmRequestId > 0) {
            alarmEnabled = !alarmEnabled;
            showLoading("");
        } else {
            showError(ipcManager.getErrorMessage(alarmRequestId));
        }
        // Runs in both branches, so the switch is set to alarmEnabled whether or not the request
        // was sent.
        alarmSwitch.animateTo(alarmEnabled);
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_ipc_warning_title));
        titleBar.setLeftButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

}
