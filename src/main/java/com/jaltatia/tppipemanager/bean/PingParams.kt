/*
 * Holds optional ping settings; each field defaults to null when not given.
 */
package com.jaltatia.tppipemanager.bean

data class PingParams(
    val pingTimes: Int? = null,
    val pingInterval: Int? = null,
    val pingTimeout: Int? = null,
    val pingMaxLossTimes: Int? = null,
    val pingGetHostInfoTimeout: Int? = null
)
