package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @Type
 * @desc  获取全部预置位的请求bean
 *
 */
internal data class GetAllPresetReq(
        //get
        @SerializedName("preset")
        val getAllPreset: GetAllPreset? = null
) : Method("get")
