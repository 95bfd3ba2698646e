/*
 * Mutable Wi-Fi link readings: SSID plus integer strength levels, RSSI percent, packet loss rate
 * and latency.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

/**
 * Every parameter has a default, so a no-argument instance can be built.
 */
data class BatteryDoorbellWifiStrengthBean(
    var wifiSsid: String = "",

    var wifiStrengthLevel: Int = 0,

    var downStreamStrengthLevel: Int = 0,

    var rssiPercent: Int = 0,

    var packageLossRate: Int = 0,

    var latency: Int = 0
) {
    /**
     * Runs on every construction, copy() included, emitting a paired trace enter and exit.
     */
    init {
        MethodTrace.enter(14642)
        MethodTrace.exit(14642)
    }
}
