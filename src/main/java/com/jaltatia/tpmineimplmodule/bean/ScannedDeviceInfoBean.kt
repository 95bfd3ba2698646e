/*
 * Holds a scanned device's alias, encrypted security code, MAC and model; every field is optional
 * and defaults to null.
 */
package com.jaltatia.tpmineimplmodule.bean

data class ScannedDeviceInfoBean(
    val alias: String? = null,
    val encryptDeviceSecurityCode: String? = null,
    val mac: String? = null,
    val model: String? = null
)
