/*
 * Queries the device's hard-disk settings for extra_long_storage. On success it caches the parsed
 * enabled flag and type in SettingManagerContext. It then reports the error code through
 * ExtraLongStorageDispatch.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.ExtraLongStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManage
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StorageAssistantInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

suspend fun ExtraLongStorageLoader(
    deviceId: String,
    channelId: Int,
    ctlChannelId: Int,
    callback: (error: Int) -> Unit
) {
    val getParam =
        HardDiskManagerInfoGet(
            HardDiskManage(
                name = listOf("extra_long_storage")
            )
        )

    val response = TPDeviceInfoStorageContext.sendRequest(
        deviceId, channelId, ctlChannelId, getParam
    )

    if (response.error == 0) {
        val infoBean = TPGson.fromJson(response.data, StorageAssistantInfo::class.java)
        // If parsing returns null or a nested field is missing, the cached info stays unchanged,
        // yet the callback still receives error 0.
        infoBean?.hardDiskManage?.extraLongStorage?.run {
            SettingManagerContext.extraLongStorageInfo =
                ExtraLongStorageInfo(isEnabled, extraLongStorageType)
        }

    }
    // This runs on both paths, so the callback fires whether the request failed or succeeded.
    ExtraLongStorageDispatch(
        callback,
        response
    )
}
