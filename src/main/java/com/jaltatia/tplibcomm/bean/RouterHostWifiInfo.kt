/*
 * Holds the Wi-Fi state for one host; every field is mutable, and ssid and key default to "-".
 */
package com.jaltatia.tplibcomm.bean

data class RouterHostWifiInfo(
    var bsEnabled: Boolean = false,
    var enabled: Boolean = false,
    var encryption: Boolean = false,
    var ssid: String = "-",
    var key: String = "-",
    var band: String = "",
    var networkType: Int = 0
)
