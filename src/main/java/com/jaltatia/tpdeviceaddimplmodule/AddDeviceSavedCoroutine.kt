/*
 * Updates NVR info for a newly saved device, passing 0 as the second argument, and runs from a
 * Default-dispatcher launch after a successful QR add.
 */
package com.jaltatia.tpdeviceaddimplmodule

import tracelog.MethodTrace

internal class AddDeviceSavedCoroutine(private val deviceId:String)
{
    suspend fun invoke(){
        MethodTrace.enter(3558)
        DevAddContext.updateNvrInfo(deviceId, 0)
        MethodTrace.exit(3558)
    }
}
