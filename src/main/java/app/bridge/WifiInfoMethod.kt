/*
 * Builds a snapshot of the current Wi-Fi link for the bridge. The fields come from TPWifiManager,
 * and the connected flag comes from TPNetworkUtils. They are packed into a result map under
 * error_code 0. Any exception while reading them replaces the whole reply with -601700 alone, so
 * no partial data is returned.
 */
package app.bridge

import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.network.TPWifiManager
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

/** Bridge methods TSBridge_Group_app_surv routes to, static for BridgeRouter's reflective calls. */
object WifiInfoMethod {

/**
 * requestParams is ignored.
 */
@JvmStatic
fun getCurrentWifiInfo(requestParams: String): String {
    MethodTrace.enter(50926)
    var rst: String
    try {
        val wifiManager = TPWifiManager.getInstance(BaseApplication.instance)
        val connected: Boolean = TPNetworkUtils.isWifiConnected(BaseApplication.instance)
        // The frequency is read once and reused for both the channel and the band label.
        val frequency: Int = wifiManager.frequency
        val wifiMap = HashMap<String, Any?>()
        // Null strings become "", so each key is always present in the JSON.
        wifiMap["ssid"] = wifiManager.currentSSID ?: ""
        wifiMap["bssid"] = wifiManager.bssid ?: ""
        wifiMap["rssi"] = wifiManager.rssi
        wifiMap["ip"] = wifiManager.ipAddressString ?: ""
        wifiMap["channel"] = wifiManager.getChannel(frequency)
        wifiMap["linkSpeed"] = wifiManager.linkSpeed
        wifiMap["gateway"] = wifiManager.gateWayString ?: ""
        wifiMap["dns"] = wifiManager.dns ?: ""
        // Only two labels exist: any frequency that is2g rejects is reported as "5G".
        wifiMap["frequency"] = if (wifiManager.is2g(frequency)) "2.4G" else "5G"
        wifiMap["mac"] = wifiManager.macAddress ?: ""
        wifiMap["connected"] = connected
        val rstMap = HashMap<String, Any?>()
        rstMap["error_code"] = 0
        rstMap["result"] = wifiMap
        rst = rstMap.toJsonString()
    } catch (e: Exception) {
        val rstMap = HashMap<String, Any?>()
        rstMap["error_code"] = -601700
        rst = rstMap.toJsonString();
    }
    MethodTrace.exit(50926)
    return rst
}
}
