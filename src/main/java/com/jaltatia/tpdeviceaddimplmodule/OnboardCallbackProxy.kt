/*
 * Intercepts the onboarding result. A zero or positive code with a non-empty device id moves on to
 * binding in the same scope, keeping the QR code, task id and mode. Any other result is passed
 * back to the caller unchanged on the main thread.
 */
package com.jaltatia.tpdeviceaddimplmodule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

internal class OnboardCallbackProxy(private val scope:CoroutineScope,
    private val qrCode:String, private val smartConfigTaskId:String, private val mode:Int,
    private val callback:BindDevCallback): BindDevCallback
{
    override fun callback(b: Int, deviceId: String?, arg1: Int, arg2: Int) {
        MethodTrace.enter(3697)
        // For example, code 0 with an empty id fails this check and is forwarded as is.
        if (b >= 0 && !deviceId.isNullOrEmpty()) {
            DevAddContext.bindDeviceInScope(scope, deviceId, arg1, arg2, qrCode, smartConfigTaskId, mode, callback)
        } else {
            scope.launch(Dispatchers.Main){
                val c = CallbackProxyCoroutine(callback, b, deviceId, arg1, arg2)
                c.invoke()
            }
        }
        MethodTrace.exit(3697)
    }
}
