/*
 * Looks up a device by its long id and channel, then sends it a request that turns simple mode
 * off. The request's error code goes to the login callback on the main thread.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqSetSimpleMode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.SimpleMode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.SimpleModeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun turnOffSimpleModeCoroutine(id: Long, channel: Int, callback: LoginCallback) {
    MethodTrace.enter(10260)
    val deviceInfo = DeviceAddRepository.getDeviceForAddByLongId(id, channel, -1)
    // Requests the device with simple mode set to "off".
    val response = TPDeviceInfoStorageContext.sendRequest(deviceInfo.devID, -1, channel, ReqSetSimpleMode(SimpleMode(SimpleModeInfo(enable = "off"))))
    withContext(Dispatchers.Main) {
        // onLoginSuccess is called even when the request fails. The error code is the first
        // constructor argument, and the other three are 0.
        callback.onLoginSuccess(DevLoginResponse(response.error, 0, 0, 0))
    }
    MethodTrace.exit(10260)
}
