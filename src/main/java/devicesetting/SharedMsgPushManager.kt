/*
 * Loads and saves push-notification settings for a device shared with the user, through cloud
 * requests, and copies each reply into the shared SettingManagerContext state. Most public methods
 * call callback.onRequest, build a request bean from the device ID and a 1-based channel number,
 * and submit it through RequestExecutor in the caller's coroutine scope. On code 0 they parse the
 * JSON reply into the push switch, push plan, notify types, WeChat binding or capability maps,
 * then pass the code and raw body on. Nonzero codes carry TPNetworkContext's error message, and
 * thrown errors become code -1. setSettingValue chains capability queries through
 * cloudPassThrough, with the linkage step in fetchLinkageCapability.
 */
package devicesetting

import android.text.TextUtils
import app.async.RequestExecutor
import app.devicehelper.plusOneClamped
import app.async.ResponseCallback
import app.res.ServiceLocator
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LinkageCapabilityReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushCapabilityReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushCapabilityResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SharedLinkageCapabilityReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SharedPushReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SharedPushResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SharedPushShareInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SharedSmartMsgPushCapabilityReq
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushOnOffReqBean
import com.jaltatia.tpnetworkutil.bean.GetBindStatusReqBean
import com.jaltatia.tpnetworkutil.bean.GetBindStatusResponseBean
import kotlinx.coroutines.CoroutineScope
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object SharedMsgPushManager : DeviceSettingApi {
    /**
     * Trigger types that setSchedule appends to the detection list when they are missing, so every
     * request that carries supportedPushTypes also carries these four.
     */
    private val defaultMsgTypes = listOf(41, 20, 59, 69)

    /** Each request runs in the caller's scope and no job is kept under a name, so there is nothing to cancel here. */
    override fun onEventNames(nameList: List<String>?) {
    }

    /**
     * Posts an already-serialized JSON body to getCapabilityForShare and hands the raw reply
     * string to the callback on code 0. On a nonzero code the result is empty and the message
     * comes from getErrorMessage. It never calls onRequest, so callers pass anonymous callbacks
     * whose onRequest does nothing.
     */
    fun cloudPassThrough(scope: CoroutineScope, body: String?, responseCallback: ResponseCallback<String>) {
        if (body == null) {
            responseCallback.callback(-1, "", "")
        }
        RequestExecutor.executeSingleRequestWithScope("", scope, {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "getCapabilityForShare", body,
                "service.cloud"
            )
        }, { response ->
            if (response.first == 0) {
                responseCallback.callback(0, response.second, "")
            } else {
                responseCallback.callback(
                    response.first,
                    "",
                    TPNetworkContext.getErrorMessage(response.first)
                )
            }
        }, {
                // toString on a null exception message yields the text "null" rather than an empty
                // string.
                throwable -> responseCallback.callback(-1, "", throwable.message.toString())
        })
    }

    /**
     * Reads the shared-device push config and copies it into SettingManagerContext: the channel's
     * push switch, its push plan, and the enabled detection and event notify types. The callback's
     * Boolean comes from a second parse of the same body. Channel -1 leaves channelNum unset, so
     * the request covers the whole device; otherwise channel 2 is sent as "3".
     */
    override fun getEnabledFlag(scope: CoroutineScope, cloudDeviceID: String, channel: Int, callback: ResponseCallback<Boolean>) {
        callback.onRequest()
        // Looked up before the request so the reply handler can tell NVR channels from other
        // devices. An NVR channel's plan goes into pushPlanMap under a per-channel key, and any
        // other device's plan goes to setPlanBeanDefault.
        val deviceForList = ServiceLocator.getDevInfoServiceForList().getDeviceByIdAndChannel(cloudDeviceID, channel, 0)
        val reqBean = SharedPushReq(cloudDeviceID).apply {
            if (channel != -1) {
                channelNum = "${channel + 1}"
            }
        }
        RequestExecutor.executeSingleRequestWithScope("", scope, {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "getShareDevicePushConfig", reqBean,
                "service.cloud"
            )
        }, { response ->
            if (response.first == 0) {
                val respBean = TPGson.fromJson(response.second, SharedPushResp::class.java)
                respBean?.let { bean ->
                    // 推送即消息推送总开关
                    SettingManagerContext.setChannelMsgPush(bean.isMsgPushOn ?: false, cloudDeviceID, channel, 0)
                    // 推送计划，未配置时使用默认计划
                    val key = TPDeviceInfoStorageContext.getChannelSensorName(cloudDeviceID, channel, 0, false, "msg_push_plan")
                    // Built up front because it serves as the fallback when no reminder config
                    // exists and as the comparison target for a decoded plan.
                    val planDefault = PlanBean().apply { setDefaultPlan() }
                    val reminderConfigs = bean.reminderConfigs
                    if (!reminderConfigs.isNullOrEmpty()) {
                        // Only the first reminder config is read. If it lacks a "reminderTime"
                        // entry, no plan is stored at all, unlike the empty-list case below, which
                        // stores the default.
                        reminderConfigs[0]["reminderTime"]?.let { encodedPlan ->
                            val decodedPlan = URLDecoder.decode(encodedPlan, StandardCharsets.UTF_8.name())
                            // Text equal to the default plan's string stores the default instance
                            // itself. Any other text is parsed into a new PlanBean.
                            if (!TextUtils.equals(decodedPlan, planDefault.planBean2String())) {
                                val tempPlan = PlanBean(decodedPlan, 1)
                                if (deviceForList?.isNVR == true) {
                                    SettingManagerContext.pushPlanMap?.put(key, tempPlan)
                                } else {
                                    SettingManagerContext.setPlanBeanDefault(tempPlan)
                                }
                            } else {
                                if (deviceForList?.isNVR == true) {
                                    SettingManagerContext.pushPlanMap?.put(key, planDefault)
                                } else {
                                    SettingManagerContext.setPlanBeanDefault(planDefault)
                                }
                            }
                        }
                    } else {
                        if (deviceForList?.isNVR == true) {
                            SettingManagerContext.pushPlanMap?.put(key, planDefault)
                        } else {
                            SettingManagerContext.setPlanBeanDefault(planDefault)
                        }
                    }

                    // 订阅的检测类型/事件类型，含 0 时取设备支持的全部类型
                    val ipcMsg = bean.subscribeMsg?.get("ipcMsg")
                    // Key "1" holds detection types and "12" holds event types, the same keys
                    // setSchedule writes into subscribeMsg.
                    var detectionTypes = ipcMsg?.get("1")
                    // A 0 anywhere replaces the whole list with the device's supported types, so
                    // [0, 5] becomes the full supported list rather than that list plus 5.
                    if (detectionTypes?.contains(0) == true) {
                        detectionTypes = SettingUtil.getSupportedPushTypes(cloudDeviceID, channel)
                    }
                    var eventTypes = ipcMsg?.get("12")
                    if (eventTypes?.contains(0) == true) {
                        eventTypes = SettingUtil.getPushSupportedEventTypes(cloudDeviceID, channel)
                    }
                    val triggerTypes = ArrayList<Int>()
                    // Cleared before the loops below mark types enabled, so entries left from an
                    // earlier reply do not remain in this map.
                    SettingManagerContext.detectionNotifyMap?.clear()
                    detectionTypes?.forEach { triggerType ->
                        val mapDetectionType = SettingUtil.mapDetectionType(triggerType)
                        SettingManagerContext.setDetectionNotifyEnabled(cloudDeviceID, channel, 0, mapDetectionType, true)
                        triggerTypes.add(triggerType)
                    }
                    eventTypes?.forEach { triggerType ->
                            val mapEventType = SettingUtil.mapEventType(triggerType)
                            SettingManagerContext.setDetectionNotifyEnabled(cloudDeviceID, channel, 0, mapEventType, true)
                            triggerTypes.add(triggerType)
                    }
                    // The alarm list gets the raw detection and event trigger types, in that
                    // order, not channel numbers.
                    SettingManagerContext.getChannelIdsForAlarm()?.apply { clear(); addAll(triggerTypes) }
                }
                // 同一响应按开关结构再解析一次，取推送开关状态
                val shareRespBean = TPGson.fromJson(response.second, CloudMsgPushOnOffReqBean::class.java)
                // A missing isMsgPushOn field or a null parse result is reported as false with
                // code 0.
                callback.callback(0, shareRespBean?.isMsgPushOn ?: false, "")
            } else {
                // On failure the Boolean is false and the message comes from the error code.
                callback.callback(response.first, false, TPNetworkContext.getErrorMessage(response.first))
            }
        }, {
                throwable -> callback.callback(-1, false, throwable.message.toString())
        })
    }

    /**
     * Queries the WeChat push binding for the channel on the msgAlarm service, passing the share's
     * video share unit ID along, and stores a PushToWeChatBean for the channel. Unlike the other
     * reads, it passes the raw code and body to the callback whatever the code is, always with an
     * empty message.
     */
    override fun getSettingValue(scope: CoroutineScope, cloudDeviceID: String, channel: Int, callback: ResponseCallback<String>) {
        callback.onRequest()
        val reqBean = GetBindStatusReqBean(cloudDeviceID, channel.plusOneClamped())
        // Uses the same adjusted channel number as the request bean, so the share lookup and the
        // binding query refer to the same channel.
        val shareId = ServiceLocator.getShareService().getSharePlayInfo(cloudDeviceID, channel.plusOneClamped(), false).videoShareUnitId
        RequestExecutor.executeSingleRequestWithScope("", scope, {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/msg/msgAlarm/v1/",
                "getBindStatus",
                reqBean, "service.msgAlarmCloud", false,
                shareId
            )
        }, { response ->
            if (response.first == 0) {
                val bean = TPGson.fromJson(response.second, GetBindStatusResponseBean::class.java)
                bean?.let {
                    val pushBean = PushToWeChatBean().apply {
                        isAuth = it.isAuth
                        // When not authorized, unionID and the push and follower flags keep
                        // PushToWeChatBean's defaults.
                        if (isAuth) {
                            unionID = it.unionId
                            isPushOn = it.isPushOn ?: false
                            isFollower = it.isFollower ?: false
                        }
                    }
                    // Stored under the 0-based channel, not the adjusted number sent to the
                    // server.
                    SettingManagerContext.setWeChatPushBean(channel, pushBean)
                }
            }
            callback.callback(response.first, response.second, "")
        }, {
                throwable -> callback.callback(-1, "", throwable.message.toString())
        })
    }

    /**
     * Requests the linkage capability under the channel's capability name and stores the
     * msgPushCapability found under that same name in linkageCapabilityMap, keyed by the 0-based
     * channel. On code 0 the callback gets the raw body even when the reply holds no entry for the
     * name.
     */
    fun fetchLinkageCapability(scope: CoroutineScope, cloudDeviceId: String, channel: Int, shareId: String,
                               responseCallback: ResponseCallback<String>){
        // devName is both the "name" sent in the request and the key looked up in the reply, so
        // the two must come from this one call.
        val devName = TPDeviceInfoStorageContext.getChannelSensorName(cloudDeviceId, channel, 0, false, "capability")
        val reqBean = LinkageCapabilityReq(cloudDeviceId,
            SharedLinkageCapabilityReq(mapOf(Pair("name", devName))),
            listOf(SharedPushShareInfo(shareId, "${channel.plusOneClamped()}")))
        cloudPassThrough(scope, TPGson.toJson(reqBean), object : ResponseCallback<String> {
            override fun callback(errorCode: Int, result: String, msg: String) {
                if (errorCode == 0) {
                    val respBean = TPGson.fromJson(result, MsgPushCapabilityResp::class.java)
                    respBean?.responseData?.linkageCapability?.get(devName)?.msgPushCapability?.let {
                        SettingManagerContext.linkageCapabilityMap.put(channel, LinkageCapabilityBean(it))
                    }
                    responseCallback.callback(errorCode, result, "")
                } else {
                    responseCallback.callback(errorCode, "", msg)
                }
            }

            override fun onRequest() {
            }
        })
    }

    /**
     * Loads capability data instead of sending a setting. A device with smart-message-push support
     * is queried first, and its support value is stored in detectionInfoMap. A device that also
     * supports linkage then goes on to fetchLinkageCapability. A device that supports neither, or
     * is not found, gets code 0 and an empty result with no request made.
     */
    override fun setSettingValue(scope: CoroutineScope, cloudDeviceID: String, channel: Int, shareID: String,
                                 callback: ResponseCallback<String>) {
        callback.onRequest()
        val cloudDevice = ServiceLocator.getDevInfoServiceForList().getDeviceByIdAndChannel(cloudDeviceID, channel, 0)
        val devName = TPDeviceInfoStorageContext.getChannelSensorName(cloudDeviceID, channel, 0, false, "capability")
        val shareList = listOf(SharedPushShareInfo(shareID, "${channel.plusOneClamped()}"))
        if (cloudDevice?.isSupportSmartMsgPushCapability == true) {
            val reqBean = MsgPushCapabilityReq(cloudDeviceID, SharedSmartMsgPushCapabilityReq(mapOf(Pair("name", devName))), shareList)
            cloudPassThrough(scope, TPGson.toJson(reqBean), object : ResponseCallback<String> {
                override fun callback(errorCode: Int, result: String, msg: String) {
                    if (errorCode == 0) {
                        val respBean = TPGson.fromJson(result, MsgPushCapabilityResp::class.java)
                        respBean?.responseData?.smartMsgPushCapability?.get(devName)?.support?.let {
                            SettingManagerContext.detectionInfoMap.put(channel, DetectionInfoBean(it))
                        }
                        // When the linkage step follows, the caller's callback receives the
                        // linkage reply or error instead of this one, even though detectionInfoMap
                        // was already updated.
                        if (cloudDevice?.isSupportLinkageCapability == true) {
                            fetchLinkageCapability(scope, cloudDeviceID, channel, shareID, callback)
                        } else {
                            callback.callback(errorCode, result, "")
                        }
                    } else {
                        callback.callback(errorCode, "", msg)
                    }
                }

                override fun onRequest() {
                }
            })
        } else if(cloudDevice?.isSupportLinkageCapability == true){
            // Here the linkage reply is the only one the callback sees.
            fetchLinkageCapability(scope, cloudDeviceID, channel, shareID, callback)
        } else {
            callback.callback(0, "", "")
        }
    }

    /**
     * Writes the shared-device push config. Each null argument leaves its part of the request
     * unset, and only the non-null parts are copied into SettingManagerContext after a code-0
     * reply.
     */
    override fun setSchedule(scope: CoroutineScope, cloudDeviceID: String, channel: Int, pushEnabled: Boolean?, supportedPushTypes: List<Int>?, planBean: PlanBean?,
        callback: ResponseCallback<String>) {
        callback.onRequest()
        val cloudDeviceForList = ServiceLocator.getDevInfoServiceForList().getDeviceByIdAndChannel(cloudDeviceID, channel, 0)
        val scheduleReq = SharedPushReq(cloudDeviceID).apply{
            if (channel != -1) {
                channelNum = "${channel + 1}"
            }
            pushEnabled?.let {
                isMsgPushOn = it
            }
            supportedPushTypes?.let {
                val detectionTypes = ArrayList<Int>()
                val eventTypes = ArrayList<Int>()
                it.forEach{ triggerType ->
                    when (SettingUtil.resolveStreamType(triggerType)) {
                        1 -> detectionTypes += triggerType
                        12 -> eventTypes += triggerType
                    }
                }
                // Defaults are added after the caller's types and only when absent. If 20 and 7
                // both resolve to detection, [20, 7] becomes [20, 7, 41, 59, 69].
                defaultMsgTypes.forEach{ triggerType ->
                    if (!detectionTypes.contains(triggerType)) {
                        detectionTypes.add(triggerType)
                    }  // 确保同时提交 59 69 41 20
                }
                subscribeMsg = mapOf(
                    "ipcMsg" to
                            mapOf("1" to detectionTypes, "12" to eventTypes)
                )
            }
            planBean?.let {
                // The plan is sent as one reminder config holding its string form, which
                // getEnabledFlag reads back from the first config and URL-decodes.
                reminderConfigs = listOf(mapOf( "reminderTime" to planBean.planBean2String() ))
            }
        }
        RequestExecutor.executeSingleRequestWithScope("", scope, {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "setShareDevicePushConfig",
                scheduleReq,
                "service.cloud"
            )
        }, { response ->
            if (response.first == 0) {
                // Local state changes only after the server accepts the write, so a failed request
                // leaves the cached switch and plan as they were.
                pushEnabled?.run { SettingManagerContext.setChannelMsgPush(pushEnabled, cloudDeviceID, channel, 0) }
                planBean?.run {
                    // Uses the same NVR split and per-channel key as getEnabledFlag, so a later
                    // read and this write land in the same slot.
                    if (cloudDeviceForList?.isNVR == true) {
                        val key = TPDeviceInfoStorageContext.getChannelSensorName(cloudDeviceID, channel, 0, false,
                            "msg_push_plan")
                        SettingManagerContext.pushPlanMap?.put(key, planBean)
                    } else {
                        SettingManagerContext.setPlanBeanDefault(planBean)
                    }
                }
                callback.callback(0, response.second, "")
            } else {
                callback.callback(response.first, "", TPNetworkContext.getErrorMessage(response.first))
            }
        }, {
                throwable -> callback.callback(-1, "", throwable.message.toString())
        })
    }

    /**
     * Reads the device-level message push on/off state. The child device ID is the 1-based channel
     * for channel 0 or above and null otherwise. The reply stores the limit config and the
     * unsubscribed event list when present, then sets the push switch, with a missing isMsgPushOn
     * counting as off.
     */
    override fun getSettingText(scope: CoroutineScope, cloudDeviceID: String, channel: Int, callback: ResponseCallback<String>) {
        callback.onRequest()
        val childDeviceId = if (channel >= 0) "${channel + 1}" else null
        val reqBean = CloudMsgPushOnOffReqBean(cloudDeviceID, childDeviceId)
        RequestExecutor.executeSingleRequestWithScope("", scope, {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/biz/v1/",
                "getDeviceMsgOnOff", reqBean,
                "service.cloud"
            )
        }, { response ->
            if (response.first == 0) {
                val respBean = TPGson.fromJson(
                    response.second, CloudMsgPushOnOffReqBean::class.java)
                respBean?.let {
                    respBean.limitConfig?.let { SettingManagerContext.setCloudPushLimitConfig(channel, it) }
                    respBean.unsubscribeEventList?.let { SettingMsgDetectionImp.updateUnpushEventList(cloudDeviceID, channel, it, 3) }
                    // Runs even when the other two fields are absent, so every parsed reply
                    // updates the channel's push switch.
                    SettingManagerContext.setPushEnabled(channel, respBean.isMsgPushOn == true)
                }
                callback.callback(0, response.second, "")
            } else {
                callback.callback(response.first, "", TPNetworkContext.getErrorMessage(response.first))
            }
        }, {
                throwable -> callback.callback(-1, "", throwable.message.toString())
        })
    }
}
