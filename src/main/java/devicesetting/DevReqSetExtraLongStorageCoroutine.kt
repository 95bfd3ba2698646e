/*
 * Sends a storage-manage set request with the extra-long-storage switch and remaining capacity,
 * and updates the cached enabled flag in SettingManagerContext only on error 0, so a failure
 * leaves it unchanged; callback receives the error code on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ExtraLongStorageInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManage
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.StorageManageSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceSettingManagerImpl.DevReqSetExtraLongStorageCoroutine(enabled: Boolean, remainedCapacity: Int?, devID: String, channelID: Int, listType: Int, callback: (Int) -> Unit) {
    // enabled becomes "on" or "off"; a null remainedCapacity stays null rather than the text null.
    val extraLongStorageInfoBean = ExtraLongStorageInfoBean(if(enabled) "on" else "off", remainedCapacity?.toString())
    val hdManageSet = HardDiskManage(extraLongStorage = extraLongStorageInfoBean)
    val request = StorageManageSet(hdManageSet)
    val response = TPDeviceInfoStorageContext.sendRequest(devID, channelID, listType, request)
    if (response.error == 0) {
        SettingManagerContext.extraLongStorageInfo.isExtraLongStorageEnabled = enabled
    }
    withContext(Dispatchers.Main) {
        callback(response.error)
    }
}
