package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * @Type
 * @desc  获取全部预置位的请求bean
 *
 */
internal data class GetAllPresetReq(
        //get
        @JsonKeyName("preset")
        val getAllPreset: GetAllPreset? = null
) : Method("get")
