/*
 * Finds the cloud device for a numeric device id and channel, then requests its wlan_host_2g
 * wireless settings and extracts the SSID. The raw response and the SSID go, on the main thread,
 * to a block that DeviceCoverManager builds with the callback, and that block is then invoked.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqWirelessGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WirelessGetRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun WlanSsidRequest(deviceId: Long, channelId: Int, callback: StringResultCallback) {
    MethodTrace.enter(90053)
    val cloudDevId = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, -1, channelId).devID
    val res = TPDeviceInfoStorageContext.sendRequest(
        cloudDevId,
        -1,
        channelId,
        ReqWirelessGet(CommonGetBean(mutableListOf("wlan_host_2g"))),
        false,
    )
    // The SSID is empty when the request fails or any field in the parse chain is null; otherwise
    // it is passed through decodeToUTF8.
    val wlanSSID =
        if (res.error == 0) (TPGson.fromJson(res.data, WirelessGetRes::class.java)?.wirelessRes?.wlanHost2g?.ssid?.decodeToUTF8()
            ?: "") else ""
    // The SSID is wrapped in a Ref.ObjectRef holder before it is handed to the block.
    withContext(Dispatchers.Main) { DeviceCoverManager.TesterWlanSsidBlock(res, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = wlanSSID }, callback)() }
    MethodTrace.exit(90053)
}
