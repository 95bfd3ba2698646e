package com.jaltatia.tpnetworkutil.bean

/**
 * The cloud's smart-package detection config: on or off, its sensitivity, the detection area as four
 * fractions of the picture, and the message options the user chose.
 */
data class PackageDetConfigRespBean(
    val isEnabled: Boolean = false,
    val sensitivity: String? = null,
    val location: List<Float>? = null,
    val messageOption: MutableList<Int>? = null
)
