package com.jaltatia.ipc.core;

import com.jaltatia.applibs.TPHeatMapGeneratorJNI;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.ui.album.AlbumAppApi;
import com.jaltatia.ipc.ui.devicelist.DeviceCloudApi;

import java.util.ArrayList;

/**
 * Each public method forwards to a native method of the same name plus "Native", passing
 * mNativeContextPointer first unless noted, and returns whatever that native call returns.
 */
public class IPCAppContext implements AlbumAppApi, DeviceCloudApi {

    public int devReqGetVideoCapability(long mDevID, int mChannelId, int mListType) {
       // The m-prefixed parameters are ordinary arguments forwarded in order; mListType comes
       // last.
       return devReqGetVideoCapabilityNative(mNativeContextPointer, mDevID, mChannelId, mListType);
    }

    public int devReqGetMsgAlarmPlanAndEventEnables(long devID, int channelID, int time) {
        // time is forwarded after the channel without conversion.
        return devReqGetMsgAlarmPlanAndEventEnablesNative(mNativeContextPointer, devID, channelID, time);
    }

    public int devReqGetMsgPushInfos(long devID, int channelID, int eventType) {
        // eventType selects which push information is requested.
        return devReqGetMsgPushInfosNative(mNativeContextPointer, devID, channelID, eventType);
    }

    /**
     * This returns the native result as a PlanBean directly rather than an int code.
     */
    public PlanBean devReqGetMessagePushPlan(long devID, int channelID) {
        return devReqGetMessagePushPlanNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqModifyAIAssistantMsgPushPlan(long devID, int channelID, int eventType, PlanBean bean) {
        // The PlanBean is handed to native as is; eventType selects which plan is modified.
        return devReqModifyAIAssistantMsgPushPlanNative(mNativeContextPointer, devID, channelID, eventType, bean);
    }


    /***** NVR AddDevice **********/
    public int devReqNVRAddMutilDevs(long mDevListID, int NVRChannelIDEditing, ArrayList<CameraDisplayProbeDeviceBean> devList, String mInputChannelPWEditing) {
        // The device list and channel password are forwarded unchanged with the list ID and
        // channel.
        return devReqNVRAddMutilDevsNative(mNativeContextPointer, mDevListID, NVRChannelIDEditing, devList, mInputChannelPWEditing);
    }

    /***** NVR DeleteDevice *****/
    public int devReqRemoveDevices(long[] mDevIDs,int count) {
        // count is passed as given and is not derived from mDevIDs.length, so the caller keeps the
        // two consistent.
        return devReqRemoveDevicesNative(mNativeContextPointer, mDevIDs, count);
    }

    public int devReqRemoveDevice(long nvrID, int channelID) {
        return devReqRemoveDeviceNative(mNativeContextPointer, nvrID, channelID);
    }

    /******** DeviceModify *********/
    public int devReqModifyDeviceAlias(long channelID, String alias, int channelId,int reqId,int eventType,int status){
        // The long first argument and the int channelId are separate values. All six arguments are
        // forwarded unchanged and in this order.
        return devReqModifyDeviceAliasNative(mNativeContextPointer, channelID, alias, channelId, reqId, eventType, status);
    }

    /****************** TimingSettings *****************/
    public int devReqGetTimingRebootInfo(long nvrID, int channelID, int reqId) {
        return devReqGetTimingRebootInfoNative(mNativeContextPointer, nvrID, channelID, reqId);
    }

    public int devReqModChnPwd(final long devId, int channelId, int reqId, String newPwd) {
        // newPwd goes to native after reqId; argument order differs from devReqModifyPassword.
        return devReqModChnPwdNative(mNativeContextPointer,devId,channelId,reqId,newPwd);
    }

    /****************************NVR Detection***************************/
    public int devReqGetDetectionInfos(int eventType, long nvrID, int channelID, int reqId) {
        // eventType comes first in both this method and the native call, ahead of the NVR ID.
        return devReqGetDetectionInfosNative(mNativeContextPointer,eventType,nvrID,channelID,reqId);
    }

    public int devReqGetPtzStatus(long nvrID, int channelID, int reqId) {
        return devReqGetPtzStatusNative(mNativeContextPointer, nvrID, channelID, reqId);
    }

    /*********** DeleteSD ***********/
    public int devReqGetSDInfos(long devID, int channelID) {
        return devReqGetSDInfosNative(mNativeContextPointer,devID,channelID);
    }

    /*********** DeviceDetail **********/
    public int devReqGetSWVersion(long devID, int channelID, int reqId,boolean isDoorbell) {
        // isDoorbell is passed to native as a boolean.
        return devReqGetSWVersionNative(mNativeContextPointer, devID, channelID, reqId, isDoorbell);
    }

    public int devReqGetHardDiskInfo(long devID, int channelID) {
        return devReqGetHardDiskInfoNative(mNativeContextPointer,devID,channelID);
    }

    public int devReqGetSDLifeTimeInfo(long devID, int channelID, int reqID) {
         // Parameters are named reqID here and forwarded in the usual order.
         return devReqGetSDLifeTimeInfoNative(mNativeContextPointer,devID,channelID,reqID);
    }

    public int devReqGetChmDeviceVersionInfo(long devID, int channelID, int reqID) {
        return devReqGetChmDeviceVersionInfoNative(mNativeContextPointer,devID,channelID,reqID);
    }

    public int devReqReboot(long devID,int channelID, int reqID){
        return devReqRebootNative(mNativeContextPointer, devID, channelID,reqID);
    }

    public int devReqModifyDeviceHttpPort(long devID, int channelID, int reqID) {
        return devReqModifyDeviceHttpPortNative(mNativeContextPointer, devID, channelID, reqID);
    }

    public int devReqModifyPassword(long devID, int channelID, String currentPWD, String inputPassword, String localPassword, String strToken, boolean needModifyLocal) {
        // The native side takes an int flag here, so true becomes 1 and false becomes 0.
        return devReqModifyPasswordNative(mNativeContextPointer, devID, channelID, currentPWD, inputPassword, localPassword, strToken, needModifyLocal ? 1 : 0);
    }

    /*************** StorageDetail ***************/
    public int devReqLoadStorageAssistantInfo(long devID,int chanel,int reqID) {
        // chanel is forwarded in the channel position.
        return devReqLoadStorageAssistantInfoNative(mNativeContextPointer, devID, chanel, reqID);
    }

    public int devReqGetPowerSupplyTime(long devID, int chanel, int reqID) {
        return devReqGetPowerSupplyTimeNative(mNativeContextPointer,devID, chanel, reqID);
    }

    public int devReqGetCloudStorageUploadStrategy(long devID, int channelID) {
        return devReqGetCloudStorageUploadStrategyNative(mNativeContextPointer, devID, channelID);
    }

    /****************** OptimizeIP *******************/
    public int devReqOptimizeIpConflict(long devID, int channelID) {
        return devReqOptimizeIpConflictNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqOptimizeVideoStream(long devID, int channelID, int reqId) {
        return devReqOptimizeVideoStreamNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqOptimizeRecordStatus(long devID, int channelID, int reqId) {
        return devReqOptimizeRecordStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    /***********************DeviceTourSettings****************/
    public int devReqLoadChannelSettings(long devID, int channelID, int reqId) {
        return devReqLoadChannelSettingsNative(mNativeContextPointer,devID, channelID, reqId);
    }

    public int devReqGetSheetMusicList(long devID, int channelID, int reqId) {
        return devReqGetSheetMusicListNative(mNativeContextPointer,devID, channelID, reqId);
    }

    // Called without the native context pointer.
    public int devReqGetTourInfo(long devID, int channelID) {
        return devReqGetTourInfoNative(devID, channelID);
    }

    public int devReqGetAudioConfigVolume(long devID, int channelID, int reqId) {
        return devReqGetAudioConfigVolumeNative(mNativeContextPointer,devID, channelID, reqId);
    }

    public int devReqGetMusicList(long devID, int channelID) {
        return devReqGetMusicListNative(mNativeContextPointer,devID, channelID);
    }

    public int devReqGetMusicVolume(long devID, int channelID) {
        return devReqGetMusicVolumeNative(mNativeContextPointer,devID, channelID);
    }


    /**************** PreviewApp **********************/
    public int devReqMotorMoveBy(long devID,int channelID,int reqType,int degree,int speedParam) {
        // degree and speedParam are forwarded unchanged, with no range checks on this side.
        return devReqMotorMoveByNative(mNativeContextPointer,devID,channelID,reqType,degree,speedParam);
    }

    public int devReqMotorMoveStep(long devID,int channelID,int reqType,int direction,int step) {
        // direction and step are forwarded unchanged.
        return devReqMotorMoveStepNative(mNativeContextPointer,devID,channelID,reqType,direction,step);
    }

    public int devReqMotorStop(long devID, int channelID, int reqType) {
        return devReqMotorStopNative(mNativeContextPointer,devID,channelID,reqType);
    }
    public int devReqMotorZoom(final long devID, int channelID, int reqType, int multiple) {
        return devReqMotorZoomNative(mNativeContextPointer,devID,channelID,reqType,multiple);
    }

    public int devReqMotorMoveTo(final long devID, int channelID, int reqType, int pitch, int yaw) {
        // pitch is sent before yaw.
        return devReqMotorMoveToNative(mNativeContextPointer,devID, channelID, reqType, pitch, yaw);
    }

    public int devReqManualCalibrate(final long devID, int channelID, int reqType) {
        return devReqManualCalibrateNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqMotorGetCapability(final long devID, int channelID, int reqType) {
        return devReqMotorGetCapabilityNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqMotorGetStatus(final long devID, int channelID, int reqType) {
        return devReqMotorGetStatusNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqMotorSetConfig(final long devID, int channelID, int reqType, int isLimitOn, int speed, int inertia) {
        // isLimitOn is already an int flag here, so it is forwarded without conversion.
        return devReqMotorSetConfigNative(mNativeContextPointer,devID, channelID, reqType, isLimitOn, speed, inertia);
    }


    // Called without the native context pointer.
    public int devReqGetScanTour(final long devID, int channelID) {
        return devReqGetScanTourNative(devID, channelID);
    }

    public int devReqGetPathTourInfo(final long devID, int channelID, int reqType) {
        return devReqGetPathTourInfoNative(mNativeContextPointer,devID, channelID, reqType);
    }

    public int devReqGetLensMask(final long devID, int channelID, int reqType) {
        return devReqGetLensMaskNative(mNativeContextPointer,devID,channelID,reqType);
    }

    public int devReqGetVideoOSDInfo(final long devID, int channelID, int reqType) {
        return devReqGetVideoOSDInfoNative(mNativeContextPointer,devID,channelID,reqType);
    }

    public int devReqGetOSDCapability(final long devID, int channelID, int reqType) {
        return devReqGetOSDCapabilityNative(mNativeContextPointer,devID,channelID,reqType);
    }

    public int devReqGetWanStatus(long devID,int channelID){
        return devReqGetWanStatusNative(mNativeContextPointer,devID,channelID);
    }

    public int devReqGetHeatMap(final long devID, int channelID, int heatMapDimension, long startTime, long endTime, String mode, TPHeatMapGeneratorJNI heatMaGen) {
        // The native call takes heatMapDimension before channelID, the reverse of this method's
        // parameter order. Keep that swap if either signature changes. heatMaGen must be non-null
        // because its native handle is read before the call.
        return devReqGetHeatMapNative(mNativeContextPointer,devID,heatMapDimension,channelID,startTime,endTime,mode,heatMaGen.getNativeHandle());
    }

    /************************** ScreenMode ***********************************/
    public int devReqLoadDeviceControlInfo(final long devId,int channelId,int reqID) {
        return devReqLoadDeviceControlInfoNative(mNativeContextPointer, devId, channelId, reqID);
    }

    public int devReqMusicPlayerOperation(final long devID, int channelID, int playerOperation) {
        return devReqMusicPlayerOperationNative(mNativeContextPointer,devID,channelID,playerOperation);
    }

    public int devReqGetAudioAlarmClockPlanCapability(long devID, int channelID, int reqId) {
        return devReqGetAudioAlarmClockPlanCapabilityNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetAudioAlarmClockPlanList(long devID, int channelID, int reqId) {
        return devReqGetAudioAlarmClockPlanListNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetAudioLibList(long devID, int channelID, int reqId, int audioLibType, boolean isUserDefined) {
        // isUserDefined is passed to native as a boolean, without int conversion.
        return devReqGetAudioLibListNative(mNativeContextPointer, devID, channelID, reqId, audioLibType, isUserDefined);
    }

    public int devReqGetBlueToothConnectInfo(long devID, int channelID) {
        return devReqGetBlueToothConnectInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetBlueToothInfo(long devID, int channelID) {
        return devReqGetBlueToothInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetBroadcastAssistantInfo(long devID, int channelID) {
        return devReqGetBroadcastAssistantInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetCPEInfo(long devID, int channelID) {
        return devReqGetCPEInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetClientConnectionInfos(long devID, int channelID) {
        return devReqGetClientConnectionInfosNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetCondenseVideoInterval(long devID, int channelID) {
        return devReqGetCondenseVideoIntervalNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetDLNAInfo(long devID, int channelID) {
        return devReqGetDLNAInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetDeviceLTEBaseInfo(long devID, int channelID, int reqId) {
        return devReqGetDeviceLTEBaseInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDeviceLTEStatus(long devID, int channelID, int reqId) {
        return devReqGetDeviceLTEStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDoorbellRingInfo(long devID, int channelID, int reqId) {
        return devReqGetDoorbellRingInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDoorbellStatus(long devID, int channelID, int reqId) {
        return devReqGetDoorbellStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetDoorbellWakeupStatus(long devID, int channelID, int reqId) {
        return devReqGetDoorbellWakeupStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetFaceComparisonCurrentModeGroupInfo(long devID, int channelID, boolean isVisitor) {
        // isVisitor is sent to native as 1 or 0, not as a boolean.
        return devReqGetFaceComparisonCurrentModeGroupInfoNative(mNativeContextPointer, devID, channelID, isVisitor ? 1 : 0);
    }

    public int devReqGetFaceComparisonStatus(long devID, int channelID) {
        return devReqGetFaceComparisonStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetFaceEvent(long devID, int channelID, int faceId, boolean isVisitor, int startIndex, int count) {
        // Unlike the face calls that convert to 1 or 0, isVisitor goes to native as a boolean
        // here.
        return devReqGetFaceEventNative(mNativeContextPointer, devID, channelID, faceId, isVisitor, startIndex, count);
    }

    public int devReqGetFaceEventCalenderDateList(long devID, int channelID, long startTime, long endTime) {
        return devReqGetFaceEventCalenderDateListNative(mNativeContextPointer, devID, channelID, startTime, endTime);
    }

    /**
     * Start and end times come before channelID in both this method and the native call.
     */
    public int devReqGetPelriNixAnyFaceEvents(long devID, long startTime, long endTime, int channelID) {
        return devReqGetPelriNixAnyFaceEventsNative(mNativeContextPointer, devID, startTime, endTime, channelID);
    }

    public int devReqGetPelriNixStatus(long devID, int channelID) {
        return devReqGetPelriNixStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetFamilyFaceAtIndex(long devID, int channelID, int index, boolean isVisitor, int reqId) {
        // isVisitor is converted to 1 or 0 and sent before reqId, matching the native parameter
        // order.
        return devReqGetFamilyFaceAtIndexNative(mNativeContextPointer, devID, channelID, index, isVisitor ? 1 : 0, reqId);
    }

    public int devReqGetFamilyFaceList(long devID, int channelID) {
        return devReqGetFamilyFaceListNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetInternetStatus(long devID, int channelID) {
        return devReqGetInternetStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetMusicSheetList(long devID, int channelID) {
        return devReqGetMusicSheetListNative(mNativeContextPointer, devID, channelID);
    }

    /**
     * This returns a ChannelBean from native rather than an int code.
     */
    public ChannelBean devReqGetNVRChannelAboutInfo(long devID, int channelID, int reqId) {
        return devReqGetNVRChannelAboutInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetNVRChannelCapabilityAndInfoOfImage(long devID, int channelID, int reqId) {
        return devReqGetNVRChannelCapabilityAndInfoOfImageNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetNumOfClientConnectionInfos(long devID, int channelID) {
        return devReqGetNumOfClientConnectionInfosNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetPeopleGalleryAttrCapability(long devID, int channelID, int reqId) {
        return devReqGetPeopleGalleryAttrCapabilityNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetPeopleGalleryDateByPeopleDetected(long devID, int channelID, int reqId, long startTime, long endTime) {
        // The time range follows reqId in the native call.
        return devReqGetPeopleGalleryDateByPeopleDetectedNative(mNativeContextPointer, devID, channelID, reqId, startTime, endTime);
    }

    public int devReqGetPeopleGalleryDateByPeopleId(long devID, int channelID, int reqId, String peopleId, long startTime, long endTime) {
        // peopleId is a string sent before the time range.
        return devReqGetPeopleGalleryDateByPeopleIdNative(mNativeContextPointer, devID, channelID, reqId, peopleId, startTime, endTime);
    }

    public int devReqGetPeopleGalleryLatestDay(long devID, int channelID, int reqId) {
        return devReqGetPeopleGalleryLatestDayNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetPeopleGalleryPeopleListByAttr(long devID, int channelID, int reqId, PeopleAttrCapabilityBean attrBean, long startTime,
            long endTime) {
        // attrBean is handed to native unchanged together with the time range.
        return devReqGetPeopleGalleryPeopleListByAttrNative(mNativeContextPointer, devID, channelID, reqId, attrBean, startTime, endTime);
    }

    public int devReqGetPeopleGalleryStatus(long devID, int channelID, int reqId) {
        return devReqGetPeopleGalleryStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetPeopleGalleryVideoListById(long devID, int channelID, int reqId, String peopleId, long startTime, long endTime) {
        // Same argument order as the date query by people ID.
        return devReqGetPeopleGalleryVideoListByIdNative(mNativeContextPointer, devID, channelID, reqId, peopleId, startTime, endTime);
    }

    public int devReqGetRecordPlan(long devID, int channelID, int reqId) {
        return devReqGetRecordPlanNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetSaverPicInfo(long devID, int channelID) {
        return devReqGetSaverPicInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGetOblaVikStatus(long devID, int channelID, int reqId) {
        return devReqGetOblaVikStatusNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetSpecificFaceEventCalenderDateList(long devID, int channelID, boolean isVisitor, int faceId, long startTime, long endTime) {
        // In the native call the visitor flag, as 1 or 0, comes before faceId, while
        // devReqGetFaceEvent takes faceId first. Keep the order per method.
        return devReqGetSpecificFaceEventCalenderDateListNative(mNativeContextPointer, devID, channelID, isVisitor ? 1 : 0, faceId, startTime, endTime);
    }

    public int devReqGetStrangeFaceList(long devID, int channelID, int startIndex, int count) {
        // startIndex and count page through the list and are forwarded without bounds checks.
        return devReqGetStrangeFaceListNative(mNativeContextPointer, devID, channelID, startIndex, count);
    }

    public int devReqGetStrangerFaceById(long devID, int channelID, int faceId, boolean isVisitor, int reqId) {
        // faceId precedes the visitor flag here, and the flag is sent as 1 or 0.
        return devReqGetStrangerFaceByIdNative(mNativeContextPointer, devID, channelID, faceId, isVisitor ? 1 : 0, reqId);
    }

    public int devReqGetTesterIPCameraPowerInfo(long devID, int channelID, int reqId) {
        return devReqGetTesterIPCameraPowerInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetTesterIPCameraWlanHost2gSsid(long devID, int channelID, int reqId) {
        return devReqGetTesterIPCameraWlanHost2gSsidNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetUserDefAudioAlarmList(long devID, int channelID, boolean isRefresh) {
        // isRefresh is sent as 1 or 0, while devReqLoadList passes its isRefresh as a boolean.
        return devReqGetUserDefAudioAlarmListNative(mNativeContextPointer, devID, channelID, isRefresh ? 1 : 0);
    }

    public int devReqGetWeatherForecastCapability(long devID, int channelID, int reqId) {
        return devReqGetWeatherForecastCapabilityNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetWeatherForecastInfo(long devID, int channelID, int reqId) {
        return devReqGetWeatherForecastInfoNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetWeatherForecastPlan(long devID, int channelID, int reqId) {
        return devReqGetWeatherForecastPlanNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqGetWifiConnectionInfo(long devID, int channelID) {
        return devReqGetWifiConnectionInfoNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqGotoPreset(long devID, int channelID, int presetId, int reqId) {
        // presetId comes before reqId.
        return devReqGotoPresetNative(mNativeContextPointer, devID, channelID, presetId, reqId);
    }

    public int devReqHangUpDoorbellRing(long devID, int channelID, int reqId) {
        return devReqHangUpDoorbellRingNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqLoadGreeterConfig(long devID, int channelID) {
        return devReqLoadGreeterConfigNative(mNativeContextPointer, devID, channelID);
    }

    @Override
    public int devReqLoadList(int listType, boolean isRefresh, String token) {
        // The list request also sends the current result of getIpAddress(), read again on every
        // call. No device or channel ID is involved.
        return devReqLoadListNative(mNativeContextPointer, getIpAddress(), listType, isRefresh, token);
    }

    public int devReqLoadNVRChannelSettings(long devID, int channelID, int reqId) {
        return devReqLoadNVRChannelSettingsNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqLoadSettings(long devID, int channelID, int reqId) {
        return devReqLoadSettingsNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqLoadTourInfos(long devID, int channelID, int reqId) {
        return devReqLoadTourInfosNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqMergeVisitors(long devID, int channelID, int reqId, ArrayList<String> visitorIds) {
        // The count sent to native is taken from visitorIds.size(), so a null list throws before
        // any native call is made. An empty list sends a count of 0.
        return devReqMergeVisitorsNative(mNativeContextPointer, devID, channelID, reqId, visitorIds, visitorIds.size());
    }

    public int devReqModifyAudioAlarmClockPlan(long devID, int channelID, int reqId, AudioAlarmClockPlanBean bean) {
        // The plan bean is forwarded as is.
        return devReqModifyAudioAlarmClockPlanNative(mNativeContextPointer, devID, channelID, reqId, bean);
    }

    public int devReqModifyAudioOfAudioLib(long devID, int channelID, int reqId, ArrayList<String> audioIds, ArrayList<String> audioNames) {
        // Only audioIds supplies the count, so audioNames is read with that count. Keep the two
        // lists the same length and in matching order.
        return devReqModifyAudioOfAudioLibNative(mNativeContextPointer, devID, channelID, reqId, audioIds, audioNames, audioIds.size());
    }

    public int devReqModifyDevicePassword(long devID, String password, int channelID) {
        // channelID comes after the password in the native call, not in its usual second position.
        return devReqModifyDevicePasswordNative(mNativeContextPointer, devID, password, channelID);
    }

    public int devReqModifyPreset(long devID, int channelID, String presetName, int presetId, int reqId) {
        // Delegates to the six-argument overload with false as the final argument, so callers of
        // this form always get that default.
        return devReqModifyPreset(devID, channelID, presetName, presetId, reqId, false);
    }

    public int devReqModifyUserDefAudioName(long devID, boolean isAlarmAudio, int audioId, String audioName, int channelID) {
        // isAlarmAudio becomes 1 or 0, and channelID is the last native argument, after audioName.
        return devReqModifyUserDefAudioNameNative(mNativeContextPointer, devID, isAlarmAudio ? 1 : 0, audioId, audioName, channelID);
    }

    public int devReqMusicCycleMode(long devID, String cycleMode, int channelID) {
        // cycleMode is a string placed before channelID, matching the native parameter order.
        return devReqMusicCycleModeNative(mNativeContextPointer, devID, cycleMode, channelID);
    }

    public int devReqMusicPlayerSeek(long devID, int channelID, int position) {
        // position is forwarded unchanged as an int.
        return devReqMusicPlayerSeekNative(mNativeContextPointer, devID, channelID, position);
    }

    public int devReqMusicPlayerStartPlay(long devID, int channelID, int sheetId, int musicId) {
        // sheetId comes before musicId.
        return devReqMusicPlayerStartPlayNative(mNativeContextPointer, devID, channelID, sheetId, musicId);
    }

    public int devReqMusicPlayerStatus(long devID, int channelID) {
        return devReqMusicPlayerStatusNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqMusicPlayerSwitch(long devID, int channelID, int direction) {
        return devReqMusicPlayerSwitchNative(mNativeContextPointer, devID, channelID, direction);
    }

    public int devReqPlayAudioOfAudioLib(long devID, int channelID, int reqId, String audioId, int playType) {
        // audioId is a string here, unlike the int IDs used by the user-defined audio calls.
        return devReqPlayAudioOfAudioLibNative(mNativeContextPointer, devID, channelID, reqId, audioId, playType);
    }

    public int devReqPlaybackScaleCapability(long devID, int channelID) {
        return devReqPlaybackScaleCapabilityNative(mNativeContextPointer, devID, channelID);
    }

    public int devReqPtzSwitchZoom(long devID, int channelID, int reqId, float zoom) {
        // The zoom factor is a float, the only floating-point argument among these requests.
        return devReqPtzSwitchZoomNative(mNativeContextPointer, devID, channelID, reqId, zoom);
    }

    public int devReqReloadNVRChannelDeviceModel(long devID, int channelID, int reqId) {
        return devReqReloadNVRChannelDeviceModelNative(mNativeContextPointer, devID, channelID, reqId);
    }

    public int devReqRemovePreset(long devID, int[] presetIds, int presetCount, int channelID, int reqId) {
        // Delegates to the six-argument overload with false as the final argument. presetCount is
        // passed as given and is not taken from presetIds.length.
        return devReqRemovePreset(devID, presetIds, presetCount, channelID, reqId, false);
    }

}
