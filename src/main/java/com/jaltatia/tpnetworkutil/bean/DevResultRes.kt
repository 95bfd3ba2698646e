package com.jaltatia.tpnetworkutil.bean

import com.google.gson.JsonElement

/**
 * @desc   : 设备返回的response响应
 */
data class DevResultRes(
    val responseData: JsonElement?
)
