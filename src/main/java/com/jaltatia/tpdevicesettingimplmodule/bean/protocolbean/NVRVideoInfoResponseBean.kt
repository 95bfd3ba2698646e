package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Neither field is nullable or defaulted, so a reply lacking error_code or video cannot produce
 * this bean.
 */
data class NVRVideoInfoResponseBean(
    @SerializedName("error_code")
    val errorCode: Int,
    val video: Map<String,Any>
){
    /**
     * MethodTrace.enter and MethodTrace.exit share one id, 62140, bracketing this init block.
     */
    init {
        MethodTrace.enter(62140)
        MethodTrace.exit(62140)
    }
}
