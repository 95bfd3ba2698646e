/*
 * Processes a storage info response: it parses the body as StorageAssistantInfo, stores either the
 * hard disk list or the SD card list depending on device support, updates loop recording flags in
 * SettingManagerContext and reports a code through SimpleCallback. The device's capability checks
 * decide the channel used for storage and which loop flags are written. Every path ends in exactly
 * one onFinish call.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StorageAssistantInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class StorageInfoCallback(
    private val callback: SimpleCallback,
    private val device: DeviceForSetting,
    private val channelId: Int,
    private val deviceId: String,
    private val type: Int
) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(89997)
        // Negative codes are passed on as they are; zero and positive codes continue.
        if (response.error < 0) {
            callback.onFinish(response.error)
        } else {
            // The channel stays -1 unless the device supports multi-channel rules, in which case
            // channelId is used.
            var chl = -1
            if (device.isSupportMultiChannelRule()) {
                chl = channelId
            }
            // Hard disk devices read hardDiskManage; all others read sdManage.
            if (device.isSupportHardDiskManager()) {
                val storageAssistantInfo =
                    TPGson.fromJson(
                        response.data,
                        StorageAssistantInfo::class.java
                    )
                // A null list passes the size check and is stored as null.
                val hdd =
                    storageAssistantInfo?.hardDiskManage?.hardDiskInfo
                // more than 32 disks is reported as a failure
                if (hdd != null && hdd.size > 32) {
                    callback.onFinish(-1)
                } else {
                    DeviceSettingManagerImpl.updateStorageInfoById(
                        deviceId,
                        chl,
                        type,
                        hdd
                    )
                    // With SD quota support, video and picture loops are stored separately,
                    // otherwise a single loop flag; each is true only for the exact string "on",
                    // so a missing field becomes false.
                    if (device.isSupportSdQuota()) {
                        val videoLoopOpened =
                            (storageAssistantInfo?.hardDiskManage?.hardDisk?.videoLoop == "on")
                        val pictureLoopOpened =
                            (storageAssistantInfo?.hardDiskManage?.hardDisk?.pictureLoop == "on")
                        SettingManagerContext
                            .setStorageVideoLoopStatus(videoLoopOpened, deviceId, listType = type)
                        SettingManagerContext
                            .setStoragePictureLoopStatus(pictureLoopOpened, deviceId, listType = type)
                    } else {
                        val loopOpened =
                            (storageAssistantInfo?.hardDiskManage?.hardDisk?.loop == "on")
                        SettingManagerContext
                            .setStorageLoopStatus(loopOpened, deviceId, type)
                    }
                    // Reports the original code, which may be positive, only after the disk list
                    // and loop flags are written.
                    callback.onFinish(response.error)
                }
            } else {
                val storageAssistantInfo =
                    TPGson.fromJson(
                        response.data,
                        StorageAssistantInfo::class.java
                    )
                val sd =
                    storageAssistantInfo?.sdManage?.sdInfo
                // Same 32-entry limit as the hard disk path, also reported as -1.
                if (sd != null && sd.size > 32) {
                    callback.onFinish(-1)
                } else {
                    DeviceSettingManagerImpl.updateStorageInfoById(
                        deviceId,
                        chl,
                        type,
                        sd
                    )
                    // SD devices have only one loop flag, read from sdManage.sd.
                    val loopOpened =
                        (storageAssistantInfo?.sdManage?.sd?.loop == "on")
                    SettingManagerContext
                        .setStorageLoopStatus(loopOpened, deviceId, type)
                    callback.onFinish(response.error)
                }
            }
        }
        MethodTrace.exit(89997)
    }

    override fun onLoading() {
        MethodTrace.enter(89994)
        callback.onLoading()
        MethodTrace.exit(89994)
    }
}
