package com.jaltatia.devicelistmanagerexport.bean

data class DeviceOfCloud(
    val cloudDeviceID: String,
    var displayType: Int = 0,
    var order: Int = 0,
    val offlineTimestamp: Long? = null,
    var channelBitmap: String? = null
) {
    // Copies everything except the order, which is reset to 0
    fun copy(): DeviceOfCloud {
        // The no-argument copy() differs from the generated copy: order is always reset to 0, so
        // display ordering must be reassigned after copying.
        return DeviceOfCloud(cloudDeviceID, displayType, 0, offlineTimestamp, channelBitmap)
    }
}
