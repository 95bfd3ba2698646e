/*
 * Holds ssid and rssi as nullable strings, so rssi is kept as text rather than a number.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class ConnectionTypeBean(
    var ssid: String? = null,
    var rssi: String? = null,
)
