/*
 * Holds one optional QR code string, null when built without arguments.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class WakeupUnbindDeviceBean(
    val qrCode: String? = null
)
