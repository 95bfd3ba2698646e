/*
 * Body of a "set" request carrying an optional Wlan section.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class WlanSet(
    val wlan: Wlan?
): Method("set")
