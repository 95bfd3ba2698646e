package devicesetting

import app.async.ResponseCallback
import app.callback3.ResultCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigGetResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CurrentMutexConfigSetResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MutexConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MutexModeBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyList
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

object SettingMsgDetectionImp {

    suspend fun currentMutexGetCoroutine(
        devId: String,
        channelId: Int,
        subChannelId: Int,
        callback: ResultCallback<String?>
    ) {
        MethodTrace.v(95401)
        loadDetectionMutexConfig(devId, channelId, subChannelId)
        var currentMode: String? = null
        // When no mutex config details exist after loading, no device request is sent and the
        // caller gets -1 with a null mode.
        if (SettingManagerContext.getMutexConfigDetails().isNullOrEmpty()) {
            // Callbacks are delivered on the main dispatcher, so callers may touch UI directly.
            withContext(Dispatchers.Main) {
                MethodTrace.v(95397)
                callback.callback(-1, null, "")
                MethodTrace.y(95397)
            }
        } else {
            val devResponse: DevResponse =
                SettingManagerContext.sendDevRequestDefaults(
                    devId,
                    channelId,
                    subChannelId,
                    CurrentMutexConfigGet(),
                    true
                )
            if (devResponse.getError() == 0) {
                val currentMutexConfigGetResp: CurrentMutexConfigGetResp? =
                    TPGson.fromJson(devResponse.getData(), CurrentMutexConfigGetResp::class.java)
                if (currentMutexConfigGetResp != null) {
                    // currentMode stays null when the request fails, the data does not parse, or
                    // any nested field is missing. The callback still gets the device's error
                    // code, so 0 with null is possible.
                    currentMode = currentMutexConfigGetResp.getCurMutexConfig()?.getCurMutexMode()
                        ?.getModeId()
                }
            }
            withContext(Dispatchers.Main) {
                MethodTrace.v(95393)
                callback.callback(devResponse.getError(), currentMode, "")
                MethodTrace.y(95393)
            }
        }
        MethodTrace.y(95401)
    }

    suspend fun currentMutexSetCoroutine(
        modeId: String,
        devId: String,
        channelId: Int,
        subChannelId: Int,
        callback: ResultCallback<Boolean?>
    ) {
        MethodTrace.v(95574)
        var result = false
        val devResponse: DevResponse =
            SettingManagerContext.sendDevRequestDefaults(
                devId,
                channelId,
                subChannelId,
                CurrentMutexConfigSet(
                    MutexConfigBean(MutexModeBean(modeId))
                ), true
            )
        if (devResponse.getError() == 0) {
            val currentMutexConfigSetResp: CurrentMutexConfigSetResp? =
                TPGson.fromJson(devResponse.getData(), CurrentMutexConfigSetResp::class.java)
            if (currentMutexConfigSetResp != null) {
                // Success needs both the transport error and the response's own error code to be
                // 0. The callback still gets only the transport error, so it can receive 0 with
                // false when the device rejected the mode.
                if (currentMutexConfigSetResp.getErrorCode() == 0) {
                    result = true
                }
            }
        }
        withContext(Dispatchers.Main) {
            MethodTrace.v(95571)
            callback.callback(devResponse.getError(), result, "")
            MethodTrace.y(95571)
        }
        MethodTrace.y(95574)
    }

    /**
     * Wraps a DevResponseCallback so a successful NVR response also triggers detection-status
     * notification. Loading events are passed through unchanged.
     */
    class NvrDeviceResponseCallback(
        private val callback: DevResponseCallback,
        private val forSetting: DeviceForSetting,
        private val scope: CoroutineScope,
        private val devId: String,
        private val channelId: Int,
        private val subChannelId: Int,
        private val detectType: Int
    ) : DevResponseCallback {
        override fun onResponse(devResponse: DevResponse) {
            MethodTrace.v(95705)
            // The detection status is only pushed for NVR devices after a successful response. It
            // is started before the wrapped callback runs.
            if (devResponse.getError() == 0 && forSetting.isNVR()) {
                SettingMsgDetectionImp.notifyDetectionStatus(
                    scope, devId, channelId, subChannelId, detectType
                )
            }
            callback.onResponse(devResponse)
            MethodTrace.y(95705)
        }

        override fun onLoading() {
            MethodTrace.v(95704)
            callback.onLoading()
            MethodTrace.y(95704)
        }
    }

    /**
     * The notify list is saved first. The JSON form derived from the same switches is only saved
     * when that succeeds.
     */
    suspend fun batchPushEventSwitchCoroutine(
        devId: String,
        channelId: Int,
        subChannelId: Int,
        eventSwitches: Map<Int, Boolean>,
        callback: DevResponseCallback
    ) {
        MethodTrace.v(95550)
        val smartNotifyList: SmartNotifyList =
            loadNotifyList(
                devId, channelId, subChannelId, eventSwitches
            )
        var devResponse: DevResponse =
            TPDeviceInfoStorageContext.saveDeviceInfo(
                devId, channelId, subChannelId, smartNotifyList
            )
        // The JSON form is only sent once the notify list itself was accepted
        if (devResponse.getError() == 0) {
            val notifyJson: JSONObject? =
                buildNotifyJson(
                    devId, channelId, subChannelId, eventSwitches
                )
            notifyJson?.let {
                // The second save replaces the first response, so the callback reports the JSON
                // save's result. If buildNotifyJson returns null, the list save's response is
                // reported unchanged.
                devResponse =
                    TPDeviceInfoStorageContext.saveDeviceInfo(
                        devId, channelId, subChannelId, it.toString()
                    )
            }
        }
        withContext(Dispatchers.Main) {
            MethodTrace.v(95546)
            callback.onResponse(devResponse)
            MethodTrace.y(95546)
        }
        MethodTrace.y(95550)
    }

    class WeChatBindCallback(
        private val groupIndex: Int,
        private val unionId: String?,
        private val callback: ResponseCallback<String?>
    ) : Function1<Pair<Int, String>, Unit> {
        override fun invoke(resultPair: Pair<Int, String>) {
            MethodTrace.v(94970)
            // The WeChat push bean for this group is only updated on success. It is looked up
            // again for each setter, so all four flags land on whatever bean SettingManagerContext
            // returns for groupIndex.
            if (resultPair.first == 0) {
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setFollower(true)
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setAuth(true)
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setPushOn(true)
                SettingManagerContext.getWeChatPushBean(groupIndex)
                    .setUnionID(unionId)
            }
            // The callback runs on both success and failure, with empty data and the message
            // mapped from the result code.
            callback.callback(
                resultPair.first,
                "",
                TPNetworkContext.getErrorMessage(resultPair.first)
            )
            MethodTrace.y(94970)
        }
    }

    class ErrorCallback(private val callback: ResponseCallback<String?>) :
        Function1<Throwable, Unit> {
        override fun invoke(exception: Throwable) {
            MethodTrace.v(95128)
            // A Throwable with no message gives the literal text "null" here, because toString is
            // called on the nullable message.
            callback.callback(-1, "", exception.message.toString())
            MethodTrace.y(95128)
        }
    }

}
