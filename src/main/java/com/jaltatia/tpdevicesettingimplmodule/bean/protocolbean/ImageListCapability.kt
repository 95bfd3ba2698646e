package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 图像能力列表
 */
data class ImageListCapability(
    // 补光灯
    @SerializedName("supplement_lamp")
    var supportSupplementLamp: Int? = null,
    // 智能白光灯
    @SerializedName("smart_white_lamp")
    var supportSmartWhiteLamp: Int? = null
)
