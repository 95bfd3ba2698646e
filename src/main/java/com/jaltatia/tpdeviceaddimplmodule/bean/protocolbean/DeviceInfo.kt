package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

/**
 * Description: device info
 */
data class DeviceInfo(
    val name: String? = null
)
