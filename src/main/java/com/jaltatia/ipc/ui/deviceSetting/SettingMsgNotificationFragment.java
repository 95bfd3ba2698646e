/*
 * Shows and edits a device's or channel's message push settings: a master switch plus rows for
 * event types, notification time, notification ways and a cloud AI service status. On restore,
 * initData takes the device, index and channel from the host activity, caches beans through
 * updateData and starts a remote fetch; initView then binds the views and fills every row from
 * those cached beans. A successful fetch re-runs updateData and initView. The switch sends a
 * request for the opposite of the current push state, and the rows open sub-screens whose results
 * trigger a reload in onActivityResult.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.PushToWeChatBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import lib.common.util.DisplayUtils;
import lib.common.util.ViewUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Implements both listener interfaces, so the setting rows route taps to onItemClicked and the
 * master switch routes taps to onClick.
 */
public class SettingMsgNotificationFragment extends BaseModifyDeviceSettingInfoFragment implements
        SettingItemView.SettingItemClickListener, View.OnClickListener {

    private AnimationSwitch notificationSwitch;
    private SettingItemView eventTypeItem;
    private SettingItemView notificationTimeItem;
    private SettingItemView notificationWayItem;
    private SettingItemView cloudAiItem;

    /**
     * The next three fields are cached by updateData and must be filled before any update*Item
     * method reads them; they are stale until updateData runs again.
     */
    private DetectionInfoBean detectionInfo;
    private PlanBean timePlan;
    private PushToWeChatBean weChatPushBean;
    /**
     * Holds the push state last read from the channel (when deviceListIndex >= 0) or from the
     * device, and is what the switch request negates.
     */
    private boolean messagePushOn;

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        // updateData runs inside initData before initView, so the row updaters find the cached
        // beans already set; the fetch started by loadMsgPushInfo refreshes them later.
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_msg_notification;
    }

    private void initData() {
        // The host must be a DeviceSettingModifyActivity, otherwise this cast throws
        // ClassCastException.
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        deviceListIndex = activity.initSwipeRefresh();
        channelId = activity.getListType();
        updateData();
        // Passing true shows the blocking loading dialog for this first fetch, unlike the refresh
        // path in hideToolbar.
        loadMsgPushInfo(true);
    }

    private void initView(View rootView) {
        initTitleBar();

        notificationSwitch = rootView.findViewById(R.id.setting_msg_notification_switch);
        notificationSwitch.setOnClickListener(this);

        // Each row starts with blank right-hand text; updateAllItems at the end of initView fills
        // it. Because loadMsgPushInfo calls initView again on success, the rows are blanked and
        // refilled on each successful fetch.
        eventTypeItem = rootView.findViewById(R.id.setting_msg_push_event_type_item);
        eventTypeItem.setItemClickListener(this)
                .setRightTextOnly("");
        notificationTimeItem = rootView.findViewById(R.id.setting_msg_push_notification_time_item);
        notificationTimeItem.setItemClickListener(this)
                .setRightTextOnly("");
        notificationWayItem = rootView.findViewById(R.id.setting_msg_push_notification_way_item);
        notificationWayItem.setItemClickListener(this)
                .setRightTextOnly("");
        cloudAiItem = rootView.findViewById(R.id.setting_msg_push_cloud_ai_item);
        // Unlike the other rows, this one gets its own background selector and uses setRightText
        // instead of setRightTextOnly.
        cloudAiItem.setItemClickListener(this).setItemBackground(getResources().getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
                .setRightText("");

        updateViewState();
        updateAllItems();
    }

    private void updateViewState() {
        // A non-negative index reads the per-channel push status; a negative index falls back to
        // the device-wide flag. switchMessagePush repeats the same branch.
        if (deviceListIndex >= 0) {
            messagePushOn = device.getChannelBeanByID(deviceListIndex).getChannelMessagePushStatus();
        } else {
            messagePushOn = device.isMessagePushOn();
        }

        notificationSwitch.setChecked(messagePushOn);
        // device type 5 has no notification time setting
        notificationTimeItem.setVisibility(messagePushOn && device.getType() != 5 ? View.VISIBLE : View.GONE);
        notificationWayItem.setVisibility(messagePushOn ? View.VISIBLE : View.GONE);
        // The time plan container follows the switch state, just like the time and way rows.
        ViewUtils.setVisibility(messagePushOn ? View.VISIBLE : View.GONE,rootView.findViewById(R.id.setting_time_plan_container));
        LinkageCapabilityBean capabilityBean = appContext.devGetLinkageCapabilityBean(device.getDeviceID(),channelId,deviceListIndex);
        // The event type row appears only when push is on and either the device reports smart push
        // capability or the linkage capability bean supports message push.
        eventTypeItem.setVisibility(messagePushOn && (device.isSupportSmartMsgPushCapability() || capabilityBean.isSupportMsgPushCapability()) ? View.VISIBLE : View.GONE);
        // Visibility of the cloud AI row depends only on AI assistant support, not on the switch
        // state.
        cloudAiItem.setVisibility(device.isSupportAIAssistant()? View.VISIBLE : View.GONE);
    }

    private void updateAllItems() {
        updateTimePlanItem();
        updateEventTypeItem();
        updateNotificationWayItem();
        updateCloudAiItem();
    }

    private void updateData() {
        // Reloads the device bean first, because the next three lookups are keyed by its device
        // ID.
        device = activity.loadDeviceBean();
        timePlan = appContext.devReqGetMessagePushPlan(device.getDeviceID(), channelId);
        weChatPushBean = appContext.cloudGetPushToWeChatBean(device.getDeviceID(),deviceListIndex);
        detectionInfo = appContext.devGetDetectionInfo(device.getDeviceID(), channelId, deviceListIndex);
    }

    @Override
    public void hideToolbar() {
        // Refetches without the loading dialog; on completion the callback calls
        // setRefreshing(false) instead of dismissLoading.
        loadMsgPushInfo(false);
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_msg_notification));
        titleBar.setLeftButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }


    private void updateTimePlanItem() {
        // AI assistant devices show a plan count, for example 3 plans formatted into the count
        // string. Other devices show the single plan's start, end and weekdays when it is enabled,
        // or the 24-hour text when it is not.
        if (device.isSupportAIAssistant()){
            List<?> planList = appContext.devGetAIAssistantMsgPushPlanList(device.getDeviceID(),deviceListIndex,channelId);
            notificationTimeItem.setRightTextPlain(getString(R.string.setting_msg_time_plan_count,planList.size()));
        } else if (timePlan.isPlanEnable()) {
            notificationTimeItem.setRightTextPlain(getString(R.string.device_motion_detect_active_time_period,
                    timePlan.getStartTimeString(getActivity()), timePlan.getEndTimeString(getActivity()), timePlan.getWeekdaysString(getActivity())));
        } else {
            notificationTimeItem.setRightTextPlain(getString(R.string.setting_msg_notification_24h));
        }
    }

    private void updateEventTypeItem() {
        LinkageCapabilityBean capabilityBean = appContext.devGetLinkageCapabilityBean(device.getDeviceID(),channelId,deviceListIndex);
        // Takes the selected event count from the linkage capability bean when it supports message
        // push, and from detectionInfo otherwise. A count of 0 shows the "none" text in red; for
        // example 2 is formatted into the selected-count text in black_60.
        if(capabilityBean.isSupportMsgPushCapability()){
            int num = capabilityBean.getSelectedEventCount();
            if(num > 0){
                eventTypeItem.setRightTextColored(String.format(getString(R.string.setting_alarm_event_selected_num), num),
                        getResources().getColor(R.color.black_60));
            }else{
                eventTypeItem.setRightTextColored(getString(R.string.setting_alarm_event_selected_none), getResources().getColor(R.color.red));
            }
        }else{
            int eventNum = detectionInfo.getSelectedEventCount();
            if (eventNum > 0) {
                eventTypeItem.setRightTextColored(String.format(getString(R.string.setting_alarm_event_selected_num), eventNum),
                        getResources().getColor(R.color.black_60));
            } else {
                eventTypeItem.setRightTextColored(getString(R.string.setting_alarm_event_selected_none), getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Joins up to three enabled channels with the separator string. For example, with cloud push
     * and short message push on and WeChat off, the result is the app text, the separator, then
     * the message text. If none is enabled, it shows the no-notification text.
     */
    private void updateNotificationWayItem() {
        StringBuilder notificationWayStr = new StringBuilder();
        if (device.isCloudMsgPushOn()) {
            notificationWayStr.append(getString(R.string.setting_msg_app_notification));
        }
        if (weChatPushBean.isPushOn()) {
            // A separator is added only when earlier text exists, so the output never starts with
            // one.
            if (notificationWayStr.length() > 0) {
                notificationWayStr.append(getString(R.string.setting_alarm_day_repeat_separate));
            }
            notificationWayStr.append(getString(R.string.setting_msg_wechat));
        }
        if (device.isShortMsgPushOn()) {
            if (notificationWayStr.length() > 0) {
                notificationWayStr.append(getString(R.string.setting_alarm_day_repeat_separate));
            }
            notificationWayStr.append(getString(R.string.setting_msg_massage));
        }
        if (notificationWayStr.length() <= 0) {
            notificationWayStr.append(getString(R.string.setting_msg_no_notification));
        }
        notificationWayItem.setRightTextPlain(notificationWayStr.toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_msg_notification_switch) {
            switchMessagePush();
            // Runs after switchMessagePush has just reread messagePushOn, so the logged enable
            // value is the negation of that freshly read state.
            recordSwitchClick();
        }
    }

    private void recordSwitchClick() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(getString(R.string.param_enable), String.valueOf(!messagePushOn));
        DataRecordUtils.record(getString(R.string.operands_notification_switch), getString(R.string.action_click), appContext.getUsername(), activity, eventMap);
    }

    private void switchMessagePush() {
        if (deviceListIndex >= 0) {
            // Rereads the current status instead of trusting the switch's visual state, so the
            // request below negates the stored value.
            messagePushOn = device.getChannelBeanByID(deviceListIndex).getChannelMessagePushStatus();
        } else {
            messagePushOn = device.isMessagePushOn();
        }
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onStart(int taskId) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                // Reloads the device and reruns updateViewState, which rereads messagePushOn and
                // resets the switch and row visibility. Row texts are not refreshed here.
                device = activity.loadDeviceBean();
                updateViewState();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                // Restores the switch to the state read before the request, because the request
                // did not change it.
                notificationSwitch.setChecked(messagePushOn);
                showToast(event.errorMsg);
            }
        });
        // Asks for the opposite of the state just read, on the channel given by channelId and
        // deviceListIndex.
        requestTask.execute(appContext.devReqSetMessagePush(device.getDeviceID(), !messagePushOn, channelId, deviceListIndex));
    }

    private void updateCloudAiItem() {
        CloudStorageServiceInfo info = appContext.cloudGetCurServiceInfo(device.getCloudDeviceID(),deviceListIndex,5);
        // Resets the right text to empty, black_60, size 16, no padding or background, with the
        // next arrow visible. This clears styling left over from an earlier call; states that no
        // case below matches keep this reset look.
        cloudAiItem.setRightTextSize(16).setRightTextStyle("",getResources().getColor(R.color.black_60),0,0,null)
        .setRightNextVisibleAdjusted(true);
        GradientDrawable bgDrawable = DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14,getActivity()),getResources().getColor(R.color.devicelist_listitem_more_cloud_free_trial_bg_color));
        switch (info.getState()){
            case 0:
                // States 0 and 5 show white text on a rounded background with a 14dp corner
                // radius, shrink the text to 12 and hide the next arrow.
                cloudAiItem.setRightTextStyle(getString(R.string.cloud_ai_service_state_try),getResources().getColor(R.color.white), DisplayUtils.dpToPx(12,getActivity()),
                        DisplayUtils.dpToPx(5,getActivity()),bgDrawable).setRightTextSize(12);
                cloudAiItem.setRightNextVisibleAdjusted(false);
                break;
            case 1:
                // More than 7 remaining days picks a plain status text based on origin. Otherwise
                // the day count goes into a red text: for example, 10 days with origin 0 gives the
                // probation text, while 7 days gives the remaining-days format filled with 7.
                if (info.getRemainDay() > 7){
                    if (info.getOrigin() == 0){
                        cloudAiItem.setRightTextColored(getString(R.string.cloud_storage_state_probation_in_using),getResources().getColor(R.color.black_60));
                    }else {
                        cloudAiItem.setRightTextColored(getString(R.string.cloud_ai_service_state_using),getResources().getColor(R.color.black_60));
                    }
                }else {
                    cloudAiItem.setRightTextColored(String.format(getString(R.string.cloud_ai_service_state_remain_n_days_format),info.getRemainDay()),getResources().getColor(R.color.red));
                }
                break;
            case 2:
                // With more than 7 remaining days this shows the paused text in red; otherwise it
                // shows the remaining-days count in red.
                if (info.getRemainDay() > 7){
                    cloudAiItem.setRightTextColored(getString(R.string.cloud_storage_state_paused),getResources().getColor(R.color.red));
                }else {
                    cloudAiItem.setRightTextColored(String.format(getString(R.string.cloud_ai_service_state_remain_n_days_format),info.getRemainDay()),getResources().getColor(R.color.red));
                }
                break;
            case 3:
                cloudAiItem.setRightTextColored(getString(R.string.cloud_storage_state_expired),getResources().getColor(R.color.red));
                break;
            case 5:
                cloudAiItem.setRightTextStyle(getString(R.string.cloud_ai_service_learn_more),getResources().getColor(R.color.white), DisplayUtils.dpToPx(12,getActivity()),
                        DisplayUtils.dpToPx(5,getActivity()),bgDrawable).setRightTextSize(12);
                cloudAiItem.setRightNextVisibleAdjusted(false);
                break;
        }
    }

    /**
     * The flag chooses between a blocking dialog (true) and the swipe refresh indicator (false);
     * both success and failure end whichever of the two was used.
     */
    private void loadMsgPushInfo(final boolean isShowLoading) {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onStart(int taskId) {
                if (isShowLoading) {
                    showLoading("");
                }
            }

            @Override
            public void onSuccess(BaseEvent event) {
                if (isShowLoading) {
                    dismissLoading();
                } else {
                    setRefreshing(false);
                }
                // On success the beans are re-cached and the whole view is rebound, which also
                // reruns updateViewState. On failure the cached data is kept and only a toast is
                // shown.
                updateData();
                initView(rootView);
            }

            @Override
            public void onFailure(BaseEvent event) {
                if (isShowLoading) {
                    dismissLoading();
                } else {
                    setRefreshing(false);
                }
                showToast(event.errorMsg);
            }
        });
        requestTask.execute(appContext.devReqGetMsgPushInfos(device.getDeviceID(), channelId, deviceListIndex));
    }

    @Override
    public void onSwitchClicked(SettingItemView view) {

    }

    @Override
    public void onItemClicked(SettingItemView view) {
        switch (view.getId()) {
            case R.id.setting_msg_push_notification_time_item:
                openTimePlanSetting();
                break;
            case R.id.setting_msg_push_notification_way_item:
                openNotificationWaySetting();
                break;
            case R.id.setting_msg_push_event_type_item:
                openEventTypeSetting();
                break;
            case R.id.setting_msg_push_cloud_ai_item:
                openCloudAiService();
                break;
            default:
        }
    }

    private void openCloudAiService(){
        HashMap<String,String> eventMap = new HashMap<>();
        // Records "ipc" for device type 0 and "nvr" for any other type before opening the AI
        // service screen.
        eventMap.put("dety",device.getType() == 0 ? "ipc" : "nvr");
        DataRecordUtils.record(getString(R.string.operands_ai_assistant),getString(R.string.action_click),appContext.getUsername(),getActivity(),eventMap);
        CloudAIServiceActivity.start(getActivity(),this,device.getDeviceID(),deviceListIndex,false);
    }

    private void openNotificationWaySetting(){
        Bundle bundle = new Bundle();
        // The empty bundle means request code 207 alone selects the sub-page.
        DeviceSettingModifyActivity.startFromFragment(getActivity(),this,device.getDeviceID(),deviceListIndex,channelId,207,bundle);
    }

    private void openTimePlanSetting(){
        Bundle b = new Bundle();
        int requestCode;
        // AI assistant devices open the plan list in modify mode with request code 208; other
        // devices open the alarm time plan page in message notification mode with request code
        // 201.
        if (device.isSupportAIAssistant()){
            b.putBoolean("setting_is_modify_mode",true);
            requestCode = 208;
        }else {
            b.putInt("setting_page_type",SettingAlarmTimePlanFragment.pageMsgNotification);
            requestCode = 201;
        }
        DeviceSettingModifyActivity.startFromFragment(getActivity(),this, device.getDeviceID(), deviceListIndex, channelId, requestCode, b);
    }

    private void openEventTypeSetting(){
        Bundle bundle = new Bundle();
        bundle.putInt("setting_page_type", SettingAlarmTimePlanFragment.pageMsgNotification);
        // Marks the event type page as editing message push events rather than alarm events; it is
        // opened with request code 205.
        bundle.putBoolean("setting_is_msg_push", true);
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, device.getDeviceID(), deviceListIndex, channelId, 205, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        device = activity.loadDeviceBean();
        // Ignores requestCode and resultCode, so any returning sub-screen triggers a full re-cache
        // and a refresh of every row's text. Visibility is not recomputed here.
        updateData();
        updateAllItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
