/*
 * Holds an optional cloud device ID and channel ID; both are null unless given.
 */
package com.jaltatia.superapp.bridge.message

data class DeviceInfo4Web(
    val cloudDeviceID: String? = null,
    val channelID: Int? = null
)
