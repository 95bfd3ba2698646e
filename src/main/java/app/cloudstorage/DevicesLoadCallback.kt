/*
 * Handles the result of a bound-device load, sets each returned bean's bound status, online state
 * and alias from the local device info, and replaces the shared
 * CloudAIServiceManagerImpl.boundDeviceBeans list on success.
 */
package app.cloudstorage

import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import tracelog.MethodTrace

class DevicesLoadCallback(private val resultCallback: ResponseCallback<Int>): ResponseCallback<List<ServeTransBean>> {

    override fun onRequest() {
        MethodTrace.enter(68604)
        super.onRequest()
        MethodTrace.exit(68604)
    }

    fun onDevicesLoaded(errorCode: Int, result: List<ServeTransBean>, errorMsg: String) {
        MethodTrace.enter(68602)
        if (errorCode == 0) {
            result.forEach {
                val device = AppState.devInfoService.getDevice(it.deviceID, it.channelID, 0)
                it.boundStatus = 1
                it.isOnline = device.isOnline()
                // A type-0 device without multi-sensor support uses its own alias. Every other
                // device uses the display name of the channel.
                it.alias = if (device.getType() == 0 && !device.isSupportMultiSensor()) {
                    device.getAlias()
                } else {
                    CloudServiceHelper.getChannelDisplayName(device, it.channelID)
                }
            }
            // The list is cleared and refilled only on success. A failed load leaves the old list
            // in place.
            CloudAIServiceManagerImpl.boundDeviceBeans.clear()
            CloudAIServiceManagerImpl.boundDeviceBeans.addAll(result)
        }
        // The error code is passed both as the code and as the Int result.
        resultCallback.callback(errorCode, errorCode, errorMsg)
        MethodTrace.exit(68602)
    }

    override fun callback(errorCode: Int, result: List<ServeTransBean>, errorMsg: String) {
        MethodTrace.enter(68606)
        onDevicesLoaded(errorCode, result, errorMsg)
        MethodTrace.exit(68606)
    }
}
