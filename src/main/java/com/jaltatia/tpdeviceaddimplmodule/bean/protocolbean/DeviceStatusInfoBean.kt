/*
 * Groups a device's online, binding and identity fields, each one nullable and defaulting to null.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class DeviceStatusInfoBean(
    val online: Int? = null,
    val bindStatus: Int? = null,
    val deviceType: String? = null,
    val deviceModel: String? = null,
    val partialMac: String? = null,
    val deviceId: String? = null,
    val qrCode: String? = null
)
