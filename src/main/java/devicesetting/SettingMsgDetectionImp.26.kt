package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionMutexConfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionMutexConfigResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAlarmPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAlarmPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FaceStrategyMsgPushInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.FaceStrategyMsgPushSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushEnableSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionGetCombo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PirDetectionMsgPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import app.res.StringRes
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.callback3.ResultCallback
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import devicesetting.contract.TaskNameListener

class SettingMsgDetectionImp: DeviceSettingsApi, TaskNameListener {

    override fun setPlanSettings(
        planEnableBean: PlanBean,
        devId: String, channelID: Int, subChannelID: Int,
        loadCallback: DevResponseCallback) {
        MethodTrace.begin(95826)
        (planEnableBean.planBean2URLString()).also { planStr ->
            val ele = DeviceAlarmPlanBean(if (planEnableBean.isPlanEnable()) "on" else "off", planStr)
            val planMap = HashMap<String, DeviceAlarmPlanBean>()
            planMap.put(
                TPDeviceInfoStorageContext.getChannelSensorName(
                    devId,
                    subChannelID,
                    channelID,
                    true,
                    "chn1_msg_alarm_plan"
                ), ele
            )
            val planSetBean = DeviceAlarmPlanSet(planMap)
            SettingManagerContext.launchLoad(devId, subChannelID, channelID, planSetBean, true, loadCallback)
        }
        MethodTrace.end(95826)
    }

    override fun setIntSettingsShort(
        coroutineScope: CoroutineScope, devId: String,
        channelID: Int, subChannelID: Int,
        loadCallback: DevResponseCallback) {
        MethodTrace.begin(95754)
        DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, subChannelID).run {
            if (isNVR()) {
                // NVR channel status goes through a fresh MainScope, not the caller's
                // coroutineScope, so cancelling the caller does not stop this load. onLoading is
                // also not called here, unlike the other branch.
                loadChannelStatuses(MainScope(), devId, listOf(channelID), subChannelID, loadCallback)
            } else {
                // onLoading is reported before the coroutine starts, so the callback sees loading
                // before any result.
                loadCallback.onLoading()
                coroutineScope.launch(Dispatchers.b(), block = PushInfosCoroutine(devId, channelID, subChannelID, this, loadCallback))
            }
        }
        MethodTrace.end(95754)
    }

    override fun setIntBoolSwitch(devId: String, channelID: Int, subChannelID: Int, bool: Boolean, loadCallback: DevResponseCallback) {
        MethodTrace.begin(95785)
        // The switch is sent as "on" or "off"; NvrMdStorageCallback also receives the raw bool
        // together with the ids.
        CommonEnableBean(if (bool) "on" else "off").also { enableBean ->
            val msgAlarmEnableMap = HashMap<String, CommonEnableBean>()
            DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, subChannelID).also {
                // An NVR with channelID -1 means the whole recorder, so the device-wide key is
                // used instead of a per-channel sensor key.
                if (it.isNVR() && channelID == -1) {
                    msgAlarmEnableMap.put("device_msg_push_info", enableBean)
                } else {
                    msgAlarmEnableMap.put(
                        TPDeviceInfoStorageContext.getChannelSensorName(
                            devId,
                            channelID,
                            subChannelID,
                            false,
                            "chn1_msg_push_info"
                        ), enableBean
                    )
                }
            }
            val msgPushEnableSet = MsgPushEnableSet(msgAlarmEnableMap)
            SettingManagerContext.launchLoad(devId, channelID, subChannelID, msgPushEnableSet, false,
                NvrMdStorageCallback(loadCallback,bool,
                    devId,channelID,subChannelID)
            )
        }
        MethodTrace.end(95785)
    }

    override fun setIntListCallback(
        coroutineScope: CoroutineScope, devId: String, channelID: Int, subChannelID: Int,
        eventTypeList: ArrayList<Int>, checked: Boolean, callback: (Int) -> Unit) {
        MethodTrace.begin(95833)
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelID, subChannelID)
        val smartDetectionSet = buildDetectionSet(SmartDet("on"), eventTypeList, true, devId, channelID, subChannelID)
        coroutineScope.launch(block = BatchDetectionOnSuspend(devId, channelID, subChannelID, smartDetectionSet, deviceSetting, callback),
            context = Dispatchers.b())
        MethodTrace.end(95833)
    }

    override fun requestDeviceString(coroutineScope: CoroutineScope, devID: String, channelID: Int, subID: Int, callback: ResultCallback<String>) {
        MethodTrace.begin(95901)
        // onRequest is reported before the coroutine is launched, so the caller sees the request
        // start first.
        callback.onRequest()
        coroutineScope.launch(block = CurrentMutexGetCoroutine(devID, channelID, subID, callback), context = Dispatchers.b())
        MethodTrace.end(95901)
    }

    // Maps between the two event code sets; -1 when there is no counterpart.
    fun convertEventCode(eventCode: Int): Int {
        val reserved = when (eventCode) {
            3 -> 19
            10 -> 10
            18 -> 20
            30 -> 39
            24 -> 21
            26 -> 30
            25 -> 36
            28 -> 44
            27 -> 26
            else -> -1
        }
        return reserved
    }

    override fun setBoolSettings(coroutineScope: CoroutineScope, devId: String, channelID: Int, subChannelID: Int, bool: Boolean) {
        MethodTrace.begin(95793)
        coroutineScope.launch(block = UnlockPtzCoroutine(bool, channelID, devId, subChannelID),
            context = Dispatchers.b())
        MethodTrace.end(95793)
    }

    override fun setPlan(planEnableBean: PlanBean, devId: String, channelID: Int, subChannelID: Int, loadCallback: DevResponseCallback) {
        MethodTrace.begin(95825)
        val pushPlanMap = HashMap<String, MsgPushPlanBean>()
        val ele = MsgPushPlanBean(
            (if (planEnableBean.isPlanEnable()) "on" else "off"),
            planEnableBean.planBean2URLString()
        )
        DeviceSettingManagerImpl.getDeviceSettingByName(devId, subChannelID, channelID).also { deviceSetting ->
            if (deviceSetting.isNVR() && subChannelID == -1) {
                pushPlanMap.put("device_msg_push_plan", ele)
            } else {
                pushPlanMap.put(
                    TPDeviceInfoStorageContext.getChannelSensorName(
                        devId,
                        subChannelID,
                        channelID,
                        false,
                        "chn1_msg_push_plan"
                    ), ele
                )
            }
            val planSetBean = MsgPushPlan(pushPlanMap)
            SettingManagerContext.launchLoad(devId, subChannelID, channelID, planSetBean, false, DevResponseForwarder(loadCallback,subChannelID, deviceSetting,planEnableBean))
        }
        MethodTrace.end(95825)
    }

    override fun setIntListWithCallback(
        devId: String, channelID: Int, subChannelID: Int,
        eventTypeList: ArrayList<Int>, callback: ResponseCallback<String>) {
        MethodTrace.begin(95854)
        RequestExecutor.launchRequest(
            block = CloudPushEventTypeRequest(eventTypeList, devId, channelID, subChannelID),
            onSuccess = PairResultCallback2(callback),
            onError = ErrorToThrowableCallback(callback)
        )
        // onRequest is reported after the request has been launched, so a fast result could reach
        // the callback before it.
        callback.onRequest()
        MethodTrace.end(95854)
    }

    override fun loadDetectionMutexConfig(devID: String, channelID: Int, subID: Int) {
        MethodTrace.begin(95900)
        val settingManager = SettingManagerContext
        // The cache is filled only from a successful, non-empty reply. An error code, unparsable
        // data or an empty list leaves it null, so the next call sends the request again.
        if (settingManager.getMutexConfigDetails() == null) {
            // sendDevRequest returns the response directly, so this call waits for the device
            // before returning.
            val response = settingManager.sendDevRequest(devID, channelID, subID, DetectionMutexConfigGet(), true)
            if (response.error == 0) {
                val mutex = TPGson.fromJson(response.data, DetectionMutexConfigResp::class.java)?.let {
                    val config = it.detectionMutex
                    config?.transTo()
                }
                // A null or empty result is not stored, so an empty list never counts as a loaded
                // config.
                if (mutex != null && mutex.isNotEmpty()) {
                    settingManager.setMutexConfigDetails(ArrayList(mutex))
                }
            }
        }
        MethodTrace.end(95900)
    }

    fun isLightAlarmEnabled(bean: SmartNotifyListBean?): Boolean {
        MethodTrace.begin(95891)
        var enabled = false
        // Only the exact string "on" counts as enabled. A null bean, a null field or any other
        // value gives false.
        if (bean?.lightAlarmEnabled != null) {
            enabled = bean.lightAlarmEnabled == "on"
        }
        MethodTrace.end(95891)
        return enabled
    }

    override fun getRegions(): ArrayList<RegionInfo> {
        MethodTrace.begin(95801)
        // A null list gives a new empty ArrayList, so anything added to it is not kept in
        // SettingManagerContext.
        val res = SettingManagerContext.regionInfosList ?: ArrayList()
        MethodTrace.end(95801)
        return res
    }

    override fun requestAlarmState(coroutineScope: CoroutineScope, deviceID: String, channelID: Int, subID: Int, callback: ((Int) -> Unit)?) {
        MethodTrace.begin(95882)
        coroutineScope.launch(block = GetAlarmInfoTask(deviceID, channelID, subID, callback),
            context = Dispatchers.b())
        MethodTrace.end(95882)
    }

    // Inverse of convertEventCode.
    fun toDeviceEventCode(eventCode: Int): Int {
        val res = when (eventCode) {
            10 -> 10
            19 -> 3
            20 -> 18
            39 -> 30
            21 -> 24
            26 -> 27
            30 -> 26
            36 -> 25
            44 -> 28
            else -> -1
        }
        return res
    }

    override fun getPirDetectionCombo(devID: String, channelID: Int, subID: Int): DevResponse {
        MethodTrace.begin(95865)
        val deviceSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, subID)
        // pir_det and pir_notif_list are always requested. The plan and audio keys are added only
        // when the capabilities allow them, so the combo reply may lack those entries.
        val keys = arrayListOf(
            TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "pir_det"),
            TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "pir_notif_list")
        )
        SettingManagerContext.let {
            val infraredCapa = it.infraredDetectionCapability
            if (infraredCapa != null && infraredCapa.isSupportMsgPushPlan()) {
                keys.add(
                    TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "msg_push_plan")
                )
            }
            // The audio capability is queried even when personalized audio is not supported.
            val supportPersonalizedAudio = deviceSetting.isSupportPersonalizedAudio()
            // The audio capability lookup runs before the support check. An unsupported device
            // still fetches it, and the result is then ignored.
            val audioTypeCapa = it.getAlarmAudioTypeCapability(channelID)
            if (supportPersonalizedAudio && audioTypeCapa != null && audioTypeCapa.IsSupportEventSeparateAudioAlarm()) {
                keys.add(
                    TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, subID, false, "sound_alarm_info")
                )
            }
            val text = PirDetectionGetCombo(mapOf("name" to keys))
            val comboRes = it.sendDevRequest(devID, channelID, subID, text, true)
            // The trace is closed inside let because the return leaves the function from here.
            MethodTrace.end(95865)
            return comboRes
        }
    }

    override fun setIntCallbackBool(coroutineScope: CoroutineScope, devId: String, channelID: Int, subChannelID: Int, bool: Boolean, callback: (Int) -> Unit) {
        MethodTrace.begin(95828)
        FaceStrategyMsgPushSet(FaceStrategyMsgPushInfo(CommonEnableBean((if (bool) "on" else "off"))))
            .run {
                coroutineScope.launch(block = FaceStrategyPushSetCoroutine(devId, channelID, subChannelID, this, callback),
                    context = Dispatchers.b())
            }
        MethodTrace.end(95828)
    }

    fun isMsgPushEnabled(bean: SmartNotifyListBean?): Boolean {
        MethodTrace.begin(95889)
        var enabled = false
        // Same rule as isLightAlarmEnabled: only "on" is true, and null gives false.
        if (bean?.msgPushEnabled != null) {
            enabled = bean.msgPushEnabled == "on"
        }
        MethodTrace.end(95889)
        return enabled
    }

    override fun setPlanString(bean: PlanBean, devId: String, channelID: Int, subChannelID: Int, callback: DevResponseCallback, extra: String) {
        MethodTrace.begin(95834)
        val key = TPDeviceInfoStorageContext.getChannelSensorName(devId, channelID, subChannelID, false, "msg_push_plan")
        val planStr = bean.planBean2URLString()
        // Only the enable flag and the plan string are set. Every other field of PirDetectionBean
        // is left null.
        val pirBean = PirDetectionBean((if (bean.isPlanEnable()) "on" else "off"), null, null, null, null, null, null, null, null, null, null, planStr)
        PirDetectionMsgPlanSet(mapOf(key to pirBean)).run {
            SettingManagerContext.launchLoad(devId, channelID, subChannelID, this, true,
                PlanSaveResponseListener(callback,bean), extra
            )
        }
        MethodTrace.end(95834)
    }

    override fun loadPirDetectionPlan(deviceID: String, channelID: Int, subID: Int, callback: DevResponseCallback, extra: String) {
        MethodTrace.begin(95864)
        val count = jm.x_2()
        callback.onLoading()
        // This uses a new scope not tied to any caller, so the load cannot be cancelled from
        // outside. onLoading is reported first.
        CoroutineScope(Dispatchers.b()).launch(block = InfraredInfoComboCoroutine(deviceID,channelID,subID,count,callback))
        MethodTrace.end(95864)
    }

    fun getLimitConfigDescription(config: CloudMsgPushLimitConfig?): String {
        MethodTrace.begin(95798)
        if (config != null) {
            val strategy = config.strategy
            // Only strategy 1 gives the minute text built from duration. For example, duration 5
            // fills common_time_minute with 5. A null config, a null strategy or any other value
            // falls back to the default string.
            if (strategy != null && strategy == 1) {
                val desc = BaseApplication.BASEINSTANCE.getString(StringRes.common_time_minute, config.duration)
                MethodTrace.end(95798)
                return desc
            }
        }
        val desc = BaseApplication.BASEINSTANCE.getString(StringRes.channel_name_default)
        MethodTrace.end(95798)
        return desc
    }

    override fun getStringSettingCb(coroutineScope: CoroutineScope, devId: String, channelID: Int, callback: ResponseCallback<String>) {
        MethodTrace.begin(95768)
        // onRequest is reported before the coroutine starts.
        callback.onRequest()
        coroutineScope.launch(block = GetMsgPushOnOffCoroutine(devId, channelID, callback),
            context = Dispatchers.b())
        MethodTrace.end(95768)
    }
}
