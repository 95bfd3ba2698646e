package app.deviceadd

import app.async.ResponseCallback
import app.lowpower.WakeupStatus
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PassThroughResult
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.UnbindDeviceWakeupStatusResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DeviceAddRepository {

    private suspend fun loadChannelInfo(
        channelID: String,
        channelIDInDev: Int,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.v(9539)
        val result = ServiceLocator.getDevInfoServiceForList()
            .devReqGetChannelInfo(channelID, channelIDInDev)
        // The blocking request runs on the caller's dispatcher; only the callback is moved to
        // Main.
        withContext(Dispatchers.Main) {
            MethodTrace.v(9504)
            callback.onSuccess(DevResponse(result, ""))
            MethodTrace.y(9504)
        }
        MethodTrace.y(9539)
    }

    private fun notifyChannelModelsError(
        cb: ResponseCallback<List<String>?>,
        resp: DevResponse,
        list: List<String>
    ) {
        MethodTrace.v(9564)
        cb.callback(resp.error, list,
            TPNetworkContext.getErrorMessage(resp.error))
        MethodTrace.y(9564)
    }

    private fun notifyEmptyChannelModels(
        cb: ResponseCallback<List<String>?>,
        resp: DevResponse
    ) {
        MethodTrace.v(9588)
        // Reports the response's error code but always with an empty list.
        cb.callback(resp.error, emptyList<String>(),
            TPNetworkContext.getErrorMessage(resp.error)
        )
        MethodTrace.y(9588)
    }

    class UserManagementRtspCallback(
        private val callback: (Int, String) -> Unit
    ) : (Pair<Int, String>) -> Unit {
        override operator fun invoke(response: Pair<Int, String>) {
            MethodTrace.v(10856)
            if (response.first == 0) {
                val result = TPGson.fromJson(
                    response.second, PassThroughResult::class.java
                )

                if (result?.responseData != null) {
                    result.responseData?.let { data ->
                        if (data.errorCode == null || data.errorCode != 0) {
                            callback(data.errorCode ?: -1, "")
                        } else {
                            val rtspKey = data.userManagement?.rtspInfo?.key
                            if (rtspKey != null) {
                                callback(response.first, rtspKey)
                            } else {
                                // Success with no RTSP key is still reported as -1 with an empty
                                // string, so an empty key never pairs with code 0.
                                callback(-1, "")
                            }
                        }
                    }
                } else {
                    callback(-1, "")
                }
            } else {
                callback(response.first, "")
            }
            MethodTrace.y(10856)
        }
    }

    class UnbindWakeupCallback(
        private val viewModelScope: CoroutineScope,
        private val callback: (Int) -> Unit,
        private val deviceId: String
    ) : (Pair<Int, String>) -> Unit {
        override operator fun invoke(response: Pair<Int, String>) {
            MethodTrace.v(11954)
            if (response.first == 0) {
                val start = System.currentTimeMillis()
                // Polling runs on Default so invoke returns at once; only a zero acknowledgement
                // starts it, any other code is passed straight through.
                viewModelScope.launch(Dispatchers.Default) {
                    MethodTrace.v(11750)
                    delay(1000)
                    var statusResponse = queryUnbindWakeupStatusStatic(deviceId)
                    var isDone = false
                    // Stays -2 when the deadline passes without an awake status or an error, so
                    // the caller can tell a timeout from success (0) and from device errors.
                    var result = -2
                    // Poll once a second until the device is awake, an error occurs or 25 s have passed
                    while (true) {
                        // A failed query ends polling at once and reports that query's code
                        // instead of retrying.
                        if (statusResponse.first != 0) {
                            isDone = true
                            result = statusResponse.first
                        } else {
                            val statusResult = TPGson.fromJson(
                                statusResponse.second,
                                UnbindDeviceWakeupStatusResponse::class.java
                            )
                            if (statusResult?.responseData != null &&
                                statusResult.responseData?.errorCode == 0
                            ) {
                                val status = statusResult.responseData?.lowPower?.wakeupStatus?.status
                                // A successful response with any other or missing status is not an
                                // error; polling just continues.
                                if (status != null && status == WakeupStatus.AWAKENED.value) {
                                    result = 0
                                    isDone = true
                                }
                            } else {
                                // A missing body or missing error code is reported as -1, so a
                                // non-zero code always reaches the caller.
                                result = statusResult?.responseData?.errorCode ?: -1
                                isDone = true
                            }
                        }
                        // The 25 s budget counts from the first acknowledgement, so it includes
                        // the initial 1 s delay; the last query can finish after 25 s since the
                        // check runs only after each response.
                        if (isDone || System.currentTimeMillis() - start >= 25000) {
                            break
                        }
                        delay(1000)
                        statusResponse = queryUnbindWakeupStatusStatic(deviceId)
                    }
                    // The result is delivered on the main thread; if viewModelScope is cancelled
                    // first, the callback never runs.
                    withContext(Dispatchers.Main) {
                        MethodTrace.v(11656)
                        callback(result)
                        MethodTrace.y(11656)
                    }
                    MethodTrace.y(11750)
                }
            } else {
                callback(response.first)
            }
            MethodTrace.y(11954)
        }
    }
}
