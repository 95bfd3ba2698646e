/*
 * Holds a device's basic information as parsed from JSON, with @SerializedName mapping each
 * snake_case key to a camelCase property. Only mac, features and barcode keep their JSON names
 * unchanged.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable val that defaults to null, so a key missing from the JSON stays null,
 * and a change means calling copy().
 */
data class BasicInfoBean(
    val mac: String? = null,
    @SerializedName("device_alias")
    val deviceAlias: String? = null,
    @SerializedName("device_name")
    val deviceName: String? = null,//设备当前的名字
    @SerializedName("device_info")
    val deviceInfo: String? = null, //设备信息
    @SerializedName("sw_version")
    val swVersion: String? = null, //设备软件版本
    @SerializedName("hw_version")
    val hwVersion: String? = null, //设备硬件版本
    @SerializedName("device_model")
    val deviceModel: String? = null,
    @SerializedName("device_type")
    val deviceType: String? = null,
    val features:Int? = null,
    val barcode:String? = null,
    @SerializedName("manufacturer_name")
    val manufacturerName:String? = null,
    @SerializedName("mobile_access")
    val mobileAccess:Int? = null,
    @SerializedName("mcu_sw_version")
    val mcuSwVersion:String? = null
)
