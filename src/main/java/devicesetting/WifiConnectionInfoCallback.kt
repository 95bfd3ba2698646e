/*
 * Wraps a ResponseCallback for a device connection query. On error 0 it parses the response data
 * as a ConnectionBean and merges its fields into the doorbell Wi-Fi strength bean cached in
 * SettingManagerContext. It then writes a DeviceWifiConnectionInfo for this device, channel and
 * stream type to TPDeviceInfoStorageContext. The wrapped callback gets the response in every case.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryDoorbellWifiStrengthBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectionBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo
import tracelog.MethodTrace

class WifiConnectionInfoCallback(
    private val callback: ResponseCallback,
    private val deviceId: String,
    private val channelId: Int,
    private val streamType: Int
) : ResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94179)
        if (response.error == 0) {
            TPGson.fromJson(response.data, ConnectionBean::class.java)?.run {
                // A cached field changes only when the device sent that field, and an absent value
                // keeps the previous reading. The rssi values pass through DoorbellSettingProvider
                // to become levels. A null cached bean skips this merge but not the storage update
                // below.
                SettingManagerContext.instance.getDoorbellWifiStrength()?.apply {
                    wifiSsid = ssid ?: wifiSsid
                    wifiStrengthLevel =
                        if (rssi != null) DoorbellSettingProvider.getDeviceCapabilityValue(rssi.toIntSafe()) else wifiStrengthLevel
                    downStreamStrengthLevel =
                        if (downstreamRssi != null) DoorbellSettingProvider.getDeviceCapabilityValue(downstreamRssi.toIntSafe()) else downStreamStrengthLevel
                    // this@run selects the ConnectionBean's field, because the apply receiver has
                    // fields with the same names.
                    rssiPercent = this@run.rssiPercent?.toIntSafe() ?: rssiPercent
                    packageLossRate = this@run.packageLossRate?.toIntSafe() ?: packageLossRate
                    latency = this@run.latency?.toIntSafe() ?: latency
                }
                TPDeviceInfoStorageContext.updateWifiConnectionInfo(
                    deviceId,
                    channelId,
                    streamType,
                    DeviceWifiConnectionInfo(
                        SettingUtil.parseNetworkTypeCode(linkType),
                        ssid?.decodeToUTF8() ?: "",
                        rssi?.toIntSafe() ?: 0,
                        downstreamRssi?.toIntSafe() ?: 0
                    )
                )
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94179)
    }

    override fun onLoading() {
        MethodTrace.enter(94174)
        callback.onLoading()
        MethodTrace.exit(94174)
    }
}
