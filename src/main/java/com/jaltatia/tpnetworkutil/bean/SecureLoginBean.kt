/*
 * Groups ten nullable login fields into one immutable value; every field, even the Boolean
 * refreshTokenNeeded, may be null.
 */
package com.jaltatia.tpnetworkutil.bean

data class SecureLoginBean(
    val cloudUserName: String?,
    val cloudPassword: String?,
    val appType: String?,
    val type: String?,
    val terminalUUID: String?,
    val oldTerminalUUID: String?,
    val terminalBindCode: String?,
    val token: String?,
    val terminalName: String?,
    val refreshTokenNeeded: Boolean?
)
