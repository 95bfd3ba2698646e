/*
 * Stores a device locally from its connection details and reports the login response to the
 * callback on Main. Only when the response error is 0 does it run follow-up setup. For a strict
 * IPC device, it sets voice call mode 1 on every channel that supports VAD. For an NVR, it updates
 * the NVR info with 1. MethodTrace enter and exit bracket the whole sequence.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

fun addDeviceToLocal(callback: LoginCallback, response: DevLoginResponse) {
    callback.onLoginSuccess(response)
}

suspend fun AddDeviceToLocalCoroutine(
    ip: String,
    port: Int,
    userName: String,
    pwd: String,
    mac: String,
    deviceType: Int,
    installType: Int,
    listType: Int,
    channelId: Int,
    model: String,
    callback: LoginCallback
) {
    MethodTrace.enter(8476)
    val deviceBean =
        TPDeviceInfoStorageContext.addLocalDevice(ip, port, userName, pwd, mac, deviceType, installType, listType, channelId, model)
    // The callback gets the response before the error check, so it also sees failed adds.
    withContext(Dispatchers.Main) {
        addDeviceToLocal(callback, deviceBean)
    }

    if(deviceBean.error == 0){
        val deviceId: Long = deviceBean.deviceID
        val deviceForAdd: DeviceForDeviceAdd = DeviceAddRepository.getDeviceForAddByLongId(deviceId, listType, -1)
        //对于IPC设备，逐个通道检查是否支持VAD并进行设置
        if(deviceForAdd.isStrictIPCDevice()){
            // Each channel is fetched again by its own id because VAD support is checked per
            // channel, not on the device-level object.
            for (channel in deviceForAdd.getChannelList().map { it.getChannelID() }){
                val deviceForAddById: DeviceForDeviceAdd =
                    DeviceAddRepository.getDeviceForAddByLongId(deviceId,listType,channel)
                if(deviceForAddById.isDeviceSupportVAD()){
                    ServiceLocator.getDeviceSettingService().setVoiceCallMode(
                        deviceForAdd.cloudDeviceID,channel,1
                    )
                }
            }
        }else if(deviceForAdd.isNVR){
            DevAddContext.updateNvrInfo(deviceForAdd.devID, 1)
        }
    }
    MethodTrace.exit(8476)
}
