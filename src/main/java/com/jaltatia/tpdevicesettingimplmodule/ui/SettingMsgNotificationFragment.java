/*
 * Drives a device's message-notification settings screen. It loads notification state from the
 * device or cloud, keeps the cached values in the shared SettingManagerContext, and renders the
 * main switch, schedule, push-type, notify-way and cloud or AI service rows from those values.
 * isChannelSettingMode picks one of two request paths. Outside channel mode, reads start with
 * loadSettingInfo and the switch writes through batterySettingProvider. Inside channel mode,
 * refreshAllNotifySettings runs a chain of deviceSettingApi requests and the switch goes through
 * setSchedule. Most successful replies re-read the beans and rebuild or refresh the views, so
 * setupViews and the refresh methods run many times over the page's life.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.track2.TrackProxy;

import app.async.ResponseCallback;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import ui.binding2.SettingsPageBinding2;

import devicesetting.DevResponseCallback;
import devicesetting.SettingMsgDetectionImp;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import kotlin.Unit;

/**
 * Message notification settings fragment.
 * Manages the notification switch, plan scheduling, push types, notification ways
 * and the cloud storage / AI service items.
 */
@PageRecord(name = "Notification")
public class SettingMsgNotificationFragment extends BaseModifyDeviceSettingInfoFragment
        implements View.OnClickListener, SettingItemView.OnItemViewClickListener, DeviceSettingModifyActivity.ChannelChangeListener {

    /**
     * Set once in the static block from the class's simple name, and used as the prefix of the tag
     * passed with the AI push-status request.
     */
    public static final String TAG;

    /**
     * These view references are looked up again on every setupViews call, so after a rebuild they
     * point at rootView's current children. They stay null until setupViews first runs, so no
     * refresh method may be called before that.
     */
    public AnimationSwitch mainSwitch;
    public SettingItemView msgPushItem;
    public SettingItemView planItem;
    public SettingItemView notifyWayItem;
    public SettingItemView alarmPushItem;
    public SettingItemView eventPushItem;
    public SettingItemView smartPushItemOne;
    public SettingItemView smartPushItemTwo;
    public SettingItemView aiServiceItem;
    public LinearLayout aiServiceLayout;
    public SettingItemView cloudStorageItem;
    public ConstraintLayout cloudStorageLayout;
    public TextView titleTextView;
    public TextView descTextView;
    public LinearLayout strictIpcLayout;
    public LinearLayout strictIpcSubLayout;

    /**
     * Schedule read by updateScheduleSummary when the AI assistant is not supported. For NVRs it
     * is the per-channel push plan, otherwise the shared plan; loadDeviceAndSettings reassigns it
     * on every load.
     */
    public PlanBean planBean;
    /**
     * Its isPushOn flag feeds two places: the type 4 push summary in getPushTypeSummary, and the
     * second entry of the notify-way summary.
     */
    public PushToWeChatBean weChatPushBean;
    public DetectionInfoBean detectionInfoBean;

    /**
     * Local copy of the channel's message-push flag held in SettingManagerContext.
     * refreshNotificationViews and onNotificationSwitchClicked re-read it, and both switch-write
     * paths send its inverse as the new value.
     */
    public boolean notificationEnabled;

    static {
        tracelog.MethodTrace.enter(101941);
        // Computed once when the class loads. The MethodTrace enter and exit calls here, as in
        // every method of the class, bracket the body with that method's numeric trace id.
        TAG = SettingMsgNotificationFragment.class.getSimpleName();
        tracelog.MethodTrace.exit(101941);
    }

    @Override
    public androidx.viewbinding.ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        // Hands the binding to the base class as the general ViewBinding type. The concrete
        // inflation lives in createViewBinding.
        tracelog.MethodTrace.enter(101931);
        SettingsPageBinding2 binding = createViewBinding(inflater, container);
        tracelog.MethodTrace.exit(101931);
        return binding;
    }

    public SettingsPageBinding2 createViewBinding(LayoutInflater inflater, ViewGroup container) {
        tracelog.MethodTrace.enter(101879);
        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // framework attaches the returned root itself. Passing true would add the view twice.
        SettingsPageBinding2 binding = SettingsPageBinding2.inflate(inflater, container, false);
        tracelog.MethodTrace.exit(101879);
        return binding;
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        tracelog.MethodTrace.enter(101878);
        // The base implementation runs first. rootView, titleBar and the providers used later are
        // not declared in this class, so they are taken to be ready once it returns.
        super.onSettingViewCreated(savedInstanceState);
        // initData must come before setupViews: it sets deviceForSetting, deviceSettingCategory
        // and deviceChannelId, which almost every visibility decision reads. The requests it
        // starts reply later and may call setupViews again.
        initData();
        setupViews(rootView);
        tracelog.MethodTrace.exit(101878);
    }

    public final void setupViews(View view) {
        tracelog.MethodTrace.enter(101888);
        // Channel tabs apply only to multi-sensor strict IPC devices and only when a host activity
        // exists. The argument check lets a caller suppress them; missing arguments count as true.
        if (deviceForSetting.isMultiSensorStrictIPC() && settingActivity != null) {
            boolean showChannelTab = getArguments() != null ? getArguments().getBoolean("setting_show_channel_tab", true) : true;
            if (showChannelTab) {
                settingActivity.initChannelTabs();
            }
        }

        // Title-bar text and the back handler are set on each setupViews call, so a rebuild leaves
        // the same title and back action.
        initTitleBar();

        mainSwitch = view.findViewById(ViewIds.notification_switch);
        mainSwitch.setOnClickListener(this);

        msgPushItem = view.findViewById(ViewIds.msg_push_item);
        // The empty right text only applies the single-line style. The real summary is written
        // later by refreshAllSummaries or, for the push rows, just below.
        msgPushItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");

        planItem = view.findViewById(ViewIds.plan_item);
        planItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");

        alarmPushItem = view.findViewById(ViewIds.alarm_push_item);
        alarmPushItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");
        // Types 3 and 4 are the same codes that getPushTypeSummary switches on and that
        // onItemViewClicked passes to openPushTypeByFlag for these rows.
        alarmPushItem.updateRightTv(getPushTypeSummary(3));

        eventPushItem = view.findViewById(ViewIds.event_push_item);
        eventPushItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");
        eventPushItem.updateRightTv(getPushTypeSummary(4));

        smartPushItemOne = view.findViewById(ViewIds.smart_push_item_one);
        // The smart push rows need AI assistant support, which already rules out channel mode, and
        // a false isCloudStorageUnavailable. Their summaries below are still computed whenever AI
        // is supported, even if the flow-card check has hidden the rows.
        smartPushItemOne.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("")
                .setVisibility((isAiAssistantSupported() && !isCloudStorageUnavailable()) ? View.VISIBLE : View.GONE);
        smartPushItemTwo = view.findViewById(ViewIds.smart_push_item_two);
        smartPushItemTwo.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("")
                .setVisibility((isAiAssistantSupported() && !isCloudStorageUnavailable()) ? View.VISIBLE : View.GONE);
        if (isAiAssistantSupported()) {
            smartPushItemOne.updateRightTv(getPushTypeSummary(1));
            smartPushItemTwo.updateRightTv(getPushTypeSummary(2));
        }

        strictIpcLayout = view.findViewById(ViewIds.strict_ipc_layout);

        aiServiceItem = view.findViewById(ViewIds.ai_service_item);
        // The AI service row gets its own background and a two-line style with a left icon.
        // updateAiServiceItem later fills its right text, or updateAiServiceVisibility hides it.
        aiServiceItem.setOnItemViewClickListener(this)
                .updateBackground(androidx.core.content.ContextCompat.getDrawable(requireContext(), ResourceIds.ai_service_item_background))
                .setTwoLineWithLeftIvAndRightTextStyle(getString(StringRes.ai_service_title), null, "", 0);

        cloudStorageItem = view.findViewById(ViewIds.cloud_storage_item);
        // The cloud storage row starts empty. updateCloudStorageDisplay fills it only when
        // refreshServiceItems finds AI supported but no active cloud service.
        cloudStorageItem.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("");
        cloudStorageLayout = view.findViewById(ViewIds.cloud_storage_layout);
        aiServiceLayout = view.findViewById(ViewIds.ai_service_layout);

        descTextView = view.findViewById(ViewIds.desc_text_view);
        // The robot check comes first, so a device that reports both robot and strict IPC gets the
        // robot description. All other devices get the general text.
        String descText = deviceForSetting.isRobot() ? getString(StringRes.robot_notification_desc)
                : (deviceForSetting.isStrictIPCDevice() ? getString(StringRes.strict_ipc_notification_desc) : getString(StringRes.notification_desc));
        descTextView.setText(descText);
        titleTextView = view.findViewById(ViewIds.title_text_view);
        notifyWayItem = view.findViewById(ViewIds.notify_way_item);
        notifyWayItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");

        strictIpcSubLayout = view.findViewById(ViewIds.strict_ipc_sub_layout);

        // Order matters. updateTitleAndLayout sets the strict-IPC layouts and the notify-way row
        // by device kind alone, then refreshNotificationViews overrides them with the switch
        // state. Reversed, a disabled switch would leave those rows visible.
        updateTitleAndLayout();
        refreshNotificationViews();
        // Runs last because the summaries write into rows that the lines above looked up and
        // styled.
        refreshAllSummaries();
        tracelog.MethodTrace.exit(101888);
    }

    public final boolean isCloudStorageUnavailable() {
        tracelog.MethodTrace.enter(101927);
        // Returns the service's isFlowCardEnabled answer for this cloud device, with true as the
        // second argument. A true result hides the AI service views and the smart push rows.
        boolean unavail = ServiceLocator.INSTANCE.getServiceService().isFlowCardEnabled(deviceForSetting.getCloudDeviceID(), true);
        tracelog.MethodTrace.exit(101927);
        return unavail;
    }

    public final void loadDeviceAndSettings() {
        tracelog.MethodTrace.enter(101887);
        // Dereferences settingActivity, so it depends on initData having found a
        // DeviceSettingModifyActivity host. The device is re-fetched first so the NVR check and
        // later view code see its current capabilities.
        deviceForSetting = settingActivity.refreshDeviceSetting();
        if (deviceForSetting.isNVR()) {
            // NVR plans are looked up per channel, keyed by the activity's getChannelId. Every
            // other device shares the single plan held in the context.
            planBean = SettingManagerContext.INSTANCE.getPushPlanBean(settingActivity.getChannelId());
        } else {
            planBean = SettingManagerContext.INSTANCE.getPlanBean();
        }
        weChatPushBean = SettingManagerContext.INSTANCE.getWeChatPushBean(deviceSettingCategory);
        detectionInfoBean = SettingManagerContext.INSTANCE.getDetectionInfo(deviceSettingCategory);
        // Writes the supported types into the shared context. The value depends on the current
        // channel mode, device id, category and channel, so it is recomputed on every load instead
        // of once.
        SettingManagerContext.INSTANCE.setSupportedTypes(SettingUtil.INSTANCE.getSupportedTypes(isChannelSettingMode(), deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId));
        tracelog.MethodTrace.exit(101887);
    }

    public final boolean isChannelSettingMode() {
        tracelog.MethodTrace.enter(101925);
        // Channel mode depends on message-permission support for this cloud device and category.
        // It is evaluated on every call, so each branch in this class asks the helper again
        // instead of reading a cached flag.
        boolean isChannel = SettingUtil.INSTANCE.isMsgPermissionSupported(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
        tracelog.MethodTrace.exit(101925);
        return isChannel;
    }

    public final void initData() {
        tracelog.MethodTrace.enter(101885);
        // The host, when present, must be a DeviceSettingModifyActivity; any other activity type
        // makes this cast throw.
        DeviceSettingModifyActivity activity = (DeviceSettingModifyActivity) getActivity();
        settingActivity = activity;
        if (activity != null) {
            deviceForSetting = activity.getDeviceForSetting();
            // The category is taken from getChannelId3 and the channel id from getListType; the
            // rest of the class passes these two values on as they are.
            deviceSettingCategory = settingActivity.getChannelId3();
            deviceChannelId = settingActivity.getListType();
        } else {
            // Without a host, the device comes from settingStateProvider, and category and channel
            // fall back to -1. Those values are then passed to every request below.
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceSettingCategory = -1;
            deviceChannelId = -1;
        }
        // Starts the asynchronous load with the loading dialog shown (showLoading true). The
        // replies arrive after this method has returned.
        if (!isChannelSettingMode()) {
            loadSettingInfo(true);
        } else {
            refreshAllNotifySettings(true);
        }
        // Runs synchronously on cached context values, so the first setupViews has beans to render
        // before any network reply lands.
        loadDeviceAndSettings();
        tracelog.MethodTrace.exit(101885);
    }

    public final void refreshAllSummaries() {
        tracelog.MethodTrace.enter(101890);
        // The schedule, detection and notify-way summaries come first, then the cloud and AI
        // service rows. None of them depends on the others' output.
        updateScheduleSummary();
        updateDetectionSummary();
        updateNotifyWaySummary();
        refreshServiceItems();
        tracelog.MethodTrace.exit(101890);
    }

    public final void refreshNotificationViews() {
        tracelog.MethodTrace.enter(101912);
        // Re-reads the push flag for this device, category and channel from SettingManagerContext,
        // so the switch and the dependent rows reflect whatever the last successful write or load
        // stored there.
        notificationEnabled = SettingManagerContext.INSTANCE.isChannelMsgPush(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId);
        mainSwitch.initAnimationSwitch(notificationEnabled);
        // The schedule row needs notifications on and a device type other than 5. Type 5 hides it
        // even when the switch is on.
        planItem.setVisibility(notificationEnabled && deviceForSetting.getType() != 5 ? View.VISIBLE : View.GONE);
        TPViewUtils.setVisibility(notificationEnabled ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.notification_content_layout));
        // The notify-way row and the strict-IPC layouts are mutually exclusive by device kind, and
        // both hide when notifications are off.
        TPViewUtils.setVisibility(notificationEnabled && !deviceForSetting.isStrictIPCDevice() ? View.VISIBLE : View.GONE, notifyWayItem);
        TPViewUtils.setVisibility(notificationEnabled && deviceForSetting.isStrictIPCDevice() ? View.VISIBLE : View.GONE,
                strictIpcSubLayout, strictIpcLayout);
        LinkageCapabilityBean linkage = SettingManagerContext.INSTANCE.getLinkageCapability(deviceSettingCategory);
        // The detection row needs notifications on, a non-NVR device, and either the device's
        // smart push capability or the category's linkage capability. A null linkage bean counts
        // as unsupported.
        msgPushItem.setVisibility(notificationEnabled && !deviceForSetting.isNVR()
                && (deviceForSetting.isSupportSmartMsgPushCapability() || (linkage != null && linkage.isSupportMsgPushCapability()))
                ? View.VISIBLE : View.GONE);
        // Service-row visibility is re-evaluated here as well, because toggling the switch calls
        // this method without refreshAllSummaries.
        updateAiServiceVisibility(getOsdFontBean());
        tracelog.MethodTrace.exit(101912);
    }

    /**
     * Returns -1 when the AI assistant is not supported, 5 when the AI service is active, otherwise 15.
     */
    public final int getOsdFontBean() {
        tracelog.MethodTrace.enter(101903);
        if (!isAiAssistantSupported()) {
            tracelog.MethodTrace.exit(101903);
            return -1;
        }
        // A null info counts the same as an info without a service, so both return 15.
        CloudStorageServiceInfo cloudInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfo(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
        if (cloudInfo == null || !cloudInfo.hasService()) {
            tracelog.MethodTrace.exit(101903);
            return 15;
        }
        tracelog.MethodTrace.exit(101903);
        return 5;
    }

    public final void refreshServiceItems() {
        tracelog.MethodTrace.enter(101905);
        // Worked cases: AI supported with an active service gives 5, so the AI row shows and
        // updateAiServiceItem fills it. No service gives 15, which hides both AI views and fills
        // the cloud row. A result of -1 only hides.
        int serviceType = getOsdFontBean();
        updateAiServiceVisibility(serviceType);
        if (serviceType != -1) {
            if (serviceType == 5) {
                updateAiServiceItem();
            } else {
                updateCloudStorageDisplay();
            }
        }
        tracelog.MethodTrace.exit(101905);
    }

    public final void refreshItemSummaries() {
        tracelog.MethodTrace.enter(101891);
        // Lighter than setupViews: it only rewrites the push rows' right text. AI push-setting
        // replies use it when afterLoad is true and the page is already built.
        alarmPushItem.updateRightTv(getPushTypeSummary(3));
        eventPushItem.updateRightTv(getPushTypeSummary(4));
        if (isAiAssistantSupported()) {
            smartPushItemOne.updateRightTv(getPushTypeSummary(1));
            smartPushItemTwo.updateRightTv(getPushTypeSummary(2));
        }
        tracelog.MethodTrace.exit(101891);
    }

    public final String getPushTypeSummary(int pushType) {
        tracelog.MethodTrace.enter(101898);
        boolean enablePush = false;
        // Types 1 and 2 read the shared smart-push flags, 3 reads app push for the category, and 4
        // reads the bean's push flag. Any other value leaves enablePush false and returns the off
        // text.
        switch (pushType) {
            case 1:
                enablePush = SettingManagerContext.INSTANCE.isPushAll();
                break;
            case 2:
                enablePush = SettingManagerContext.INSTANCE.isPushSubscribed();
                break;
            case 3:
                enablePush = SettingManagerContext.INSTANCE.isPushEnabled(deviceSettingCategory);
                break;
            case 4:
                enablePush = weChatPushBean.isPushOn();
                break;
        }
        if (enablePush) {
            // When push is on, the summary is the list of channel names registered for that type,
            // joined by the detection helper. For example, type 3 on with two channels shows both
            // names.
            String channelNames = SettingMsgDetectionImp.INSTANCE.joinChannelNames(SettingMsgDetectionImp.INSTANCE.getChannelIdsForType(pushType));
            tracelog.MethodTrace.exit(101898);
            return channelNames;
        }
        String off = getString(StringRes.push_off);
        tracelog.MethodTrace.exit(101898);
        return off;
    }

    public final void updateScheduleSummary() {
        tracelog.MethodTrace.enter(101899);
        if (isAiAssistantSupported()) {
            // With the AI assistant supported, the row shows a count of local plans. For example,
            // three plans give plan_channel_count formatted with 3, whatever planBean holds.
            List channels = wifiSettingProvider.getLocalPlans();
            planItem.updateRightTv(getString(StringRes.plan_channel_count, channels.size()));
        } else if (planBean.isPlanEnable()) {
            // The time strings need a context. With no activity attached, the row keeps its
            // previous text.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                planItem.updateRightTv(getString(StringRes.plan_time_range, planBean.getStartTimeString(activity), planBean.getEndTimeString(activity), planBean.getWeekdaysString(activity)));
            }
        } else {
            // Reached when the AI assistant is not supported and the plan is disabled.
            planItem.updateRightTv(getString(StringRes.plan_not_set));
        }
        tracelog.MethodTrace.exit(101899);
    }

    public final void updateDetectionSummary() {
        tracelog.MethodTrace.enter(101900);
        // Lists the channels registered for motion and sets the row's right-text colour explicitly
        // each time.
        String channelNames = SettingMsgDetectionImp.INSTANCE.joinChannelNames(SettingManagerContext.INSTANCE.getChannelIdsForMotion());
        msgPushItem.updateRightTv(channelNames, androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.item_right_text));
        tracelog.MethodTrace.exit(101900);
    }

    public final void updateNotifyWaySummary() {
        tracelog.MethodTrace.enter(101901);
        // Each enabled way is appended, with a separator before every entry except the first. For
        // example, app push and the bean's push both on give the app-push text, a separator, then
        // the second way's text.
        StringBuilder builder = new StringBuilder();
        if (SettingManagerContext.INSTANCE.isPushEnabled(deviceSettingCategory)) {
            builder.append(getString(StringRes.notify_way_app_push));
        }
        if (weChatPushBean.isPushOn()) {
            if (builder.length() > 0) builder.append(getString(StringRes.list_separator));
            builder.append(getString(StringRes.notify_way_wechat));
        }
        // The two smart-push entries are added only outside channel mode, which matches
        // isAiAssistantSupported excluding channel mode.
        if (SettingManagerContext.INSTANCE.isPushAll() && !isChannelSettingMode()) {
            if (builder.length() > 0) builder.append(getString(StringRes.list_separator));
            builder.append(getString(StringRes.notify_way_smart_push_one));
        }
        if (SettingManagerContext.INSTANCE.isPushSubscribed() && !isChannelSettingMode()) {
            if (builder.length() > 0) builder.append(getString(StringRes.list_separator));
            builder.append(getString(StringRes.notify_way_smart_push_two));
        }
        // An empty builder means no way is on, so the row shows the none text instead of a blank.
        if (builder.length() <= 0) {
            builder.append(getString(StringRes.notify_way_none));
        }
        notifyWayItem.updateRightTv(builder.toString());
        tracelog.MethodTrace.exit(101901);
    }

    public final void updateAiServiceVisibility(int osdFontBean) {
        tracelog.MethodTrace.enter(101904);
        // The flow-card check takes precedence over the passed value: when true, both AI views
        // hide, even for 5.
        if (isCloudStorageUnavailable()) {
            TPViewUtils.setVisibility(View.GONE, aiServiceLayout, aiServiceItem);
            tracelog.MethodTrace.exit(101904);
            return;
        }
        if (osdFontBean == -1) {
            TPViewUtils.setVisibility(View.GONE, aiServiceLayout, aiServiceItem);
        } else if (osdFontBean == 5) {
            // Only value 5 shows the AI row. The surrounding layout stays hidden in every branch
            // of this method.
            TPViewUtils.setVisibility(View.VISIBLE, aiServiceItem);
            TPViewUtils.setVisibility(View.GONE, aiServiceLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, aiServiceLayout);
            TPViewUtils.setVisibility(View.GONE, aiServiceItem);
        }
        tracelog.MethodTrace.exit(101904);
    }

    public final void updateAiServiceItem() {
        tracelog.MethodTrace.enter(101908);
        // Uses getCloudStorageInfo, the same lookup that getOsdFontBean uses to decide on 5. A
        // null info or a detached fragment leaves the row untouched.
        CloudStorageServiceInfo cloudInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfo(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
        if (getActivity() == null || cloudInfo == null) {
            tracelog.MethodTrace.exit(101908);
            return;
        }
        // Resets the row to plain 16-size text with the arrow shown and no subtitle. The badge
        // states 0 and 5 change size, background, bold and arrow, and without this reset a
        // previous badge would stay on the reused row.
        aiServiceItem.updateRightTvTextSize(16)
                .updateRightTvWithSpecifiedBackground("", androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.item_right_text), 0, 0, null)
                .setNextIvVisibility(true).updateSubTitleTv("");
        // Solid-colour rounded shape with a 14dp radius, used only if the state text later picks a
        // badge.
        GradientDrawable shape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(14, getActivity()),
                androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.ai_service_badge_bg));
        setRightTextBold(aiServiceItem, false);
        // Goes through updateCloudStorageItem, so the state text uses expandMode false. In state 1
        // with more than seven days left, the subtitle is cleared rather than set to the AI
        // subtitle.
        updateCloudStorageItem(aiServiceItem, cloudInfo, shape, androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.ai_service_badge_text));
        tracelog.MethodTrace.exit(101908);
    }

    public final void updateTitleAndLayout() {
        tracelog.MethodTrace.enter(101889);
        // Sets titles and device-kind visibility only. refreshNotificationViews runs after it and
        // hides these rows again when notifications are off.
        if (deviceForSetting.isStrictIPCDevice()) {
            titleTextView.setText(getString(StringRes.strict_ipc_notification_title));
            planItem.updateTitleTv(getString(StringRes.strict_ipc_plan_title));
            TPViewUtils.setVisibility(View.VISIBLE, strictIpcSubLayout, strictIpcLayout);
            TPViewUtils.setVisibility(View.GONE, notifyWayItem);
        } else {
            titleTextView.setText(getString(StringRes.msg_notification_title));
            planItem.updateTitleTv(getString(StringRes.plan_title));
            TPViewUtils.setVisibility(View.GONE, strictIpcSubLayout, strictIpcLayout);
            TPViewUtils.setVisibility(View.VISIBLE, notifyWayItem);
        }
        tracelog.MethodTrace.exit(101889);
    }

    public final void updateSmartCloudItem(SettingItemView smartItem, CloudStorageServiceInfo info, GradientDrawable shape, int textColor) {
        tracelog.MethodTrace.enter(101911);
        if (getActivity() == null) {
            tracelog.MethodTrace.exit(101911);
            return;
        }
        // States 1 and 2 are handled here, with the AI-analysis flag checked first. Every other
        // state goes to the shared state text with expandMode true.
        int serviceState = info.getState();
        if (serviceState == 1 || serviceState == 2) {
            if (!info.isAIAnalyseServiceEnable()) {
                smartItem.updateRightTv(getString(StringRes.cloud_service_enabled), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.service_warning_text));
            } else if (info.getRemainDay() > 7) {
                smartItem.updateLeftIvDrawable(null).updateSubTitleTv(getString(StringRes.cloud_service_ai_subtitle)).setSubTitleTvSingleLine(false);
                if (info.getOrigin() == 0) {
                    smartItem.updateRightTv(getString(StringRes.cloud_service_purchased), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.item_right_text));
                } else {
                    smartItem.updateRightTv(getString(StringRes.cloud_service_gifted), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.item_right_text));
                }
            } else {
                smartItem.updateRightTv(String.format(getString(StringRes.cloud_service_remain_days), info.getRemainDay()), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.service_warning_text));
            }
        } else {
            updateCloudStorageStateText(smartItem, info, shape, textColor, true);
        }
        tracelog.MethodTrace.exit(101911);
    }

    public final void updateCloudStorageItem(SettingItemView cloudItem, CloudStorageServiceInfo info, GradientDrawable shape, int textColor) {
        tracelog.MethodTrace.enter(101910);
        if (getActivity() == null) {
            tracelog.MethodTrace.exit(101910);
            return;
        }
        // Only the null-activity guard is added here; all state handling is in
        // updateCloudStorageStateText.
        updateCloudStorageStateText(cloudItem, info, shape, textColor, false);
        tracelog.MethodTrace.exit(101910);
    }

    public final void updateCloudStorageStateText(SettingItemView cloudItem, CloudStorageServiceInfo info, GradientDrawable shape, int textColor, boolean expandMode) {
        tracelog.MethodTrace.enter(101909);
        if (getActivity() == null) {
            tracelog.MethodTrace.exit(101909);
            return;
        }
        // States 0 and 5 show a padded badge with bold text and no arrow. States 1 and 2 show
        // remaining days or status text, and 3 shows suspended. Any other state, such as 4, leaves
        // the row as the caller reset it.
        int serviceState = info.getState();
        if (serviceState == 0) {
            // Badge sizing: 12dp horizontal and 5dp vertical padding around 12-size text, drawn on
            // the caller's shape.
            cloudItem.updateRightTvWithSpecifiedBackground(getString(StringRes.cloud_service_activate), textColor,
                    TPScreenUtils.dp2px(12, getActivity()), TPScreenUtils.dp2px(5, getActivity()), shape).updateRightTvTextSize(12);
            cloudItem.setNextIvVisibility(false);
            setRightTextBold(cloudItem, true);
        } else if (serviceState == 1) {
            // In state 1 the threshold is inclusive. For example, 7 days left formats
            // cloud_service_remain_days with 7 in the warning colour; 8 days switches to the
            // purchased or gifted text.
            if (info.getRemainDay() <= 7) {
                cloudItem.updateRightTv(String.format(getString(StringRes.cloud_service_remain_days), info.getRemainDay()), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.service_warning_text));
            } else {
                // expandMode picks between the AI subtitle and an empty one, and the left icon is
                // cleared in either case.
                cloudItem.updateLeftIvDrawable(null).updateSubTitleTv(expandMode ? getString(StringRes.cloud_service_ai_subtitle) : "").setSubTitleTvSingleLine(false);
                if (info.getOrigin() == 0) {
                    cloudItem.updateRightTv(getString(StringRes.cloud_service_purchased), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.item_right_text));
                } else {
                    cloudItem.updateRightTv(getString(StringRes.cloud_service_gifted), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.item_right_text));
                }
            }
        } else if (serviceState == 2) {
            // State 2 inverts state 1's layout: more than seven days shows the enabled text,
            // otherwise the remaining-day count, both in the warning colour.
            if (info.getRemainDay() > 7) {
                cloudItem.updateRightTv(getString(StringRes.cloud_service_enabled), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.service_warning_text));
            } else {
                cloudItem.updateRightTv(String.format(getString(StringRes.cloud_service_remain_days), info.getRemainDay()), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.service_warning_text));
            }
        } else if (serviceState == 3) {
            cloudItem.updateRightTv(getString(StringRes.cloud_service_suspended), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.service_warning_text));
        } else if (serviceState == 5) {
            // Same badge treatment as state 0, with the upgrade text.
            cloudItem.updateRightTvWithSpecifiedBackground(getString(StringRes.cloud_service_upgrade), textColor,
                    TPScreenUtils.dp2px(12, getActivity()), TPScreenUtils.dp2px(5, getActivity()), shape).updateRightTvTextSize(12);
            cloudItem.setNextIvVisibility(false);
            setRightTextBold(cloudItem, true);
        }
        tracelog.MethodTrace.exit(101909);
    }

    public final void updateCloudStorageDisplay() {
        tracelog.MethodTrace.enter(101907);
        // Uses getCloudStorageServiceInfo, a different lookup from the getCloudStorageInfo call
        // behind the AI row. openCloudStorageService uses the same lookup as this method.
        CloudStorageServiceInfo cloudInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(
                deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
        if (getActivity() == null || cloudInfo == null) {
            tracelog.MethodTrace.exit(101907);
            return;
        }
        // Resets the right text, arrow and weight before the state-specific styling, for the same
        // reuse reason as in updateAiServiceItem.
        cloudStorageItem.updateRightTvTextSize(16)
                .updateRightTvWithSpecifiedBackground("", androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.item_right_text), 0, 0, null)
                .setNextIvVisibility(true);
        setRightTextBold(cloudStorageItem, false);
        // The layout shows for states 0 and 5, the two badge states. The non-smart branch below
        // then forces it visible whatever the state.
        boolean visible = cloudInfo.getState() == 5 || cloudInfo.getState() == 0;
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, cloudStorageLayout);
        // Two-colour left-to-right gradient with a 14dp radius, used as the badge background.
        GradientDrawable shape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(14, getActivity()),
                new int[]{androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.cloud_badge_start), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.cloud_badge_end)},
                GradientDrawable.Orientation.LEFT_RIGHT);
        // Smart services get the state-dependent text. Any other service always gets the upgrade
        // badge, whatever its state.
        if (cloudInfo.isSmartCloudStorageService()) {
            updateSmartCloudItem(cloudStorageItem, cloudInfo, shape, androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.cloud_badge_text));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, cloudStorageLayout);
            cloudStorageItem.updateRightTvWithSpecifiedBackground(getString(StringRes.cloud_service_upgrade), androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.cloud_badge_text),
                    TPScreenUtils.dp2px(12, getActivity()), TPScreenUtils.dp2px(5, getActivity()), shape).updateRightTvTextSize(12);
            cloudStorageItem.setNextIvVisibility(false);
            setRightTextBold(cloudStorageItem, true);
        }
        tracelog.MethodTrace.exit(101907);
    }

    public final void setRightTextBold(SettingItemView itemView, boolean bold) {
        tracelog.MethodTrace.enter(101906);
        // Looks up the right text view by id inside the row. If the id is missing or not a
        // TextView, the call does nothing.
        View rightTv = itemView.findViewById(ViewIds.item_right_tv);
        if (rightTv instanceof TextView) {
            ((TextView) rightTv).setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        }
        tracelog.MethodTrace.exit(101906);
    }

    public final void initTitleBar() {
        tracelog.MethodTrace.enter(101913);
        titleBar.updateCenterText(getString(StringRes.msg_notification_title));
        // The back arrow logs the click for tracking and then runs this fragment's onBackPressed,
        // so it finishes the host the same way as the system back key.
        titleBar.updateLeftImage(ResourceIds.title_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tracelog.MethodTrace.enter(101869);
                TrackProxy.instance.onViewClicked(view);
                onBackPressed();
                tracelog.MethodTrace.exit(101869);
            }
        });
        tracelog.MethodTrace.exit(101913);
    }

    public final void loadSettingInfo(boolean showLoading) {
        tracelog.MethodTrace.enter(101892);
        // With showLoading true the dialog is shown here. Otherwise the caller relies on the
        // activity progress indicator, which the reply then clears.
        if (showLoading) {
            showLoading("");
        }
        // The lambda captures showLoading so that the reply knows which indicator to dismiss on
        // error and which flag to pass to refreshAllNotifySettings.
        batterySettingProvider.getIntCallback(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId,
                (dataType, errorCode, jsonPayload) -> onSettingInfoLoaded(showLoading, dataType, errorCode, jsonPayload));
        tracelog.MethodTrace.exit(101892);
    }

    /**
     * Handles the reply to loadSettingInfo. Returns the shared unit value Unit.INSTANCE on every path, so
     * callers cannot tell success from failure by the return value.
     */
    private Unit onSettingInfoLoaded(boolean showLoading, Integer dataType, Integer errorCode, String jsonPayload) {
        tracelog.MethodTrace.enter(101932);
        // These four codes, and any other non-zero code whose result type is below 91, dismiss
        // the loading state and show a toast here.
        boolean cloudError = errorCode == -20571
                || errorCode == -20573
                || errorCode == -20002
                || errorCode == -600103;
        Integer resultType;
        Integer resultCode;
        SettingInfoBean infoBean;
        // On success, an unparseable non-empty payload becomes type 91 with code -1, which forces
        // a full refresh. Otherwise the reply's own type and code are kept.
        if (errorCode == 0) {
            infoBean = TPGson.fromJson(jsonPayload, SettingInfoBean.class);
            if (infoBean == null && !jsonPayload.isEmpty()) {
                resultType = 91;
                resultCode = -1;
            } else {
                resultType = dataType;
                resultCode = errorCode;
            }
        } else {
            // A toast shows only for the listed codes or when the type is below 91. For example,
            // code -1 with type 95 shows nothing, while code -1 with type 12 dismisses the
            // indicator and shows the mapped error message.
            if (cloudError || dataType < 91) {
                if (showLoading) {
                    dismissLoading();
                } else {
                    setActivityProgress(false);
                }
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            }
            infoBean = null;
            resultType = dataType;
            resultCode = errorCode;
        }
        // Continues only with a parsed bean and code 0, or with a type of 91 or more. For example,
        // error -1 with type 91 skips the toast above but still reaches the full refresh below.
        if (!(resultCode == 0 && infoBean != null || resultType >= 91)) {
            tracelog.MethodTrace.exit(101932);
            return Unit.INSTANCE;
        }
        // Type 91 triggers the full notify-settings refresh. Any other passing type hands the bean
        // to the detection dispatcher, and a type above 91 with no bean does nothing.
        if (resultType == 91) {
            refreshAllNotifySettings(showLoading);
        } else if (infoBean != null) {
            SettingUtil.INSTANCE.dispatchDetection(resultType, infoBean, deviceForSetting, deviceSettingCategory, deviceChannelId);
        }
        tracelog.MethodTrace.exit(101932);
        return Unit.INSTANCE;
    }

    public final void refreshAllNotifySettings(boolean showLoading) {
        tracelog.MethodTrace.enter(101886);
        // One flag drives both meanings: showLoading true means dialog mode with afterLoad false,
        // and false means activity-progress mode with afterLoad true. The AI push-setting requests
        // take the inverted flag as afterLoad.
        requestNotifyEnable(showLoading, !showLoading);
        requestAiPushEnableStatus(showLoading);
        if (isAiAssistantSupported()) {
            requestAiPushSetting1(!showLoading);
            requestAiPushSetting2(!showLoading);
        }
        tracelog.MethodTrace.exit(101886);
    }

    public final void requestNotifyEnable(boolean showLoading, boolean afterLoad) {
        tracelog.MethodTrace.enter(101893);
        // Outside channel mode it makes a single provider call and then saves the switch. In
        // channel mode it starts the chain saveSettingInfo, requestNotifySwitch,
        // requestEnableNotify, requestDisableNotify, requestSaveNotificationSwitch; each link
        // advances only on code 0.
        if (!isChannelSettingMode()) {
            batterySettingProvider.setIntSettingsShort(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId,
                    new DevResponseCallback() {
                        @Override
                        public void onLoading() {
                            tracelog.MethodTrace.enter(101846);
                            if (showLoading) {
                                showLoading("");
                            }
                            tracelog.MethodTrace.exit(101846);
                        }

                        @Override
                        public void onResponse(DevResponse response) {
                            tracelog.MethodTrace.enter(101847);
                            FragmentActivity activity = getActivity();
                            // Replies may arrive after the fragment has left its activity, so a
                            // missing or destroyed host drops the reply without touching views.
                            if (activity == null || activity.isDestroyed()) {
                                tracelog.MethodTrace.exit(101847);
                                return;
                            }
                            if (response.getError() != 0) {
                                if (showLoading) {
                                    dismissLoading();
                                } else {
                                    setActivityProgress(false);
                                }
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                            } else {
                                // Continues to the final step with no dialog of its own
                                // (showLoading false). afterLoad decides which indicator that step
                                // clears.
                                requestSaveNotificationSwitch(false, afterLoad);
                            }
                            tracelog.MethodTrace.exit(101847);
                        }
                    });
        } else {
            saveSettingInfo(showLoading);
        }
        tracelog.MethodTrace.exit(101893);
    }

    public final void requestSaveNotificationSwitch(boolean showLoading, boolean afterLoad) {
        tracelog.MethodTrace.enter(101895);
        // Final step of both request paths. It never shows its own dialog in the shown callers,
        // because they all pass false, and it relies on the earlier link's indicator.
        batterySettingProvider.getStringSetting(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101860);
                        if (showLoading) {
                            showLoading("");
                        }
                        tracelog.MethodTrace.exit(101860);
                    }

                    public void onResult(int errorCode, String result, String message) {
                        tracelog.MethodTrace.enter(101861);
                        FragmentActivity activity = getActivity();
                        if (activity == null || activity.isDestroyed()) {
                            tracelog.MethodTrace.exit(101861);
                            return;
                        }
                        // afterLoad false dismisses the dialog, and true clears the activity
                        // progress indicator instead.
                        if (!afterLoad) {
                            dismissLoading();
                        } else {
                            setActivityProgress(false);
                        }
                        // Code -81202 is handled the same as 0: beans are reloaded and the whole
                        // page is rebuilt. Any other code only shows the reply's message.
                        if (errorCode == 0 || errorCode == -81202) {
                            loadDeviceAndSettings();
                            setupViews(rootView);
                        } else {
                            showToast(message);
                        }
                        tracelog.MethodTrace.exit(101861);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101862);
                        onResult(errorCode, (String) result, message);
                        tracelog.MethodTrace.exit(101862);
                    }
                });
        tracelog.MethodTrace.exit(101895);
    }

    public final void requestAiPushSetting1(boolean afterLoad) {
        tracelog.MethodTrace.enter(101896);
        // Fetches the state for index 1, and requestAiPushSetting2 does the same for index 2. The
        // dialog shows only when afterLoad is false.
        batterySettingProvider.getIntStateCallback(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, 1,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101863);
                        if (!afterLoad) {
                            showLoading("");
                        }
                        tracelog.MethodTrace.exit(101863);
                    }

                    public void onResult(int errorCode, String result, String message) {
                        tracelog.MethodTrace.enter(101864);
                        FragmentActivity activity = getActivity();
                        if (activity == null || activity.isDestroyed()) {
                            tracelog.MethodTrace.exit(101864);
                            return;
                        }
                        if (!afterLoad) {
                            dismissLoading();
                        } else {
                            setActivityProgress(false);
                        }
                        // On success with afterLoad true, only the push summaries change. When
                        // false, the full setupViews rebuild runs, which also re-reads every view.
                        if (errorCode == 0) {
                            if (afterLoad) {
                                refreshItemSummaries();
                            } else {
                                setupViews(rootView);
                            }
                        } else {
                            showToast(message);
                        }
                        tracelog.MethodTrace.exit(101864);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101865);
                        onResult(errorCode, (String) result, message);
                        tracelog.MethodTrace.exit(101865);
                    }
                });
        tracelog.MethodTrace.exit(101896);
    }

    public final void requestAiPushSetting2(boolean afterLoad) {
        tracelog.MethodTrace.enter(101897);
        // Same flow as requestAiPushSetting1, with index 2 in place of 1.
        batterySettingProvider.getIntStateCallback(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, 2,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101866);
                        if (!afterLoad) {
                            showLoading("");
                        }
                        tracelog.MethodTrace.exit(101866);
                    }

                    public void onResult(int errorCode, String result, String message) {
                        tracelog.MethodTrace.enter(101867);
                        FragmentActivity activity = getActivity();
                        if (activity == null || activity.isDestroyed()) {
                            tracelog.MethodTrace.exit(101867);
                            return;
                        }
                        if (!afterLoad) {
                            dismissLoading();
                        } else {
                            setActivityProgress(false);
                        }
                        if (errorCode == 0) {
                            if (afterLoad) {
                                refreshItemSummaries();
                            } else {
                                setupViews(rootView);
                            }
                        } else {
                            showToast(message);
                        }
                        tracelog.MethodTrace.exit(101867);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101868);
                        onResult(errorCode, (String) result, message);
                        tracelog.MethodTrace.exit(101868);
                    }
                });
        tracelog.MethodTrace.exit(101897);
    }

    public final void saveSettingInfo(boolean showLoading) {
        tracelog.MethodTrace.enter(101923);
        // The value to save comes from the share service for this device and category. A null
        // becomes an empty string before it is sent.
        String settingInfo = ServiceLocator.INSTANCE.getShareService().getShareTitle(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, false);
        deviceSettingApi.setSettingValue(getMainScope(), deviceForSetting.getCloudDeviceID(),
                deviceSettingCategory, settingInfo == null ? "" : settingInfo, new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101851);
                        if (showLoading) {
                            showLoading("");
                        }
                        tracelog.MethodTrace.exit(101851);
                    }

                    public void onResult(int errorCode, String result, String message) {
                        tracelog.MethodTrace.enter(101852);
                        if (errorCode == 0) {
                            // Starts the next link without a new dialog. afterLoad is the inverse
                            // of this step's showLoading, so dialog mode still ends with
                            // dismissLoading.
                            requestNotifySwitch(false, !showLoading);
                        } else {
                            if (showLoading) {
                                dismissLoading();
                            } else {
                                setActivityProgress(false);
                            }
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        tracelog.MethodTrace.exit(101852);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101853);
                        onResult(errorCode, (String) result, message);
                        tracelog.MethodTrace.exit(101853);
                    }
                });
        tracelog.MethodTrace.exit(101923);
    }

    public final void requestEnableNotify(boolean showLoading, boolean afterLoad) {
        tracelog.MethodTrace.enter(101921);
        // Second-to-last link before the read step: it forwards afterLoad unchanged so the final
        // step clears the same indicator this chain started with.
        deviceSettingApi.getSettingValue(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101875);
                        if (showLoading) {
                            showLoading("");
                        }
                        tracelog.MethodTrace.exit(101875);
                    }

                    public void onResult(int errorCode, String result, String message) {
                        tracelog.MethodTrace.enter(101876);
                        if (errorCode == 0) {
                            // The chain continues only on code 0. Any error stops it here after
                            // clearing the indicator chosen by afterLoad.
                            requestDisableNotify(false, afterLoad);
                        } else {
                            if (!afterLoad) {
                                dismissLoading();
                            } else {
                                setActivityProgress(false);
                            }
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        tracelog.MethodTrace.exit(101876);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101877);
                        onResult(errorCode, (String) result, message);
                        tracelog.MethodTrace.exit(101877);
                    }
                });
        tracelog.MethodTrace.exit(101921);
    }

    public final void requestDisableNotify(boolean showLoading, boolean afterLoad) {
        tracelog.MethodTrace.enter(101924);
        // Reads the setting text and, on success, hands off to requestSaveNotificationSwitch,
        // which reloads the beans and rebuilds the page.
        deviceSettingApi.getSettingText(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101854);
                        if (showLoading) {
                            showLoading("");
                        }
                        tracelog.MethodTrace.exit(101854);
                    }

                    public void onResult(int errorCode, String result, String message) {
                        tracelog.MethodTrace.enter(101855);
                        if (errorCode == 0) {
                            requestSaveNotificationSwitch(false, afterLoad);
                        } else {
                            if (!afterLoad) {
                                dismissLoading();
                            } else {
                                setActivityProgress(false);
                            }
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        tracelog.MethodTrace.exit(101855);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101856);
                        onResult(errorCode, (String) result, message);
                        tracelog.MethodTrace.exit(101856);
                    }
                });
        tracelog.MethodTrace.exit(101924);
    }

    public final void requestNotifySwitch(boolean showLoading, boolean afterLoad) {
        tracelog.MethodTrace.enter(101920);
        // Reads the enabled flag as a Boolean. The value itself is not used; only the error code
        // decides whether the chain goes on.
        deviceSettingApi.getEnabledFlag(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101872);
                        if (showLoading) {
                            showLoading("");
                        }
                        tracelog.MethodTrace.exit(101872);
                    }

                    public void onResult(int errorCode, Boolean result, String message) {
                        tracelog.MethodTrace.enter(101873);
                        if (errorCode == 0) {
                            // The next link is requestEnableNotify, again without its own dialog.
                            requestEnableNotify(false, afterLoad);
                        } else {
                            if (!afterLoad) {
                                dismissLoading();
                            } else {
                                setActivityProgress(false);
                            }
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        tracelog.MethodTrace.exit(101873);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101874);
                        onResult(errorCode, (Boolean) result, message);
                        tracelog.MethodTrace.exit(101874);
                    }
                });
        tracelog.MethodTrace.exit(101920);
    }

    public final void requestAiPushEnableStatus(boolean showLoading) {
        tracelog.MethodTrace.enter(101894);
        if (isAiAssistantSupported()) {
            // Runs only when the AI assistant is supported. The request is tagged with the class
            // TAG plus a fixed suffix and uses the device's own channel id, not deviceChannelId.
            ServiceLocator.INSTANCE.getServiceService().cloudAIReqGetPushEnableStatus(deviceForSetting.getCloudDeviceID(), deviceForSetting.getChannelID(),
                    new ResponseCallback() {
                        @Override
                        public void onRequest() {
                            tracelog.MethodTrace.enter(101857);
                            if (showLoading) {
                                showLoading("");
                            }
                            tracelog.MethodTrace.exit(101857);
                        }

                        public void onResult(int errorCode, Pair<Boolean, Boolean> pair, String message) {
                            tracelog.MethodTrace.enter(101858);
                            FragmentActivity activity = getActivity();
                            if (activity == null || activity.isDestroyed()) {
                                tracelog.MethodTrace.exit(101858);
                                return;
                            }
                            if (showLoading) {
                                dismissLoading();
                            } else {
                                setActivityProgress(false);
                            }
                            // The pair's first value becomes the shared push-all flag and the
                            // second the push-subscribed flag. The page is then rebuilt so the
                            // smart rows and notify-way summary pick them up. A null pair is
                            // treated as a failure.
                            if (errorCode == 0 && pair != null) {
                                SettingManagerContext.INSTANCE.setPushAll(pair.getFirst());
                                SettingManagerContext.INSTANCE.setPushSubscribed(pair.getSecond());
                                setupViews(rootView);
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                            }
                            tracelog.MethodTrace.exit(101858);
                        }

                        @Override
                        public void callback(int errorCode, Object result, String message) {
                            tracelog.MethodTrace.enter(101859);
                            onResult(errorCode, (Pair) result, message);
                            tracelog.MethodTrace.exit(101859);
                        }
                    }, TAG + "_cloudAIReqGetPushEnableStatus");
        }
        tracelog.MethodTrace.exit(101894);
    }

    public final void toggleNotificationEnabled() {
        tracelog.MethodTrace.enter(101922);
        // Channel-mode write: sends the inverse of the cached flag with null for the two other
        // schedule values. It does not write SettingManagerContext itself.
        deviceSettingApi.setSchedule(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                !notificationEnabled, null, null, new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        tracelog.MethodTrace.enter(101848);
                        showLoading("");
                        tracelog.MethodTrace.exit(101848);
                    }

                    public void onResult(int errorCode, String result, String message) {
                        tracelog.MethodTrace.enter(101849);
                        dismissLoading();
                        // Success only re-renders from SettingManagerContext, so the switch shows
                        // whatever flag the context holds after this write.
                        if (errorCode == 0) {
                            refreshNotificationViews();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        tracelog.MethodTrace.exit(101849);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        tracelog.MethodTrace.enter(101850);
                        onResult(errorCode, (String) result, message);
                        tracelog.MethodTrace.exit(101850);
                    }
                });
        tracelog.MethodTrace.exit(101922);
    }

    public final void onNotificationSwitchClicked() {
        tracelog.MethodTrace.enter(101919);
        // Re-reads the stored flag first, so the inverted value is based on the context rather
        // than on a field that may be older.
        notificationEnabled = SettingManagerContext.INSTANCE.isChannelMsgPush(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId);
        if (isChannelSettingMode()) {
            toggleNotificationEnabled();
        } else {
            // Non-channel write through the battery provider. Example: stored true sends false,
            // and on success the context is set to false and the refresh turns the switch off and
            // hides the rows.
            batterySettingProvider.setIntBoolSwitch(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId,
                    !notificationEnabled, new DevResponseCallback() {
                        @Override
                        public void onLoading() {
                            tracelog.MethodTrace.enter(101870);
                            showLoading("");
                            tracelog.MethodTrace.exit(101870);
                        }

                        @Override
                        public void onResponse(DevResponse response) {
                            tracelog.MethodTrace.enter(101871);
                            // Only negative codes count as failures on this path; zero and
                            // positive codes take the success branch.
                            if (response.getError() < 0) {
                                dismissLoading();
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                            } else {
                                dismissLoading();
                                // notificationEnabled still holds the value from before the write,
                                // so this inverse matches the value just sent.
                                SettingManagerContext.INSTANCE.setChannelMsgPush(!notificationEnabled, deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId);
                                refreshNotificationViews();
                            }
                            tracelog.MethodTrace.exit(101871);
                        }
                    });
        }
        tracelog.MethodTrace.exit(101919);
    }

    @Override
    public void onChannelSelected(int channelId) {
        tracelog.MethodTrace.enter(101930);
        // initData re-reads device, category and channel from the activity and starts a new load.
        // The refresh calls then redraw immediately from cached values.
        initData();
        refreshNotificationViews();
        refreshAllSummaries();
        refreshItemSummaries();
        tracelog.MethodTrace.exit(101930);
    }

    @Override
    public void onSettingLeave() {
        tracelog.MethodTrace.enter(101884);
        // Runs the notify-enable path in dialog mode and re-queries the AI push status. The AI
        // request does nothing unless the AI assistant is supported.
        requestNotifyEnable(true, false);
        requestAiPushEnableStatus(true);
        tracelog.MethodTrace.exit(101884);
    }

    @Override
    public void hideActivityProgress() {
        tracelog.MethodTrace.enter(101883);
        // Same branching as initData, but with showLoading false, so errors and replies clear the
        // activity progress indicator instead of a dialog.
        if (!isChannelSettingMode()) {
            loadSettingInfo(false);
        } else {
            refreshAllNotifySettings(false);
        }
        tracelog.MethodTrace.exit(101883);
    }

    @Override
    public boolean onBackPressed() {
        tracelog.MethodTrace.enter(101882);
        // In channel mode or for robots, the result is flagged for refresh before the host
        // finishes, so the previous page can reload.
        if (isChannelSettingMode() || deviceForSetting.isRobot()) {
            setNeedRefreshResult();
        }
        settingActivity.finish();
        // The host is finished first, and the base result is then returned unchanged.
        boolean handled = super.onBackPressed();
        tracelog.MethodTrace.exit(101882);
        return handled;
    }

    @Override
    public void onClick(View view) {
        tracelog.MethodTrace.enter(101928);
        TrackProxy.instance.onViewClicked(view);
        // Only the main switch is routed through this listener; the rows use the item callbacks
        // below.
        if (view.getId() == ViewIds.notification_switch) {
            onNotificationSwitchClicked();
        }
        tracelog.MethodTrace.exit(101928);
    }

    /**
     * No row on this page reacts to its own switch; the main switch goes through onClick.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {
        tracelog.MethodTrace.enter(101929);
        // Push-type rows pass the same codes getPushTypeSummary uses (1 to 4), while the
        // notify-way row passes 6. All of them open modify page 207.
        int id = itemView.getId();
        if (id == ViewIds.msg_push_item) {
            openPushTypeSettings();
        } else if (id == ViewIds.plan_item) {
            openNotifyWaySettings();
        } else if (id == ViewIds.notify_way_item) {
            openPushTypeByFlag(6);
        } else if (id == ViewIds.ai_service_item) {
            openAlarmRecordPage();
        } else if (id == ViewIds.cloud_storage_item) {
            openCloudStorageService();
        } else if (id == ViewIds.alarm_push_item) {
            openPushTypeByFlag(3);
        } else if (id == ViewIds.event_push_item) {
            openPushTypeByFlag(4);
        } else if (id == ViewIds.smart_push_item_one) {
            openPushTypeByFlag(1);
        } else if (id == ViewIds.smart_push_item_two) {
            openPushTypeByFlag(2);
        }
        tracelog.MethodTrace.exit(101929);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        tracelog.MethodTrace.enter(101881);
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code, the result code is forwarded to the host and the beans and
        // summaries are reloaded, so changes made on a child page show on return.
        if (settingActivity != null) {
            settingActivity.setResult(resultCode);
            loadDeviceAndSettings();
            refreshAllSummaries();
            refreshItemSummaries();
        }
        tracelog.MethodTrace.exit(101881);
    }

    @Override
    public void onDestroy() {
        tracelog.MethodTrace.enter(101880);
        super.onDestroy();
        tracelog.MethodTrace.exit(101880);
    }

    public final boolean isAiAssistantSupported() {
        tracelog.MethodTrace.enter(101926);
        // The device must report AI assistant support and the page must be outside channel mode.
        // Every AI row, smart push row and AI request in this class depends on this check.
        boolean supported = deviceForSetting.isSupportAIAssistant() && !isChannelSettingMode();
        tracelog.MethodTrace.exit(101926);
        return supported;
    }

    public final void openAlarmRecordPage() {
        tracelog.MethodTrace.enter(101917);
        HashMap<String, String> props = new HashMap<>(1);
        // Tracking property: device type 0 is recorded as ipc and every other type as nvr.
        props.put("dety", deviceForSetting.getType() == 0 ? "ipc" : "nvr");
        DataRecordUtils.INSTANCE.trackFragmentAction(getString(StringRes.record_event_ai_service), getString(StringRes.record_category), this, props);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The service page opens only with an attached activity, but the tracking event above
            // is sent either way.
            ServiceLocator.INSTANCE.getServiceService().startCloudAIServiceActivity(activity, this, deviceForSetting.getCloudDeviceID(),
                    deviceSettingCategory, false, true);
        }
        tracelog.MethodTrace.exit(101917);
    }

    public final void openPushTypeSettings() {
        tracelog.MethodTrace.enter(101914);
        Bundle bundle = new Bundle();
        // Opens modify page 205 with the jump-source key set to 0 and the current device, category
        // and channel.
        bundle.putInt("setting_event_type_jump_from", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 205, bundle);
        tracelog.MethodTrace.exit(101914);
    }

    public final void openNotifyWaySettings() {
        tracelog.MethodTrace.enter(101915);
        Bundle bundle = new Bundle();
        int modifyType;
        // With AI supported, modify page 208 opens in modify mode. Otherwise page 201 opens with
        // page type 0, and in channel mode the current category is passed as the selected channel.
        if (isAiAssistantSupported()) {
            bundle.putBoolean("setting_is_modify_mode", true);
            modifyType = 208;
        } else {
            bundle.putInt("setting_page_type", 0);
            if (isChannelSettingMode()) {
                bundle.putInt("setting_channel_msg_push_selected_channel", deviceSettingCategory);
            }
            modifyType = 201;
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, modifyType, bundle);
        tracelog.MethodTrace.exit(101915);
    }

    public final void openPushTypeByFlag(int flag) {
        tracelog.MethodTrace.enter(101916);
        Bundle bundle = new Bundle();
        // The flag tells the shared modify page 207 which push type or notify-way view to show.
        bundle.putInt("setting_notification_way_flag", flag);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 207, bundle);
        tracelog.MethodTrace.exit(101916);
    }

    public final void openCloudStorageService() {
        tracelog.MethodTrace.enter(101918);
        if (getActivity() != null) {
            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
            CloudStorageServiceInfo cloudInfo = serviceLocator.getServiceService().getCloudStorageServiceInfo(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
            // An active non-smart service opens its settings. An expired service opens the service
            // page with the first flag true. Every other case, including a null info, opens the
            // service page with both flags false.
            boolean openOrder = cloudInfo != null && cloudInfo.hasService() && !cloudInfo.isSmartCloudStorageService();
            if (openOrder) {
                serviceLocator.getServiceService().openCloudSettingsFragment(getActivity(), this, deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
            } else if (cloudInfo != null && cloudInfo.isExpired()) {
                serviceLocator.getServiceService().startCloudServiceActivity(getActivity(), this, deviceForSetting.getCloudDeviceID(), deviceSettingCategory, true, false);
            } else {
                serviceLocator.getServiceService().startCloudServiceActivity(getActivity(), this, deviceForSetting.getCloudDeviceID(), deviceSettingCategory, false, false);
            }
        }
        tracelog.MethodTrace.exit(101918);
    }

}
