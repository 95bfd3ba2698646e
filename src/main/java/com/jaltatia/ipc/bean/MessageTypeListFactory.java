/*
 * Builds the rows of a grouped message-filter list for one device and derives sorted sets of
 * subtype values from those rows. The rows depend on category, device type, subtype and channel.
 * getTypeList clears one shared list and then calls one private builder, or several in a fixed
 * order. Each builder appends a header row followed by its child rows, with labels read from
 * string resources through the stored Context. Some builders look up the device through the
 * ARouter device-list service to add one row per channel. getAllSubtypes4FilterByType rebuilds
 * that same list for the device-type branch and then scans it, so both public methods overwrite
 * the same list.
 */
package com.jaltatia.ipc.bean;

import android.content.Context;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import tracelog.MethodTrace;

import messageres.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Every public call clears and refills one mutable list, so a list returned earlier changes on the
 * next call, and results from two interleaved calls cannot be kept apart.
 */
public class MessageTypeListFactory {
    /**
     * Read only to resolve string resources for header and child labels, and kept for the lifetime
     * of the factory.
     */
    private final Context mContext;
    /**
     * The single result list. getTypeList returns this instance itself, so a caller that keeps the
     * reference sees it cleared and refilled by the next call to either public method.
     */
    private final List<MessageTypeBeanForFilterWrapper> mTypeList;
    /**
     * Kind for header rows, which are built with only this kind and a group label. Child rows that
     * follow a header in list order sit under it until the next header.
     */
    public static final int ITEM_GROUP = 0;
    /**
     * Kind for filter rows. Some builders pass the literal 1 instead, which is the same value.
     */
    public static final int ITEM_CHILD = 1;
    /**
     * Number of distinct row kinds, matching the two constants above (0 and 1).
     */
    public static final int ITEM_TYPE_COUNT = 2;

    /**
     * Creates the empty list here so getTypeList can clear it on the first call without a null
     * check.
     */
    public MessageTypeListFactory(Context context){
        MethodTrace.enter(25294);
        mTypeList = new ArrayList<>();
        mContext = context;
        MethodTrace.exit(25294);
    }
    /**
     * Returns, in ascending order and without duplicates, the second value of every pair whose
     * first value equals type, read from the rows built for this device with category -1. Example:
     * if the rows yield (1,20), (1,3), (2,5) and (1,3) and type is 1, the list becomes [20, 3] and
     * the result is [3, 20]. If no pair matches, or deviceType has no branch, the array is empty.
     * Afterwards the shared list holds these device-type rows.
     */
    public int[] getAllSubtypes4FilterByType(String devID, int deviceType, int subType, int channelID, int type) {
        MethodTrace.enter(26634);
        // Category -1 selects the device-type switch. The returned reference is ignored because it
        // is the same mTypeList iterated below.
        getTypeList(devID, -1, deviceType, subType, channelID);
        List<Integer> subtypeList = new ArrayList<>();
        for (MessageTypeBeanForFilterWrapper item : mTypeList) {
            for (Pair<Integer, Integer> itemType : item.getMessageTypeArray()) {
                // getFirst() is unboxed for the int comparison. contains() keeps only the first
                // occurrence of each value, so before sorting the list is in order of first
                // appearance across rows.
                if (itemType.getFirst() == type && !subtypeList.contains(itemType.getSecond())) {
                    subtypeList.add(itemType.getSecond());
                }
            }
        }
        // Copies into a primitive array, unboxing each Integer, because the return type is int[]
        // and Arrays.sort works on it directly.
        int[] subtypeArray = new int[subtypeList.size()];
        int i = 0;
        for (Integer subtype : subtypeList) {
            subtypeArray[i] = subtype;
            i++;
        }
        // Sorting makes the result independent of which builder, or which row, first contributed a
        // value.
        Arrays.sort(subtypeArray);
        MethodTrace.exit(26634);
        return subtypeArray;
    }

    /**
     * Fills the shared list by category. Category -1 goes by deviceType and, for types 0 and 1,
     * also by subType, channelID and the device found under devID. Categories 1, 2 and 100 each
     * call one fixed builder. Any other category, or an unmatched deviceType under -1, leaves the
     * list empty, and the same list instance is returned in every case.
     */
    public final List<MessageTypeBeanForFilterWrapper> getTypeList(String devID, int category, int deviceType, int subType, int channelID) {
        MethodTrace.enter(25330);
        // Clearing first keeps the rows of a previous call from piling up, since every builder
        // only appends.
        mTypeList.clear();
        switch (category) {
            case -1:
                // Inside category -1 only. devID is read only in the 0 and 8 branches, and
                // channelID only in the 1 branch.
                switch (deviceType) {
                    case 0:
                        // subType 13 under device type 0 gets only the robot rows, and no device
                        // lookup is made.
                        if (subType == 13) {
                            executeRobotItem();
                        } else {
                            // Gets the device-list service from ARouter by route path and looks up
                            // the device by devID. A null result is handled by the next check,
                            // which then skips the channel rows.
                            DeviceForList deviceForList = ((DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation()).getDeviceByName(devID);
                            // Channel rows are added only when the device exists and reports both
                            // flags. They come first, so they appear above the intelligent, event
                            // and device-action groups.
                            if(null != deviceForList && deviceForList.isStrictIPCDevice() && deviceForList.isSupportMultiSensor()) {
                                executeIPCChannelItem(deviceForList);
                            }
                            // These three groups are appended whether or not the lookup found a
                            // device, always in this order.
                            executeIPCIntelligentItem();
                            executeEventItem();
                            executeIPCDeviceItem();
                        }
                        break;
                    case 1:
                        // channelID -1 selects the device as a whole. Any other channel gets the
                        // intelligent and event groups plus the channel's device-action rows
                        // instead.
                        if(channelID == -1) {
                            // subType 3 selects the display builder; every other subType selects
                            // the NVR builder.
                            if (subType == 3) {
                                executeCameraDisplayDeviceItem();
                            } else {
                                executeNVRDeviceItem();
                            }
                        } else {
                            executeIPCIntelligentItem();
                            executeEventItem();
                            executeChannelDeviceItem();
                        }
                        break;
                    case 5:
                        executeOblaVikItem();
                        break;
                    case 6:
                        executeSmartLockItem();
                        break;
                    case 7:
                        executeBatteryDoorbellItem();
                        break;
                    case 8:
                        // Only this builder receives devID, because it looks up the device itself
                        // to list its channels.
                        executeNVRConsoleItem(devID);
                        break;
                    case 14:
                        executeSmbRouterItem();
                        break;
                    case 16:
                        executeCenterControlItem();
                        break;
                    case 26:
                        executeChargingStationItem();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                executePetItem();
                break;
            case 2:
                executeStudyItem();
                break;
            case 100:
                // Builds one merged list and ignores devID, deviceType, subType and channelID.
                executeAllDeviceTypeMergedItem();
                break;

            default:
                break;
        }
        MethodTrace.exit(25330);
        return mTypeList;
    }

    /**
     * Appends four groups (device_category, device_category_alarm, device_action and core_job)
     * that combine rows also built separately by the IPC, event, lock, bulb, charging-station,
     * robot, study and router builders. Some rows differ from their per-device versions. The
     * detect row here also holds 61, which the IPC intelligent row lacks. The video row adds 30 to
     * 33, 42 and 43 to the IPC video values.
     */
    private void executeAllDeviceTypeMergedItem() {
        MethodTrace.enter(26589);
        // setGroupContent returns the wrapper, so each header row is labelled and added in one
        // expression. The same holds for setChildContent on child rows.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category)));
        // Rows built without setChildContent get no child label from this method.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 2), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{21,17,24,27,58,61}, 12, new int[]{68,163}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_detect)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{39}), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 3), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 5), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 4), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 25), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12, 168), ITEM_CHILD));
        // Groups 20 and 73 in one labelled row. In the IPC intelligent builder 20 is a row of its
        // own, and in the doorbell builder 73 carries the battery-alarm label.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{20, 73}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_location_center)));//位置中心
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{22,29}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_electron_fence)));//电子围栏
        // Built from 1 with {65, 68} and 16 with {1}. The lock builder labels {65, 68} under 1 as
        // doorbell, and the center-control builder lists 1 under 16 alone.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[] {65, 68}, 16, new int[]{1}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_door_alarm)));//门锁门铃
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 30), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 42), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{63, 64},12, new int[]{143}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_flood)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{48,45,46,47,51,52,53,54,55,60}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_lock)));//智能门锁
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{56,57,67}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_bulb)));//智能灯泡
        // These two rows under 13 repeat the charging-station builder's alarm rows here in the
        // device_category group.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, 27), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_charging_station_battery_level_alarm)));//充电站
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, 28), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_charging_station_battery_temperature_alarm)));//充电站
        // The two robot rows here pass the literal 1 as kind. Their arrays match the robot
        // builder's task and running rows.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11, new int[]{2,24,25,45,74}), 1).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_robot_task)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11, new int[]{22,23,29,30,31,38,42,43,63,44,10,12,67,75,76}), 1).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_robot_running)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{1, 4, 9, 26, 27, 62, 7,64,65, 66}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.robot_shadow_mode_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{46,47,49,50,51,52,56,55,54,53,68,69,77,81, 83, 84}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.robot_notification_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, -1), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_disk_manage)));
        // Second header. The rows that follow, up to the next header, are the single-value alarm
        // rows also used by the IPC intelligent builder.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category_alarm)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 69), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 41), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12, 169), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1,59), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1,70), ITEM_CHILD));
        // Third header. Rows under 2, 11, 1, 13 and 12 all sit in this group.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{-1}), 1).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{5,29}), 1));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{14,15,16,26,27,28,30,31,32,33,42,43}), 1).setChildContent(mContext.getResources().getString(R.string.device_video_title)));
        // Built from 2 with {41} and 13 with {26}. The charging-station builder lists 26 under 13
        // as a row of its own.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[] {41}, 13, new int[] { 26 }), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_send_location)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{1,2,25,3,4,6,7}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_other)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{8}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.popular_hotspot_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{9,10,11,12}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.siren_label)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11, new int[]{6,14,15,16,17,18,19,20,21,32,33,35,36,37,39,40,41,61,72,73,82}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_camera_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11, new int[]{34,48,57,58,59,60,70,71,78,79,80,85,86}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.playback_event_tag_tab_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 43), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 44), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, new int[]{24,1}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_charging_station_thing_detection)));//充电站
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12,new int[]{139,138}), 1).setChildContent(mContext.getResources().getString(R.string.solar_controller_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12, 140), 1));
        // The core_job header holds the three router rows, which the router builder splits across
        // two headers.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.core_job)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(22, 1), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_alarm_manage_router_visitor_entry)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(22, 3), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(22, 2), ITEM_CHILD));
        MethodTrace.exit(26589);
    }

    /**
     * Two headers, each followed by one unlabelled row: 168 under 12, then 169 under 12. The event
     * and intelligent builders use the same values.
     */
    private void executeStudyItem() {
        MethodTrace.enter(26613);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.Camera_Study_Room)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12, new int[]{168}), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.study_smart_remind)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12, new int[]{169}), ITEM_CHILD));

        MethodTrace.exit(26613);
    }

    /**
     * Two headers, each followed by one row: 39 under 1, then 41 under 1. The IPC intelligent
     * builder also lists both values among its alarm rows.
     */
    private void executePetItem(){
        MethodTrace.enter(26602);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.pet_detection_remind_msg)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{39}), ITEM_CHILD));//宠物检测
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.pet_interaction_remind_msg)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{41}), ITEM_CHILD));//宠物玩耍
        MethodTrace.exit(26602);
    }

    /**
     * Device-action group for the deviceType 0 branch, appended last after the intelligent and
     * event groups. Its video row holds 14, 15, 16, 26, 27 and 28.
     */
    private void executeIPCDeviceItem(){
        MethodTrace.enter(25468);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, -1), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 5), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{14,15,16,26,27,28}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_video_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 41), ITEM_CHILD));
        MethodTrace.exit(25468);
    }

    /**
     * Device-action group for a single channel, used when channelID is not -1. It merges -1 and 13
     * into one labelled row, and its video row holds only 14 to 16.
     */
    private void executeChannelDeviceItem(){
        MethodTrace.enter(25449);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{-1,13}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{14,15,16}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_video_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 41), ITEM_CHILD));
        MethodTrace.exit(25449);
    }

    /**
     * Device-action group for a device-type-1 device as a whole when subType is not 3. Unlike the
     * display builder, it has no video row.
     */
    private void executeNVRDeviceItem(){
        MethodTrace.enter(25500);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{5,29}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_system_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{1,2,3,4,6,7}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_other)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 8), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{9,10,11,12}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.siren_label)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 41), ITEM_CHILD));
        MethodTrace.exit(25500);
    }

    //display equipment
    private void executeCameraDisplayDeviceItem() {
        MethodTrace.enter(25525);
        // Used for device type 1 with subType 3 and channelID -1. It adds a video row with 26 and
        // 28 before the same system row as the NVR builder. Its {1,2,3,4,6,7} row is labelled
        // message_alarm_manage_device rather than message_alarm_manage_other.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{26,28}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_video_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{5,29}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_system_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{1,2,3,4,6,7}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 41), ITEM_CHILD));
        MethodTrace.exit(25525);
    }

    /**
     * Builds an alarm group, then a device-action group whose children are the device itself
     * followed by each of its channels, found by looking up devID. If the lookup returns null, the
     * list ends with the device_action header and no rows under it.
     */
    private void executeNVRConsoleItem(String devID){
        MethodTrace.enter(25757);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.message_alarm_manage_nvr)));//nvr控制台告警
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 2), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 3), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 5), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 4), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 32), ITEM_CHILD));
        // Combines -1 and 30 in one disk-management row, as the event builder also does.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{-1,30}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_disk_manage)));
        // This device row still falls under the NVR alarm header, because the device_action header
        // is only appended on the next line.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{-1,5,29}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        //nvr channel and nvr
        DeviceForList nvrDeviceForList = ((DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation()).getDeviceByName(devID);

        if(null != nvrDeviceForList) {
            // The device row uses channel id -1 and the device alias as its label. It is placed
            // before the channel rows, the reverse of the IPC channel builder's order.
            mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageChannelBeanForFilter(-1, nvrDeviceForList.getAlias(), false), ITEM_CHILD).setChildContent(nvrDeviceForList.getAlias()));
            // One row per channel, in the order getChannelList returns them. An empty channel list
            // leaves only the device row.
            for (ChannelForList item : nvrDeviceForList.getChannelList()) {
                // Channel rows here are labelled with the channel alias, whereas the IPC channel
                // builder shows a numbered channel name.
                mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageChannelBeanForFilter(item.getChannelID(), item.getAlias(), false), ITEM_CHILD).setChildContent(item.getAlias()));
            }
        }
        MethodTrace.exit(25757);

    }

    /**
     * Alarm group shared by IPC cameras and by single channels of device-type-1 devices. In both
     * branches it is added directly before the event group.
     */
    private void executeIPCIntelligentItem(){
        MethodTrace.enter(25696);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category_alarm)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 20), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{21,17,24,27,58},12,new int[]{68,163}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_detect)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{39}), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{22,29}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_electron_fence)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 69), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 41), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12, 169), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 59), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 70), ITEM_CHILD));
        // Only this row gets the has_warn label. The other single-value rows in this group get no
        // label here.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 65), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_has_warn)));//hasWarn
        MethodTrace.exit(25696);
    }
    /**
     * Adds a device_action_firm header, one row per channel, and then one row for the whole device
     * with id -1 and its alias. devForList must be non-null; its one caller checks this before
     * calling.
     */
    private void executeIPCChannelItem(DeviceForList devForList){
        MethodTrace.enter(25655);

        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action_firm)));
        for (ChannelForList item : devForList.getChannelList()) {
            // The label is common_channel_name formatted with channelID + 1, so channel 0 shows as
            // 1 and channel 3 as 4. The alias is still passed into the channel bean.
            mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageChannelBeanForFilter(item.getChannelID(), item.getAlias(), false), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.common_channel_name,item.getChannelID()+1)));
        }
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageChannelBeanForFilter(-1, devForList.getAlias(), false), ITEM_CHILD).setChildContent(devForList.getAlias()));

        MethodTrace.exit(25655);
    }
    /**
     * Event group appended after the intelligent group in both the IPC and channel branches. It
     * includes 168 under 12, the value the study builder lists.
     */
    private void executeEventItem(){
        MethodTrace.enter(25637);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 2), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 3), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 5), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 4), ITEM_CHILD));

        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 25), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12, 168), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{-1,30}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_disk_manage)));
        MethodTrace.exit(25637);
    }
    /**
     * Robot group for device type 0 with subType 13. The arrays match the merged builder's robot
     * rows. Here the task, running, shadow and notification rows sit under device_category_alarm,
     * while the merged list puts them under device_category.
     */
    private void executeRobotItem(){
        MethodTrace.enter(25407);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category_alarm)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{2, 24, 25, 45, 74}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_robot_task)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{22,23,29,30,31,38,42,43,63,44,10,12,67,75,76}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_robot_running)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{1, 4, 9, 26, 27, 62, 7,64,65, 66}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.robot_shadow_mode_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{46,47,49,50,51,52,56,55,54,53,68,69,77,81, 83, 84}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.robot_notification_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{6, 14, 15, 16, 17, 18, 19, 20, 21, 32, 33, 35, 36, 37, 39, 40, 41, 61, 72, 73,82}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_camera_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(11,new int[]{34, 48, 57, 58, 59, 60, 70, 71,78, 79, 80, 85, 86}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.playback_event_tag_tab_title)));

        MethodTrace.exit(25407);
    }
    /**
     * Battery-doorbell group for device type 7. The alarm header covers the detect, 24, doorbell,
     * flood and battery rows. The action header covers device, system and video rows under 2, plus
     * 30 under 1 and 41 under 2.
     */
    private void executeBatteryDoorbellItem(){
        MethodTrace.enter(25608);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category_alarm)));
        // A narrower detect row than the IPC one: only 27 and 58 under 1, and only 68 under 12.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{27,58},12,new int[]{68}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_detect)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 24), ITEM_CHILD));

        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 65), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_doorbell)));//门铃
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{63, 64},12, new int[]{143}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_flood)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 73), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.alarm_battery_msg)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2,new int[]{1,3,6, 25}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 5), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{26,28}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_video_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 30), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 41), ITEM_CHILD));
        MethodTrace.exit(25608);
    }
    /**
     * Smart-lock group for device type 6. The alarm header holds the lock row, 61 and the doorbell
     * row. The action header mixes single rows under 1 (43, 44, 42), a lock-labelled row under 2,
     * and the bulb row under 1.
     */
    private void executeSmartLockItem(){
        MethodTrace.enter(25568);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category_alarm)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{48,45,46,47,51,52,53,54,55,60}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_lock)));///电子锁
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 61), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{65,68}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_doorbell)));//门铃
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 43), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 44), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, 42), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{26,28,30,31,32,33,42,43}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.lock_label)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(1, new int[]{56,57,67}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_bulb)));//智能灯泡
        MethodTrace.exit(25568);
    }

    /**
     * Charging-station group for device type 26. It has two alarm rows under 13, then four action
     * rows, all under 13 except the system row, which uses 5 under 2.
     */
    private void executeChargingStationItem() {
        MethodTrace.enter(25802);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category_alarm)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, 27), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_charging_station_battery_level_alarm)));//充电站
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, 28), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_charging_station_battery_temperature_alarm)));//充电站


        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        // A single labelled row carries every value in this array. Adding or removing a value here
        // changes which subtypes getAllSubtypes4FilterByType reports for type 13 on this device
        // type.
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, new int[]{23, 19, 21, 22,9,10,11,12,5,6,8,14,7,13,20,4,25,10}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.message_alarm_manage_device)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, 5), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_system_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, 26), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_charging_station_thing_poposed)));//充电站
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(13, new int[]{24, 1}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_charging_station_thing_detection)));//充电站

        MethodTrace.exit(25802);
    }

    /**
     * Center-control group for device type 16: one header and one unlabelled row with 1 under 16.
     */
    private void executeCenterControlItem(){
        MethodTrace.enter(25763);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_category)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(16, 1), ITEM_CHILD));
        MethodTrace.exit(25763);
    }

    /**
     * Router group for device type 14. The visitor-entry row sits alone under the guest-access
     * header, and 3 and 2 under 22 follow under device_detail_title. The merged builder puts all
     * three under core_job.
     */
    private void executeSmbRouterItem(){
        MethodTrace.enter(25817);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.smart_router_guest_access)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(22, 1), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_alarm_manage_router_visitor_entry)));

        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_detail_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(22, 3), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(22, 2), ITEM_CHILD));
        MethodTrace.exit(25817);
    }

    /**
     * Group for device type 5. It has only a device-action header, with no alarm header. The two
     * solar-controller rows pass the literal 1 as kind, the same value as ITEM_CHILD.
     */
    private void executeOblaVikItem(){
        MethodTrace.enter(25427);
        mTypeList.add(new MessageTypeBeanForFilterWrapper(ITEM_GROUP).setGroupContent(mContext.getResources().getString(R.string.device_action)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2,5), ITEM_CHILD));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(2, new int[]{14,15}), ITEM_CHILD).setChildContent(mContext.getResources().getString(R.string.device_video_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12,new int[]{139,138}), 1).setChildContent(mContext.getResources().getString(R.string.solar_controller_title)));
        mTypeList.add(new MessageTypeBeanForFilterWrapper(new MessageTypeBeanForFilter(12,140), 1));
        MethodTrace.exit(25427);
    }
}
