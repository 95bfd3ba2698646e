package com.jaltatia.tpnetworkutil.bean

/**
 * Request that changes the cloud's smart-package detection config (videoImgProcess updateConfig):
 * the detection type, the model, the detection area and the model it replaces.
 */
data class PackageDetConfigSetReqBean(
    val deviceId: String,
    val channelId: Int,
    val type: String?,
    val modelName: String?,
    val location: FloatArray?,
    val oldModelName: String?
)
