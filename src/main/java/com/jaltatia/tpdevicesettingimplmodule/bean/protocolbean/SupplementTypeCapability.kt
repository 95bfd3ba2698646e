package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * 补光模式参数，夜视模式
 */
data class SupplementTypeCapability(
    //补光灯类型
    @c_2("supplement_lamp_type")
    var supportSupplementLamp: MutableList<String>? = null,
    //夜视模式范围
    @c_2("night_vision_mode_range")
    var nightVisionModeRange: MutableList<String>? = null
)
