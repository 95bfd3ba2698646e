package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.AICapability
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CarMarkersSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAlarmPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAlarmPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HumanoidMarkersSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Markers
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Method
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmPlanGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TargetTrackSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.DeviceForCover
import devicesetting.contract.TaskNameListener
import helper.DetectionType
import app.res.LampSettingHelper
import app.res.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace
import java.net.URLDecoder

class SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /**
     * Returns false when the bean or its flag is null; only the exact string "on" counts as
     * enabled.
     */
    fun isRbLightAlarmEnabled(chn1SmartNotifyListBean: SmartNotifyListBean?): Boolean {
        MethodTrace.enter(95892)
        var isEnabled = false
        if (chn1SmartNotifyListBean != null && chn1SmartNotifyListBean.rbLightAlarmEnabled != null) {
            isEnabled = chn1SmartNotifyListBean.rbLightAlarmEnabled == "on"
        }
        MethodTrace.exit(95892)
        return isEnabled
    }

    override fun isPeopleEnhanceSupported(channelId: Int, detectionType: Int, isChannelSetting: Boolean): Boolean {
        MethodTrace.enter(95775)
        var type = detectionType
        // Without a channel setting, the detection type is mapped to its bit in the capability mask
        if (!isChannelSetting) {
            when (detectionType) {
                0 -> type = 1
                2 -> type = 4
                20 -> type = 64
                34 -> type = 128
                4 -> type = 2
                5 -> type = 8
                6 -> type = 16
                else -> type = 0
            }
        }
        val aiCapability: AICapability? = SettingManagerContext.getAiCapability(channelId)
        // The mask test needs type to be non-zero; an unmapped detection type becomes 0, so it
        // always reports unsupported, as does a channel with no AI capability.
        val isSupported = aiCapability != null && aiCapability.mPeopleEnhanceVersion and type > 0
        MethodTrace.exit(95775)
        return isSupported
    }

    fun loadArmingSchedule(deviceId: String, channelId: Int, subChannel: Int): DevResponse {
        MethodTrace.enter(95896)
        val requestList = ArrayList<String>()
        val setting: DeviceForSetting = DeviceCoverManager.getDeviceSettingByName(deviceId, channelId, subChannel)
        val soundKey = TPDeviceInfoStorageContext.getChannelSensorName(setting.cloudDeviceID, channelId, subChannel, false, "arming_schedule_sound")
        val lightKey = TPDeviceInfoStorageContext.getChannelSensorName(setting.cloudDeviceID, channelId, subChannel, false, "arming_schedule_light")
        val rbLightKey = TPDeviceInfoStorageContext.getChannelSensorName(setting.cloudDeviceID, channelId, subChannel, false, "arming_schedule_rb_light")
        // Only the schedules that the device reports as separately supported are requested; if
        // none are, the request carries an empty name list.
        if (setting.isSupportSeparateSoundAlarm) {
            requestList.add(soundKey)
        }
        if (setting.isSupportSeparateLightAlarm) {
            requestList.add(lightKey)
        }
        if (setting.isSupportSeparateRBLightAlarm) {
            requestList.add(rbLightKey)
        }
        val devResponse = TPDeviceInfoStorageContext.requestDevData(
            deviceId,
            channelId,
            subChannel,
            MsgAlarmPlanGet(CommonGetBean(requestList)),
            false
        )
        // Any non-negative error code is treated as success here, while loadMsgAlarmInfo accepts
        // only exactly 0.
        if (devResponse.error >= 0) {
            val responseBean = TPGson.fromJson(devResponse.data, MsgAlarmPlanSet::class.java)
            val soundSchedule: CommonSchedule? = responseBean?.msgAlarmPlan?.get(soundKey)
            val lightSchedule: CommonSchedule? = responseBean?.msgAlarmPlan?.get(lightKey)
            val rbLightSchedule: CommonSchedule? = responseBean?.msgAlarmPlan?.get(rbLightKey)
            // Each found schedule clears the shared record plan list and replaces it, so when
            // several schedules come back the last one wins, in the order sound, light, then rb
            // light.
            if (soundSchedule != null) {
                val recordPlans: ArrayList<RecordPlanBean>? = SettingManagerContext.getRecordPlanList()
                recordPlans?.clear()
                SettingManagerContext.setRecordPlanList(SettingUtil.scheduleToRecordPlans(soundSchedule))
            }
            if (lightSchedule != null) {
                val recordPlans: ArrayList<RecordPlanBean>? = SettingManagerContext.getRecordPlanList()
                recordPlans?.clear()
                SettingManagerContext.setRecordPlanList(SettingUtil.scheduleToRecordPlans(lightSchedule))
            }
            if (rbLightSchedule != null) {
                val recordPlans: ArrayList<RecordPlanBean>? = SettingManagerContext.getRecordPlanList()
                recordPlans?.clear()
                SettingManagerContext.setRecordPlanList(SettingUtil.scheduleToRecordPlans(rbLightSchedule))
            }
        }
        MethodTrace.exit(95896)
        return devResponse
    }

    fun getImageSceneKey(channelId: Int, sceneMode: Int): String {
        MethodTrace.enter(95923)
        // Scene modes 0 to 4 map to fixed key prefixes; the sensitivity suffix comes from the lamp
        // info for the same channel.
        val modePrefix = when (sceneMode) {
            0 -> "common"
            1 -> "shedday"
            2 -> "shednight"
            3 -> "autoday"
            4 -> "autonight"
            else -> ""
        }

        val lightInfoBean = LampSettingHelper.getLampInfoBean(channelId)
        val sensitivitySuffix = lightInfoBean.getImageScene(sceneMode)
        // The "normal" sensitivity adds no suffix, so mode 1 at normal gives "shedday" and mode 1
        // at "high" gives "shedday_high"; an unknown scene mode leaves the prefix empty.
        val suffix = if (sensitivitySuffix != "normal") "_$sensitivitySuffix" else ""
        MethodTrace.exit(95923)
        return "$modePrefix$suffix"
    }

    override fun setStringSwitchBool(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        listElementId: Int,
        detectionType: Int,
        isEnabled: Boolean,
        color: String,
        loadCallback: ResponseCallback
    ) {
        MethodTrace.enter(95780)
        val setting: DeviceForCover = DeviceCoverManager.getDeviceSettingByName(devID, channelId, listElementId)
        val enableStatus = if (isEnabled) "on" else "off"

        // NVR devices get a smart detection set built for the single given detection type, while
        // other devices get a marker set keyed by the "box_display" sensor name.
        val requestBean: Method = if (setting.isNVR) {
            val smartDet = SmartDet(
                null, null, null, null, null, null, null, null, null,
                null, null, null, enableStatus, color
            )
            buildDetectionSet(
                smartDet,
                arrayListOf(detectionType),
                false,
                devID,
                channelId,
                listElementId
            )
        } else {
            val markers = Markers(enableStatus, color)
            val userInfoMap = HashMap<String, Markers>()
            val devName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, listElementId, false, "box_display")
            userInfoMap[devName] = markers
            // 18 is the vehicle detection type
            if (detectionType == 18) {
                CarMarkersSet(userInfoMap)
            } else {
                HumanoidMarkersSet(userInfoMap)
            }
        }

        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            listElementId,
            requestBean,
            callback = ForwardingResponseCallback(loadCallback)
        )
        MethodTrace.exit(95780)
    }

    override fun setMultiBoolInt(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subChannel: Int,
        peopleEnhance: Boolean,
        vehicleEnhance: Boolean,
        nonVehicleEnhance: Boolean,
        detectionType: Int,
        sensitivity: Int?,
        loadCallback: ResponseCallback
    ) {
        MethodTrace.enter(95835)
        val setting: DeviceForSetting = DeviceCoverManager.getDeviceSettingByName(devID, channelId, subChannel)

        when (detectionType) {
            1 -> {
                val isPersonEnhanceSupported = isPeopleEnhanceSupported(channelId, detectionType, true)
                val isVehicleEnhanceSupported = isVehicleEnhanceSupported(channelId, detectionType, true)
                val isNonVehicleEnhanceSupported = isNonvehicleEnhanceSupported(channelId, detectionType, true)
                // Unsupported enhancements are left out of the request
                val enhanceStatus = { isSupported: Boolean, isOn: Boolean ->
                    if (isSupported) {
                        if (isOn) "on" else "off"
                    } else {
                        null
                    }
                }

                val smartDet = SmartDet(
                    null,
                    null,
                    null,
                    null,
                    enhanceStatus(isPersonEnhanceSupported, peopleEnhance),
                    enhanceStatus(isVehicleEnhanceSupported, vehicleEnhance),
                    enhanceStatus(isNonVehicleEnhanceSupported, nonVehicleEnhance)
                )

                val userInfoMap = HashMap<String, SmartDet>()
                // The channel flag passed here is the inverse of isNVR, and the same flag is
                // passed to the request launcher below.
                val devName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subChannel, !setting.isNVR, "motion_det")
                userInfoMap.put(devName, smartDet)
                val requestBean = SmartDetectionSet(userInfoMap)
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    !setting.isNVR,
                    callback = NvrAwareResponseListener(loadCallback, setting, scope, devID, channelId, subChannel)
                )
            }
            2 -> {
                // Argument order here is subChannel before channelId, which is the reverse of the
                // other calls in this method.
                saveLineCrossRegions(
                    scope,
                    devID,
                    subChannel,
                    channelId,
                    peopleEnhance,
                    vehicleEnhance,
                    nonVehicleEnhance,
                    sensitivity,
                    loadCallback
                )
            }
            4 -> {
                // Types 4, 8 and 16 fill the first, second and third region slot of
                // SmartDetRegionAdd, in that order.
                val requestBean = SmartDetRegionAdd(
                    buildRegionMap(
                        devID,
                        channelId,
                        subChannel,
                        peopleEnhance,
                        vehicleEnhance,
                        nonVehicleEnhance,
                        detectionType,
                        value2 = sensitivity
                    )
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    !setting.isNVR,
                    callback = loadCallback
                )
            }
            8 -> {
                val requestBean = SmartDetRegionAdd(
                    null,
                    null,
                    buildRegionMap(
                        devID,
                        channelId,
                        subChannel,
                        peopleEnhance,
                        vehicleEnhance,
                        nonVehicleEnhance,
                        detectionType,
                        value2 = sensitivity
                    )
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    true,
                    callback = loadCallback
                )
            }
            16 -> {
                val requestBean = SmartDetRegionAdd(
                    null,
                    null,
                    null,
                    buildRegionMap(
                        devID,
                        channelId,
                        subChannel,
                        peopleEnhance,
                        vehicleEnhance,
                        nonVehicleEnhance,
                        detectionType,
                        value2 = sensitivity
                    )
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    requestBean,
                    true,
                    callback = loadCallback
                )
            }
            32 -> {
                val set: TargetTrackSet = buildTargetTrackSet(
                    if (peopleEnhance) "on" else null,
                    if (!peopleEnhance) "false" else "on",
                    null,
                    null,
                    TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, subChannel, true, "target_track_info")
                )
                SettingManagerContext.launchDevRequestDefaults(
                    scope,
                    devID,
                    channelId,
                    subChannel,
                    set,
                    true,
                    callback = loadCallback
                )
            }
        }
        MethodTrace.exit(95835)
    }

    fun loadMsgAlarmInfo(deviceId: String, channelId: Int, subChannel: Int): DevResponse {
        MethodTrace.enter(95883)
        val requestList = ArrayList<String>()
        val requestName = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, subChannel, false, "chn1_msg_alarm_info")
        requestList.add(requestName)
        val requestBean = MsgAlarmInfoGet(CommonGetBean(requestList))
        val devResponse = TPDeviceInfoStorageContext.requestDevData(
            deviceId,
            channelId,
            subChannel,
            requestBean,
            false
        )
        // Unlike the schedule loaders, only an exact 0 error code is treated as success before the
        // alarm info is saved.
        if (devResponse.error == 0) {
            val responseBean = TPGson.fromJson(devResponse.data, MsgAlarmInfoSet::class.java)
            val msgAlarmInfo: MsgAlarmInfo? = responseBean?.msgAlarm?.get(requestName)
            msgAlarmInfo?.run {
                saveAlarmInfo(
                    this,
                    DeviceCoverManager.getDeviceSettingByName(deviceId, channelId, subChannel),
                    channelId
                )
            }
        }
        MethodTrace.exit(95883)
        return devResponse
    }

    fun getChannelKey(deviceId: String, channelId: Int): String {
        MethodTrace.enter(95916)
        // A negative channel id is clamped to 0 before the share info is queried.
        val result = ServiceLocator.getShareService().queryShareInfo(deviceId, channelId.coerceAtLeast(0), false)
        MethodTrace.exit(95916)
        return result
    }

    override fun getRegionsList(): java.util.ArrayList<RegionInfo> {
        MethodTrace.enter(95802)
        val recordRegion = SettingManagerContext.regionInfosList
        MethodTrace.exit(95802)
        // An empty list is returned when no regions are stored, so callers never receive null.
        return recordRegion ?: ArrayList()
    }

    fun loadMsgAlarmPlan(deviceId: String, channelId: Int, subChannel: Int): DevResponse {
        MethodTrace.enter(95885)
        val requestList = ArrayList<String>()
        val requestName = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, subChannel, false, "chn1_msg_alarm_plan")
        requestList.add(requestName)
        val requestBean = MsgAlarmPlanGet(CommonGetBean(requestList))
        val devResponse = TPDeviceInfoStorageContext.requestDevData(
            deviceId,
            channelId,
            subChannel,
            requestBean,
            false
        )
        if (devResponse.error >= 0) {
            val responseBean = TPGson.fromJson(devResponse.data, DeviceAlarmPlanSet::class.java)
            val alarmPlanBean: DeviceAlarmPlanBean? = responseBean?.msgAlarmPlan?.get(requestName)
            // The plan is stored only when it is non-empty; otherwise the previously stored record
            // plan bean is left as it was.
            if (alarmPlanBean?.alarmPlan?.isNotEmpty() == true) {
                val recordPlanBean = PlanBean(
                    URLDecoder.decode(alarmPlanBean.alarmPlan, "UTF-8"),
                    if (alarmPlanBean.enabled == "on") {
                        1
                    } else {
                        0
                    }
                )
                SettingManagerContext.setRecordPlanBean(recordPlanBean)
            }
        }
        MethodTrace.exit(95885)
        return devResponse
    }

    fun getDetectionSettingKey(deviceId: String, channelId: Int, subChannel: Int, detectionType: Int): String {
        MethodTrace.enter(95795)
        // Codes with no mapping, such as 21 to 23, 29, 30, 33 to 38 and 43 to 100, fall back to
        // UNKNOWN, and its setting key is still looked up.
        val detection = when (detectionType) {
            31 -> DetectionType.PACKAGE_DETECTION
            32 -> DetectionType.FALL_RECOGNITION
            0 -> DetectionType.MOTION_DETECTION
            1 -> DetectionType.TAMPER_DETECTION
            2 -> DetectionType.INTRUSION_DETECTION
            3 -> DetectionType.PEOPLE_DETECTION
            4 -> DetectionType.LINECROSSING_DETECTION
            5 -> DetectionType.REGIONENTRANCE_DETECTION
            6 -> DetectionType.REGIONEXITING_DETECTION
            7 -> DetectionType.LOITERING_DETECTION
            8 -> DetectionType.GATHERING_DETECTION
            9 -> DetectionType.FASTMOVING_DETECTION
            10 -> DetectionType.PARKING_DETECTION
            11 -> DetectionType.UNATTENDEDBAGGAGE_DETECTION
            12 -> DetectionType.OBJECTREMOVE_DETECTION
            13 -> DetectionType.ABANDONANDTAKEN_DETECTION
            14 -> DetectionType.DEFOCUS_DETECTION
            15 -> DetectionType.SCENECHANGE_DETECTION
            16 -> DetectionType.AUDIOEXCEPTION_DETECTION
            17 -> DetectionType.FACE_DETECTION
            18 -> DetectionType.VEHICLE_DETECTION
            19 -> DetectionType.CRY_DETECTION
            20 -> DetectionType.PIR_DETECTION
            24 -> DetectionType.EBIKE_DETECTION
            25 -> DetectionType.FALLING_OBJECT_DETECTION
            26 -> DetectionType.PEOPLE_CAPTURE
            27 -> DetectionType.PASSENGER_FLOW
            28 -> DetectionType.FACE_CAPTURE
            39 -> DetectionType.PEOPLE_RECOGNITION
            40 -> DetectionType.PET_DETECTION
            41 -> DetectionType.SOLO_LIVING_CARE
            42 -> DetectionType.DOORWAY_MONITORING
            101 -> DetectionType.STRANGER_ALARM
            102 -> DetectionType.PET_FENCE
            103 -> DetectionType.PET_FEED
            104 -> DetectionType.PET_TOILET
            105 -> DetectionType.PET_EXCLUSION
            else -> DetectionType.UNKNOWN
        }
        val result = TPDeviceInfoStorageContext.getChannelSensorName(deviceId, channelId, subChannel, false, detection.settingKey)
        MethodTrace.exit(95795)
        return result
    }
}
