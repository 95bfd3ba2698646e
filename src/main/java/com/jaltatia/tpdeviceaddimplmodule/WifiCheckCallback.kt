/*
 * Declares a listener for a Wi-Fi check result: signal level, channel and an IP address status.
 */
package com.jaltatia.tpdeviceaddimplmodule

interface WifiCheckCallback {
    fun onWifiCheck(signalLevel: Int, wifiChannel: Int, getIpAddressStatus: Int)
}
