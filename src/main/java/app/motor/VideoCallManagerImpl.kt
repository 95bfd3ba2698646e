/*
 * Handles the app's video call and doorbell ring call traffic: cloud call history, call status
 * updates, requests sent straight to a device, and call signalling passed through the cloud to a
 * device. Each cloud method builds a request bean and gives a request lambda, a success handler
 * and an exception handler to RequestExecutor.executeSingleRequestWithScope, then maps the
 * resulting (code, body) pair onto a ResponseCallback or a plain lambda. Signalling methods
 * serialize a VideoCallReq with TPGson and send it through submitRequest, which does the network
 * work on Dispatchers.Default and answers on Dispatchers.Main. The only shared state is clientId,
 * which tags every signalling message and device camera event from this install.
 */
package app.motor

import app.async.RequestExecutor
import app.async.ResponseCallback
import config.AppConfig
import app.devicehelper.UiHelper
import app.res.common.DevCallStatus
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayimplement.ui.bean.ButtonCallEventNotifyBean
import com.jaltatia.tpplayimplement.ui.bean.CloudReqClearAllHistoryReqBean
import com.jaltatia.tpplayimplement.ui.bean.CloudReqDeleteHistoryReqBean
import com.jaltatia.tpplayimplement.ui.bean.CloudReqGetHistoryListReqBean
import com.jaltatia.tpplayimplement.ui.bean.CloudReqModifyCallStatusBean
import com.jaltatia.tpplayimplement.ui.bean.CloudReqModifyCallStatusReqBean
import com.jaltatia.tpplayimplement.ui.bean.CloudReqReportRingCallBean
import com.jaltatia.tpplayimplement.ui.bean.CloudReqReportVideoCallReqBean
import com.jaltatia.tpplayimplement.ui.bean.DevReqEventNotifyBean
import com.jaltatia.tpplayimplement.ui.bean.DevReqVideoCallAvailableBean
import com.jaltatia.tpplayimplement.ui.bean.DevRespVideoCallAvailableBean
import com.jaltatia.tpplayimplement.ui.bean.EventNotifyBean
import com.jaltatia.tpplayimplement.ui.bean.VideoCallCameraStatus
import com.jaltatia.tpplayimplement.ui.bean.VideoCallGetInfoReq
import com.jaltatia.tpplayimplement.ui.bean.VideoCallReq
import com.jaltatia.tpplayimplement.ui.bean.VideoCallReqData
import com.jaltatia.tpplayimplement.ui.bean.VideoCallTpdsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.Locale

/**
 * A singleton: every caller shares the same clientId, and no other state is kept between calls.
 */
object VideoCallManagerImpl : CallHistoryApi {
    // Identifies this app client in call signalling messages.
    @JvmField
    val clientId = "SurveillanceSystem_Android:" + UiHelper.getOrCreateUuid(BaseApplication.getAppContext())
    /**
     * Negative channels are clamped to 0. A null pageSize becomes 100, and anything above 100 is
     * cut to 100: 250 becomes 100, while 20 stays 20.
     */
    override fun getVideoCallHistoryList(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        startTimestamp: String,
        endTimestamp: String,
        callback: ResponseCallback<String>,
        pageSize: Int?
    ) {
        MethodTrace.enter(7632)
        // On success, it.first is the result code and it.second the body, and the error text is
        // looked up from the code. An exception is reported as code -1 with an empty body and the
        // exception's text.
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/call/v1/",
                    "getHistoryListByPageForApp",
                    CloudReqGetHistoryListReqBean(
                        deviceId,
                        channelId.coerceAtLeast(0),
                        startTimestamp,
                        endTimestamp,
                        (pageSize ?: 100).coerceAtMost(100)
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = {
                callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage((it.first)))
            },
            onException = { callback.callback(-1, "", it.toString()) }
        )
        // onRequest runs only after the request has been handed to the executor, whereas
        // submitRequest calls it before launching its coroutine.
        callback.onRequest()
        MethodTrace.exit(7632)
    }

    override fun sendCallRequest(
        scope: CoroutineScope,
        uuid: String,
        callReqType: CallHistoryApi.CallAction,
        callback: ResponseCallback<String>,
        call_id: String?
    ) {
        MethodTrace.enter(7581)

        // Maps the action to a signalling keyword: ANSWER is sent as "OK" and HANGUP as "BYE". Any
        // action outside these three is sent with an empty type string.
        val type = when (callReqType) {
            CallHistoryApi.CallAction.INVITE -> "INVITE"
            CallHistoryApi.CallAction.ANSWER -> "OK"
            CallHistoryApi.CallAction.HANGUP -> "BYE"
            else -> ""
        }
        // If serialization yields null, the method returns early, and neither onRequest nor the
        // callback is invoked.
        val callJson = TPGson.toJson(
            VideoCallReq(
                VideoCallReqData(
                    type = type,
                    token = clientId,
                    callId = call_id
                )
            )
        ) ?: run {
            // Closes the trace on the early return so that every enter has a matching exit.
            MethodTrace.exit(7581)
            return
        }

        submitRequest(scope, callJson, uuid, callback)
        MethodTrace.exit(7581)
    }

    /**
     * The callback is optional: with null, the status change is still sent, but nothing hears the
     * result or onRequest. A null type is passed into the bean unchanged.
     */
    override fun modifyVideoCallStatus(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        timestamp: String,
        callStatus: String,
        type: String?,
        callback: ResponseCallback<String>?
    ) {
        MethodTrace.enter(7618)
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/call/v1/",
                    "modifyCallStatusForApp",
                    CloudReqModifyCallStatusReqBean(
                        deviceId,
                        channelId.coerceAtLeast(0),
                        timestamp,
                        callStatus,
                        type
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = { callback?.callback(it.first, it.second, TPNetworkContext.getErrorMessage((it.first))) },
            onException = { callback?.callback(-1, "", it.toString()) }
        )
        callback?.onRequest()
        MethodTrace.exit(7618)
    }

    /**
     * Removes every history record for one device channel in a single request. The channel is
     * clamped to at least 0, as in the other cloud calls.
     */
    fun clearAllHistory(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7639)
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/call/v1/",
                    "cleanAllHistoryListForApp",
                    CloudReqClearAllHistoryReqBean(
                        deviceId,
                        channelId.coerceAtLeast(0),
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = {
                callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage((it.first)))
            },
            onException = { callback.callback(-1, "", it.toString()) }
        )
        callback.onRequest()
        MethodTrace.exit(7639)

    }

    /**
     * Records are chosen by their timestamp strings, and timestampList is passed into the bean as
     * given.
     */
    fun deleteCallHistory(scope: CoroutineScope, deviceId: String, channelId: Int, timestampList: ArrayList<String>, callback: ResponseCallback<String>) {
        MethodTrace.enter(7643)
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/call/v1/",
                    "deleteHistoryListForApp",
                    CloudReqDeleteHistoryReqBean(
                        deviceId,
                        channelId.coerceAtLeast(0),
                        timestampList
                    ),
                    "service.bizCloud"
                )
            },
            onSuccess = {
                callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage((it.first)))
            },
            onException = { callback.callback(-1, "", it.toString()) }
        )
        callback.onRequest()
        MethodTrace.exit(7643)
    }

    /**
     * Uses the ring v2 path and a plain lambda, so the caller gets only the code and body, with no
     * error text and no onRequest. An exception arrives as (-1, "").
     */
    fun modifyRingCallStatus(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        timestamp: String,
        callStatus: String,
        type: String?,
        callId: String?,
        callback: (Int, String) -> Unit
    ) {
        MethodTrace.enter(7664)
        // A non-null callId is sent as an extra header in the form {"uuid":"<callId>"}, so "abc"
        // gives {"uuid":"abc"}. With a null callId, no header is added.
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/ring/v2/",
                    "modifyCallStatus",
                    CloudReqModifyCallStatusBean(
                        deviceId,
                        channelId.coerceAtLeast(0),
                        timestamp,
                        callStatus,
                        type
                    ),
                    "service.bizCloud",
                    extraHeader = callId?.let { "{\"uuid\":\"$it\"}" }
                )
            },
            onSuccess = {
                callback.invoke(
                    it.first,
                    it.second
                )
            },
            onException = { callback.invoke(-1, "") }
        )
        MethodTrace.exit(7664)
    }

    /**
     * Reports a ring call for a contact record. The record ID goes both into the bean and into the
     * uuid extra header, and the result reaches the caller only through the (code, body) lambda.
     */
    fun reportRingCall(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        deviceName: String,
        deviceType: String,
        contactRecordID: String,
        callback: (Int, String) -> Unit
    ) {
        MethodTrace.enter(7668)
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/ring/v1/", "reportMsgForApp", CloudReqReportRingCallBean(
                        deviceId,
                        channelId.coerceAtLeast(0),
                        deviceName,
                        AppConfig.getInstance().getRegion().uppercase(Locale.ROOT),
                        deviceType,
                        contactRecordID
                    ), "service.bizCloud", extraHeader = "{\"uuid\":\"$contactRecordID\"}"
                )
            },
            onSuccess = {
                callback.invoke(
                    it.first,
                    it.second
                )
            },
            onException = { callback.invoke(-1, "") }
        )
        MethodTrace.exit(7668)
    }

    /**
     * The video call counterpart of reportRingCall on the call v1 path: it sends only the device,
     * channel and name, and reports through a ResponseCallback with error text.
     */
    fun reportVideoCall(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        deviceName: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7609)
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/call/v1/", "reportMsgForApp", CloudReqReportVideoCallReqBean(
                        deviceId,
                        channelId.coerceAtLeast(0),
                        deviceName
                    ), "service.bizCloud"
                )
            },
            onSuccess = { callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage((it.first))) },
            onException = { callback.callback(-1, "", it.toString()) }
        )
        callback.onRequest()
        MethodTrace.exit(7609)
    }

    /**
     * Tells the device whether the app camera is on or off during the given video call.
     */
    fun notifyDevCameraStatus(
        scope: CoroutineScope,
        deviceId: String,
        ch: Int,
        chType: Int,
        callId: String,
        isOn: Boolean
    ) {
        MethodTrace.enter(7688)
        // The device expects the literal strings "on" or "off".
        val status = if (isOn) {
            "on"
        } else {
            "off"
        }
        // The event is typed "video_call" and carries both callId and clientId, so the device can
        // match it to a call and to this app instance.
        val devReqEventNotifyBean = DevReqEventNotifyBean(
            ButtonCallEventNotifyBean(
                EventNotifyBean(
                    "video_call",
                    callId,
                    clientId,
                    status
                )
            )
        )
        // Sent off the main thread as fire and forget: the device's response is discarded and no
        // callback exists.
        scope.launch(Dispatchers.Default) {
            TPDeviceInfoStorageContext.sendRequest(deviceId, ch, chType, devReqEventNotifyBean)
        }
        MethodTrace.exit(7688)
    }

    /**
     * Asks the device whether a video call is possible and reports the result on the main thread.
     */
    fun devVideoCallAvailable(
        scope: CoroutineScope,
        deviceId: String,
        ch: Int,
        chType: Int,
        callback: (error: Int, status: DevCallStatus?) -> Unit
    ) {
        MethodTrace.enter(7678)
        val devReqVideoCallAvailableBean = DevReqVideoCallAvailableBean()
        // The device request runs on Dispatchers.Default, then the work switches to Main so the
        // callback can touch UI.
        scope.launch(Dispatchers.Default) {
            val response = TPDeviceInfoStorageContext.sendRequest(deviceId, ch, chType, devReqVideoCallAvailableBean)
            withContext(Dispatchers.Main) {
                val error = response.error
                // Parsing yields null if the data cannot be read as a
                // DevRespVideoCallAvailableBean.
                val dataBean = TPGson.fromJson(response.data, DevRespVideoCallAvailableBean::class.java)
                // status is null when the data did not parse or has no state. The error code from
                // the device response is still passed on, so callers must check both.
                val status: DevCallStatus? = dataBean?.state?.let { DevCallStatus.fromState(it) }
                callback(error, status)
            }
        }
        MethodTrace.exit(7678)
    }

    /**
     * Sends an empty VideoCallGetInfoReq through the same passthrough as the signalling calls.
     */
    fun getVideoCallInfo(scope: CoroutineScope, uuid: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(7600)
        val callJson = TPGson.toJson(VideoCallGetInfoReq()) ?: run {
            MethodTrace.exit(7600)
            return
        }
        submitRequest(scope, callJson, uuid, callback)
        MethodTrace.exit(7600)
    }

    fun reportCameraStatus(
        scope: CoroutineScope,
        uuid: String,
        status: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7597)
        // true marks the app camera as the video source ("APP"); false sends "None".
        val videoStatus = if (status) {
            "APP"
        } else {
            "None"
        }

        // A VIDEO_STATUS message carries no callId, only the clientId token and the camera state.
        val callJson = TPGson.toJson(
            VideoCallReq(
                VideoCallReqData(
                    type = "VIDEO_STATUS",
                    token = clientId,
                    videoStatus = VideoCallCameraStatus(videoStatus)
                )
            )
        ) ?: run {
            MethodTrace.exit(7597)
            return
        }

        submitRequest(scope, callJson, uuid, callback)
        MethodTrace.exit(7597)
    }

    // Passes the request through the cloud to the device and reports the reply on the main thread.
    fun submitRequest(
        scope: CoroutineScope,
        requestJson: String,
        requestUuid: String,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(7648)
        // onRequest fires before the coroutine starts, so the caller sees the pending state before
        // any reply can arrive.
        callback.onRequest()
        scope.launch(Dispatchers.Default) {
            // The passthrough returns a pair, and only its second element, the reply body, is used
            // below; the first is ignored.
            val responseBean = TPNetworkContext.submitCloudDeviceRequestWithTpds(
                requestJson,
                requestUuid,
                "passthrough"
            )
            val responseJson = responseBean.second
            // Parsed on the background thread; a body that cannot be read yields null.
            val response = TPGson.fromJson(responseJson, VideoCallTpdsResponse::class.java)
            withContext(Dispatchers.Main){
                // A missing response becomes error -1 with empty data, and the message shown is
                // the one looked up for -1.
                val errorCode = response?.errcode ?: -1
                val data = response?.data ?: ""
                callback.callback(errorCode, data, TPNetworkContext.getErrorMessage(errorCode))
            }
        }
        MethodTrace.exit(7648)
    }
}
