/*
 * Reports a bind result to the caller with the given code and device id, filling both extra
 * arguments with -1.
 */
package com.jaltatia.tpdeviceaddimplmodule

import tracelog.MethodTrace

internal class NotifyBindResultCoroutine(private val callback:BindDevCallback, private val code:Int, private val deviceId:String)
{
    suspend fun invoke(){
        MethodTrace.enter(3622)
        callback.callback(code, deviceId, -1, -1)
        MethodTrace.exit(3622)
    }
}
