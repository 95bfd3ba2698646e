/*
 * Stores a device from a scanned QR code and routes the result. A negative storage code leads to a
 * device-list reload on the main thread, and that reload's callback decides what to report. A zero
 * or positive code starts the bind check, enables VAD for the device's channels and updates NVR
 * info on the Default dispatcher. No branch here calls the caller's callback directly.
 */
package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class AddDeviceByQrcodeCoroutine(private val qrCode:String, private val smartConfigTaskId:String
                                          , private val onvifDevice:String,
                                          private val mode:Int, private val coroutineScope: CoroutineScope,
                                          private val callback:BindDevCallback,
                                          private val arg1:Int, private val arg2:Int)
{
    suspend fun invoke(scope:CoroutineScope){
        MethodTrace.enter(3579)

        var code = TPDeviceInfoStorageContext.addDevByQrCode(qrCode,"",
            smartConfigTaskId, onvifDevice, mode)

        // Any negative code, for example -1, takes the reload path, and 0 counts as success.
        if(code < 0){
            // Saving failed: reload the device list on the main thread before reporting
            withContext(Dispatchers.Main){
                AddDeviceQrcodeCoroutine(callback, code, qrCode, arg1, arg2, coroutineScope).invoke()
            }
        }else {
            DevAddContext.checkDeviceAndBind(coroutineScope, qrCode, callback, 0)
            DevAddContext.enableVadForChannels(qrCode)
            // This is launched and not awaited, so invoke returns before the NVR update finishes,
            // and coroutineScope's cancellation decides whether the update runs.
            coroutineScope.launch(Dispatchers.Default) {
                AddDeviceSavedCoroutine(qrCode).invoke()
            }
        }
        MethodTrace.exit(3579)
    }
}
