/*
 * Builds a wireless-settings request carrying a new SSID, sends it to the device looked up by id
 * and channel, then hands the reply to the result handler on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqWirelessSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WirelessRes
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WlanHost2g
import com.jaltatia.tplibcomm.bean.DeviceForCover
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setWlanHost2gSsidCoroutine(
    id: Long,
    channel: Int,
    ssid: String,
    callback: DevResponseCallback
) {
    MethodTrace.enter(90903)
    val deviceID: DeviceForCover = DeviceSettingManagerImpl.getDeviceForCover(id, channel, -1)
    val setWirelessSet = ReqWirelessSet(WirelessRes(WlanHost2g(ssid)))
    val response = TPDeviceInfoStorageContext.sendRequest(
        deviceID.devID, -1, channel, setWirelessSet, false)
    // withContext suspends until the handler has run on Dispatchers.Main, so the trace exit always
    // follows it.
    withContext(Dispatchers.Main) { DeviceSettingManagerImpl.wlanHost2gSsidResultCoroutine(callback, response) }
    MethodTrace.exit(90903)
}
