package com.jaltatia.superapp.bridge.share

/**
 * @Description tp share device info list for Web
 */
internal data class DeviceShareInfoList4Web(
    val shareInfos: ArrayList<DeviceShareInfo4Web>? = null
)
