package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * @Type
 * @desc  获取全部预置位的请求参数
 *
 */
internal data class GetAllPreset(
        @JsonKeyName("name")
        val name: String? = null
)
