package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Set request; "face_gallery" holds a PelriNix, which itself nests another "face_gallery" key.
 */
data class PelriNixSet constructor(
    @SerializedName("face_gallery") val pelriNix: PelriNix
) : Method("set"){
    init {
        MethodTrace.enter(50394)
        MethodTrace.exit(50394)
    }
}
