/*
 * Sends an onboard request for the device, using the device IP address or an empty fallback when
 * none is returned, with the proxy as the sink for its results.
 */
package com.jaltatia.tpdeviceaddimplmodule

import tracelog.MethodTrace

internal class DevLoginCoroutine(private val deviceId:String, private val code:Int, private val qrCode:String,
                                 private val smartConfigTaskId:String,
                                 private val proxy:OnboardCallbackProxy)
{
    suspend fun invoke(){
        MethodTrace.enter(3647)
        val retonboard = DevAddContext.reqAddOnboardDevice(deviceId, code,qrCode, smartConfigTaskId,
            DevAddContext.getIpAddress() ?: "", proxy)
        // Only a negative immediate error is reported from here: remainTime goes in as arg1 and
        // the device id is empty, so the proxy takes its failure branch and forwards the error.
        if(retonboard.error < 0){
            proxy.callback(retonboard.error, "", retonboard.remainTime, -1)
        }
        MethodTrace.exit(3647)
    }
}
