package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 智能白光灯能力
 */
data class SmartWhiteLampCapability(
    //是否支持智能白光灯
    @SerializedName("smart_white_lamp_supported")
    var supportSmartWhiteLamp: Int? = null,
    //是否支持智能白光灯数字刻度单位
    @SerializedName("smartwtl_digital_level_supported")
    var supportSmartWtlDigitalLevel: Int? = null
)
