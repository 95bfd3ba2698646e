/*
 * Wraps another DevResponseCallback for one device channel. On a successful response with
 * connection info, it refreshes the doorbell Wi-Fi strength cached in SettingManagerContext. It
 * also writes a DeviceWifiConnectionInfo record to TPDeviceInfoStorageContext for that device,
 * channel and subchannel. The cache holds levels derived from the signal values, while the stored
 * record keeps the raw numbers. The response is forwarded afterwards on every path.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo
import tracelog.MethodTrace

internal class WifiInfoCallback(
    private val callback: DevResponseCallback,
    private val deviceId: String,
    private val channelId: Int,
    private val subChannelId: Int,
) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94147)
        callback.onLoading()
        MethodTrace.exit(94147)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94149)
        if (response.error == 0 ) {
            val networkInfo = TPGson.fromJson(
                response.data,
                NetworkInfo::class.java
            )
            val networkInfoBean = networkInfo?.networkInfoBean
            val connectionInfoBean = networkInfoBean?.connectionInfoBean
            if (connectionInfoBean != null) {
                // Missing fields keep the cached values
                val infoStorageWifiStrength = SettingManagerContext.getDoorbellWifiStrength()
                // With no cached strength object, only the storage record below is written.
                if (infoStorageWifiStrength != null) {
                    infoStorageWifiStrength.wifiSsid = connectionInfoBean.ssid?: infoStorageWifiStrength.wifiSsid
                    // Signal strings are turned into ints with toIntSafe and mapped to a level by
                    // getDeviceCapabilityValue; downstreamRssi is handled the same way.
                    infoStorageWifiStrength.wifiStrengthLevel =   connectionInfoBean.rssi
                        ?.let { DoorbellSettingProvider.getDeviceCapabilityValue(it.toIntSafe()) }
                        ?: infoStorageWifiStrength.wifiStrengthLevel
                    infoStorageWifiStrength.downStreamStrengthLevel =  connectionInfoBean.downstreamRssi
                        ?.let { DoorbellSettingProvider.getDeviceCapabilityValue(it.toIntSafe()) }
                        ?: infoStorageWifiStrength.downStreamStrengthLevel
                }

                // Unlike the cached wifiSsid, the ssid here is decoded to UTF-8. A missing ssid
                // becomes "" and missing signal values become 0, and linkType is converted by
                // SettingUtil.parseNetworkTypeCode.
                val infoStorageWifiConnectionInfo = DeviceWifiConnectionInfo(
                    SettingUtil.parseNetworkTypeCode(connectionInfoBean.linkType),
                    connectionInfoBean.ssid?.decodeToUTF8()?: "",
                    connectionInfoBean.rssi?.toIntSafe()?: 0,
                    connectionInfoBean.downstreamRssi?.toIntSafe() ?: 0
                )
                TPDeviceInfoStorageContext.updateWifiConnectionInfo(deviceId,channelId,subChannelId,infoStorageWifiConnectionInfo)
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94149)
    }

}
