/*
 * Builds a request that passes "set" to the Method base and places, under the "image" key, a map
 * from string keys to invisible-mode beans.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ImageIRLEDInvisibleModeSet(
    @SerializedName("image")
    val imageCommon: Map<String, ImageIRLEDInvisibleModeBean>
) : Method("set") {
    init {
        MethodTrace.enter(54695)
        MethodTrace.exit(54695)
    }
}
