package com.jaltatia.tpnetworkutil.bean

import com.google.gson.JsonElement as j_2

/**
 * @desc   : 设备返回的response响应
 */
data class DevResultRes(
    val responseData: j_2?
)
