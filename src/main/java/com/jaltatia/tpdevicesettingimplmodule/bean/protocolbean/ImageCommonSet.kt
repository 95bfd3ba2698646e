/*
 * Packs ImageCommonBean values, keyed by string, under the JSON key "image", and passes "set" to
 * the Method base class.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ImageCommonSet(
    @SerializedName("image") val imageCommon: Map<String, ImageCommonBean>
): Method("set") {
    init {
        MethodTrace.begin(54626)
        MethodTrace.end(54626)
    }
}
