/*
 * Records user-behaviour analytics and passes each event to a native tracking engine through the
 * JNI methods declared here. startTracking must run first: it creates the cache directory, starts
 * the engine and loads the resource event lists that trackTouch later checks. The public track
 * methods turn a page, a touch or a named action into a dotted event path. They build a
 * slash-separated page path from the application's activity stack, merge A/B-test and global
 * parameters into the caller's map, and then call a native method. Entrance events are saved in
 * IPCConfig and read back as the "enid" parameter of later touches, while TrackRecord times one
 * motor rotation as a native track that it either ends with a duration or cancels.
 */
package com.jaltatia.ipc.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.app.IPCAppProvider;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.TPSourceInfo;
import com.jaltatia.ipc.business.playbacklist.CloudStorageABTestManager;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.FlowCardPackageToBeUsedActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.FlowCardServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.OrderDetailActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.VideoUploadSettingActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.ipc.ui.deviceSetting.BaseModifyDeviceSettingInfoFragment;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.deviceSetting.SettingBindWeChatAccountOperationFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingDetectionFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingDeviceControlFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingFirmwareUpgradeFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingFishEyeInstallationStyleFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingGreeterFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingIPCWarningFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingIPCWarningModeFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingIPCWarningVoiceTypeFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingIlluminationIntensityFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingMsgNotificationFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingMsgPushEventTypeSelectionFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingNightVisionModeFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingRebootFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingSdcardRecordFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingStorageCardInfoFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingSubscribeWeChatPublicAccountFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingVideoMsgFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingVoiceCallModeFragment;
import com.jaltatia.ipc.ui.devicelist.DeviceListFragment;
import com.jaltatia.ipc.ui.doorbell.BatteryDoorbellHomeActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.message.MessageDetailActivity;
import com.jaltatia.ipc.ui.message.MessageEventListActivity;
import com.jaltatia.ipc.ui.message.MessageFragment;
import com.jaltatia.ipc.ui.message.MessageServiceListActivity;
import com.jaltatia.ipc.ui.mine.MineFragment;
import com.jaltatia.ipc.ui.mine.tool.MineToolListActivity;
import com.jaltatia.ipc.ui.playback.PlaybackActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.PlaybackListBaseActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewCruiseSettingActivity;
import com.jaltatia.ipc.ui.share.ShareDeviceDetailActivity;
import com.jaltatia.ipc.ui.share.ShareMainActivity;
import com.jaltatia.ipc.ui.share.ShareSelectDeviceActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;
import com.jaltatia.ipc.ui.share.ShareToFriendsActivity;

import shared.lib.util.DisplayUtils;
import shared.lib.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so the four event-name lists below are shared by all callers; initEnids
 * replaces them as a whole rather than editing them.
 */
public class DataRecordUtils {
    private static final String TAG = "DataRecordUtils";

    /**
     * These lists are empty until initEnids runs, and trackTouch checks membership before adding
     * "enid" or "dety", so touches tracked before startTracking get neither parameter.
     */
    private static List<String> cloudStorageEnids = new ArrayList<>();
    private static List<String> shareEnids = new ArrayList<>();
    private static List<String> detyEvents = new ArrayList<>();
    private static List<String> aiEnids = new ArrayList<>();

    /**
     * The cache directory is created before the native engine receives its path, and the event
     * lists are read only after the engine has started. compressionThreshold is handed to the
     * native slot named sendPeriodMinutes. If mkdirs fails, the native call still runs with the
     * same path.
     */
    public static void startTracking(final TPSourceInfo sourceInfo, String productID, String cacheDir, int compressionThreshold, boolean debug,
                                     String region, String language, Set<String> extraKeys) {
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        startWithParamsNative(sourceInfo, productID, cacheDir, compressionThreshold, debug, region, language, extraKeys);
        // Resources for the event lists come from the application singleton, not from a
        // caller-supplied context.
        initEnids(IPCApplication.INSTANCE);
    }

    private static native void startWithParamsNative(TPSourceInfo sourceInfo, String productID, String cacheDir, int sendPeriodMinutes, boolean debug, String region, String language, Set<String> extraInfoSet);

    /**
     * Sends a generic event with sensitive flag 0; trackCommonEventAlt is identical but passes 1.
     * The caller's params map is changed in place. A/B-test values are merged first and global
     * values second, so a global value replaces an A/B value with the same key. The map must
     * therefore be mutable, because a read-only map throws as soon as a merge happens.
     */
    public static void trackCommonEvent(String eventPhase, String behaviorEvent, String pagePath, Map<String, String> params) {
        applyAbTestParams(eventPhase, params);
        applyGlobalParams(eventPhase, params);
        commonTrackEventNative(eventPhase, behaviorEvent, pagePath, params, 0);
    }

    /**
     * Copies all A/B-test parameters into params when eventPhase equals any configured A/B event.
     * TextUtils.equals treats two nulls as equal and a single null as different. A duplicate entry
     * in the event list only repeats the same putAll, so the result is unchanged.
     */
    private static void applyAbTestParams(String eventPhase, Map<String, String> params) {
        Map<String, String> abTestParams = CloudStorageABTestManager.INSTANCE.getAbTestParams();
        for (String events : CloudStorageABTestManager.INSTANCE.getAbTestEvents()) {
            if (TextUtils.equals(eventPhase, events)) {
                params.putAll(abTestParams);
            }
        }
    }

    private static native void commonTrackEventNative(String eventPhase, String behaviorEvent, String pagePath, Map<String, String> params, int sensitive);

    /**
     * Opens a native multi-phase track and returns its id. TrackRecord treats only ids above zero
     * as active, so zero or a negative result means no usable track.
     */
    public static int beginTrackEvent(String eventPhase, String behaviorEvent) {
        return beginTrackEventNative(eventPhase, behaviorEvent);
    }

    private static native int beginTrackEventNative(String eventPhase, String behaviorEvent);

    /**
     * The native side takes the begin flag as an int, so true becomes 1 and false becomes 0.
     */
    public static void trackEventPhase(int trackId, boolean begin, String eventPhase, long endTime, int trackType, String pagePath, Map<String, String> params) {
        trackEventPhaseNative(trackId, begin ? 1 : 0, eventPhase, endTime, trackType, pagePath, params);
    }

    private static native void trackEventPhaseNative(int trackId, int begin, String eventPhase, long endTime, int trackType, String pagePath, Map<String, String> params);

    /**
     * Closes a track opened by beginTrackEvent without attaching a duration.
     */
    public static void endTrackEvent(int trackId, int type, Map<String, String> params) {
        endTrackEventNative(trackId, type, params);
    }

    private static native void endTrackEventNative(int trackId, int trackType, Map<String, String> params);

    /**
     * Only TrackRecord.report calls this, for type 0, passing the milliseconds from record
     * creation to rotation end as the duration.
     */
    private static native void endTrackEventWithDurationNative(int trackId, int trackType, Map<String, String> params, long duration);

    /**
     * Discards a track without reporting it; TrackRecord does this when a type-0 rotation lacks
     * any of its four timestamps.
     */
    public static void cancelTrackEvents(int trackId) {
        cancelTrackEventsNative(trackId);
    }

    private static native void cancelTrackEventsNative(int trackId);

    /**
     * Delegates straight to the native engine; nothing is buffered on the Java side here.
     */
    public static void flushCache() {
        flushCacheNative();
    }

    private static native void flushCacheNative();

    /**
     * deviceModel and listener are assigned after the constructor has run, so the reset inside the
     * constructor does not clear them. The native track is already open when this returns.
     */
    public static TrackRecord createTrackRecord(String deviceModel, TrackRecord listener) {
        TrackRecord trackRecord = new TrackRecord();
        trackRecord.deviceModel = deviceModel;
        trackRecord.listener = listener;
        return trackRecord;
    }

    /**
     * Each instance covers one rotation. The constructor opens a "Kernel.Motor" track, state
     * changes and action-up stamp times, and report sends or cancels that track once and then
     * resets. After that, isActive is false and later reports return early.
     */
    public static class TrackRecord {
        /**
         * Starts at 5 after every reset, so a first onStateChanged(5) counts as a repeat and does
         * not report.
         */
        private int state;
        /**
         * Another record that receives onStateChanged only when the same state arrives twice in a
         * row.
         */
        private TrackRecord listener;
        /**
         * Holds the latest Timer made by scheduleReport, so that a second onActionUp can cancel
         * the pending delayed report.
         */
        private Timer timer;
        private int trackId;
        private Map<String, String> params;
        private String direction;
        private String deviceModel;
        private String cloudIp;
        private String rotateMode;
        private Date rotateStartTime;
        private int type;
        private Date rotateEndTime;
        private Date actionUpTime;
        /**
         * Stamped at each reset; the other three timestamps are turned into offsets from it in
         * report.
         */
        private Date startTime;

        public TrackRecord() {
            reset();
            // reset runs first, so the -1 it writes is replaced by the new native id. The username
            // from the application context is passed as the behaviour event.
            trackId = beginTrackEvent("Kernel.Motor", IPCApplication.INSTANCE.getAppContext().getUsername());
        }

        /**
         * Clears per-rotation data but keeps deviceModel, direction, type and timer. cloudIp
         * becomes "" so that report can call isEmpty on it, which means setCloudIp must not be
         * given null. startTime restarts at the current time.
         */
        private void reset() {
            trackId = -1;
            cloudIp = "";
            rotateMode = "unknown";
            state = 5;
            listener = null;
            rotateStartTime = null;
            rotateEndTime = null;
            startTime = CalendarUtils.getCalendar().getTime();
            actionUpTime = null;

            params = new HashMap<>();
        }

        /**
         * The -1 written by reset fails this check, and so would an id of 0.
         */
        public boolean isActive() {
            return trackId > 0;
        }

        public void setRotateMode(String mode) {
            rotateMode = mode;
        }

        /**
         * A repeated state is only forwarded to the listener and changes nothing here. A new state
         * 4 stamps the rotation start, a new state 5 stamps the end and reports at once, and any
         * other state is just stored. Example: from the initial 5, onStateChanged(4) then
         * onStateChanged(5) stamps both times and reports, and a following onStateChanged(5) is
         * only forwarded.
         */
        public void onStateChanged(int state) {
            if (state == this.state) {
                if (listener != null) {
                    listener.onStateChanged(state);
                }
                return;
            }

            switch (state) {
                case 0x4:
                    rotateStartTime = CalendarUtils.getCalendar().getTime();
                    break;
                case 0x5:
                    rotateEndTime = CalendarUtils.getCalendar().getTime();
                    scheduleReport(0);
                    break;
                default:
                    break;
            }
            this.state = state;
        }

        /**
         * Synchronized because report can run on a Timer thread from scheduleReport and on the
         * caller's thread from onStateChanged(5). Once a report has reset the record, the inactive
         * check turns any later call into a no-op.
         */
        public synchronized void report() {
            if (!isActive()) {
                return;
            }

            // The same map is reused across reports, so keys left by the previous report are
            // removed first.
            params.clear();

            if (!cloudIp.isEmpty()) {
                params.put("cloudIP", cloudIp);
            }

            switch (type) {
                case 0:
                    // Type 0 is ended only when all four timestamps are present. For example, a
                    // rotation that reaches state 5 before onActionUp was ever called has no
                    // actionUpTime, so its track is cancelled instead.
                    if (rotateStartTime != null && rotateEndTime != null && startTime != null && actionUpTime != null) {
                        params.put("deviceModel", deviceModel);
                        params.put("rotateMode", rotateMode);
                        // Offsets are milliseconds since startTime. Example: created at t,
                        // rotation starting at t+120, finger lifted at t+800 and rotation ending
                        // at t+1500 give startRotateTime "120", actionUpTime "800" and a native
                        // duration of 1500.
                        params.put("startRotateTime", String.valueOf(rotateStartTime.getTime() - startTime.getTime()));
                        params.put("actionUpTime", String.valueOf(actionUpTime.getTime() - startTime.getTime()));
                        params.put("direction", direction);
                        DataRecordUtils.endTrackEventWithDurationNative(trackId, type, params, rotateEndTime.getTime() - startTime.getTime());
                    } else {
                        DataRecordUtils.cancelTrackEvents(trackId);
                    }
                    break;
                default:
                    // Any other type is ended carrying only cloudIP, and only when one has been
                    // set.
                    DataRecordUtils.endTrackEvent(trackId, type, params);
                    break;
            }

            // Leaves the record inactive with trackId -1 and drops the listener; no new native
            // track is opened.
            reset();
        }

        public void setCloudIp(String cloudIp) {
            this.cloudIp = cloudIp;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Stamps the lift time and mode, then reports three seconds later unless state 5 reports
         * first, in which case the delayed report finds the record inactive and returns. An
         * earlier timer is cancelled only if a previous lift was already stamped. So a second lift
         * within the delay restarts the wait instead of producing two reports.
         */
        public void onActionUp(String mode) {
            if (actionUpTime != null && timer != null) {
                timer.cancel();
            }
            actionUpTime = CalendarUtils.getCalendar().getTime();
            rotateMode = mode;
            scheduleReport(3);
        }

        /**
         * latency is in seconds. A positive value reports on a new Timer thread after latency ×
         * 1000 ms, for example 3 becomes 3000 ms. Zero or a negative value reports synchronously
         * on the calling thread. Each positive call makes its own Timer and overwrites the field,
         * so only the newest one can be cancelled by onActionUp.
         */
        public void scheduleReport(int latency) {
            if (latency > 0) {
                final Timer reportTimer = new Timer();
                timer = reportTimer;
                reportTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TrackRecord.this.report();
                        // Cancelling from inside the finished task ends that Timer's background
                        // thread, since it only ever has this one task.
                        reportTimer.cancel();
                    }
                }, latency * 1000);
            } else {
                report();
            }
        }
    }

    /**
     * Maps the activity to a localised page title; for MainActivity and
     * DeviceSettingModifyActivity it uses their current fragment instead. The checks are ordered
     * instanceof tests, so the first matching type wins. Returns null when nothing matches or a
     * nested case leaves the title empty. Otherwise the title is prefixed with "L" in landscape,
     * so a landscape PreviewActivity yields "L" followed by the preview_activity string.
     */
    public static String getPageName(@NonNull Activity activity) {
        String pageTitle = "";
        String landscapePrefix = getLandscapePrefix(activity);
        if (activity instanceof MainActivity) {
            // A missing or unlisted current fragment leaves the title empty, so the method returns
            // null for MainActivity.
            Fragment fragment = ((MainActivity) activity).getCurrentFragment();
            if (fragment instanceof DeviceListFragment) {
                pageTitle = activity.getString(R.string.online_device_list_fragment);
            } else if (fragment instanceof MessageFragment) {
                pageTitle = activity.getString(R.string.message_fragment);
            } else if (fragment instanceof MineFragment) {
                pageTitle = activity.getString(R.string.mine_fragment);
            }
        } else if (activity instanceof ShareMainActivity) {
            pageTitle = activity.getString(R.string.my_share_page);
        } else if (activity instanceof ShareDeviceDetailActivity) {
            pageTitle = activity.getString(R.string.share_detail_page);
        } else if (activity instanceof ShareServiceActivity) {
            pageTitle = activity.getString(R.string.share_service_page);
        } else if (activity instanceof ShareToFriendsActivity) {
            pageTitle = ((ShareToFriendsActivity) activity).getFriendSelectPageTitle();
        } else if (activity instanceof ShareSelectDeviceActivity) {
            pageTitle = ((ShareSelectDeviceActivity) activity).getPageTitle();
        } else if (activity instanceof DeviceSettingActivity) {
            pageTitle = activity.getString(R.string.setting_page);
        } else if (activity instanceof PlaybackListBaseActivity) {
            pageTitle = activity.getString(R.string.cloud_video_list_page);
        } else if (activity instanceof PreviewActivity) {
            pageTitle = activity.getString(R.string.preview_activity);
        } else if (activity instanceof PlaybackActivity) {
            pageTitle = activity.getString(R.string.playback_activity);
        } else if (activity instanceof CloudServiceActivity) {
            pageTitle = activity.getString(R.string.service_state);
        } else if (activity instanceof OrderDetailActivity) {
            pageTitle = ((OrderDetailActivity) activity).getPageTitle();
        } else if (activity instanceof MealSelectActivity) {
            int serviceType = ((MealSelectActivity) activity).getServiceType();
            // Service types 0 and 6 give the service-selection title, 5 gives the AI products
            // title, and any other value gives the share meal title.
            if (serviceType == 0 || serviceType == 6) {
                pageTitle = activity.getString(R.string.service_selection);
            } else if (((MealSelectActivity) activity).getServiceType() == 5) {
                pageTitle = activity.getString(R.string.ai_products_page);
            } else {
                pageTitle = activity.getString(R.string.share_meal_select_page);
            }
        } else if (activity instanceof MessageServiceListActivity) {
            pageTitle = activity.getString(R.string.message_service_page);
        } else if (activity instanceof MessageEventListActivity) {
            pageTitle = activity.getString(R.string.message_device_msg_list_page);
        } else if (activity instanceof MessageDetailActivity) {
            pageTitle = activity.getString(R.string.message_device_msg_detail_page);
        } else if (activity instanceof VideoUploadSettingActivity) {
            pageTitle = activity.getString(R.string.video_upload_setting_page);
        } else if (activity instanceof DeviceAddEntranceActivity) {
            pageTitle = activity.getString(R.string.add_device);
        } else if (activity instanceof PreviewCruiseSettingActivity) {
            pageTitle = activity.getString(R.string.tour_rule_activity);
        } else if (activity instanceof DeviceSettingModifyActivity) {
            BaseModifyDeviceSettingInfoFragment modifySettingsFragment = ((DeviceSettingModifyActivity) activity).getModifyFragment();
            if (modifySettingsFragment instanceof SettingMsgNotificationFragment) {
                pageTitle = activity.getString(R.string.notification_page);
            } else if (modifySettingsFragment instanceof SettingMsgPushEventTypeSelectionFragment) {
                pageTitle = activity.getString(R.string.notification_type_page);
            } else if (modifySettingsFragment instanceof SettingBindWeChatAccountOperationFragment) {
                pageTitle = activity.getString(R.string.notification_wechat_page);
            } else if (modifySettingsFragment instanceof SettingSubscribeWeChatPublicAccountFragment) {
                pageTitle = activity.getString(R.string.notification_wechat_subscription_page);
            } else if (modifySettingsFragment instanceof SettingIPCWarningFragment) {
                pageTitle = activity.getString(R.string.ipc_alarm_page);
            } else if (modifySettingsFragment instanceof SettingIPCWarningModeFragment) {
                pageTitle = activity.getString(R.string.ipc_alarm_mode_page);
            } else if (modifySettingsFragment instanceof SettingIPCWarningVoiceTypeFragment) {
                pageTitle = activity.getString(R.string.ipc_alarm_sound_page);
            } else if (modifySettingsFragment instanceof SettingDetectionFragment) {
                // Detection types 0 to 18 and 100 each have a title; any other value leaves the
                // title empty, so getPageName returns null.
                int detectionType = ((SettingDetectionFragment) modifySettingsFragment).getDetectionType();
                switch (detectionType) {
                    case 100:
                        pageTitle = activity.getString(R.string.face_comparison_page);
                        break;
                    case 0:
                        pageTitle = activity.getString(R.string.motion_detection_page);
                        break;
                    case 1:
                        pageTitle = activity.getString(R.string.occlusion_detection_page);
                        break;
                    case 2:
                        pageTitle = activity.getString(R.string.region_intrusion_page);
                        break;
                    case 3:
                        pageTitle = activity.getString(R.string.human_recognition_page);
                        break;
                    case 4:
                        pageTitle = activity.getString(R.string.line_crossing_detection_page);
                        break;
                    case 5:
                        pageTitle = activity.getString(R.string.enter_region_page);
                        break;
                    case 6:
                        pageTitle = activity.getString(R.string.leave_region_page);
                        break;
                    case 7:
                        pageTitle = activity.getString(R.string.wander_detection_page);
                        break;
                    case 8:
                        pageTitle = activity.getString(R.string.people_gathering_page);
                        break;
                    case 9:
                        pageTitle = activity.getString(R.string.fast_moving_page);
                        break;
                    case 10:
                        pageTitle = activity.getString(R.string.park_detection_page);
                        break;
                    case 11:
                        pageTitle = activity.getString(R.string.things_leave_page);
                        break;
                    case 12:
                        pageTitle = activity.getString(R.string.things_take_page);
                        break;
                    case 13:
                        pageTitle = activity.getString(R.string.things_leave_take_page);
                        break;
                    case 14:
                        pageTitle = activity.getString(R.string.weak_focus_detection_page);
                        break;
                    case 15:
                        pageTitle = activity.getString(R.string.scene_change_page);
                        break;
                    case 16:
                        pageTitle = activity.getString(R.string.audio_exception_page);
                        break;
                    case 17:
                        pageTitle = activity.getString(R.string.face_detection_page);
                        break;
                    case 18:
                        pageTitle = activity.getString(R.string.car_detection_page);
                        break;
                }
            } else if (modifySettingsFragment instanceof SettingDeviceControlFragment) {
                pageTitle = activity.getString(R.string.device_control_page);
            } else if (modifySettingsFragment instanceof SettingVoiceCallModeFragment) {
                pageTitle = activity.getString(R.string.talk_mode_page);
            } else if (modifySettingsFragment instanceof SettingFishEyeInstallationStyleFragment) {
                pageTitle = activity.getString(R.string.installation_page);
            } else if (modifySettingsFragment instanceof SettingNightVisionModeFragment) {
                pageTitle = activity.getString(R.string.lighting_mode_page);
            } else if (modifySettingsFragment instanceof SettingIlluminationIntensityFragment) {
                pageTitle = activity.getString(R.string.light_intensity_page);
            } else if (modifySettingsFragment instanceof SettingStorageCardInfoFragment) {
                pageTitle = activity.getString(R.string.local_storage_page);
            } else if (modifySettingsFragment instanceof SettingVideoMsgFragment) {
                pageTitle = activity.getString(R.string.video_msg_page);
            } else if (modifySettingsFragment instanceof SettingGreeterFragment) {
                pageTitle = activity.getString(R.string.greeter_page);
            } else if (modifySettingsFragment instanceof SettingFirmwareUpgradeFragment) {
                pageTitle = activity.getString(R.string.firmware_update_page);
            } else if (modifySettingsFragment instanceof SettingRebootFragment) {
                pageTitle = activity.getString(R.string.device_reboot_page);
            } else if (modifySettingsFragment instanceof SettingSdcardRecordFragment) {
                pageTitle = activity.getString(R.string.setting_sd_record_page);
            }
        } else if (activity instanceof CloudAIServiceActivity) {
            pageTitle = activity.getString(R.string.ai_service_page);
        } else if (activity instanceof MineToolListActivity) {
            pageTitle = activity.getString(R.string.mine_tools_list_activity);
        } else if (activity instanceof FlowCardServiceActivity) {
            pageTitle = activity.getString(R.string.setting_flow_card_service_activity);
        } else if (activity instanceof FlowCardPackageToBeUsedActivity) {
            pageTitle = activity.getString(R.string.setting_flow_card_to_be_used_activity);
        } else if (activity instanceof DeviceAddSuccessCloudTipActivity) {
            pageTitle = activity.getString(R.string.operands_flow_card_device_add_success_page);
        } else if (activity instanceof BatteryDoorbellHomeActivity) {
            pageTitle = activity.getString(R.string.operands_battery_doorbell_home_page);
        }
        // In portrait the prefix is "", so concat returns the title unchanged.
        return pageTitle.isEmpty() ? null : landscapePrefix.concat(pageTitle);
    }

    /**
     * Walks the activity stack from index 0, appending "/" and the simple class name of each
     * entry, or of the current fragment for MainActivity, DeviceSettingActivity and
     * DeviceSettingModifyActivity. A null fragment leaves an empty segment after its slash. If the
     * given activity is the second-to-last entry, the walk stops there and the top entry is left
     * out. Example: a stack of MainActivity showing DeviceListFragment, PreviewActivity and one
     * more activity, passed PreviewActivity, gives "/DeviceListFragment/PreviewActivity". A null
     * or empty stack returns an empty builder and logs nothing.
     */
    public static StringBuilder buildPathString(@NonNull Activity activity) {
        StringBuilder stringBuilder = new StringBuilder();
        LinkedList<?> activityStack = IPCApplication.INSTANCE.getActivityStack();
        if (activityStack != null && activityStack.size() > 0) {
            for (int i = 0; i <= activityStack.size() - 1; i++) {
                stringBuilder.append("/");
                if (activityStack.get(i) instanceof MainActivity) {
                    if (((MainActivity) activityStack.get(i)).getCurrentFragment() != null) {
                        stringBuilder.append(((MainActivity) activityStack.get(i)).getCurrentFragment().getClass().getSimpleName());
                    }
                } else if (activityStack.get(i) instanceof DeviceSettingActivity) {
                    if (((DeviceSettingActivity) activityStack.get(i)).getSettingFragment() != null) {
                        stringBuilder.append(((DeviceSettingActivity) activityStack.get(i)).getSettingFragment().getClass().getSimpleName());
                    }
                } else if (activityStack.get(i) instanceof DeviceSettingModifyActivity) {
                    if (((DeviceSettingModifyActivity) activityStack.get(i)).getModifyFragment() != null) {
                        stringBuilder.append(((DeviceSettingModifyActivity) activityStack.get(i)).getModifyFragment().getClass().getSimpleName());
                    }
                } else {
                    // Every other entry is cast to Activity, so the stack must hold only
                    // activities.
                    stringBuilder.append(((Activity) activityStack.get(i)).getClass().getSimpleName());
                }

                if (i == activityStack.size() - 2 && activityStack.get(i) == activity) {
                    break;
                }
            }
            Logger.log(TAG, stringBuilder.toString());
        }
        return stringBuilder;
    }

    /**
     * The event path is the application string and the open-action string joined by ".", the page
     * path is "/", and a fresh map is used. The caller's eventPhase goes into the behaviour-event
     * argument. A null or empty eventPhase sends nothing.
     */
    public static void trackAppOpen(@NonNull Context context, String eventPhase) {
        if (eventPhase != null && !eventPhase.isEmpty()) {
            Logger.log(TAG, context.getString(R.string.application).concat(".").concat(context.getString(R.string.action_open)));
            trackPage(context.getString(R.string.application).concat(".").concat(context.getString(R.string.action_open)),
                    eventPhase, "/", new HashMap<String, String>());
        }
    }

    /**
     * Sends "<pageTitle>.<show action>" through trackPage, passing the caller's eventPhase as the
     * behaviour event. Nothing is sent for an untrackable activity or an empty title or phase.
     * trackPage merges into params in place, so params must be mutable.
     */
    public static void trackPageShow(String pageTitle, @NonNull Activity activity, String eventPhase, HashMap<String, String> params) {
        if (!isTrackable(activity)) {
            return;
        }
        if (pageTitle != null && !pageTitle.isEmpty() && eventPhase != null && !eventPhase.isEmpty()) {
            String eventPath = pageTitle.concat(".").concat(activity.getString(R.string.action_show));
            Logger.log(TAG, eventPath);
            String pagePath = buildPathString(activity).toString();
            trackPage(eventPath,
                    eventPhase, pagePath, params);
        }
    }

    /**
     * payType 10 selects the WeChat Pay string and 20 the Alipay string; any other value sends
     * nothing. Example: title "P" with payType 20 yields "P.<alipay>.<click>". Unlike the other
     * click methods, this one does not record an entrance event.
     */
    public static void trackPayClick(@NonNull Activity activity, String pageTitle, String eventPhase, int payType, HashMap<String, String> params) {
        if (!isTrackable(activity)) {
            return;
        }
        if (pageTitle != null && !pageTitle.isEmpty() && eventPhase != null && !eventPhase.isEmpty()) {
            String payWay = "";
            if (payType == 10) {
                payWay = activity.getString(R.string.operands_wechat_pay);
            } else if (payType == 20) {
                payWay = activity.getString(R.string.operands_alipay);
            }
            if (!payWay.isEmpty()) {
                String eventPath = pageTitle.concat(".").concat(payWay).concat(".").concat(activity.getString(R.string.action_click));
                Logger.log(TAG, eventPath);
                String pagePath = buildPathString(activity).toString();
                trackCommonEvent(eventPath,
                        eventPhase, pagePath, params);
            }
        }
    }

    /**
     * pageTitle is used as the whole event path with no action suffix. It is stored as an entrance
     * event before sending, so later touches can read it back as their "enid".
     */
    public static void trackEntranceClick(String pageTitle, String eventPhase, @NonNull Activity activity, HashMap<String, String> params) {
        if (!isTrackable(activity)) {
            return;
        }
        if (pageTitle != null && !pageTitle.isEmpty() && eventPhase != null && !eventPhase.isEmpty()) {
            String eventPath = pageTitle;
            Logger.log(TAG, eventPath);
            recordEntranceEvent(eventPath, activity);
            String pagePath = buildPathString(activity).toString();
            trackCommonEvent(eventPath,
                    eventPhase, pagePath, params);
        }
    }

    public static String getLandscapePrefix(Activity activity) {
        return DisplayUtils.isLandscape(activity) ? "L" : "";
    }

    /**
     * x and y are compared with getLocationOnScreen positions, so they must be screen coordinates.
     * The view found at that point must carry a tag, be enabled, and be clickable or
     * long-clickable. Its tag string names the control in the event path.
     */
    public static void trackTouch(@NonNull Activity activity, View rootView, String eventPhase, long downUpInterval, float moveDistanceX, float moveDistanceY, int x, int y, String dety) {
        if (!isTrackable(activity)) {
            return;
        }
        View clickableView = findClickableView(rootView, x, y);
        if (clickableView == null || clickableView.getTag() == null || !clickableView.isEnabled() || (!(clickableView.isClickable()) && !(clickableView.isLongClickable()))) {
            return;
        }
        String pageTitle = getPageName(activity);
        if (pageTitle != null && !pageTitle.isEmpty() && !clickableView.getTag().toString().isEmpty()) {
            String eventPath = pageTitle.concat(".").concat(clickableView.getTag().toString());
            // The slop is scaled to the display density of the activity's context.
            int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

            // A move beyond the slop on either axis counts as a scroll and is not tracked. For
            // example, with a slop of 16 px a 20 px horizontal move is dropped even when the
            // vertical move is 0.
            if (Math.abs(moveDistanceX) > touchSlop || Math.abs(moveDistanceY) > touchSlop) {
                eventPath = "";
            } else if (hasListener(clickableView, "mOnLongClickListener") && downUpInterval >= ViewConfiguration.getLongPressTimeout()) {
                eventPath = pageTitle.concat(".").concat(clickableView.getTag().toString()).concat(".").concat(activity.getString(R.string.action_long_click));
            } else if (clickableView.hasOnClickListeners() && (!hasListener(clickableView, "mOnLongClickListener") || downUpInterval < ViewConfiguration.getLongPressTimeout())) {
                eventPath = pageTitle.concat(".").concat(clickableView.getTag().toString()).concat(".").concat(activity.getString(R.string.action_click));
            } else {
                eventPath = "";
            }
            if (eventPath.isEmpty()) {
                return;
            }
            Logger.log(TAG, eventPath);
            // The entrance is saved before the parameters are built, so a path that is in both an
            // entrance array and an enid list reads back its own value.
            recordEntranceEvent(eventPath, activity);
            HashMap<String, String> params = new HashMap<>();
            // The three "enid" checks run in order and share one key, so when a path is in several
            // lists the last match wins: AI over share over cloud storage. The value is the last
            // entrance path saved under the matching IPCConfig key, or "" if none was saved.
            if (!cloudStorageEnids.isEmpty() && cloudStorageEnids.contains(eventPath)) {
                params.put("enid", IPCConfig.getString(activity, "cloud_storage_entrance_event", ""));
            }
            if (!shareEnids.isEmpty() && shareEnids.contains(eventPath)) {
                params.put("enid", IPCConfig.getString(activity, "share_pay_entrance_event", ""));
            }
            // dety is stored exactly as passed, including null.
            if (!detyEvents.isEmpty() && detyEvents.contains(eventPath)) {
                params.put("dety", dety);
            }
            if (!aiEnids.isEmpty() && aiEnids.contains(eventPath)) {
                params.put("enid", IPCConfig.getString(activity, "cloud_ai_entrance_event", ""));
            }
            String pagePath = buildPathString(activity).toString();
            trackCommonEvent(eventPath,
                    eventPhase, pagePath, params);
        }
    }

    /**
     * Each list is made from a string-array resource with Arrays.asList, so it is fixed-size;
     * calling this again replaces all four lists.
     */
    public static void initEnids(Context context) {
        cloudStorageEnids = Arrays.asList(context.getResources().getStringArray(R.array.events_need_cloud_storage_enid));
        shareEnids = Arrays.asList(context.getResources().getStringArray(R.array.events_need_share_enid));
        detyEvents = Arrays.asList(context.getResources().getStringArray(R.array.events_need_dety));
        aiEnids = Arrays.asList(context.getResources().getStringArray(R.array.events_need_ai_assistant_enid));
    }

    /**
     * Compares eventPath with four string-array resources, which are re-read on every call. It
     * saves the path under each matching IPCConfig key, overwriting the previous entrance there. A
     * path found in several arrays is saved under each of their keys. Nothing is saved for an
     * untrackable activity.
     */
    public static void recordEntranceEvent(String eventPath, @NonNull Activity activity) {
        if (!isTrackable(activity)) {
            return;
        }
        List<String> cloudStorageEvents = Arrays.asList(activity.getResources().getStringArray(R.array.cloud_storage_enid));
        List<String> cloudAIEvents = Arrays.asList(activity.getResources().getStringArray(R.array.ai_assistant_enid));
        List<String> shareEvents = Arrays.asList(activity.getResources().getStringArray(R.array.paid_share_service_enid));
        List<String> flowCardEvents = Arrays.asList(activity.getResources().getStringArray(R.array.flow_card_enid));
        if (cloudStorageEvents != null && cloudStorageEvents.contains(eventPath)) {
            IPCConfig.putString(activity, "cloud_storage_entrance_event", eventPath);
        }
        if (cloudAIEvents != null && cloudAIEvents.contains(eventPath)) {
            IPCConfig.putString(activity, "cloud_ai_entrance_event", eventPath);
        }
        if (shareEvents != null && shareEvents.contains(eventPath)) {
            IPCConfig.putString(activity, "share_pay_entrance_event", eventPath);
        }
        if (flowCardEvents != null && flowCardEvents.contains(eventPath)) {
            IPCConfig.putString(activity, "flow_card_entrance_event", eventPath);
        }
    }

    /**
     * Only a BaseActivity whose page tracking is enabled counts; null yields false.
     */
    public static boolean isTrackable(Activity activity) {
        return activity != null && activity instanceof BaseActivity && ((BaseActivity)activity).isPageTrackEnabled();
    }

    /**
     * Depth-first hit test that returns the deepest qualifying view under the point, or null when
     * the point is outside the view or the view is not visible. Children are scanned from last to
     * first, so among overlapping siblings the one later in child order is tried first.
     */
    public static View findClickableView(View view, int x, int y) {
        if (!isPointInView(view, x, y) || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            View tempView;
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                tempView = findClickableView(viewGroup.getChildAt(i), x, y);
                // A child result is accepted only if it is enabled and either tagged, clickable
                // with a click listener, or long-clickable with a long-click listener. Otherwise
                // the scan moves on to earlier siblings.
                if (tempView != null && tempView.isEnabled() && (tempView.getTag() != null || (tempView.isClickable() && tempView.hasOnClickListeners()) || (tempView.isLongClickable() && hasListener(tempView, "mOnLongClickListener")))) {
                    return tempView;
                }
            }
        }
        // When no child qualifies, the group or leaf itself is returned even if it is not
        // clickable, so callers must check clickability themselves, as trackTouch does.
        return view;
    }

    // Reads the view's hidden ListenerInfo through reflection to tell whether the named listener is set.
    public static boolean hasListener(View view, String listenerField) {
        if (view == null) {
            return false;
        }
        Object value = null;
        try {
            Class<?> viewClazz = Class.forName("android.view.View");
            Field listenerInfoField = viewClazz.getDeclaredField("mListenerInfo");

            Object listenerInfo = null;
            // mListenerInfo is null on a view that has never had a listener set; value then stays
            // null and the method returns false.
            if (listenerInfoField != null) {
                listenerInfoField.setAccessible(true);
                listenerInfo = listenerInfoField.get(view);
            }

            Class<?> listenerInfoClz = Class.forName("android.view.View$ListenerInfo");
            Field listener = listenerInfoClz.getDeclaredField(listenerField);
            if (listener != null && listenerInfo != null) {
                listener.setAccessible(true);
                value = listener.get(listenerInfo);
            }
        } catch (NoSuchFieldException e) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException e) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException e) {
            Log.e("Reflection", "Class Not Found.");
        }
        return value != null;
    }

    /**
     * Uses the view's on-screen position with strict comparisons, so points on any edge do not
     * count. Example: a 50 px wide view whose left edge is at x 100 accepts x from 101 to 149.
     */
    public static boolean isPointInView(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        return (x > viewX && x < (viewX + view.getWidth()) && y > viewY && y < (viewY + view.getHeight()));
    }

    /**
     * Identical to trackCommonEvent, including the in-place merge into params, except that it
     * passes sensitive flag 1 to the native call.
     */
    public static void trackCommonEventAlt(String eventPhase, String behaviorEvent, String pagePath, Map<String, String> params) {
        applyAbTestParams(eventPhase, params);
        applyGlobalParams(eventPhase, params);
        commonTrackEventNative(eventPhase, behaviorEvent, pagePath, params, 1);
    }

    /**
     * Global parameters come from IPCAppProvider, and nothing is added when there are none. With
     * no configured phase list they are added to every event; otherwise they are added only when
     * eventPhase matches an entry in that list.
     */
    private static void applyGlobalParams(String eventPhase, Map<String, String> params) {
        Map<String, String> globalParams = IPCAppProvider.getInstance().getGlobalParams();
        if (globalParams == null || globalParams.size() == 0) {
            return;
        }
        List<String> globalEventPhase = IPCAppProvider.getInstance().getGlobalEventPhases();
        if (globalEventPhase == null || globalEventPhase.size() == 0) {
            params.putAll(globalParams);
        } else {
            for (String events : globalEventPhase) {
                if (TextUtils.equals(eventPhase, events)) {
                    params.putAll(globalParams);
                }
            }
        }
    }

    /**
     * Uses the same merge order as trackCommonEvent but sends through the page-show native entry,
     * which takes no sensitive flag.
     */
    public static void trackPage(String eventPhase, String behaviorEvent, String pagePath, Map<String, String> params) {
        applyAbTestParams(eventPhase, params);
        applyGlobalParams(eventPhase, params);
        trackPageShowNative(eventPhase, behaviorEvent, pagePath, params);
    }

    private static native void trackPageShowNative(String eventPhase, String behaviorEvent, String pagePath, Map<String, String> params);

    /**
     * The event path is "<page title>.<eventName>.<eventPhase>", so title "P", name "btn" and
     * phase "x" give "P.btn.x". behaviorEvent fills the native behaviour-event argument. An
     * untrackable activity, a missing page title or any empty argument sends nothing.
     */
    public static void trackNamedClick(String eventName, String eventPhase, String behaviorEvent, @NonNull Activity activity, HashMap<String, String> params) {
        if (!isTrackable(activity)) {
            return;
        }
        String pageTitle = getPageName(activity);
        if (pageTitle == null || pageTitle.isEmpty()) {
            return;
        }
        if (eventName == null || eventName.isEmpty() || eventPhase == null || eventPhase.isEmpty()
                || behaviorEvent == null || behaviorEvent.isEmpty()) {
            return;
        }
        String eventPath = pageTitle.concat(".").concat(eventName).concat(".").concat(eventPhase);
        Logger.log(TAG, pageTitle.concat(".").concat(eventName).concat(".").concat(eventPhase));
        recordEntranceEvent(eventPath, activity);
        String pagePath = buildPathString(activity).toString();
        trackCommonEvent(eventPath,
                behaviorEvent, pagePath, params);
    }

    /**
     * The tag holds the resolved string, which trackTouch appends to the page title to form the
     * event path; a null view is ignored.
     */
    public static void setViewTag(Context context, @StringRes int tag, View view) {
        if (view != null) {
            view.setTag(context.getString(tag));
        }
    }

    private static native void updatePVINative();

    private static native void putExtraInfoNative(String extraInfo, String eventPhaseLabel);

    private static native void stopNative();

    private static native void startNative();

    private static native void setTimeZoneNative(int timezone);

    private static native void setSendPeriodMinutesNative(int sendPeriodMinutes);

    private static native void setMaxStorableEventCountNative(int maxStorableEventCount);

    private static native void setMaxSendRetryCountNative(int maxSendRetryCount);

    private static native void setMaxBatchReportCountNative(int maxBatchReportCount);

    private static native void setLanguageNative(String language);

    private static native void switchNetStatusNative(boolean on);
}
