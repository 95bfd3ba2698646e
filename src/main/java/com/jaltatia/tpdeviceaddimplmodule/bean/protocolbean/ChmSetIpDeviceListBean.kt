/*
 * Immutable holder for one device's uuid, IP, netmask, gateway and ciphertext, each defaulting to
 * an empty string.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ChmSetIpDeviceListBean(val uuid: String = "", val ip: String = "",
                                  val netmask: String = "", val gateway: String = "", val ciphertext: String = ""){
    /**
     * Construction is bracketed by MethodTrace enter and exit calls.
     */
    init {
        MethodTrace.enter(17374)
        MethodTrace.exit(17374)
    }
}
