package devicesetting

import com.google.gson.JsonObject
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BackendBoxDisplayResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RegionDisplaySet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudWechatUnpushEventReqBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace as MethodRecorder
import org.json.JSONObject
import app.async.StringResultCallback

object SettingMsgDetectionImp {

    /**
     * Adapts a throwable handler to the string result callback.
     */
    class ErrorMessageCallback2(private val resultCallback: StringResultCallback<String>) :
        Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            MethodRecorder.i(95086)
            // Failures are reported with -1; a null message becomes the text "null".
            resultCallback.callback(-1, "", p1.message.toString())
            MethodRecorder.o(95086)
        }
    }

    /**
     * On a successful reply, stores the parsed unsubscribe list for this device and channel before
     * reporting the code.
     */
    class CloudUnpushEventCallback(
        private val resultCallback: StringResultCallback<String>,
        private val deviceId: String,
        private val channelId: Int
    )
        : Function1<Pair<Int, String>, Unit> {
        override fun invoke(p1: Pair<Int, String>) {
            MethodRecorder.i(95083)
            if (p1.first == 0) {
                val unPushDetectionResp = TPGson.fromJson(p1.second, CloudWechatUnpushEventReqBean::class.java)
                // A failed parse or a missing list leaves the cached list untouched, but the
                // caller is still notified below.
                unPushDetectionResp?.unsubscribeEventList?.let {
                    updateUnpushEventList(deviceId, channelId, it, 4)
                }
            }
            // Runs on every outcome, so the caller always receives the code, with the empty string
            // as the second argument.
            resultCallback.callback(p1.first, "", TPNetworkContext.getErrorMessage(p1.first))
            MethodRecorder.o(95083)
        }

    }

    class ErrorCallbackHandler(private val callback: im.q_2<Int, Boolean, Boolean, Unit>) :
        Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            MethodRecorder.i(95275)
            // Failures are reported with -1 and both flags false.
            callback.i(-1, false, false)
            MethodRecorder.o(95275)
        }
    }

    /**
     * Reads the object at outerKey, then its innerKey member, and reports either the region or the
     * box display flag.
     */
    class BoxDisplayEnabledParser(
        private val outerKey: String,
        private val innerKey: String
    ) : (JsonObject, Boolean) -> Boolean {
        override fun invoke(jsonObject: JsonObject, isRegionDisplay: Boolean): Boolean {
            MethodRecorder.i(95278)
            // Throws if outerKey is absent, since the lookup returns null; when present but not an
            // object, both flags read as false.
            val boxDisplayResponseBean = if (jsonObject[outerKey].isJsonObject) TPGson.fromJson(
                jsonObject[outerKey].asJsonObject[innerKey].toString(),
                BackendBoxDisplayResponseBean::class.java
            ) else null

            val result = if (isRegionDisplay) {
                // Only the exact string "on" counts as enabled; a missing bean or field yields
                // false.
                boxDisplayResponseBean?.regionDisplayEnabled == "on"
            } else {
                boxDisplayResponseBean?.boxDisplayEnabled == "on"
            }
            MethodRecorder.o(95278)
            return result
        }
    }

    /**
     * Wraps a response callback so that a successful save also updates the cached record plans.
     */
    class RecordPlanResponseHandler(
        private val responseCallback: DevResponseCallback,
        private val channelId: Int,
        private val recordPlans: ArrayList<RecordPlanBean>,
        private val device: DeviceForSetting,
        private val scope: CoroutineScope,
        private val channelType: Int,
        private val detectionType: Int
    )
        : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            MethodRecorder.i(95517)
            // The channel's plans are cached and NVR detection status refreshed only on success;
            // the caller gets the response either way.
            if (response.error == 0) {
                SettingManagerContext.getRecordPlansByChannelMap()?.put(channelId, recordPlans)
                if (device.isNVR) {
                    notifyDetectionStatusStatic(scope, device.cloudDeviceID, channelType, detectionType, channelId)
                }
            }
            responseCallback.onResponse(response)
            MethodRecorder.o(95517)
        }

        override fun onLoading() {
            MethodRecorder.i(95516)
            responseCallback.onLoading()
            MethodRecorder.o(95516)
        }
    }

    suspend fun preventInfraredOverexposureTask(
        deviceId: String, channelId: Int, listId: Int,
        imageSet: ImageSet,
        responseCallback: Function2<Int, String, Unit>
    ) {
        MethodRecorder.i(95658)
        val sendResponse = SettingManagerContext.sendDevRequest(
            deviceId, channelId, listId, imageSet, false
        )
        // The request runs on the caller's dispatcher; only the callback is moved to the main
        // thread.
        withContext(Dispatchers.Main) {
            MethodRecorder.i(95654)
            responseCallback.invoke(sendResponse.error, sendResponse.data)
            MethodRecorder.o(95654)
        }
        MethodRecorder.o(95658)
    }

    suspend fun amsAlarmModeTask(
        deviceId: String,
        channelId: Int,
        listId: Int,
        jsonObject: JSONObject,
        eventType: Int,
        responseCallback: DevResponseCallback,
        isAmsSoundAlarmEnabled: Boolean,
        isAmsLightAlarmEnabled: Boolean

    ) {
        MethodRecorder.i(95522)
        val sendResponse = SettingManagerContext.sendDevRequest(
            deviceId, channelId, listId, jsonObject.toString(), false
        )
        withContext(Dispatchers.Main) {
            MethodRecorder.i(95518)
            // The cached entry is updated on the main thread before the callback runs, so the
            // callback sees the new flags; it is skipped if no entry exists under this key.
            if (sendResponse.error == 0) {
                SettingManagerContext.getDetectionNotifyMap()?.get(
                    getDetectionKey(deviceId, channelId, listId, eventType)
                )?.let {
                    it.soundAlarmEnabled = isAmsSoundAlarmEnabled
                    it.lightAlarmEnabled = isAmsLightAlarmEnabled
                }
            }
            responseCallback.onResponse(sendResponse)
            MethodRecorder.o(95518)
        }
        MethodRecorder.o(95522)
    }

    suspend fun regionDisplaySwitchTask(
        deviceId: String,
        channelId: Int,
        listId: Int,
        regionDisplaySet: RegionDisplaySet,
        enabled: Boolean,
        responseCallback: (errorCode: Int) -> Unit
    ) {
        MethodRecorder.i(95666)
        val sendResponse = SettingManagerContext.sendDevRequest(
            deviceId, channelId, listId, regionDisplaySet
        )
        // Unlike the AMS task, the flag is written before switching to the main thread, so it is
        // already set when the callback runs.
        if (sendResponse.error == 0) {
            SettingManagerContext.setSmartPlanEnabled(enabled)
        }
        withContext(Dispatchers.Main) {
            MethodRecorder.i(95662)
            responseCallback.invoke(sendResponse.error)
            MethodRecorder.o(95662)
        }
        MethodRecorder.o(95666)
    }
}
