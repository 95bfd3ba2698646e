package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Fields are read from snake_case JSON keys via SerializedName. Every field defaults, so an empty
 * object still parses; all are nullable except barcode, which falls back to an empty string rather
 * than null when absent.
 */
data class BasicInfoDetail(
    val mac: String? = null,
    @SerializedName("device_alias")
    val deviceAlias: String? = null,
    @SerializedName("device_name")
    val deviceName: String? = null,
    @SerializedName("device_info")
    val deviceInfo: String? = null,
    @SerializedName("sw_version")
    val swVersion: String? = null,
    @SerializedName("hw_version")
    val hwVersion: String? = null,
    @SerializedName("device_model")
    val deviceModel: String? = null,
    @SerializedName("device_type")
    val deviceType: String? = null,
    val features: String? = null,
    val barcode: String = "",
    @SerializedName("manufacturer_name")
    val manufacturerName: String? = null,
    @SerializedName("mobile_access")
    val mobileAccess: String? = null,
    @SerializedName("mcu_sw_version")
    val mcuSwVersion: String? = null
)
