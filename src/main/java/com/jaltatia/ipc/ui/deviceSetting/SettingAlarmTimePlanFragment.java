/*
 * Lets the user view and edit one time plan (start and end time, repeat weekdays, on or off) for a
 * device or channel. The page type argument decides which plan is loaded and which save request is
 * sent. initData reads the device, channel and page type from the hosting activity and the
 * arguments, and loadPlan fetches the plan. initView then binds the views and draws the plan, so
 * it must come after loadPlan. Edits go straight into devicePlan while editingPlan keeps the
 * loaded values, and each refresh compares the two to arm or disarm Finish. Finish sends a request
 * and stores its id, and onAppEvent closes the page only when the matching reply reports success.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.OptionPickerDialog;

import common.log.util.Logger;

public class SettingAlarmTimePlanFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    //type
    public static int pageMsgNotification;
    public static int pageIpcWarningTime = 1;
    public static int pageEffectiveTime = 2;
    public static int pageRemotePlayTime = 3;
    public static int pageBroadcastAssistant = 4;

    private RelativeLayout defaultTimeLayout;
    private RelativeLayout customTimeLayout;
    private LinearLayout customSettingLayout;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private RelativeLayout repeatDateLayout;
    private RelativeLayout applyToChannelsLayout;

    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView repeatTimeTv;

    private ImageView defaultTimeSelectedIv;
    private ImageView customTimeSelectedIv;

    /**
     * Id of the last save request; onAppEvent ignores replies carrying any other id, and a value
     * of zero or below means the request was refused.
     */
    private int requestId;
    private int pageType;
    /**
     * Position in the device's channel list; it is only read from the arguments for device type 1
     * and otherwise stays 0.
     */
    private int channelIndex;
    /**
     * Working copy: the time pickers, the repeat-date result and the default/custom rows all write
     * into this object, and it is what Finish sends.
     */
    private PlanBean devicePlan;
    /**
     * Snapshot of the plan as loaded, filled field by field in loadPlan and not edited afterwards,
     * so it is the baseline for isPlanChanged.
     */
    private PlanBean editingPlan = new PlanBean();

    private void initTitleBar(){
        String title="";
        // The title is chosen by page type; an unknown type leaves it empty.
        if(pageType == pageMsgNotification){
            title = getString(R.string.setting_msg_notification_title);
        }else if(pageType == pageIpcWarningTime){
            title = getString(R.string.setting_ipc_warning_time);
        }else if(pageType == pageEffectiveTime){
            title = getString(R.string.setting_effective_time);
        }else if(pageType == pageRemotePlayTime ){
            title = getString(R.string.setting_display_remote_play_time);
        }else if(pageType == pageBroadcastAssistant ){
            title = getString(R.string.setting_broadcast_assistant_play_time);
        }
        titleBar.setCenterText(title);
        // Cancel closes the page without sending anything, so any edits are dropped.
        titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Finish starts greyed with no listener; initView later calls refreshConfirmButton, which
        // replaces it once the plan differs.
        titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
    }

    private boolean isPlanChanged() {
        // Relies on PlanBean.equals; for example, changing the start hour from 8 to 9 and back to
        // 8 makes the two equal again, so Finish is disarmed.
        return !devicePlan.equals(editingPlan);
    }

    private void loadPlan() {
        // Messaging plans come from the app context for device type 0 and from the cached channel
        // bean for type 1; each other page type has a single app-context getter.
        if(pageType == pageMsgNotification){
            if(device.getType() == 0){
                devicePlan = appContext.devReqGetMessagePushPlan(device.getDeviceID(),channelId);
            }else if(device.getType() == 1){
                devicePlan = device.getChannelList().get(channelIndex).getChannelMsgPushPlan();
            }
        }else if(pageType == pageIpcWarningTime){
            devicePlan = appContext.devGetDeviceAlarmPlan(device.getDeviceID(),channelId);
        }else if(pageType == pageEffectiveTime){
            devicePlan = appContext.devGetGreeterConfig(device.getDeviceID(),channelId).getGreeterPlan();
        }else if(pageType == pageRemotePlayTime){
            devicePlan = appContext.devGetDisplayRemoteTimePlan(device.getDeviceID(),channelId,deviceListIndex);
        }else if(pageType == pageBroadcastAssistant){
            devicePlan = appContext.getBroadcastAssistantData(device.getDeviceID(),channelId).getAssistantAudioPlan();
        }else {
            return;
        }
        // Copies each field rather than keeping a reference, so later edits to devicePlan do not
        // reach the snapshot; the boolean enable flag is passed as 1 or 0.
        editingPlan.init(devicePlan.getStartHour(), devicePlan.getStartMin(), devicePlan.getEndHour(), devicePlan.getEndMin(), devicePlan.getWeekdays(), devicePlan.isPlanEnable() ? 1 : 0);
    }

    private void openApplyToChannels() {
        Bundle bundle = new Bundle();
        // Passes the current edited plan, not the loaded one, so the other channels receive
        // whatever is on screen.
        bundle.putParcelable("setting_channel_msg_push_plan_parcelable", devicePlan);
        bundle.putInt("setting_channel_msg_push_selected_channel", channelIndex);
        // Any result comes back through onActivityResult, which does not look at the request code.
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId, 203, bundle);
    }

    private void openRepeatDateSetting() {
        Bundle bundle = new Bundle();
        // The current weekday value seeds the repeat-date page; onActivityResult reads the same
        // key back.
        bundle.putInt("setting_device_setting_repeat_mode", devicePlan.getWeekdays());
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId, 202, bundle);
    }

    private void refreshRepeatText() {
        repeatTimeTv.setText(devicePlan.getWeekdaysString(activity));
    }

    private void refreshEnableState() {
        // enablePlan and disablePlan also write the enable flag, here with the value it already
        // has, so this call only brings the views in line.
        if (devicePlan.isPlanEnable()) {
            enablePlan();
        } else {
            disablePlan();
        }
    }

    /**
     * Arms Finish while the plan differs from the loaded copy, and disarms it again once an edit
     * is undone.
     */
    private void refreshConfirmButton() {
        if (isPlanChanged()) {
            titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.theme_highlight_on_bright_bg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each page type has its own save call; for messaging, device type 0 sends -1
                    // as the channel index and type 1 sends channelIndex.
                    if(pageType == pageMsgNotification){
                        requestId= appContext.devReqSetMessagePushPlan(devicePlan, device.getDeviceID(),channelId,device.getType() == 0 ? -1 : channelIndex);
                    }else if(pageType == pageIpcWarningTime){
                        requestId= appContext.devReqSetDeviceAlarmPlan(devicePlan, device.getDeviceID(),channelId,deviceListIndex);
                    }else if(pageType == pageEffectiveTime){
                        requestId = appContext.devReqSetGreeterPlan(devicePlan,device.getDeviceID(),channelId);
                    }else if(pageType == pageRemotePlayTime){
                        requestId = appContext.devReqSetRemoteTimeConfig(devicePlan, device.getDeviceID(),channelId,deviceListIndex);
                    }else if(pageType == pageBroadcastAssistant){
                        requestId = appContext.devReqSetBroadcastAssistantAudioPlan(device.getDeviceID(),channelId, devicePlan);
                    }
                    // A positive id means the request went out and its reply will reach
                    // onAppEvent; otherwise the id is itself the error code shown to the user.
                    if (requestId > 0) {
                        showLoading("");
                    } else {
                        showToast(appContext.getErrorMessage(requestId));
                    }
                }
            });
        } else {
            titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.black_28), null);
        }
    }

    /**
     * Redraws every part of the page from devicePlan and re-evaluates Finish; it runs after the
     * first load and after each time pick.
     */
    private void refreshTimeViews() {
        startTimeTv.setText(devicePlan.getStartTimeString(activity));
        endTimeTv.setText(devicePlan.getEndTimeString(activity));
        refreshRepeatText();
        refreshEnableState();
        refreshConfirmButton();
    }
    private void initData() {
        // Must run before loadPlan, because the device and channelId read here are used to fetch
        // the plan.
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        pageType = getArguments().getInt("setting_page_type");
        if(device.getType() == 1){
            channelIndex = getArguments().getInt("setting_channel_msg_push_selected_channel");
        }
        loadPlan();
    }

    private void initView(View view) {
        initTitleBar();
        defaultTimeLayout = (RelativeLayout) view.findViewById(R.id.default_msg_notification_time_relativeLayout);
        defaultTimeLayout.setOnClickListener(this);
        customTimeLayout = (RelativeLayout) view.findViewById(R.id.custom_msg_notification_time_relativeLayout);
        customTimeLayout.setOnClickListener(this);
        customSettingLayout = (LinearLayout) view.findViewById(R.id.custom_notification_time_setting_linearLayout);
        startTimeLayout = (RelativeLayout) view.findViewById(R.id.start_time_setting_relativeLayout);
        startTimeLayout.setOnClickListener(this);
        startTimeTv = (TextView) view.findViewById(R.id.startTime_show_tv);
        endTimeLayout = (RelativeLayout) view.findViewById(R.id.end_time_setting_relativeLayout);
        endTimeLayout.setOnClickListener(this);
        endTimeTv = (TextView) view.findViewById(R.id.endTime_show_tv);
        repeatDateLayout = (RelativeLayout) view.findViewById(R.id.repeat_date_msg_notification_relativeLayout);
        repeatDateLayout.setOnClickListener(this);
        repeatTimeTv = (TextView) view.findViewById(R.id.repeat_time_show_tv);
        defaultTimeSelectedIv = (ImageView) view.findViewById(R.id.default_time_selected_iv);
        customTimeSelectedIv = (ImageView) view.findViewById(R.id.custom_time_selected_iv);
        applyToChannelsLayout = (RelativeLayout) view.findViewById(R.id.apply_to_other_channel_relativeLayout);
        applyToChannelsLayout.setOnClickListener(this);

        refreshTimeViews();
    }

    public void enablePlan() {
        devicePlan.setPlanEnable(1);
        defaultTimeSelectedIv.setVisibility(View.GONE);
        customTimeSelectedIv.setVisibility(View.VISIBLE);
        customSettingLayout.setVisibility(View.VISIBLE);
        // The apply-to-other-channels row appears only for device type 1, and not on the
        // remote-play page.
        applyToChannelsLayout.setVisibility(device.getType() == 1 && pageType != pageRemotePlayTime ? View.VISIBLE : View.GONE);
    }

    public void disablePlan() {
        devicePlan.setPlanEnable(0);
        defaultTimeSelectedIv.setVisibility(View.VISIBLE);
        customTimeSelectedIv.setVisibility(View.GONE);
        customSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; the weekday extra falls back to the current value when
        // absent, and Finish is re-evaluated because the change may make the plan differ from the
        // snapshot.
        if(resultCode == 1){
            devicePlan.setWeekdays(data.getIntExtra("setting_device_setting_repeat_mode", devicePlan.getWeekdays()));
            refreshRepeatText();
            refreshConfirmButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The default row turns the plan off and the custom row turns it on; both count as
            // edits, so Finish is re-evaluated.
            case R.id.default_msg_notification_time_relativeLayout:
                disablePlan();
                refreshConfirmButton();
                break;
            case R.id.custom_msg_notification_time_relativeLayout:
                enablePlan();
                refreshConfirmButton();
                break;
            case R.id.start_time_setting_relativeLayout:
                // The start and end rows share one picker; the TextView passed tells it which pair
                // of fields to edit.
                showTimePicker(startTimeTv);
                break;
            case R.id.end_time_setting_relativeLayout:
                showTimePicker(endTimeTv);
                break;
            case R.id.repeat_date_msg_notification_relativeLayout:
                openRepeatDateSetting();
                break;
            case R.id.apply_to_other_channel_relativeLayout:
                openApplyToChannels();
                break;
        }
    }


    private void showTimePicker(TextView timeTv) {
        // Identity check against the start TextView; any other view edits the end time.
        final boolean isStart = (timeTv == startTimeTv);

        OptionPickerDialog.Builder builder = new OptionPickerDialog.Builder(activity);
        // The first wheel is fixed at 0 and onTimeSet does not read it; the hour and minute wheels
        // start at the plan's current values.
        builder.addWheel(OptionPickerDialog.FIRST_WHEEL, 0, false, false);
        builder.addWheel(OptionPickerDialog.HOUR_WHEEL, isStart ? devicePlan.getStartHour() : devicePlan.getEndHour(), true, true);
        builder.addWheel(OptionPickerDialog.MINUTE_WHEEL, isStart ? devicePlan.getStartMin() : devicePlan.getEndMin(), true, true);

        builder.setOnTimeSetListener(new OptionPickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(String... timeSet) {
                // timeSet follows wheel order, so index 1 is the hour and index 2 the minute, each
                // parsed as an int.
                if (isStart) {
                    devicePlan.setStartHour(Integer.parseInt(timeSet[1]));
                    devicePlan.setStartMin(Integer.parseInt(timeSet[2]));
                } else {
                    devicePlan.setEndHour(Integer.parseInt(timeSet[1]));
                    devicePlan.setEndMin(Integer.parseInt(timeSet[2]));
                }
                // A full refresh, so picking the original time again disarms Finish.
                refreshTimeViews();
            }

            @Override
            public void onCancel() {

            }
        });
        builder.build().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // No state is written here; onRestoreState rebuilds the page from the activity and the
        // arguments instead.
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // initData must come before initView, since drawing reads devicePlan.
        initData();
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent appEvent) {
        super.onAppEvent(appEvent);
        // Events for other requests, including those started by other pages, are ignored.
        if (requestId != appEvent.id) {
            return;
        }
        Logger.log(tag, appEvent.toString());
        dismissLoading();
        // A param0 of 0 means success, and result 1 is the code that onActivityResult in this
        // class accepts; on failure param1 is the error code, and the page stays open with its
        // edits intact.
        if (appEvent.param0 == 0) {
            activity.setResult(1);
            activity.finish();
        } else {
            showToast(appContext.getErrorMessage(appEvent.param1));
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        // This layout must contain every view id that initView looks up.
        return R.layout.fragment_setting_notification_time_choose;
    }
}
