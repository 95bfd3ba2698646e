/*
 * Immutable holder of four nullable strings, each defaulting to null when omitted.
 */
package com.jaltatia.tpmineimplmodule.bean

data class GetDeviceSecurityCodeSignReqBean(
    val mac: String? = null,
    val veriCode: String? = null,
    val sessionId: String? = null,
    val encryptDeviceSecurityCode: String? = null
)
