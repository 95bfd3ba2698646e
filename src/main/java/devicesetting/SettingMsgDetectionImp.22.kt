package devicesetting

import android.graphics.PointF
import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionAlarmScheduleSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartTargetTrackInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushOnOffReqBean
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import app.async.RequestExecutor
import request.ResponseCallback
import tracelog.MethodTrace

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /******************************************  defence plan ******************************************/

    fun buildArmingSchedule(configType: Int, devId: String?, channelId: Int, alarmScheduleType: Int, customPlan:ArrayList<RecordPlanBean>?): DetectionAlarmScheduleSet? {
        MethodTrace.enter(95805)
        val alarmScheduleMap = HashMap<String, CommonSchedule>()
        // The map key is the channel's arming-schedule sensor name, so the set carries exactly one
        // entry for this channel and alarm type.
        val armingScheduleId = TPDeviceInfoStorageContext.getChannelSensorName(devId, channelId, alarmScheduleType, true, "arming_schedule")
        alarmScheduleMap[armingScheduleId] = buildCommonSchedule(customPlan)
        // The configType picks which DetectionAlarmScheduleSet constructor slot holds the map: 2
        // fills the first slot, 3 the second, and so on. The slots do not follow the numbers
        // evenly, since 13 fills the eleventh slot and 12 the twelfth. Any configType not listed,
        // such as 14 or 16, makes this return null.
        val scheduleSet = when (configType) {
            2 -> {
                DetectionAlarmScheduleSet(alarmScheduleMap)
            }
            3 -> {
                DetectionAlarmScheduleSet(null, alarmScheduleMap)
            }
            4 -> {
                DetectionAlarmScheduleSet(null, null, alarmScheduleMap)
            }
            5 -> {
                DetectionAlarmScheduleSet(null, null, null, alarmScheduleMap)
            }
            6 -> {
                DetectionAlarmScheduleSet(null, null, null, null, alarmScheduleMap)
            }
            7 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, alarmScheduleMap)
            }
            8 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, alarmScheduleMap)
            }
            9 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, alarmScheduleMap)
            }
            10 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            11 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            12 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, alarmScheduleMap)
            }
            13 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    alarmScheduleMap)
            }
            15 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, alarmScheduleMap)
            }
            17 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, alarmScheduleMap)
            }
            18 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, alarmScheduleMap)
            }
            19 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, alarmScheduleMap)
            }
            24 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, alarmScheduleMap)
            }
            25 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, alarmScheduleMap)
            }
            31 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            32 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            39 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            40 -> {
                DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, alarmScheduleMap)
            }
            else -> null
        }
        MethodTrace.exit(95805)
        return scheduleSet
    }



    fun updateLineCrossRegions(regions: ArrayList<LineCrossRegionInfo>) {
        MethodTrace.enter(95917)
        // The cached list is cleared before it is refilled, so regions left out of the argument
        // are dropped. If the context returns null, both the clear and the adds do nothing.
        SettingManagerContext.getLineCrossingRegions()?.clear()
        regions.forEachIndexed() { idx, region ->
            region.id?: return@forEachIndexed
            SettingManagerContext.getLineCrossingRegions()?.add(
                LineCrossingDetectRegionInfo(
                    id = region.id,
                    pt1X = region.pt1X?.toIntSafe()?:0,
                    pt1Y = region.pt1Y?.toIntSafe()?:0,
                    pt2X = region.pt2X?.toIntSafe()?:0,
                    pt2Y = region.pt2Y?.toIntSafe()?:0,
                    sensitivity = region.sensitivity?.toIntSafe()?:0,
                    direction = SettingUtil.getDirectionIndex(region.direction?:""),
                    homePosPan = region.positionPan?:"",
                    homePosTilt = region.positionTilt?:"",
                    homePosZoom = region.positionZoom?:"",
                    peopleEnable = TextUtils.equals(region.peopleEnabled,"on"),
                    vehicleEnable = TextUtils.equals(region.vehicleEnabled,"on"),
                    nonVehicleEnable = TextUtils.equals(region.nonvehicleEnabled,"on")
            ))
        }
        MethodTrace.exit(95917)
    }

    /**
     * 更新消息推云开关
     */
    override fun setStringSwitch(devID: String, chan: Int, unionID: String, pushEnable: Boolean, callback: ResponseCallback<String>) {
        MethodTrace.enter(95858)
        RequestExecutor.executeRequest(
            request = CloudUpdatePushOnOff(devID,chan,unionID,pushEnable),
            onSuccess = PushOnResultCallback(chan, pushEnable,callback),
            onFailure = ErrorToResultCallback(callback)
        )
        // onRequest is called after the request has been handed to the executor, so it does not
        // wait for the outcome.
        callback.onRequest()
        MethodTrace.exit(95858)
    }


    override fun setStringCallback(devID: String, chan: Int, unionID: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(95770)
        RequestExecutor.executeRequest(
            request = UnbindWeChatCoroutine(devID,chan,unionID),
            onSuccess = PushOnOffResultHandler(chan, callback),
            onFailure = ErrorCallback2(callback)
        )
        callback.onRequest()
        MethodTrace.exit(95770)
    }


    suspend fun cloudReqGetMsgPushOnOff(
        devId:String,chan: Int,
    ):DevResponse {
        MethodTrace.enter(95762)
        val pushOnOffReqBean = if (chan >= 0) {
            // The cloud numbers channels from one, so local channel 0 is sent as "1". A negative
            // channel sends no channel, which makes it a device-level request.
            CloudMsgPushOnOffReqBean(devId, (chan+1).toString())
        } else {
            CloudMsgPushOnOffReqBean(devId, null)
        }
        val response = TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/","getDeviceMsgOnOff",pushOnOffReqBean,"service.cloud")
        // The cached state is only touched when the response code is 0. On any other code the
        // caches stay as they were, and the raw code is still returned.
        if (response.first == 0) {
            val responseData = TPGson.fromJson(response.second,CloudMsgPushOnOffReqBean::class.java)
            responseData?.limitConfig?.let {
                SettingManagerContext.setCloudPushLimitConfig(chan, it)
            }
            responseData?.unsubscribeEventList?.let {
                // The final argument 3 is passed to updateUnpushEventList unchanged. Only a list
                // that is present in the response replaces what is cached.
                updateUnpushEventList(devId, chan , it, 3)
            }
            responseData?.let {
                // A missing isMsgPushOn counts as off. This only runs when the body parsed, so a
                // body that fails to parse leaves the flag as it was.
                SettingManagerContext.setPushEnabled(chan, it.isMsgPushOn == true)
            }
        }
        MethodTrace.exit(95762)
        return DevResponse(response.first)
    }



    /***************************************** 云台 相关接口 ****************************************/

    fun cacheSmartNotify(behaviorInfo: SmartNotifyListBean, trackInfo:SmartTargetTrackInfo?, devId: String, chan: Int, configType: Int,sonType:Int) {
        MethodTrace.enter(95888)
        val settingManagerContext = SettingManagerContext
        settingManagerContext.getDetectionNotifyMap()?.let { map ->
            val key = getDetectionKey(devId, chan, configType,sonType)

            // The notify entry and the track entry share one key built from device, channel,
            // configType and sonType. A later call with the same four values overwrites both
            // entries.
            map[key] = DetectionNotifyListBean(
                isMsgPushEnabled(behaviorInfo),
                isSoundAlarmEnabled(behaviorInfo),
                isLightAlarmEnabled(behaviorInfo),
                null,
                isTargetTrackEnabled(behaviorInfo),
                isRbLightAlarmEnabled(behaviorInfo)
            )
        }
        settingManagerContext.getSmartTargetTrackMap()?.let { map ->
            val key = getDetectionKey(devId, chan, configType,sonType)
            // With no track info, the defaults are scale 1 and times 0.
            map[key] = SmartTargetTrackInfo(trackInfo?.trackScale ?:1f,trackInfo?.trackTime ?: 0,trackInfo?.trackBackTime ?: 0)
        }
        MethodTrace.exit(95888)
    }



    fun saveSmartDetRegions(regions: List<SmartDetRegionInfo>, det: SmartDet?) {
        MethodTrace.enter(95921)
        // The region list is rebuilt from scratch. Every region gets the same people, vehicle and
        // non-vehicle flags from det, so a null det leaves all three false.
        SettingManagerContext.regionInfosList?.clear()
        regions.forEachIndexed() { _, region ->
            SettingManagerContext.regionInfosList?.add(
                RegionInfo(null, areaInfo = RegionInfo.AreaInfo(
                    vertex1 = PointF(region.pt1X?.toFloatSafe()?:0f, region.pt1Y?.toFloatSafe()?:0f),
                    vertex2 = PointF(region.pt2X?.toFloatSafe()?:0f, region.pt2Y?.toFloatSafe()?:0f),
                    vertex3 = PointF(region.pt3X?.toFloatSafe()?:0f, region.pt3Y?.toFloatSafe()?:0f),
                    vertex4 = PointF(region.pt4X?.toFloatSafe()?:0f, region.pt4Y?.toFloatSafe()?:0f),
                    false
                    ),
                sensitivity = "",
                type = "",
                name = "",
                peopleEnable = det?.peopleEnable == "on",
                vehicleEnable = det?.vehicleEnable == "on",
                nonVehicleEnable = det?.nonvehicleEnable == "on"
                ))
        }
        MethodTrace.exit(95921)
    }

    // Copies the cached regions, sets the new sensitivity on the region with the given id and saves them.
    override fun setIntSettings(scope:CoroutineScope, devID: String, chan: Int, configType: Int, sonType:Int, chetTypeId: Int, range: Int, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95772)
        // Each cached region is copied, so the cache itself is not changed here. Only the region
        // whose id equals chetTypeId gets the new sensitivity; for example, range 50 gives "50".
        // When nothing matches, the regions are saved unchanged.
        val copy = SettingManagerContext.regionInfosList?.mapTo(ArrayList<RegionInfo>()) {
            val newInfo = it.copy()
            if (newInfo.id == chetTypeId) {
                newInfo.sensitivity = range.toString()
            }
            newInfo
        }

        // If there is no cached list, no request is sent and loadCallback is never called.
        copy?.let {
            setRegions(scope, devID, chan,configType, sonType,it,loadCallback)
        }
        MethodTrace.exit(95772)
    }

    override fun cloudReqSetPackageDetConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        detConfigType: String? ,
        enablePathType: String? ,
        featureSensitive: FloatArray? ,
        privilegeTag: String? ,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95870)
        // onLoading fires before the request starts. The result then arrives through the scope, so
        // cancelling that scope can stop the callback from ever getting a result.
        callback.onLoading()
        RequestExecutor
            .executeWithScope(
                scope = scope,
                request = SetPackageDetConfigCoroutine(deviceId, channelId , detConfigType, enablePathType,featureSensitive, privilegeTag),
                onSuccess = PairResultCallback(callback),
                onFailure = ThrowableErrorCallback(callback),
            )
        MethodTrace.exit(95870)
    }

    override fun loadDetectionRegions(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: DevResponseCallback,
    ) {
        MethodTrace.enter(95869)
        // The success handler receives deviceId and channelId so it can store the parsed detection
        // config against that channel.
        callback.onLoading()
        RequestExecutor
            .executeWithScope(
                scope = scope,
                request = CloudPackageDetConfigTask(deviceId, channelId),
                onSuccess = SmartDetectionConfigHandler(deviceId, channelId,callback),
                onFailure = ResponseErrorCallback(callback),
            )
        MethodTrace.exit(95869)
    }


}
