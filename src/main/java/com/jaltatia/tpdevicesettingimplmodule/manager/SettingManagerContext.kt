package com.jaltatia.tpdevicesettingimplmodule.manager

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal object SettingManagerContext {

    /**
     * Adapts a (code, payload) pair to a ResponseCallback, deriving the error message from the
     * code.
     */
    class PairResultCallback(private val responseCallback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {

        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.v(94559)
            responseCallback.callback(result.first, result.second, TPNetworkContext.getErrorMessage(result.first))
            MethodTrace.y(94559)
        }
    }

    /**
     * Any failure is reported as code -1 with an empty payload and the throwable's text as the
     * message.
     */
    class ThrowableResultCallback(private val responseCallback: ResponseCallback<String>) : (Throwable) -> Unit {

        override fun invoke(t: Throwable) {
            MethodTrace.v(94565)
            responseCallback.callback(-1, "", t.toString())
            MethodTrace.y(94565)
        }
    }

    class CloudRequestCoroutine(private val subUrl: String, private val body: Any?) {

        suspend fun invoke(): Any? {
            MethodTrace.v(94555)
            // Every sub-URL is sent under the "/biz/v1/" prefix; the result is returned untyped.
            val result = TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", subUrl, body)
            MethodTrace.y(94555)
            return result
        }
    }

    class SettingDevRequestCoroutine(private val devId: String, private val channel: Int, private val type: Int, private val request: Any?, private val showLoading: Boolean,
                                     private val shouldContinuous: Boolean, private val isShareFlow: Boolean, private val needRetry: Boolean, private val retryInterval: Int,
                                     private val callback: DevResponseCallback
    ) {

        suspend fun invoke() {
            MethodTrace.v(94577)
            // The request runs on the caller's dispatcher; only the callback below is switched to
            // the main thread.
            val response = TPDeviceInfoStorageContext.sendRequest(devId, channel, type, request, showLoading, shouldContinuous, isShareFlow, needRetry, retryInterval)
            // The response is delivered on the main thread
            withContext(Dispatchers.Main){
                MethodTrace.v(94567)
                callback.onResponse(response)
                MethodTrace.y(94567)
            }
            MethodTrace.y(94577)
        }
    }

    /**
     * Same as SettingDevRequestCoroutine but without the retry flag and interval.
     */
    class SettingDevRequestAltCoroutine(private val devId: String, private val channel: Int, private val type: Int, private val request: Any?, private val showLoading: Boolean,
                                        private val shouldContinuous: Boolean, private val isShareFlow: Boolean,
                                        private val callback: DevResponseCallback
    ) {

        suspend fun invoke() {
            MethodTrace.v(94590)
            // The overload without needRetry and retryInterval is used here.
            val response = TPDeviceInfoStorageContext.sendRequest(devId, channel, type, request, showLoading, shouldContinuous, isShareFlow)
            withContext(Dispatchers.Main){
                MethodTrace.v(94583)
                callback.onResponse(response)
                MethodTrace.y(94583)
            }
            MethodTrace.y(94590)
        }
    }

    /**
     * Sends a wakeup for the device channel instead of a request and delivers the response on the
     * main thread.
     */
    class SettingDevWakeupCoroutine(private val devId: String, private val channel: Int, private val type: Int,
                                    private val callback: DevResponseCallback
    ) {

        suspend fun invoke() {
            MethodTrace.v(94599)
            val response = TPDeviceInfoStorageContext.wakeup(devId, channel, type)
            withContext(Dispatchers.Main){
                MethodTrace.v(94595)
                callback.onResponse(response)
                MethodTrace.y(94595)
            }
            MethodTrace.y(94599)
        }
    }

}
