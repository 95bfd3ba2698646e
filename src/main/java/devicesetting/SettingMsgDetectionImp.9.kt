package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BackendFrameStatusReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import com.jaltatia.tplibcomm.bean.BackendFrameStatusResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMessageOrPhoneUnpushEventReqBean
import com.jaltatia.tpnetworkutil.bean.CloudMsgUnpushEventTypeList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

object SettingMsgDetectionImp {

/**
 * NVR设备请求成功时先调用notifyDetectionStatus，再转发给原回调
 */
internal fun NvrCheckedCallback(
    callback: DevResponseCallback,
    deviceForSetting: DeviceForSetting,
    coroutineScope: CoroutineScope,
    deviceId: String,
    channelId: Int,
    type: Int,
    value: Int
) = object : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95671)
        // Only a successful NVR response updates the detection status; errors and non-NVR devices
        // skip straight to the wrapped callback.
        if (response.error == 0 && deviceForSetting.isNVR) {
            notifyDetectionStatus(
                coroutineScope,
                deviceId, channelId, type, value
            )
        }
        // The wrapped callback runs after notifyDetectionStatus, so it always sees the response
        // whether or not the status was updated.
        callback.onResponse(response)
        MethodTrace.exit(95671)
    }

    override fun onLoading() {
        MethodTrace.enter(95670)
        callback.onLoading()
        MethodTrace.exit(95670)
    }
}

/**
 * parentDeviceID is passed through unchanged alongside the device and channel ids.
 */
private class CloudPushEventTypeRequest(
    private val pushEventTypes: ArrayList<Int>,
    private val deviceID: String,
    private val channelID: Int,
    private val parentDeviceID: Int
) {
    /**
     * 将推送事件类型拆分为类型1和类型12两组后提交到云端
     */
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(95089)
        // splitPushEventTypes returns a pair; its first list is sent under group type 1 and its
        // second under group type 12, in that order.
        val eventTypes = SettingUtil.splitPushEventTypes(pushEventTypes)
        val result =
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/taas/msg/v1/", "setDetectEventTypeList",
                CloudMessageOrPhoneUnpushEventReqBean(deviceID,
                    channelID.coerceAtLeast(0), parentDeviceID,
                    listOf(
                        CloudMsgUnpushEventTypeList(1, eventTypes.first),
                        CloudMsgUnpushEventTypeList(12, eventTypes.second)
                    )
                ),
                "service.bizCloud"
            )
        MethodTrace.exit(95089)
        return result
    }
}

private class BackendFrameStatusRequest(
    private val deviceId: String,
    private val channelId: Int,
    private val reqId: Int,
    private val setBean: BackendFrameStatusReqBean
) {
    /**
     * Blocks the calling thread until the device answers, so callers are expected to run it off
     * the main thread.
     */
    operator fun invoke(): DevResponse {
        MethodTrace.enter(95287)
        val result = TPDeviceInfoStorageContext.devReqSync(
            deviceId,
            channelId,
            reqId,
            setBean,
            false
        )
        MethodTrace.exit(95287)
        return result
    }
}

private class ErrorCodeCallback(
    private val callback: (Int) -> Unit
) : Function1<DevResponse, Unit> {
    override fun invoke(response: DevResponse) {
        MethodTrace.enter(95530)
        // Only the error code is forwarded; the response data is dropped.
        callback.invoke(response.error)
        MethodTrace.exit(95530)
    }
}

private class BackendFrameStatusCallback(
    private val channelId: Int,
    private val callback: (Int, List<BackendFrameStatus>?) -> Unit
) : Function1<DevResponse, Unit> {
    override fun invoke(response: DevResponse) {
        MethodTrace.enter(95300)
        var frameStatuses: List<BackendFrameStatus>? = null
        // Frame statuses are parsed only on success; on an error, or when the data parses to null,
        // the callback receives null for the list.
        if (response.error == 0) {
            val resultBean = TPGson.fromJson(
                response.data,
                BackendFrameStatusResponse::class.java
            )
            frameStatuses = resultBean?.toBackendFrameStatus(channelId)
        }
        callback.invoke(response.error, frameStatuses)
        MethodTrace.exit(95300)
    }
}

private class PairResultCallback2(
    private val callback: ResponseCallback<String>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(95093)
        // The result string is always empty; only the error code and its message from
        // TPNetworkContext reach the caller.
        callback.callback(
            pair.first, "", TPNetworkContext.getErrorMessage(pair.first)
        )
        MethodTrace.exit(95093)
    }
}

private class SupplementLampRequest(
    private val deviceId: String,
    private val channelId: Int,
    private val reqId: Int,
    private val setBean: ImageSet,
    private val callback: (Int, String) -> Unit
) {
    suspend operator fun invoke() {
        MethodTrace.enter(95676)
        val result = TPDeviceInfoStorageContext.devReqSync(
            deviceId,
            channelId,
            reqId,
            setBean
        )
        // The device request runs on the caller's dispatcher, but the callback is switched to the
        // main thread before it is invoked.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(95672)
            callback.invoke(result.error, result.data)
            MethodTrace.exit(95672)
        }
        MethodTrace.exit(95676)
    }
}

private class BackendBoxDisplaySetRequest(
    private val deviceId: String,
    private val channelId: Int,
    private val reqId: Int,
    private val setBean: JSONObject
) {
    operator fun invoke(): DevResponse {
        MethodTrace.enter(95526)
        val result = TPDeviceInfoStorageContext.devReqSync(
            deviceId,
            channelId,
            reqId,
            setBean.toString(),
            false
        )
        MethodTrace.exit(95526)
        return result
    }
}

private class TargetTrackUpdate(
    private val devResponse: DevResponse,
    private val deviceID: String,
    private val channelID: Int,
    private val detectType: Int,
    private val detectSubType: Int,
    private val isNVR: Boolean,
    private val targetTrackSw: Boolean,
    private val callback: (Int) -> Unit
) {
    operator fun invoke() {
        MethodTrace.enter(95680)
        // The cached notify state changes only when the device accepted the change; the callback
        // still gets the error code either way.
        if (devResponse.error == 0) {
            val detectKey = getDetectionKey(deviceID, channelID, detectType, detectSubType)
            // NVR channels keep the flag as the string "on"/"off" in nvrChannelNotifyMap, while
            // other devices keep a Boolean in detectionNotifyMap, under the same key.
            if (isNVR) {
                val notifyInfoBean =
                    SettingManagerContext.nvrChannelNotifyMap?.get(detectKey)
                // If either map is null or holds no entry for the key, nothing is updated and no
                // error is raised.
                notifyInfoBean?.run {
                    targetTrackEnabled =
                        if (targetTrackSw) "on" else "off"
                }
            } else {
                val notifyListBean =
                    SettingManagerContext.detectionNotifyMap?.get(detectKey)
                notifyListBean?.run {
                    targetTrackEnabled =
                        targetTrackSw
                }
            }
        }
        callback.invoke(devResponse.error)
        MethodTrace.exit(95680)
    }
}
}
