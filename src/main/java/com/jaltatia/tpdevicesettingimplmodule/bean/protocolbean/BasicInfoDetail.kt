package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Text fields default to empty strings, never null; mdRegNum and barcode stay null when absent.
 * Barcode has no JsonKeyName, so it binds by its property name.
 */
data class BasicInfoDetail constructor(
    @JsonKeyName("device_model")
    val deviceModel: String = "",
    @JsonKeyName("device_alias")
    val deviceAlias: String = "",
    @JsonKeyName("sw_version")
    val softwareVersion: String = "",
    @JsonKeyName("hw_version")
    val hardwareVersion: String = "",
    @JsonKeyName("manufacturer_name")
    val manufacturerName: String = "",
    @JsonKeyName("md_reg_num")
    val mdRegNum: Int? = null,
    val barcode: String? = null
)
