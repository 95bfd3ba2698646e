/*
 * Turns a cloud-storage service-info response into a bind notification. Whatever the code or data,
 * it launches ServiceInfoFailCoroutine on the main thread, which reports code 0 with the device
 * id.
 */
package com.jaltatia.tpdeviceaddimplmodule

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

internal class ServiceInfoCallback(private val scope:CoroutineScope, private val callback:BindDevCallback,
    private val deviceId:String): ResponseCallback<CloudStorageServiceInfo>
{
    override fun callback(b: Int, o: CloudStorageServiceInfo, s: String) {
        MethodTrace.enter(3613)
        // The cast to a nullable type lets onServiceInfoResult take the response value through the
        // same path as a null info.
        onServiceInfoResult(b, o as CloudStorageServiceInfo?, s)
        MethodTrace.exit(3613)
    }

    fun onServiceInfoResult(
        b: Int,
        cloudStorageServiceInfo: CloudStorageServiceInfo?,
        s: String?
    ) {
        MethodTrace.enter(3609)
        // The result is ignored; the caller is always notified on the main thread
        scope.launch(Dispatchers.Main){
            val c = ServiceInfoFailCoroutine(callback, deviceId)
            c.invoke()
        }
        MethodTrace.exit(3609)
    }
}
