package devicesetting

import app.async.RequestExecutor
import app.callback3.ResultCallback
import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommon
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import devicesetting.contract.TaskNameListener
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.BuildersKt
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {
    override fun setPirDetectionEnabled(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        enabled: Boolean,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95867)
        val pirDetectionSet = PirDetectionSet(mapOf("pir_det" to PirDetectionBean(state = if (enabled) { "on" } else { "off" })))
        SettingManagerContext.launchDevRequestDefaults(
            scope, devID, channelId, subId, pirDetectionSet, false, callback = callback)
        MethodTrace.exit(95867)
    }

    override fun loadDevSetting(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        callback: Function3<Int?, Int?, String?, Unit>
    ) {
        MethodTrace.enter(95872)
        val settingLoadCallback = SettingLoadCallback(scope, callback)
        // When no load request can be built, the method returns without calling the callback or
        // launching anything.
        val loadDevSettingRequest =
            TPDeviceInfoStorageContext.getLoadDevSettingRequest(
                devID,
                channelId,
                subId,
                settingLoadCallback
            ) ?: run {
                MethodTrace.exit(95872)
                return
            }
        RequestExecutor.launchScopedRequest(
            parentScope = scope,
            requestLaunch = DevLoadSmartDetection(settingLoadCallback, loadDevSettingRequest),
            cancelAction = CancelRequestAction(loadDevSettingRequest)
        )
        MethodTrace.exit(95872)
    }

    override fun setMsgPushOnOff(
        deviceId: String,
        channelId: Int,
        enabled: Boolean,
        unpushEventTypes: ArrayList<Int>,
        config: CloudMsgPushLimitConfig?,
        callback: ResultCallback<String>
    ) {
        MethodTrace.enter(95851)
        RequestExecutor.launchRequest(
            requestLaunch = SetMsgPushOnOffCoroutine(
                unpushEventTypes,
                deviceId,
                channelId,
                enabled,
                config
            ),
            callback = BindWeChatResultCallback(callback),
            exceptionCallback = ErrorCallback(callback)
        )
        // onRequest runs right after the launch is queued, so it can come before or after the
        // result callbacks depending on scheduling.
        callback.onRequest()
        MethodTrace.exit(95851)
    }

    override fun reqGetCloudPushEventList(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        subId: Int,
        callback: ResultCallback<String>
    ) {
        MethodTrace.enter(95855)
        RequestExecutor.launchScopedRequest(
            parentScope = scope,
            requestLaunch = CloudPhonePushEventListCoroutine(deviceId, channelId, subId),
            callback = UnsubscribeEventCallback(callback, deviceId, channelId, subId),
            exceptionCallback = ThrowableCallback(callback)
        )
        // As in setMsgPushOnOff, onRequest is signalled after the scoped launch is queued.
        callback.onRequest()
        MethodTrace.exit(95855)
    }

    override fun setSmartDetectionEnabled(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        eventTypes: ArrayList<Int>,
        enabled: Boolean,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95779)
        val deviceForSettingByName =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, subId)
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            subId,
            buildDetectionSet(
                SmartDet(state = if (enabled) "on" else "off"),
                eventTypes,
                true,
                devID,
                channelId,
                subId
            ),
            !deviceForSettingByName.isNVR,
            callback = ResponseForwarder(
                loadCallback,
                deviceForSettingByName,
                eventTypes,
                scope,
                devID,
                channelId,
                subId
            )
        )
        MethodTrace.exit(95779)
    }

    fun loadSmartDetectionByIds(
        scope: CoroutineScope?,
        devId: String?,
        types: IntArray?,
        channel: Int,
        callback: Function1<DevResponse?, Unit>?
    ) {
        MethodTrace.enter(95763)
        BuildersKt.d(
            scope!!,
            Dispatchers.IO,
            null,
            MsgPushEnabledReqCoroutine(devId, channel, types, callback)
        )
        MethodTrace.exit(95763)
    }

    // Each list item is a map whose values are converted one by one to the given class
    fun <T> mapValuesToList(list: java.util.ArrayList<*>, clazz: Class<T>): java.util.ArrayList<T> {
        MethodTrace.enter(95799)
        val result = java.util.ArrayList<T>()
        for (item in list) {
            if (item is Map<*,*>) {
                val values = item.values
                for (value in values) {
                    // Each value is converted to JSON and read back as clazz. Values that come
                    // back null are dropped, and list items that are not maps are skipped.
                    val regions = TPGson.fromJson(
                        Gson().toJson(value),
                        clazz
                    )
                    if (regions != null) {
                        result.add(regions)
                    }
                }
            }
        }
        MethodTrace.exit(95799)
        return result
    }

    fun loadDeviceSettings(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        subId: Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95856)
        // onLoading is called on the calling thread before the coroutine is started.
        loadCallback.onLoading()
        BuildersKt.d(
            scope,
            Dispatchers.IO,
            null,
            PushEventListCoroutine(deviceId, channel, subId, loadCallback)
        )
        MethodTrace.exit(95856)
    }

    fun loadPirDetectionByIds(
        scope: CoroutineScope?,
        devId: String?,
        types: IntArray?,
        channel: Int,
        callback: Function1<DevResponse?, Unit>?
    ) {
        MethodTrace.enter(95764)
        BuildersKt.d(
            scope!!,
            Dispatchers.IO,
            null,
            RequestChannelMsgPushPlanCoroutine(devId, channel, types, callback)
        )
        MethodTrace.exit(95764)
    }

    suspend fun reqGetAllPushEventList(devId: String?, channelID: Int, bizId: Int): DevResponse {
        MethodTrace.enter(95857)
        val deviceForSettingByName =
            DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, bizId)
        // The task writes its result code into intRef, and that code becomes the DevResponse once
        // the task completes.
        val intRef = IntRef()
        supervisorScope(
            GetAllPushEventListTask(
                devId,
                channelID,
                bizId,
                deviceForSettingByName,
                intRef
            )
        )
        val devResponse = DevResponse(intRef.element)
        MethodTrace.exit(95857)
        return devResponse
    }

    fun refreshDetectRegions(scope: CoroutineScope, devId: String, channelId: Int, subId: Int, sceneId: Int) {
        MethodTrace.enter(95907)
        // Scene 0 reruns the full setting task. Scenes 2 and 25 push the shared region list, scene
        // 4 pushes line-crossing regions, and every other scene does nothing.
        if (sceneId != 0) {
            if (sceneId != 2) {
                if (sceneId == 4) {
                    val lineCrossing = SettingManagerContext.getLineCrossingRegions()
                    lineCrossing?.let {
                        setLineCrossingRegions(scope, devId, channelId, subId, it, FaceStrategyPushSetCallback())
                    }
                    MethodTrace.exit(95907)
                    return
                }
                if (sceneId != 25) {
                    MethodTrace.exit(95907)
                    return
                }
            }
            val regionInfosList = SettingManagerContext.getRegionInfosList()
            regionInfosList?.let {
                setRegions(scope, devId, channelId, subId, sceneId, it, SetImageSceneCallback())
            }
        } else {
            runSettingTask(scope, devId, channelId, subId)
        }
        MethodTrace.exit(95907)
    }

    fun saveAlarmInfo(msgAlarmInfo: MsgAlarmInfo, device: DeviceForSetting, channelId: Int): Boolean {
        MethodTrace.enter(95884)
        val supported = AlarmInfoBean()
        // Devices with separate alarms need every supported per-kind flag to be present. Any
        // missing flag aborts with false before anything is stored in the shared alarm map.
        if (device.isSupportSeparateAlarm) {
            if (device.isSupportSeparateSoundAlarm) {
                if (msgAlarmInfo.soundAlarmEnabled == null) {
                    MethodTrace.exit(95884)
                    return false
                }
                supported.soundAlarmEnabled = msgAlarmInfo.soundAlarmEnabled == "on"
            }
            if (device.isSupportSeparateLightAlarm) {
                if (msgAlarmInfo.lightAlarmEnabled == null) {
                    MethodTrace.exit(95884)
                    return false
                }
                supported.lightAlarmEnabled = msgAlarmInfo.lightAlarmEnabled == "on"
            }
            if (device.isSupportSeparateRBLightAlarm) {
                if (msgAlarmInfo.rbLightAlarmEnabled == null) {
                    MethodTrace.exit(95884)
                    return false
                }
                supported.rbLightAlarmEnabled = msgAlarmInfo.rbLightAlarmEnabled == "on"
            }
        } else {
            // Without separate alarms only the combined flag is read. A null value rejects the
            // whole info, and any value other than "on" counts as off.
            if (msgAlarmInfo.enabled == null) {
                MethodTrace.exit(95884)
                return false
            }
            supported.enabled = msgAlarmInfo.enabled == "on"
        }
        // Bit 1 marks "sound" and bit 2 marks "light" in alarmMode; a list holding both yields 3,
        // and unknown strings add nothing.
        val n = 1
        var num = 0
        var num2: Int?
        if (msgAlarmInfo.alarmType != null) {
            num2 = msgAlarmInfo.alarmType!!
            if (num2 != 1) {
                num2 = 0
            }
        } else {
            num2 = 0
        }
        supported.alarmType = num2
        // lightType follows the same rule as alarmType: 1 stays 1, and null or any other value
        // becomes 0.
        if (msgAlarmInfo.lightType != null) {
            num2 = msgAlarmInfo.lightType
            if (num2 != 1) {
                num2 = 0
            }
        } else {
            num2 = 0
        }
        supported.lightType = num2
        // When alarmMode is null the bean keeps its own default for alarmMode, rather than being
        // set to 0 as an empty list would do.
        if (msgAlarmInfo.alarmMode != null) {
            val alarmMode: List<String?> = msgAlarmInfo.alarmMode!!
            val length = alarmMode.size
            var n2 = 0
            while (n2 < length) {
                val value = alarmMode[n2]
                if (value == "sound") {
                    num = (num or n)
                } else if (value == "light") {
                    num = (num or 2)
                }
                ++n2
            }
            supported.alarmMode = num
        }
        // The bean replaces any earlier entry for this channel. If the shared map is null nothing
        // is stored, yet true is still returned.
        val alarmInfos = SettingManagerContext.getAlarmInfos()
        alarmInfos?.put(channelId, supported)
        MethodTrace.exit(95884)
        return true
    }

    fun setDetectSensitivity(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        isChecked: Boolean,
        sensitivityProgress: Int,
        sensitivity: Float,
        sceneId: Int,
        modelType: Int,
        callback: Function1<Int?, Unit>
    ) {
        MethodTrace.enter(95849)
        BuildersKt.d(
            scope,
            Dispatchers.IO,
            null,
            SetTrackInfos(
                devID,
                channelId,
                subId,
                sensitivityProgress,
                isChecked,
                sensitivity,
                sceneId,
                modelType,
                callback
            )
        )
        MethodTrace.exit(95849)
    }

    fun setImageCommon(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        sub: Int,
        patternId: Int,
        irAuto: Int?,
        nightStrength: Int?,
        callback: Function2<Int?, String?, Unit>
    ) {
        MethodTrace.enter(95824)
        var irState: String? = null
        if (irAuto != null) {
            // An irAuto value other than 0 or 1 leaves irState null, just as a missing value does.
            irState = when (irAuto) {
                0 -> "auto_ir"
                1 -> "manual"
                else -> null
            }
        }
        var irStrength: Int? = null
        if (nightStrength != null) {
            // Night strength is sent scaled by 20, so a strength of 3 is sent as 60.
            irStrength = nightStrength * 20
        }
        // When neither field could be built, no request is sent and the callback receives -1 with
        // an empty message.
        if (irState != null || irStrength != null) {
            val data = ImageCommonBean(
                ir_auto_state = irState,
                ir_strength = irStrength
            )
            val key = TPDeviceInfoStorageContext.getChannelSensorName(
                devID,
                channel,
                sub,
                false,
                getImageSceneKey(
                    channel,
                    patternId
                )
            )
            val set = ImageSet(mapOf(key to data))
            BuildersKt.d(
                scope,
                Dispatchers.IO,
                null,
                PreventInfraredOverexposureTask(devID, channel, sub, set, callback)
            )
        } else {
            callback(-1, "")
        }
        MethodTrace.exit(95824)
    }

    fun setImageSwitch(
        scope: CoroutineScope,
        devID: String,
        channel: Int,
        sub: Int,
        mode: Int,
        callback: Function2<Int?, String?, Unit>
    ) {
        MethodTrace.enter(95818)
        // An unknown mode sends an empty string for night_version instead of skipping the request.
        val nightValue = when (mode) {
            0 -> "common"
            1 -> "schedule_switch"
            2 -> "auto_switch"
            else -> ""
        }
        val key = TPDeviceInfoStorageContext.getChannelSensorName(
            devID,
            channel,
            sub,
            false,
            "switch"
        )
        val set = ImageSet(mapOf(key to ImageSwitch(night_version = nightValue)))
        BuildersKt.d(
            scope,
            Dispatchers.IO,
            null,
            NightVersionSwitchModeTask(devID, channel, sub, set, callback)
        )
        MethodTrace.exit(95818)
    }

    fun setLampMode(scope: CoroutineScope, devID: String, channel: Int, subId: Int, mode: Int, sceneId: Int, callback: Function2<Int?, String?, Unit>) {
        MethodTrace.enter(95816)
        var state: String? = "auto"
        // Mode 0 keeps "auto", and an unknown mode sends null as the lamp state.
        when (mode) {
            0 -> {
            }
            1 -> state = "schedule"
            2 -> state = "off"
            3 -> state = "on"
            else -> state = null
        }

        // If no lamp capability is cached, a default bean is used. That bean reaches the else
        // branch below only if all of its support flags are false.
        val capability = SettingManagerContext.fetchLampCapability(devID, subId, channel) ?: LampCapabilityBean()

        val key = TPDeviceInfoStorageContext.getChannelSensorName(devID, channel, subId, false, getImageSceneKey(channel, sceneId))
        // Both the infrared and exposure modes take the same state when the device has an infrared
        // lamp together with either kind of white lamp.
        val imageCommon: ImageCommon = when {
            capability.isSupportInfraredLamp && (capability.isSupportWhiteLamp || capability.isSupportSmartWhiteLamp) -> {
                ImageCommon(exposure_mode = state, ir_mode = state)
            }
            capability.isSupportInfraredLamp -> {
                ImageCommon(ir_mode = state)
            }
            capability.isSupportWhiteLamp || capability.isSupportSmartWhiteLamp -> {
                ImageCommon(exposure_mode = state)
            }
            else -> {
                // A device with no supported lamp gets -1 and no request is sent.
                callback(-1, "")
                MethodTrace.exit(95816)
                return
            }
        }

        val params = ImageSet(mapOf(key to imageCommon))
        BuildersKt.d(scope, Dispatchers.IO, null, SupplementLampRequest(devID, channel, subId, params, callback))
        MethodTrace.exit(95816)
    }

    fun setNightVision(scope: CoroutineScope, devID: String, channel: Int, subId: Int, mode: Int, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95815)
        // This call's result is discarded here.
        DeviceSettingManagerImpl.getDeviceSettingByName(devID, channel, subId)
        // An unknown mode sends nothing, and loadCallback is never called in that case.
        val nightValue = when (mode) {
            0 -> "inf_night_vision"
            1 -> "md_night_vision"
            2 -> "wtl_night_vision"
            else -> null
        }
        nightValue?.let {
            val key = TPDeviceInfoStorageContext.getChannelSensorName(devID, channel, subId, false, "switch")
            val set = ImageSet(mapOf(key to ImageSwitch(night_vision = it)))
            SettingManagerContext.launchDevRequestDefaults(scope, devID, channel, subId, set, false, callback = loadCallback)
        }
        MethodTrace.exit(95815)
    }

    fun setSmartNotify(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        subId: Int,
        isNVRChannel: Boolean,
        eventType: Int,
        isEnable: Boolean,
        callback: Function1<Int?, Unit>
    ) {
        MethodTrace.enter(95850)
        val bean = SmartNotifyListBean(notify = if (isEnable) "on" else "off")
        // NVR channels get a per-channel notify set, while other devices get a notify-list setting
        // for the given event type.
        val params: Any = if (isNVRChannel) { buildNvrChannelNotifySet(eventType, bean, devID, channelId, subId) } else { buildNotifyListSetting(bean, eventType, devID, channelId, subId) }
        BuildersKt.d(scope, Dispatchers.IO, null, SetTargetTrackEnabled(devID, channelId, subId, params, eventType, isNVRChannel, isEnable, callback))
        MethodTrace.exit(95850)
    }
}
