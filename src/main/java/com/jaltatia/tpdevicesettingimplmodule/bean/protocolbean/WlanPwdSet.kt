/*
 * Request body that wraps an optional WLAN payload in a Method built with "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WlanPwdSet(
    val wlan: WlanBean? = null
) : Method("set")
