/*
 * Starts formatting a storage card and reports the outcome to the formatter. Devices that are
 * neither NVR nor support hard-disk management take a single relay call. Other devices send a
 * hard-disk management request and then query format progress. If both succeed and the device
 * supports format status, a status listener handles the result instead of the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManage
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerDo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun FormatSdCoroutine(
    device: Ref.ObjectRef<DeviceForSetting>,
    devID: String,
    sdcardNo: String,
    channelID: Int,
    setId: Int,
    formatter: HardDiskFormatter,
    mainScope: CoroutineScope
) {
    MethodTrace.enter(89562)
    // Holds the latest response, so the callback gets either the first failing step's result or
    // the last step's result.
    val formatSdCall = Ref.ObjectRef<DevResponse>()
    if (!device.element.isNVR && !device.element.isSupportHardDiskManager) {
        formatSdCall.element = DeviceCoverManager.relayLoadFirmwareState(devID, sdcardNo, -1, channelID)
    } else {
        // devID goes into the request body, while sdcardNo is passed as the first argument of
        // sendRequest.
        val hdm = HardDiskManagerDo(HardDiskManage(null, null, devID, null, null, null))
        formatSdCall.element = TPDeviceInfoStorageContext.sendRequest(sdcardNo, -1, channelID, hdm, false)
        // The next step runs only when the error code is 0; any other code is passed straight to
        // the callback.
        if (formatSdCall.element.error == 0) {
            formatSdCall.element = DeviceCoverManager.relayGetFormatProgress(devID, sdcardNo, setId, channelID, formatter)
            if (formatSdCall.element.error == 0) {
                // With format-status support, a ResultCodeListener wrapping the formatter takes
                // over, and the early return skips the callback below.
                if (device.element.isSupportGetFormatStatus) {
                    DeviceCoverManager.setChannelTimeZone(mainScope, sdcardNo, setId, channelID, ResultCodeListener(formatter))
                    MethodTrace.exit(89562)
                    return
                }
            }
        }
    }
    // The result is delivered to the callback on the main thread
    withContext(Dispatchers.Main) { FormatSdResultCallbackSuspend(formatter, formatSdCall) }
    MethodTrace.exit(89562)
}
