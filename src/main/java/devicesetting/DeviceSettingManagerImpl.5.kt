package devicesetting

import com.jaltatia.deviceinfoliststorage.CancelableRequestJni
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetNetworkBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkTypeGet
import com.jaltatia.tpdevicesettingimplmodule.manager.NVRDetectCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

object DeviceSettingManagerImpl {

    private class ErrorResponseHandler2(val callback: ResponseCallback) : Function1<Throwable, kotlin.Unit> {
        override fun invoke(p1: Throwable): kotlin.Unit {
            MethodTrace.enter(91688)
            // Any thrown error is reported to the callback as a response with error -1.
            callback.onResponse(DevResponse(-1))
            MethodTrace.exit(91688)

            return kotlin.Unit
        }
    }

    private class DetectCallbackForwarder : NVRDetectCallback {
        override fun onRequest() {

        }

        override fun onDetectItemFinish(type: Int, countdown: Int, id: Long) {
            MethodTrace.enter(91000)
            // The countdown is stored before forwarding, so a forwarded listener reading
            // SettingManagerContext gets the new value.
            SettingManagerContext.setAlarmCountdown(countdown)
            // Forwarding is skipped while no listener is registered.
            nvrDetectCallback?.onDetectItemFinish(type, countdown, id)
            MethodTrace.exit(91000)
        }

    }

    private var nvrDetectCallback: NVRDetectCallback? = null

    private suspend fun loadSettingsCoroutine(proxy: LoadDevSettingCallbackProxy, jni: CancelableRequestJni) {
        MethodTrace.enter(90301)
        TPLog.d("LoadSettings", "reqLoadSettingInfo")
        TPDeviceInfoStorageContext.loadDevSettingInfo(proxy, jni)
        MethodTrace.exit(90301)
    }

    /**
     * 设置人脸比对分组的告警配置，成功后同步本地缓存
     */
    private suspend fun CoroutineScope.setFaceComparisonGroupConfig(channelId: Int, msgPushEnable: Boolean, soundAlarmEnable: Boolean, lightAlarmEnable: Boolean, whiteMode: Boolean, deviceId: String, listId: Int, callback: ResponseCallback) {
        MethodTrace.enter(90652)
        val faceGroupResultAsync = async {
            faceGroupConfigCoroutine(channelId, msgPushEnable, soundAlarmEnable, lightAlarmEnable, whiteMode, deviceId, listId)
        }
        val faceGroupResultContext = faceGroupResultAsync.await()
        // The cache is touched only when the device accepted the change (error 0), so a failed
        // request never leaves local flags out of step with the device.
        if (faceGroupResultContext.error == 0) {
            val faceComparisonConfigList =
                SettingManagerContext.getFaceComparisonConfigs()
            var boundFaceComparisonConfig: FaceComparisonConfigInfo? = null
            if (faceComparisonConfigList != null) {
                for (faceComparisonConfig in faceComparisonConfigList) {
                    // Only the first cached config whose white-list mode matches is updated; an
                    // empty or null cache leaves nothing changed, and the remote result is still
                    // reported.
                    if (whiteMode == faceComparisonConfig.isWhiteMode) {
                        boundFaceComparisonConfig = faceComparisonConfig
                        break
                    }
                }
            }
            boundFaceComparisonConfig?.apply {
                this.msgPushEnable = msgPushEnable
                this.soundAlarmEnable = soundAlarmEnable
                this.lightAlarmEnable = lightAlarmEnable
            }
        }
        // The callback runs on the main thread only after the local cache update above, so a
        // listener re-reading the cache sees the new flags; the await happens before either, so
        // any failure still reaches faceGroupResultCoroutine.
        withContext(Dispatchers.Main) {
            faceGroupResultCoroutine(callback, faceGroupResultAsync)
        }
        MethodTrace.exit(90652)
    }

    private suspend fun getNetworkTypeCoroutine(deviceId: String, channelId: Int, listId: Int, networkTypeGet: NetworkTypeGet, callback: Function2<Int, String, Unit>) {
        MethodTrace.enter(89913)
        val response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listId, networkTypeGet)
        var resultNetworkType = ""
        val errorCode = response.error
        if (errorCode == 0) {
            val getNetworkResponse =  TPGson.fromJson(response.data, GetNetworkBean::class.java)
            val parsedNetworkType = getNetworkResponse?.network?.networkType?.type
            // A missing network node or type yields "", and an empty type is never written to the
            // cache, so an earlier cached value survives an incomplete reply.
            resultNetworkType = parsedNetworkType ?: ""
            if (resultNetworkType.isNotEmpty()) {
                SettingManagerContext.setNetworkType(deviceId, channelId, listId, resultNetworkType)
            }
        }
        withContext(Dispatchers.Main) {
            // The error code is passed through even on failure, paired with "" as the type.
            callback.invoke(errorCode, resultNetworkType)
        }
        MethodTrace.exit(89913)
    }

    private suspend fun getBasicInfoCoroutine(deviceId: String, channelId: Int, listId: Int, callback: Function1<Int, Unit>) {
        MethodTrace.enter(89595)
        // The fourth argument is true only for a non-negative listId.
        val loadResponse = relayLoadRecordState(deviceId, channelId, listId, (listId >= 0), false)
        withContext(Dispatchers.Main) {
            callback.invoke(loadResponse.error)
        }
        MethodTrace.exit(89595)
    }

    private suspend fun modifyComparisonTypeCoroutine(deviceId: String, channelId: Int, whiteMode: Boolean, callback: Function2<Int, String, Unit>) {
        MethodTrace.enter(89103)
        val reqJson = JSONObject().apply {
            put("deviceId", deviceId)
            put("channelId", channelId)
            // White-list mode maps to "0", any other mode to "1".
            put("activeComparisonType", if (whiteMode) "0" else "1")
        }
        val pairToErrorCode = TPNetworkContext.submitCloudRequestWithSubUrl("/tcss/face/v1/", "modifyComparisonType", reqJson.toString(), "service.bizCloud")
        if (pairToErrorCode.first == 0) {
            // The cached status changes only on a zero error code; unlike the other calls here,
            // the callback is invoked on the current context, not switched to Dispatchers.Main.
            SettingManagerContext.getFaceComparisonStatusInfo()?.whiteMode = whiteMode
        }
        callback.invoke(pairToErrorCode.first, TPNetworkContext.getErrorMessage(pairToErrorCode.first))
        MethodTrace.exit(89103)
    }

}
