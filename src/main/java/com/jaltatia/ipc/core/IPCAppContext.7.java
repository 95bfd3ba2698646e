package com.jaltatia.ipc.core;

import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.bean.DeviceVideoOSDInfo;
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean;
import com.jaltatia.ipc.bean.DoorbellSettingBean;
import com.jaltatia.ipc.bean.GreeterLine;
import com.jaltatia.ipc.bean.IPCPathTourInfo;
import com.jaltatia.ipc.bean.IPCScanTour;
import com.jaltatia.ipc.bean.InfraredDetectionBean;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.ipc.bean.PassengerFlowSetting;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.bean.SettingAlarmTimeBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;

import java.util.ArrayList;

/**
 * Java facade for device requests. Each method forwards to a native call along with
 * mNativeContextPointer, so every request goes to the native context held by this instance. Each
 * method returns the int from that native call unchanged; no Java-side result handling or checks
 * happen here.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    /************************** device **************************/
    public int devReqReset(long devID, int phase) {
        return devReqResetNative(mNativeContextPointer, devID, phase);
    }

    public int devReqSetAIPeopleEnhance(long devID, int phase, int channelID, boolean isEnable, int aiDetectType) {
        // The boolean reaches native as an int, 1 for true and 0 for false. Many setters below use
        // this convention, while others pass the boolean through as is. Match each native
        // signature instead of converting all of them the same way.
        return devReqSetAIPeopleEnhanceNative(mNativeContextPointer, devID, phase, channelID, isEnable ? 1 : 0, aiDetectType);
    }

    /**
     * The list size goes to the native side as a separate count argument. A null list throws
     * NullPointerException before any native call, while an empty list sends a count of 0.
     */
    public int devReqSetAlarmingScheduleBeans(ArrayList<RecordPlanBean> alarmingScheduleBeans,
                                              boolean periodEnable, int enableType, long devID, int channelID, int mode) {
        // The argument order differs from the Java signature. Native expects the list, the enable
        // flag as 1 or 0, the count, then enableType, devID, channelID and mode. Keep this order
        // when editing.
        return devReqSetAlarmingScheduleBeansNative(mNativeContextPointer, alarmingScheduleBeans,
                periodEnable ? 1 : 0, alarmingScheduleBeans.size(), enableType, devID, channelID, mode);
    }

    public int devReqSetApPassword(long devID, String password, int securityMethod) {
        return devReqSetApPasswordNative(mNativeContextPointer, devID, password, securityMethod);
    }

    public int devReqSetAudioCommandInfo(long devID, int channelID, int command, boolean isEnable) {
        return devReqSetAudioCommandInfoNative(mNativeContextPointer, devID, channelID, command, isEnable ? 1 : 0);
    }

    public int devReqSetBlueToothInfo(long devID, boolean enable, int channelID) {
        // Here the boolean goes to native unconverted, not as 1 or 0.
        return devReqSetBlueToothInfoNative(mNativeContextPointer, devID, enable, channelID);
    }

    public int devReqSetBroadcastAssistantAudioInfo(long devID, int phase, String type, String id) {
        return devReqSetBroadcastAssistantAudioInfoNative(mNativeContextPointer, devID, phase, type, id);
    }

    public int devReqSetBroadcastAssistantAudioLoop(long devID, int phase, String curPlayMode) {
        return devReqSetBroadcastAssistantAudioLoopNative(mNativeContextPointer, devID, phase, curPlayMode);
    }

    public int devReqSetBroadcastAssistantAudioPlan(long devID, int phase, PlanBean audioPlan) {
        return devReqSetBroadcastAssistantAudioPlanNative(mNativeContextPointer, devID, phase, audioPlan);
    }

    public int devReqSetBroadcastAssistantAudioVolume(long devID, int phase, int volume) {
        return devReqSetBroadcastAssistantAudioVolumeNative(mNativeContextPointer, devID, phase, volume);
    }

    public int devReqSetBroadcastAssistantInfo(long devID, int phase, boolean isEnable) {
        return devReqSetBroadcastAssistantInfoNative(mNativeContextPointer, devID, phase, isEnable);
    }

    public int devReqSetChmDeviceInfo(long devID, int type, int channelID, String config, int caseState, String ipAddress, String host, String userName, String ssl, String region) {
        return devReqSetChmDeviceInfoNative(mNativeContextPointer, devID, type, channelID, config, caseState, ipAddress, host, userName, ssl, region);
    }

    public int devReqSetCloudStorageUploadStrategy(long devID, int channelID, int[] days, int isModify, int enable, ArrayList<PlanBean> ipcPlanList) {
        return devReqSetCloudStorageUploadStrategyNative(mNativeContextPointer, devID, channelID, days, isModify, enable, ipcPlanList);
    }

    public int devReqSetDLNAInfo(long devID, int channelID, boolean isEnable) {
        return devReqSetDLNAInfoNative(mNativeContextPointer, devID, channelID, isEnable);
    }

    public int devReqSetDetectionRegionInfo(long devID, int apiID, ArrayList<RegionInfo> regionInfoList, int channelID, int regionType) {
        // regionInfoList.size() is passed as the region count after channelID. A null list throws
        // before the native call.
        return devReqSetDetectionRegionInfoNative(mNativeContextPointer, devID, apiID, regionInfoList, channelID, regionInfoList.size(), regionType);
    }

    public int devReqSetDetectionSensibility(long devID, int apiID, int sensibility, int channelID, int type) {
        return devReqSetDetectionSensibilityNative(mNativeContextPointer, devID, apiID, sensibility, channelID, type);
    }

    public int devReqSetDetectionSwitch(long devID, int apiID, boolean isEnable, int channelID, int type) {
        return devReqSetDetectionSwitchNative(mNativeContextPointer, devID, apiID, isEnable ? 1 : 0, channelID, type);

    }

    public int devReqSetDeviceAlarmEnabled(long devID, boolean enable, int channelID, int audioAlarmIndex) {
        return devReqSetDeviceAlarmEnabledNative(mNativeContextPointer, devID, enable ? 1 : 0, channelID, audioAlarmIndex);
    }

    public int devReqSetDeviceAlarmModeOrSoundType(long devID, boolean isEnable, int channelID, int audioAlarmIndex, int audioAlarmType) {
        return devReqSetDeviceAlarmModeOrSoundTypeNative(mNativeContextPointer, devID, isEnable ? 1 : 0, channelID, audioAlarmIndex, audioAlarmType);
    }

    public int devReqSetDeviceAlarmPlan(PlanBean planBean, long devID, int channelID, int audioAlarmIndex) {
        return devReqSetDeviceAlarmPlanNative(mNativeContextPointer, planBean, devID, channelID, audioAlarmIndex);
    }

    public int devReqSetDeviceIP(long devID, int apiID, int addType, String ipAddress) {
        return devReqSetDeviceIPNative(mNativeContextPointer, devID, apiID, addType, ipAddress);
    }

    public int devReqSetDisplayFishEyeConfig(long devID, int apiID, int mode, int channelID) {
        return devReqSetDisplayFishEyeConfigNative(mNativeContextPointer, devID, apiID, mode, channelID);
    }

    public int devReqSetDisplayPollingConfig(long devID, int apiID, boolean loop, int time) {
        return devReqSetDisplayPollingConfigNative(mNativeContextPointer, devID, apiID, loop ? 1 : 0, time);
    }

    public int devReqSetDisplayScreenParam(long devID, int apiID, int main, int second) {
        return devReqSetDisplayScreenParamNative(mNativeContextPointer, devID, apiID, main, second);
    }

    @Override
    public int devReqSetDoorbellRingInfo(long devID, int HostRingType, int songId, DoorbellSettingBean doorbellSettingBean, boolean ringTone) {
        return devReqSetDoorbellRingInfoNative(mNativeContextPointer, devID, HostRingType, songId, doorbellSettingBean, ringTone);
    }

    @Override
    public int devReqSetDoorbellRingSchedule(long devID, int songId, int scheduleId, ArrayList<DoorbellRingScheduleBean> doorbellRingScheduleList) {
        // The schedule list count comes last, after the list itself. A null list throws
        // NullPointerException here.
        return devReqSetDoorbellRingScheduleNative(mNativeContextPointer, devID, songId, scheduleId, doorbellRingScheduleList, doorbellRingScheduleList.size());
    }

    @Override
    public int devReqSetFaceComment(long devID, int channelID, String newComment, int id, boolean enable) {
        return devReqSetFaceCommentNative(mNativeContextPointer, devID, channelID, newComment, id, enable ? 1 : 0);
    }

    /**
     * switchOn is already an int and is forwarded without conversion. Callers supply the native
     * encoding themselves.
     */
    public int devReqSetFaceComparisonAlarmSource(long devID, int apiID, int location, int switchOn) {
        return devReqSetFaceComparisonAlarmSourceNative(mNativeContextPointer, devID, apiID, location, switchOn);
    }

    @Override
    public int devReqSetFaceComparisonGroupConfig(long devID, int configEnable, boolean alarmEnable, boolean markPeopleEnable, boolean noise, boolean recognition, boolean alarmSwtich) {
        // configEnable is an int and is passed unchanged. The five booleans after it become 1 or
        // 0, in the same order as the parameters.
        return devReqSetFaceComparisonGroupConfigNative(mNativeContextPointer, devID, configEnable, alarmEnable ? 1 : 0, markPeopleEnable ? 1 : 0, noise ? 1 : 0, recognition ? 1 : 0, alarmSwtich ? 1 : 0);
    }

    public int devReqSetFaceComparisonStatus(long devID, int channelID, boolean isEnable, boolean needComment, boolean memberPageSwitch) {
        return devReqSetFaceComparisonStatusNative(mNativeContextPointer, devID, channelID, isEnable ? 1 : 0, needComment ? 1 : 0, memberPageSwitch ? 1 : 0);
    }

    @Override
    public int devReqSetPelriNixStatus(long devID, int galleryEnable, boolean enable, boolean isModify) {
        // galleryEnable is an int while enable and isModify stay booleans. Both kinds reach native
        // unchanged.
        return devReqSetPelriNixStatusNative(mNativeContextPointer, devID, galleryEnable, enable, isModify);
    }

    @Override
    public int devReqSetGreeterAudio(int greeterId, String track, String url, long devid, int chnid) {
        // The greeter methods take the device and channel IDs last, after the payload. This is the
        // reverse of the devID-first order used elsewhere.
        return devReqSetGreeterAudioNative(mNativeContextPointer, greeterId, track, url, devid, chnid);
    }

    @Override
    public int devReqSetGreeterCtrl(boolean greeterEnable, long devid, int chnid) {
        return devReqSetGreeterCtrlNative(mNativeContextPointer, greeterEnable, devid, chnid);
    }

    @Override
    public int devReqSetGreeterLine(GreeterLine line, long devid, int chnid) {
        return devReqSetGreeterLineNative(mNativeContextPointer, line, devid, chnid);
    }

    @Override
    public int devReqSetGreeterMute(boolean mute, int greeterId, int greeterType, long devid, int chnid) {
        return devReqSetGreeterMuteNative(mNativeContextPointer, mute, greeterId, greeterType, devid, chnid);
    }

    @Override
    public int devReqSetGreeterPlan(PlanBean plan, long devid, int chnid) {
        return devReqSetGreeterPlanNative(mNativeContextPointer, plan, devid, chnid);
    }

    @Override
    public int devReqSetGreeterVolume(int volume, long devid, int chnid) {
        return devReqSetGreeterVolumeNative(mNativeContextPointer, volume, devid, chnid);
    }

    public int devReqSetHeatMapSwitchStatus(long devID, int channelID, boolean isEnable) {
        return devReqSetHeatMapSwitchStatusNative(mNativeContextPointer, devID, channelID, isEnable ? 1 : 0);
    }

    public int devReqSetImageSwitchConfig(long devID, int apiID, int isNeedRotate, int isNeedMirror, int channelID, int mode) {
        return devReqSetImageSwitchConfigNative(mNativeContextPointer, devID, apiID, isNeedRotate, isNeedMirror, channelID, mode);
    }

    public int devReqSetInfraredDetectionConfig(long devID, int apiID, int channelID, InfraredDetectionBean detectionBean) {
        return devReqSetInfraredDetectionConfigNative(mNativeContextPointer, devID, apiID, channelID, detectionBean);
    }

    public int devReqSetIsHideChannel(long devID, int requestCode, int channelID, boolean hide) {
        return devReqSetIsHideChannelNative(mNativeContextPointer, devID, requestCode, channelID, hide);
    }

    public int devReqSetIsHideInactiveChannels(long devID, int requestCode, boolean hide) {
        return devReqSetIsHideInactiveChannelsNative(mNativeContextPointer, devID, requestCode, hide);
    }

    public int devReqSetLEDStatus(long devID, boolean isEnable, int ledStatusType, int channelID) {
        return devReqSetLEDStatusNative(mNativeContextPointer, devID, isEnable ? 1 : 0, ledStatusType, channelID);
    }

    public int devReqSetLensMask(long devID, int apiID, int channelID, boolean isEnable) {
        return devReqSetLensMaskNative(mNativeContextPointer, devID, apiID, channelID, isEnable ? 1 : 0);
    }

    public int devReqSetLineCrossingDetectRegionInfos(long devID, ArrayList<LineCrossingDetectRegionInfo> lineCrossingDetectRegionInfoList, int channelID, int type) {
        // The count is taken from the list and passed right after it. A null list throws before
        // the request is sent.
        return devReqSetLineCrossingDetectRegionInfosNative(mNativeContextPointer, devID, lineCrossingDetectRegionInfoList, lineCrossingDetectRegionInfoList.size(), channelID, type);
    }

    public int devReqSetMediaEncryptSwitch(long devID, int apiID, boolean encryptEnable) {
        return devReqSetMediaEncryptSwitchNative(mNativeContextPointer, devID, apiID, encryptEnable);
    }

    public int devReqSetMessagePush(long devID, boolean enable, int enableType, int channelID) {
        return devReqSetMessagePushNative(mNativeContextPointer, devID, enable ? 1 : 0, enableType, channelID);
    }

    public int devReqSetMessagePushForChannels(long devID, int[] array, int enable, int[] eventsArray, int enableType) {
        // Channels and events are passed as int arrays along with a plain int enable flag, so each
        // element is sent to native as given.
        return devReqSetMessagePushForChannelsNative(mNativeContextPointer, devID, array, enable, eventsArray, enableType);
    }

    public int devReqSetMessagePushPlan(PlanBean planBean, long devID, int enableType, int type) {
        return devReqSetMessagePushPlanNative(mNativeContextPointer, planBean, devID, enableType, type);
    }

    public int devReqSetMessagePushPlanForChannels(long devID, int[] array1, int[] array2, int[] array3, int[] array4, int[] days, int[] interval,
                                                   int enable, int[] eventsArray, int[] eventIntervalsArray, int enableType) {
        // All arrays are forwarded as given. Any rule on matching array lengths is left to native,
        // since nothing is checked here.
        return devReqSetMessagePushPlanForChannelsNative(mNativeContextPointer, devID, array1, array2, array3, array4, days, interval, enable, eventsArray, eventIntervalsArray, enableType);
    }

    public int devReqSetMicrophoneVolume(long devID, int apiID, int channelID, int volume) {
        // The microphone and speaker setters use one native entry point, and the boolean picks the
        // target: true means microphone and false means speaker. Swapping this literal sends the
        // volume to the other device, and the call still returns normally.
        return devReqSetAudioConfigVolumeNative(mNativeContextPointer, devID, true, apiID, channelID, volume);
    }

    public int devReqSetMotionDetRegionInfos(long devID, ArrayList<RegionInfo> motionDetRegionInfos, int channelID, int regionType) {
        // The region count is taken from the list itself, so it cannot disagree with the list
        // contents. A null list throws NullPointerException.
        return devReqSetMotionDetRegionInfosNative(mNativeContextPointer, devID, motionDetRegionInfos, motionDetRegionInfos.size(), channelID, regionType);
    }

    public int devReqSetMsgAlarmSeparateMode(long devID, boolean isTimerMode, boolean isMerge, int apiID, int channelId) {
        return devReqSetMsgAlarmSeparateModeNative(mNativeContextPointer, devID, isTimerMode ? 1 : 0, isMerge ? 1 : 0, apiID, channelId);
    }

    public int devReqSetMsgPushEventTypeSwitch(long devID, boolean switchStatus, int types, int channelID, int firstArg) {
        return devReqSetMsgPushEventTypeSwitchNative(mNativeContextPointer, devID, switchStatus ? 1 : 0, types, channelID, firstArg);
    }

    @Override
    public int devReqSetMultiPointPlanList(ArrayList<PanoramaMultiPointRecordBean> records, long devid, int chnid) {
        // The record count goes after the list and before devid and chnid. A null list throws
        // here.
        return devReqSetMultiPointPlanListNative(mNativeContextPointer, records, records.size(), devid, chnid);
    }

    public int devReqSetMultiSensorLinkageEnabled(long devID, int firstArg, int alarmMode, int channelID, boolean enable, int type) {
        return devReqSetMultiSensorLinkageEnabledNative(mNativeContextPointer, devID, firstArg, alarmMode, channelID, enable ? 1 : 0, type);
    }

    public int devReqSetMusicSheet(long devID, int uartID, String sheet, int volume) {
        return devReqSetMusicSheetNative(mNativeContextPointer, devID, uartID, sheet, volume);
    }

    public int devReqSetMusicVolume(long devID, int uartID, int volume) {
        return devReqSetMusicVolumeNative(mNativeContextPointer, devID, uartID, volume);
    }

    public int devReqSetNVRNoFactoryDefault(long devID, int phase) {
        return devReqSetNVRNoFactoryDefaultNative(mNativeContextPointer, devID, phase);
    }

    public int devReqSetNightVisionType(long devID, int apiID, int channelID, int nightvisionType) {
        return devReqSetNightVisionTypeNative(mNativeContextPointer, devID, apiID, channelID, nightvisionType);
    }

    public int devReqSetPassengerFlowSetting(PassengerFlowSetting setting, long devID, int channelID) {
        return devReqSetPassengerFlowSettingNative(mNativeContextPointer, setting, devID, channelID);
    }

    public int devReqSetPassword(int phase, String newPwd, int opcode, String confirm, String devID) {
        // Unlike most methods, devID here is a String and comes last, after phase, the new
        // password, opcode and the confirmation.
        return devReqSetPasswordNative(mNativeContextPointer, phase, newPwd, opcode, confirm, devID);
    }

    public int devReqSetPeopleGalleryStatus(long devID, int channelID, int galleryEnable, boolean isModify) {
        return devReqSetPeopleGalleryStatusNative(mNativeContextPointer, devID, channelID, galleryEnable, isModify);
    }

    public int devReqSetPowerSupplyTime(long devID, int channelID,
                                        int cylePowerOffSwitch, int wakeUpTime, int cylePowerOffInterval, int maxFullDayEnergy,
                                        int mode, boolean isOpen) {
        // The power supply fields are forwarded in parameter order, and isOpen stays a boolean.
        return devReqSetPowerSupplyTimeNative(mNativeContextPointer, devID, channelID, cylePowerOffSwitch, wakeUpTime, cylePowerOffInterval,
                maxFullDayEnergy, mode, isOpen);
    }

    public int devReqSetPtzParkInfo(long devID, int apiID, int isOpen, int mode, int value) {
        return devReqSetPtzParkInfoNative(mNativeContextPointer, devID, apiID, isOpen, mode, value);
    }

    public int devReqSetPtzTourInfo(long devID, int isOpen, int arg, int channel, IPCPathTourInfo pathTourInfo) {
        return devReqSetPtzTourInfoNative(mNativeContextPointer, devID, isOpen, arg, channel, pathTourInfo);
    }

    public int devReqSetRecordCustomPlanBeans(ArrayList<RecordPlanBean> alarmingScheduleBeans,
                                              boolean periodEnable, long devID, int enableType, int channelId) {
        // In this method the count comes right after the list and before the period flag, which is
        // the reverse of devReqSetAlarmingScheduleBeans. Don't copy the argument order from one
        // method to the other.
        return devReqSetRecordCustomPlanBeansNative(mNativeContextPointer, alarmingScheduleBeans, alarmingScheduleBeans.size(),
                periodEnable ? 1 : 0, devID, enableType, channelId);
    }

    public int devReqSetRecordPlan(long devID, int recordPlanEnable, int channelID, int recordType) {
        return devReqSetRecordPlanNative(mNativeContextPointer, devID, recordPlanEnable, channelID, recordType);
    }

    public int devReqSetRemotePlayEnable(long devID, int apiID, int channelID, int enable) {
        return devReqSetRemotePlayEnableNative(mNativeContextPointer, devID, apiID, channelID, enable);
    }

    public int devReqSetRemoteTimeConfig(PlanBean timeConfigPlan, long devID, int timePeriod, int timeConfigType) {
        return devReqSetRemoteTimeConfigNative(mNativeContextPointer, timeConfigPlan, devID, timePeriod, timeConfigType);
    }

    public int devReqSetRingTone(long devID, int channelID, int toneIndex, int songType) {
        return devReqSetRingToneNative(mNativeContextPointer, devID, channelID, toneIndex, songType);
    }

    public int devReqSetScanTour(long devID, IPCScanTour ipcScanTour, int apiID, int channelID) {
        return devReqSetScanTourNative(mNativeContextPointer, devID, ipcScanTour, apiID, channelID);
    }

    public int devReqSetScreenSaver(long devID, int screen, int second, int channelID) {
        return devReqSetScreenSaverNative(mNativeContextPointer, devID, screen, second, channelID);
    }

    public int devReqSetSmartAwake(long devID, int isEnable, int apiID) {
        return devReqSetSmartAwakeNative(mNativeContextPointer, devID, isEnable, apiID);
    }

    public int devReqSetSmartEventAlarmAudioTypeOrPlayTimes(long devID, int apiID, boolean isEnable, int switchType, int configType, int audioType, int channelID) {
        return devReqSetSmartEventAlarmAudioTypeOrPlayTimesNative(mNativeContextPointer, devID, apiID, isEnable ? 1 : 0, switchType, configType, audioType, channelID);
    }

    public int devReqSetSmartEventAlarmMode(long devID, int apiID, boolean typeOneMode, boolean typeThreeMode, int switchType, int channelID) {
        // The two mode booleans are sent as 1 or 0, ahead of switchType and channelID.
        return devReqSetSmartEventAlarmModeNative(mNativeContextPointer, devID, apiID, typeOneMode ? 1 : 0, typeThreeMode ? 1 : 0, switchType, channelID);
    }

    public int devReqSetSpeakerVolume(long devID, int apiID, int channelID, int volume) {
        // This is the speaker side of the shared volume call, with false as the selector. It must
        // stay the opposite of devReqSetMicrophoneVolume.
        return devReqSetAudioConfigVolumeNative(mNativeContextPointer, devID, false, apiID, channelID, volume);
    }

    public int devReqSetStorageLoopStatus(long devID, boolean enable, int apiID) {
        return devReqSetStorageLoopStatusNative(mNativeContextPointer, devID, enable ? 1 : 0, apiID);
    }

    public int devReqSetSupplementLampSwitch(long devID, int apiID, int supplementType, int value) {
        return devReqSetSupplementLampSwitchNative(mNativeContextPointer, devID, apiID, supplementType, value);
    }

    public int devReqSetTargetTrackStatus(long devID, boolean isEnalbe, int channelID, int mode, boolean judgeTargetAble, boolean next) {
        // The three flags are each converted to 1 or 0, in parameter order, with channelID and
        // mode between the first and second flag.
        return devReqSetTargetTrackStatusNative(mNativeContextPointer, devID, isEnalbe ? 1 : 0, channelID, mode, judgeTargetAble ? 1 : 0, next ? 1 : 0);
    }

    public int devReqSetTesterIPCameraWlanHost2gSsid(long devID, int index, int channelID, String ssid) {
        return devReqSetTesterIPCameraWlanHost2gSsidNative(mNativeContextPointer, devID, index, channelID, ssid);
    }

    public int devReqSetTourInfo(long devID, boolean isEnable, int apiID, int channelID, int interval) {
        return devReqSetTourInfoNative(mNativeContextPointer, devID, isEnable, apiID, channelID, interval);
    }

    public int devReqSetVideoInfo(long devID, int videoQuality, int type, DeviceVideoInfoBean deviceVideoInfoBean, int channelID) {
        return devReqSetVideoInfoNative(mNativeContextPointer, devID, videoQuality, type, deviceVideoInfoBean, channelID);
    }

    public int devReqSetVideoMsgSwitch(boolean videoMsgEnable, long devID, int channel_id) {
        return devReqSetVideoMsgSwitchNative(mNativeContextPointer, videoMsgEnable, devID, channel_id);
    }

    public int devReqSetVideoOSDInfo(long devID, int videoOSDMode, int rotation, DeviceVideoOSDInfo deviceVideoOSDInfo) {
        return devReqSetVideoOSDInfoNative(mNativeContextPointer, devID, videoOSDMode, rotation, deviceVideoOSDInfo);
    }

    public int devReqSetVoiceCallMode(long devID, int apiID, int channelID, int mode) {
        return devReqSetVoiceCallModeNative(mNativeContextPointer, devID, apiID, channelID, mode);
    }

    public int devReqSetVoiceControl(long devID, int apiID, int mode) {
        return devReqSetVoiceControlNative(mNativeContextPointer, devID, apiID, mode);
    }

    public int devReqSetWeatherForecastInfo(long devID, int beginList, int beginNum, boolean needWeatherForecast, String weatherForecastInfo) {
        return devReqSetWeatherForecastInfoNative(mNativeContextPointer, devID, beginList, beginNum, needWeatherForecast, weatherForecastInfo);
    }

    public int devReqSetWeatherForecastPlan(long devID, int index, int channelID, ArrayList<SettingAlarmTimeBean> timeBeans, int day) {
        return devReqSetWeatherForecastPlanNative(mNativeContextPointer, devID, index, channelID, timeBeans, day);
    }

    public int devReqSetWhiteLampLevel(long devID, int apiID, int channelID, int level, int value) {
        return devReqSetWhiteLampLevelNative(mNativeContextPointer, devID, apiID, channelID, level, value);
    }

    public int devReqSetWideDynamic(long devID, boolean isEnable, int level, int version, int apiID) {
        // The caller passes a level, but the native side receives DeviceBean.getWDGain(level)
        // rather than the raw level. Callers should pass the level, not a gain value, or the value
        // gets converted twice.
        return devReqSetWideDynamicNative(mNativeContextPointer, devID, isEnable, DeviceBean.getWDGain(level), version, apiID);
    }

    public int devReqStartDoManualAlarm(long devID, int channelID) {
        // Start and stop manual alarm share one native call, and the third argument picks the
        // action: 0 starts the alarm. devReqStopDoManualAlarm passes 1 for stop, so the two
        // literals must stay distinct.
        return devReqDoManualAlarmNative(mNativeContextPointer, devID, 0, channelID);
    }

    public int devReqStartNVRDiagnose(long devID, int apiID) {
        // The normal NVR diagnose is the non one-key form (false). Its level is fixed at 16, and
        // apiID takes the item slot. Callers cannot choose the level through this method.
        return devReqStartNVRDiagnoseNative(mNativeContextPointer, devID, apiID, false, 16);
    }

    public int devReqStartOneKeyNVRDiagnose(long devID, int item, int level) {
        // The one-key diagnose goes through the same native call as devReqStartNVRDiagnose, with
        // the flag set to true. Here the caller supplies both item and level.
        return devReqStartNVRDiagnoseNative(mNativeContextPointer, devID, item, true, level);
    }

    public int devReqStopAllNVRDiagnose(long devID, int phase) {
        return devReqStopAllNVRDiagnoseNative(mNativeContextPointer, devID, phase);
    }

    public int devReqStopDoManualAlarm(long devID, int channelID) {
        // The stop action is selected by 1. Passing 0 here would start the alarm instead of
        // stopping it.
        return devReqDoManualAlarmNative(mNativeContextPointer, devID, 1, channelID);
    }

    public int devReqStopNVRDiagnose(long devID, int item, int level) {
        return devReqStopNVRDiagnoseNative(mNativeContextPointer, devID, item, level);
    }

    public int devReqTestAudio(long devID, int channelID, int track, int time) {
        return devReqTestAudioNative(mNativeContextPointer, devID, channelID, track, time);
    }

    public int devReqTestAudioOfAudioLib(long devID, int channelID, int audioID, String audioIDName, int playModeType, boolean singleTrackEnable, int track, boolean time) {
        // Both singleTrackEnable and time are booleans and are sent as 1 or 0 in their own
        // positions, with track between them.
        return devReqTestAudioOfAudioLibNative(mNativeContextPointer, devID, channelID, audioID, audioIDName, playModeType, singleTrackEnable ? 1 : 0, track, time ? 1 : 0);
    }

    @Override
    public int devReqTestGreeterAudio(int channelID, boolean isTest, long devID, int greeterType) {
        // isTest is sent as 1 or 0. Note that channelID comes before devID in this call.
        return devReqTestGreeterAudioNative(mNativeContextPointer, channelID, isTest ? 1 : 0, devID, greeterType);
    }

    public int devReqTestUserDefAudioAlarm(long devID, int uartID, boolean testStart, int testFilePath) {
        // testStart is sent as 1 or 0 to start or stop the test. testFilePath is an int and is
        // passed unchanged.
        return devReqTestUserDefAudioAlarmNative(mNativeContextPointer, devID, uartID, testStart ? 1 : 0, testFilePath);
    }

}
