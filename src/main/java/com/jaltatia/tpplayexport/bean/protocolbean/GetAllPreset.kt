package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @Type
 * @desc  获取全部预置位的请求参数
 *
 */
internal data class GetAllPreset(
        @SerializedName("name")
        val name: String? = null
)
