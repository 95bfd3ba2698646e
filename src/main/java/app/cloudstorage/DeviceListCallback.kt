/*
 * Turns a device-list response into an Int result: on success each entry gets its bound status,
 * online state and alias from the local device record and becomes the shared transferable-device
 * list; every outcome is then forwarded to the wrapped callback.
 */
package app.cloudstorage

import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import tracelog.MethodTrace

internal class DeviceListCallback(
    private val resultCallback: ResponseCallback<Int>
) : ResponseCallback<List<ServeTransBean>> {

    override fun onRequest() {
        MethodTrace.enter(71523)
        super.onRequest()
        MethodTrace.exit(71523)
    }

    private fun onDeviceListResult(
        result: Int,
        deviceList: List<ServeTransBean>,
        msg: String
    ) {
        MethodTrace.enter(71520)
        // Only code 0 touches the entries or the cache; any other code keeps the previous
        // transferable list as it was.
        if (result == 0) {
            deviceList.forEach { serveTransBean ->
                val device = AppState.devInfoService.getDevice(serveTransBean.deviceID, serveTransBean.channelID, 0)
                serveTransBean.boundStatus = 1
                var isOnline: Boolean
                if (device.isNVR()) {
                    // For an NVR the channel's own state counts, and a channel the device does not
                    // know reads as offline.
                    isOnline = device.getChannelBeanByID(serveTransBean.channelID)?.isOnline ?: false
                } else {
                    isOnline = device.isOnline()
                }
                serveTransBean.isOnline = isOnline
                // Type 0 devices without multiple sensors keep the device alias; all others use
                // the channel display name.
                serveTransBean.alias = if (device.getType() == 0 && !device.isSupportMultiSensor()) device.getAlias() else CloudServiceHelper.getChannelDisplayName(
                    device,
                    serveTransBean.channelID
                )
            }
            CloudStorageServiceManagerImpl.transferableDeviceBeans.clear()
            CloudStorageServiceManagerImpl.transferableDeviceBeans.addAll(deviceList)
        }
        // The code is passed as both numeric arguments, for example 0 and 0 on success.
        resultCallback.callback(result, result, msg)
        MethodTrace.exit(71520)
    }

    override fun callback(
        result: Int,
        response: List<ServeTransBean>,
        msg: String
    ) {
        MethodTrace.enter(71525)
        onDeviceListResult(result, response, msg)
        MethodTrace.exit(71525)
    }
}
