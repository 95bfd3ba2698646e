package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Text fields default to empty strings, never null; mdRegNum and barcode stay null when absent.
 * Barcode has no SerializedName, so it binds by its property name.
 */
data class BasicInfoDetail constructor(
    @SerializedName("device_model")
    val deviceModel: String = "",
    @SerializedName("device_alias")
    val deviceAlias: String = "",
    @SerializedName("sw_version")
    val softwareVersion: String = "",
    @SerializedName("hw_version")
    val hardwareVersion: String = "",
    @SerializedName("manufacturer_name")
    val manufacturerName: String = "",
    @SerializedName("md_reg_num")
    val mdRegNum: Int? = null,
    val barcode: String? = null
)
