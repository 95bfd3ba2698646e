/*
 * Does the same NVR info update as AddDeviceSavedCoroutine, launched on the Default dispatcher
 * after a list reload confirms the QR bind.
 */
package com.jaltatia.tpdeviceaddimplmodule

import tracelog.MethodTrace

internal class AddDeviceSuccessCoroutine(private val deviceId:String)
{
    suspend fun invoke(){
        MethodTrace.enter(3522)
       DevAddContext.updateNvrInfo(deviceId, 0)
        MethodTrace.exit(3522)
    }
}
