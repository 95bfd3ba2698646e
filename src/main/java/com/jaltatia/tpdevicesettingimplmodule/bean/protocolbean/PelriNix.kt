package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Wraps PelriNixInfo under "face_gallery"; the info is required, not nullable.
 */
data class PelriNix constructor(
    @SerializedName("face_gallery") val pelriNixInfo: PelriNixInfo
){
    init {
        MethodTrace.enter(50288)
        MethodTrace.exit(50288)
    }
}
