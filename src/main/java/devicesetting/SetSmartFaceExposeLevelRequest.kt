package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonSet

/**
 * Blocks within the coroutine until the device call returns; the final false is passed to
 * setBasicImageCommonAttrNewSync unchanged.
 */
suspend fun setSmartFaceExposeLevelRequest(
    deviceId: String,
    channelId: Int,
    listType: Int,
    imageCommonSet: ImageCommonSet
): DevResponse =
    TPDeviceInfoStorageContext.setBasicImageCommonAttrNewSync(
        deviceId,
        channelId,
        listType,
        imageCommonSet,
        false
    )
