/*
 * Notifies the caller with code 0, the device id and -1 for both extra arguments, and
 * ServiceInfoCallback uses it for every service-info result.
 */
package com.jaltatia.tpdeviceaddimplmodule

import tracelog.MethodTrace

internal class ServiceInfoFailCoroutine(private val callback:BindDevCallback, private val deviceId:String)
{
    suspend fun invoke(){
        MethodTrace.enter(3596)
        callback.callback(0, deviceId, -1, -1)
        MethodTrace.exit(3596)
    }
}
