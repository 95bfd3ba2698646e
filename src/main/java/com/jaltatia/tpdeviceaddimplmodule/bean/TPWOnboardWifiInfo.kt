/*
 * Extends a Wi-Fi scan result with a mutable device name. The constructor passes the scan fields
 * on to TPWifiScanResult, and the name setter, like init, is bracketed by MethodTrace calls.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import com.jaltatia.phone.network.TPWifiScanResult
import tracelog.MethodTrace

class TPWOnboardWifiInfo(ssid: String, bssid: String, level: Int, security: Int, frequency: Int, deviceName: String)
    : TPWifiScanResult(ssid, bssid, level, security, frequency) {
    /**
     * 设备名称
     */
    var deviceName: String = deviceName
        set(value) {
            MethodTrace.begin(14641)
            field = value
            MethodTrace.end(14641)
        }
    init {
        MethodTrace.begin(14635)
        MethodTrace.end(14635)
    }
}
