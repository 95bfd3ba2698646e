/*
 * Requests a device-list reload and passes the stored add result to a QrBindDeviceCallback, which
 * reports or binds once the reload answers.
 */
package com.jaltatia.tpdeviceaddimplmodule

import devicelist.DeviceListManagerProvider
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

internal class AddDeviceQrcodeCoroutine(private val callback:BindDevCallback, private val code:Int, private val deviceId:String,
                                        private val arg1:Int, private val arg2:Int,
                                        private val scope: CoroutineScope)
{
    suspend fun invoke(){
        MethodTrace.enter(3546)
        // The add error code, device id and args travel inside the callback so they can still be
        // reported if the reload fails.
        DeviceListManagerProvider.getDeviceListManager().reloadDeviceList(true, QrBindDeviceCallback(callback, code, deviceId, arg1, arg2, scope))
        MethodTrace.exit(3546)
    }
}
