/*
 * Edits the weekdays and time range of a message push plan for a device, either updating the
 * PlanBean it is given or adding it as a new plan, according to the modify flag in the arguments.
 * initView loads the plan into a wheel time picker and a weekday picker. The confirm action writes
 * the pickers back into the same PlanBean and sends it to the device; success refreshes the caller
 * and closes the activity.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.TPWheelPickerView;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.share.WeekDayPicker;

/**
 * 设备设置-修改或添加短信推送的时间计划界面
 */
public class SettingEditTimePlanFragment extends BaseModifyDeviceSettingInfoFragment {
    private TPWheelPickerView timePicker;
    private WeekDayPicker weekDayPicker;
    /**
     * Defaults to false when the argument is absent, which selects adding a plan.
     */
    private boolean isModifyMode;
    /**
     * Must be supplied in the arguments; initView reads it without a null check, and confirm
     * changes it in place.
     */
    private PlanBean planBean;

    /**
     * Tells the base fragment that swipe is turned off for this screen.
     */
    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * On success, tells the caller to refresh and closes; on failure, shows the server message and
     * stays open so the user can retry.
     */
    private void addTimePlan() {
        RequestTask task = new RequestTask();
        task.execute();
        task.setCallback(new RequestCallback() {
            @Override
            public void onStart(int fromCode) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                notifyRefreshResult();
                activity.finish();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        task.setRequest(appContext.devReqAddAIAssistantMsgPushPlan(device.getDeviceID(), deviceListIndex,
                channelId, planBean));
    }

    private void initTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_msg_time_plan_edit));
        titleBar.updateLeftText(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleBar.updateRightText(getString(R.string.common_confirm), getResources().getColor(R.color.theme_highlight_on_bright_bg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rotates the picker's 7-bit mask left by one, moving bit 6 to bit 0; the
                        // plus is evaluated before the AND. Example: a picker mask of 65
                        // (0b1000001) gives 130 + 1 = 131, and masking with 0x7F leaves 3.
                        int weekMask = (weekDayPicker.getSelectMask() << 1) + (weekDayPicker.getSelectMask() >> 6) & 0x7F;
                        planBean.setWeekdays(weekMask);
                        // The start and end times come back as two-digit strings, so "07" parses
                        // to 7.
                        planBean.setStartHour(Integer.parseInt(timePicker.getStartTime()[0]));
                        planBean.setStartMin(Integer.parseInt(timePicker.getStartTime()[1]));
                        planBean.setEndHour(Integer.parseInt(timePicker.getEndTime()[0]));
                        planBean.setEndMin(Integer.parseInt(timePicker.getEndTime()[1]));
                        if (isModifyMode) {
                            modifyTimePlan();
                        } else {
                            addTimePlan();
                        }
                    }
                });
    }

    /**
     * Same flow as addTimePlan, but it sends the modify request.
     */
    private void modifyTimePlan() {
        RequestTask task = new RequestTask();
        task.execute();
        task.setCallback(new RequestCallback() {
            @Override
            public void onStart(int fromCode) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                notifyRefreshResult();
                activity.finish();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        task.setRequest(appContext.devReqModifyAIAssistantMsgPushPlan(device.getDeviceID(), deviceListIndex,
                channelId, planBean));
    }

    /**
     * The host must be a DeviceSettingModifyActivity and the arguments must be set, or the cast or
     * getBoolean call fails.
     */
    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        isModifyMode = getArguments().getBoolean("setting_is_modify_mode", false);
        planBean = getArguments().getParcelable("setting_time_plan");
    }

    private void initView(View rootView) {
        initTitleBar();
        timePicker = rootView.findViewById(R.id.setting_time_plan_time_wheel_picker);
        // The hour and minute columns start at the plan's start time; the third column is a
        // separator.
        timePicker.addColumn(TPWheelPickerView.HOUR_ITEMS,
                planBean.getStartHour(), true, true);
        timePicker.addColumn(TPWheelPickerView.MINUTE_ITEMS,
                planBean.getStartMin(), true, true);

        timePicker.addColumn(TPWheelPickerView.SEPARATOR_ITEMS,
                0, false, false);
        timePicker.setShowSelectedTimeLayout(true);
        timePicker.setJudgeNextDay(true);

        timePicker.refresh();
        // Slot 1 takes the start time and slot 2 the end time, zero-padded, so hour 7 becomes
        // "07".
        timePicker.setSelectedTime(1, String.format("%02d", planBean.getStartHour()), String.format("%02d", planBean.getStartMin()));
        timePicker.setSelectedTime(2, String.format("%02d", planBean.getEndHour()), String.format("%02d", planBean.getEndMin()));

        weekDayPicker = rootView.findViewById(R.id.setting_time_plan_week_day_picker);
        // The inverse of the rotation on confirm: shifts the stored mask right by one, moving bit
        // 0 to bit 6, so a stored 3 becomes 65 in the picker.
        int weekMask = (planBean.getWeekdays() >> 1) + (planBean.getWeekdays() << 6) & 0x7F;
        weekDayPicker.setSelectMask(weekMask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_edit_time_plan, container, false);
        initData();
        initView(rootView);
        return rootView;
    }
}
