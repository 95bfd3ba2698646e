/*
 * Adds one channel of a device by asking the device for its basic info, reading the barcode from
 * the reply and handing that barcode to the QR-code add flow. Every outcome reaches the callback
 * on the Main dispatcher: a failed request forwards its error code, a missing barcode reports -1,
 * and a found barcode lets addDeviceByQrcode drive the callback itself.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DeviceBasicInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DeviceInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DeviceInfoGet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addChannelDevice(
    id: Long,
    deviceType: Int,
    channelId: Int,
    scope: CoroutineScope,
    userName: String,
    loadingListener: LoadingListener,
    callback: BindDevCallback
) {
    val device = DeviceAddRepository.getDeviceForAddByLongId(id, deviceType, -1)
    // Ask the channel for its basic info to read the barcode used for adding it
    val deviceInfoGet = DeviceInfoGet(DeviceInfo("basic_info"))
    val result = TPDeviceInfoStorageContext.sendRequest(
        device.devID,
        channelId,
        deviceType,
        deviceInfoGet,
        true
    )
    // A nonzero error is passed to the callback unchanged, and the function returns before any
    // parsing.
    if (result.error != 0) {
        withContext(Dispatchers.Main) {
            callback.callback(result.error, "", -1, -1)
        }
        return
    }
    val basicInfo = TPGson.fromJson(result.data, DeviceBasicInfo::class.java)
    // The safe-call chain yields null if parsing fails or any nested level is absent, which leads
    // to the -1 branch.
    val qrCode = basicInfo?.basicInfo?.basicInfoDetail?.barcode
    if (qrCode != null) {
        withContext(Dispatchers.Main) {
            // Called on Main with the fixed user "admin" and 0, with the caller's scope and
            // listeners passed through.
            DevAddContext.addDeviceByQrcode(
                scope, qrCode, "admin", userName, 0,
                loadingListener, callback
            )
        }
    } else {
        withContext(Dispatchers.Main) {
            callback.callback(-1, "", -1, -1)
        }
    }
}
