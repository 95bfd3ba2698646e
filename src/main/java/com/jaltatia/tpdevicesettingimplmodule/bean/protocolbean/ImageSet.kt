/*
 * Builds a "set" request whose "image" map holds untyped values; the map defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ImageSet(
    @SerializedName("image")
    val image: Map<String, Any>? = null
) : Method("set") {
    init {
        MethodTrace.enter(54752)
        MethodTrace.exit(54752)
    }
}
