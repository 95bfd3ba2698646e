/*
 * Delivers a bind result to the wrapped callback on Main, launching the hop from an IO scope and
 * registering the job under jobName.
 */
package com.jaltatia.tpdeviceaddimplmodule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class BindDevCallbackProxy(val callback: BindDevCallback, val jobName: String): BindDevCallback{
    override fun callback(errorCode: Int, deviceID: String?, token: Int, retry: Int) {
        MethodTrace.enter(4291)
        val job = CoroutineScope(Dispatchers.IO).launch {
            MethodTrace.enter(4271)
            withContext(Dispatchers.Main) {
                MethodTrace.enter(4259)
                // Only errorCode is forwarded; the device ID becomes an empty string and token and
                // retry become -1.
                callback.callback(errorCode, "", -1, -1)
                MethodTrace.exit(4259)
            }
            MethodTrace.exit(4271)
        }
        // The job already runs when registered, so DevAddContext may get it finished.
        DevAddContext.registerJob(jobName, job)
        MethodTrace.exit(4291)
    }

}
