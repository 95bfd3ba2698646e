package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Fields are read from snake_case JSON keys via JsonKeyName. Every field defaults, so an empty
 * object still parses; all are nullable except barcode, which falls back to an empty string rather
 * than null when absent.
 */
data class BasicInfoDetail(
    val mac: String? = null,
    @JsonKeyName("device_alias")
    val deviceAlias: String? = null,
    @JsonKeyName("device_name")
    val deviceName: String? = null,
    @JsonKeyName("device_info")
    val deviceInfo: String? = null,
    @JsonKeyName("sw_version")
    val swVersion: String? = null,
    @JsonKeyName("hw_version")
    val hwVersion: String? = null,
    @JsonKeyName("device_model")
    val deviceModel: String? = null,
    @JsonKeyName("device_type")
    val deviceType: String? = null,
    val features: String? = null,
    val barcode: String = "",
    @JsonKeyName("manufacturer_name")
    val manufacturerName: String? = null,
    @JsonKeyName("mobile_access")
    val mobileAccess: String? = null,
    @JsonKeyName("mcu_sw_version")
    val mcuSwVersion: String? = null
)
