package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonSet

/**
 * Blocks within the coroutine until the device call returns; the final false is passed to
 * the device request unchanged (no proxy).
 */
suspend fun setSmartFaceExposeLevelRequest(
    deviceId: String,
    channelId: Int,
    listType: Int,
    imageCommonSet: ImageCommonSet
): DevResponse =
    TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        channelId,
        listType,
        imageCommonSet,
        false
    )
