package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * 图像能力列表
 */
data class ImageListCapability(
    // 补光灯
    @c_2("supplement_lamp")
    var supportSupplementLamp: Int? = null,
    // 智能白光灯
    @c_2("smart_white_lamp")
    var supportSmartWhiteLamp: Int? = null
)
