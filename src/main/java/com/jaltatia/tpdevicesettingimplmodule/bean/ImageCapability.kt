package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * 图像能力列表
 */
data class ImageCapability(
    // 补光灯
    var supportSupplementLamp: Boolean = false,
    // 智能白光
    var supportSmartWhiteLamp: Boolean = false,
    // 红外补光灯
    var supportInfraredLamp: Boolean = false,
    // 白光灯
    var supportWhiteLamp: Boolean = false,
    // 智能白光灯
    var supportSmartWtl: Boolean = false,
    // 智能白光灯数字档位单位
    var supportSmartWtlDigitalLevel: Boolean = false,
    // 支持的夜视模式
    var supportedNightVisionMode: Int = 0,
)
