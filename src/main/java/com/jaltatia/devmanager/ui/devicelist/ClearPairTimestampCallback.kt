/*
 * Logs each step of a request that clears the pair device list timestamp. onRequest logs the
 * start, and callback hands the result to onResult, which logs it. Neither acts on the error code
 * or message.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.async.ResponseCallback
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

internal class ClearPairTimestampCallback : ResponseCallback<Any?> {

    override fun onRequest() {
        MethodTrace.enter(45810)
        TPLog.d("DeviceList", "clearPairDeviceListTimestamp onRequest")
        MethodTrace.exit(45810)
    }

    override fun callback(errorCode: Int, result: Any?, msg: String) {
        MethodTrace.enter(45824)
        // The cast needs the result to be a String before onResult can log it.
        onResult(errorCode, result as String, msg)
        MethodTrace.exit(45824)
    }

    private fun onResult(errorCode: Int, res: String, error: String) {
        MethodTrace.enter(45820)
        TPLog.d("DeviceList", "clearPairDeviceListTimestamp result: $res")
        MethodTrace.exit(45820)
    }

}
