/*
 * Receives the device-list reload result after a failed QR add. If the reload fails, the original
 * add error goes back to the caller. If the reload succeeds with result 1, the code continues as
 * if the add had worked: it runs the bind check, enables VAD and updates NVR info.
 */
package com.jaltatia.tpdeviceaddimplmodule

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

internal class QrBindDeviceCallback(private val callback: BindDevCallback, private val code: Int, private val deviceId:String,
    private val arg1:Int, private val arg2:Int, private val scope: CoroutineScope): ResponseCallback<Int>
{
    override fun callback(errorCode: Int, data: Int, error: String) {
        MethodTrace.enter(3536)
        // The list reload answers its result code as an Int.
        onBindResult(errorCode, data, error)
        MethodTrace.exit(3536)
    }

    /**
     * Any other outcome, such as errorCode 0 with result 0, ends here without calling the caller's
     * callback.
     */
    fun onBindResult(errorCode: Int, result: Int, error: String?) {
        MethodTrace.enter(3532)
        if (errorCode != 0) {
            // The list request failed: report the original add error
            callback.callback(code, deviceId, this.arg1, this.arg2)
        } else if (result == 1) {
            // The bind check reuses the reload's scope and passes 0, the same value as the direct
            // success path in AddDeviceByQrcodeCoroutine.
            DevAddContext.checkDeviceAndBind(scope, deviceId, callback, 0)
            DevAddContext.enableVadForChannels(deviceId)
            scope.launch(Dispatchers.Default) {
                AddDeviceSuccessCoroutine(deviceId).invoke()
            }
        }
        MethodTrace.exit(3532)
    }
}
