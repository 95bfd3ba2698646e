/*
 * Parses an activation-status reply, given as a code and JSON text, into a single call of the
 * response callback. Only a zero code whose parsed body has no responseData yields the device's
 * own ID and status. Every other path reports the default status.
 */
package app.deviceadd

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ActivateStatus
import tracelog.MethodTrace

class ActivateStatusCallback(private val responseCallback: ResponseCallback<DeviceActivateStatus>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(response: Pair<Int, String>) {
        MethodTrace.enter(10336)
        val deviceActivateStatus = DeviceActivateStatus("", 0)
        if (response.first == 0) {
            TPGson.fromJson(response.second, ActivateStatus::class.java)?.let {
                when (val responseData = it.responseData) {
                    // Of the error codes inside responseData, only -69601 is passed through. Any
                    // other code, for example -1, is reported as 0.
                    null -> responseCallback.callback(
                        0,
                        DeviceActivateStatus(
                            it.deviceId ?: "",
                            it.activateStatus ?: 0
                        ), ""
                    )
                    else -> responseCallback.callback(
                        when (responseData.errorCode) {
                            -69601 -> -69601
                            else -> 0
                        }, deviceActivateStatus, ""
                    )
                }
            } ?: responseCallback.callback(0, deviceActivateStatus, "")
        } else {
            // A nonzero reply code is not forwarded: the callback still gets code 0 with the
            // default status.
            responseCallback.callback(0, deviceActivateStatus, "")
        }
        MethodTrace.exit(10336)
    }
}
