package com.jaltatia.ipc.core;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.AlarmAudioTypeCapabilityBean;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.AudioLibAudioFileBean;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.CPEInfo;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.ChmVersionInfo;
import com.jaltatia.ipc.bean.ChnCodecStatus;
import com.jaltatia.ipc.bean.ChnConnStatus;
import com.jaltatia.ipc.bean.ChnNetworkStatus;
import com.jaltatia.ipc.bean.ChnOSDStatus;
import com.jaltatia.ipc.bean.ChnRecordStatus;
import com.jaltatia.ipc.bean.ChnSecurityStatus;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudVoiceBean;
import com.jaltatia.ipc.bean.CloudVoiceEntryBean;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceClientConnectionBean;
import com.jaltatia.ipc.bean.DeviceLTEBaseInfoBean;
import com.jaltatia.ipc.bean.DeviceLTEStatusInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoOSDCapability;
import com.jaltatia.ipc.bean.DoorbellCapabilityBean;
import com.jaltatia.ipc.bean.DoorbellSettingBean;
import com.jaltatia.ipc.bean.FaceComparisonGroupInfo;
import com.jaltatia.ipc.bean.FirmwareStatus;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.GreeterBean;
import com.jaltatia.ipc.bean.HardDiskCapabilityStatus;
import com.jaltatia.ipc.bean.HardDiskDisconnectStatus;
import com.jaltatia.ipc.bean.HardDiskStatus;
import com.jaltatia.ipc.bean.HardDiskUnformatStatus;
import com.jaltatia.ipc.bean.IPCDeviceForPreview;
import com.jaltatia.ipc.bean.IPCDisplayConfigInfo;
import com.jaltatia.ipc.bean.IPCMotorCapabilityBean;
import com.jaltatia.ipc.bean.IPCPresetParam;
import com.jaltatia.ipc.bean.InfraredDetectionBean;
import com.jaltatia.ipc.bean.InfraredDetectionCapability;
import com.jaltatia.ipc.bean.IpConflictStatus;
import com.jaltatia.ipc.bean.LampBean;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.MonitorStatus;
import com.jaltatia.ipc.bean.MultiSensorLinkageBean;
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult;
import com.jaltatia.ipc.bean.NVRAudioCapabilityBean;
import com.jaltatia.ipc.bean.NetworkStatus;
import com.jaltatia.ipc.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.bean.TPLINKIDStatus;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;
import com.jaltatia.ipc.util.TimeUtils;
import common.base.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    // ********************************************************************************************
    // device package > devget native part
    // ********************************************************************************************

    /** 支持自定义报警音频的通道，获取报警音频类型列表信息 **/
    public AlarmAudioTypeCapabilityBean devGetAlarmAudioTypeCapabilityBean(long id, int channelID) {
        // Every native call in this class receives mNativeContextPointer as its first argument. It
        // must point to a live native context for any of these methods to work.
        return devGetAlarmAudioTypeCapabilityBeanNative(mNativeContextPointer, id, channelID);
    }

    /** 根据设备ID、通道ID，获取对应设备存储的报警对应的录像时间段信息
     *
     * @param id 设备ID
     * @param channelID 通道ID
     * @param isMotionDetection 是否是移动侦测的调用
     * @param motionDetectionType 移动侦测类型
     * @param linkageType 联动的侦测类型
     *
     * @return 报警对应的录像时间段信息
     * **/
    public ArrayList<RecordPlanBean> devGetAlarmingScheduleBeans(long id,
                                                                 int channelID,
                                                                 boolean isMotionDetection,
                                                                 int motionDetectionType,
                                                                 int linkageType) {
        // The native layer takes the motion-detection flag as an int, 1 for true and 0 for false.
        return devGetAlarmingScheduleBeansNative(
                mNativeContextPointer, id, channelID, isMotionDetection ? 1 : 0, motionDetectionType, linkageType);
    }

    public String devGetAlbumSaveUri(long id, int cid, int albumType) {
        // The native call takes albumType before cid, which is the reverse of this method's
        // parameter order. Keep the arguments in this order when editing.
        return devGetAlbumSaveUriNative(mNativeContextPointer, id, albumType, cid);
    }

    public ArrayList<IPCPresetParam> devGetAllDBPreset() {
        return devGetAllDBPresetNative(mNativeContextPointer);
    }

    public ArrayList<CloudStorageEvent> devGetAllFaceEvents(long devId, int channelId) {
        return devGetAllFaceEventsNative(mNativeContextPointer, devId, channelId);
    }

    /**
     * Builds one list from both face sets: the unfiltered set first, then the filtered set. A face
     * in both sets appears twice. Both calls must return non-null lists, or addAll throws.
     */
    public ArrayList<FollowedPersonBean> devGetAllFaceListOrderedByStartTimestamp(long devId, int channelId) {
        ArrayList<FollowedPersonBean> list = new ArrayList<>();
        ArrayList<FollowedPersonBean> filteredList = devGetFaceList(devId, channelId, false); //有效集合
        ArrayList<FollowedPersonBean> unfilteredList = devGetFaceList(devId, channelId, true); //总集合
        // The unfiltered set goes in first on purpose. Collections.sort is stable, so when two
        // start timestamps are equal, the unfiltered entry stays ahead of the filtered one.
        list.addAll(unfilteredList); //先添加总集合
        list.addAll(filteredList); //后添加有效集合
        // Sorts by start timestamp only. Any order beyond that comes from the insertion order
        // above.
        Collections.sort(list, new Comparator<FollowedPersonBean>() {
            @Override
            public int compare(FollowedPersonBean s1, FollowedPersonBean s2) {
                return TimeUtils.compare(s1.getStartTimeStamp(), s2.getStartTimeStamp());
            }
        });
        return list;
    }

    public ArrayList<AudioAlarmClockPlanBean> devGetAudioAlarmClockPlanList(long devId, int channelId, int isReloadList) {
        return devGetAudioAlarmClockPlanListNative(mNativeContextPointer, devId, channelId, isReloadList);
    }

    public ArrayList<AudioLibAudioFileBean> devGetAudioLibList(long devId, int channelId, int start, int amount) {
        // start and amount are handed to native as given for paging. This method applies no range
        // check.
        return devGetAudioLibListNative(mNativeContextPointer, devId, channelId, start, amount);
    }

    public ArrayList<NVRAddMultiCamerasResult> devGetBatchModifyDevsPwdResult(long devId, int channelID) {
        return devGetBatchModifyDevsPwdResultNative(mNativeContextPointer, devId, channelID);
    }

    public TPLINKIDStatus devGetBindStatus(long devId, int channelId) {
        return devGetBindStatusNative(mNativeContextPointer, devId, channelId);
    }

    public ArrayList<BusinessShareDeviceBean> devGetBusinessCandidateDeviceList() {
        return devGetBusinessCandidateDeviceListNative(mNativeContextPointer);
    }

    public ArrayList<BusinessShareDeviceBean> devGetBusinessDisabledDeviceList() {
        return devGetBusinessDisabledDeviceListNative(mNativeContextPointer);
    }

    public ArrayList<BusinessShareDeviceBean> devGetBusinessValidDeviceList() {
        return devGetBusinessValidDeviceListNative(mNativeContextPointer);
    }

    /** 获取CPE信息数据
     * @param id 设备ID
     * @param channelID 通道ID
     **/
    public CPEInfo devGetCPEInfo(long id, int channelID) {
        return devGetCPEInfoNative(mNativeContextPointer, id, channelID);
    }

    /**
     * 获取满足条件的设备的版本信息，为空时返回空的版本信息
     */
    public ChmVersionInfo devGetChmDeviceVersionInfo(long id, int channelID, int isOnline) {
        // The native call may return null. Callers always get a ChmVersionInfo object, an empty
        // one when there is no data, so they need no null check.
        ChmVersionInfo info = devGetChmDeviceVersionInfoNative(mNativeContextPointer, id, channelID, isOnline);
        if (info == null) {
            info = new ChmVersionInfo();
        }
        return info;
    }

    /** 通过设备ID根据不同通道，获取编码状态结构体列表 **/
    public ArrayList<ChnCodecStatus>  devGetChnCodeStatus(long devId, int channelID) {
        return devGetChnCodeStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取在线状态，可用状态等属性 **/
    public ArrayList<ChnConnStatus> devGetChnConnStatus(long devId, int channelID) {
        return devGetChnConnStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取网络状态 **/
    public ArrayList<ChnNetworkStatus> devGetChnNetworkStatus(long devId, int channelID) {
        return devGetChnNetworkStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取OSD的属性 **/
    public ArrayList<ChnOSDStatus> devGetChnOSDStatus(long devId, int channelID) {
        return devGetChnOSDStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取录像计划状态 **/
    public ChnRecordStatus devGetChnRecordPlanStatus(long devId, int channelID) {
        return devGetChnRecordPlanStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 通过设备ID根据不同通道，获取安全状态 **/
    public ArrayList<ChnSecurityStatus> devGetChnSecurityStatus(long devId, int channelID) {
        return devGetChnSecurityStatusNative(mNativeContextPointer, devId, channelID);
    }

    public ArrayList<DeviceClientConnectionBean> devGetClientConnectionInfos(long id, int channelID) {
        // A null native result is replaced with a new empty list, so this method never returns
        // null. An empty result is also swapped for a fresh list, so the caller never holds the
        // list the native layer returned.
        ArrayList<DeviceClientConnectionBean> list = devGetClientConnectionInfosNative(mNativeContextPointer, id, channelID);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        return list;
    }

    public ArrayList<PlanBean> devGetCloudStorageUploadPlan(long id, int channelID, int motionDetectType) {
        return devGetCloudStorageUploadPlanNative(mNativeContextPointer, id, channelID, motionDetectType);
    }

    public int devGetCloudStorageUploadStrategy(long id, int channelID, int motionDetectType) {
        return devGetCloudStorageUploadStrategyNative(mNativeContextPointer, id, channelID, motionDetectType);
    }

    /**
     * 根据fileID 获取云语音信息
     */
    public CloudVoiceBean devGetCloudVoiceByFileID(String fileID) {
        return devGetCloudVoiceByFileIDNative(mNativeContextPointer, fileID);
    }

    /**
     * 根据分页获取列表信息
     */
    public ArrayList<CloudVoiceEntryBean> devGetCloudVoiceListByPage(int page) {
        // The page number goes straight to native. No bounds are checked here.
        return devGetCloudVoiceListByPageNative(mNativeContextPointer, page);
    }

    /**
     * 获取可以进行视频浓缩的时间区间
     */
    public int[] devGetCondenseVideoInterval(long devId, int channelID) {
        // Returns the native int array unchanged. Its length and meaning are set by the native
        // layer.
        return devGetCondenseVideoIntervalNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 获取设备和应用下通道关联的封面图片路径
     * @param devId 设备ID
     * @param channelID 通道ID
     * @return 封面图片路径
     */
    public String devGetCoverUri(long devId, int channelID) {
        return devGetCoverUriNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 获取侦测报警总开关和联动支持的信息
     * @param devId 设备ID
     * @param channelID 通道ID
     * @param deviceType 设备类型
     */
    public DetectionInfoBean devGetDetectionInfo(long devId, int channelID, int deviceType) {
        return devGetDetectionInfoNative(mNativeContextPointer, devId, channelID, deviceType);
    }

    public ArrayList<RegionInfo> devGetDetectionRegionInfo(long id, int channelID, int type, int detectType) {
        return devGetDetectionRegionInfoNative(mNativeContextPointer, id, channelID, type, detectType);
    }

    public PlanBean devGetDeviceAlarmPlan(long id, int channelID) {
        return devGetDeviceAlarmPlanNative(mNativeContextPointer, id, channelID);
    }

    public DeviceBean devGetDeviceBeanByCloudId(String cloudId, int cameraListType) {
        // Delegates to the three-argument overload with -1 as the third argument.
        return devGetDeviceBeanByCloudId(cloudId, cameraListType, -1);
    }

    @Override
    public DeviceBean devGetDeviceBeanById(long id, int cameraListType) {
        // Same as the cloud-id lookup: the three-argument overload is called with -1.
        return devGetDeviceBeanById(id, cameraListType, -1);
    }

    /** 获取手动配置4G设备联网相关的基础信息 **/
    public DeviceLTEBaseInfoBean devGetDeviceLTEBaseInfo(long devId, int channelId, int infoType) {
        return devGetDeviceLTEBaseInfoNative(mNativeContextPointer, devId, channelId, infoType);
    }

    /** 获取4G设备联网状态信息 **/
    public DeviceLTEStatusInfoBean devGetDeviceLTEStatus(long devId, int channelId, int infoType) {
        return devGetDeviceLTEStatusNative(mNativeContextPointer, devId, channelId, infoType);
    }

    /**
     * 根据类型获取本地缓存设备列表
     * @param cameraListType LocalCameraListType
     * @return DeviceBean ArrayList
     */
    @Override
    public ArrayList<DeviceBean> devGetDeviceList(int cameraListType) {
        // Reads the locally cached list for the given list type. No network request is made from
        // this method.
        return devGetDeviceListNative(mNativeContextPointer, cameraListType);
    }

    /**
     * 根据类型与组id获取本地缓存设备列表
     * @param cameraListType LocalCameraListType
     * @param groupId group ID
     * @return DeviceBean ArrayList
     */
    public ArrayList<DeviceBean> devGetDeviceListOnDiskDetectStatus(int cameraListType, int groupId) {
        // Shares a native entry point with devGetDeviceListOnDiskStatus. The last argument, 1,
        // selects the disk-detect-status variant.
        return devGetDeviceListOnDiskStatusNative(mNativeContextPointer, cameraListType, groupId, 1);
    }

    /**
     * 获取有SD卡的设备列表
     */
    public ArrayList<DeviceBean> devGetDeviceListOnDiskStatus(int cameraListType, int groupId) {
        // Passes 0 as the last argument, as opposed to 1 in devGetDeviceListOnDiskDetectStatus.
        // Everything else is the same.
        return devGetDeviceListOnDiskStatusNative(mNativeContextPointer, cameraListType, groupId, 0);
    }

    /**
     * 排除分享设备，根据类型获取本地缓存设备列表
     * @param cameraListType LocalCameraListType
     * @return DeviceBean ArrayList
     */
    public ArrayList<DeviceBean> devGetDeviceListWithoutShare(int cameraListType) {
        return devGetDeviceListWithoutShareNative(mNativeContextPointer, cameraListType);
    }

    /**
     * 获取设备离线时间
     * @param devId 设备ID
     * @param channelID 通道ID
     */
    public String devGetDeviceOfflineTime(long devId, int channelID) {
        return devGetDeviceOfflineTimeNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取负一屏相关显示配置信息 **/
    public IPCDisplayConfigInfo devGetDisplayConfig(long devId, int channelID) {
        return devGetDisplayConfigNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取可被负一屏发现的设备列表 **/
    public ArrayList<CameraDisplayProbeDeviceBean> devGetDisplayDiscoverProbeDevices(long devId, int channelID) {
        return devGetDisplayDiscoverProbeDevicesNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取鱼眼模式 **/
    public int devGetDisplayFishEyeType(long devId, int channelID, int probeType) {
        return devGetDisplayFishEyeTypeNative(mNativeContextPointer, devId, channelID, probeType);
    }

    /** 获取UDP远程发现使能状态 **/
    public int devGetDisplayRemoteEnableState(long devId, int channelID, int probeType) {
        return devGetDisplayRemoteEnableStateNative(mNativeContextPointer, devId, channelID, probeType);
    }

    /** 获取UDP远程发现时间计划 **/
    public PlanBean devGetDisplayRemoteTimePlan(long devId, int channelID, int probeType) {
        return devGetDisplayRemoteTimePlanNative(mNativeContextPointer, devId, channelID, probeType);
    }

    /** 获取门铃配置信息 **/
    public DoorbellCapabilityBean devGetDoorbellCapability(long devId, int channelID, int doorbellType) {
        return devGetDoorbellCapabilityBeanNative(mNativeContextPointer, devId, channelID, doorbellType);
    }

    /** 获取门铃来电铃声配置 **/
    public DoorbellSettingBean devGetDoorbellRingInfo(long devId, int channelID, int doorbellType, boolean ifAlarmManual) {
        // Unlike the other boolean flags in this class, ifAlarmManual goes to native as a boolean,
        // not converted to 1 or 0.
        return devGetDoorbellRingInfoNative(mNativeContextPointer, devId, channelID, doorbellType, ifAlarmManual);
    }

    /** 获取当前一人一档模式下相关的权限信息 **/
    public FaceComparisonGroupInfo devGetFaceComparisonCurrentModeGroupInfo(long devId, int channelID) {
        return devGetFaceComparisonCurrentModeGroupInfoNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取人脸事件列表 **/
    public ArrayList<CloudStorageEvent> devGetFaceEvents(long devId, int channelId, int videoType, boolean ifQueryByUK) {
        // ifQueryByUK is passed to native as 1 or 0.
        return devGetFaceEventsNative(mNativeContextPointer, devId, channelId, videoType, ifQueryByUK ? 1 : 0);
    }


    /**
     * 获取人脸列表及对应时间戳信息, 按小时分组供UI显示
     * @param timeStamp 作为分组基准的时间戳
     * @param videoType 查询的存储类型
     */
    public ArrayList<CloudStorageRecordGroupInfo> devGetFaceEventsForUI(long timeStamp, long devId, int channelId,
                                                                        boolean isForRecycleBin, boolean ifForSD, int videoType) {
        //以基准时间戳为起点，按经过的小时数分组
        Calendar cal = DisplayUtils.getCalendarByTimestamp(timeStamp);
        ArrayList<CloudStorageRecordGroupInfo> records = new ArrayList<>();
        ArrayList<CloudStorageEvent> totalList;
        // The recycle-bin view takes every face event and ignores videoType and ifForSD. The
        // normal view queries by storage type and passes ifForSD as the query-by-UK flag.
        if (isForRecycleBin) {
            totalList = devGetAllFaceEvents(devId, channelId);
        } else {
            totalList = devGetFaceEvents(devId, channelId, videoType, ifForSD);
        }
        // Sorting first matters because the LinkedHashMap below keeps insertion order. Group order
        // then follows event time. This needs CloudStorageEvent to be Comparable, and a null list
        // from the native layer would throw here.
        Collections.sort(totalList);
        if (!totalList.isEmpty()) {
            LinkedHashMap<String, List<CloudStorageEvent>> tempRecords = new LinkedHashMap<>();

            for (CloudStorageEvent event : totalList) {
                //按小时分组
                long changeCurrent = event.getStartTimeStamp();

                // The hour index uses long integer division, which truncates toward zero. With a
                // base of 10:00 and an event at 12:30, the difference is 9,000,000 ms, and
                // 9,000,000 / 1000 / 3600 = 2. An event at 09:30 gives -1,800,000 ms, which
                // truncates to 0, so it shares a group with 10:00 to 10:59. An event at 08:30
                // gives -1. The format string therefore has to accept a long.
                String group = String.format(
                        Locale.getDefault(),
                        IPCApplication.sInstance.getString(R.string.cloud_storage_list_group_formatter),
                        ((changeCurrent - cal.getTimeInMillis()) / 1000 / 3600));

                // The formatted string is the group key. Two events land in the same group only
                // when their formatted labels are identical.
                if (tempRecords.containsKey(group)) {
                    tempRecords.get(group).add(event);
                } else {
                    List<CloudStorageEvent> list = new ArrayList<>();
                    list.add(event);
                    tempRecords.put(group, list);
                }
            }

            if (!tempRecords.isEmpty()) {
                for (String name : tempRecords.keySet()) {
                    // Each group is sorted again with the event's natural order. The input was
                    // already sorted, so the groups keep the same order.
                    Collections.sort(tempRecords.get(name));
                    // This cast holds because every group list is created above as an ArrayList.
                    records.add(new CloudStorageRecordGroupInfo(name, (ArrayList<CloudStorageEvent>) tempRecords.get(name)));
                }
            }
        }

        return records;
    }

    /** 获取一人一档中指定的人脸信息 **/
    public FollowedPersonBean devGetFaceInfoById(long devId, int channelID, int indexID, boolean isFiltered) {
        // isFiltered is passed to native as 1 or 0, as in devGetFaceList.
        return devGetFaceInfoByIdNative(mNativeContextPointer, devId, channelID, indexID, isFiltered ? 1 : 0);
    }

    /** 获取一人一档的人脸列表及基本信息 **/
    public ArrayList<FollowedPersonBean> devGetFaceList(long devId, int channelID, boolean isFiltered) {
        // A flag of 1 selects the filtered face set and 0 selects the full set.
        // devGetAllFaceListOrderedByStartTimestamp calls this with both values.
        return devGetFaceListNative(mNativeContextPointer, devId, channelID, isFiltered ? 1 : 0);
    }

    public ArrayList<FollowedPersonBean> devGetFaceListByTime(long devId, int channelId, long startTimeStamp, long endTimeStamp) {
        // Returns an empty list, never null, when there are no faces in the event list. Otherwise
        // the faces are sorted by start timestamp.
        ArrayList<FollowedPersonBean> result = devGetFaceListInEventList(devId, channelId);
        if (result == null || result.isEmpty()) {
            return new ArrayList<>();
        }


        // Sorts in place on the list from devGetFaceListInEventList, ordered by TimeUtils.compare
        // on start timestamps.
        Collections.sort(result, new Comparator<FollowedPersonBean>() {
            @Override
            public int compare(FollowedPersonBean s1, FollowedPersonBean s2) {
                return TimeUtils.compare(s1.getStartTimeStamp(), s2.getStartTimeStamp());
            }
        });
        return result;
    }

    /** 获取一人一档事件列表中的人脸列表 **/
    public ArrayList<FollowedPersonBean> devGetFaceListInEventList(long devId, int channelID) {
        return devGetFaceListInEventListNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取固件状态数据 **/
    public FirmwareStatus devGetFirmwareStatus(long devId, int channelID) {
        return devGetFirmwareStatusNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 获取当前组下第一个用于预览的设备
     */
    public IPCDeviceForPreview devGetFirstDeviceForPreviewInCurrentGroupByListType(int deviceType) {
        return devGetFirstDeviceForPreviewInCurrentGroupByListTypeNative(mNativeContextPointer, deviceType);
    }

    /** 获取门迎配置 **/
    public GreeterBean devGetGreeterConfig(long devId, int channelID) {
        return devGetGreeterConfigNative(mNativeContextPointer, devId, channelID);
    }

    /**
     * 根据组ID与cloudId获取设备
     *
     * @param groupId 组ID
     * @param cloudId 设备的cloudId
     */
    @Override
    public DeviceBean devGetGroupDevice(String groupId, String cloudId, boolean sub) {
        // Looks up the device by group id and cloudId only. The sub argument is not forwarded.
        return devGetGroupDeviceNative(mNativeContextPointer, groupId, cloudId);
    }

    /** 获取组下所有设备 **/
    public ArrayList<DeviceBean> devGetGroupDeviceList(String groupId) {
        return devGetGroupDeviceListNative(mNativeContextPointer, groupId);
    }

    /**
     * 获取当前组经过过滤的设备列表
     *
     * @param groupId 当前组 Id
     */
    @Override
    public ArrayList<DeviceBean> devGetGroupDeviceListForMainActivity(String groupId) {
        // true selects the filtered list used by the main screen. devGetGroupSelectCameraList
        // passes false for the selectable list.
        return devGetGroupDeviceListWithFilter(groupId, true);
    }

    /**
     * 获取当前组下可选择的设备列表
     *
     * @param groupId 当前组 Id
     */
    public ArrayList<DeviceBean> devGetGroupSelectCameraList(String groupId) {
        // false selects the selectable-camera variant of the same group query.
        return devGetGroupDeviceListWithFilter(groupId, false);
    }

    /** 获取硬盘容量状态数据 **/
    public HardDiskCapabilityStatus devGetHDCapabilityStatus(long devId, int channelID) {
        return devGetHDCapabilityStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取当前所有通道中的硬盘(SD卡)连接状态信息 **/
    public ArrayList<HardDiskDisconnectStatus> devGetHardDiskConnectStatus(long devId, int channelID) {
        return devGetHardDiskConnectStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取当前所有通道中的硬盘(SD卡)使用状态信息 **/
    public ArrayList<HardDiskStatus> devGetHardDiskStatus(long devId, int channelID) {
        return devGetHardDiskStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取硬盘(SD卡)未格式化状态信息 **/
    public HardDiskUnformatStatus devGetHardDiskUnformatStatus(long devId, int channelID) {
        return devGetHardDiskUnformatStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取固件升级状态 **/
    public int devGetHasFWNewNotify(long devId, int channelID) {
        return devGetHasFWNewNotifyNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取本地是否有未格式化的SD **/
    public boolean devGetHasUnformattedSDDevice(int nVRDiskDetectStatus) {
        return devGetHasUnformattedSDDeviceNative(mNativeContextPointer, nVRDiskDetectStatus);
    }

    public boolean devGetIfNeedUpgradePreset() {
        return devGetIfNeedUpgradePresetNative(mNativeContextPointer);
    }

    /** 获取IPC本地检测到的报警类型 **/
    public InfraredDetectionCapability devGetInfraredDetCapability(long devId, int channelID, int functionMode) {
        return devGetInfraredDetCapabilityNative(mNativeContextPointer, devId, channelID, functionMode);
    }

    /** 获取IPC本地检测到的报警开关 **/
    public InfraredDetectionBean devGetInfraredDetectionConfig(long devId, int channelID, int functionMode) {
        return devGetInfraredDetectionConfigNative(mNativeContextPointer, devId, channelID, functionMode);
    }

    /** 获取Ip冲突状态数据 **/
    public IpConflictStatus devGetIpConflictStatus(long devId, int channelID) {
        return devGetIpConflictStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取补光灯参数 **/
    public LampBean devGetLampBean(long devId, int channelID, int faceType) {
        return devGetLampBeanNative(mNativeContextPointer, devId, channelID, faceType);
    }

    /** 获取穿越检测区域列表结构体 **/
    public ArrayList<LineCrossingDetectRegionInfo> devGetLineCrossingDetectRegionInfos(long devId, int channelID, int faceType) {
        return devGetLineCrossingDetectRegionInfosNative(mNativeContextPointer, devId, channelID, faceType);
    }

    /** 获取联动通道信息 **/
    public LinkageCapabilityBean devGetLinkageCapabilityBean(long devId, int channelID, int faceType) {
        return devGetLinkageCapabilityBeanNative(mNativeContextPointer, devId, channelID, faceType);
    }

    /**
     * 获取设备列表整体加载的最新任务编号
     */
    public int devGetLoadListTaskID(int cameraListType) {
        // Returns the newest load task id for the list type. Comparing it with a callback's id
        // tells whether that callback belongs to the latest load.
        return devGetLoadListTaskIDNative(mNativeContextPointer, cameraListType);
    }

    /** 获取特定通道的，视频相关状态信息 **/
    public MonitorStatus devGetMonitorStatus(long devId, int channelID) {
        return devGetMonitorStatusNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取动态侦测区域列表结构体 **/
    public ArrayList<RegionInfo> devGetMotionDetRegionInfos(long devId, int channelID, int capabilityType) {
        return devGetMotionDetRegionInfosNative(mNativeContextPointer, devId, channelID, capabilityType);
    }

    /** 获取云台控制相关功能配置能力 **/
    public IPCMotorCapabilityBean devGetMotorCapability(long devId, int channelID, int motorType) {
        return devGetMotorCapabilityNative(mNativeContextPointer, devId, channelID, motorType);
    }

    /** 获取全景多点录像计划列表 **/
    public ArrayList<PanoramaMultiPointRecordBean> devGetMultiPointPlanList(long devId, int channelID) {
        // Like devGetClientConnectionInfos, this turns a null or empty native result into a new
        // empty ArrayList, so callers always get a list they can iterate.
        ArrayList<PanoramaMultiPointRecordBean>list = devGetMultiPointPlanListNative(mNativeContextPointer, devId, channelID);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        return list;
    }

    /** 获取多传感联动回调结果列表 **/
    public ArrayList<MultiSensorLinkageBean> devGetMultiSensorLinkageBeanList(long devId, int channelId, int channelType, int eventType) {
        return devGetMultiSensorLinkageBeanListNative(mNativeContextPointer, devId, channelId, channelType, eventType);
    }

    public ArrayList<NVRAddMultiCamerasResult> devGetNVRAddMutilDevsResult(long devId, int channelID) {
        return devGetNVRAddMutilDevsResultNative(mNativeContextPointer, devId, channelID);
    }

    public NVRAudioCapabilityBean devGetNVRAudioCapability(long devId, int channelID) {
        return devGetNVRAudioCapabilityNative(mNativeContextPointer, devId, channelID);
    }

    public NetworkStatus devGetNVRNetworkStatus(long devId, int channelID) {
        return devGetNVRNetworkStatusNative(mNativeContextPointer, devId, channelID);
    }

    public int devGetNVRTalkbackMode(long devId, int channelID, int talkBackMode) {
        return devGetNVRTalkbackModeNative(mNativeContextPointer, devId, channelID, talkBackMode);
    }

    /** 根据旧人脸id获取新人脸id **/
    public int devGetNewFaceIDByOldFaceId(long devId, int srcFaceId, int destFaceId, boolean ifRegistered) {
        // ifRegistered is passed to native as 1 or 0.
        return devGetNewFaceIDByOldFaceIdNative(mNativeContextPointer, devId, srcFaceId, destFaceId, ifRegistered ? 1 : 0);
    }

    /** 获取新固件版本号 **/
    public String devGetNewFirmwareVersion(long devId, int channelID) {
        return devGetNewFirmwareVersionNative(mNativeContextPointer, devId, channelID);
    }

    /** 获取OSD结构体信息 **/
    public DeviceVideoOSDCapability devGetOSDCapability(long devId, int channelID, int capabilityType) {
        return devGetOSDCapabilityNative(mNativeContextPointer, devId, channelID, capabilityType);
    }
}
