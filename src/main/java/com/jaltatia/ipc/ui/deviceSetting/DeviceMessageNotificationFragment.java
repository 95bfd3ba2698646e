/*
 * Lets the user pick when push messages or alarm warnings fire for a device or one of its
 * channels, then sends that plan to the device. initData loads one MessagePushPlanBean and
 * snapshots its six fields. Clicks, the time picker and the repeat-day screen's result all edit
 * that bean in place, and each edit reruns updateFinishButton, which wires the title bar's Finish
 * once hasChanges sees a difference. Finish sends a set request whose id is kept in
 * pendingRequestId; the app event carrying that id either closes the activity with result 1 or
 * shows an error toast. The event listener is registered in onCreateView and removed in
 * onDestroyView.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.LogUtil;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MessagePushPlanBean;
import com.jaltatia.ipc.common.WheelPickerDialog;

public class DeviceMessageNotificationFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private RelativeLayout defaultTimeLayout;
    private RelativeLayout customTimeLayout;
    private LinearLayout customSettingLayout;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private RelativeLayout repeatDateLayout;
    private RelativeLayout applyOtherChannelLayout;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView repeatTimeTv;
    private ImageView defaultSelectedIv;
    private ImageView customSelectedIv;

    /**
     * Id returned by the last set request; handleAppEvent ignores events with any other id, and a
     * value of zero or below is an error code rather than an id.
     */
    private int pendingRequestId;
    private IPCAppEvent.AppEventHandler appEventHandler;
    private MessagePushPlanBean messagePushPlan;
    private int warningType; // 0 for message warning, 1 for alarm warning
    /**
     * Read from the arguments only for type 1 devices, where it indexes the device's channel list;
     * for type 0 devices it stays 0 and -1 is sent as the channel.
     */
    private int channelIndex;

    /**
     * Snapshot filled by loadPlan; hasChanges compares the live bean against these six values.
     */
    private boolean initialPlanEnabled;
    private int initialStartHour;
    private int initialEndHour;
    private int initialStartMin;
    private int initialEndMin;
    private int initialWeekdays;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_notification_time_choose, container, false);
        // initData must run before initViews, because the views are filled from the plan it loads
        // and the title depends on warningType.
        initData();
        initViews(root);

        // Must come after initData, which is where appEventHandler is created.
        appContext.registerEventListener(appEventHandler);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onCreateView so replies stop reaching a fragment whose
        // views are gone.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is what the repeat-day screen sets on confirm; the request code is not
        // checked, and when the extra is absent the current mask is kept as the default.
        if (resultCode == 1) {
            messagePushPlan.setWeekdays(
                    data.getIntExtra("setting_device_setting_repeat_mode",
                            messagePushPlan.getWeekdays()));
            updateWeekdaysText();
            // Weekdays is a tracked field, so Finish is re-evaluated after the label is refreshed.
            updateFinishButton();
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = activity.getDeviceBean();
        listType = activity.getListType();
        // warningType picks both where the plan is loaded from and which request Finish sends.
        warningType = getArguments().getInt("setting_warning_type");
        if (deviceBean.getType() == 1) {
            channelIndex = getArguments().getInt("setting_channel_msg_push_selected_channel");
        }
        // Runs after warningType, listType and channelIndex are set, since loadPlan reads all
        // three.
        loadPlan();

        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                DeviceMessageNotificationFragment.this.handleAppEvent(event);
            }
        };
    }

    private void loadPlan() {
        // Message plans come from a device request for type 0 devices and from the selected
        // channel's bean for type 1; alarm plans come from a device request for any device type.
        if (warningType == 0) {
            if (deviceBean.getType() == 0) {
                messagePushPlan = appContext.devReqGetMessagePushPlan(deviceBean.getDeviceID(), listType);
            } else if (deviceBean.getType() == 1) {
                messagePushPlan = deviceBean.getChannelList().get(channelIndex)
                        .getChannelMsgPushPlan();
            }
        } else if (warningType == 1) {
            messagePushPlan = appContext.devGetDeviceAlarmPlan(deviceBean.getDeviceID(), listType);
        }
        // Save initial plan parameters for change detection
        initialPlanEnabled = messagePushPlan.isPlanEnable();
        initialStartHour = messagePushPlan.getStartHour();
        initialStartMin = messagePushPlan.getStartMin();
        initialEndHour = messagePushPlan.getEndHour();
        initialEndMin = messagePushPlan.getEndMin();
        initialWeekdays = messagePushPlan.getWeekdays();
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        // Only the reply to this fragment's own pending request is handled; other app events pass
        // through untouched.
        if (pendingRequestId == event.id) {
            LogUtil.d(TAG, event.toString());
            dismissLoading();

            // param0 of 0 means success, and result 1 tells the calling screen the plan was saved;
            // otherwise param1 holds the error code turned into a toast.
            if (event.param0 == 0) {
                activity.setResult(1);
                activity.finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    private void initViews(View root) {
        setupTitleBar();

        defaultTimeLayout = (RelativeLayout) root.findViewById(R.id.default_msg_notification_time_relativeLayout);
        defaultTimeLayout.setOnClickListener(this);

        customTimeLayout = (RelativeLayout) root.findViewById(R.id.custom_msg_notification_time_relativeLayout);
        customTimeLayout.setOnClickListener(this);

        customSettingLayout = (LinearLayout) root.findViewById(R.id.custom_notification_time_setting_linearLayout);

        startTimeLayout = (RelativeLayout) root.findViewById(R.id.start_time_setting_relativeLayout);
        startTimeLayout.setOnClickListener(this);
        startTimeTv = (TextView) root.findViewById(R.id.startTime_show_tv);

        endTimeLayout = (RelativeLayout) root.findViewById(R.id.end_time_setting_relativeLayout);
        endTimeLayout.setOnClickListener(this);
        endTimeTv = (TextView) root.findViewById(R.id.endTime_show_tv);

        repeatDateLayout = (RelativeLayout) root.findViewById(R.id.repeat_date_msg_notification_relativeLayout);
        repeatDateLayout.setOnClickListener(this);
        repeatTimeTv = (TextView) root.findViewById(R.id.repeat_time_show_tv);

        defaultSelectedIv = (ImageView) root.findViewById(R.id.default_time_selected_iv);
        customSelectedIv = (ImageView) root.findViewById(R.id.custom_time_selected_iv);

        applyOtherChannelLayout = (RelativeLayout) root.findViewById(R.id.apply_to_other_channel_relativeLayout);
        applyOtherChannelLayout.setOnClickListener(this);

        // Fills labels, check marks and the Finish state from the loaded plan in one pass.
        updateTimeDisplay();
    }

    private void updateTimeDisplay() {
        startTimeTv.setText(messagePushPlan.getStartTimeString(activity));
        endTimeTv.setText(messagePushPlan.getEndTimeString(activity));
        updateWeekdaysText();
        updatePlanCheckState();
        updateFinishButton();
    }

    private void updateFinishButton() {
        // Only wires Finish when some field differs from the snapshot; with no difference the
        // grey, listener-less button from setupTitleBar is left as is.
        if (hasChanges()) {
            activityTitleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (warningType == 0) {
                        // Channel -1 is sent for type 0 devices and the enable flag goes out as 1
                        // or 0.
                        pendingRequestId =
                                appContext.devReqSetMessagePushPlan(deviceBean.getDeviceID(), messagePushPlan.getStartHour(),
                                        messagePushPlan.getStartMin(), messagePushPlan.getEndHour(), messagePushPlan.getEndMin(),
                                        messagePushPlan.getWeekdays(), messagePushPlan.isPlanEnable() ? 1 : 0, listType,
                                        deviceBean.getType() == 0 ? -1 : channelIndex);
                    } else if (warningType == 1) {
                        // Alarm plans send the same time and weekday fields but no channel.
                        pendingRequestId =
                                appContext.devReqSetDeviceAlarmPlan(deviceBean.getDeviceID(), messagePushPlan.getStartHour(),
                                        messagePushPlan.getStartMin(), messagePushPlan.getEndHour(), messagePushPlan.getEndMin(),
                                        messagePushPlan.getWeekdays(), messagePushPlan.isPlanEnable() ? 1 : 0, listType);
                    }

                    // A positive return is a request id to wait for in handleAppEvent; zero or a
                    // negative value is treated as an error code and shown at once.
                    if (pendingRequestId > 0) {
                        showLoading("");
                    } else {
                        showToast(appContext.getErrorMessage(pendingRequestId));
                    }
                }
            });
        }
    }


    private void updateWeekdaysText() {
        repeatTimeTv.setText(messagePushPlan.getWeekdaysString(activity));
    }

    private void updatePlanCheckState() {
        if (messagePushPlan.isPlanEnable()) {
            enablePlan();
        } else {
            disablePlan();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_setting_relativeLayout:
                showTimePicker(startTimeTv);
                break;
            case R.id.end_time_setting_relativeLayout:
                showTimePicker(endTimeTv);
                break;
            // The default-time row turns the plan off and hides the custom settings; the custom
            // row turns it on and shows them.
            case R.id.default_msg_notification_time_relativeLayout:
                disablePlan();
                updateFinishButton();
                break;
            case R.id.custom_msg_notification_time_relativeLayout:
                enablePlan();
                updateFinishButton();
                break;
            case R.id.repeat_date_msg_notification_relativeLayout:
                // Repeat-day changes come back through onActivityResult rather than here.
                gotoRepeatMode();
                break;
            case R.id.apply_to_other_channel_relativeLayout:
                gotoApplyOtherChannel();
                break;
            default:
                break;
        }
    }

    private void gotoApplyOtherChannel() {
        Bundle bundle = new Bundle();
        // Passes the current plan, including unsaved edits, and the channel index to the screen
        // opened with request code 202.
        bundle.putParcelable("setting_channel_msg_push_plan_parcelable", messagePushPlan);
        bundle.putInt("setting_channel_msg_push_selected_channel", channelIndex);
        DeviceSettingModifyActivity.startForResult(activity, this, deviceBean.getDeviceID(), listType, 202, bundle);
    }

    private void showTimePicker(TextView textView) {
        // The same picker edits either the start or the end pair depending on which label was
        // passed in.
        final boolean isStart = textView == startTimeTv;
        // Column 0 is a blank spacer, so the hour and minute wheels are columns 1 and 2, each
        // seeded with the plan's current value.
        new WheelPickerDialog.Builder(activity)
                .addColumn(WheelPickerDialog.BLANK_LIST, 0, false, false)
                .addColumn(WheelPickerDialog.HOUR_LIST, isStart ? messagePushPlan.getStartHour() : messagePushPlan.getEndHour(), true, true)
                .addColumn(WheelPickerDialog.MINUTE_LIST, isStart ? messagePushPlan.getStartMin() : messagePushPlan.getEndMin(), true, true)
                .setOnSelectedListener(new WheelPickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String... s) {
                        if (isStart) {
                            // Selected strings follow column order: s[1] is the hour and s[2] the
                            // minute, parsed straight into the bean.
                            messagePushPlan.setStartHour(Integer.parseInt(s[1]));
                            messagePushPlan.setStartMin(Integer.parseInt(s[2]));
                        } else {
                            messagePushPlan.setEndHour(Integer.parseInt(s[1]));
                            messagePushPlan.setEndMin(Integer.parseInt(s[2]));
                        }
                        // Refreshes every label and re-checks Finish, since hour and minute are
                        // tracked fields.
                        updateTimeDisplay();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).build().show();
    }

    private void gotoRepeatMode() {
        Bundle bundle = new Bundle();
        // The weekday mask goes out under the key the repeat-day screen reads, and comes back
        // under the same key.
        bundle.putInt("setting_device_setting_repeat_mode", messagePushPlan.getWeekdays());
        DeviceSettingModifyActivity.startForResult(activity, this, deviceBean.getDeviceID(), listType, 201, bundle);
    }


    public void disablePlan() {
        // Sets the bean's enable flag to 0 and moves the check mark to the default row.
        messagePushPlan.setPlanEnable(0);
        defaultSelectedIv.setImageResource(R.drawable.device_setting_checkbox_checked);
        customSelectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked);
        customSettingLayout.setVisibility(View.GONE);
    }

    public void enablePlan() {
        messagePushPlan.setPlanEnable(1);
        defaultSelectedIv.setImageResource(R.drawable.device_setting_checkbox_unchecked);
        customSelectedIv.setImageResource(R.drawable.device_setting_checkbox_checked);
        customSettingLayout.setVisibility(View.VISIBLE);
        // The apply-to-other-channels row is shown only for type 1 devices, the same type that
        // uses channelIndex.
        applyOtherChannelLayout.setVisibility(deviceBean.getType() == 1 ? View.VISIBLE : View.GONE);
    }

    private void setupTitleBar() {
        // A warningType of 1 gets the alarm time title; any other value gets the message
        // notification title.
        activityTitleBar.updateCenterText(warningType == 1 ? getString(R.string.setting_ipc_warning_time) : getString(R.string.setting_msg_notification_title));
        activityTitleBar.updateLeftText(getString(R.string.common_cancel),
                getResources().getColor(R.color.text_black_87), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
        // Finish starts grey with no listener; updateFinishButton replaces it once a field
        // changes.
        activityTitleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
    }

    private boolean hasChanges() {
        // True when any of the six tracked fields differs from the snapshot; moving the start from
        // 8:00 to 9:00 and back to 8:00 yields false again.
        return initialPlanEnabled != messagePushPlan.isPlanEnable()
                || initialStartHour != messagePushPlan.getStartHour()
                || initialStartMin != messagePushPlan.getStartMin()
                || initialEndHour != messagePushPlan.getEndHour()
                || initialEndMin != messagePushPlan.getEndMin()
                || initialWeekdays != messagePushPlan.getWeekdays();
    }
}
