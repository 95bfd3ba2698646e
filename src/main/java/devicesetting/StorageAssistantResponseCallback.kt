/*
 * Handles a device's storage-assistant response. Errors go straight to the callback. Otherwise the
 * JSON is parsed into disk info, which is cached per device and channel, and loop flags are stored
 * in the setting manager before finish is reported. Which loop flags are stored depends on whether
 * the cached device supports SD quota.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StorageAssistantInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class StorageAssistantResponseCallback(private val callback: SimpleCallback, private val deviceId: String, private val channelId: Int) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        // Only negative codes count as failure here; zero and positive codes go on to parsing.
        if (response.error < 0) {
            callback.onFinish(response.error)
        } else {
            val assistantInfo = TPGson.fromJson(
                response.data,
                StorageAssistantInfo::class.java
            )
            // If parsing fails or any level is missing, info is null, and the cache is then
            // updated with null.
            val info = assistantInfo?.hardDiskManage?.hardDiskInfo
            if (info != null && info.size > 32) {
                // 磁盘同步到索引大于32时，视为请求失败
                callback.onFinish(-1)
            } else {
                // 初始化缓存中的存储
                DeviceSettingManagerImpl.updateStorageInfoById(
                    deviceId,
                    -1,
                    channelId,
                    info
                )
                // Looked up with the same device id, -1 and channel as the update above.
                val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(
                    deviceId,
                    -1,
                    channelId
                )
                if (deviceForSetting.isSupportSdQuota()) {
                    // Any value other than exactly "on", including a missing field, counts as off.
                    val sdLoopRecordOn = assistantInfo?.hardDiskManage?.hardDisk?.videoLoop == "on"
                    val sdLoopPictureOn = assistantInfo?.hardDiskManage?.hardDisk?.pictureLoop == "on"
                    SettingManagerContext.setStorageVideoLoopStatus(
                        sdLoopRecordOn,
                        deviceId,
                        channelId = channelId
                    )
                    SettingManagerContext.setStoragePictureLoopStatus(
                        sdLoopPictureOn,
                        deviceId,
                        channelId = channelId
                    )
                } else {
                    val sdLoop = assistantInfo?.hardDiskManage?.hardDisk?.loop == "on"
                    SettingManagerContext.setStorageLoopStatus(
                        sdLoop,
                        deviceId,
                        channelId
                    )
                }
                // The original code is passed through, so a positive code reaches the caller
                // unchanged.
                callback.onFinish(response.error)
            }
        }
    }

    override fun onLoading() {
        callback.onLoading()
    }
}
