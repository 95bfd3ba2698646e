/*
 * One router band's display settings; radioId must always be given, while ssid and key default to
 * "-", band to "" and flags to false.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class RouterCustomBandInfo(
    val bandGameEnable: Boolean = false,
    val bandGuestEnable: Boolean = false,
    val wifiEnable: Boolean = false,
    val encryption: Boolean = false,
    val radioId: Int,
    val ssid: String = "-",
    val key: String = "-",
    val band: String = ""
) {

    init {
        MethodTrace.enter(61323)
        MethodTrace.exit(61323)
    }
}
