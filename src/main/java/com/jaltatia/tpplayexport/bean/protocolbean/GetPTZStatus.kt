package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * @Type 获取PTZ状态的请求bean
 */
internal data class GetPTZStatus(
        //do
        @SerializedName("ptz")
        val getPTZStatusMap: HashMap<String, String>
) : Method("do")
