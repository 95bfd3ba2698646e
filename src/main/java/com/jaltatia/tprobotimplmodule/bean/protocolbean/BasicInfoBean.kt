package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class BasicInfoBean(
    val mac: String? = null,
    @JsonKeyName("device_alias")
    val deviceAlias: String? = null,
    @JsonKeyName("device_name")
    val deviceName: String? = null,//设备当前的名字
    @JsonKeyName("device_info")
    val deviceInfo: String? = null, //设备信息
    @JsonKeyName("sw_version")
    val swVersion: String? = null, //设备软件版本
    @JsonKeyName("hw_version")
    val hwVersion: String? = null, //设备硬件版本
    @JsonKeyName("device_model")
    val deviceModel: String? = null,
    @JsonKeyName("device_type")
    val deviceType: String? = null,
    val features:Int? = null,
    val barcode:String? = null,
    @JsonKeyName("manufacturer_name")
    val manufacturerName:String? = null,
    @JsonKeyName("mobile_access")
    val mobileAccess:Int? = null,
    @JsonKeyName("mcu_sw_version")
    val mcuSwVersion:String? = null
)
