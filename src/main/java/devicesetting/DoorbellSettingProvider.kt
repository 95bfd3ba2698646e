/*
 * Sends doorbell setting reads and writes for one device channel and reports each answer through
 * the caller's callback. Cloud calls go through RequestExecutor, and the inline handlers here
 * report 0 on success and -1 on a thrown error. Device calls go through SettingManagerContext in
 * one of three ways: scoped with launchDevRequestDefaults, tagged with launchLoad, or blocking
 * with sendDevRequestDefaults for the battery reads, which run on Dispatchers.IO. Some answers are
 * cached before the callback fires. The notify switch and linger detection are cached in this
 * object, and battery info and setting in SettingManagerContext, whose getters here fall back to a
 * fresh default bean.
 */
package devicesetting

import app.async.RequestExecutor
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import app.async.ResponseCallback
import app.remoteconfig.ConfigManager
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.encodeFromUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryDoorbellWifiStrengthBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.BatterySettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellSettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryDoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellRingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellRingDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellRingGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellRingInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellRingSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellRingSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellMsgNotifySwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetThirdCallConfigResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LingerDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LingerDetectioBeanResBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LingerDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LingerDetectionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LingerDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerCloudGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MiniProgramInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ModifyThirdCallConfigReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ModifyThirdCallConfigResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanelConfigWrapper
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PlayAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqDevPreList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqPlayAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqTestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingAlarmConfigReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingPeopleVisitPushPlanReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ThirdCallConfigReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VoiceMessageBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * A single shared instance. lingerDetection and isMsgNotifyEnabled each hold one value, not one
 * per devID, so after calls for two doorbells they show whichever answer arrived last.
 */
object DoorbellSettingProvider : DeviceSettingService2 {

    /** The doorbell's linger detection (its device notify switch and the linger time threshold), as last read or set. */
    var lingerDetection: LingerDetectionInfoBean? = null
        /**
         * Written only by setLingerDetection, which changes just the enabled field after a
         * successful set, and by fetchLingerDetection, which replaces the whole value after a
         * successful read. Both write before forwarding the response.
         */
        private set

    /** The doorbell's message notify switch (msg_notify_switch), as last read or set. */
    var isMsgNotifyEnabled = false
        /**
         * Written only by setDoorbellMsgNotify and devReqGetGalriNixInfo, each after an answer
         * with error 0, so a failed request keeps the last known value. It stays false until one
         * of them succeeds.
         */
        private set

    /** Cancels the requests started under the named tags (a page hands its names over when it goes away). */
    override fun onEventNames(nameList: List<String>?) {
        // A null list is ignored. The names are matched against the tags that methods such as
        // setRingAlarmConfig and devReqSetPlan hand to RequestExecutor.
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

    fun getMiniProgramInfo(scope: CoroutineScope, callback: (respondCode: Int, miniProgramInfoBean: MiniProgramInfoBean?) -> Unit) {
        MethodTrace.enter(94324)
        // MiniProgramInfoCallback turns the cloud answer into the code and bean, and
        // MiniProgramInfoErrorCallback reports a thrown error; both wrap the same caller callback.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            cloudReqGetMiniProgramPath()
        }, onSuccess = MiniProgramInfoCallback(callback), onException = MiniProgramInfoErrorCallback(callback))
        MethodTrace.exit(94324)
    }

    /**
     * 获取第三方呼叫使能状态配置信息
     */
    fun getThirdCallConfig(
            scope: CoroutineScope,
            devID: String,
            channelId: Int,
            channelType: Int,
            callback: (respondCode: Int, thirdCallConfigResponseBean: GetThirdCallConfigResponseBean?) -> Unit
    ) {
        MethodTrace.enter(94320)
        // The channel is clamped to 0 or more, so -1 becomes 0, before serializing. If TPGson
        // yields null, the callback gets -1 and null at once, no request is made, and the trace is
        // closed before returning.
        val jsonStrWrapper = ThirdCallConfigReqBean(
                devID,
                channelId.coerceAtLeast(0)
        ).let { TPGson.toJson(it) } ?: run {
            callback.invoke(-1, null)
            MethodTrace.exit(94320)
            return
        }
        // ThirdCallConfigPairHandler turns the answer into the code and bean; any thrown error
        // reaches the callback as -1 with no bean.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            ThirdCallConfigRequest(jsonStrWrapper)
        }, onSuccess = ThirdCallConfigPairHandler(callback), onException = {
            callback.invoke(-1, null)
        })
        MethodTrace.exit(94320)
    }

    /**
     * 修改第三方呼叫使能状态配置信息
     */
    fun modifyThirdCallConfig(
            scope: CoroutineScope,
            devID: String,
            channelId: Int,
            channelType: Int,
            status: Int,
            callback: (respondCode: Int, responseBean: ModifyThirdCallConfigResponseBean?) -> Unit
    ) {
        MethodTrace.enter(94322)
        // Uses the same clamping and null-serialization path as getThirdCallConfig; the request
        // body carries devID, the clamped channel and channelType.
        val jsonStrWrapper = ModifyThirdCallConfigReqBean(
                devID,
                channelId.coerceAtLeast(0),
                channelType
        ).let { TPGson.toJson(it) } ?: run {
            callback.invoke(-1, null)
            MethodTrace.exit(94322)
            return
        }
        // Success and failure come back through ModifyThirdCallConfigResultCallback and
        // ModifyThirdCallConfigErrorCallback, both wrapping the caller's callback.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            cloudReqModifyThirdCallConfig(jsonStrWrapper)
        }, onSuccess = ModifyThirdCallConfigResultCallback(callback), onException = ModifyThirdCallConfigErrorCallback(callback))
        MethodTrace.exit(94322)
    }

    fun setRingAlarmConfig(
        devID: String,
        channelID: Int,
        status: Boolean,
        isFirst: Boolean,
        isRegister: Boolean,
        callback: ResponseCallback<Unit>,
        tag: String
    ) {
        MethodTrace.enter(94305)
        // onRequest fires first, before the cloud call is queued under tag.
        callback.onRequest()
        val ringAlarmConfigReq = RingAlarmConfigReq(
            devID,
            channelID.coerceAtLeast(0),
            status,
            isFirst,
            isRegister
        )
        // Success reports 0 with an empty message. A thrown error reports -1 with its message, or
        // an empty string when it has none. The tag lets onEventNames cancel the call.
        RequestExecutor.executeSingleRequest(tag, {
            cloudReqSetVisitAlarmConfigV2(ringAlarmConfigReq)
        }, {
            callback.callback(0, Unit, "")
        }, {
            callback.callback(-1, Unit, it.message ?: "")
        })
        MethodTrace.exit(94305)
    }

    override fun getFaceComparisonStatus(): FaceComparisonStatusBean {
        MethodTrace.enter(94269)
        // Falls back to a fresh default bean when SettingManagerContext has none cached. The
        // default is not stored back, so every such call builds a new one.
        val result = SettingManagerContext.getFaceComparisonStatus() ?: FaceComparisonStatusBean()
        MethodTrace.exit(94269)
        return result
    }

    override fun devReqClearAlarm(
        devID: String,
        channelId: Int,
        callback: ResponseCallback<Unit>,
        tag: String
    ) {
        MethodTrace.enter(94268)
        // The body names the device and the channel, clamped to 0 or more, and
        // VisitAlarmConfigRequest carries it to the cloud.
        val jsonStr = JSONObject().apply {
            put("deviceId", devID)
            put("channelId", channelId.coerceAtLeast(0))
        }
        RequestExecutor.executeSingleRequest(tag, {
            VisitAlarmConfigRequest(jsonStr)
        }, {
            callback.callback(0, Unit, "")
        }, {
            callback.callback(-1, Unit, it.message ?: "")
        })
        // Here onRequest is called after the request is handed to RequestExecutor, while
        // setRingAlarmConfig calls it before.
        callback.onRequest()
        MethodTrace.exit(94268)
    }

    override fun devReqSetFaceComparison(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        isEnable: Boolean,
        callback: ResponseCallback<Unit>
    ) {
        MethodTrace.enter(94265)
        // Sends the enable flag with the device and clamped channel through
        // modifyRingAlarmConfigCloudRequest. Results come back as 0, or as -1 with the error
        // message.
        val jsonData = JSONObject().apply {
            put("deviceId", devID)
            put("channelId", channelId.coerceAtLeast(0))
            put("isEnabled", isEnable)
        }
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            modifyRingAlarmConfigCloudRequest(jsonData)
        }, onSuccess = {
            callback.callback(0, Unit, "")
        }, onException = {
            callback.callback(-1, Unit, it.message ?: "")
        })
        callback.onRequest()
        MethodTrace.exit(94265)
    }

    override fun devReqIsSupported(scope: CoroutineScope, devID: String, channelId: Int, callback: ResponseCallback<Boolean>) {
        MethodTrace.enter(94263)
        val jsonStr = JSONObject().apply {
            put("deviceId", devID)
            put("channelId", channelId.coerceAtLeast(0))
        }
        // RingAlarmConfigHandler turns the answer into the Boolean result, and
        // ThrowableErrorHandler reports thrown errors to the same callback.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            RingAlarmConfigCall(jsonStr)
        }, onSuccess = RingAlarmConfigHandler(callback), onException = ThrowableErrorHandler(callback))
        callback.onRequest()
        MethodTrace.exit(94263)
    }

    override fun devReqSetPlan(
        devID: String,
        channelId: Int,
        channelType: Int,
        planBean: PlanBean,
        callback: ResponseCallback<Unit>,
        tag: String
    ) {
        MethodTrace.enter(94307)
        callback.onRequest()
        // planBean2URLString turns the plan into the string the push plan request carries, and
        // addPushPlanCloudRequest sends it for this device and clamped channel.
        val config = RingPeopleVisitPushPlanReq(
            devID,
            channelId.coerceAtLeast(0),
            channelType,
            planBean.planBean2URLString()
        )
        RequestExecutor.executeSingleRequest(tag, {
            addPushPlanCloudRequest(config)
        }, {
            callback.callback(0, Unit, "")
        }, {
            callback.callback(-1, Unit, it.message ?: "")
        })
        MethodTrace.exit(94307)
    }

    override fun devReqSetPlanSchedule(scope: CoroutineScope, devID: String, channelId: Int, channelType: Int, planBean: PlanBean, callback: DevResponseCallback) {
        MethodTrace.enter(94301)
        // This goes to the device, not the cloud as devReqSetPlan does. The plan string and an on
        // or off switch taken from isPlanEnable ride inside the ring set's message notify switch.
        val planString = planBean.planBean2URLString()
        val planSwitch = if (planBean.isPlanEnable) "on" else "off"
        // The switch's first field, which setDoorbellMsgNotify fills with on or off, is null here,
        // and this call does not touch isMsgNotifyEnabled.
        val doorbellMsgNotifySwitch =
            DoorbellMsgNotifySwitch(null, planString, planSwitch)
        // Only the fifth slot of DoorBellRingBean, the message notify switch, is filled; the ring,
        // schedule and other slots stay null.
        val ringBean = DoorBellRingBean(
            null,
            null,
            null,
            null,
            doorbellMsgNotifySwitch
        )
        val reqDo = DoorBellRingSet(ringBean)
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, channelType, reqDo, callback = object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(devResponse: DevResponse) {
                callback.onResponse(devResponse)
            }
        })
        MethodTrace.exit(94301)
    }

    override fun devReqUpdatePlan(
        devID: String,
        channelId: Int,
        channelType: Int,
        pushPlanId: String,
        callback: ResponseCallback<Unit>,
        tag: String
    ) {
        MethodTrace.enter(94308)
        callback.onRequest()
        // Only the one plan id goes in msgPushPlanIdList, no plan string is attached, and the
        // request is sent through deletePushPlanCloudRequest.
        val config = RingPeopleVisitPushPlanReq(
            devID,
            channelId.coerceAtLeast(0),
            channelType,
            msgPushPlanIdList = arrayListOf(pushPlanId)
        )
        RequestExecutor.executeSingleRequest(tag, {
            deletePushPlanCloudRequest(config)
        }, {
            callback.callback(0, Unit, "")
        }, {
            callback.callback(-1, Unit, it.message ?: "")
        })
        MethodTrace.exit(94308)
    }

    override fun devReqQueryStatus(scope: CoroutineScope, devID: String, channelId: Int, callback: ResponseCallback<Unit>, tag: String) {
        MethodTrace.enter(94304)
        callback.onRequest()
        // Same body as devReqClearAlarm, but sent with VisitAlarmConfigRequest2 and run under both
        // the tag and the caller's scope.
        val jsonStr = JSONObject().apply {
            put("deviceId", devID)
            put("channelId", channelId.coerceAtLeast(0))
        }
        RequestExecutor.executeSingleRequestWithScope(tag, scope, {
            VisitAlarmConfigRequest2(jsonStr)
        }, {
            callback.callback(0, Unit, "")
        }, {
            callback.callback(-1, Unit, it.message ?: "")
        })
        MethodTrace.exit(94304)

    }

    override fun devReqSetNotification(
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: ResponseCallback<Unit>,
        tag: String
    ) {
        MethodTrace.enter(94306)
        callback.onRequest()
        // Carries only the device, clamped channel and channel type. PushPlanListCall does the
        // work, and its answer is reduced to 0 or -1.
        val config = RingPeopleVisitPushPlanReq(
            devID, channelId.coerceAtLeast(0), channelType
        )
        RequestExecutor.executeSingleRequest(tag, {
            PushPlanListCall(config)
        }, {
            callback.callback(0, Unit, "")
        }, {
            callback.callback(-1, Unit, it.message ?: "")
        })
        MethodTrace.exit(94306)
    }

    override fun devReqSetDoorbellOption(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        status: Boolean,
        channel: String?,
        callback: (DevResponse) -> Unit
    ) {
        MethodTrace.enter(94315)
        // Of ImageCommonBean's positional fields, only the ninth (on or off from status) and the
        // tenth (channel) are set. The rest stay null, so the set carries just these two.
        val imageCommonBean = ImageCommonBean(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            if (status) "on" else "off",
            channel
        )
        val ringDetectionP2p = HashMap<String, ImageCommonBean>()
        // The bean sits under the key common inside ImageCommonSet; setImageCommonInt builds the
        // same shape.
        ringDetectionP2p["common"] = imageCommonBean
        val smartDetectionSet = ImageCommonSet(ringDetectionP2p)
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, channelType, smartDetectionSet, callback = object : DevResponseCallback {
            // onLoading is dropped, so the caller's plain function only hears the final
            // DevResponse.
            override fun onLoading() {
            }

            override fun onResponse(devResponse: DevResponse) {
                callback.invoke(devResponse)
            }
        })
        MethodTrace.exit(94315)
    }

    override fun devReqGetGalriNixInfo(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(94299)
        // Reads only msg_notify_switch from the device's ring section.
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            channelType,
            DoorBellRingGet(CommonGetBean(arrayListOf("msg_notify_switch",))),
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    callback.onLoading()
                }

                override fun onResponse(devResponse: DevResponse) {
                    // On error 0, the cached flag becomes true only for the exact string on. A
                    // missing section or a parse failure leaves it unchanged. The cache is written
                    // before the caller is told, so its onResponse already sees the new value.
                    if (devResponse.error == 0) {
                        TPGson.fromJson(devResponse.data, DoorBellResponseBean::class.java)?.doorBellRing?.msgNotifySwitch?.let {
                            isMsgNotifyEnabled = it.enabled == "on"
                        }
                    }
                    callback.onResponse(devResponse)
                }
            }
        )
        MethodTrace.exit(94299)
    }

    override fun getDeviceCapabilityValue(value: Int): Int {
        // Maps a level to a score: 0 or 1 give 3, 2 or 3 give 2, 4 gives 1, and negatives or
        // anything above 4 give 0. For example, 3 falls in 2..<4 and returns 2, and 7 returns 0.
        val result = when(value) {
            in 0..<2 -> 3
            in 2..<4 -> 2
            4 -> 1
            else -> 0
        }
        return result
    }

    override fun devReqGetBatteryInfoAndSetting(scope: CoroutineScope, devID: String, channelId: Int, channelType: Int, isIntercomEnable: Boolean, callback: (code: Int, batteryLevel: String?, batteryStatus: String?, isWifiDrop: Boolean) -> Unit) {
        MethodTrace.enter(94272)
        // Where the battery can check its info, a BatteryDo is sent first and the reads follow on
        // any response, error or not. Otherwise the reads start at once. onLoading is ignored in
        // both paths.
        if (getBatteryCapability(devID, channelType, channelId).isSupportCheckBatteryInfoValid) {
            val reqDo = BatteryDo(
                BatteryDoBean()
            )
            SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, channelType, reqDo,
                callback = object : DevResponseCallback {
                    override fun onLoading() {
                    }

                    override fun onResponse(devResponse: DevResponse) {
                        notifyBatteryResult(scope, devID, channelId, channelType, isIntercomEnable, callback)
                    }
                })
        } else {
            notifyBatteryResult(scope, devID, channelId, channelType, isIntercomEnable, callback)
        }
        MethodTrace.exit(94272)
    }

    override fun devReqSetPlanWithId(
        devID: String,
        channelId: Int,
        channelType: Int,
        pushPlanId: String,
        planBean: PlanBean,
        callback: ResponseCallback<Unit>,
        tag: String
    ) {
        MethodTrace.enter(94309)
        callback.onRequest()
        // Names an existing plan by pushPlanId and sends the plan string and isPlanEnable (as
        // isEnable) through updatePushPlanCloudRequest.
        val config = RingPeopleVisitPushPlanReq(
            devID,
            channelId.coerceAtLeast(0),
            channelType,
            planBean.planBean2URLString(),
            msgPushPlanId = pushPlanId,
            isEnable = planBean.isPlanEnable
        )
        RequestExecutor.executeSingleRequest(tag, {
            updatePushPlanCloudRequest(config)
        }, {
            callback.callback(0, Unit, "")
        }, {
            callback.callback(-1, Unit, it.message ?: "")
        })
        MethodTrace.exit(94309)
    }

    fun fetchChargeIcSetting(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        onRequest: (() -> Unit)? = null,
        onResponse: ((DevResponse) -> Unit)? = null
    ) {
        MethodTrace.enter(94283)
        // Without charge support nothing is sent and neither onRequest nor onResponse is called,
        // so a caller waiting on them gets no answer in that case.
        if (getBatteryCapability(devID, channelType, channelID).isSupportCharge) {
            val reqGet = BatteryGet(
                CommonGetBean(arrayListOf("charge_ic_setting",))
            )
            SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqGet,
                callback = object : DevResponseCallback {
                    override fun onLoading() {
                        onRequest?.invoke()
                    }

                    override fun onResponse(devResponse: DevResponse) {
                        onResponse?.invoke(devResponse)
                    }
                }
            )
        }
        MethodTrace.exit(94283)
    }

    fun queryDoorbellInfo(
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: DevResponseCallback,
        tag: String,
        scope: CoroutineScope
    ) {
        MethodTrace.enter(94258);
        // Hands the work to DeviceSettingManagerImpl.setDeviceConfigWithHandle under the same tag
        // and scope. The wrapper forwards loading and response unchanged.
        DeviceSettingManagerImpl.setDeviceConfigWithHandle(devID, channelId, channelType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(devResponse: DevResponse) {
                callback.onResponse(devResponse)
            }
        }, tag, scope)
        MethodTrace.exit(94258);
    }

    /**
     * 设置门铃逗留侦测开关
     */
    fun setLingerDetection(scope: CoroutineScope, devID: String, channelID: Int, channelType: Int, detectionON: Boolean, callback: DevResponseCallback) {
        MethodTrace.enter(94303)
        // Only the enabled field goes to the device. On success the cache copies it into the
        // existing value, or into a default one if nothing was read yet, so a threshold read
        // earlier by fetchLingerDetection is kept.
        val lingerDetectionInfoBean = LingerDetectionInfoBean(if(detectionON) "on" else "off")
        val lingerDetectionBean = LingerDetectionBean(lingerDetectionInfoBean)
        val reqSet = LingerDetectionSet(lingerDetectionBean)
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqSet,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    callback.onLoading()
                }

                override fun onResponse(devResponse: DevResponse) {
                    if (devResponse.error == 0) {
                        lingerDetection = (lingerDetection ?: LingerDetectionInfoBean()).copy(enabled = lingerDetectionInfoBean.enabled)
                    }
                    callback.onResponse(devResponse)
                }
            })
        MethodTrace.exit(94303)
    }

    /**
     * 设置门铃Push消息开关
     */
    fun setDoorbellMsgNotify(scope: CoroutineScope, devID: String, channelID: Int, channelType: Int, on: Boolean, callback: DevResponseCallback) {
        MethodTrace.enter(94300)
        // 构建门铃实例
        val doorbellMsgNotifySwitch =
            DoorbellMsgNotifySwitch(if (on) "on" else "off")
        // The switch sits in DoorBellRingBean's fifth slot as in devReqSetPlanSchedule, but here
        // only its first field, on or off, is given.
        val ringBean = DoorBellRingBean(
            null,
            null,
            null,
            null,
            doorbellMsgNotifySwitch
        )
        val reqSet = DoorBellRingSet(ringBean)
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqSet,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    callback.onLoading()
                }

                override fun onResponse(devResponse: DevResponse) {
                    // The cached flag follows the request only when the device answers error 0;
                    // otherwise the previous value stays.
                    if (devResponse.error == 0) {
                        isMsgNotifyEnabled = on
                    }
                    callback.onResponse(devResponse)
                }
            })
        MethodTrace.exit(94300)
    }

    fun getBatteryCapability(devID: String, channelType: Int, channelID: Int): BatteryCapabilityBean {
        MethodTrace.enter(94270)
        // fetchChargeIcSetting, devReqGetBatteryInfoAndSetting, fetchBatteryDoorbellSettings and
        // requestBatteryInfoAndSettingStorage all pick their path from this result, which is
        // returned as is with no default fallback.
        val result = SettingManagerContext.getBatteryCapability(devID, channelType, channelID)
        MethodTrace.exit(94270)
        return result
    }

    fun getBatterySetting(): BatterySettingBean {
        MethodTrace.enter(94289)
        // Returns the battery setting SettingManagerContext holds, which fetchBatterySettingInfo
        // writes, or a fresh default when nothing is held.
        val result = SettingManagerContext.getBatterySetting() ?: BatterySettingBean()
        MethodTrace.exit(94289)
        return result
    }

    fun getBatteryInfo(): BatteryInfoBean {
        MethodTrace.enter(94287)
        // Returns the battery info SettingManagerContext holds, which fetchBatteryInfo writes, or
        // a fresh default when nothing is held.
        val result = SettingManagerContext.batteryInfo ?: BatteryInfoBean()
        MethodTrace.exit(94287)
        return result
    }

    fun fetchCloudStatus(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(94291)
        // Reads cloud_status through LowPowerCloudGet and passes the caller's callback straight
        // through.
        val req = LowPowerCloudGet(
            CommonGetBean(arrayListOf("cloud_status",))
        )
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelId, channelType, req, callback = callback)
        MethodTrace.exit(94291)
    }

    /**
     * 获取缓存的门铃能力信息
     */
    override fun getDoorbellCapability(): DoorbellCapabilityBean {
        MethodTrace.enter(94230)
        // This overload only reads the cache and falls back to a default when it is empty. The
        // three-argument overload asks SettingManagerContext.fetchDoorbellCapability for a given
        // device instead. isWechatCallEnabled uses this overload.
        val result = SettingManagerContext.getDoorbellCapability() ?: DoorbellCapabilityBean()
        MethodTrace.exit(94230)
        return result
    }

    /**
     * 获取门铃的能力信息
     */
    fun getDoorbellCapability(devID: String, channelType: Int, channelID: Int): DoorbellCapabilityBean {
        MethodTrace.enter(94229)
        // setDoorbellRing, setDoorbellRingOutdoor and fetchDoorbellRing choose their request shape
        // from this per-device result.
        val result = SettingManagerContext.fetchDoorbellCapability(devID, channelType, channelID)
        MethodTrace.exit(94229)
        return result
    }

    fun getBatteryDoorbellWifiStrength(): BatteryDoorbellWifiStrengthBean {
        MethodTrace.enter(94260)
        // Falls back to a fresh default bean when no wifi strength is cached; the default is not
        // stored back.
        val result = SettingManagerContext.getDoorbellWifiStrength() ?: BatteryDoorbellWifiStrengthBean()
        MethodTrace.exit(94260)
        return result
    }

    fun fetchDeviceInfoWithScope(devID: String, channel: Int, channelType: Int, callback: DevResponseCallback, tag: String, scope: CoroutineScope) {
        MethodTrace.enter(94256)
        // Delegates to DeviceSettingManagerImpl.setDeviceSettings under the same tag and scope,
        // forwarding loading and response unchanged.
        DeviceSettingManagerImpl.setDeviceSettings(devID, channel, channelType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(devResponse: DevResponse) {
                callback.onResponse(devResponse)
            }
        }, tag, scope)
        MethodTrace.exit(94256)
    }

    /**
     * 获取第三方呼叫使能状态配置可用使能
     */
    fun getThirdCallStatus(
            scope: CoroutineScope,
            devID: String,
            channelId: Int,
            callback: (respondCode: Int) -> Unit
    ) {
        MethodTrace.enter(94323)
        // A serialization failure reports -1; otherwise the response code is reported.
        val jsonStrWrapper = ThirdCallConfigReqBean(
                devID,
                channelId.coerceAtLeast(0)
        ).let { TPGson.toJson(it) } ?: run {
            callback.invoke(-1)
            MethodTrace.exit(94323)
            return
        }
        // PairIntegerCallback reduces the cloud answer to the single code the callback takes.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            cloudReqDeleteThridCallConfig(jsonStrWrapper)
        }, onSuccess = PairIntegerCallback(callback), onException = {
            callback.invoke(-1)
        })

        MethodTrace.exit(94323)
    }

    fun fetchVoiceMessage(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(94326)
        // Reads voice_message. The caller only gets the error code, so the answer's data is not
        // passed on, and onLoading is dropped.
        val reqGet = DoorBellRingGet(
            CommonGetBean(arrayListOf("voice_message",))
        )
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqGet, false, true,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                }

                override fun onResponse(devResponse: DevResponse) {
                    callback.invoke(devResponse.error)
                }
            })
        MethodTrace.exit(94326)
    }

    /**
     * 检测是否是微信门铃
     */
    fun isWechatCallEnabled(): Boolean {
        MethodTrace.enter(94325)
        // Needs both the cached capability flag and the remote config switch. With no capability
        // cached, the default DoorbellCapabilityBean's flag decides.
        val result = getDoorbellCapability().isSupportWechatCall && ConfigManager.isDoorbellWechatEnabled()
        MethodTrace.exit(94325)
        return result
    }

    fun setImageCommonInt(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        value: Int,
        callback: (DevResponse) -> Unit
    ) {
        MethodTrace.enter(94317)
        // value is the seventeenth positional field of ImageCommonBean and the only one set. It
        // goes to the device through setSmartFaceExposeLevelRequest, run by RequestExecutor.
        val imageCommonBean = ImageCommonBean(null, null, null, null, null,
            null, null, null,
            null, null,
            null, null,
            null, null,
            null, null,
            value
        )
        val ringDetectionP2p = HashMap<String, ImageCommonBean>()
        ringDetectionP2p["common"] = imageCommonBean
        val smartDetectionSet = ImageCommonSet(ringDetectionP2p)
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            setSmartFaceExposeLevelRequest(devID, channelID, channelType, smartDetectionSet)
        }, onSuccess = {
            callback.invoke(it)
        }, onException = {
            callback.invoke(DevResponse(-1))
        })
        MethodTrace.exit(94317)
    }

    fun fetchSettingList(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94236)
        // Wakes the battery doorbell (its one caller is the home page's wake-up request).
        callback.onLoading()
        // onLoading fires synchronously, before the wake-up is queued. A thrown error becomes
        // DevResponse(-1).
        RequestExecutor.executeSingleRequestWithScope(
            tag = tag,
            scope = scope,
            request = { TPDeviceInfoStorageContext.wakeup(devID, channelId, channelType) },
            onSuccess = { callback.onResponse(it) },
            onException = { callback.onResponse(DevResponse(-1)) }
        )
        MethodTrace.exit(94236)
    }

    /**
     * 获取门铃铃声设置
     */
    fun getDoorbellSetting(): DoorbellSettingBean {
        MethodTrace.enter(94239)
        // Reads SettingManagerContext.doorbellSetting, while getDoorbellSettingCache reads a
        // separate backup copy. Both fall back to a default bean.
        val result = SettingManagerContext.doorbellSetting ?: DoorbellSettingBean()
        MethodTrace.exit(94239)
        return result
    }

    fun fetchSettingWithLoader(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        channelType: Int,
        isFirst: Boolean,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(94314)
        // Delegates to SettingMsgDetectionImp.setSmartNotify, passing isFirst through with a fixed
        // number and forwarding loading and response.
        SettingMsgDetectionImp.setSmartNotify(scope, devID, isFirst, 31, channelType, channelId, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(devResponse: DevResponse) {
                loadCallback.onResponse(devResponse)
            }
        })
        MethodTrace.exit(94314)
    }

    fun getDoorbellSettingCache(): DoorbellSettingBean {
        MethodTrace.enter(94245)
        val result = SettingManagerContext.getDoorbellSettingBackup() ?: DoorbellSettingBean()
        MethodTrace.exit(94245)
        return result
    }

    fun fetchDevicePreList(
        devID: String,
        channelID: Int,
        channelType: Int,
        isFirst: Boolean,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94251)
        val prelist = ReqDevPreList()
        // The request has no fields of its own, and isFirst becomes launchLoad's shouldContinuous.
        SettingManagerContext.launchLoad(devID, channelID, channelType, prelist, false, callback = callback, tag = tag, shouldContinuous = isFirst)
        MethodTrace.exit(94251)
    }

    fun playTestAudio(
        devID: String,
        channelID: Int,
        channelType: Int,
        audioID: String,
        ringVolume: Int,
        duration: Int,
        needReRequest: Boolean,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94253)
        // Volume and duration are sent as strings, and a duration of -1 sends no duration. For
        // example, 5 becomes "5" and -1 becomes null.
        val audioLib = TestAudio(vol = ringVolume.toString(), id = audioID, duration = if (duration == -1) {
            null
        } else {
            duration.toString()
        })
        val playAudioReq = ReqTestAudio(ReqTestAudio.AudioLib(audioLib))
        // needReRequest becomes launchLoad's shouldContinuous.
        SettingManagerContext.launchLoad(devID, channelID, channelType, playAudioReq, false, callback = callback, tag = tag, shouldContinuous = needReRequest)
        MethodTrace.exit(94253)
    }

    fun playAudio(
        devID: String,
        channelID: Int,
        channelType: Int,
        audioID: String,
        ringVolume: Int,
        audioCloudDetailBean: AudioCloudDetailBean?,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94255)
        val audioReq: PlayAudio
        // Without a cloud detail, only ringVolume and audioID go out. In both branches ringVolume
        // fills PlayAudio's type field.
        if (audioCloudDetailBean == null) {
            audioReq = PlayAudio(ringVolume, audioID)
        } else {
            // With a cloud detail, the voice URL is encoded with encodeFromUTF8 (a null URL stays
            // null), and the detail's format, sample rate, bit width and channel travel with it.
            audioReq = PlayAudio(
                type = ringVolume,
                id = audioID,
                voice_url = audioCloudDetailBean.voiceUrl?.encodeFromUTF8(),
                format = audioCloudDetailBean.format,
                sample_rate = audioCloudDetailBean.sampleRate,
                bit_width = audioCloudDetailBean.bitWidth,
                channel = audioCloudDetailBean.channel
            )
        }
        val playAudio = ReqPlayAudio(ReqPlayAudio.AudioLib(audioReq))
        SettingManagerContext.launchLoad(devID, channelID, channelType, playAudio, false, callback, tag)
        MethodTrace.exit(94255)
    }

    fun setDoorbellRing(
        devID: String,
        channelID: Int,
        channelType: Int,
        settingBean: DoorbellSettingBean,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94242)
        // The device setting decides the load mode at the end, and the capability decides which
        // ring fields are sent.
        val settingByName = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, channelType)
        val capability = getDoorbellCapability(devID, channelType, channelID)
        val reqDo: DoorBellRingSet
        // There are four cases. Type only sends volume and type. Audio library only sends volume
        // and ringID. Both send volume, type and ringID. Neither sends an empty ring bean. The
        // third branch is reached only when both flags are true.
        if (capability.isSupportRingType && !capability.isSupportRingAudioLib) {
            reqDo = DoorBellRingSet(
                DoorBellRingBean(
                    DoorBellRingInfo(
                        null,
                        settingBean.ringVolume,
                        settingBean.ringType,
                        null
                    )
                )
            )
        } else if (!capability.isSupportRingType && capability.isSupportRingAudioLib) {
            reqDo = DoorBellRingSet(
                DoorBellRingBean(
                    DoorBellRingInfo(
                        null,
                        settingBean.ringVolume,
                        null,
                        settingBean.ringID
                    )
                )
            )
        } else if (capability.isSupportRingType) {
            reqDo = DoorBellRingSet(
                DoorBellRingBean(
                    DoorBellRingInfo(
                        null,
                        settingBean.ringVolume,
                        settingBean.ringType,
                        settingBean.ringID
                    )
                )
            )
        } else {
            reqDo = DoorBellRingSet(DoorBellRingBean())
        }
        // Battery doorbells load with shouldContinuous true; the others use launchLoad's defaults.
        if (settingByName.isBatteryDoorbell) {
            SettingManagerContext.launchLoad(devID, channelID, channelType, reqDo, false, callback = callback, tag = tag, shouldContinuous = true)
        } else {
            SettingManagerContext.launchLoad(devID, channelID, channelType, reqDo, false, callback, tag)
        }
        MethodTrace.exit(94242)
    }

    fun fetchNotifyList(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(94313)
        // Reads notify_list, placed under SmartDetectionGet's deviceInfo, and forwards loading and
        // response unchanged.
        val reqGet = SmartDetectionGet(
            deviceInfo = CommonGetBean(arrayListOf("notify_list",))
        )
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqGet,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    callback.onLoading()
                }

                override fun onResponse(devResponse: DevResponse) {
                    callback.onResponse(devResponse)
                }
            })
        MethodTrace.exit(94313)

    }

    fun fetchOutdoorRing(
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94244)
        // Reads ring_outdoor with launchLoad's defaults, under tag.
        val reqGet = DoorBellRingGet(
            CommonGetBean(arrayListOf("ring_outdoor",))
        )
        SettingManagerContext.launchLoad(devID, channelID, channelType, reqGet, false, callback, tag)
        MethodTrace.exit(94244)
    }

    fun setDoorbellRingOutdoor(
        devID: String,
        channelID: Int,
        channelType: Int,
        settingBean: DoorbellSettingBean,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94247)
        // A ringVolume of -1 means no volume is sent. -1 becomes null, and any other value, such
        // as 60, goes as is.
        val volume = if (settingBean.ringVolume == -1) {
            null
        } else {
            settingBean.ringVolume
        }
        val capability = getDoorbellCapability(devID, channelType, channelID)
        val reqDo: DoorBellRingSet
        // Uses the same four cases as setDoorbellRing, but keyed on isSupportRingOutdoorType and
        // placed in DoorBellRingBean's fourth slot. There is no battery doorbell branch here.
        if (capability.isSupportRingOutdoorType && !capability.isSupportRingAudioLib) {
            reqDo = DoorBellRingSet(
                DoorBellRingBean(
                    null,
                    null,
                    null,
                    DoorBellRingInfo(
                        null,
                        volume,
                        settingBean.ringType,
                        null,
                    )
                )
            )
        } else if (!capability.isSupportRingOutdoorType && capability.isSupportRingAudioLib) {
            reqDo = DoorBellRingSet(
                DoorBellRingBean(
                    null,
                    null,
                    null,
                    DoorBellRingInfo(
                        null,
                        volume,
                        null,
                        settingBean.ringID
                    )
                )
            )
        } else if (capability.isSupportRingOutdoorType) {
            reqDo = DoorBellRingSet(
                DoorBellRingBean(
                    null,
                    null,
                    null,
                    DoorBellRingInfo(
                        null,
                        volume,
                        settingBean.ringType,
                        settingBean.ringID
                    )
                )
            )
        } else {
            reqDo = DoorBellRingSet(
                DoorBellRingBean()
            )
        }
        SettingManagerContext.launchLoad(devID, channelID, channelType, reqDo, false, callback, tag)
        MethodTrace.exit(94247)

    }

    fun setRingSchedule(
        devID: String,
        channelID: Int,
        channelType: Int,
        scheduleList: ArrayList<DoorbellRingScheduleBean>,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94248)
        val settingByName = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, channelType)
        // SettingUtil turns the schedule list into one string, which is sent in DoorBellRingBean's
        // second slot.
        val scheduleStr = SettingUtil.buildDoorbellRingScheduleString(scheduleList)
        val reqDo = DoorBellRingSet(DoorBellRingBean(null, DoorBellRingSchedule(scheduleStr)))
        // As in setDoorbellRing, battery doorbells load with shouldContinuous true.
        if (settingByName.isBatteryDoorbell) {
            SettingManagerContext.launchLoad(devID, channelID, channelType, reqDo, false, callback = callback, tag = tag, shouldContinuous = true)
        } else {
            SettingManagerContext.launchLoad(devID, channelID, channelType, reqDo, false, callback, tag)
        }
        MethodTrace.exit(94248)
    }

    fun fetchLingerDetection(scope: CoroutineScope, devID: String, channelID: Int, channelType: Int, callback: DevResponseCallback) {
        MethodTrace.enter(94302)
        // Reads the detection field of the linger detection section.
        val reqGet =
            LingerDetectionGet(CommonGetBean(arrayListOf("detection",)))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqGet,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    callback.onLoading()
                }

                override fun onResponse(devResponse: DevResponse) {
                    // On error 0, the parsed detection replaces the whole cache, threshold
                    // included; a parse failure or missing section leaves it unchanged. The cache
                    // is written before the caller hears the answer.
                    if (devResponse.error == 0) {
                        TPGson.fromJson(devResponse.data, LingerDetectioBeanResBean::class.java)?.lingerDetection?.let {
                            lingerDetection = it.detection
                        }
                    }
                    callback.onResponse(devResponse)
                }
            })
        MethodTrace.exit(94302)
    }

    fun notifyBatteryResult(scope: CoroutineScope, devID: String, channelID: Int, channelType: Int, isIntercomEnable: Boolean, callback: ((code: Int, batteryLevel: String, batteryStatus: String, isWifiDrop: Boolean) -> Unit)?) {
        MethodTrace.enter(94275)
        // Both reads wait for the device, so they run one after the other on Dispatchers.IO, and
        // the callback is invoked there, not on the main thread. Only the info read's error code
        // is reported, not the setting read's.
        scope.launch(Dispatchers.IO) {
            val batteryInfoResponse = fetchBatteryInfo(devID, channelID, channelType, isIntercomEnable)
            val batterySettingResponse = fetchBatterySettingInfo(devID, channelID, channelType)
            // The fourth value is isIntercomEnable itself, which devReqGetBatteryInfoAndSetting's
            // callback names isWifiDrop.
            callback?.invoke(batteryInfoResponse.error, batteryInfoResponse.data, batterySettingResponse.data, isIntercomEnable)
        }
        MethodTrace.exit(94275)
    }

    /**
     * 获取电池信息并缓存
     */
    fun fetchBatteryInfo(devID: String, channelID: Int, channelType: Int, isForceRefresh: Boolean): DevResponse {
        MethodTrace.enter(94279)
        val batteryInfoGetReq =
            BatteryGet(
                CommonGetBean(arrayListOf("battery_info",))
            )
        // sendDevRequestDefaults returns the device's answer directly, so this call waits for it
        // and belongs off the main thread.
        val result = SettingManagerContext.sendDevRequestDefaults(devID, channelID, channelType, batteryInfoGetReq,
            true)
        // On error 0, the battery_info part is cached; if parsing or transfer yields nothing, a
        // default BatteryInfoBean replaces the old cache. On an error the cache is kept. The raw
        // response is returned in all cases.
        if (result.error == 0) {
            val batteryInfo = TPGson.fromJson(result.data, BatteryResponseBean::class.java)?.battery?.batteryInfo
            val batteryInfoBean = batteryInfo?.transferToBatteryInfoBean()?: BatteryInfoBean()
            SettingManagerContext.batteryInfo = batteryInfoBean
        }
        MethodTrace.exit(94279)
        return result
    }

    fun fetchDoorbellRing(
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94237)
        val reqGet = DoorBellRingGet(
            CommonGetBean(arrayListOf("ring", "ring_schedule",))
        )
        val capability = getDoorbellCapability(devID, channelType, channelID)

        // Reads ring and ring_schedule together. shouldContinuous is true only when the capability
        // reports a weak repeater battery doorbell.
        SettingManagerContext.launchLoad(devID, channelID, channelType, reqGet, false, callback = callback, tag = tag, shouldContinuous = capability.isWeakRepeaterBatteryDoorbell())
        MethodTrace.exit(94237)
    }

    fun fetchDoorbellStatus(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(94233)
        val reqGet = DoorBellRingGet(
            CommonGetBean(arrayListOf("doorbell_status",))
        )
        // Reads doorbell_status with the same two extra launchDevRequestDefaults arguments as
        // fetchVoiceMessage and fetchEssentialInit.
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqGet, false, true,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    callback.onLoading()
                }

                override fun onResponse(devResponse: DevResponse) {
                    callback.onResponse(devResponse)
                }
            })
        MethodTrace.exit(94233)
    }

    fun fetchBatterySettingInfo(devID: String, channelID: Int, channelType: Int): DevResponse {
        MethodTrace.enter(94281)
        val batterySettingGetReq =
            BatteryGet(
                CommonGetBean(arrayListOf("setting",))
            )
        // Has the same shape as fetchBatteryInfo for the setting part: it waits for the answer,
        // caches a parsed or default bean through setBatterySetting on error 0 only, and returns
        // the raw response.
        val result = SettingManagerContext.sendDevRequestDefaults(devID, channelID, channelType, batterySettingGetReq,
            true)
        if (result.error == 0) {
            val batterySetting = TPGson.fromJson(result.data, BatteryResponseBean::class.java)?.battery?.setting
            val batterySettingBean = batterySetting?.transferToBatterySettingBean()?: BatterySettingBean()
            SettingManagerContext.setBatterySetting(batterySettingBean)
        }
        MethodTrace.exit(94281)
        return result
    }

    fun clearDoorbellRing(
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback,
        tag: String
    ) {
        MethodTrace.enter(94249)
        // Sent as a DoorBellRingDo, not a set. Its sixth slot holds the four-letter string null
        // rather than a Kotlin null, and every other slot stays null.
        val disableRingReq = DoorBellRingDo(
            DoorBellRingBean(
                null,
                null,
                null,
                null,
                null,
                "null"
            )
        )
        SettingManagerContext.launchLoad(devID, channelID, channelType, disableRingReq, false, callback, tag)
        MethodTrace.exit(94249)
    }

    fun fetchEssentialInit(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(94310)
        // Reads essential_initialize and forwards loading and response unchanged.
        val reqGet =
            DoorBellRingGet(CommonGetBean(arrayListOf("essential_initialize",)))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqGet, false, true,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                    callback.onLoading()
                }

                override fun onResponse(devResponse: DevResponse) {
                    callback.onResponse(devResponse)
                }
            })
        MethodTrace.exit(94310)
    }

    fun setPanelConfig(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        configBean: PanelConfigBean,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(94312)
        // The config is wrapped twice, in PanelConfigWrapper and then PanelConfigSet, and the
        // caller's callback is passed straight through.
        val reqSet = PanelConfigSet(PanelConfigWrapper(configBean))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqSet,
            callback = callback)
        MethodTrace.exit(94312)
    }

    fun fetchPanelConfig(scope: CoroutineScope, devID: String, channelID: Int, channelType: Int, callback: DevResponseCallback) {
        MethodTrace.enter(94311)
        // PanelConfigGetBean is built with its defaults, and the caller's callback is passed
        // straight through.
        val reqGet = PanelConfigGet(PanelConfigGetBean())
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqGet, callback = callback)
        MethodTrace.exit(94311)
    }

    fun setVoiceMessage(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        on: Boolean,
        callback: (DevResponse) -> Unit
    ) {
        MethodTrace.enter(94327)
        // Only the voiceMessage slot is set, to on or off. onLoading is dropped, and the answer is
        // not cached here as setDoorbellMsgNotify caches its switch.
        val reqDo = DoorBellRingSet(DoorBellRingBean(voiceMessage = VoiceMessageBean(enabled = if (on) "on" else "off")))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, reqDo,
            callback = object : DevResponseCallback {
                override fun onLoading() {
                }

                override fun onResponse(devResponse: DevResponse) {
                    callback.invoke(devResponse)
                }
            })
        MethodTrace.exit(94327)
    }

    /**
     * The battery doorbell home's battery read: where the battery can check its info, the check first
     * (BatteryInfoCallback: an invalid battery info answers 0 and false); then its battery info (not forced), battery
     * setting and charge IC in turn (requestBatteryMaxInput), cached as fetchBatteryInfo and fetchBatterySettingInfo
     * cache them; the first failing code (else 0) with both answers and true reach the callback on the main thread.
     */
    fun fetchBatteryDoorbellSettings(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: (Int, String, String, Boolean) -> Unit
    ) {
        // After the check, the reads are left to BatteryInfoCallback. In the direct path, the last
        // argument false reaches requestBatteryMaxInput as isFromFreshDevice.
        if (getBatteryCapability(devID, channelType, channelID).isSupportCheckBatteryInfoValid) {
            SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, channelType, BatteryDo(BatteryDoBean()),
                callback = BatteryInfoCallback(callback, scope, devID, channelID, channelType, false))
        } else {
            scope.requestBatteryMaxInput(devID, channelID, channelType, false, callback)
        }
    }

    // DeviceSettingServiceImpl's doorbell calls whose request the tree does not name
    // (devReqGetCallbackC, devReqSetStringsTwo, devReqSetIntsFour; nothing calls them): each answers the network
    // layer's EC_NOT_SUPPORTED and sends nothing.

    @Suppress("UNUSED_PARAMETER")
    fun reqGetConfig(scope: CoroutineScope, devID: String, channelID: Int, channelType: Int, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(com.jaltatia.tpnetworkutil.TPNetworkContext.EC_NOT_SUPPORTED))
    }

    @Suppress("UNUSED_PARAMETER")
    fun reqGetInfo(devID: String, channelID: Int, channelType: Int, callback: DevResponseCallback, tag: String) {
        callback.onResponse(DevResponse(com.jaltatia.tpnetworkutil.TPNetworkContext.EC_NOT_SUPPORTED))
    }

    @Suppress("UNUSED_PARAMETER")
    fun reqSetConfig(scope: CoroutineScope, devID: String, channelID: Int, channelType: Int, callback: DevResponseCallback) {
        callback.onResponse(DevResponse(com.jaltatia.tpnetworkutil.TPNetworkContext.EC_NOT_SUPPORTED))
    }
}

/**
 * The battery reads that follow a valid battery info check (BatteryInfoCallback) or stand alone: battery info,
 * battery setting and the charge IC in turn (BatteryInfoAndSettingCoroutine), the answer on the main thread.
 */
fun CoroutineScope.requestBatteryMaxInput(
    deviceID: String,
    channelID: Int,
    listType: Int,
    isFromFreshDevice: Boolean,
    callback: (Int, String, String, Boolean) -> Unit
) {
    // listType is handed on in the channel type position, and the work runs on Dispatchers.IO in
    // the receiver scope.
    launch(Dispatchers.IO) { BatteryInfoAndSettingCoroutine(deviceID, channelID, listType, isFromFreshDevice, callback) }
}

/**
 * The charge IC setting of a battery that can charge, read as fetchChargeIcSetting reads it; its max input is kept
 * as SettingManagerContext's battery lock (BatteryMaxInputCallback). Blocks: call it off the main thread.
 */
fun requestBatteryInfoAndSettingStorage(deviceID: String, channelID: Int, listType: Int) {
    // Without charge support, it returns before any request is sent.
    if (!DoorbellSettingProvider.getBatteryCapability(deviceID, listType, channelID).isSupportCharge) return
    val response = SettingManagerContext.sendDevRequestDefaults(deviceID, channelID, listType,
        BatteryGet(CommonGetBean(arrayListOf("charge_ic_setting"))))
    // The response goes to BatteryMaxInputCallback with both arguments null, whatever its error
    // code, so only that callback's own handling of the answer takes effect.
    BatteryMaxInputCallback(null, null).onResponse(response)
}
