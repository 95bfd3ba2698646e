package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 补光模式参数，夜视模式
 */
data class SupplementTypeCapability(
    //补光灯类型
    @SerializedName("supplement_lamp_type")
    var supportSupplementLamp: MutableList<String>? = null,
    //夜视模式范围
    @SerializedName("night_vision_mode_range")
    var nightVisionModeRange: MutableList<String>? = null
)
