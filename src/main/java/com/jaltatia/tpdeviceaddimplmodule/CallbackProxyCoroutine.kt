/*
 * Forwards a result unchanged to the wrapped BindDevCallback, and OnboardCallbackProxy launches it
 * on the main thread so failures reach the caller there, with a device id that may be null.
 */
package com.jaltatia.tpdeviceaddimplmodule

import tracelog.MethodTrace

internal class CallbackProxyCoroutine(private val callback:BindDevCallback, private val code:Int,
    private val deviceId:String?, private val arg1:Int, private val arg2:Int)
{
    suspend fun invoke(){
        MethodTrace.enter(3672)
        callback.callback(code, deviceId, arg1, arg2)
        MethodTrace.exit(3672)
    }
}
