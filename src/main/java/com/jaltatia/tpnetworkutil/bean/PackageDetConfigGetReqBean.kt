package com.jaltatia.tpnetworkutil.bean

/**
 * Request of the cloud's smart-package detection config (videoImgProcess getConfig) for one device
 * channel.
 */
data class PackageDetConfigGetReqBean(
    val deviceId: String,
    val channelId: Int
)
