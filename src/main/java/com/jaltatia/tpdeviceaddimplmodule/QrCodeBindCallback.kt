/*
 * Chains QR-code binding. A successful step with a device ID starts bindDeviceInScope with the
 * stored QR code, model and type. Any other result goes to the wrapped callback on Main within the
 * given scope.
 */
package com.jaltatia.tpdeviceaddimplmodule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

internal class QrCodeBindCallback(private val scope: CoroutineScope,
                                  private val qrCode: String,
                                  private val deviceModel: String,
                                  private val type: Int, val callback: BindDevCallback): BindDevCallback {
    override fun callback(errorCode: Int, deviceID: String?, token: Int, retry: Int) {
        MethodTrace.enter(4314)
        // Both conditions are needed: errorCode 0 with a null or empty deviceID still takes the
        // else branch.
        if (errorCode >= 0 && !deviceID.isNullOrEmpty())
            // On this path callback is handed to bindDeviceInScope and not called here, so the result
            // reaches it only through bindDeviceInScope.
            DevAddContext.bindDeviceInScope(scope, deviceID, token, retry, qrCode, deviceModel, type, callback)
        else
            scope.launch(Dispatchers.Main) {
                MethodTrace.enter(4295)
                // The values pass through unchanged, including a null deviceID.
                callback.callback(errorCode, deviceID, token, retry)
                MethodTrace.exit(4295)
            }
        MethodTrace.exit(4314)
    }
}
